/*
 * Draws a filled and outlined rectangle between two time/price corners. After the superclass draw,
 * both points become pixels and the corners are listed as (x1,y1), (x2,y1), (x2,y2), (x1,y2). That
 * order traces a rectangle whichever order the two points were given in.
 */
package com.dalralix.connector.library.drawings.ind;

import com.dalralix.api.indicators.IIndicatorDrawingSupport;
import com.dalralix.connector.library.drawings.DrawingUtils;
import com.dalralix.connector.lib.impl.drawings.IndChartObject;
import com.dalralix.converter.lib.helpers.CommonHelpers;

import java.awt.Graphics;

/**
 * Rectangle. Colored area limited by two opposite corners: Price1/Time1 and Price2/Time2.
 */
public class Rectangle extends IndChartObject {

    public Rectangle(int mqlType) {
        super(mqlType);
    }

    @Override
    public void draw(Graphics g, IIndicatorDrawingSupport indicatorDrawingSupport) {
        super.draw(g, indicatorDrawingSupport);
        int y1 = DrawingUtils.getY(indicatorDrawingSupport, getPrice(0));
        int x1 = DrawingUtils.getX(indicatorDrawingSupport, getTime(0));

        int y2 = DrawingUtils.getY(indicatorDrawingSupport, getPrice(1));
        int x2 = DrawingUtils.getX(indicatorDrawingSupport, getTime(1));

        // This truncated width is used only in the debug log.
        int width = (int) getLineWidth();

        // The fill uses the fill opacity, and opacity returns to 1.0 before the outline, which
        // GraphicsUtilAdapter draws with the object's color and stroke.
        setOpacity(g, getFillOpacity());
        GraphicsUtil.fillPolygon(g, new int[] {x1, x2, x2, x1}, new int[] {y1, y1, y2, y2}, 4, getColor());
        setOpacity(g, 1.0F);
        GraphicsUtilAdapter.drawPolygon(this, g, new int[] {x1, x2, x2, x1}, new int[] {y1, y1, y2, y2});
        if (LOGGER.isDebugEnabled()) {
            LOGGER.debug("draw %s: %s %s %.5f %.5f width=%s, draw coords: %s %s %s %s", getClass().getSimpleName(),
                    CommonHelpers.sdf.format(getTime(0)), CommonHelpers.sdf.format(getTime(1)),
                    getPrice(0), getPrice(1),
                    width, x1, x2, y1, y2);
        }
    }
}
