/*
 * Draws a filled ellipse with an outline inside the box spanned by two time/price points. The
 * superclass draw runs first. Both points are then converted to pixels through DrawingUtils, and
 * the box is normalized to its top-left corner and a positive size before it is filled and
 * outlined.
 */
package com.dalralix.connector.library.drawings.ind;

import com.dalralix.api.indicators.IIndicatorDrawingSupport;
import com.dalralix.connector.library.drawings.DrawingUtils;
import com.dalralix.connector.lib.impl.drawings.IndChartObject;
import com.dalralix.converter.lib.helpers.CommonHelpers;

import java.awt.Graphics;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Ellipse inscribed into the rectangle formed by two points: Price1/Time1 and Price2/Time2. The rectangle is
 * normalized, so the points may be given in any order.
 */
public class Ellipse extends IndChartObject {

    private static final Logger LOGGER = LoggerFactory.getLogger(Ellipse.class);

    public Ellipse(int mqlType) {
        super(mqlType);
    }

    @Override
    public void draw(Graphics g, IIndicatorDrawingSupport indicatorDrawingSupport) {
        super.draw(g, indicatorDrawingSupport);
        int y1 = DrawingUtils.getY(indicatorDrawingSupport, getPrice(0));
        int x1 = DrawingUtils.getX(indicatorDrawingSupport, getTime(0));

        int y2 = DrawingUtils.getY(indicatorDrawingSupport, getPrice(1));
        int x2 = DrawingUtils.getX(indicatorDrawingSupport, getTime(1));
        // The fill uses the object's fill opacity, and opacity is set back to 1.0 before the
        // outline so the border is drawn fully opaque. For example, x1=100 and x2=40 give left 40
        // and width 60, while equal values give width 0.
        setOpacity(g, getFillOpacity());
        GraphicsUtil.fillOval(g, Math.min(x1, x2), Math.min(y1, y2), Math.abs(x1 - x2), Math.abs(y1 - y2), getColor());
        setOpacity(g, 1.0F);
        // The line width is cast to int, so a width of 1.7 is drawn as 1.
        GraphicsUtil.drawOval(g, Math.min(x1, x2), Math.min(y1, y2), Math.abs(x1 - x2), Math.abs(y1 - y2), (int) getLineWidth(), getColor());

        if (LOGGER.isDebugEnabled()) {
            LOGGER.debug("draw %s: %s %s %.5f %.5f, draw coords: %s %s %s %s", getClass().getSimpleName(),
                    CommonHelpers.sdf.format(getTime(0)), CommonHelpers.sdf.format(getTime(1)),
                    getPrice(0), getPrice(1),
                    x1, x2, y1, y2);
        }
    }
}
