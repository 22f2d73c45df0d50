/* Stand-in for the trading platform's API: only the members this project uses. */
package com.dalralix.api.indicators;

import com.dalralix.api.Instrument;
import com.dalralix.api.OfferSide;
import com.dalralix.api.Period;

/**
 * An input of an indicator. Instrument, period and side are set where the input is not taken from
 * the chart the indicator runs on.
 */
public class InputParameterInfo {

    /** What the input array holds: doubles, price arrays or bars. */
    public enum Type {
        DOUBLE,
        PRICE,
        BAR
    }

    private final String name;
    private final Type type;
    private Instrument instrument;
    private Period period;
    private OfferSide offerSide;

    public InputParameterInfo(String name, Type type) {
        this.name = name;
        this.type = type;
    }

    public Type getType() {
        return type;
    }

    public void setInstrument(Instrument instrument) {
        this.instrument = instrument;
    }

    public void setPeriod(Period period) {
        this.period = period;
    }

    public void setOfferSide(OfferSide offerSide) {
        this.offerSide = offerSide;
    }
}
