/*
 * An MQL4-style histogram indicator in a separate window. start computes macdLine as the gap
 * between a FastEMA-period and a SlowEMA-period moving average and smooths it into signal. It then
 * splits macdLine minus signal into four buffers, by sign and by size against thresh. init
 * registers six buffers, styles the first four, and keeps signal and macdLine as working buffers
 * at indexes 4 and 5.
 */
package com.dalralix.connector.ind.old;

import com.dalralix.api.Configurable;
import com.dalralix.api.JFException;
import com.dalralix.api.RequiresFullAccess;
import com.dalralix.connector.engine.IndicatorBuffer;
import com.dalralix.connector.engine.MQL4ConnectorIndicator;
import com.dalralix.connector.engine.Properties;

import java.awt.Color;

@RequiresFullAccess
public class OMAfixed extends MQL4ConnectorIndicator {	

    @Override
	protected void initProperties() {
		if (properties == null)
			properties = new Properties();
		properties.setProperty("indicator_buffers"	, "4");
		properties.setProperty("indicator_color3"	, "Lime");
		properties.setProperty("indicator_color4"	, "OrangeRed");
		properties.setProperty("link"				, "");
		properties.setProperty("indicator_separate_window"	, "true");
		properties.setProperty("indicator_color2"	, "DarkGreen");
		properties.setProperty("indicator_color1"	, "Maroon");
		properties.setProperty("copyright"			, "OMA");
	}
	protected Color indicator_color3 = Lime;
	protected Color indicator_color4 = OrangeRed;
	protected Color indicator_color2 = DarkGreen;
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
	public double[] smallNegative = new double[0];
	@IndicatorBuffer("")
	public double[] smallPositive = new double[0];
	@IndicatorBuffer("")
	public double[] signal = new double[0];
	@IndicatorBuffer("")
	public double[] macdLine = new double[0];
	@IndicatorBuffer("")
	public double[] positive = new double[0];
	@IndicatorBuffer("")
	public double[] negative = new double[0];
	/**
	 * Holds the gap for the bar being processed; after start it keeps the value for bar 0.
	 */
	double diff = 0d;	
	
	@Override
	public int init() throws JFException {
		// Six buffers are allocated; indexes 4 and 5 get no style or draw-begin and carry the
		// intermediate signal and macdLine values.
		this.IndicatorBuffers(6);	
     	this.SetIndexStyle(0, 2, 0, 2);	
     	this.SetIndexStyle(1, 2, 0, 2);	
     	this.SetIndexStyle(2, 2, 0, 2);	
     	this.SetIndexStyle(3, 2, 0, 2);	
		this.SetIndexDrawBegin(0, SignalSMA);	
		this.SetIndexDrawBegin(1, SignalSMA);	
		this.SetIndexDrawBegin(2, SignalSMA);	
		this.SetIndexDrawBegin(3, SignalSMA);	
		this.IndicatorDigits(toInt(this.MarketInfo(this.Instrument(), 12) + 2));	
           	// The index order differs from the field order: positive goes to 2 and negative to 3,
           	// matching the colours declared for indicator_color3 and indicator_color4.
           	this.SetIndexBuffer(0, smallNegative);	
        	this.SetIndexBuffer(1, smallPositive);	
        	this.SetIndexBuffer(2, positive);	
        	this.SetIndexBuffer(3, negative);	
        	this.SetIndexBuffer(4, signal);	
        	this.SetIndexBuffer(5, macdLine);	

          	// Stops at the first buffer the engine does not return and prints once; otherwise it
          	// prints "buffer ok" per buffer. init returns 0 in both cases.
          	Object[] buffers = new Object[] { smallNegative, smallPositive, positive, negative, signal, macdLine };
        	for (int i = 0; i < buffers.length; i++)
        	if (this.getIndicatorBuffers(buffers[i]) == null) {
        		Print("cannot set indicator buffers!");	
        		break;
        	} else {
        		Print("buffer ok");
        	}

          	this.IndicatorShortName("OMA(" + FastEMA + "," + SlowEMA + "," + SignalSMA + ")");	
        
		return toInt(0);
	}
	
	
	@Override
	public int start() throws JFException {
		int i = 0;
		int limit = 0;
		int counted_bars = toInt(0);	
	
		counted_bars = toInt(this.IndicatorCounted());	
		// A negative count is treated as an error, and start returns -1 before any buffer is
		// written.
		if (counted_bars < 0)
			return toInt(-1);
		// Keeps the last counted bar recalculated; with Bars 200 and 200 counted bars, limit is 1.
		if (counted_bars > 0)
			counted_bars--;		
		limit = toInt(Bars - counted_bars);	

		// macdLine holds the fast MA minus the slow MA, using method 1 for both.
		for (i = 0; i < limit; i++)
			macdLine[toInt(i)] = toDouble(this.iMA(null, toPeriod(0), FastEMA, 0, 1, 0, i) - this.iMA(null, toPeriod(0), SlowEMA, 0, 1, 0, i));	
		// signal is a SignalSMA-period average of macdLine over all Bars, so macdLine must
		// be filled first.
		for (i = 0; i < limit; i++)
			signal[toInt(i)] = toDouble(this.iMAOnArray(macdLine, Bars, SignalSMA, 0, 0, i));	
	
		// Runs from the oldest uncounted bar down to bar 0, and each bar's bands depend only on
		// its own macdLine and signal.
		for (i = limit - 1; i >= 0; i--) {
			diff = toDouble(macdLine[toInt(i)] - signal[toInt(i)]);	
			// The gap is split into four bands around zero against thresh; for example thresh
			// 0.0001 and gap 0.00005 go to smallPositive and gap 0.0003 goes to positive.
			smallNegative[toInt(i)] = smallPositive[toInt(i)] = positive[toInt(i)] = negative[toInt(i)] = toDouble(0);
			// Only gaps strictly between 0 and thresh are small; a gap equal to thresh fails this
			// test and counts as positive.
			if (diff < thresh && diff > 0f) {
				smallPositive[toInt(i)] = toDouble(diff);	
				positive[toInt(i)] = toDouble(0);	
			} else
			if (diff > 0f) {
				positive[toInt(i)] = toDouble(diff);	
				smallPositive[toInt(i)] = toDouble(0);	
			} else
			if (diff > -thresh && diff < 0f) {
				negative[toInt(i)] = toDouble(0);	
				smallNegative[toInt(i)] = toDouble(diff);	
				continue;
			}
			// An exactly zero gap leaves all four buffers at zero.
			if (diff < 0f)
				negative[toInt(i)] = toDouble(diff);	
			smallNegative[toInt(i)] = toDouble(0);	
		}
	
		return toInt(0);
	}
}
