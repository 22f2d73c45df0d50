/*
 * Serves in-memory history for tests. The two-argument constructor pre-generates history bars for
 * three periods and a random tick stream over one window, and the query methods filter or index
 * those lists. Only TEN_SECS, ONE_MIN and TEN_MINS have bars, so any other period looks up null in
 * the map. Instrument and offer side arguments are ignored, and the order, timing and streaming
 * methods return fixed values or do nothing.
 */
package com.dalralix.connector.lib.helpers;

import com.dalralix.api.Filter;
import com.dalralix.api.IBar;
import com.dalralix.api.IHistory;
import com.dalralix.api.IOrder;
import com.dalralix.api.ITick;
import com.dalralix.api.Instrument;
import com.dalralix.api.JFException;
import com.dalralix.api.LoadingDataListener;
import com.dalralix.api.LoadingOrdersListener;
import com.dalralix.api.LoadingProgressListener;
import com.dalralix.api.OfferSide;
import com.dalralix.api.Period;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MockHistory implements IHistory {

	/**
	 * Kept in time order as generated; it stays null after the no-argument constructor, so tick
	 * queries need the two-argument one.
	 */
	private List<ITick> ticks;
	private Map<Period, List<IBar>> periodBarMap = new HashMap<Period, List<IBar>>();
	private final Period[] supportedPeriods = {Period.TEN_SECS, Period.ONE_MIN, Period.TEN_MINS};

	public MockHistory() {
		
	}
	/**
	 * Each period's bars start at startTime and the last one starts at least one interval before
	 * endTime, so no stored bar starts at endTime.
	 */
	public MockHistory(long startTime, long endTime) {
		for(int i=0; i<supportedPeriods.length; i++) {
			periodBarMap.put(
					supportedPeriods[i], 
					Arrays.asList(MockBar.getMockBars(startTime, endTime, supportedPeriods[i], true)));
		}
		// Tick spacing is random, so two histories built over the same window differ.
		ticks = MockTick.getMockTicks(startTime, endTime);
	}
	
	public long getTimeOfLastTick(Instrument instrument) throws JFException {
		// Takes the last list element; an empty window, with startTime at or past endTime, has no
		// ticks, and the get throws IndexOutOfBoundsException.
		return ticks.get(ticks.size()-1).getTime();
	}
	
	@Override
	public ITick getLastTick(Instrument instrument) throws JFException {
		return ticks.get(ticks.size()-1);
	}

	public long getStartTimeOfCurrentBar(Instrument instrument, Period period)
			throws JFException {
		// The current bar is taken to be the last generated one, not the one that contains the
		// latest tick.
		List<IBar> bars = periodBarMap.get(period);
		return bars.get(bars.size()-1).getTime();
	}

	@Override
	public IBar getBar(Instrument instrument, Period period, OfferSide side,
			int shift) throws JFException {
		List<IBar> bars = periodBarMap.get(period);
		// Shift counts back from the newest stored bar: shift 0 is the last element and shift 1
		// the one before it; a shift past the start of the list throws IndexOutOfBoundsException.
		return bars.get(bars.size()-1 - shift);
	}

	public void readTicks(Instrument instrument, long from, long to,
			LoadingDataListener tickListener, LoadingProgressListener loadingProgress) throws JFException {
	}

	public void readBars(Instrument instrument, Period period,
			OfferSide side, long from, long to, LoadingDataListener barListener,
			LoadingProgressListener loadingProgress) throws JFException {
	}

	public void readBars(Instrument instrument, Period period,
			OfferSide side, Filter filter, int numberOfCandlesBefore,
			long time, int numberOfCandlesAfter,
			LoadingDataListener barListener, LoadingProgressListener loadingProgress) throws JFException {
	}

	@Override
	public List<ITick> getTicks(Instrument instrument, long from, long to)
			throws JFException {
		List<ITick> ticks0 = new ArrayList<ITick>();
		for(ITick tick : ticks) {
			// Both bounds inclusive, as in the usual history range.
			if(tick.getTime()>=from && tick.getTime()<=to) {
				ticks0.add(tick);
			}
		}
		return ticks0;
	}

	@Override
	public List<IBar> getBars(Instrument instrument, Period period, OfferSide side, long from, long to)
			throws JFException {
		// Periods without stored bars give null here, so the loop below throws
		// NullPointerException.
		List<IBar> bars = periodBarMap.get(period);
		List<IBar> bars0 = new ArrayList<IBar>();
		for(IBar bar : bars) {
			// Same inclusive bounds as getTicks; a bar starting exactly at from is kept.
			if(bar.getTime()>=from && bar.getTime()<=to) {
				bars0.add(bar);
			}
		}
		
		return bars0;
	}

	@Override
	public List<IBar> getBars(Instrument instrument, Period period, OfferSide side, Filter filter,
			int numberOfCandlesBefore, long time, int numberOfCandlesAfter)
			throws JFException {
		List<IBar> bars = periodBarMap.get(period);
		// The anchor must match a stored bar start exactly; a time inside a bar is not rounded
		// down and ends in the exception below.
		int midBarIndex = -1;
		for(IBar bar : bars) {
			if(bar.getTime() == time) {
				midBarIndex = bars.indexOf(bar);
				break;
			}
		}
		if(midBarIndex == -1) { throw new JFException(time + " out of history interval or does not not match the period " + period); }
		// numberOfCandlesBefore counts the anchor bar, so the result holds before + after bars,
		// e.g. 2 before, 3 after gives indices mid-1..mid+3. Returns a view backed by the stored list.
		return bars.subList(midBarIndex - numberOfCandlesBefore + 1, midBarIndex + numberOfCandlesAfter + 1);
	}

	@Override
	public long getBarStart(Period period, long time) throws JFException {
		
		return 0;
	}

	public long getNextBarStart(Period period, long barTime)
			throws JFException {
		
		return 0;
	}

	@Override
	public long getPreviousBarStart(Period period, long barTime)
			throws JFException {
		
		return 0;
	}
	public long getTimeForNBarsBack(Period period, long to, int numberOfBars)
			throws JFException {
		
		return 0;
	}
	public long getTimeForNBarsForward(Period period, long from,
			int numberOfBars) throws JFException {
		
		return 0;
	}
	
	public void readOrdersHistory(Instrument instrument, long from, long to,
			LoadingOrdersListener ordersListener,
			LoadingProgressListener loadingProgress) throws JFException {
		
		
	}
	
	public List<IOrder> getOrdersHistory(Instrument instrument, long from,
			long to) throws JFException {
		
		return null;
	}

	public double getEquity() {
		return 0;
	}
}
