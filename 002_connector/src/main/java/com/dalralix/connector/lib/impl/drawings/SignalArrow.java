/*
 * Draws a signal arrow anchored at the object's first time and price, or a boxed price label when
 * the arrow code is 6. draw runs the base class draw first, then either hands off to
 * drawPriceMarker and stops, or picks up or down from the arrow code and draws a 24px shaft plus
 * two head strokes meeting at the anchor.
 */
package com.dalralix.connector.lib.impl.drawings;

import com.dalralix.api.IChartObject;
import com.dalralix.api.indicators.IIndicatorDrawingSupport;
import com.dalralix.connector.library.drawings.ind.GraphicsUtil;
import com.dalralix.converter.lib.helpers.CommonHelpers;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Polygon;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * draws up/down signal arrow, or a price marker for arrow code 6
 */
public class SignalArrow extends IndicatorChartObject {
    /**
     * Arrow codes that point the arrow up; any other code except 6 draws a down arrow.
     */
    private static final List<Integer> upSimbols = new ArrayList<Integer>(Arrays.asList(241, 67, 252, 233));
    private static final List<Integer> downSimbols = new ArrayList<Integer>(Arrays.asList(242, 68, 251, 234, 0));
    
    /**
     * line width
     */
    @Override
    public float getLineWidth() {
        // A width of 0 means unset and falls back to 5; any other value passes through unchanged.
        int result = getAttrInt(IChartObject.ATTR_INT.WIDTH) == 0 ? 5 : getAttrInt(IChartObject.ATTR_INT.WIDTH);
        return result;
    }

    @Override
    public void draw(Graphics g, IIndicatorDrawingSupport indicatorDrawingSupport) {
        super.draw(g, indicatorDrawingSupport);
        // Code 6 takes the price-marker path and returns before any arrow geometry is computed.
        if(getAttrInt(IChartObject.ATTR_INT.ARROWCODE) == 6) {
            drawPriceMarker(g, indicatorDrawingSupport);
            return;
        }
        
        int y1 = DrawingHelper.getY(indicatorDrawingSupport, getPrice(0));
        int x = DrawingHelper.getX(indicatorDrawingSupport, getTime(0));
        int y2;
        int yMid;

        boolean isUp = upSimbols.contains(getAttrInt(IChartObject.ATTR_INT.ARROWCODE));

        // Screen y grows downward, so an up arrow's shaft runs 24px below the anchor and its head
        // strokes end 8px below it, putting the tip on the price; e.g. y1=100 gives y2=124 and
        // yMid=108, while a down arrow mirrors this above.
        if(isUp) {
            y2 = y1 + 24;
            yMid = y1 + 8;
        } else {
            y2 = y1 - 24;
            yMid = y1 - 8;
        }

        // arrow head spans half a candle, but at least 8px to each side
        int halfWidth = Math.max(8, (int)(indicatorDrawingSupport.getCandleWidthInPixels() / 2f));        
        GraphicsUtilAdapter.drawLine(this, g, x, y1, x, y2);
        
        // Both head strokes start at the tip (x, y1); e.g. a candle width of 30 gives halfWidth
        // 15, while a width of 10 gives 5, which is raised to 8.
        GraphicsUtilAdapter.drawLine(this, g, x, y1, x - halfWidth, yMid);
        GraphicsUtilAdapter.drawLine(this, g, x, y1, x + halfWidth, yMid);
        if(LOGGER.isDebugEnabled()) {
            LOGGER.debug("draw %s:  %s %s %.5f %.5f, draw coords: x=%s y1=%s y2=%s yMid=%s xHalf1=%s xHalf2=%s isUp=%s"
                    , getClass().getSimpleName() 
                    , CommonHelpers.sdf.format(getTime(0))
                    , CommonHelpers.sdf.format(getTime(1))
                    , getPrice(0)
                    , getPrice(1)
                    , x
                    , y1
                    , y2
                    , yMid
                    , x - halfWidth
                    , x + halfWidth
                    , isUp);
        }
    }

    /**
     * Draws a 20px leader to the right of the anchor, then the price with five decimals inside a
     * white box outlined in the object's color.
     */
    public void drawPriceMarker(Graphics g, IIndicatorDrawingSupport indicatorDrawingSupport) {
        int y = DrawingHelper.getY(indicatorDrawingSupport, getPrice(0));
        int xLine = DrawingHelper.getX(indicatorDrawingSupport, getTime(0));
        int xText = xLine + 20;

        GraphicsUtil.drawLine(g, xLine, y, xText, y, getColor(), getStroke());
        String priceText = String.format("%.5f", getPrice(0));
        Dimension dim = DrawingHelper.getDimension(priceText, getFont());
        int pad = 5;

        // The box extends 5px past the text on each side: with the baseline at y, the bottom edge
        // is y+5 and the top is y minus text height minus 5.
        int xp1 = xText - pad;
        int yp1 = y + pad;
        int xp2 = (int) (xText + dim.getWidth() + pad);
        int yp2 = (int) (y - dim.getHeight() - pad);

        Polygon polygon = new Polygon(new int[]{xp1, xp2, xp2, xp1},
                new int[]{yp1, yp1, yp2, yp2}, 4);
        // The white fill goes first so that it does not cover the outline and text.
        GraphicsUtil.fillPolygon(g, polygon, Color.WHITE);
        GraphicsUtil.drawPolygon(g, polygon, getColor());
        GraphicsUtil.drawString(g, priceText, xText, y, getFont(), getColor());
        if(LOGGER.isDebugEnabled()) {
            LOGGER.debug("drawPriceMarker %s: %s %.5f %s, draw coords: xLine=%s xText=%s y=%s, rectangle coords: xp1=%s yp1=%s xp2=%s yp2=%s"
                    , getClass().getSimpleName() 
                    , CommonHelpers.sdf.format(getTime(0))
                    , getPrice(0)
                    , getText()
                    , xLine
                    , xText
                    , y
                    , xp1
                    , yp1
                    , xp2
                    , yp2
                    );
        }
    }
}
