/*
 * Reads bars from the history object supplied by a ConnectorController and turns them into single
 * values or arrays of open, close, high, low and volume prices, and into bar times on the MQL time
 * scale. The many public accessors pass one of the price index constants down to getPrice(IBar,
 * int), which picks that field out of each bar. A bar window is found in one of two ways: by a
 * shift counted back from the bar that holds the controller's last tick, or by start and stop
 * times. Those times are converted with CommonHelpers between the MQL and history time scales and
 * snapped to bar starts. Straight arrays run oldest to newest, and each reversed variant is the
 * matching straight array flipped in place. Time arrays are worked out by arithmetic when the
 * controller's filter is NO_FILTER, and are read from the returned bars otherwise.
 */
package com.dalralix.connector.engine.data;

import com.dalralix.api.Filter;
import com.dalralix.api.IBar;
import com.dalralix.api.IHistory;
import com.dalralix.api.Instrument;
import com.dalralix.api.JFException;
import com.dalralix.api.OfferSide;
import com.dalralix.api.Period;
import com.dalralix.connector.engine.controller.ConnectorController;
import com.dalralix.converter.lib.TimeWrapperMql;
import com.dalralix.converter.lib.helpers.CommonHelpers;

import java.util.List;

import org.apache.commons.lang3.ArrayUtils;

/**
 * Each query reads the instrument, period, offer side, filter and last tick time from the
 * controller at the moment it runs, so results follow any change the controller makes between
 * calls. Subclasses supply the shift-based prices for the controller's own instrument and period,
 * and the input matrices.
 */
public abstract class AbstractDataManager {
	/**
	 * These price index codes are the only values getPrice(IBar, int) maps to a bar field; any
	 * other int gives NaN. HIGH is 2 and LOW is 3 while CLOSE is 1, so callers must use the names
	 * rather than assume an open-high-low-close numbering.
	 */
	protected static final int OPEN = 0;
	protected static final int CLOSE = 1;
	protected static final int HIGH = 2;
	protected static final int LOW = 3;
	protected static final int VOLUME = 4;
	
	/**
	 * Source of the history, instrument mapping, offer side, filter, period and last tick time for
	 * every query.
	 */
	protected final ConnectorController controller;
	/**
	 * Taken once from the controller in the constructor. Several methods call
	 * controller.getHistory() directly instead of using this field.
	 */
	protected final IHistory history;
	
	public AbstractDataManager(ConnectorController controller) {
		this.controller = controller;
		this.history = controller.getHistory();
	}

	protected Period getPeriod() {
		return controller.getPeriod();
	}
	
	protected Instrument getInstrument() {
		return controller.getInstrument();
	}
	
	/**
	 * Shift-based access for the controller's own instrument and period, left to subclasses.
	 */
	protected abstract double getPrice(int shift) throws JFException;
	protected abstract double getPrice(int shift, int priceIndex) throws JFException;
	protected abstract double[] getPricesStraight(int shift, int count, int priceIndex) throws JFException;
	protected abstract double[] getPricesReversed(int shift, int count, int priceIndex) throws JFException;
	/**
	 * Fetches the single bar that lies shift bars back on the controller's offer side. The
	 * instrument is first passed through controller.getInstrument. A null bar or an unknown
	 * priceIndex becomes NaN.
	 */
	protected double getPrice(Instrument instrument, Period period, int shift, int priceIndex) throws JFException {
		IBar bar = controller.getHistory().getBar(controller.getInstrument(instrument), period, controller.getOfferSide(), shift);
		double price = getPrice(bar, priceIndex);
		return price;
	}
	
	protected double[] getPricesStraight(Instrument instrument, Period period, int shift, int count, int priceIndex) throws JFException {
		// Bars come back oldest first, so priceArr[0] is the oldest bar and the last entry is the
		// bar that is shift bars back.
		IBar[] bars = getBars(controller.getInstrument(instrument), period, shift, count);
		// The array is sized by the bars actually returned, not by count.
		double priceArr[] = new double[bars.length];
		for(int i=0;i<bars.length;++i) {
			priceArr[i] = getPrice(bars[i], priceIndex);			
		}
		return priceArr;
	}

	// Enhanced functions
	protected double[] getPricesStraight(Instrument instrument, Period period, TimeWrapperMql start_time, int count, int priceIndex) throws JFException {
		// The MQL time is converted to the history time scale before it is used in any history
		// call.
		long startTime = CommonHelpers.getTimeJForex(start_time.getTime());
		// Floors start_time to the start of its bar; for example, with a 5-minute period a start
		// of 10:07 becomes 10:05. Without this step the window would end at a time that is not a
		// bar start.
		long roundStartTime = history.getBarStart(period, startTime);
		
		// The bar at start_time and the count - 1 before it, oldest first.
		List<IBar> bars = history.getBars(controller.getInstrument(instrument), period, controller.getOfferSide(), controller.getFilter(), count, roundStartTime, 0);
		// The length follows the list that history returns, so it can differ from count.
		double priceArr[] = new double[bars.size()];		
		for(int i=0;i<bars.size();++i) {
			priceArr[i] = getPrice(bars.get(i), priceIndex);			
		}
		return priceArr;
	}
	
	protected double[] getPricesStraight(Instrument instrument, Period period, TimeWrapperMql start_time, TimeWrapperMql stop_time, int priceIndex) throws JFException {
		long startTime = CommonHelpers.getTimeJForex(start_time.getTime());
		long roundStartTime = history.getBarStart(period, startTime);
		// A start that falls inside a bar moves up to the next bar start, so a partly covered
		// first bar is left out. For example, with a 5-minute period 10:07 becomes 10:10, while
		// 10:05 stays as it is.
		if (roundStartTime != startTime) {
			roundStartTime += period.getInterval();
		}
		
		long roundStopTime = CommonHelpers.getTimeJForex(stop_time.getTime());
		// Moving stop back to its bar start keeps the bar that contains stop_time as the last one.
		roundStopTime = history.getBarStart(period, roundStopTime);

		// Unlike getBars, this query applies the controller's filter. The range runs from the
		// raised start to the floored stop; with a 5-minute period, 10:07 to 10:23 spans the bars
		// from 10:10 to 10:20.
		List<IBar> bars = history.getBars(controller.getInstrument(instrument), period, controller.getOfferSide(), controller.getFilter(), roundStartTime, roundStopTime);
		double priceArr[] = new double[bars.size()];		
		for(int i=0;i<bars.size();++i) {
			priceArr[i] = getPrice(bars.get(i), priceIndex);			
		}
		return priceArr;
	}
	
	/**
	 * Shift-based reversed prices for any instrument and period, left to subclasses.
	 */
	protected abstract double[] getPricesReversed(Instrument instrument, Period period, int shift, int count, int priceIndex) throws JFException;
	protected double[] getPricesReversed(Instrument instrument, Period period, TimeWrapperMql start_time, int count, int priceIndex) throws JFException {
		// Reuses the straight query and flips it in place, so index 0 holds the bar nearest
		// start_time.
		double[] resultArr = getPricesStraight(instrument, period, start_time, count, priceIndex);
		ArrayUtils.reverse(resultArr);
		return resultArr;
	}
	
	protected double[] getPricesReversed(Instrument instrument, Period period, TimeWrapperMql start_time, TimeWrapperMql stop_time, int priceIndex) throws JFException {
		// Flipping the straight result puts the bar at the stop end first.
		double[] resultArr = getPricesStraight(instrument, period, start_time, stop_time, priceIndex);
		ArrayUtils.reverse(resultArr);
		return resultArr;
	}
	
	
	/**
	 * The input matrices, straight or reversed, are produced only by subclasses.
	 */
	public abstract double[][] getReversedPriceInputs(int shift, int count) throws JFException;
	public abstract double[][] getStraightPriceInputs(int shift, int count) throws JFException;
	public abstract double[][] getStraightPriceInputs(Instrument instrument, Period period, int shift, int count) throws JFException;
	public abstract double[][] getReversedPriceInputs(Instrument instrument, Period period, int shift, int count) throws JFException;
	public abstract int getAvailableInputCount();
	public abstract int getAvailableInputCount(Period period);
	
	/**
	 * For Period.TICK the last tick time itself is returned, because there is no bar to floor to.
	 * For every other period the time is floored to the start of the bar that holds the last tick.
	 */
	private long getLastBarStart(Period period) throws JFException {
        long barStartTime = (period == Period.TICK) ? controller.getLastTickTime() : controller.getHistory().getBarStart(period, controller.getLastTickTime());
        return barStartTime;
    }
	
	protected IBar[] getBars(Instrument instrument, Period period, int shift, int count) throws JFException {
		return getBars(instrument, period, controller.getOfferSide(), shift, count);
	}
	
	protected IBar[] getBars(Instrument instrument, Period period, OfferSide offerSide, int shift, int count)
			throws JFException
	{
		// Steps back shift whole periods from the current bar start. For example, with a 1-hour
		// period and a shift of 2, barTime is the current bar start minus 7,200,000 ms.
		long barTime = history.getBarStart(period, controller.getLastTickTime()) - shift * period.getInterval();
        // This query always uses Filter.NO_FILTER, whatever the controller's filter is. It returns
        // count bars that end at barTime, with none after it.
        List<IBar> bars = history.getBars(controller.getInstrument(instrument), period, offerSide, Filter.NO_FILTER, count, barTime, 0);
        IBar[] result = bars.toArray(new IBar[bars.size()]);
        return result;
	}
	
	/**
	 * Maps a price index to one field of the bar. Volume is returned through the same double
	 * result.
	 */
	protected double getPrice(IBar bar, int priceIndex) {
		// A null bar yields NaN instead of throwing, so callers that fill arrays can keep going.
		if(bar == null) {
            return Double.NaN;
        }
        switch(priceIndex) {
        case OPEN:
            return bar.getOpen();
        case CLOSE:
        	return bar.getClose();
        case LOW:
        	return bar.getLow();
        case HIGH:
        	return bar.getHigh();
        case VOLUME:
        	return bar.getVolume();
        default:
        	return Double.NaN;
        }
	}
	
	public double getOpen() throws JFException {
		return getPrice(OPEN);
	}
	
	public double getClose() throws JFException {
		return getPrice(CLOSE);
	}

	public double getHigh() throws JFException {
		return getPrice(HIGH);
	}
	
	public double getLow() throws JFException {
		return getPrice(LOW);
	}
	
	public double getVolume() throws JFException {
		return getPrice(VOLUME);
	}
	
	/**
	 * The time of the current bar on the controller's period, reached through getTime(Period, int)
	 * with a shift of 0.
	 */
	public int getTime() throws JFException {
		return getTime(0);
	}
	
	public double getOpen(int shift) throws JFException {
		return getPrice(shift, OPEN);
	}
	
	public double getClose(int shift) throws JFException {
		return getPrice(shift, CLOSE);
	}

	public double getHigh(int shift) throws JFException {
		return getPrice(shift, HIGH);
	}
	
	public double getLow(int shift) throws JFException {
		return getPrice(shift, LOW);
	}
	
	public double getVolume(int shift) throws JFException {
		return getPrice(shift, VOLUME);
	}
	
	public int getTime(int shift) throws JFException {
		// Uses the controller's current period.
		return getTime(getPeriod(), shift);
	}
	
	
	public double[] getOpensReversed(int count) throws JFException {
		// A shift of 0 starts at the bar that holds the last tick; subclasses decide how
		// getPricesReversed orders and sizes the result.
		return getPricesReversed(0, count, OPEN);
	}
	
	public double[] getClosesReversed(int count) throws JFException {
		return getPricesReversed(0, count, CLOSE);
	}

	public double[] getHighsReversed(int count) throws JFException {
		return getPricesReversed(0, count, HIGH);
	}
	
	public double[] getLowsReversed(int count) throws JFException {
		return getPricesReversed(0, count, LOW);
	}
	
	public double[] getVolumesReversed(int count) throws JFException {
		return getPricesReversed(0, count, VOLUME);
	}
	
	public int[] getTimesReversed(int count) throws JFException {
		return getTimesReversed(0, count);
	}	

	public double[] getOpensReversed(int shift, int count) throws JFException {
		return getPricesReversed(shift, count, OPEN);
	}
	
	public double[] getClosesReversed(int shift, int count) throws JFException {
		return getPricesReversed(shift, count, CLOSE);
	}

	public double[] getHighsReversed(int shift, int count) throws JFException {
		return getPricesReversed(shift, count, HIGH);
	}
	
	public double[] getLowsReversed(int shift, int count) throws JFException {
		return getPricesReversed(shift, count, LOW);
	}
	
	public double[] getVolumesReversed(int shift, int count) throws JFException {
		return getPricesReversed(shift, count, VOLUME);
	}
	
	public int[] getTimesReversed(int shift, int count) throws JFException {
		// Builds the times oldest first and reverses them in place, so arr[0] becomes the newest
		// time.
		int[] arr = getTimesStraight(shift, count);
		ArrayUtils.reverse(arr);
		return arr;		
	}	
	
	public double[] getOpensStraight(int count) throws JFException {
		return getPricesStraight(0, count, OPEN);
	}
	
	public double[] getClosesStraight(int count) throws JFException {
		return getPricesStraight(0, count, CLOSE);
	}

	public double[] getHighsStraight(int count) throws JFException {
		return getPricesStraight(0, count, HIGH);
	}
	
	public double[] getLowsStraight(int count) throws JFException {
		return getPricesStraight(0, count, LOW);
	}
	
	public double[] getVolumesStraight(int count) throws JFException {
		return getPricesStraight(0, count, VOLUME);
	}
	
	public int[] getTimesStraight(int count) throws JFException {
		return getTimesStraight(0, count);
	}

	public double[] getOpensStraight(int shift, int count) throws JFException {
		return getPricesStraight(shift, count, OPEN);
	}
	
	public double[] getClosesStraight(int shift, int count) throws JFException {
		return getPricesStraight(shift, count, CLOSE);
	}

	public double[] getHighsStraight(int shift, int count) throws JFException {
		return getPricesStraight(shift, count, HIGH);
	}
	
	public double[] getLowsStraight(int shift, int count) throws JFException {
		return getPricesStraight(shift, count, LOW);
	}
	
	public double[] getVolumesStraight(int shift, int count) throws JFException {
		return getPricesStraight(shift, count, VOLUME);
	}
	
	public int[] getTimesStraight(int shift, int count) throws JFException {
		// Delegates with the controller's period, which goes through the int[] path of the private
		// builder.
		return getTimesStraight(getPeriod(), shift, count);
	}


	public double getOpen(Instrument instrument, Period period) throws JFException {
		// Shift 0 reads the bar given by getBar at shift 0 for this instrument and period.
		return getPrice(instrument, period, 0, OPEN);
	}
	
	public double getClose(Instrument instrument, Period period) throws JFException {
		return getPrice(instrument, period, 0, CLOSE);
	}

	public double getHigh(Instrument instrument, Period period) throws JFException {
		return getPrice(instrument, period, 0, HIGH);
	}
	
	public double getLow(Instrument instrument, Period period) throws JFException {
		return getPrice(instrument, period, 0, LOW);
	}
	
	public double getVolume(Instrument instrument, Period period) throws JFException {
		return getPrice(instrument, period, 0, VOLUME);
	}
	
	public int getTime(Period period) throws JFException {
		return getTime(period, 0);
	}
	
	public double getOpen(Instrument instrument, Period period, int shift) throws JFException {
		return getPrice(instrument, period, shift, OPEN);
	}
	
	public double getClose(Instrument instrument, Period period, int shift) throws JFException {
		return getPrice(instrument, period, shift, CLOSE);
	}

	public double getHigh(Instrument instrument, Period period, int shift) throws JFException {
		return getPrice(instrument, period, shift, HIGH);
	}
	
	public double getLow(Instrument instrument, Period period, int shift) throws JFException {
		return getPrice(instrument, period, shift, LOW);
	}
	
	public double getVolume(Instrument instrument, Period period, int shift) throws JFException {
		return getPrice(instrument, period, shift, VOLUME);
	}
	
	public int getTime(Period period, int shift) throws JFException {
		// A negative shift returns 0 rather than a time in the future.
		if (shift < 0) {
			return 0;
		}
		// Without a filter every period has a bar, so the time is found by arithmetic and history
		// is not queried.
		if (controller.getFilter() == Filter.NO_FILTER) {
			// Example: if the last bar starts at 3,600,000 ms and the period is 60,000 ms, a shift
			// of 2 gives 3,480,000 ms, which is then converted to MQL time.
			return CommonHelpers.getTimeMql(getLastBarStart(period) - period.getInterval() * shift);			
		}
		// With a filter, gaps can occur, so shift + 1 real bars that end at the last bar start are
		// fetched. The oldest of them, bars.get(0), is the bar shift positions back. For example,
		// a shift of 3 fetches 4 bars and reads index 0.
		List<IBar> bars = controller.getHistory().getBars(getInstrument(), period, controller.getOfferSide(), controller.getFilter(), shift + 1, getLastBarStart(period), 0);
		// If history returns no bars the result is 0. If it returns fewer than shift + 1 bars, the
		// oldest one available is used.
		return bars.size() > 0 ? CommonHelpers.getTimeMql(bars.get(0).getTime()) : 0;
	}
	
	public double[] getOpensStraight(Instrument instrument, Period period, int count) throws JFException {
		return getPricesStraight(instrument, period, 0, count, OPEN);
	}
	
	public double[] getClosesStraight(Instrument instrument, Period period, int count) throws JFException {
		return getPricesStraight(instrument, period, 0, count, CLOSE);
	}

	public double[] getHighsStraight(Instrument instrument, Period period, int count) throws JFException {
		return getPricesStraight(instrument, period, 0, count, HIGH);
	}
	
	public double[] getLowsStraight(Instrument instrument, Period period, int count) throws JFException {
		return getPricesStraight(instrument, period, 0, count, LOW);
	}
	
	public double[] getVolumesStraight(Instrument instrument, Period period, int count) throws JFException {
		return getPricesStraight(instrument, period, 0, count, VOLUME);
	}
	
	public int[] getTimesStraight(Period period, int count) throws JFException {
		return getTimesStraight(period, 0, count);
	}	

	public double[] getOpensStraight(Instrument instrument, Period period, int shift, int count) throws JFException {
		return getPricesStraight(instrument, period, shift, count, OPEN);
	}
	
	public double[] getClosesStraight(Instrument instrument, Period period, int shift, int count) throws JFException {
		return getPricesStraight(instrument, period, shift, count, CLOSE);
	}

	public double[] getHighsStraight(Instrument instrument, Period period, int shift, int count) throws JFException {
		return getPricesStraight(instrument, period, shift, count, HIGH);
	}
	
	public double[] getLowsStraight(Instrument instrument, Period period, int shift, int count) throws JFException {
		return getPricesStraight(instrument, period, shift, count, LOW);
	}
	
	public double[] getVolumesStraight(Instrument instrument, Period period, int shift, int count) throws JFException {
		return getPricesStraight(instrument, period, shift, count, VOLUME);
	}
	
	public int[] getTimesStraight(Period period, int shift, int count) throws JFException {
		// The cast matches the doWrap flag, because the private builder allocates an int[] only
		// when doWrap is false.
		return (int[]) getTimesStraight(period, shift, count, false);
	}
	
	public TimeWrapperMql[] getTimesStraightWrapped(Period period, int shift, int count) throws JFException {
		// With doWrap set to true the builder allocates TimeWrapperMql[], which makes this cast
		// valid.
		return (TimeWrapperMql[]) getTimesStraight(period, shift, count, true);
	}	
	
	
	/**
	 * Returns Object so that a single routine can fill either an int[] or a TimeWrapperMql[]. The
	 * public wrappers cast the result back to the matching type.
	 */
	private Object getTimesStraight(Period period, int shift, int count, boolean doWrap) throws JFException {
		// The interval in milliseconds is divided by 1000 so it can be subtracted from MQL times,
		// which are on a per-second scale.
		int periodInSecs = (int) (period.getInterval() / 1000);
		// This is the newest time in the result. With a negative shift getTime returns 0, so the
		// times laid out by arithmetic end at 0.
		int lastBarTime = getTime(period, shift);
		Object arr;
		if (doWrap) {
			// The array length is always count, whatever path fills it.
			arr = new TimeWrapperMql[count];
		} else {
			arr = new int[count];
		}
		if (controller.getFilter() == Filter.NO_FILTER) {
			for (int i = 0; i < count; i++) {
				// Times are placed so that the last entry is lastBarTime. For example, with count
				// 3, periodInSecs 60 and lastBarTime 1200, the result is 1080, 1140, 1200.
				int t = lastBarTime - (count - i - 1) * periodInSecs;
				if (doWrap) {
					((TimeWrapperMql[]) arr)[i] = new TimeWrapperMql(t);
				} else {
					((int[]) arr)[i] = t;
				}
			}	
		} else {
			// lastBarTime is converted back to the history time scale to serve as the end of a
			// window of count bars.
			List<IBar> bars = controller.getHistory().getBars(getInstrument(), period, controller.getOfferSide(), controller.getFilter(), count, 
					CommonHelpers.getTimeJForex(lastBarTime), 0);
			// Bars fill the array from index 0. If fewer than count come back, the trailing slots
			// stay 0 in the int array or null in the wrapped array.
			int i = 0;
			for (IBar bar: bars) {
				int t = CommonHelpers.getTimeMql(bar.getTime());
				if (doWrap) {
					((TimeWrapperMql[]) arr)[i] = new TimeWrapperMql(t);
				} else {
					((int[]) arr)[i] = t;
				}
				i++;
			}			
		}
		return arr;
	}

	// Enhanced functions	
	public double[] getOpensStraight(Instrument instrument, Period period, TimeWrapperMql start_time, int count) throws JFException {
		return getPricesStraight(instrument, period, start_time, count, OPEN);
	}
	
	public double[] getClosesStraight(Instrument instrument, Period period, TimeWrapperMql start_time, int count) throws JFException {
		return getPricesStraight(instrument, period, start_time, count, CLOSE);
	}
	
	public double[] getHighsStraight(Instrument instrument, Period period, TimeWrapperMql start_time, int count) throws JFException {
		return getPricesStraight(instrument, period, start_time, count, HIGH);
	}
	
	public double[] getLowsStraight(Instrument instrument, Period period, TimeWrapperMql start_time, int count) throws JFException {
		return getPricesStraight(instrument, period, start_time, count, LOW);
	}
	
	public double[] getVolumesStraight(Instrument instrument, Period period, TimeWrapperMql start_time, int count) throws JFException {
		return getPricesStraight(instrument, period, start_time, count, VOLUME);
	}
	
	public int[] getTimesStraight(Period period, TimeWrapperMql start_time, int count) throws JFException {
		return (int[]) getTimesStraight(period, start_time, count, false);
	}
	
	public TimeWrapperMql[] getTimesStraightWrapped(Period period, TimeWrapperMql start_time, int count) throws JFException {
		return (TimeWrapperMql[]) getTimesStraight(period, start_time, count, true);
	}
	
	/**
	 * Works like the shift-based builder, but the newest time is the bar start of start_time
	 * instead of a time found from the last tick.
	 */
	private Object getTimesStraight(Period period, TimeWrapperMql start_time, int count, boolean doWrap) throws JFException {
		Object arr;
		if (doWrap) {
			// As in the shift-based builder, the length is fixed at count before either path runs.
			arr = new TimeWrapperMql[count];
		} else {
			arr = new int[count];
		}
		if (controller.getFilter() == Filter.NO_FILTER) {
			// Converts the interval to seconds to match the MQL time values.
			int periodInSecs = (int) (period.getInterval() / 1000);
			// The times end at the bar of start_time.
			int lastBarTime = CommonHelpers.getTimeMql(history.getBarStart(period, CommonHelpers.getTimeJForex(start_time.getTime())));
			for (int i = 0; i < count; i++) {
				// Example: with count 2, periodInSecs 300 and a bar start of 600, the times are
				// 300 and 600.
				int t = lastBarTime - (count - i - 1) * periodInSecs;
				if (doWrap) {
					((TimeWrapperMql[]) arr)[i] = new TimeWrapperMql(t);
				} else {
					((int[]) arr)[i] = t;
				}
			}	
		} else {
			// The bar at start_time and the count - 1 before it.
			List<IBar> bars = controller.getHistory().getBars(getInstrument(), period, controller.getOfferSide(), controller.getFilter(), count, 
					history.getBarStart(period, CommonHelpers.getTimeJForex(start_time.getTime())), 0);
			// Slots past the last bar returned stay 0 or null.
			int i = 0;
			for (IBar bar: bars) {
				int t = CommonHelpers.getTimeMql(bar.getTime());
				if (doWrap) {
					((TimeWrapperMql[]) arr)[i] = new TimeWrapperMql(t);
				} else {
					((int[]) arr)[i] = t;
				}
				i++;
			}			
		}
		return arr;
	}
	
	public double[] getOpensStraight(Instrument instrument, Period period, TimeWrapperMql start_time, TimeWrapperMql stop_time) throws JFException {
		return getPricesStraight(instrument, period, start_time, stop_time, OPEN);
	}
	
	public double[] getClosesStraight(Instrument instrument, Period period, TimeWrapperMql start_time, TimeWrapperMql stop_time) throws JFException {
		return getPricesStraight(instrument, period, start_time,  stop_time, CLOSE);
	}

	public double[] getHighsStraight(Instrument instrument, Period period, TimeWrapperMql start_time, TimeWrapperMql stop_time) throws JFException {
		return getPricesStraight(instrument, period, start_time, stop_time, HIGH);
	}
	
	public double[] getLowsStraight(Instrument instrument, Period period, TimeWrapperMql start_time, TimeWrapperMql stop_time) throws JFException {
		return getPricesStraight(instrument, period, start_time, stop_time, LOW);
	}
	
	public double[] getVolumesStraight(Instrument instrument, Period period, TimeWrapperMql start_time, TimeWrapperMql stop_time) throws JFException {
		return getPricesStraight(instrument, period, start_time, stop_time, VOLUME);
	}
	
	public int[] getTimesStraight(Period period, TimeWrapperMql start_time, TimeWrapperMql stop_time) throws JFException {
		return (int[]) getTimesStraight(period, start_time, stop_time, false);
	}
	
	public TimeWrapperMql[] getTimesStraightWrapped(Period period, TimeWrapperMql start_time, TimeWrapperMql stop_time) throws JFException {
		return (TimeWrapperMql[]) getTimesStraight(period, start_time, stop_time, true);
	}	
	
	/**
	 * Unlike the count-based builders, this one sizes the array from the time range itself.
	 */
	private Object getTimesStraight(Period period, TimeWrapperMql start_time, TimeWrapperMql stop_time, boolean doWrap) throws JFException {
		Object arr;
		// On this path start_time is not snapped to a bar start; only stop_time is floored.
		if (controller.getFilter() == Filter.NO_FILTER) {
			int periodInSecs = (int) (period.getInterval() / 1000);
			// Bar count is the whole number of periods between the two times plus the bar at
			// stop_time, so a partial trailing period is dropped. Example: start 0, stop 1000
			// seconds, period 300 seconds gives 4. If stop is two or more periods before start the
			// count is negative and the array allocation throws.
			int stopBarTime = CommonHelpers.getTimeMql(history.getBarStart(period, CommonHelpers.getTimeJForex(stop_time.getTime())));
			int count = (stopBarTime - start_time.getTime()) / periodInSecs + 1;
			if (doWrap) {
				arr = new TimeWrapperMql[count];
			} else {
				arr = new int[count];
			}
			for (int i = 0; i < count; i++) {
				// Times are laid out backwards from the bar start of stop_time, so the last entry
				// equals that bar start and the first is it minus (count - 1) periods; start_time
				// itself appears only when it lies on a bar boundary.
				int t = stopBarTime - (count - i - 1) * periodInSecs;
				if (doWrap) {
					((TimeWrapperMql[]) arr)[i] = new TimeWrapperMql(t);
				} else {
					((int[]) arr)[i] = t;
				}
			}	
		} else {
			// The filtered path passes both times in their raw form, without snapping either one
			// to a bar start, so it may not line up with the price arrays, which round start up
			// and stop down.
			List<IBar> bars = controller.getHistory().getBars(getInstrument(), period, controller.getOfferSide(), controller.getFilter(), 
					CommonHelpers.getTimeJForex(start_time.getTime()), CommonHelpers.getTimeJForex(stop_time.getTime()));
			// Here the array length is exactly the number of bars returned, so no slot is left
			// empty.
			if (doWrap) {
				arr = new TimeWrapperMql[bars.size()];
			} else {
				arr = new int[bars.size()];
			}			
			int i = 0;
			for (IBar bar: bars) {
				int t = CommonHelpers.getTimeMql(bar.getTime());
				if (doWrap) {
					((TimeWrapperMql[]) arr)[i] = new TimeWrapperMql(t);
				} else {
					((int[]) arr)[i] = t;
				}
				i++;
			}			
		}
		return arr;
	}	
	
	
	public double[] getOpensReversed(Instrument instrument, Period period, int count) throws JFException {
		// Subclasses decide the order and length for a shift of 0.
		return getPricesReversed(instrument, period, 0, count, OPEN);
	}
	
	public double[] getClosesReversed(Instrument instrument, Period period, int count) throws JFException {
		return getPricesReversed(instrument, period, 0, count, CLOSE);
	}
	
	public double[] getHighsReversed(Instrument instrument, Period period, int count) throws JFException {
		return getPricesReversed(instrument, period, 0, count, HIGH);
	}
	
	public double[] getLowsReversed(Instrument instrument, Period period, int count) throws JFException {
		return getPricesReversed(instrument, period, 0, count, LOW);
	}
	
	public double[] getVolumesReversed(Instrument instrument, Period period, int count) throws JFException {
		return getPricesReversed(instrument, period, 0, count, VOLUME);
	}
	
	public int[] getTimesReversed(Period period, int count) throws JFException {
		// A shift of 0 counts back from the bar that holds the last tick.
		return getTimesReversed(period, 0, count);
	}	

	
	public double[] getOpensReversed(Instrument instrument, Period period, int shift, int count) throws JFException {
		return getPricesReversed(instrument, period, shift, count, OPEN);
	}
	
	public double[] getClosesReversed(Instrument instrument, Period period, int shift, int count) throws JFException {
		return getPricesReversed(instrument, period, shift, count, CLOSE);
	}
	
	public double[] getHighsReversed(Instrument instrument, Period period, int shift, int count) throws JFException {
		return getPricesReversed(instrument, period, shift, count, HIGH);
	}
	
	public double[] getLowsReversed(Instrument instrument, Period period, int shift, int count) throws JFException {
		return getPricesReversed(instrument, period, shift, count, LOW);
	}
	
	public double[] getVolumesReversed(Instrument instrument, Period period, int shift, int count) throws JFException {
		return getPricesReversed(instrument, period, shift, count, VOLUME);
	}
	
	public int[] getTimesReversed(Period period, int shift, int count) throws JFException {
		// Reversal happens in place on the straight result, so the newest time ends up at index 0.
		int[] arr = getTimesStraight(period, shift, count);
		ArrayUtils.reverse(arr);
		return arr;
	}

	public double[] getOpensReversed(Instrument instrument, Period period, TimeWrapperMql start_time, int count) throws JFException {
		return getPricesReversed(instrument, period, start_time, count, OPEN);
	}
	
	public double[] getClosesReversed(Instrument instrument, Period period, TimeWrapperMql start_time, int count) throws JFException {
		return getPricesReversed(instrument, period, start_time, count, CLOSE);
	}
	
	public double[] getHighsReversed(Instrument instrument, Period period, TimeWrapperMql start_time, int count) throws JFException {
		return getPricesReversed(instrument, period, start_time, count, HIGH);
	}
	
	public double[] getLowsReversed(Instrument instrument, Period period, TimeWrapperMql start_time, int count) throws JFException {
		return getPricesReversed(instrument, period, start_time, count, LOW);
	}
	
	public double[] getVolumesReversed(Instrument instrument, Period period, TimeWrapperMql start_time, int count) throws JFException {
		return getPricesReversed(instrument, period, start_time, count, VOLUME);
	}
	
	public int[] getTimesReversed(Period period, TimeWrapperMql start_time, int count) throws JFException {
		// The straight times end at the bar of start_time; after reversal that time comes first.
		int[] arr = getTimesStraight(period, start_time, count);
		ArrayUtils.reverse(arr);
		return arr;
	}
	
	public double[] getOpensReversed(Instrument instrument, Period period, TimeWrapperMql start_time, TimeWrapperMql stop_time) throws JFException {
		return getPricesReversed(instrument, period, start_time, stop_time, OPEN);
	}
	
	public double[] getClosesReversed(Instrument instrument, Period period, TimeWrapperMql start_time, TimeWrapperMql stop_time) throws JFException {
		return getPricesReversed(instrument, period, start_time, stop_time, CLOSE);
	}
	
	public double[] getHighsReversed(Instrument instrument, Period period, TimeWrapperMql start_time, TimeWrapperMql stop_time) throws JFException {
		return getPricesReversed(instrument, period, start_time, stop_time, HIGH);
	}
	
	public double[] getLowsReversed(Instrument instrument, Period period, TimeWrapperMql start_time, TimeWrapperMql stop_time) throws JFException {
		return getPricesReversed(instrument, period, start_time, stop_time, LOW);
	}
	
	public double[] getVolumesReversed(Instrument instrument, Period period, TimeWrapperMql start_time, TimeWrapperMql stop_time) throws JFException {
		return getPricesReversed(instrument, period, start_time, stop_time, VOLUME);
	}
	
	public int[] getTimesReversed(Period period, TimeWrapperMql start_time, TimeWrapperMql stop_time) throws JFException {
		// Both the NO_FILTER count rule and the filtered raw range carry over; only the order is
		// flipped.
		int[] arr = getTimesStraight(period, start_time, stop_time);
		ArrayUtils.reverse(arr);
		return arr;
	}
	
	// Spread functions - not really implemented
	
	public int[] getSpreadsStraight(Instrument instrument, Period period, int shift, int count) throws JFException {
		// Returns a new array of count zeros, since a new Java int array starts at zero, and
		// history is not queried. A negative count throws NegativeArraySizeException.
		return new int[count];
	}	
	
	public int[] getSpreadsStraight(Instrument instrument, Period period, TimeWrapperMql start_time, int count) throws JFException {
		// Also returns count zeros; start_time is not read.
		return new int[count];
	}
	
	public int[] getSpreadsStraight(Instrument instrument, Period period, TimeWrapperMql start_time, TimeWrapperMql stop_time) throws JFException {
		// Returns ten zeros whatever the time range is.
		return new int[10];		
	}	
	

	/**
	 * Takes the largest ask-minus-bid difference across open, close, high and low, with 0 as the
	 * floor when ask is never above bid. For example, an ask open of 1.1002 against a bid open of
	 * 1.1000 gives 0.0002. A null bar on either side gives NaN, which Math.max then carries
	 * through to the result.
	 */
	private double getMaxSpread(IBar askBar, IBar bidBar) {
		double maxSpread = 0;
		maxSpread = Math.max(maxSpread, getPrice(askBar, OPEN) - getPrice(bidBar, OPEN));
		maxSpread = Math.max(maxSpread, getPrice(askBar, CLOSE) - getPrice(bidBar, CLOSE));
		maxSpread = Math.max(maxSpread, getPrice(askBar, HIGH) - getPrice(bidBar, HIGH));
		maxSpread = Math.max(maxSpread, getPrice(askBar, LOW) - getPrice(bidBar, LOW));
		return maxSpread;
	}
	
}
