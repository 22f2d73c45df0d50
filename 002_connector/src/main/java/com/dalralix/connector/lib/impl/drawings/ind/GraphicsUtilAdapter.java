/*
 * Routes line and polygon drawing for chart objects to GraphicsUtil, taking color and stroke from
 * the passed IndChartObject so callers pass only coordinates. Line drawing also logs the stroke at
 * debug level.
 */
package com.dalralix.connector.lib.impl.drawings.ind;

import com.dalralix.connector.lib.impl.drawings.IndChartObject;
import com.dalralix.connector.library.drawings.ind.GraphicsUtil;
import com.dalralix.connector.log.Logger;
import com.dalralix.connector.log.LoggerFactory;

import java.awt.BasicStroke;
import java.awt.Graphics;
import java.awt.Stroke;
import java.util.Arrays;

public class GraphicsUtilAdapter {
	protected static final Logger LOGGER = LoggerFactory.getLogger(GraphicsUtilAdapter.class);
	
	public static void drawLine(IndChartObject obj, Graphics g, int x1, int y1, int x2, int y2) {
		GraphicsUtil.drawLine(g, x1, y1, x2, y2, obj.getColor(), obj.getStroke());
		if (LOGGER.isDebugEnabled()) {
			LOGGER.debug("drawLine - width=%s, color=%s, stroke=%s", obj.getLineWidth(), obj.getColor(), getStrokeString(obj.getStroke()));			
		}
	}
	
	public static void drawPolygon(IndChartObject obj, Graphics g, int[] xPoints, int[] yPoints) {
		GraphicsUtil.drawPolygon2(g, xPoints, yPoints, obj.getColor(), obj.getStroke());		
	}

	/**
	 * Describes only a BasicStroke's width and dash array for the debug log. A null dash array
	 * prints as "null", and any other Stroke type yields an empty string.
	 */
	private static String getStrokeString(Stroke s) {
		if (s instanceof BasicStroke) {
			BasicStroke bs = (BasicStroke) s;
			return String.format("width=%s, dashArray=%s", bs.getLineWidth(), Arrays.toString(bs.getDashArray()));
		}
		return "";
	}
}
