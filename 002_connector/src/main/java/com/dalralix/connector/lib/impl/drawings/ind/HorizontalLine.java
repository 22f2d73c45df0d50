/*
 * Draws a horizontal line across the whole chart width at the pixel height of the first anchor's
 * price; the anchor's time is not used.
 */
package com.dalralix.connector.lib.impl.drawings.ind;

import com.dalralix.api.indicators.IIndicatorDrawingSupport;
import com.dalralix.connector.lib.impl.drawings.DrawingHelper;
import com.dalralix.connector.lib.impl.drawings.IndChartObject;

import java.awt.Graphics;

public class HorizontalLine extends IndChartObject {

	public HorizontalLine(int mqlType) {
		super(mqlType);
	}

	@Override
	public void draw(Graphics g, IIndicatorDrawingSupport indicatorDrawingSupport) {
		super.draw(g, indicatorDrawingSupport);
		// Spanning from 0 to the chart width keeps the line edge to edge whatever range of bars is
		// visible.
		int x1 = 0;
		int y = DrawingHelper.getY(indicatorDrawingSupport, getPrice(0));
		int x2 = indicatorDrawingSupport.getChartWidth();
		GraphicsUtilAdapter.drawLine(this, g, x1, y, x2, y);
		if (LOGGER.isDebugEnabled()) {
			LOGGER.debug("draw %s: %.5f , draw coords: x1=%s x2=%s y=%s ", this.getClass().getSimpleName(), getPrice(0), x1, x2, y);			
		}
	}

}
