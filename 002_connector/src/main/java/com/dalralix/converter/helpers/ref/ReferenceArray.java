package com.dalralix.converter.helpers.ref;

/**
 * An array passed by reference, so that the called function can replace it (ArrayResize, the
 * Copy* functions). It holds any array object (double[], MqlRates[], ...) or null.
 */
public class ReferenceArray extends Reference {

    private Object array;

    public ReferenceArray(Object array) {
        this.array = array;
    }

    @Override
    public Object get() {
        return array;
    }

    @Override
    public void set(Object array) {
        // Nothing is checked: any object, even null or an array of another type, is stored and
        // returned as given.
        this.array = array;
    }
}
