/*
 * Draws an ellipse inside the box spanned by the object's two time/price anchors. It is filled at
 * the object's fill opacity and then outlined at full opacity. The superclass draw runs first,
 * then both anchors are mapped to pixels through DrawingHelper.
 */
package com.dalralix.connector.lib.drawings.ind;

import com.dalralix.api.indicators.IIndicatorDrawingSupport;
import com.dalralix.connector.lib.impl.drawings.DrawingHelper;
import com.dalralix.connector.lib.impl.drawings.IndChartObject;
import com.dalralix.connector.library.drawings.ind.GraphicsUtil;
import com.dalralix.converter.lib.helpers.CommonHelpers;

import java.awt.Graphics;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Ellipse extends IndChartObject {
	private static final Logger LOGGER = LoggerFactory.getLogger(Ellipse.class);

	public Ellipse(int mqlType) {
		super(mqlType);
	}
	
	@Override
	public void draw(Graphics g, IIndicatorDrawingSupport indicatorDrawingSupport) {
		super.draw(g, indicatorDrawingSupport);
		
		int y1 = DrawingHelper.getY(indicatorDrawingSupport, this.getPrice(0));
		int x1 = DrawingHelper.getX(indicatorDrawingSupport, this.getTime(0));
		int y2 = DrawingHelper.getY(indicatorDrawingSupport, this.getPrice(1));
		int x2 = DrawingHelper.getX(indicatorDrawingSupport, this.getTime(1));

		setOpacity(g, this.getFillOpacity());
		// Min and abs make the box independent of anchor order: x1=100 and x2=40 give left 40 and
		// width 60.
		GraphicsUtil.fillOval(g, Math.min(x1, x2), Math.min(y1, y2), Math.abs(x1 - x2), Math.abs(y1 - y2), this.getColor());
		// Opacity goes back to 1 so the outline, and anything painted after it, is not
		// translucent.
		setOpacity(g, 1f);
		GraphicsUtil.drawOval(g, Math.min(x1, x2), Math.min(y1, y2), Math.abs(x1 - x2), Math.abs(y1 - y2), (int) this.getLineWidth(), this.getColor());
		
		if(LOGGER.isDebugEnabled()){
			LOGGER.debug("draw %s: %s %s %.5f %.5f, draw coords: %s %s %s %s", this.getClass().getSimpleName(), CommonHelpers.sdf.format(getTime(0)), CommonHelpers.sdf.format(getTime(1)), getPrice(0), getPrice(1), x1, x2, y1, y2);
		}
	}
}
