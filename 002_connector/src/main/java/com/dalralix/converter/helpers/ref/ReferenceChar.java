package com.dalralix.converter.helpers.ref;

/**
 * A by-reference char. The constructor takes the caller's current value; get() and set(Object)
 * convert to this type.
 */
public class ReferenceChar extends Reference {

    private char value;

    public ReferenceChar(Object value) {
        this.value = convert(value);
    }

    @Override
    public Character get() {
        return value;
    }

    @Override
    public void set(Object value) {
        this.value = convert(value);
    }

    static char convert(Object value) {
        if (value instanceof String) {
            // Only the first char of a string is kept, e.g. "abc" gives 'a', and "" gives '\0'.
            return ((String) value).isEmpty() ? '\0' : ((String) value).charAt(0);
        }
        if (value instanceof Character) {
            return ((Character) value).charValue();
        }
        // Numbers are truncated, then cast to char, which keeps the low 16 bits: 65.7 gives 'A',
        // and 65601 gives 'A' too.
        return (char) number(value).intValue();
    }
}
