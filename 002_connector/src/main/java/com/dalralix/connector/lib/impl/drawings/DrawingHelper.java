/*
 * Converts chart times and prices to pixel coordinates, and builds indicator drawing objects from
 * indicator output buffers. Histogram buffers are taken from the caller's map in consecutive
 * pairs, and arrow buffers one at a time. Both builders remove each entry as they go, so the map
 * is empty when they return. Bar times read from the data manager are multiplied by 1000 before
 * they are stored on a drawing. Text extents for multi-line labels are measured with AWT font
 * metrics.
 */
package com.dalralix.connector.lib.impl.drawings;

import com.dalralix.api.IBar;
import com.dalralix.api.JFException;
import com.dalralix.api.indicators.IIndicatorDrawingSupport;
import com.dalralix.connector.engine.data.AbstractDataManager;
import com.dalralix.converter.lib.helpers.CommonHelpers;
import com.dalralix.connector.engine.helper.IndicatorOutputStyle;
import com.dalralix.connector.lib.impl.drawings.ind.ShortLine;
import com.dalralix.connector.library.drawings.ind.SignalArrow;
import com.dalralix.connector.log.Logger;
import com.dalralix.connector.log.LoggerFactory;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Toolkit;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.SwingUtilities;

public class DrawingHelper { 
	private static final Logger LOGGER = LoggerFactory.getLogger(DrawingHelper.class);
	
	/**
	 * The cast truncates the fractional pixel toward zero.
	 */
	public static int getY(IIndicatorDrawingSupport indicatorDrawingSupport, double price) {
		int y = (int)indicatorDrawingSupport.getYForValue(price);
		return y;
	}
	
	/**
	 * The candle index from getIndex may be negative or past the last bar for times outside the
	 * loaded candles. The x value is the middle of that possibly extrapolated candle.
	 */
	public static int getX(IIndicatorDrawingSupport indicatorDrawingSupport, long time) {
		int x = (int)indicatorDrawingSupport.getMiddleOfCandle(getIndex(indicatorDrawingSupport, time));
		if (LOGGER.isDebugEnabled()) {
			LOGGER.debug("getX time=%s, x=%s", CommonHelpers.sdf.format(time), x);
		}
		return x;
	}
	
	/**
	 * Needs at least one candle, because bars[0] is read unconditionally. Before the first bar,
	 * integer division truncates toward zero: a time 1.5 intervals before minTime gives -1. After
	 * the last bar, 2.5 intervals past maxTime with 100 bars gives 2 + 99 = 101. Inside the range,
	 * the method picks the bar whose span contains the time. The index stays -1 only if no
	 * adjacent pair brackets it.
	 */
	private static int getIndex(IIndicatorDrawingSupport indicatorDrawingSupport, long time) {
		int index = -1;
		IBar[] bars = indicatorDrawingSupport.getCandles();
		long chartInterval = indicatorDrawingSupport.getPeriod().getInterval();
		long minTime = bars[0].getTime();
		long maxTime = bars[bars.length - 1].getTime();
		
		if (time < minTime) {
			index = (int)((time - minTime) / chartInterval);
		} else if (time > maxTime) {
			index = (int)((time - maxTime) / chartInterval) + bars.length - 1; 
		} else if (time == maxTime) {
			index = bars.length - 1;  
		} else {
			for (int i = 0; i < bars.length - 1; i++) {
				if (bars[i].getTime() <= time && bars[i + 1].getTime() > time) {
					index = i;
					break;
				}
			}
		}
		// This value only appears in the debug line next to the computed index. It does not change
		// the result.
		int index2 = indicatorDrawingSupport.getXForTime(time);
		if (LOGGER.isDebugEnabled()) {
			LOGGER.debug("getIndex bars=%s, chartInterval=%s, minTime=%s, maxTime=%s, time=%s, index=%s, index2=%s",bars.length, chartInterval, CommonHelpers.sdf.format(minTime), CommonHelpers.sdf.format(maxTime), CommonHelpers.sdf.format(time), index, index2);
		}
		return index;
	}

    public static boolean isOnChart(IIndicatorDrawingSupport indicatorDrawingSupport, IndChartObject indChartObject) {
    	return true;
    }
	
    /**
     * Pairs consecutive buffers in the map's insertion order. For each shift it draws a vertical
     * segment from output1 to output2 at that bar's time, coloured with style1 when output1 is
     * greater and style2 otherwise. For example, 1.2 against 1.1 uses style1, and equal values
     * draw nothing. An odd final buffer is drawn from its value to the bar's midpoint. Each array
     * must hold at least outputLength values.
     */
    public static List<IndChartObject> getHistogramChartObjects(LinkedHashMap<double[], IndicatorOutputStyle> histMap, AbstractDataManager dataManager, int outputLength) {
		List<IndChartObject> histChartObjects = new ArrayList<IndChartObject>();
		Iterator<Map.Entry<double[], IndicatorOutputStyle>> iterator = histMap.entrySet().iterator();
		while (iterator.hasNext()) {
			Map.Entry<double[], IndicatorOutputStyle> entry = iterator.next();
			double[] output1 = entry.getKey();
			IndicatorOutputStyle style1 = entry.getValue();
			// Removing through the iterator empties the caller's map without a
			// ConcurrentModificationException.
			iterator.remove();
			if (iterator.hasNext()) {
				entry = iterator.next();
				double[] output2 = entry.getKey();
				IndicatorOutputStyle style2 = entry.getValue();
				iterator.remove();
				for (int shift = 0; shift < outputLength; shift++) {
					IndicatorOutputStyle style = output1[shift] > output2[shift] ? style1 : style2; 
					ShortLine histLine = getHistogramChartObject(shift, output1[shift], output2[shift], style, dataManager);
					if (histLine != null) {
						// This setting is applied only to lines built from a buffer pair, not to
						// single-buffer lines.
						histLine.set(10, 0.0);
						histChartObjects.add(histLine);
					}
				}
				if (LOGGER.isDebugEnabled()) {
					LOGGER.debug("getHistogramChartObjects output1=%s, output2=%s, style1=%s, style2=%s, object count=%s", CommonHelpers.arrayToString(java.util.Arrays.copyOf(output1, outputLength)), CommonHelpers.arrayToString(java.util.Arrays.copyOf(output2, outputLength)), style1, style2, histChartObjects.size());
				}
			} else {
				for (int shift = 0; shift < outputLength; shift++) {
					// If reading the low or high fails, price2 stays 0 and the segment runs down
					// to zero.
					double price2 = 0;
					try {
						price2 = dataManager.getLow(shift) + (dataManager.getHigh(shift) - dataManager.getLow(shift)) / 2;
					} catch (JFException e) {
						e.printStackTrace();
					}
					ShortLine histLine = getHistogramChartObject(shift, output1[shift], price2, style1, dataManager);
					if (histLine != null) {
						histChartObjects.add(histLine);
					}
				}
			}
		}
		return histChartObjects;
    }
	
	/**
	 * Both points share one time, so the segment is vertical. If reading the time fails, the time
	 * stays 0. Double.compare treats two NaN values as equal, so NaN against NaN yields null,
	 * while NaN against a number still yields a line.
	 */
	private static ShortLine getHistogramChartObject(int shift, double price1, double price2, IndicatorOutputStyle style, AbstractDataManager dataManager) {
		long time = 0;
		try {
			time = dataManager.getTime(shift);
			time = time * 1000;
		} catch (JFException e) {
			e.printStackTrace();
		}
		if (Double.compare(price1, price2) != 0) {
			ShortLine histLine = new ShortLine(-1);
			histLine.setPrice(0, price1);
			histLine.setPrice(1, price2);
			histLine.setTime(0, time);
			histLine.setTime(1, time);
			histLine.setColor(style.color);
			histLine.setLineWidth(style.width);
			return histLine;
		}
		return null;
	}


    /**
     * Each buffer is handled on its own, producing one arrow per shift that holds a signal.
     * Entries are removed from the caller's map just as in the histogram builder.
     */
    public static List<IndChartObject> getArrowChartObjects(LinkedHashMap<double[], IndicatorOutputStyle> arrowMap, AbstractDataManager dataManager, int outputLength) {
		List<IndChartObject> arrowChartObjects = new ArrayList<IndChartObject>();
		Iterator<Map.Entry<double[], IndicatorOutputStyle>> iterator = arrowMap.entrySet().iterator();
		while (iterator.hasNext()) {
			Map.Entry<double[], IndicatorOutputStyle> entry = iterator.next();
			double[] output = entry.getKey();
			IndicatorOutputStyle style = entry.getValue();
			iterator.remove();
			for (int shift = 0; shift < outputLength; shift++) {
				SignalArrow arrow = getArrowChartObject(shift, output[shift], style, dataManager);
				if (arrow != null) {
					arrowChartObjects.add(arrow);
				}
			}
			if (LOGGER.isDebugEnabled()) {
				LOGGER.debug("getArrowChartObjects output1=%s,  style=%s, object count=%s", CommonHelpers.arrayToString(java.util.Arrays.copyOf(output, outputLength)), style, arrowChartObjects.size());
			}
		}
		return arrowChartObjects;
    }

	
	private static SignalArrow getArrowChartObject(int shift, double price, IndicatorOutputStyle style, AbstractDataManager dataManager) {
		long time = 0;
		try {
			time = dataManager.getTime(shift);
			time = time * 1000;
		} catch (JFException e) {
			e.printStackTrace();
		}
		// Zero and NaN both count as "no signal at this bar", so no arrow is created.
		if (Double.compare(price, 0) != 0 && !Double.isNaN(price)) {
			SignalArrow arrow = new SignalArrow(-1);
			arrow.setPrice(0, price);
			arrow.setTime(0, time);
			arrow.setColor(style.color);
			arrow.setLineWidth(style.width);
			arrow.set(14, style.getArrowCode());
			return arrow;
		}
		return null;
	}


	/**
	 * The width is that of the widest line, and the height is the font line height times the line
	 * count. With a line height of 12, "ab\nlonger" gives height 24. String.split drops trailing
	 * empty strings, so "a\n" counts as one line. An empty text counts as one line of width 0.
	 */
	public static Dimension getDimension(String text, Font font) {
		FontMetrics metrics = Toolkit.getDefaultToolkit().getFontMetrics(font);
		String[] lineArr = text.split("\n");
		int maxWidth = 0;
		for (String line : lineArr) {
			int width = SwingUtilities.computeStringWidth(metrics, line);
			maxWidth = maxWidth < width ? width : maxWidth; 
		}
		int height = metrics.getHeight() * lineArr.length;
		return new Dimension(maxWidth, height);
	}
}
