/*
 * Draws a rectangle between two chart points as a translucent filled polygon followed by an opaque
 * outline. The base class draw runs first, so the object's text is also drawn at point 0.
 */
package com.dalralix.connector.lib.impl.drawings;

import com.dalralix.api.IChartObject;
import com.dalralix.api.indicators.IIndicatorDrawingSupport;
import com.dalralix.connector.library.drawings.ind.GraphicsUtil;
import com.dalralix.converter.lib.helpers.CommonHelpers;

import java.awt.Graphics;

public class Rectangle extends IndicatorChartObject {

    @Override
    public void draw(Graphics g, IIndicatorDrawingSupport indicatorDrawingSupport) {
        super.draw(g, indicatorDrawingSupport);
        
        // The two points give opposite corners, and the other two corners are built by swapping
        // their coordinates.
        int y1 = DrawingHelper.getY(indicatorDrawingSupport, getPrice(0));
        int x1 = DrawingHelper.getX(indicatorDrawingSupport, getTime(0));
        int y2 = DrawingHelper.getY(indicatorDrawingSupport, getPrice(1));
        int x2 = DrawingHelper.getX(indicatorDrawingSupport, getTime(1));
        
        // Used only in the debug message; the outline width comes from the object's stroke, which
        // uses WIDTH only when STYLE is set.
        int width = getAttrInt(IChartObject.ATTR_INT.WIDTH) == 0 ? 1 : getAttrInt(IChartObject.ATTR_INT.WIDTH);
        setOpacity(g, getFillOpacity());
        // The corners go (x1,y1), (x2,y1), (x2,y2), (x1,y2), a closed loop for points in any
        // order, so no min or abs step is needed.
        GraphicsUtil.fillPolygon(g, new int[] {x1, x2, x2, x1}, new int[] {y1, y1, y2, y2}, 4, getColor());
        // Resets full opacity so the outline is not drawn at the fill's transparency.
        setOpacity(g, 1f);
        GraphicsUtilAdapter.drawPolygon(this, g, new int[] {x1, x2, x2, x1}, new int[] {y1, y1, y2, y2});
        if (LOGGER.isDebugEnabled()) {
            LOGGER.debug("draw %s: %s %s %.5f %.5f width=%s, draw coords: %s %s %s %s", this.getClass().getSimpleName(),
                    CommonHelpers.sdf.format(getTime(0)), CommonHelpers.sdf.format(getTime(1)),
                    getPrice(0), getPrice(1), width,
                    x1, x2, y1, y2);
        }
    }
}
