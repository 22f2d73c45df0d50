package com.dalralix.converter.helpers.ref;

/**
 * A by-reference bool (a number is true when not 0). The constructor takes the caller's current
 * value; get() and set(Object) convert to this type.
 */
public class ReferenceBoolean extends Reference {

    private boolean value;

    public ReferenceBoolean(Object value) {
        this.value = convert(value);
    }

    @Override
    public Boolean get() {
        return value;
    }

    @Override
    public void set(Object value) {
        this.value = convert(value);
    }

    static boolean convert(Object value) {
        if (value instanceof Boolean) {
            return ((Boolean) value).booleanValue();
        }
        // Any nonzero number is true, e.g. 0.5 and -1. Null and strings give false, and NaN gives
        // true since NaN != 0.
        return number(value).doubleValue() != 0;
    }
}
