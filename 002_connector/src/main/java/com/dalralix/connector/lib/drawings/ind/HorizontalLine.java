/*
 * Draws a horizontal line across the full chart width at the pixel height of the object's first
 * price; the anchor times play no part.
 */
package com.dalralix.connector.lib.drawings.ind;

import com.dalralix.api.indicators.IIndicatorDrawingSupport;
import com.dalralix.connector.lib.impl.drawings.DrawingHelper;
import com.dalralix.connector.lib.impl.drawings.IndChartObject;

import java.awt.Graphics;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class HorizontalLine extends IndChartObject {
	private static final Logger LOGGER = LoggerFactory.getLogger(HorizontalLine.class);

	public HorizontalLine(int mqlType) {
		super(mqlType);
	}

	@Override
	public void draw(Graphics g, IIndicatorDrawingSupport indicatorDrawingSupport) {
		super.draw(g, indicatorDrawingSupport);
		
		// Both ends are fixed pixel columns, 0 and the chart width, rather than mapped times, so
		// the line always runs edge to edge.
		int x1 = 0;
		int y = DrawingHelper.getY(indicatorDrawingSupport, this.getPrice(0));
		int x2 = indicatorDrawingSupport.getChartWidth();
		
        GraphicsUtilAdapter.drawLine(this, g, x1, y, x2, y);

		if(LOGGER.isDebugEnabled()){
			LOGGER.debug("draw %s: %.5f , draw coords: x1=%s x2=%s y=%s ", this.getClass().getSimpleName(), this.getPrice(0), x1, x2, y);
		}
	}
}
