package com.dalralix.converter.helpers.ref;

/**
 * A by-reference long. The constructor takes the caller's current value; get() and set(Object)
 * convert to this type.
 */
public class ReferenceLong extends Reference {

    private long value;

    public ReferenceLong(Object value) {
        this.value = convert(value);
    }

    @Override
    public Long get() {
        return value;
    }

    @Override
    public void set(Object value) {
        this.value = convert(value);
    }

    static long convert(Object value) {
        // Doubles truncate toward zero, e.g. 3.9 gives 3. NaN gives 0, and the infinities give the
        // long limits.
        return number(value).longValue();
    }
}
