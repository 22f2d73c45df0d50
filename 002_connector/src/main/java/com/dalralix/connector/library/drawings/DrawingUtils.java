/*
 * Static helpers that paint indicator output through IIndicatorDrawingSupport: converting price
 * and time to pixel coordinates, drawing arrows and histogram bars as chart objects, and measuring
 * multi-line text. The drawing methods walk support.getCandles() and read the value arrays at the
 * same position, so each array must be at least as long as the candle list. getX converts a time
 * to a candle index with getIndex, which extrapolates by the chart period for times outside the
 * candle range.
 */
package com.dalralix.connector.library.drawings;

import com.dalralix.api.IBar;
import com.dalralix.api.indicators.IIndicatorDrawingSupport;
import com.dalralix.connector.engine.helper.IndicatorOutputStyle;
import com.dalralix.connector.lib.impl.drawings.IndChartObject;
import com.dalralix.connector.library.drawings.ind.ShortLine;
import com.dalralix.connector.library.drawings.ind.SignalArrow;
import com.dalralix.converter.lib.helpers.CommonHelpers;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Toolkit;

import javax.swing.SwingUtilities;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DrawingUtils {

    private static final Logger LOGGER = LoggerFactory.getLogger(DrawingUtils.class);

    // -----------------------------------------
    // Coordinate helpers
    // -----------------------------------------

    // Gets the y coordinate
    public static int getY(IIndicatorDrawingSupport indicatorDrawingSupport, double price) {
        // The fractional part of the pixel position is truncated.
        int y = (int)indicatorDrawingSupport.getYForValue(price);  
        return y;
    }
   
    // Gets the x coordinate
    public static int getX(IIndicatorDrawingSupport indicatorDrawingSupport, long time) {
        // The index may be negative or past the last candle when the time is outside the candle
        // range, and it is passed on unchanged.
        int x = (int)indicatorDrawingSupport.getMiddleOfCandle(getIndex(indicatorDrawingSupport,time));
        if (LOGGER.isDebugEnabled()) {
            LOGGER.debug("getX time=%s, x=%s", CommonHelpers.sdf.format(time), x);
        }
        return x;
    }

    // -----------------------------------------
    // Drawing helpers
    // -----------------------------------------

    // Draws arrows
    public static void drawArrowObjects(double[] values, IndicatorOutputStyle style, Graphics g, IIndicatorDrawingSupport support) {
        IBar[] bars = support.getCandles();
        for (int i = 0; i < bars.length; i++) {
            double price = values[i];
            // Zero and NaN both mean no arrow for that candle.
            if (Double.compare(price, 0) == 0 || Double.isNaN(price)) {
                continue;
            }
            SignalArrow arrow = new SignalArrow(-1);
            arrow.setPrice(0, price);
            arrow.setTime(0, bars[i].getTime());
            arrow.setColor(style.color);
            arrow.setLineWidth(style.width);
            arrow.set(14, style.getArrowCode());
            arrow.draw(g, support);
           
        }  
    }

    // Draws histogram
    public static void drawHistogramObjects(double[] output1, IndicatorOutputStyle style1, double[] output2, IndicatorOutputStyle style2, Graphics g, IIndicatorDrawingSupport support, int outputShift) {
        IBar[] bars = support.getCandles();
        for (int shift = 0; shift < bars.length; shift++) {
        	 IBar bar=bars[shift];
             // The time moves forward by outputShift whole periods; an interval of 60 with shift 2
             // adds 120.
             long time=bar.getTime()+support.getPeriod().getInterval()*outputShift;
            // The first style is used only when the first value is strictly greater; equal values
            // produce no line anyway.
            IndicatorOutputStyle style = output1[shift] > output2[shift] ? style1 : style2;
            ShortLine histLine = getHistogramChartObject(output1[shift], output2[shift], time, style.color, style.width);
            if (histLine != null) {
                histLine.draw(g, support);
            }
        }
        if (LOGGER.isDebugEnabled()) {
            LOGGER.debug("drawHistogramObjects output1=%s, output2=%s, style1=%s, style2=%s", CommonHelpers.arrayToString(output1), CommonHelpers.arrayToString(output2), style1, style2);
        }
    }

    public static void drawHistogramObjects(double[] output1, IndicatorOutputStyle style, Graphics g, IIndicatorDrawingSupport support, int outputShift) {
        IBar[] bars = support.getCandles();
        for (int shift = 0; shift < bars.length; shift++) {
            IBar bar=bars[shift];
            long time=bar.getTime()+support.getPeriod().getInterval()*outputShift;
            // A single-buffer bar runs from the value to the candle midpoint: low 10 and high 14
            // give 12.
            double price2 = bar.getLow() + (bar.getHigh() - bar.getLow()) / 2;
            ShortLine histLine = getHistogramChartObject(output1[shift], price2, time, style.color, style.width);
            if (histLine != null) {
                histLine.draw(g, support);
            }
        }
        if (LOGGER.isDebugEnabled()) {
            LOGGER.debug("drawHistogramObjects output1=%s, style1=%s", CommonHelpers.arrayToString(output1), style);
        }
    }

    public static Dimension getDimension(String text, Font font) {
        FontMetrics m = Toolkit.getDefaultToolkit().getFontMetrics(font);
        // Height is line height times the line count; split drops trailing empty strings, so "a\n"
        // counts as one line.
        String[] lineArr = text.split("\n");
        int maxWidth = 0;
        for (String line : lineArr) {
            int width = SwingUtilities.computeStringWidth(m, line);
            maxWidth = maxWidth < width ? width : maxWidth;
        }
        int height = m.getHeight() * lineArr.length;  
        return new Dimension(maxWidth, height);
    }

    // Always treats the object as being on the chart
    public static boolean isOnChart(IIndicatorDrawingSupport support, IndChartObject obj) {
      return true;
    }

    // -----------------------------------------
    // Utilities
    // -----------------------------------------

    // Gets correct index for drawings
    private static int getIndex(IIndicatorDrawingSupport indicatorDrawingSupport, long time) {
        int index = -1;
        IBar[] bars = indicatorDrawingSupport.getCandles();
        long chartInterval = indicatorDrawingSupport.getPeriod().getInterval();
        // Needs at least one candle, and candles in ascending time order for the search below.
        long minTime = bars[0].getTime();
        long maxTime = bars[bars.length - 1].getTime();

        if (time < minTime) {
            // Times before the first candle give negative indices; 1.5 intervals early divides to
            // -1.5 and truncates to -1.
            index = (int) ((time - minTime) / chartInterval);
        } else if (time > maxTime) {
            // Times after the last candle count whole intervals past it: 2 intervals after the
            // last of 100 candles gives 101.
            index = (int) ((time - maxTime) / chartInterval) + bars.length - 1;
        } else if (time == maxTime) {
            index = bars.length - 1;
        } else {
            for (int i = 0; i < bars.length - 1; i++) {
                // Picks the candle whose time is at or before the target and whose successor is
                // later; if no pair matches, the index stays -1.
                if (bars[i].getTime() <= time && bars[i + 1].getTime() > time) {
                    index = i;
                    break;
                }
            }
        }
        int index2 = indicatorDrawingSupport.getXForTime(time);
        if (LOGGER.isDebugEnabled()) {
            LOGGER.debug("getIndex bars=%s, chartInterval=%s, minTime=%s, maxTime=%s, time=%s, index=%s, index2=%s", bars.length, chartInterval, CommonHelpers.sdf.format(minTime), CommonHelpers.sdf.format(maxTime), CommonHelpers.sdf.format(time), index, index2);
        }
        return index;
    }

    // Histogram
    private static ShortLine getHistogramChartObject(double price1, double price2, long time, Color color, int width) {
        ShortLine histLine = null;
        // Equal prices give null, so zero-height bars are skipped; both points share one time,
        // which makes the line vertical.
        if (Double.compare(price1, price2) != 0) {
            histLine = new ShortLine(-1);
            histLine.setPrice(0, price1);
            histLine.setPrice(1, price2);
            histLine.setTime(0, time);
            histLine.setTime(1, time);
            histLine.setColor(color);
            histLine.setLineWidth(width);
            histLine.set(10, 0d);
        }
        return histLine;
    }
}
