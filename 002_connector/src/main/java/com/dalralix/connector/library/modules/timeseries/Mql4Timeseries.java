/*
 * Adds the MQL4-style timeseries calls on top of the shared Copy* logic. Per-shift price and
 * volume lookups go straight to the data manager. iBarShift finds a bar's shift by counting the
 * history bars from that bar up to the current one. iHighest and iLowest scan a window read
 * through the reversed getters and turn the array position into a shift by adding start. The
 * parameterless Open, Close, Time and similar calls reuse the i-prefixed versions with the
 * module's instrument and period, and the deprecated Highest and Lowest delegate to iHighest and
 * iLowest.
 */
package com.dalralix.connector.library.modules.timeseries;

import com.dalralix.api.IBar;
import com.dalralix.api.Instrument;
import com.dalralix.api.JFException;
import com.dalralix.api.Period;
import com.dalralix.connector.engine.controller.ConnectorController;
import com.dalralix.connector.log.Logger;
import com.dalralix.connector.log.LoggerFactory;
import com.dalralix.converter.lib.TimeWrapperMql;
import com.dalralix.converter.lib.helpers.CommonHelpers;
import com.dalralix.converter.lib.interfaces.mql4.IMql4Timeseries;

import java.util.List;

public class Mql4Timeseries extends AbstractTimeseries implements IMql4Timeseries {

	private static final Logger LOGGER = LoggerFactory.getLogger(Mql4Timeseries.class);

	public Mql4Timeseries(ConnectorController controller) {
		super(controller);
	}

	@Override
	public boolean RefreshRates() {
		// Asks the connector instance to refresh its fields and reports true in every case.
		getController().getConnectorInstance().updateFields();
		return true;
	}

	@Override
	public int iBars(Instrument symbol, Period period) {
		// Symbol and period are not used; the answer is the controller's on-screen bar count.
		return getController().getBarCountOnScreen();

	}

	@Override
	public int iBarShift(Instrument symbol, Period period, TimeWrapperMql time) throws JFException {
		return iBarShift(symbol, period, time, false);
	}

	@Override
	public int iBarShift(Instrument instrument, Period period, TimeWrapperMql time, boolean exact) throws JFException {
		// Both the requested time and the last tick time are snapped to bar starts, so they can be
		// compared directly and used as the ends of the bar range.
		long shiftedBarStartTime = getHistory().getBarStart(period, CommonHelpers.getTimeJForex(time.getTime()));
		long lastBarStartTime = getHistory().getBarStart(period, getController().getLastTickTime());

		// A time after the current bar, or one whose bar start is zero or negative, has no shift:
		// exact mode gives -1 and non-exact mode gives 0.
		if (shiftedBarStartTime > lastBarStartTime || shiftedBarStartTime <= 0) {
			if (exact) {
				return -1;
			} else {
				return 0;
			}
		}
		ConnectorController controller = getController();
		// Fetches every bar from the target bar through the current one, both included, so the
		// shift is the count minus one. For example, with bars at 10:00, 11:00 and 12:00 and a
		// current bar at 12:00, a time of 10:30 snaps to 10:00 and gives shift 2.
		List<IBar> bars = controller.getHistory().getBars(controller.getInstrument(instrument), period, controller.getOfferSide(), controller.getFilter(), shiftedBarStartTime, lastBarStartTime);
		int result = bars.size() - 1;
		// In exact mode the first bar returned must start exactly at the requested bar start; if
		// it does not, as when no bar exists at that time, -1 is returned. Non-exact mode keeps
		// size minus one, which is -1 for an empty list.
		if (exact && (bars.isEmpty() || bars.get(0).getTime() != shiftedBarStartTime)) {
			result = -1;
		}

		if (LOGGER.isDebugEnabled()) {
			LOGGER.debug(String.format("iBarShift %s, %s, time=%s, shiftedBarStartTime=%s, exact=%s, result=%s", instrument, period, CommonHelpers.sdf.format(CommonHelpers.getTimeJForex(time.getTime())),
					CommonHelpers.sdf.format(shiftedBarStartTime), exact, result));
		}

		return result;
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
	public int iHighest(Instrument instrument, Period period, int type, int count, int start) throws JFException {
		// The starting value is below any finite price, so the first finite value always wins;
		// highIndex stays -1 if values is empty or holds only NaN, since every comparison with NaN
		// is false.
		double highValue = -Double.MAX_VALUE;
		int highIndex = -1;
		double[] values;

		switch (type) {
			case 0: // MODE_OPEN
				values = getDataManager().getOpensReversed(instrument, period, start, count);
				break;
			case 1: // MODE_LOW
				values = getDataManager().getLowsReversed(instrument, period, start, count);
				break;
			case 2: // MODE_HIGH
				values = getDataManager().getHighsReversed(instrument, period, start, count);
				break;
			case 3: // MODE_CLOSE
				values = getDataManager().getClosesReversed(instrument, period, start, count);
				break;
			case 4: // MODE_VOLUME
				values = getDataManager().getVolumesReversed(instrument, period, start, count);
				break;
			case 5: // MODE_TIME
				// MODE_TIME reads no data: the bar at shift start is the newest in the window and
				// so has the largest time.
				return start;
			default:
				// Any type code outside 0 to 5 is treated as MODE_OPEN.
				values = getDataManager().getOpensReversed(instrument, period, start, count);
				break;
		}

		for (int i = 0; i < values.length; i++) {
			// Strict greater-than keeps the first maximum found, so on a tie the smaller shift
			// wins. The array index is offset by start to form a shift: with start 3 and the
			// maximum at i 2, the result is 5.
			if (values[i] > highValue) {
				highIndex = i + start;
				highValue = values[i];
			}
		}

		if (LOGGER.isDebugEnabled()) {
			LOGGER.debug(String.format("iHighest %s, %s, type: %s, count %s, start %s, highIndex=%s, highValue=%s, values: ", instrument, period, type, count, start, highIndex, highValue, CommonHelpers
					.arrayToString(values)));
		}

		return highIndex;
	}

	@Override
	public double iLow(Instrument instrument, Period period, int shift) throws JFException {
		return getDataManager().getLow(instrument, period, shift);
	}

	@Override
	public int iLowest(Instrument instrument, Period period, int type, int count, int start) throws JFException {
		// Mirrors iHighest: -1 is returned for an empty window, and the starting value is above
		// any finite price.
		double lowValue = Double.MAX_VALUE;
		int lowIndex = -1;
		double[] values;

		switch (type) {
			case 0: // MODE_OPEN
				values = getDataManager().getOpensReversed(instrument, period, start, count);
				break;
			case 1: // MODE_LOW
				values = getDataManager().getLowsReversed(instrument, period, start, count);
				break;
			case 2: // MODE_HIGH
				values = getDataManager().getHighsReversed(instrument, period, start, count);
				break;
			case 3: // MODE_CLOSE
				values = getDataManager().getClosesReversed(instrument, period, start, count);
				break;
			case 4: // MODE_VOLUME
				values = getDataManager().getVolumesReversed(instrument, period, start, count);
				break;
			case 5: // MODE_TIME
				// The oldest bar in the window, start + count - 1, has the smallest time; no data
				// is read.
				return count + start - 1;
			default:
				values = getDataManager().getOpensReversed(instrument, period, start, count);
				break;
		}

		for (int i = 0; i < values.length; i++) {
			// Strict less-than keeps the smallest shift among equal minimums; for example, start 0
			// with lows 1.2, 1.1 and 1.1 gives 1.
			if (values[i] < lowValue) {
				lowIndex = i + start;
				lowValue = values[i];
			}
		}

		if (LOGGER.isDebugEnabled()) {
			LOGGER.debug(String.format("iLowest %s, %s, type: %s, count %s, start %s, lowIndex=%s, lowValue=%s, values: ", instrument, period, type, count, start, lowIndex, lowValue, CommonHelpers
					.arrayToString(values)));
		}

		return lowIndex;
	}

	@Override
	public double iOpen(Instrument instrument, Period period, int shift) throws JFException {
		return getDataManager().getOpen(instrument, period, shift);
	}

	@Override
	public TimeWrapperMql iTime(Instrument instrument, Period period, int shift) throws JFException {
		// Starts as time 0, which is what the caller receives when no data manager is available.
		TimeWrapperMql result = new TimeWrapperMql(0);

		// When no data manager is available the controller gets a warning and time 0 is returned.
		// Otherwise the bar time for the shift is read by period alone, and the instrument is not
		// used.
		if (getDataManager() == null) {
			getController().onConnectorWarning("Bar start time is not available from init() function.");
		} else {
			int time = getDataManager().getTime(period, shift);

			result.setTime(time);
		}

		return result;
	}

	@Override
	public double iVolume(Instrument instrument, Period period, int shift) throws JFException {
		return getDataManager().getVolume(instrument, period, shift);
	}

	@Deprecated
	@Override
	public int Lowest(Instrument instrument, Period period, int type, int count, int start) throws JFException {
		return iLowest(instrument, period, type, count, start);
	}

	@Deprecated
	@Override
	public int Highest(Instrument instrument, Period period, int type, int count, int start) throws JFException {
		return iHighest(instrument, period, type, count, start);
	}

	@Override
	public TimeWrapperMql Time(int shift) throws JFException {
		// The parameterless accessors take instrument and period from the module's getInstrument
		// and getPeriod, then delegate to the i-prefixed call with the given shift.
		return iTime(getInstrument(), getPeriod(), shift);
	}

	@Override
	public double Open(int shift) throws JFException {
		return iOpen(getInstrument(), getPeriod(), shift);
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
	public double Close(int shift) throws JFException {
		return iClose(getInstrument(), getPeriod(), shift);
	}

	@Override
	public double Volume(int shift) throws JFException {
		return iVolume(getInstrument(), getPeriod(), shift);
	}
}
