/*
 * Draws vertical time lines spaced in multiples of the distance between the object's two anchor
 * times, each labelled with its level text turned upright. Defaults for levels 0 to 8 are filled
 * in, then replaced by any configured level values, and each kept level becomes one full-height
 * line.
 */
package com.dalralix.connector.lib.drawings.ind;

import com.dalralix.api.indicators.IIndicatorDrawingSupport;
import com.dalralix.connector.lib.impl.drawings.DrawingHelper;
import com.dalralix.connector.lib.impl.drawings.IndChartObject;
import com.dalralix.connector.library.drawings.ind.GraphicsUtil;
import com.dalralix.converter.lib.helpers.CommonHelpers;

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

		double[] levels = new double[32];
		String[] descriptions = new String[32];

		
		int fibo = 0;
		
		// Levels 0 through 8 default to their own index, labelled "0" to "8". Slots 9 to 31 stay
		// 0.0 and are skipped later.
		for(int i = 0; i < 9; i++) {
			levels[i] = i;
			descriptions[i] = String.valueOf(i);
			if (fibo == 0) {
				fibo = 1;
			} else {
				fibo += fibo;
			}
		}

		for(int i = 0; i <= 31; i++) {
			String text = this.getLevelLabel(i);
			double value = this.getLevelValue(i);
			// A value of 0 is only accepted at index 0, so a configured zero elsewhere keeps the
			// default.
			if (!Double.isNaN(value) && (Double.compare(value, 0D) != 0 || i == 0)) {
				levels[i] = value;
				descriptions[i] = text;
			}
		}
		
		// Example: times 1000 and 4000 give a step of 3000, so level 2 lands at 1000 + 3000 * 2 =
		// 7000. A negative step puts the levels left of the first anchor.
		long stepSize = this.getTime(1) - this.getTime(0);
		long start = this.getTime(0);
		
		LOGGER.debug("fibos: %s\n %s", Arrays.toString(levels), Arrays.toString(descriptions));
		for(int i = 0; i < levels.length; i++) {
			if (!Double.isNaN(levels[i])) {
				if (Double.compare(levels[i], 0D) != 0 || i == 0) {
					int y1 = 0;
					
					long levelTime = (long) (start + stepSize * levels[i]);
					int x = DrawingHelper.getX(indicatorDrawingSupport, levelTime);
					int y2 = indicatorDrawingSupport.getChartHeight();
					
					GraphicsUtilAdapter.drawLine(this, g, x, y1, x, y2);
					
					if (LOGGER.isDebugEnabled()) {
						LOGGER.debug("draw %s: fibo level nr=%s, level=%s fibo text=%s draw coords: x=%s y1=%s y2=%s, start=%s, stepSize=%s, levels[i]=%s, levelTime=%s",
										this.getClass().getSimpleName(), levels[i], i, descriptions[i], x, y1, y2, CommonHelpers.sdf.format(start), stepSize, levels[i] , CommonHelpers.sdf.format(levelTime));
					}
					
					// A zero second price puts the text 20 pixels from the top; otherwise the text
					// follows that price's y.
					int y = (Double.compare(this.getPrice(1), 0D) == 0) ? 20 : DrawingHelper.getY(indicatorDrawingSupport, this.getPrice(1));
					
					// draw the level text rotated vertically at the level line
				    Graphics2D g2d = (Graphics2D) g;
				    AffineTransform atOrig = g2d.getTransform();
				    g2d.translate(x, y);
				    g2d.rotate(-Math.PI/2);
					GraphicsUtil.drawString(g, descriptions[i], 0, 0, this.getFont(), this.getColor());
				    // Restoring the saved transform keeps the translation and rotation from
				    // carrying into the next level or later drawing.
				    g2d.setTransform(atOrig);
				}
			}
		}
		

	}

}
