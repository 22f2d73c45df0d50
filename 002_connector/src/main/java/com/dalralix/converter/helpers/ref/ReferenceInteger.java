package com.dalralix.converter.helpers.ref;

/**
 * A by-reference int. The constructor takes the caller's current value; get() and set(Object)
 * convert to this type.
 */
public class ReferenceInteger extends Reference {

    private int value;

    public ReferenceInteger(Object value) {
        this.value = convert(value);
    }

    @Override
    public Integer get() {
        return value;
    }

    @Override
    public void set(Object value) {
        this.value = convert(value);
    }

    static int convert(Object value) {
        // Doubles truncate toward zero, e.g. -2.7 gives -2. Longs past the int range wrap rather
        // than clamp.
        return number(value).intValue();
    }
}
