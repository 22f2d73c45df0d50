/*
 * Builds AWT strokes from a line width and a numeric line style, using a fixed table of dash
 * patterns. IndicatorChartObject asks it for the stroke that shape outlines are drawn with.
 */
package com.dalralix.connector.lib.impl.drawings;

import java.awt.BasicStroke;
import java.awt.Stroke;
import java.util.HashMap;
import java.util.Map;

public class LineStyleHelper {

    // dash patterns by line style: solid, dash, dot, dash-dot, dash-dot-dot
    static final Map<Integer, float[]> strokeMap = new HashMap<Integer, float[]>() {
        {
            // A null dash array makes BasicStroke draw a solid line.
            put(0, null);
            put(1, new float[]{5f});
            put(2, new float[]{1f, 2f});
            put(3, new float[]{5f, 2f, 1f, 2f});
            put(4, new float[]{5f, 2f, 1f, 2f, 1f, 2f});
        }
    };

    public static Stroke getStroke(float width, int lineStyle) {
        // A style not in the table also gets null from the map and so draws solid; caps are butt,
        // joins bevel, and the dash phase is 0.
        Stroke stroke = new BasicStroke(width, BasicStroke.CAP_BUTT, BasicStroke.JOIN_BEVEL, 0f, strokeMap.get(lineStyle), 0f);
        return stroke;
    }

    public static Stroke getDefaultStroke() {
        return getStroke(1f, 0);
    }
}
