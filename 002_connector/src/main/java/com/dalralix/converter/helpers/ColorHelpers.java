package com.dalralix.converter.helpers;

import java.awt.Color;
import java.lang.reflect.Field;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.dalralix.connector.lib.helpers.IColor;

/**
 * Builds colours from the forms converted programs use. Colour ints are read the way the connector
 * writes them (toInt(Color) gives {@link Color#getRGB()}): 0xRRGGBB, the alpha byte ignored.
 */
public final class ColorHelpers {

    /** "C'r,g,b'" or "r,g,b"; each part decimal or 0x-hex. */
    private static final Pattern RGB =
            Pattern.compile("(?:C')?\\s*(\\w+)\\s*,\\s*(\\w+)\\s*,\\s*(\\w+)\\s*'?");

    private ColorHelpers() {
    }

    public static Color colorFromInt(int rgb) {
        // The top byte is ignored, so the colour is always opaque.
        return new Color(rgb);
    }

    /** "F0F8FF" gives that colour; anything but hex digits throws a NumberFormatException. */
    public static Color colorFromHex(String hex) {
        return new Color(Integer.parseInt(hex, 16));
    }

    /**
     * A colour name of {@link IColor} in any case, also with MQL5's "clr" prefix ("Blue",
     * "clrBlue"), an RGB literal ("C'0,0,255'"), or a number ("255", "0x0000FF", "#0000FF").
     * Returns null for anything else.
     */
    public static Color colorFromString(String text) {
        if (text == null) {
            return null;
        }
        String name = text.trim();
        // The prefix is dropped, whatever its case, for both the name lookup and the number form.
        if (name.regionMatches(true, 0, "clr", 0, 3)) {
            name = name.substring(3);
        }
        // Public fields, inherited ones included; the first name that matches, ignoring case,
        // wins.
        for (Field field : IColor.class.getFields()) {
            if (field.getName().equalsIgnoreCase(name)) {
                try {
                    return (Color) field.get(null);
                } catch (IllegalAccessException e) {
                    return null;
                }
            }
        }
        try {
            // Matched against the trimmed text with any "clr" prefix still in place.
            Matcher m = RGB.matcher(text.trim());
            if (m.matches()) {
                // A part outside 0 to 255 makes Color throw IllegalArgumentException. It is caught
                // below, as is NumberFormatException, its subclass.
                return new Color(Integer.decode(m.group(1)), Integer.decode(m.group(2)),
                        Integer.decode(m.group(3)));
            }
            // Integer.decode reads a leading 0 as octal, so "010" gives 8.
            return colorFromInt(Integer.decode(name));
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
