/*
 * Computes indicators from price arrays built locally: every calculateIndicator overload ends in
 * the shared calculateIndicatorFromArray. When no array is given, it asks the indicator controller
 * for bars and turns them into one price per bar. Symbol and timeframe are accepted but not
 * forwarded.
 */
package com.dalralix.connector.lib.impl;

import com.dalralix.api.IBar;
import com.dalralix.api.IIndicators;
import com.dalralix.api.Instrument;
import com.dalralix.api.JFException;
import com.dalralix.api.indicators.IIndicator;
import com.dalralix.connector.lib.MQLController;
import com.dalralix.connector.lib.helpers.CommonHelpers;

public class TechnicalIndicatorsInd extends TechnicalIndicators {

	public TechnicalIndicatorsInd(MQLController controller) {
		super(controller);
	}
	
	@Override
	protected double[] getIndicatorInputArray(IIndicator indicator, int shift,
			IIndicators.AppliedPrice appliedPrice) {
		double[] doubleInputs = null;

		// Asks for enough bars to cover the indicator's lookback plus the requested shift: shift 2
		// with lookback 13 asks for 16 bars.
		int requiredInputCount = shift + 1 + indicator.getLookback();
		IBar[] inputBars;
		try {
			inputBars = getIndicatorController().getInputs(requiredInputCount);
			doubleInputs = getDoubleInputArray(inputBars, appliedPrice);
		} catch (JFException e) {
			e.printStackTrace();
			getConsole().getErr().println(e + " requiredInputCount=" + requiredInputCount + " shift=" + shift + " lookback=" + indicator.getLookback());
		}
		
		return doubleInputs;
	}

	/**
	 * Produces one value per bar, in the order the bars were returned, using
	 * CommonHelpers.getPrice for the applied price.
	 */
	private double[] getDoubleInputArray(IBar[] bars, IIndicators.AppliedPrice appliedPrice) {
		double[] arr = new double[bars.length];
		for (int i = 0; i < bars.length; i++) {
			arr[i] = CommonHelpers.getPrice(bars[i], appliedPrice);
		}
		return arr;
	}

	@Override
	protected double calculateIndicator(String indicatorName, int applied_price,
			int shift, Object[] optInputParams, double[] inputArray)
			throws JFException {
		return calculateIndicator(indicatorName, applied_price, shift, optInputParams, inputArray, null, -1);
	}
	
	@Override
	protected double calculateIndicator(Instrument symbol, int timeframe,
			String indicatorName, int applied_price, int shift,
			Object[] optInputParams) throws JFException {
		return calculateIndicator(indicatorName, applied_price, shift, optInputParams,  null, null, -1);
	}
	
	@Override
	protected double calculateIndicator(Instrument symbol, int timeframe, String indicatorName, int applied_price,
			int shift, Object[] optInputParams, double[] inputArray,
			int[] outputModes, int mode) throws JFException {
		// The caller's inputArray is replaced by null here, so this route always reads bars.
		return calculateIndicator(indicatorName, applied_price, shift, optInputParams, null, outputModes, mode);
	}

	@Override
	protected double calculateIndicator(String indicatorName,
			int applied_price, int shift, Object[] optInputParams,
			double[] inputArray, int[] outputModes,
			int mode) throws JFException {
		return super.calculateIndicatorFromArray(indicatorName, applied_price, shift, optInputParams, inputArray, outputModes, mode);
	}
	
}
