/*
 * Answers MQL5 series queries over CommonTimeseries. SeriesInfoInteger maps a property id to a
 * value, the bar count comes from the controller's on-screen count, and BarsCalculated reports a
 * fixed length.
 */
package com.dalralix.connector.lib.impl.mql5;

import com.dalralix.api.Instrument;
import com.dalralix.api.Period;
import com.dalralix.connector.engine.controller.ConnectorController;
import com.dalralix.connector.lib.impl.CommonTechnicalIndicators;
import com.dalralix.connector.lib.impl.CommonTimeseries;
import com.dalralix.converter.helpers.ref.Reference;
import com.dalralix.converter.lib.interfaces.mql5.IMQL5_Timeseries;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MQL5_Timeseries extends CommonTimeseries implements IMQL5_Timeseries {

    private static final Logger LOGGER = LoggerFactory.getLogger(MQL5_Timeseries.class);

    public MQL5_Timeseries(ConnectorController controller) {
        super(controller);
    }

    /**
     * Only id 0 yields live data. Ids 1-3 and 5 log a warning and give 0, id 4 logs a warning and
     * reports 1, and any other id gives 0 with no warning.
     */
    public long SeriesInfoInteger(Instrument symbol, Period period, int prop_id) {
        long result = 0;
        switch (prop_id) {
            case 0: // SERIES_BARS_COUNT
                result = Bars(symbol, period);
                break;
            case 1: // SERIES_FIRSTDATE
                LOGGER.warn("SeriesInfoInteger SERIES_FIRSTDATE not supported");
                result = 0;
                break;
            case 2: // SERIES_SERVER_FIRSTDATE
                LOGGER.warn("SeriesInfoInteger SERIES_SERVER_FIRSTDATE not supported");
                result = 0;
                break;
            case 3: // SERIES_TERMINAL_FIRSTDATE
                LOGGER.warn("SeriesInfoInteger SERIES_TERMINAL_FIRSTDATE not supported");
                result = 0;
                break;
            case 4: // SERIES_SYNCHRONIZED
                LOGGER.warn("SeriesInfoInteger SERIES_SYNCHRONIZED not supported");
                result = 1;
                break;
            case 5: // SERIES_LASTBAR_DATE
                LOGGER.warn("SeriesInfoInteger SERIES_LASTBAR_DATE not supported");
                result = 0;
                break;
            default: break;
        }

        return result;
    }

    public boolean SeriesInfoInteger(Instrument symbol, Period period, int prop_id, Reference var) {
        // The long is boxed to a Long before it is stored, and true is returned for every prop_id,
        // known or not.
        Object result = SeriesInfoInteger(symbol, period, prop_id);
        var.set(result);
        return true;
    }

    /**
     * symbol and period are not used. For example, with 350 bars on screen, every instrument and
     * period reports 350.
     */
    public int Bars(Instrument symbol, Period period) {
        int result = getController().getBarCountOnScreen();
        // fall back to a fixed count when no bars are on screen
        if(result == 0){
            return 2000;
        }
        return result;
    }

    /**
     * Returns CommonTechnicalIndicators.MAX_IND_CALC_LEN for any handle, without checking it.
     */
    public int BarsCalculated(int indicator_handle) {
        return CommonTechnicalIndicators.MAX_IND_CALC_LEN;
    }

}
