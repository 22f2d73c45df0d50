/*
 * Holds a bar's values for tests, built either from a tick or from explicit OHLC values, and
 * generates evenly spaced series whose price repeats in a ten-step cycle. MockHistory stores these
 * series as history bars, and the test passes them to the controller as live input bars.
 */
package com.dalralix.connector.lib.helpers;

import com.dalralix.api.IBar;
import com.dalralix.api.ITick;
import com.dalralix.api.OfferSide;
import com.dalralix.api.Period;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.TimeZone;

public class MockBar implements IBar {
	
	public double open;
	public double close;
	public double low;
	public double high;
	public double vol;
	public long time;
	/**
	 * Only changes how toString labels the bar; the prices are unaffected.
	 */
	private boolean isHistoryBar; 
	
	private static SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS") {{setTimeZone(TimeZone.getTimeZone("GMT"));}};
	private static DecimalFormat df = new DecimalFormat("0.00000");
	
	// Only the BID side is filled; other sides leave the bar at zero values.
	public MockBar(ITick tick, OfferSide offerSide, long tickTime) {
		if(offerSide == OfferSide.BID) {
			high = low = close = open = tick.getBid();
			vol = tick.getBidVolume();
			time = tickTime;
		}
	}
	
	public MockBar(double open, double close, double low, double high, double vol, long time, boolean isHistoryBar) {
		this.open = open;
		this.close = close;
		this.low = low;
		this.high = high;
		this.vol = vol;
		this.time = time;
		this.isHistoryBar = isHistoryBar;
	}
	
	public static IBar[] getMockBars(long startTime, Period period, int count, boolean isHistory) {
		// TICK is replaced with ONE_SEC, so a tick request yields one-second spacing.
		if(period == Period.TICK) {period = Period.ONE_SEC;}
		IBar[] bars = new IBar[count];
		int i = 0;
		long curTime = startTime;
		while(i<count) {
			double base = 1.4;
			// The price depends only on the bar's position in absolute time: a bar whose time
			// divided by the interval ends in 7 gets 1.4 + 0.0007 = 1.4007 for all five values,
			// volume included.
			double dev = ((curTime/period.getInterval())%10)*0.0001;
			bars[i] = new MockBar(base + dev, base + dev, base + dev, base + dev, base + dev, curTime, isHistory);
			i++;
			curTime += period.getInterval();
		}
		return bars;
	}
	
	public static IBar[] getMockBars(long startTime, long endTime, Period period, boolean isHistory) {
		// Integer division drops a partial last interval, and endTime itself is never a bar start;
		// a window of 6.5 intervals gives 6 bars, the last one starting 5 intervals after
		// startTime.
		int count = (int)((endTime - startTime)/period.getInterval());
		return getMockBars(startTime, period, count, isHistory);
	}

	@Override
	public double getOpen() {return open;}

	@Override
	public double getClose() {return close;}

	@Override
	public double getLow() {return low;}

	@Override
	public double getHigh() {return high;}

	@Override
	public double getVolume() {return vol;}

	@Override
	public long getTime() {return time;}
	
	@Override
	public String toString() {
		StringBuilder str = new StringBuilder();
		str.append(isHistoryBar ? " History bar " : " Live bar ").append(time).append("[")
			.append(sdf.format(time)).append("] O: ")
			.append(df.format(open))
			.append(" C: ")
			.append(df.format(close))
			.append(" H: ")
			.append(df.format(high))
			.append(" L: ")
			.append(df.format(low))
			.append(" V: ")
			.append(df.format(vol));
		return str.toString();
	}

	public boolean isHistoryBar() {
		return isHistoryBar;
	}
}
