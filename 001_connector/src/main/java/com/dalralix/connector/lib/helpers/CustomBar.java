/*
 * Holds one price bar with open, close, low, high, volume and time, exposed through the IBar
 * getters. Both constructors set all four prices to one value: either the bid or ask of a tick
 * (with that side's volume and the given time) or a base price with zero volume. toString prints
 * the time in GMT and each number to five decimals.
 */
package com.dalralix.connector.lib.helpers;

import com.dalralix.api.IBar;
import com.dalralix.api.ITick;
import com.dalralix.api.OfferSide;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.TimeZone;

public class CustomBar implements IBar {

	public double open;

	public double close;

	public double low;

	public double high;

	public double vol;


	public long time;

	/**
	 * Pinned to GMT, so the printed time does not depend on the host time zone.
	 */
	private static SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS") {
		{
			setTimeZone(TimeZone.getTimeZone("GMT"));
		}
	};

	private static DecimalFormat df = new DecimalFormat("0.00000");

	public CustomBar(ITick tick, OfferSide offerSide, long tickTime) {
		// Any side other than BID takes the ask price and ask volume.
		if (offerSide == OfferSide.BID) {
			high = low = close = open = tick.getBid();
			vol = tick.getBidVolume();
			time = tickTime;
		} else {
			high = low = close = open = tick.getAsk();
			vol = tick.getAskVolume();
			time = tickTime;
		}
	}

	/**
	 * Time is left at its default of 0, which prints as 1970-01-01 00:00:00.000.
	 */
	public CustomBar(double basePrice) {
		high = low = close = open = basePrice;
		vol  = 0d;
	}

	/**
	 * @return the open
	 */
	public double getOpen() {
		return open;
	}


	/**
	 * @return the close
	 */
	public double getClose() {
		return close;
	}


	/**
	 * @return the low
	 */
	public double getLow() {
		return low;
	}

	/**
	 * @return the high
	 */
	public double getHigh() {
		return high;
	}

	/**
	 * @return the volume
	 */
	public double getVolume() {
		return vol;
	}

	/**
	 * @return the time
	 */
	public long getTime() {
		return time;
	}


	public String toString() {
		StringBuilder sb = new StringBuilder();
		// Example: time 0 and base price 1.2 print "0[1970-01-01 00:00:00.000] O: 1.20000 C:
		// 1.20000 H: 1.20000 L: 1.20000 V: 0.00000".
		sb.append(time).append("[").append(sdf.format(time)).append("] O: ")
		.append(df.format(open)).append(" C: ").append(df.format(close))
		.append(" H: ").append(df.format(high)).append(" L: ")
		.append(df.format(low)).append(" V: ").append(df.format(vol));
		return sb.toString();
}
}
