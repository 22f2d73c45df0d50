/*
 * Draws a straight line between two time/price anchors and, once, stretches it 100 bars past the
 * second anchor along the same slope. The stretch rewrites the second anchor in place, and a flag
 * keeps later repaints from stretching it again.
 */
package com.dalralix.connector.lib.drawings.ind;

import com.dalralix.api.indicators.IIndicatorDrawingSupport;
import com.dalralix.connector.lib.impl.drawings.DrawingHelper;
import com.dalralix.connector.lib.impl.drawings.IndChartObject;

import java.awt.Graphics;

public class ShortLine extends IndChartObject {
	public ShortLine(int mqlType) {
		super(mqlType);

		// Slot 10 starts at 1.0, which turns on the one-time extension in draw.
		this.set(10, 1.0);
	}
	
	/**
	 * Set once extendLine has run, including its early return, so every repaint after that draws
	 * the stored anchors unchanged.
	 */
	private boolean adjusted = false;

	@Override
	public void draw(Graphics g, IIndicatorDrawingSupport support) {
		super.draw(g, support);
		
		if (this.get(10) > 0.0 && !adjusted) {
			LOGGER.debug("before adjustment: " + this);
			extendLine(support, 100); // 100 bars
			LOGGER.debug("after adjustment: " + this);
		}

		
		
		int y1 = DrawingHelper.getY(support, this.getPrice(0));
		int x1 = DrawingHelper.getX(support, this.getTime(0));
		int y2 = DrawingHelper.getY(support, this.getPrice(1));
		int x2 = DrawingHelper.getX(support, this.getTime(1));

        GraphicsUtilAdapter.drawLine(this, g, x1, y1, x2, y2);
		if(LOGGER.isDebugEnabled()){
			LOGGER.debug("%s, draw coords: %s %s %s %s", this.toString(), x1, x2, y1, y2);
		}
	}
	
	private void extendLine(IIndicatorDrawingSupport support, int barCount) {
		double priceResult = 0;
		long timeHandle = this.getTime(0);
		double priceHandle = this.getPrice(0);
		long timePivot = this.getTime(1);
		double pricePivot = this.getPrice(1);
		
		double priceDelta = priceHandle - pricePivot;
		double timeDelta = timeHandle - timePivot;
		// Equal anchor times give a zero time delta and no finite slope, so the line is left as is.
		if (timeDelta == 0) {
			adjusted = true;
			return;
		}
		double tangent = priceDelta / timeDelta;
		// Example: pivot time after handle time with a 60000 ms period and 100 bars gives pivot +
		// 6000000; otherwise the time is pivot - 6000000.
		long shiftedBarTime = (timePivot > timeHandle) ? (timePivot + support.getPeriod().getInterval() * barCount) : (timePivot - support.getPeriod().getInterval() * barCount);
		double timeDeltaShifted = shiftedBarTime - timePivot;
		// The price follows the handle-to-pivot slope. With handle (0, 1.0) and pivot (60000,
		// 1.1), a shift of 6000000 past the pivot adds 6000000 * 0.1 / 60000 = 10, so the new
		// price is 11.1.
		double priceDeltaShifted = timeDeltaShifted * tangent;
		
		priceResult = pricePivot + priceDeltaShifted;
		
		// The pivot anchor itself is overwritten, so the object's stored end point changes, not
		// just the drawn one.
		this.setPrice(1, priceResult);
		this.setTime(1, shiftedBarTime);
		adjusted = true;
	}
}
