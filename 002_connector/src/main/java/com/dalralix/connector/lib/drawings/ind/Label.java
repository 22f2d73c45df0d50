/*
 * Draws the object's text either at its time/price anchor or at a pixel offset from a chart
 * corner. The mode is chosen from the x and y distances and the corner. In corner mode the text's
 * measured size is used to offset it from the right and top edges.
 */
package com.dalralix.connector.lib.drawings.ind;

import com.dalralix.api.drawings.IScreenLabelChartObject;
import com.dalralix.api.indicators.IIndicatorDrawingSupport;
import com.dalralix.connector.lib.impl.drawings.DrawingHelper;
import com.dalralix.connector.lib.impl.drawings.IndChartObject;
import com.dalralix.connector.library.drawings.ind.GraphicsUtil;
import com.dalralix.converter.lib.helpers.CommonHelpers;

import java.awt.Dimension;
import java.awt.Graphics;

public class Label extends IndChartObject {
	public Label(int mqlType) {
		super(mqlType);
	}
	
	@Override
	public void draw(Graphics g, IIndicatorDrawingSupport indicatorDrawingSupport) {
        int x = 0; 
        int y = 0;
        int xDist = this.getxDistance();
        int yDist = this.getyDistance();
        // Anchor placement is used only when both distances are 0 and the corner ordinal is 0. Any
        // nonzero distance switches to corner placement, even at ordinal 0.
        int corner = this.getCorner().ordinal();
        // no corner=0
        if (xDist == 0 && yDist == 0 && corner == 0) {
            // timeToX
            x = (this.getTime(0) == 0L) ? 20 : DrawingHelper.getX(indicatorDrawingSupport, this.getTime(0));
            // priceToY
            y = ((Double.compare(this.getPrice(0), 0D) == 0) ? 20 : DrawingHelper.getY(indicatorDrawingSupport, this.getPrice(0)));
        } else { // anchored to a corner        
            // The text is measured with the object's font so that right and top corners can offset
            // by its size.
            Dimension dim = DrawingHelper.getDimension(this.getText(), this.getFont());
            int width = (int) dim.getWidth();
            int height = (int) dim.getHeight();
            if (corner == IScreenLabelChartObject.Corner.TOP_LEFT.ordinal() || corner == IScreenLabelChartObject.Corner.BOTTOM_LEFT.ordinal()) {
                x = xDist;
            } else {
                // Right corners keep the text's right edge xDist from the right edge: chart width
                // 800, xDist 10 and text width 60 give x=730.
                x = indicatorDrawingSupport.getChartWidth() - xDist - width;
            }
            if (corner == IScreenLabelChartObject.Corner.BOTTOM_RIGHT.ordinal() || corner == IScreenLabelChartObject.Corner.BOTTOM_LEFT.ordinal()) {
                // Bottom corners measure yDist up from the chart bottom, while top corners add the
                // text height to yDist.
                y = indicatorDrawingSupport.getChartHeight() - yDist;
            } else {
                y = yDist + height;
            }
        }

		// The object's angle is passed along so rotated text is drawn by the same call.
		GraphicsUtil.drawString(g, this.getText(), x, y, this.getFont(), this.getColor(), this.getAngle());
		if (LOGGER.isDebugEnabled()) {
			LOGGER.debug("draw %s: %s %.5f %s, draw coords: %s %s ", this.getClass().getSimpleName(), CommonHelpers.sdf.format(getTime(0)), getPrice(0), getText(), x, y);
		}
	}

	public void drawByPixels(Graphics g, IIndicatorDrawingSupport support){
		
	}
}
