/*
 * Draws a horizontal line across the full chart width at the price of point 0, after the base
 * class has drawn the object's text. The time of point 0 only affects where the text goes, not the
 * line.
 */
package com.dalralix.connector.lib.impl.drawings;

import com.dalralix.api.indicators.IIndicatorDrawingSupport;

import java.awt.Graphics;

public class HorizontalLine extends IndicatorChartObject {

    @Override
    public void draw(Graphics g, IIndicatorDrawingSupport indicatorDrawingSupport) {
        super.draw(g, indicatorDrawingSupport);
        // The line runs from pixel 0 to the chart width, so it spans the visible area whatever the
        // times are.
        int x1 = 0;
        int y =  DrawingHelper.getY(indicatorDrawingSupport, getPrice(0));
        int x2 = indicatorDrawingSupport.getChartWidth();
        GraphicsUtilAdapter.drawLine(this, g, x1, y, x2, y);
        if (LOGGER.isDebugEnabled()) {
            LOGGER.debug("draw %s: %.5f , draw coords: x1=%s x2=%s y=%s ", this.getClass().getSimpleName(),
                     getPrice(0), x1, x2, y);
        }
    }
}
