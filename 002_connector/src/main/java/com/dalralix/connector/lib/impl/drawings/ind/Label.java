/*
 * Draws the object's text either at pixel offsets from a chart corner or at its time/price anchor.
 * Any nonzero x or y distance, or a corner with a nonzero ordinal, selects corner mode, which
 * measures the text to align it. Otherwise the anchor is converted to pixels.
 */
package com.dalralix.connector.lib.impl.drawings.ind;

import com.dalralix.api.drawings.IScreenLabelChartObject;
import com.dalralix.api.indicators.IIndicatorDrawingSupport;
import com.dalralix.connector.library.drawings.ind.GraphicsUtil;
import com.dalralix.converter.lib.helpers.CommonHelpers;
import com.dalralix.connector.lib.impl.drawings.DrawingHelper;
import com.dalralix.connector.lib.impl.drawings.IndChartObject;

import java.awt.Dimension;
import java.awt.Graphics;

public class Label extends IndChartObject {

	public Label(int mqlType) {
		super(mqlType);
	}

	@Override
	public void draw(Graphics g, IIndicatorDrawingSupport indicatorDrawingSupport) {
		int x = 0, y = 0;
		int xDist = getxDistance();
		int yDist = getyDistance();
		int corner = getCorner().ordinal();
		if (xDist != 0 || yDist != 0 || corner != 0) {
			Dimension dim = DrawingHelper.getDimension(getText(), getFont());
			int width = (int)dim.getWidth();
			int height = (int)dim.getHeight();
			// Right-hand corners measure x back from the right edge less the text width, so the
			// text ends xDist from that edge. For example, chart width 800, xDist 10 and text
			// width 50 give 740.
			x = corner != IScreenLabelChartObject.Corner.TOP_LEFT.ordinal() 
					&& corner != IScreenLabelChartObject.Corner.BOTTOM_LEFT.ordinal()? 
							indicatorDrawingSupport.getChartWidth() - xDist - width: xDist;
			// Top corners add the text height to yDist; bottom corners measure yDist up from the
			// chart height.
			y = corner != IScreenLabelChartObject.Corner.BOTTOM_RIGHT.ordinal() 
					&& corner != IScreenLabelChartObject.Corner.BOTTOM_LEFT.ordinal()? 
							yDist + height : indicatorDrawingSupport.getChartHeight() - yDist;
		} else {
			// A zero time or zero price falls back to 20 px on that axis.
			x = getTime(0) == 0? 20 : DrawingHelper.getX(indicatorDrawingSupport, getTime(0));
			y = Double.compare(getPrice(0), 0) == 0? 20 : DrawingHelper.getY(indicatorDrawingSupport, getPrice(0));
		}
		GraphicsUtil.drawString(g, getText(), x, y, getFont(), getColor());
		if (LOGGER.isDebugEnabled()) {
			LOGGER.debug("draw %s: %s %.5f %s, draw coords: %s %s ", 
				this.getClass().getSimpleName(), CommonHelpers.sdf.format(getTime(0)), getPrice(0), getText(), x, y);			
		}
	}

	public void drawByPixels(Graphics g, IIndicatorDrawingSupport indicatorDrawingSupport) {
	}
}
