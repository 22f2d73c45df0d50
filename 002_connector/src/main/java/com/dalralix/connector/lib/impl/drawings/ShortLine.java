/*
 * Draws a straight segment between the first two time and price points, after the base class has
 * drawn the object's text at point 0. Color and dash style come from the object through the
 * adapter.
 */
package com.dalralix.connector.lib.impl.drawings;

import com.dalralix.api.indicators.IIndicatorDrawingSupport;
import com.dalralix.converter.lib.helpers.CommonHelpers;

import java.awt.Graphics;

public class ShortLine extends IndicatorChartObject {

    @Override
    public void draw(Graphics g, IIndicatorDrawingSupport indicatorDrawingSupport) {
        super.draw(g, indicatorDrawingSupport);
        // Both endpoints are converted from time and price to pixels; an unset second point reads
        // as time 0 and price 0 and is still converted.
        int y1 = DrawingHelper.getY(indicatorDrawingSupport, getPrice(0));
        int x1 =  DrawingHelper.getX(indicatorDrawingSupport, getTime(0));
        int y2 = DrawingHelper.getY(indicatorDrawingSupport, getPrice(1));
        int x2 = DrawingHelper.getX(indicatorDrawingSupport, getTime(1));
        // The adapter draws with the object's stroke, so the segment is only wider than 1 pixel
        // when STYLE is set along with WIDTH.
        GraphicsUtilAdapter.drawLine(this, g, x1, y1, x2, y2);
        if (LOGGER.isDebugEnabled()) {
            LOGGER.debug("draw %s:  %s %s %.5f %.5f, draw coords: %s %s %s %s", this.getClass().getSimpleName(),
                    CommonHelpers.sdf.format(getTime(0)), CommonHelpers.sdf.format(getTime(1)),
                    getPrice(0), getPrice(1),
                    x1, x2, y1, y2);
        }
    }
}
