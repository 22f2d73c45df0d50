/*
 * Draws a horizontal line across the chart, from x=0 to the chart width, at the pixel height of
 * the first price; time coordinates are not used. The superclass draw runs first. The line is
 * drawn through GraphicsUtilAdapter, which applies the object's color and stroke.
 */
package com.dalralix.connector.library.drawings.ind;

import com.dalralix.api.indicators.IIndicatorDrawingSupport;
import com.dalralix.connector.library.drawings.DrawingUtils;
import com.dalralix.connector.lib.impl.drawings.IndChartObject;

import java.awt.Graphics;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Horizontal line across the whole chart width. Uses only the first price coordinate.
 */
public class HorizontalLine extends IndChartObject {

    private static final Logger LOGGER = LoggerFactory.getLogger(HorizontalLine.class);

    public HorizontalLine(int mqlType) {
        super(mqlType);
    }

    @Override
    public void draw(Graphics g, IIndicatorDrawingSupport indicatorDrawingSupport) {
        super.draw(g, indicatorDrawingSupport);
        int x1 = 0;
        int y = DrawingUtils.getY(indicatorDrawingSupport, getPrice(0));
        int x2 = indicatorDrawingSupport.getChartWidth();

        GraphicsUtilAdapter.drawLine(this, g, x1, y, x2, y);

        if (LOGGER.isDebugEnabled()) {
            LOGGER.debug("draw %s: %.5f , draw coords: x1=%s x2=%s y=%s ", getClass().getSimpleName(), getPrice(0), x1, x2, y);
        }
    }
}
