/*
 * Provides price, volume and time lookups by bar shift, plus range searches and time-to-shift
 * conversion, for the current or a given instrument and period. Single-value reads and the range
 * searches go through the data manager inherited from MqlModule, while iBarShift counts bars
 * through the controller's history. iLowest and iHighest fetch a block of values for the chosen
 * price type and scan it, turning array positions back into shifts. The no-argument-instrument
 * shortcuts resolve the module's current instrument and period and route through the matching i*
 * method.
 */
package com.dalralix.connector.lib.impl;

import com.dalralix.api.IBar;
import com.dalralix.api.Instrument;
import com.dalralix.api.JFException;
import com.dalralix.api.Period;
import com.dalralix.connector.engine.controller.ConnectorController;
import com.dalralix.connector.library.modules.MqlModule;
import com.dalralix.converter.lib.helpers.CommonHelpers;
import com.dalralix.converter.lib.helpers.IConst;
import com.dalralix.connector.lib.interfaces.ITimeseries;
import com.dalralix.connector.log.Logger;
import com.dalralix.connector.log.LoggerFactory;

import java.util.List;

public class Timeseries extends MqlModule implements ITimeseries, IConst {
	private static final Logger LOGGER = LoggerFactory.getLogger(Timeseries.class);

	public Timeseries(ConnectorController controller) {
		super(controller);
	}

	@Override
	public double iClose(Instrument instrument, Period period, int shift) throws JFException {
		return getDataManager().getClose(instrument, period, shift);
	}

	@Override
	public double iHigh(Instrument instrument, Period period, int shift) throws JFException {
		return getDataManager().getHigh(instrument, period, shift);
	}

	@Override
	public double iLow(Instrument instrument, Period period, int shift) throws JFException {
		return getDataManager().getLow(instrument, period, shift);
	}

	@Override
	public double iOpen(Instrument instrument, Period period, int shift) throws JFException {
		return getDataManager().getOpen(instrument, period, shift);
	}

	@Override
	public int iTime(Instrument instrument, Period period, int shift) throws JFException {
		// When no data manager is available, a warning is sent to the controller and 0 is returned
		// instead of reading a time; among the methods here that read through the data manager,
		// only this one checks for it.
		if (getDataManager() == null) {
			getController().onConnectorWarning("Bar start time is not available from init() function.");
			return 0;
		}

		return getDataManager().getTime(period, shift);
	}

	@Override
	public double iVolume(Instrument instrument, Period period, int shift) throws JFException {
		return getDataManager().getVolume(instrument, period, shift);
	}

	// count - how many bars
	// start - shift of first check bar
	@Override
	public int iLowest(Instrument instrument, Period period, int type, int count, int start) throws JFException {
		// Starting at the largest finite double lets any real value replace it; if the fetched
		// array is empty the loop never runs and -1 is returned.
		double lowValue = Double.MAX_VALUE;
		int lowIndex = -1;

		double[] values;
		switch (type) {
			case MODE_OPEN:
				values = getDataManager().getOpensReversed(instrument, period, start, count);
				break;
			case MODE_LOW:
				values = getDataManager().getLowsReversed(instrument, period, start, count);
				break;
			case MODE_HIGH:
				values = getDataManager().getHighsReversed(instrument, period, start, count);
				break;
			case MODE_CLOSE:
				values = getDataManager().getClosesReversed(instrument, period, start, count);
				break;
			case MODE_VOLUME:
				values = getDataManager().getVolumesReversed(instrument, period, start, count);
				break;
			case MODE_TIME:
				// No data is read for MODE_TIME; the result is just count plus start, e.g. count
				// 10 and start 2 give 12.
				return count + start;
			// An unrecognised type is searched as opens.
			default:
				values = getDataManager().getOpensReversed(instrument, period, start, count);
				break;
		}
		
		// The strict comparison keeps the first of equal minima, and adding start turns the array
		// position into a shift, which relies on values[0] being the bar at shift start; e.g.
		// start 2 with the minimum at i 3 gives 5.
		for (int i = 0; i < values.length; i++) {
			if (values[i] < lowValue) {
				lowIndex = i + start;
				lowValue = values[i];
			}
		}
		// The guard keeps the array from being formatted into a string when debug logging is off.
		if (LOGGER.isDebugEnabled()) {
			LOGGER.debug(String.format("iLowest %s, %s, type: %s, count %s, start %s, lowIndex=%s, lowValue=%s, values: %s", 
					instrument, period, type, count, start, lowIndex, lowValue, CommonHelpers.arrayToString(values)));
		}
		return lowIndex;
	}

	// count - how many bars
	// start - shift of first check bar
	@Override
	public int iHighest(Instrument instrument, Period period, int type, int count, int start) throws JFException {
		// The negated largest finite double is the most negative finite double, so any value
		// replaces it; an empty array leaves the index at -1.
		double highValue = -Double.MAX_VALUE;
		int highIndex = -1;

		double[] values;
		switch (type) {
			case MODE_OPEN:
				values = getDataManager().getOpensReversed(instrument, period, start, count);
				break;
			case MODE_LOW:
				values = getDataManager().getLowsReversed(instrument, period, start, count);
				break;
			case MODE_HIGH:
				values = getDataManager().getHighsReversed(instrument, period, start, count);
				break;
			case MODE_CLOSE:
				values = getDataManager().getClosesReversed(instrument, period, start, count);
				break;
			case MODE_VOLUME:
				values = getDataManager().getVolumesReversed(instrument, period, start, count);
				break;
			case MODE_TIME:
				// For MODE_TIME the search is skipped and start itself is returned.
				return start;
			default:
				values = getDataManager().getOpensReversed(instrument, period, start, count);
				break;
		}

		// As in iLowest, ties keep the earliest position and i plus start maps it back to a shift.
		for (int i = 0; i < values.length; i++) {
			if (values[i] > highValue) {
				highIndex = i + start;
				highValue = values[i];
			}
		}
		if (LOGGER.isDebugEnabled()) {
			LOGGER.debug(String.format("iHighest %s, %s, type: %s, count %s, start %s, highIndex=%s, highValue=%s, values: %s", 
					instrument, period, type, count, start, highIndex, highValue, CommonHelpers.arrayToString(values)));
		}
		return highIndex;
	}

	@Override
	public int iBarShift(Instrument instrument, Period period, int time, boolean exact) throws JFException {
		// Both times are floored to the start of their bar, so a time inside a bar and the latest
		// tick resolve to whole-bar boundaries before bars are fetched between them.
		long shiftedBarStartTime = getHistory().getBarStart(period, CommonHelpers.getTimeJForex(time));
		long lastBarStartTime = getHistory().getBarStart(period, getController().getLastTickTime());

		// The bars between the two bar starts, both included, are counted, so a gap without bars
		// such as a weekend is not; e.g. with three bars after the given one the result is 3. With
		// exact set, a time that has no bar of its own gives -1.
		ConnectorController controller = getController();
		List<IBar> bars = controller.getHistory().getBars(instrument, period, controller.getOfferSide(), controller.getFilter(), shiftedBarStartTime, lastBarStartTime);
		// An empty list gives -1 here even when exact is false.
		int result = bars.size() - 1;
		if (exact && (bars.isEmpty() || bars.get(0).getTime() != shiftedBarStartTime)) {
			result = -1;
		}
		
		if (LOGGER.isDebugEnabled()) {
			LOGGER.debug(String.format("iBarShift %s, %s, time=%s, shiftedBarStartTime=%s, exact=%s, result=%s", 
					instrument, period, CommonHelpers.sdf.format(CommonHelpers.getTimeJForex(time)), 
					CommonHelpers.sdf.format(shiftedBarStartTime), exact, result));
		}
		
		return result;
	}
	
	@Override
	public int iBars(Instrument symbol, Period period) {
		// The instrument and period are not used; the count always comes from the controller's
		// bars-on-screen value.
		return getController().getBarCountOnScreen();
	}

	@Override
	public int iBarShift(Instrument symbol, Period period, int time) throws JFException {
		// Without the exact flag, a time that falls where there is no bar still yields a count
		// instead of -1.
		return iBarShift(symbol, period, time, false);
	}

	// Shortcuts for the current instrument and period
	@Override
	public double Open(int shift) throws JFException {
		// The shortcuts use getInstrument and getPeriod at call time, so they follow whatever
		// instrument and period the module currently holds.
		return iOpen(getInstrument(), getPeriod(), shift);
	}

	@Override
	public double Close(int shift) throws JFException {
		return iClose(getInstrument(), getPeriod(), shift);
	}

	@Override
	public double High(int shift) throws JFException {
		return iHigh(getInstrument(), getPeriod(), shift);
	}

	@Override
	public double Low(int shift) throws JFException {
		return iLow(getInstrument(), getPeriod(), shift);
	}

	@Override
	public double Volume(int shift) throws JFException {
		return iVolume(getInstrument(), getPeriod(), shift);
	}

	@Override
	public int Time(int shift) throws JFException {
		return iTime(getInstrument(), getPeriod(), shift);
	}

	@Override
	@Deprecated
	public int Lowest(Instrument instrument, Period period, int type, int count, int start) throws JFException {
		// Both deprecated names forward unchanged, so their results match iLowest and iHighest
		// exactly.
		return iLowest(instrument, period, type, count, start);
	}

	@Override
	@Deprecated
	public int Highest(Instrument instrument, Period period, int type, int count, int start) throws JFException {
		return iHighest(instrument, period, type, count, start);
	}
}
