/*
 * Holds a tick's values for tests and generates the randomly spaced tick stream that MockHistory
 * stores; the array and total-volume methods return null or zero.
 */
package com.dalralix.connector.lib.helpers;

import com.dalralix.api.ITick;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.TimeZone;

public class MockTick implements ITick {
	
	long time;
	double ask;
	double bid;
	double askVolume;
	double bidVolume;
	/**
	 * Starts true, and toString picks its label from it.
	 */
	boolean isHistoryTick = true;
	
	private static SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS") {{setTimeZone(TimeZone.getTimeZone("GMT"));}};
	private static DecimalFormat df = new DecimalFormat("0.00000");
	
	public MockTick() {
		super();
	}
	
	public MockTick(double ask, double bid, double askVolume, double bidVolume, long time) {
		this.ask = ask;
		this.bid = bid;
		this.askVolume = askVolume;
		this.bidVolume = bidVolume;
		this.time = time;
	}

    public static List<ITick> getMockTicks(long startTime, long endTime) {
    	// The generator is unseeded, so the spacing and the tick count change from run to run.
    	Random random = new Random();
    	List<ITick> ticks = new ArrayList<ITick>();
    	long curTime = startTime;
    	// The first tick is at startTime, and every tick lies strictly before endTime.
    	while(curTime < endTime) {
	    	double base = 1.4;
	    	// The price follows the last decimal digit of the timestamp: a time ending in 3 gives
	    	// an ask of 1.4003 and a bid of 1.40025, a fixed 0.00005 below it; both volumes are 1.
	    	double dev = (curTime%10)*0.0001;
			ticks.add(new MockTick(base + dev, (base + dev - 0.00005), 1, 1, curTime));
			// Steps are 500 to 1499, since nextInt(1000) returns 0 to 999.
			curTime = curTime + (500+random.nextInt(1000));
    	}
		return ticks;
    }
    
	@Override
	public long getTime() {return time;}

	@Override
	public double getAsk() {return ask;}

	@Override
	public double getBid() {return bid;}

	@Override
	public double getAskVolume() {return askVolume;}

	@Override
	public double getBidVolume() {return bidVolume;}
	
	@Override
	public String toString() {
		StringBuilder str = new StringBuilder();
		str.append(isHistoryTick ? " History tick " : " Live tick ").append(time).append("[")
			.append(sdf.format(time)).append("] Ask: ")
			.append(df.format(ask))
			.append(" Bid: ")
			.append(df.format(bid))
			.append(" AskVol: ")
			.append(df.format(askVolume))
			.append(" BidVol: ")
			.append(df.format(bidVolume));
		return str.toString();
	}

	public double[] getAsks() {
		
		return null;
	}

	public double[] getBids() {
		
		return null;
	}

	public double[] getAskVolumes() {
		
		return null;
	}

	public double[] getBidVolumes() {

		return null;
	}

	public double getTotalAskVolume() {
		
		return 0;
	}

	public double getTotalBidVolume() {

		return 0;
	}
}
