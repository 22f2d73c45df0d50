/* Stand-in for the trading platform's API: only the members this project uses. */
package com.dalralix.api.indicators;

import com.dalralix.api.IBar;
import com.dalralix.api.Period;

import java.awt.Color;

/**
 * Geometry of the chart an indicator draws on: candles and the mapping of time and value to pixels.
 */
public interface IIndicatorDrawingSupport {

    Period getPeriod();

    IBar[] getCandles();

    int getNumberOfCandlesOnScreen();

    float getCandleWidthInPixels();

    /** X pixel of the middle of candle index. */
    float getMiddleOfCandle(int index);

    int getXForTime(long time);

    float getYForValue(double value);

    int getChartWidth();

    int getChartHeight();

    Color getDowntrendColor();
}
