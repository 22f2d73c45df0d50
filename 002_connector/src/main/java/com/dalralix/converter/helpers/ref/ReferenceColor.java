package com.dalralix.converter.helpers.ref;

import java.awt.Color;

import com.dalralix.converter.helpers.ColorHelpers;

/**
 * A by-reference color (null when the value is no colour). The constructor takes the caller's
 * current value; get() and set(Object) convert to this type.
 */
public class ReferenceColor extends Reference {

    private Color value;

    public ReferenceColor(Object value) {
        this.value = convert(value);
    }

    @Override
    public Color get() {
        return value;
    }

    @Override
    public void set(Object value) {
        this.value = convert(value);
    }

    static Color convert(Object value) {
        // Numbers are tested before Color, and a double is truncated first, e.g. 255.9 is taken as
        // 255.
        if (value instanceof Number) {
            return ColorHelpers.colorFromInt(((Number) value).intValue());
        } else if (value instanceof String) {
            return ColorHelpers.colorFromString((String) value);
        }
        // Null, booleans, chars and datetimes give null rather than a colour.
        return value instanceof Color ? (Color) value : null;
    }
}
