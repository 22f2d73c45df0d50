/*
 * Draws a straight segment between two time/price anchors. While the value at key 10 is positive,
 * the first draw extends it once: extendLine moves the second anchor 100 bar intervals beyond
 * itself along the same slope, and the segment is then drawn between the resulting pixels.
 */
package com.dalralix.connector.lib.impl.drawings.ind;

import com.dalralix.api.indicators.IIndicatorDrawingSupport;
import com.dalralix.connector.lib.impl.drawings.DrawingHelper;
import com.dalralix.connector.lib.impl.drawings.IndChartObject;

import java.awt.Graphics;

public class ShortLine extends IndChartObject {

	public ShortLine(int mqlType) {
		// Setting key 10 to 1 makes a new instance extend itself on its first draw.
		super(mqlType);
		set(10, 1d);
	}

	/**
	 * Set after the first extension, so later draws reuse the moved anchor instead of pushing it
	 * another 100 bars on each repaint.
	 */
	private boolean adjusted = false;
	@Override
	public void draw(Graphics g, IIndicatorDrawingSupport support) {
		super.draw(g, support);
		if (get(10) > 0 && !adjusted) {
			LOGGER.debug("before adjustment: " + this);
			extendLine(support, 100);
			LOGGER.debug("after adjustment: " + this);
		}
		int y1=0,x1=0,y2=0,x2=0;
		y1 = DrawingHelper.getY(support, getPrice(0));
		x1 = DrawingHelper.getX(support, getTime(0));
		y2 = DrawingHelper.getY(support, getPrice(1));
		x2 = DrawingHelper.getX(support, getTime(1));
		GraphicsUtilAdapter.drawLine(this, g, x1, y1, x2, y2);
		if (LOGGER.isDebugEnabled()) {
			LOGGER.debug("%s, draw coords: %s %s %s %s", toString(), x1, x2, y1, y2);			
		}
	}

	// Expands line by extendByBars bars
	private void extendLine(IIndicatorDrawingSupport support, final int extendByBars) {
		double priceResult = 0;
		long timeHandle = getTime(0),
				timePivot = getTime(1);
		double priceHandle = getPrice(0),
				pricePivot = getPrice(1);
		double priceDelta = priceHandle - pricePivot,
				timeDelta = timeHandle - timePivot;
		// Price change per millisecond; equal anchor times make this infinite or NaN.
		double tangent = priceDelta / timeDelta;
		// The new end lies extendByBars bar intervals beyond the pivot, on the side away from the
		// handle. For example, 100 bars of
		// 60000 ms moves it 6,000,000 ms.
		long shiftedBarTime = (timePivot > timeHandle)?
				(timePivot + support.getPeriod().getInterval()*extendByBars): (timePivot - support.getPeriod().getInterval()*extendByBars);
		double timeDeltaShifted = (shiftedBarTime - timePivot);
		double priceDeltaShifted = timeDeltaShifted * tangent;
		// For example, handle 1.10 and pivot 1.11 ten 60,000 ms bars later give 0.01 per 600,000
		// ms. Another 6,000,000 ms then adds 0.1, so the new price is 1.21.
		priceResult = pricePivot + priceDeltaShifted;
		setPrice(1, priceResult);
		setTime(1, shiftedBarTime);
		adjusted = true;
	}
}
