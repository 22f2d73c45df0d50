/* Stand-in for the trading platform's API: only the members this project uses. */
package com.dalralix.api;

import com.dalralix.api.indicators.IIndicator;

/**
 * The platform's technical indicators, called by name.
 */
public interface IIndicators {

    /** Price of a bar an indicator is calculated on. */
    enum AppliedPrice {
        CLOSE,
        OPEN,
        HIGH,
        LOW,
        MEDIAN_PRICE,
        TYPICAL_PRICE,
        WEIGHTED_CLOSE,
        TIMESTAMP,
        VOLUME
    }

    /**
     * Moving average type. The ordinal is passed to the indicators as the MA type input, so the
     * order follows ta-lib's MA types.
     */
    enum MaType {
        SMA,
        EMA,
        WMA,
        DEMA,
        TEMA,
        TRIMA,
        KAMA,
        MAMA,
        T3
    }

    /** A new instance of the indicator with the given name, or null. */
    IIndicator getIndicator(String name);

    /**
     * Calculates the named indicator on the given number of bars before and after the bar at time
     * and returns one double[] of values per output.
     */
    Object[] calculateIndicator(Instrument instrument, Period period, OfferSide[] side, String functionName,
            AppliedPrice[] inputTypes, Object[] optParams, Filter filter, int numberOfCandlesBefore, long time,
            int numberOfCandlesAfter) throws JFException;
}
