/*
 * Draws a filled, outlined axis-aligned rectangle whose opposite corners are the two time/price
 * anchors. Both anchors become pixels, and the four corners are listed as x1y1, x2y1, x2y2, x1y2.
 * The rectangle is filled at fill opacity in the object's color, then outlined at full opacity
 * with the object's stroke through GraphicsUtilAdapter.
 */
package com.dalralix.connector.lib.impl.drawings.ind;

import com.dalralix.api.indicators.IIndicatorDrawingSupport;
import com.dalralix.connector.library.drawings.ind.GraphicsUtil;
import com.dalralix.converter.lib.helpers.CommonHelpers;
import com.dalralix.connector.lib.impl.drawings.DrawingHelper;
import com.dalralix.connector.lib.impl.drawings.IndChartObject;

import java.awt.Graphics;

public class Rectangle extends IndChartObject {

	public Rectangle(int mqlType) {
		super(mqlType);
	}

	@Override
	public void draw(Graphics g, IIndicatorDrawingSupport indicatorDrawingSupport) {
		super.draw(g, indicatorDrawingSupport);
		int y1 = DrawingHelper.getY(indicatorDrawingSupport, getPrice(0));
		int x1 = DrawingHelper.getX(indicatorDrawingSupport, getTime(0));
		int y2 = DrawingHelper.getY(indicatorDrawingSupport, getPrice(1));
		int x2 = DrawingHelper.getX(indicatorDrawingSupport, getTime(1));
		// Used only in the debug message; the outline's width comes from the object's stroke.
		int width = (int)getLineWidth();
		setOpacity(g, getFillOpacity());
		GraphicsUtil.fillPolygon(g, new int[]{x1, x2, x2, x1}, new int[]{y1, y1, y2, y2}, 4, getColor());
		// Restoring full opacity before the outline keeps the border opaque and stops the fill
		// setting leaking into later drawing on the same Graphics.
		setOpacity(g, 1.0F);
		GraphicsUtilAdapter.drawPolygon(this, g, new int[]{x1, x2, x2, x1}, new int[]{y1, y1, y2, y2});
		if (LOGGER.isDebugEnabled()) {
			LOGGER.debug("draw %s: %s %s %.5f %.5f width=%s, draw coords: %s %s %s %s", 
				this.getClass().getSimpleName(), CommonHelpers.sdf.format(getTime(0)), CommonHelpers.sdf.format(getTime(1)), getPrice(0), getPrice(1),
							width, x1, x2, y1, y2);			
		}
	}
}
