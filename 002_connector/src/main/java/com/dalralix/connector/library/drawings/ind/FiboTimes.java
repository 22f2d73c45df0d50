/*
 * Draws Fibonacci time zones as full-height vertical lines, each with its description as rotated
 * text. Levels 0 to 8 are filled in as defaults, and any level set on the object replaces the
 * value in its slot. Each remaining level becomes Time1 plus the Time1-to-Time2 span times the
 * level value, and that time is converted to an x pixel.
 */
package com.dalralix.connector.library.drawings.ind;

import com.dalralix.api.indicators.IIndicatorDrawingSupport;
import com.dalralix.connector.library.drawings.DrawingUtils;
import com.dalralix.connector.lib.impl.drawings.IndChartObject;
import com.dalralix.converter.lib.helpers.CommonHelpers;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.util.Arrays;

/**
 * Fibonacci time zones. Vertical lines placed at time offsets from the first point, measured in steps of the
 * distance between the first and the second point, each labelled with its level description.
 */
public class FiboTimes extends IndChartObject {

    public FiboTimes(int mqlType) {
        super(mqlType);
    }

    @Override
    public void draw(Graphics g, IIndicatorDrawingSupport indicatorDrawingSupport) {
        // The 32 slots match the level indices read below. Slots 9 to 31 start at 0.0 with no
        // description, so they are skipped unless a level is set there.
        double[] levels = new double[32];
        String[] descriptions = new String[32];

        int fibo = 0;
        for (int i = 0; i < 9; i++) {
            levels[i] = i;
            descriptions[i] = String.valueOf(i);
            if (fibo == 0) {
                fibo = 1;
            } else {
                fibo += fibo;
            }
        }
        for (int i = 0; i <= 31; i++) {
            String text = getLevelLabel(i);
            double value = getLevelValue(i);
            // A value of 0 counts as unset at every index except 0, so only level 0 can sit
            // exactly on Time1. NaN always counts as unset.
            if (!Double.isNaN(value) && !(Double.compare(value, 0) == 0 && i != 0)) { //level is set
                levels[i] = value;
                descriptions[i] = text;
            }
        }

        long stepSize = getTime(1) - getTime(0);
        long start = getTime(0);
        LOGGER.debug("fibos: %s\n %s", Arrays.toString(levels), Arrays.toString(descriptions));
        for (int i = 0; i < levels.length; i++) {
            if (Double.isNaN(levels[i]) || (Double.compare(levels[i], 0) == 0 && i != 0)) {
                continue;
            }

            int y1 = 0;
            // With Time1 at t and Time2 at t+60000 ms, stepSize is 60000, so level 3 lands at
            // t+180000 ms. The product is cast to long, so a level like 1.5 is truncated to a
            // whole millisecond.
            long levelTime = (long) (start + (stepSize * levels[i]));
            int x = DrawingUtils.getX(indicatorDrawingSupport, levelTime);
            int y2 = indicatorDrawingSupport.getChartHeight();
            GraphicsUtilAdapter.drawLine(this, g, x, y1, x, y2);
            if (LOGGER.isDebugEnabled()) {
                LOGGER.debug("draw %s: fibo level nr=%s, level=%s fibo text=%s draw coords: x=%s y1=%s y2=%s, start=%s, stepSize=%s, levels[i]=%s, levelTime=%s",
                        getClass().getSimpleName(), levels[i], i, descriptions[i],
                        x, y1, y2,
                        CommonHelpers.sdf.format(start), stepSize, levels[i], CommonHelpers.sdf.format(levelTime));
            }

            // The label is placed at the y of Price2, or 20 pixels from the top when Price2 is 0.
            int y = Double.compare(getPrice(1), 0) == 0 ? 20 : DrawingUtils.getY(indicatorDrawingSupport, getPrice(1));

            Graphics2D g2d = (Graphics2D) g;
            // The transform is saved here and restored after the text is drawn, so the translate
            // and the quarter-turn rotation do not carry over to the next level line or to later
            // drawing.
            AffineTransform atOrig = g2d.getTransform();

            // draw the description vertically along the level line
            g2d.translate(x, y);
            g2d.rotate(-Math.PI / 2);
            GraphicsUtil.drawString(g, descriptions[i], 0, 0, getFont(), getColor());
            g2d.setTransform(atOrig);
        }
    }
}
