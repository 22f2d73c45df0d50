/*
 * Computes one value of a named platform indicator at the bar given by shift, for strategies. It
 * looks up that bar's time from history and builds one applied price and offer side per indicator
 * input. It then adjusts the optional parameters to the indicator's ranges and asks the platform
 * for one candle ending at that time. Finally it picks the output that mode selects.
 */
package com.dalralix.connector.lib.impl;

import com.dalralix.api.Filter;
import com.dalralix.api.IIndicators;
import com.dalralix.api.Instrument;
import com.dalralix.api.JFException;
import com.dalralix.api.OfferSide;
import com.dalralix.api.Period;
import com.dalralix.api.indicators.IIndicator;
import com.dalralix.connector.engine.controller.ConnectorController;
import com.dalralix.converter.lib.helpers.CommonHelpers;
import com.dalralix.connector.lib.helpers.RangeUtils;
import com.dalralix.connector.log.Logger;
import com.dalralix.connector.log.LoggerFactory;

/**
 * This is for strategies
 *
 */
public class TechnicalIndicatorsStrat extends TechnicalIndicators {
	private static final Logger LOGGER = LoggerFactory.getLogger(TechnicalIndicatorsStrat.class);

	public TechnicalIndicatorsStrat(ConnectorController controller) 
	{
		super(controller);
	}

	protected double calculateIndicator(Instrument symbol, Period period, String indicatorName,
			int applied_price, int shift, Object[] optInputParams, double[] outputViewIndexes, int[] outputValueIndexes,
			int mode) throws JFException
	{
		// The controller's offer side is used both to locate the bar and for every indicator
		// input.
		OfferSide offerSide = getController().getOfferSide();
        symbol = getInstrumentFromObject(symbol);
        
        // Shift is 0 based, for example shift 0 is the 1st candle, 1 is the second etc.
        // Number of candles we need to return.
        int numberOfCandlesBefore = 1;

        // Timeframe
        period = (period == null) ? getPeriod() : period;
        
        // Only get the historical candles before the one we specify
        long time = getHistory().getBar(symbol, period, offerSide, shift).getTime();
        // With one candle before and none after, each output array holds only the value for the
        // bar at time.
        int numberOfCandlesAfter = 0;

        // Input parameters
        IIndicator indicator = getController().getIndicator(indicatorName);
        int inputCount = indicator.getIndicatorInfo().getNumberOfInputs();
        // Every input gets the same applied price and offer side, so an indicator with two inputs
        // receives two copies of each.
        IIndicators.AppliedPrice[] appliedPrices = new IIndicators.AppliedPrice[inputCount];
        OfferSide[] offerSides = new OfferSide[inputCount];

        IIndicators.AppliedPrice appliedPrice = getAppliedPrice(applied_price);
        for (int i=0; i<inputCount; i++)
        {
        	appliedPrices[i] = appliedPrice;
        	offerSides[i] = offerSide;
        }

        // Check for parameters ranges for this particular indicator and adjust 
        // the values of parameters if the are out of range
        RangeUtils.applyRangeAdjustment(optInputParams, indicator);
        
        // Log
        if (LOGGER.isDebugEnabled())
        {
        	LOGGER.debug(String.format("%s %s %s %s %s %s %s %s %s ", 
        			symbol, period, 
        			CommonHelpers.arrayToString(offerSides), indicatorName, 
        			CommonHelpers.arrayToString(appliedPrices),
        			CommonHelpers.arrayToString(optInputParams),
        			numberOfCandlesBefore,
        			CommonHelpers.sdf.format(time),
        			numberOfCandlesAfter
       			));        			
        }
                
        // Run the indicator calculation
        Object[] indResult = getIndicators().
        		calculateIndicator(symbol, period, offerSides, 
        			indicatorName, 
        			appliedPrices,
        			optInputParams,
        			Filter.ALL_FLATS,
        			numberOfCandlesBefore, time, numberOfCandlesAfter);

		// A null index array is treated as a single output.
		int outputCount = outputValueIndexes == null ? 1 : outputValueIndexes.length;
		if (outputCount > 1){
			for (int i = 0; i < outputCount; i++){
				// The mode is matched against the output value indexes; for indexes {0, 1, 2} and
				// mode 1, the result is the first value of output 1.
				if (mode == outputValueIndexes[i]){
					return ((double[]) indResult[i])[0];
				}
			}
			
			// Only mode -1 is reported as not supported; any other unmatched mode simply yields
			// NaN.
			if (mode == -1)
			{
				CommonHelpers.notSupported();
			}
			return Double.NaN;
		}
		else{
			// A single-output indicator ignores mode and returns its sole value.
			return ((double[]) indResult[0])[0];
		}
	}
}
