/*
 * Adds the MQL5 series queries. SeriesInfoInteger gets the bar count from Bars and gives fixed
 * values with a warning for the other known properties; its Reference overload stores that value
 * and reports true. Bars falls back to 2000 when the screen shows no bars, and BarsCalculated
 * returns the technical indicators' maximum calculation length whatever handle is given.
 */
package com.dalralix.connector.library.modules.timeseries;

import com.dalralix.api.Instrument;
import com.dalralix.api.Period;
import com.dalralix.connector.engine.controller.ConnectorController;
import com.dalralix.connector.library.modules.technical.indicators.AbstractTechnicalIndicators;
import com.dalralix.converter.helpers.ref.Reference;
import com.dalralix.converter.lib.interfaces.mql5.IMql5Timeseries;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Mql5Timeseries extends AbstractTimeseries implements IMql5Timeseries {

	private static final Logger LOGGER = LoggerFactory.getLogger(Mql5Timeseries.class);

	public Mql5Timeseries(ConnectorController controller) {
		super(controller);
	}

	@Override
	public long SeriesInfoInteger(Instrument symbol, Period period, int prop_id) {
		long result = 0;

		// A prop_id outside 0 to 5 matches no case and returns 0, with no warning.
		switch (prop_id) {
			case 0 : // SERIES_BARS_COUNT
				result = Bars(symbol, period);
				break;

			case 1 : // SERIES_FIRSTDATE
				LOGGER.warn("SeriesInfoInteger SERIES_FIRSTDATE not supported");
				result = 0;
				break;

			case 2 : // SERIES_SERVER_FIRSTDATE
				LOGGER.warn("SeriesInfoInteger SERIES_SERVER_FIRSTDATE not supported");
				result = 0;
				break;

			case 3 : // SERIES_TERMINAL_FIRSTDATE
				LOGGER.warn("SeriesInfoInteger SERIES_TERMINAL_FIRSTDATE not supported");
				result = 0;
				break;

			case 4 : // SERIES_SYNCHRONIZED
				LOGGER.warn("SeriesInfoInteger SERIES_SYNCHRONIZED not supported");
				// SERIES_SYNCHRONIZED is the only unsupported property answered with 1 rather than
				// 0.
				result = 1;
				break;

			case 5 : // SERIES_LASTBAR_DATE
				LOGGER.warn("SeriesInfoInteger SERIES_LASTBAR_DATE not supported");
				result = 0;
				break;
		}

		return result;
	}

	@Override
	public boolean SeriesInfoInteger(Instrument symbol, Period period, int prop_id, Reference var) {
		// The long result is boxed to a Long before being stored in var; true is returned even for
		// an unknown prop_id.
		Object result = SeriesInfoInteger(symbol, period, prop_id);

		var.set(result);

		return true;
	}

	@Override
	public int Bars(Instrument symbol, Period period) {
		int result = getController().getBarCountOnScreen();

		// A count of 0 is replaced by 2000, so Bars never reports zero bars.
		if (result == 0) {
			return 2000;
		}
		return result;
	}

	@Override
	public int BarsCalculated(int indicator_handle) {
		return AbstractTechnicalIndicators.MAX_IND_CALC_LEN;
	}
}
