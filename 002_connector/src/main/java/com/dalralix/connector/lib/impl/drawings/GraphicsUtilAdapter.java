/*
 * Routes line and polygon drawing through GraphicsUtil using the chart object's own color and
 * stroke, so each shape's dash style comes from the object's attributes. drawLine also logs the
 * width, color and stroke details when debug logging is on.
 */
package com.dalralix.connector.lib.impl.drawings;

import com.dalralix.connector.library.drawings.ind.GraphicsUtil;
import com.dalralix.connector.log.Logger;
import com.dalralix.connector.log.LoggerFactory;

import java.awt.BasicStroke;
import java.awt.Graphics;
import java.awt.Stroke;
import java.util.Arrays;

public class GraphicsUtilAdapter {

    protected static final Logger LOGGER = LoggerFactory.getLogger(GraphicsUtilAdapter.class);

    public static void drawLine(IndicatorChartObject obj, Graphics g, int x1, int y1, int x2, int y2) {
        // The width comes with the object's stroke, which carries WIDTH once STYLE is set.
        GraphicsUtil.drawLine(g, x1, y1, x2, y2, obj.getColor(), obj.getStroke());
        if (LOGGER.isDebugEnabled()) {
            LOGGER.debug("drawLine - width=%s, color=%s, stroke=%s", obj.getLineWidth(), obj.getColor(), getStrokeString(obj.getStroke()));
        }
    }

    /**
     * Only BasicStroke is described; any other Stroke logs as an empty string, and a solid stroke
     * with no dash array shows as "null".
     */
    private static String getStrokeString(Stroke s) {
        if (s instanceof BasicStroke) {
            BasicStroke bs = (BasicStroke) s;
            return String.format("width=%s, dashArray=%s", bs.getLineWidth(), Arrays.toString(bs.getDashArray()));
        }
        return "";
    }

    /**
     * Color and stroke come from the object; unlike drawLine, nothing is logged.
     */
    public static void drawPolygon(IndicatorChartObject obj, Graphics g, int[] xPoints, int[] yPoints) {
        GraphicsUtil.drawPolygon2(g, xPoints, yPoints, obj.getColor(), obj.getStroke());
    }
}
