/*
 * Draws vertical lines at times that are multiples of the spacing between the two anchors, each
 * labelled with rotated text. draw builds a 32-slot table of level multipliers with defaults 0 to
 * 8 and overrides slots from the configured levels. It then places each usable level on the time
 * axis and draws a full-height line with its description.
 */
package com.dalralix.connector.lib.impl.drawings.ind;

import com.dalralix.api.indicators.IIndicatorDrawingSupport;
import com.dalralix.connector.library.drawings.ind.GraphicsUtil;
import com.dalralix.converter.lib.helpers.CommonHelpers;
import com.dalralix.connector.lib.impl.drawings.DrawingHelper;
import com.dalralix.connector.lib.impl.drawings.IndChartObject;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.util.Arrays;

public class FiboTimes extends IndChartObject {
	
	public FiboTimes(int mqlType) {
		super(mqlType);
	}

	@Override
	public void draw(Graphics g, IIndicatorDrawingSupport indicatorDrawingSupport) {
		// Slots 9 to 31 stay 0.0 with null text unless configured, and zero levels past index 0
		// are skipped later, so those slots draw nothing.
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
		for (int i=0; i <= 31; i++) {
			String text = getLevelLabel(i);
			double value = getLevelValue(i);
			// A NaN or zero configured value keeps the default, so slots 1 to 8 keep multiplier i
			// when not configured; only slot 0 accepts zero.
			if (!Double.isNaN(value) && (Double.compare(value, 0) != 0 || i == 0)) {
				levels[i] = value;
				descriptions[i] = text;
			}
		}
		long stepSize = getTime(1) - getTime(0);
		long start = getTime(0);
		LOGGER.debug("fibos: %s\n %s", Arrays.toString(levels), Arrays.toString(descriptions));
		for (int i=0; i < levels.length; i++) {
			if (!Double.isNaN(levels[i]) && (Double.compare(levels[i], 0) != 0 || i == 0)) {
				int y1 = 0;
				long levelTime = (long)(start + stepSize * levels[i]);
				int x = DrawingHelper.getX(indicatorDrawingSupport, levelTime);
				int y2 = indicatorDrawingSupport.getChartHeight();
				GraphicsUtilAdapter.drawLine(this, g, x, y1, x, y2);
				if (LOGGER.isDebugEnabled()) {
					LOGGER.debug("draw %s: fibo level nr=%s, level=%s fibo text=%s draw coords: x=%s y1=%s y2=%s, start=%s, stepSize=%s, " +
							"levels[i]=%s, levelTime=%s", 
						this.getClass().getSimpleName(), levels[i], i, descriptions[i], x, y1, y2, CommonHelpers.sdf.format(start),
						stepSize, levels[i], CommonHelpers.sdf.format(levelTime));			
				}
				// A zero second price puts the label 20 px from the top instead of at that price's
				// y.
				int y = Double.compare(getPrice(1), 0) == 0? 20 : DrawingHelper.getY(indicatorDrawingSupport, getPrice(1));
				// The cast needs the passed Graphics to be a Graphics2D. The saved transform is
				// restored after the text so later lines and labels are not translated or rotated.
				Graphics2D g2d = (Graphics2D) g; 
				AffineTransform atOrig = g2d.getTransform();
				g2d.translate(x, y);
				// Rotating by minus a quarter turn makes the text run upward along the line from
				// its anchor point.
				g2d.rotate(-Math.PI / 2);
				GraphicsUtil.drawString(g, descriptions[i], 0, 0, getFont(), getColor());
				g2d.setTransform(atOrig);
			}
		}
	}
}
