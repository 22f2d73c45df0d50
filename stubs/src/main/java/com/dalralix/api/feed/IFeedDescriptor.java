/* Stand-in for the trading platform's API: only the members this project uses. */
package com.dalralix.api.feed;

import com.dalralix.api.Filter;
import com.dalralix.api.Instrument;
import com.dalralix.api.OfferSide;
import com.dalralix.api.Period;

/**
 * Describes a data feed: which bars of which instrument.
 */
public interface IFeedDescriptor {

    Instrument getInstrument();

    Period getPeriod();

    OfferSide getOfferSide();

    Filter getFilter();
}
