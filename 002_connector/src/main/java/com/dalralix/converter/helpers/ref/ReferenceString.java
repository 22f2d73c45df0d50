package com.dalralix.converter.helpers.ref;

/**
 * A by-reference string (null is held as ""). The constructor takes the caller's current value;
 * get() and set(Object) convert to this type.
 */
public class ReferenceString extends Reference {

    private String value;

    public ReferenceString(Object value) {
        this.value = convert(value);
    }

    @Override
    public String get() {
        return value;
    }

    @Override
    public void set(Object value) {
        this.value = convert(value);
    }

    static String convert(Object value) {
        // Other values use their own toString, so a double shows as Double.toString gives it (1.0
        // as "1.0"), not as dfPrint does.
        return value == null ? "" : value.toString();
    }
}
