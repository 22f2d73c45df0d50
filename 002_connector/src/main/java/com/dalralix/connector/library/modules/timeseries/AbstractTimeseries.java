/*
 * Implements the MQL Copy* timeseries functions over the connector's data manager. Each overload
 * picks a window of bars by start position and count, by start time and count, or by start and
 * stop time, fetches one array for it, and passes it through set, which reverses it for series
 * arrays, tells the controller about it and stores it in the caller's reference; the array's
 * length is returned. CopyRates fetches open, high, low, close and time arrays for one window and
 * merges them index by index into MqlRates records, adding a tick count to any bar at or after the
 * current bar's start. CopyTickVolume only warns and returns 0.
 */
package com.dalralix.connector.library.modules.timeseries;

import com.dalralix.api.IHistory;
import com.dalralix.api.Instrument;
import com.dalralix.api.JFException;
import com.dalralix.api.Period;
import com.dalralix.connector.engine.controller.ConnectorController;
import com.dalralix.connector.engine.data.AbstractDataManager;
import com.dalralix.connector.library.modules.MqlModule;
import com.dalralix.connector.log.Logger;
import com.dalralix.connector.log.LoggerFactory;
import com.dalralix.converter.helpers.ref.ReferenceArray;
import com.dalralix.converter.lib.TimeWrapperMql;
import com.dalralix.converter.lib.helpers.CommonHelpers;
import com.dalralix.converter.lib.interfaces.ITimeseries;
import com.dalralix.converter.lib.objects.MqlRates;

import java.lang.reflect.Array;

public abstract class AbstractTimeseries extends MqlModule implements ITimeseries {

	private static final Logger LOGGER = LoggerFactory.getLogger(AbstractTimeseries.class);
	private final AbstractDataManager dataManager;
	private final ConnectorController controller;
	private final IHistory history;

	/**
	 * The history and data manager are read from the controller once, here, and kept in final
	 * fields; later calls use these captured references and never ask the controller for them
	 * again.
	 */
	public AbstractTimeseries(ConnectorController controller) {
		super(controller);
		this.controller = controller;
		this.history = controller.getHistory();
		this.dataManager = controller.getDataManager();
	}

	@Override
	public int CopyRates(Instrument symbol, Period period, int start_pos, int count, ReferenceArray array) throws JFException {
		double[] opens = dataManager.getOpensStraight(symbol, period, start_pos, count);
		double[] highs = dataManager.getHighsStraight(symbol, period, start_pos, count);
		double[] lows = dataManager.getLowsStraight(symbol, period, start_pos, count);
		double[] closes = dataManager.getClosesStraight(symbol, period, start_pos, count);
		// Bar times are requested by period alone; the symbol is not passed to the time getter.
		int[] times = dataManager.getTimesStraight(period, start_pos, count);
		MqlRates[] result = calculateCopyRates(symbol, period, opens, highs, lows, closes, times);

		set(array, result);

		// The count returned is the number of records built, which is the length of opens rather
		// than the requested count: if the data manager returns 60 opens for a request of 100, 60
		// is returned.
		return result.length;
	}

	@Override
	public int CopyRates(Instrument symbol, Period period, TimeWrapperMql start_time, int count, ReferenceArray array) throws JFException {
		double[] opens = dataManager.getOpensStraight(symbol, period, start_time, count);
		double[] highs = dataManager.getHighsStraight(symbol, period, start_time, count);
		double[] lows = dataManager.getLowsStraight(symbol, period, start_time, count);
		double[] closes = dataManager.getClosesStraight(symbol, period, start_time, count);
		int[] times = dataManager.getTimesStraight(period, start_time, count);
		MqlRates[] result = calculateCopyRates(symbol, period, opens, highs, lows, closes, times);

		set(array, result);
		return result.length;
	}

	@Override
	public int CopyRates(Instrument symbol, Period period, TimeWrapperMql start_time, TimeWrapperMql stop_time, ReferenceArray array) throws JFException {
		double[] opens = dataManager.getOpensStraight(symbol, period, start_time, stop_time);
		double[] highs = dataManager.getHighsStraight(symbol, period, start_time, stop_time);
		double[] lows = dataManager.getLowsStraight(symbol, period, start_time, stop_time);
		double[] closes = dataManager.getClosesStraight(symbol, period, start_time, stop_time);
		int[] times = dataManager.getTimesStraight(period, start_time, stop_time);
		MqlRates[] result = calculateCopyRates(symbol, period, opens, highs, lows, closes, times);

		set(array, result);

		return result.length;
	}

	@Override
	public int CopyTime(Instrument symbol, Period period, int start_pos, int count, ReferenceArray array) throws JFException {
		TimeWrapperMql[] times = dataManager.getTimesStraightWrapped(period, start_pos, count);

		set(array, times);

		return times.length;
	}

	@Override
	public int CopyTime(Instrument symbol, Period period, TimeWrapperMql start_time, int count, ReferenceArray array) throws JFException {
		TimeWrapperMql[] times = dataManager.getTimesStraightWrapped(period, start_time, count);

		set(array, times);

		return times.length;
	}

	@Override
	public int CopyTime(Instrument symbol, Period period, TimeWrapperMql start_time, TimeWrapperMql stop_time, ReferenceArray array) throws JFException {
		TimeWrapperMql[] times = dataManager.getTimesStraightWrapped(period, start_time, stop_time);

		set(array, times);
		return times.length;
	}

	@Override
	public int CopyOpen(Instrument symbol, Period period, int start_pos, int count, ReferenceArray array) throws JFException {
		double[] opens = dataManager.getOpensStraight(symbol, period, start_pos, count);

		set(array, opens);
		return opens.length;
	}

	@Override
	public int CopyOpen(Instrument symbol, Period period, TimeWrapperMql start_time, int count, ReferenceArray array) throws JFException {
		double[] opens = dataManager.getOpensStraight(symbol, period, start_time, count);

		set(array, opens);
		return opens.length;
	}

	@Override
	public int CopyOpen(Instrument symbol, Period period, TimeWrapperMql start_time, TimeWrapperMql stop_time, ReferenceArray array) throws JFException {
		double[] opens = dataManager.getOpensStraight(symbol, period, start_time, stop_time);

		set(array, opens);
		return opens.length;
	}

	@Override
	public int CopyHigh(Instrument symbol, Period period, int start_pos, int count, ReferenceArray array) throws JFException {
		double[] highs = dataManager.getHighsStraight(symbol, period, start_pos, count);

		set(array, highs);
		return highs.length;
	}

	@Override
	public int CopyHigh(Instrument symbol, Period period, TimeWrapperMql start_time, int count, ReferenceArray array) throws JFException {
		double[] highs = dataManager.getHighsStraight(symbol, period, start_time, count);

		set(array, highs);
		return highs.length;
	}

	@Override
	public int CopyHigh(Instrument symbol, Period period, TimeWrapperMql start_time, TimeWrapperMql stop_time, ReferenceArray array) throws JFException {
		double[] highs = dataManager.getHighsStraight(symbol, period, start_time, stop_time);

		set(array, highs);
		return highs.length;
	}

	@Override
	public int CopyLow(Instrument symbol, Period period, int start_pos, int count, ReferenceArray array) throws JFException {
		double[] lows = dataManager.getLowsStraight(symbol, period, start_pos, count);

		set(array, lows);
		return lows.length;
	}

	@Override
	public int CopyLow(Instrument symbol, Period period, TimeWrapperMql start_time, int count, ReferenceArray array) throws JFException {
		double[] lows = dataManager.getLowsStraight(symbol, period, start_time, count);

		set(array, lows);
		return lows.length;
	}

	@Override
	public int CopyLow(Instrument symbol, Period period, TimeWrapperMql start_time, TimeWrapperMql stop_time, ReferenceArray array) throws JFException {
		double[] lows = dataManager.getLowsStraight(symbol, period, start_time, stop_time);

		set(array, lows);
		return lows.length;
	}

	@Override
	public int CopyClose(Instrument symbol, Period period, int start_pos, int count, ReferenceArray array) throws JFException {
		double[] closes = dataManager.getClosesStraight(symbol, period, start_pos, count);

		set(array, closes);
		return closes.length;
	}

	@Override
	public int CopyClose(Instrument symbol, Period period, TimeWrapperMql start_time, int count, ReferenceArray array) throws JFException {
		double[] closes = dataManager.getClosesStraight(symbol, period, start_time, count);

		set(array, closes);
		return closes.length;
	}

	@Override
	public int CopyClose(Instrument symbol, Period period, TimeWrapperMql start_time, TimeWrapperMql stop_time, ReferenceArray array) throws JFException {
		double[] closes = dataManager.getClosesStraight(symbol, period, start_time, stop_time);

		set(array, closes);
		return closes.length;
	}

	@Override
	public int CopyTickVolume(Instrument symbol, Period period, int start_pos, int count, ReferenceArray array) throws JFException {
		onConnectorWarning("CopyTickVolume is not supported");
		return 0;
	}

	@Override
	public int CopyTickVolume(Instrument symbol, Period period, TimeWrapperMql start_time, int count, ReferenceArray array) throws JFException {
		onConnectorWarning("CopyTickVolume is not supported");
		return 0;
	}

	@Override
	public int CopyTickVolume(Instrument symbol, Period period, TimeWrapperMql start_time, TimeWrapperMql stop_time, ReferenceArray array) throws JFException {
		onConnectorWarning("CopyTickVolume is not supported");
		return 0;
	}

	@Override
	public int CopyRealVolume(Instrument symbol, Period period, int start_pos, int count, ReferenceArray array) throws JFException {
		// TODO implement properly
		long[] volumes = new long[count];

		set(array, volumes);
		return volumes.length;
	}

	@Override
	public int CopyRealVolume(Instrument symbol, Period period, TimeWrapperMql start_time, int count, ReferenceArray array) throws JFException {
		// TODO implement properly
		long[] volumes = new long[count];

		set(array, volumes);
		return volumes.length;
	}

	@Override
	public int CopyRealVolume(Instrument symbol, Period period, TimeWrapperMql start_time, TimeWrapperMql stop_time, ReferenceArray array) throws JFException {
		// TODO implement properly
		long[] volumes = new long[dataManager.getTimesStraight(period, start_time, stop_time).length];

		set(array, volumes);
		return volumes.length;
	}

	@Override
	public int CopySpread(Instrument symbol, Period period, int start_pos, int count, ReferenceArray array) throws JFException {
		LOGGER.warn("CopySpread not implemented yet.");
		// Even after the warning, spreads are still fetched and handed to the caller exactly as
		// the price copies are.
		int[] spreads = dataManager.getSpreadsStraight(symbol, period, start_pos, count);

		set(array, spreads);
		return spreads.length;
	}

	@Override
	public int CopySpread(Instrument symbol, Period period, TimeWrapperMql start_time, int count, ReferenceArray array) throws JFException {
		LOGGER.warn("CopySpread not implemented yet.");
		int[] spreads = dataManager.getSpreadsStraight(symbol, period, start_time, count);

		set(array, spreads);
		return spreads.length;
	}

	@Override
	public int CopySpread(Instrument symbol, Period period, TimeWrapperMql start_time, TimeWrapperMql stop_time, ReferenceArray array) throws JFException {
		LOGGER.warn("CopySpread not implemented yet.");
		int[] spreads = dataManager.getSpreadsStraight(symbol, period, start_time, stop_time);

		set(array, spreads);
		return spreads.length;
	}

	/**
	 * Hands the copied values to the caller's array: newest first when that array is set as
	 * series, as CopyBuffer does, and the new array keeps the series status.
	 */
	private void set(ReferenceArray array, Object values) {
		// Series membership is tested on the array the reference holds before the copy, not on the
		// new values. The swap walks from both ends toward the middle: for 5 values, indices 0 and
		// 4 swap, then 1 and 3, and 2 stays. Array.get and Array.set box and unbox elements, so
		// the same loop serves double[], int[], long[] and object arrays.
		if (controller.getSeriesArrays().contains(array.get())) {
			for (int i = 0, j = Array.getLength(values) - 1; i < j; i++, j--) {
				Object value = Array.get(values, i);
				Array.set(values, i, Array.get(values, j));
				Array.set(values, j, value);
			}
		}
		// This must run while array.get() still returns the old array; after array.set on the next
		// line, the old array could no longer be passed to the controller beside the new one.
		controller.updateSeries(array.get(), values);
		array.set(values);
	}

	/**
	 * The times are compared with a current bar start taken from the last tick time, so the result
	 * depends on the controller's last tick when the call is made, not only on the fetched arrays.
	 */
	private MqlRates[] calculateCopyRates(Instrument symbol, Period period, double[] opens, double[] highs, double[] lows, double[] closes, int[] times) throws JFException {
		MqlRates[] result = new MqlRates[opens.length];
		// The last tick time is snapped to its bar start with the history API and converted to MQL
		// time, so it can be compared directly with times[i], which are MQL times.
		long currentTime = controller.getLastTickTime();
		long currentBarStart = history.getBarStart(period, currentTime);
		long currentBarStartMql = CommonHelpers.getTimeMql(currentBarStart);

		for (int i = 0; i < result.length; i++) {
			MqlRates rates = new MqlRates();

			rates.time = times[i];
			rates.open = opens[i];
			rates.low = lows[i];
			rates.high = highs[i];
			rates.close = closes[i];
			// real_volume is always written as 0 for every record.
			rates.real_volume = 0;
			// tick volume is only filled for the current (forming) bar
			if (rates.time >= currentBarStartMql) {
				// The tick count covers the span from the current bar's start to the last tick
				// time, asking history for the ticks of the converted instrument. For example,
				// with an hourly period and a last tick at 10:25, only records timed 10:00 or
				// later get the number of ticks between 10:00 and 10:25; the others keep MqlRates'
				// default tick_volume.
				rates.tick_volume = history.getTicks(controller.getInstrument(symbol), currentBarStart, currentTime).size();
			}

			result[i] = rates;
		}
		return result;
	}
}
