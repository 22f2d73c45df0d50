package com.dalralix.converter.helpers.ref;

import com.dalralix.converter.lib.TimeWrapperMql;

/**
 * A variable that a converted MQL program passes by reference ({@code double &x}): the called
 * function reads the caller's value with {@link #get()} and hands a new one back with {@link
 * #set(Object)}. Each subclass holds one MQL type and converts what is set to it.
 */
public abstract class Reference {

    /** The value held. */
    public abstract Object get();

    /** Replaces the value held, converted to the type of this reference. */
    public abstract void set(Object value);

    /**
     * The number an MQL value stands for: datetimes are their seconds, bools 1/0, chars their
     * code, anything else 0.
     */
    static Number number(Object value) {
        // Number is tested first, so Integer, Long and Double pass through unchanged and each
        // caller narrows them.
        if (value instanceof Number) {
            return (Number) value;
        } else if (value instanceof TimeWrapperMql) {
            return ((TimeWrapperMql) value).getTime();
        } else if (value instanceof Boolean) {
            return ((Boolean) value).booleanValue() ? 1 : 0;
        } else if (value instanceof Character) {
            return (int) ((Character) value).charValue();
        }
        // Null, strings and any other object count as 0, so a string "5" converts to 0, not 5.
        return 0;
    }
}
