package com.dalralix.converter.helpers.ref;

import com.dalralix.converter.lib.TimeWrapperMql;

/**
 * A by-reference datetime held as a TimeWrapperMql (a number is taken as MQL seconds; null stays
 * null). The constructor takes the caller's current value; get() and set(Object) convert to this
 * type.
 */
public class ReferenceDatetimeObject extends Reference {

    private TimeWrapperMql value;

    public ReferenceDatetimeObject(Object value) {
        this.value = convert(value);
    }

    @Override
    public TimeWrapperMql get() {
        return value;
    }

    @Override
    public void set(Object value) {
        this.value = convert(value);
    }

    static TimeWrapperMql convert(Object value) {
        if (value == null || value instanceof TimeWrapperMql) {
            // A wrapper is kept as the same object, not copied, so later setTime calls on it also
            // change the value held here.
            return (TimeWrapperMql) value;
        }
        // E.g. true gives a wrapper of 1 second.
        return new TimeWrapperMql(number(value).intValue());
    }
}
