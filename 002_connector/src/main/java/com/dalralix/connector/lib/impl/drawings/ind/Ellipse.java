/*
 * Draws a filled, outlined ellipse inside the box spanned by two time/price anchors. draw converts
 * both anchors to pixels through DrawingHelper, fills the oval at the object's fill opacity, then
 * strokes its outline at full opacity in the object's color and line width.
 */
package com.dalralix.connector.lib.impl.drawings.ind;

import com.dalralix.api.indicators.IIndicatorDrawingSupport;
import com.dalralix.connector.library.drawings.ind.GraphicsUtil;
import com.dalralix.converter.lib.helpers.CommonHelpers;
import com.dalralix.connector.lib.impl.drawings.DrawingHelper;
import com.dalralix.connector.lib.impl.drawings.IndChartObject;

import java.awt.Graphics;

public class Ellipse extends IndChartObject {

	public Ellipse(int mqlType) {
		super(mqlType);
	}

	@Override
	public void draw(Graphics g, IIndicatorDrawingSupport indicatorDrawingSupport) {
		super.draw(g, indicatorDrawingSupport);
		int y1 = DrawingHelper.getY(indicatorDrawingSupport, getPrice(0));
		int x1 = DrawingHelper.getX(indicatorDrawingSupport, getTime(0));
		int y2 = DrawingHelper.getY(indicatorDrawingSupport, getPrice(1));
		int x2 = DrawingHelper.getX(indicatorDrawingSupport, getTime(1));
		// The fill goes first at fill opacity, and opacity is reset to 1.0 before the outline, so
		// the border stays opaque and is painted over the fill's edge.
		setOpacity(g, getFillOpacity());
		// The smaller coordinates are the origin and the absolute differences are the size, so the
		// anchors may come in any order. For example, x1=100 and x2=40 give left 40 and width 60.
		GraphicsUtil.fillOval(g, Math.min(x1, x2), Math.min(y1, y2), Math.abs(x1-x2), Math.abs(y1-y2), getColor());
		setOpacity(g, 1.0F);
		GraphicsUtil.drawOval(g, Math.min(x1, x2), Math.min(y1, y2), Math.abs(x1-x2), Math.abs(y1-y2), (int)getLineWidth(), getColor());
		if (LOGGER.isDebugEnabled()) {
			LOGGER.debug("draw %s: %s %s %.5f %.5f, draw coords: %s %s %s %s", 
				this.getClass().getSimpleName(), CommonHelpers.sdf.format(getTime(0)), CommonHelpers.sdf.format(getTime(1)), getPrice(0), getPrice(1),
							x1, x2, y1, y2);			
		}
	}
}
