/*
 * Draws a vertical line over the full chart height at the pixel column of the object's first
 * anchor time; the anchor price is ignored. The line is drawn through GraphicsUtilAdapter, which
 * receives this object along with the end coordinates.
 */
package com.dalralix.connector.lib.drawings.ind;

import com.dalralix.api.indicators.IIndicatorDrawingSupport;
import com.dalralix.connector.lib.impl.drawings.DrawingHelper;
import com.dalralix.connector.lib.impl.drawings.IndChartObject;
import com.dalralix.converter.lib.helpers.CommonHelpers;

import java.awt.Graphics;

public class VerticalLine extends IndChartObject {

    public VerticalLine(int mqlType) {
        super(mqlType);
    }

    @Override
    public void draw(final Graphics g, final IIndicatorDrawingSupport indicatorDrawingSupport) {
        super.draw(g, indicatorDrawingSupport);
        // The top of the chart is y 0 and the bottom is the chart height, so the line covers the
        // whole panel.
        final int y1 = 0;
        final int x = DrawingHelper.getX(indicatorDrawingSupport, getTime(0));
        final int y2 = indicatorDrawingSupport.getChartHeight();
        
        GraphicsUtilAdapter.drawLine(this, g, x, y1, x, y2);
        
        if (LOGGER.isDebugEnabled()) {
            LOGGER.debug("draw %s: %s , draw coords: x=%s y1=%s y2=%s",                     
                    this.getClass().getSimpleName(), CommonHelpers.sdf.format(getTime(0)), x, y1, y2);       
        }
    }

}
