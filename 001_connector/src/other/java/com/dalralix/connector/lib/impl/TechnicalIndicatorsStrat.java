/*
 * Computes single indicator values for the connector by asking the platform's IIndicators for a
 * bar series that ends at the latest bar of the requested period. The instrument-based
 * calculateIndicator builds one applied price and one BID offer side per indicator input, adjusts
 * the optional parameters through RangeHelper, then returns the oldest value of the chosen output.
 * The array-based variants skip the platform history and hand the work to the parent's
 * calculateIndicatorUniversal with no instrument and a timeframe of -1.
 */
package com.dalralix.connector.lib.impl;

import com.dalralix.api.Filter;
import com.dalralix.api.IBar;
import com.dalralix.api.IIndicators;
import com.dalralix.api.Instrument;
import com.dalralix.api.JFException;
import com.dalralix.api.OfferSide;
import com.dalralix.api.indicators.IIndicator;
import com.dalralix.connector.controller.MQLController;
import com.dalralix.connector.lib.helpers.CommonHelpers;
import com.dalralix.connector.lib.helpers.RangeHelper;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TechnicalIndicatorsStrat extends TechnicalIndicators {

	private static final Logger LOGGER = LoggerFactory.getLogger(TechnicalIndicatorsStrat.class);
	
	public TechnicalIndicatorsStrat(MQLController mqlController) {
		super(mqlController);
	}

	/**
	 * Falls back to the time of the instrument's last tick when getBar returns null, so a time is
	 * returned even without a bar.
	 */
	protected long getBarTime(Instrument symbol, int timeframe, OfferSide offerSide, int shift) throws JFException{
		long time = 0;
		IBar bar = getBar(getCurrentInstrument(symbol), timeframe, offerSide, shift);
		if (bar == null) {
			time = getHistory().getLastTick(getCurrentInstrument(symbol)).getTime();
		} else {
			time = bar.getTime();
		}
		return time;
	}
	
	@Override
	protected double calculateIndicatorOnArray(String indicatorName,
			int applied_price, int shift, Object[] optInputParams, double[] inputArray) throws JFException {
			return super.calculateIndicatorUniversal(null, -1, indicatorName, applied_price, shift, optInputParams, inputArray, null, -1);
	}

	@Override
	protected double calculateIndicatorOnArray(String indicatorName,
			int applied_price, int shift, Object[] optInputParams, double[] inputArray, int[] outputModes, int mode) throws JFException {
			return super.calculateIndicatorUniversal(null, -1, indicatorName, applied_price, shift, optInputParams, inputArray, outputModes, mode);

	}
	
	/**
	 * Shorter overload with no input array, no output modes and mode -1, so the single-output path
	 * below is taken.
	 */
	@Override
	protected double calculateIndicator(Instrument symbol, int timeframe,
			String indicatorName, int applied_price, 
			int shift, Object[] optInputParams)
			throws JFException {
		
		return calculateIndicator(symbol, timeframe, indicatorName, applied_price, 
				shift, optInputParams, null, null, -1);
	}
	
	@Override
	protected double calculateIndicator(Instrument symbol, int timeframe,
			String indicatorName, int applied_price, int shift,
			Object[] optInputParams, double[] inputArray, int[] outputModes, int mode) throws JFException {
		OfferSide offerSide = OfferSide.BID;
		double result = Double.NaN;
		symbol = getInstrument(symbol);
		// Bars run from shift up to the latest bar: shift 2 gives an extent of 3 bars (shifts 2,
		// 1, 0), and index 0 of each output holds the shift-2 value.
		int extent = shift + 1;
		int candlesAfter = 0;
		// The series ends at the latest bar's time with no bars after it, so the bar at the given
		// shift is the first one computed.
		long time = getHistory().getBar(getInstrument(symbol), selectPeriod(timeframe),
				offerSide, 0).getTime();

		IIndicator indicator = getController().getIndicator(indicatorName);
		int count = indicator.getIndicatorInfo().getNumberOfInputs();
		IIndicators.AppliedPrice[] appliedPrices = new IIndicators.AppliedPrice[count];
		OfferSide[] offerSides = new OfferSide[count];
		IIndicators.AppliedPrice priceType = getAppliedPrice(applied_price);
		for (int i = 0; i < count; i++) {
			appliedPrices[i] = priceType;
			offerSides[i] = offerSide;
		}
		// Runs before the log line and the calculation, so both see the optional parameters as
		// RangeHelper leaves them.
		RangeHelper.applyRangeAdjustment(optInputParams, indicator);
		
		LOGGER.debug(symbol + " " + selectPeriod(timeframe) + " " + CommonHelpers.arrayToString(offerSides) + " " + indicatorName + CommonHelpers.arrayToString(appliedPrices) + " " + CommonHelpers.arrayToString(optInputParams) + " " + extent + " " + CommonHelpers.sdf.format(time) + " " + candlesAfter);
		Object indResult[] = getIndicators().calculateIndicator(symbol, 
				selectPeriod(timeframe), offerSides, indicatorName, 
				appliedPrices, optInputParams, Filter.ALL_FLATS, extent, time, candlesAfter);
		// count is reused here for the number of outputs, which is one when no output modes are
		// given.
		count = outputModes == null ? 1 : outputModes.length;
		
		// With several modes, the output at the position whose mode equals mode is returned; if
		// none matches and mode is -1 the call is reported as not supported, otherwise the result
		// stays NaN.
		if (count > 1) {
			for (int i = 0; i < count; i++) {
				if (mode == outputModes[i]) {
					double[] arrayResult = (double[]) indResult[i];
					return arrayResult[0];
				}
			}
			if (mode == -1) CommonHelpers.notSupported();
		} else {
			// A single listed mode is not compared with mode; the first output is used.
			double[] arrayResult = (double[]) indResult[0];
			result = arrayResult[0];
		}
		return result;
	}
	
	@Override
	protected int setIndicatorInputs(Instrument symbol, int timeframe,
			IIndicator indicator, int numberOfInputs,
			IIndicators.AppliedPrice appliedPrices) {
		// Returns -1 for any input; calculateIndicator above passes prices and offer sides
		// straight to the platform.
		return -1;
	}

}
