/*
 * Draws a text label either anchored to a chart corner by pixel distances or at its first time and
 * price point. Unlike the other shapes it does not call the base class draw, so its text is drawn
 * only once.
 */
package com.dalralix.connector.lib.impl.drawings;

import com.dalralix.api.IChartObject;
import com.dalralix.api.indicators.IIndicatorDrawingSupport;
import com.dalralix.connector.library.drawings.ind.GraphicsUtil;
import com.dalralix.converter.lib.helpers.CommonHelpers;

import java.awt.Dimension;
import java.awt.Graphics;

public class Label extends IndicatorChartObject {

    /**
     * CORNER codes 0 to 3; these are the same values that select topLeft to bottomRight in the
     * comment corner lookup.
     */
    private static final int topLeft = 0;
    private static final int topRight = 1;
    private static final int bottomLeft = 2;
    private static final int bottomRight = 3;

    @Override
    public void draw(Graphics g, IIndicatorDrawingSupport indicatorDrawingSupport) {
        int x = 0;
        int y = 0;
        // Any nonzero XDISTANCE, YDISTANCE or CORNER switches to corner placement; all three being
        // 0 means point placement.
        if (getAttrInt(IChartObject.ATTR_INT.XDISTANCE) != 0 || getAttrInt(IChartObject.ATTR_INT.YDISTANCE) != 0 || getAttrInt(IChartObject.ATTR_INT.CORNER) != 0) {
            int xDist = getAttrInt(IChartObject.ATTR_INT.XDISTANCE);
            int yDist = getAttrInt(IChartObject.ATTR_INT.YDISTANCE);
            int corner = getAttrInt(IChartObject.ATTR_INT.CORNER);
            // The measured text size is needed so right-hand labels end xDist pixels from the
            // right edge and top labels sit below the edge.
            Dimension dim = DrawingHelper.getDimension(getText(), getFont());
            int width = (int)dim.getWidth();
            int height = (int)dim.getHeight();

            // For right corners, for example chart width 800, xDist 10 and text width 50 give x =
            // 740; left corners use xDist directly.
            x = corner == topLeft || corner == bottomLeft ? xDist : indicatorDrawingSupport.getChartWidth() - xDist - width;
            // For bottom corners, chart height 600 and yDist 15 give y = 585; top corners add the
            // text height, so yDist 15 with height 12 gives 27.
            y = corner == bottomRight || corner == bottomLeft ? indicatorDrawingSupport.getChartHeight() - yDist : yDist + height;
        }  else {
            // As in the base class, a zero time or price falls back to 20 pixels on that axis.
            x = getTime(0) == 0 ? 20 : DrawingHelper.getX(indicatorDrawingSupport, getTime(0));
            y = Double.compare(getPrice(0), 0) == 0 ? 20 : DrawingHelper.getY(indicatorDrawingSupport, getPrice(0));
        }
        GraphicsUtil.drawString(g, getText(), x, y, getFont(), getColor());
        if (LOGGER.isDebugEnabled()) {
            LOGGER.debug("draw %s: %s %.5f %s, draw coords: %s %s ", this.getClass().getSimpleName(),
                    CommonHelpers.sdf.format(getTime(0)), getPrice(0), getText(), x, y);
        }
    }

    /**
     * Does nothing; all drawing happens in draw.
     */
    public void drawByPixels(Graphics g, IIndicatorDrawingSupport indicatorDrawingSupport) {
    }
}
