/*
 * Builds a bar from a single tick on one offer side, so open, high, low and close all equal that
 * side's price and the volume is that side's volume. toString prints it with a GMT timestamp and
 * five-decimal values.
 */
package com.dalralix.connector.lib.helpers;

import com.dalralix.api.IBar;
import com.dalralix.api.ITick;
import com.dalralix.api.OfferSide;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.TimeZone;

public class OneSecBar implements IBar {
	public double open;
	public double close;
	public double low;
	public double high;
	public double vol;
	public long time;
	
	/**
	 * All instances share this formatter, and it is pinned to GMT so the printed time does not
	 * follow the JVM's default zone.
	 */
	private static SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS") {
		{
			setTimeZone(TimeZone.getTimeZone("GMT"));
		}
	};
	private static DecimalFormat df = new DecimalFormat("0.00000");
	/**
	 * Any offer side other than BID takes the ask price and ask volume. tickTime is stored as
	 * passed, not read from the tick.
	 */
	public OneSecBar(ITick tick, OfferSide offerSide, long tickTime){
		if(offerSide == OfferSide.BID){
			double bid = tick.getBid();
			
			high = low = close = open = bid;
			vol = tick.getBidVolume();
			time = tickTime;
		}else{
			double ask = tick.getAsk();
			
			high = low = close = open = ask;
			vol = tick.getAskVolume();
			time = tickTime;
		}
	}
	@Override
	public double getOpen() {
		return open;
	}
	@Override
	public double getClose() {
		return close;
	}
	@Override
	public double getLow() {
		return low;
	}
	@Override
	public double getHigh() {
		return high;
	}
	@Override
	public double getVolume() {
		return vol;
	}
	@Override
	public long getTime() {
		return time;
	}
	@Override
	public String toString(){
		StringBuilder str = new StringBuilder();
		
		// A bar at time 1000 prints as "1000[1970-01-01 00:00:01.000] O: ..." followed by close,
		// high, low and volume, each with five decimals.
		str.append(time).append("[").append(sdf.format(time)).append("] ")	
		.append("O: ").append(df.format(open)).append(" ")
		.append("C: ").append(df.format(close)).append(" ")
		.append("H: ").append(df.format(high)).append(" ")
		.append("L: ").append(df.format(low)).append(" ")
		.append("V: ").append(df.format(vol));
		
		return str.toString();
	}
}
