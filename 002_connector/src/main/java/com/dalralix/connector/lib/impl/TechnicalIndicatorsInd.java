/*
 * Computes indicator values for indicators by passing every argument unchanged to the inherited
 * calculateIndicatorUniversal, unlike the strategy variant, which queries the platform's indicator
 * service directly.
 */
package com.dalralix.connector.lib.impl;

import com.dalralix.api.Instrument;
import com.dalralix.api.JFException;
import com.dalralix.api.Period;
import com.dalralix.connector.engine.controller.ConnectorController;
import com.dalralix.connector.log.Logger;
import com.dalralix.connector.log.LoggerFactory;

/**
 * This is for indicators
 *
 */
public class TechnicalIndicatorsInd extends TechnicalIndicators 
{
	private static final Logger LOGGER = LoggerFactory.getLogger(TechnicalIndicators.class);

	public TechnicalIndicatorsInd(ConnectorController controller) 
	{
		super(controller);
	}

	protected double calculateIndicator(Instrument symbol, Period period, String indicatorName,
			int applied_price, int shift, Object[] optInputParams, double[] outputViewIndexes, int[] outputValueIndexes,
			int mode) throws JFException
	{
    	// The result, including how mode picks an output, is whatever calculateIndicatorUniversal
    	// returns.
    	return super.calculateIndicatorUniversal(symbol, period, indicatorName,
    			applied_price, shift, optInputParams, outputViewIndexes, outputValueIndexes, mode);
	}
}
