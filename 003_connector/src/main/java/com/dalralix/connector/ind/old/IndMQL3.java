/*
 * An MQL4-style indicator run by the connector engine that draws one line in the chart window.
 * init registers movingAverage as buffer 0 and builds the short name. Each start call fills that
 * buffer with a 3-period iMA value for every bar from shift 0 up to the bars not yet counted.
 * FastEMA, SlowEMA and SignalSMA only feed the draw-begin offset and the label.
 */
package com.dalralix.connector.ind.old;

import com.dalralix.api.Configurable;
import com.dalralix.api.JFException;
import com.dalralix.api.RequiresFullAccess;
import com.dalralix.connector.engine.IndicatorBuffer;
import com.dalralix.connector.engine.MQL4ConnectorIndicator;
import com.dalralix.connector.engine.Properties;

import java.awt.Color;
import java.text.DecimalFormat;

@RequiresFullAccess
public class IndMQL3 extends MQL4ConnectorIndicator {	

    @Override
	protected void initProperties() {
		if (properties == null)
			properties = new Properties();
		// The property values are strings; indicator_buffers "1" matches the single buffer set up
		// in init.
		properties.setProperty("indicator_buffers"	, "1");
		properties.setProperty("indicator_color1"	, "Maroon");
		properties.setProperty("indicator_chart_window"	, "true");
		properties.setProperty("link"				, "");
		properties.setProperty("copyright"			, "Empty ind.");
	}
	protected Color indicator_color1 = Maroon;
	@Configurable("")
	public int FastEMA = toInt(8);	
	@Configurable("")
	public int SlowEMA = toInt(12);	
	@Configurable("")
	public int SignalSMA = toInt(9);	
	@Configurable("")
	public double thresh = toDouble(0.0001);	
	@IndicatorBuffer("")
	public double[] movingAverage = new double[0];
	@Override
	public int init() throws JFException {
		this.IndicatorBuffers(1);	
          	this.SetIndexStyle(0, 0, 0, 2);	
		this.SetIndexDrawBegin(0, SignalSMA);	
		// Shows two more decimal digits than the value MarketInfo returns for the chart instrument
		// with mode 12.
		this.IndicatorDigits(toInt(this.MarketInfo(this.Instrument(), 12) + 2));	
        	this.SetIndexBuffer(0, movingAverage);	

          	this.IndicatorShortName("Empty2(" + FastEMA + "," + SlowEMA + "," + SignalSMA + ")");	
        
		return toInt(0);
	}
	
	
	@Override
	public int deinit() throws JFException {
		return toInt(0);
	}
	
	@Override
	public int start() throws JFException {
		int bar_count = 0; bar_count = toInt(this.IndicatorCounted());	

		int limit = 0;	
		int i = toInt(0);	
	
		bar_count = toInt(this.IndicatorCounted());	
		// A negative count is treated as an error, and start returns -1 without touching the
		// buffer.
		if (bar_count < 0)
			return toInt(-1);
		// Stepping back one bar makes the last counted bar recalculate. With Bars 100 and 100
		// counted bars, limit is 1, so only shift 0 is refreshed; a first run with 0 counted gives
		// limit 100.
		if (bar_count > 0)
			bar_count--;		
		limit = toInt(Bars - bar_count);	

		// The array is sized to limit, so index i holds the value for bar shift i.
		movingAverage = new double[limit];	
		for (i = 0; i < limit; i++)
			movingAverage[toInt(i)] = toDouble(iMA(null, toPeriod(0), 3, 0, 0, 0, i));
	
		return toInt(0);
	
	}
	
	
	/**
	 * Writes each element as "[index] value, " with at most seven decimals; an empty array gives
	 * an empty string.
	 */
	private static String arrayToString(double[] arr) {
        String str = "";
        for (int r = 0; r < arr.length; r++) {
            str += "[" + r + "] " + 
                new DecimalFormat("#.#######").format(arr[r]) + ", ";
        }
        return str;
    }
}
