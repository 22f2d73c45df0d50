/*
 * Draws the object's text at a computed pixel position, using its font, color and angle. When the
 * corner has ordinal 0 and both pixel distances are 0, the text is placed by chart coordinates.
 * Any other setting places it relative to a chart corner, using the measured size of the text.
 */
package com.dalralix.connector.library.drawings.ind;

import com.dalralix.api.drawings.IScreenLabelChartObject;
import com.dalralix.api.indicators.IIndicatorDrawingSupport;
import com.dalralix.connector.library.drawings.DrawingUtils;
import com.dalralix.connector.lib.impl.drawings.IndChartObject;
import com.dalralix.converter.lib.helpers.CommonHelpers;

import java.awt.Dimension;
import java.awt.Graphics;

/**
 * Text label on the chart. Placed either at the first time/price point or, when pixel distances or a corner are
 * set, at the given pixel distance from the chosen chart corner.
 */
public class Label extends IndChartObject {

    public Label(int mqlType) {
        super(mqlType);
    }

    @Override
    public void draw(Graphics g, IIndicatorDrawingSupport indicatorDrawingSupport) {
        int x, y;
        int xDist = getxDistance();
        int yDist = getyDistance();
        int corner = getCorner().ordinal();
        if ((xDist == 0 && yDist == 0) && corner == 0) {
            // A zero time or a zero price falls back to 20 pixels on that axis instead of being
            // converted.
            x = getTime(0) == 0 ? 20 : DrawingUtils.getX(indicatorDrawingSupport, getTime(0));
            y = Double.compare(getPrice(0), 0) == 0 ? 20 : DrawingUtils.getY(indicatorDrawingSupport, getPrice(0));
        } else {
            Dimension dim = DrawingUtils.getDimension(getText(), getFont());
            int width = (int) dim.getWidth();
            int height = (int) dim.getHeight();

            // Left corners use xDist directly, and every other corner measures from the right edge
            // minus the text width; chart width 800, xDist 10 and text width 50 give x=740. Bottom
            // corners place y at the chart height minus yDist, and the others at yDist plus the
            // text height.
            x = corner == IScreenLabelChartObject.Corner.TOP_LEFT.ordinal() || corner == IScreenLabelChartObject.Corner.BOTTOM_LEFT.ordinal() ? xDist : indicatorDrawingSupport.getChartWidth() - xDist - width;
            y = corner == IScreenLabelChartObject.Corner.BOTTOM_RIGHT.ordinal() || corner == IScreenLabelChartObject.Corner.BOTTOM_LEFT.ordinal() ? indicatorDrawingSupport.getChartHeight() - yDist : yDist + height;
        }

        GraphicsUtil.drawString(g, getText(), x, y, getFont(), getColor(), getAngle());
        if (LOGGER.isDebugEnabled()) {
            LOGGER.debug("draw %s: %s %.5f %s, draw coords: %s %s ", getClass().getSimpleName(),
                    CommonHelpers.sdf.format(getTime(0)), getPrice(0), getText(),
                    x, y);
        }
    }
}
