/*
 * Draws a full-height vertical line at the x position of the object's first time anchor, from y 0
 * at the top to the chart height; prices play no part.
 */
package com.dalralix.connector.library.drawings.ind;

import com.dalralix.api.indicators.IIndicatorDrawingSupport;
import com.dalralix.connector.library.drawings.DrawingUtils;
import com.dalralix.connector.lib.impl.drawings.IndChartObject;
import com.dalralix.converter.lib.helpers.CommonHelpers;

import java.awt.Graphics;

public class VerticalLine extends IndChartObject {

	public VerticalLine(int mqlType) {
		super(mqlType);
	}

	@Override
	public void draw(Graphics g, IIndicatorDrawingSupport indicatorDrawingSupport) {
		super.draw(g, indicatorDrawingSupport);

		int y1 = 0;
		int x  = DrawingUtils.getX(indicatorDrawingSupport, getTime(0));
		// Using the chart height as the lower end makes the line span the whole drawing area,
		// whatever the price range.
		int y2 = indicatorDrawingSupport.getChartHeight();
			
		// Draw line:
		GraphicsUtilAdapter.drawLine(this, g, x, y1, x, y2);
		
        if (LOGGER.isDebugEnabled()) LOGGER.debug("draw %s: %s , draw coords: x=%s y1=%s y2=%s", getClass().getSimpleName(), CommonHelpers.sdf.format(getTime(0)), x, y1, y2);
        
	}
	
}
