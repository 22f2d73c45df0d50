/*
 * Draws a rectangle with opposite corners at the object's two time/price anchors. It is filled at
 * the fill opacity, then outlined with the object's stroke at full opacity.
 */
package com.dalralix.connector.lib.drawings.ind;

import com.dalralix.api.indicators.IIndicatorDrawingSupport;
import com.dalralix.connector.lib.impl.drawings.DrawingHelper;
import com.dalralix.connector.lib.impl.drawings.IndChartObject;
import com.dalralix.connector.library.drawings.ind.GraphicsUtil;
import com.dalralix.converter.lib.helpers.CommonHelpers;

import java.awt.Graphics;

public class Rectangle extends IndChartObject {
	public Rectangle(int mqlType) {
		super(mqlType);
	}
	
	@Override
	public void draw(Graphics g, IIndicatorDrawingSupport indicatorDrawingSupport) {
		super.draw(g, indicatorDrawingSupport);
		
		int y1 = DrawingHelper.getY(indicatorDrawingSupport, this.getPrice(0));
		int x1 = DrawingHelper.getX(indicatorDrawingSupport, this.getTime(0));
		int y2 = DrawingHelper.getY(indicatorDrawingSupport, this.getPrice(1));
		int x2 = DrawingHelper.getX(indicatorDrawingSupport, this.getTime(1));
		int width = (int) this.getLineWidth();
		
		setOpacity(g, this.getFillOpacity());
		// The corners are (x1,y1), (x2,y1), (x2,y2) and (x1,y2), so the box comes out the same
		// whatever order the anchors are in.
		GraphicsUtil.fillPolygon(g, new int[]{x1, x2, x2, x1}, new int[]{y1, y1, y2, y2}, 4, this.getColor());
		setOpacity(g, 1f); // restore opacity
        // The outline goes through the adapter so it uses the object's stroke and color.
        GraphicsUtilAdapter.drawPolygon(this, g, new int[]{x1, x2, x2, x1}, new int[]{y1, y1, y2, y2});
		
		if(LOGGER.isDebugEnabled()){
			LOGGER.debug("draw %s: %s %s %.5f %.5f width=%s, draw coords: %s %s %s %s", this.getClass().getSimpleName(), CommonHelpers.sdf.format(getTime(0)), CommonHelpers.sdf.format(getTime(1)), getPrice(0), getPrice(1), width, x1,x2,y1,y2);
		}
	}
}
