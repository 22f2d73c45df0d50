/*
 * Draws an ellipse that fits the box spanned by two chart points, first filled at the object's
 * fill opacity and then outlined at full opacity. The base class draw runs first, so the object's
 * text is also drawn at point 0.
 */
package com.dalralix.connector.lib.impl.drawings;

import com.dalralix.api.indicators.IIndicatorDrawingSupport;
import com.dalralix.connector.library.drawings.ind.GraphicsUtil;
import com.dalralix.converter.lib.helpers.CommonHelpers;

import java.awt.Graphics;

public class Ellipse extends IndicatorChartObject {

    @Override
    public void draw(Graphics g, IIndicatorDrawingSupport indicatorDrawingSupport) {
        super.draw(g, indicatorDrawingSupport);
        int y1 = DrawingHelper.getY(indicatorDrawingSupport, getPrice(0));
        int x1 = DrawingHelper.getX(indicatorDrawingSupport, getTime(0));
        int y2 = DrawingHelper.getY(indicatorDrawingSupport, getPrice(1));
        int x2 = DrawingHelper.getX(indicatorDrawingSupport, getTime(1));
        // The fill uses the fill opacity, 0.1 unless FILL_OPACITY is set; resetting to 1
        // afterwards keeps the outline, and later drawing on the same Graphics, opaque.
        setOpacity(g, getFillOpacity());
        // The minimum corner and absolute sizes let the two points come in any order, for example
        // x1=100 and x2=40 give x=40 and width=60.
        GraphicsUtil.fillOval(g, Math.min(x1, x2), Math.min(y1, y2), Math.abs(x1 - x2), Math.abs(y1 - y2), getColor());
        setOpacity(g, 1f);
        GraphicsUtil.drawOval(g, Math.min(x1, x2), Math.min(y1, y2), Math.abs(x1 - x2), Math.abs(y1 - y2), (int)getLineWidth(), getColor());
        if (LOGGER.isDebugEnabled()) {
            LOGGER.debug("draw %s: %s %s %.5f %.5f, draw coords: %s %s %s %s", this.getClass().getSimpleName(),
                    CommonHelpers.sdf.format(getTime(0)), CommonHelpers.sdf.format(getTime(1)),
                    getPrice(0), getPrice(1),
                    x1, x2, y1, y2);
        }
    }
}
