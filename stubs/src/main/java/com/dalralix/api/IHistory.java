/* Stand-in for the trading platform's API: only the members this project uses. */
package com.dalralix.api;

import java.util.List;

/**
 * Access to past ticks, bars and orders. Shift 0 is the latest bar; times are milliseconds.
 */
public interface IHistory {

    long getTimeOfLastTick(Instrument instrument) throws JFException;

    ITick getLastTick(Instrument instrument) throws JFException;

    long getStartTimeOfCurrentBar(Instrument instrument, Period period) throws JFException;

    IBar getBar(Instrument instrument, Period period, OfferSide side, int shift) throws JFException;

    List<ITick> getTicks(Instrument instrument, long from, long to) throws JFException;

    List<IBar> getBars(Instrument instrument, Period period, OfferSide side, long from, long to) throws JFException;

    /** Bars between from and to; by default the filter is not applied. */
    default List<IBar> getBars(Instrument instrument, Period period, OfferSide side, Filter filter, long from, long to)
            throws JFException {
        return getBars(instrument, period, side, from, to);
    }

    /** The given numbers of bars before and after the bar starting at time. */
    List<IBar> getBars(Instrument instrument, Period period, OfferSide side, Filter filter, int numberOfCandlesBefore,
            long time, int numberOfCandlesAfter) throws JFException;

    long getBarStart(Period period, long time) throws JFException;

    long getNextBarStart(Period period, long barTime) throws JFException;

    long getPreviousBarStart(Period period, long barTime) throws JFException;

    List<IOrder> getOrdersHistory(Instrument instrument, long from, long to) throws JFException;
}
