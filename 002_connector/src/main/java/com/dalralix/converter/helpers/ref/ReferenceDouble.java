package com.dalralix.converter.helpers.ref;

/**
 * A by-reference double. The constructor takes the caller's current value; get() and set(Object)
 * convert to this type.
 */
public class ReferenceDouble extends Reference {

    private double value;

    public ReferenceDouble(Object value) {
        this.value = convert(value);
    }

    @Override
    public Double get() {
        return value;
    }

    @Override
    public void set(Object value) {
        this.value = convert(value);
    }

    static double convert(Object value) {
        // Null and strings give 0.0, true gives 1.0, 'A' gives 65.0, and a datetime gives its
        // seconds.
        return number(value).doubleValue();
    }
}
