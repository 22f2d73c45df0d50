/*
 * Draws a vertical line at the x of the object's first time, spanning the chart from the top edge
 * down to the chart height, after the base class draw runs.
 */
package com.dalralix.connector.lib.impl.drawings;

import com.dalralix.api.indicators.IIndicatorDrawingSupport;
import com.dalralix.converter.lib.helpers.CommonHelpers;

import java.awt.Graphics;

public class VerticalLine extends IndicatorChartObject {
    @Override
    public void draw(Graphics g, IIndicatorDrawingSupport indicatorDrawingSupport) {
        super.draw(g, indicatorDrawingSupport);
        // Screen y grows downward, so 0 is the top edge.
        int y1 = 0;
        int x = DrawingHelper.getX(indicatorDrawingSupport, getTime(0));
        int y2 = indicatorDrawingSupport.getChartHeight();
        GraphicsUtilAdapter.drawLine(this, g, x, y1, x, y2);
        if(LOGGER.isDebugEnabled()) {
            LOGGER.debug("draw %s: %s , draw coords: x=%s y1=%s y2=%s", getClass().getSimpleName(), CommonHelpers.sdf.format(getTime(0)), x, y1, y2);
        }
    }
}
