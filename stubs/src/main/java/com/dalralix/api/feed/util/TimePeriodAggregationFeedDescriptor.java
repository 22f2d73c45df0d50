/* Stand-in for the trading platform's API: only the members this project uses. */
package com.dalralix.api.feed.util;

import com.dalralix.api.Filter;
import com.dalralix.api.Instrument;
import com.dalralix.api.OfferSide;
import com.dalralix.api.Period;
import com.dalralix.api.feed.IFeedDescriptor;

/**
 * A feed of time bars of one instrument, period and side, with no bars filtered out.
 */
public class TimePeriodAggregationFeedDescriptor implements IFeedDescriptor {

    private final Instrument instrument;
    private final Period period;
    private final OfferSide offerSide;

    public TimePeriodAggregationFeedDescriptor(Instrument instrument, Period period, OfferSide offerSide) {
        this.instrument = instrument;
        this.period = period;
        this.offerSide = offerSide;
    }

    @Override
    public Instrument getInstrument() {
        return instrument;
    }

    @Override
    public Period getPeriod() {
        return period;
    }

    @Override
    public OfferSide getOfferSide() {
        return offerSide;
    }

    @Override
    public Filter getFilter() {
        return Filter.NO_FILTER;
    }

    @Override
    public String toString() {
        return instrument + " " + period + " " + offerSide;
    }
}
