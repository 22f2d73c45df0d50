/*
 * Computes indicators through the platform indicator service over market history. The symbol and
 * timeframe overloads find the time of the BID bar at the requested shift and request that many
 * candles up to and including it. They then return the last value of the chosen output. The
 * name-only overloads go to the shared calculateIndicatorFromArray instead.
 */
package com.dalralix.connector.lib.impl;

import com.dalralix.api.Filter;
import com.dalralix.api.IBar;
import com.dalralix.api.IIndicators;
import com.dalralix.api.Instrument;
import com.dalralix.api.JFException;
import com.dalralix.api.OfferSide;
import com.dalralix.api.indicators.IIndicator;
import com.dalralix.connector.lib.MQLController;
import com.dalralix.connector.lib.helpers.CommonHelpers;

public class TechnicalIndicatorsStrat extends TechnicalIndicators {

	public TechnicalIndicatorsStrat(MQLController controller) {
		super(controller);
	}
	
	/**
	 * Uses the bar's time when getBar returns one, otherwise the time of the instrument's last
	 * tick.
	 */
	protected long getBarTime(Instrument symbol, int timeframe, OfferSide offerSide, int shift) throws JFException {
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
	protected double calculateIndicator(String indicatorName, int applied_price,
			int shift, Object[] optInputParams, double[] inputArray)
			throws JFException {
		return super.calculateIndicatorFromArray(indicatorName, applied_price, shift, optInputParams, inputArray, null, -1);
	}

	@Override
	protected double calculateIndicator(String indicatorName,
			int applied_price, int shift, Object[] optInputParams,
			double[] inputArray, int[] outputModes,
			int mode) throws JFException {
		return super.calculateIndicatorFromArray(indicatorName, applied_price, shift, optInputParams, inputArray, outputModes, mode);
	}
	
	@Override
	protected double calculateIndicator(Instrument symbol, int timeframe,
			String indicatorName, int applied_price, int shift,
			Object[] optInputParams) throws JFException {
		return calculateIndicator(symbol, timeframe, indicatorName, applied_price, shift, optInputParams, null, null, -1);
	}
	
	@Override
	protected double calculateIndicator(Instrument symbol, int timeframe,
			String indicatorName, int applied_price, int shift,
			Object[] optInputParams, double[] inputArray,
			int[] outputModes, int mode) throws JFException {

		OfferSide offerSide = OfferSide.BID;
		// Requests shift+1 candles ending at the time of the bar at shift and none after it, so
		// shift 3 asks for 4 candles.
		int numberOfCandlesBefore = shift + 1;
		long start = System.currentTimeMillis(); 
		long time = getHistory().getBar(getInstrument(symbol), selectPeriod(timeframe), offerSide, shift).getTime();
		int numberOfCandlesAfter = 0;
		
		// Each logProgress call reports milliseconds elapsed since start, marking the history,
		// lookup, setup and calculation steps.
		getController().logProgress("1: " + (System.currentTimeMillis() - start));
		IIndicator indicator = getController().getIndicator(indicatorName);
		getController().logProgress("2: " + (System.currentTimeMillis() - start));
		// Every input of the indicator gets the same applied price and the BID side.
		int inputCount = indicator.getIndicatorInfo().getNumberOfInputs();
		IIndicators.AppliedPrice[] appliedPrices = new IIndicators.AppliedPrice[inputCount];
		OfferSide[] offerSides = new OfferSide[inputCount];
		IIndicators.AppliedPrice appliedPrice = getAppliedPrice(applied_price);
		for (int i = 0; i < inputCount; i++) {
			appliedPrices[i] = appliedPrice;
			offerSides[i] = offerSide;
		}
		getController().logProgress("3: " + (System.currentTimeMillis() - start));
		// Flat candles are kept through Filter.ALL_FLATS.
		Object[] indResult = getIndicators().calculateIndicator(symbol, this.
				selectPeriod(timeframe), offerSides, indicatorName, appliedPrices, optInputParams, 
				Filter.ALL_FLATS, numberOfCandlesBefore, time, numberOfCandlesAfter);
		getController().logProgress("4: " + (System.currentTimeMillis() - start));
		// Each output array holds the requested candles, oldest first, and the last element is the value returned here.
		int outputCount = outputModes == null ? 1 : outputModes.length;
		
		// With a table, the last value of the first output whose mode matches is returned. If no
		// entry matches, mode -1 is handed to CommonHelpers.notSupported and NaN is returned.
		if (outputCount > 1) {
			for (int i = 0; i < outputCount; i++) {
				if (mode == outputModes[i]) {
					getController().logProgress("5: " + (System.currentTimeMillis() - start));
					return ((double[]) indResult[i])[((double[]) indResult[i]).length - 1];
				}
			}
			
			if (mode == -1) {
				CommonHelpers.notSupported();
			} 
			return Double.NaN;
			
		}
		// Without a table, the last value of output 0 is returned.
		return ((double[]) indResult[0])[((double[]) indResult[0]).length - 1];
	}

	// inputs are taken from history by the indicator service, not from an array
	@Override
	protected double[] getIndicatorInputArray(IIndicator indicator, int shift,
			IIndicators.AppliedPrice appliedPrice) {
		return null;
	}

}
