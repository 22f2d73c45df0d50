/*
 * Static helpers that draw lines and polygons through GraphicsUtil using a chart object's own
 * color and stroke, so callers pass only coordinates. Line drawing also logs the width, color and
 * stroke details at debug level.
 */
package com.dalralix.connector.lib.drawings.ind;

import com.dalralix.connector.lib.impl.drawings.IndChartObject;
import com.dalralix.connector.library.drawings.ind.GraphicsUtil;

import java.awt.BasicStroke;
import java.awt.Graphics;
import java.awt.Stroke;
import java.util.Arrays;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class GraphicsUtilAdapter {
	protected static final Logger LOGGER = LoggerFactory.getLogger(GraphicsUtilAdapter.class);
	public static void drawLine(IndChartObject obj, Graphics g, int x1, int y1, int x2, int y2) {
        GraphicsUtil.drawLine(g, x1, y1, x2, y2, obj.getColor(), obj.getStroke());
        if (LOGGER.isDebugEnabled()) {
            LOGGER.debug("drawLine - width=%s, color=%s, stroke=%s", obj.getLineWidth(), obj.getColor(), getStrokeString(obj.getStroke()));
        }
	}

	public static void drawPolygon(IndChartObject obj, Graphics g, int xPoints[], int yPoints[]) {
		GraphicsUtil.drawPolygon2(g, xPoints, yPoints, obj.getColor(), obj.getStroke());
	}
    
    /**
     * A BasicStroke yields its width and dash array; any other stroke, or null, gives an empty
     * string.
     */
    private static String getStrokeString(Stroke s) {
        if (s instanceof BasicStroke) {
            BasicStroke bs = (BasicStroke) s;
            return String.format("width=%s, dashArray=%s", bs.getLineWidth(), Arrays.toString(bs.getDashArray()));
        } else {
            return "";
        }
    }
}
