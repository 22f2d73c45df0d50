/*
 * Supplies an indicator context for tests. It holds the instrument, period and offer side, and
 * owns a console on the standard streams and a MockHistory built once from the given window.
 */
package com.dalralix.connector.lib.helpers;

import com.dalralix.api.IConsole;
import com.dalralix.api.IHistory;
import com.dalralix.api.Instrument;
import com.dalralix.api.OfferSide;
import com.dalralix.api.Period;
import com.dalralix.api.indicators.IIndicatorContext;
import com.dalralix.api.indicators.IIndicatorsProvider;

public class MockIndicatorContext implements IIndicatorContext {

	IConsole console;
	IIndicatorsProvider indicatorsProvider;
	Instrument instrument = Instrument.EURUSD;
	/**
	 * The only constructor overwrites these defaults, so callers never see them.
	 */
	Period period = Period.ONE_MIN;
	OfferSide offerSide = OfferSide.BID;
	IHistory history;
	
	public MockIndicatorContext(Instrument instrument, Period period, OfferSide offerSide, long histStartTime, long histEndTime) {
		super();
		this.instrument = instrument;
		this.period = period;
		this.offerSide = offerSide;
		this.history = new MockHistory(histStartTime, histEndTime);
		console = new MockConsole();
	}

	@Override
	public IConsole getConsole() {
		return console;
	}

	@Override
	public IIndicatorsProvider getIndicatorsProvider() {
		return indicatorsProvider;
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
	public IHistory getHistory() {
		return history;
	}
	
	public void setInstrument(Instrument instrument) {
		this.instrument = instrument;
	}

	/**
	 * Changing the period here does not regenerate history; MockHistory keeps bars only for its
	 * three fixed periods, whatever this value is.
	 */
	public void setPeriod(Period period) {
		this.period = period;
	}

	public void setOfferSide(OfferSide offerSide) {
		this.offerSide = offerSide;
	}

}
