/*
 * Serves the same bar, instrument and period requests for a strategy by querying the strategy
 * context's history, and exposes the context's engine, account, indicators, user interface and
 * charts. The instrument, period and chart come from setDefaultInstrument, setDefaultPeriod and
 * setDefaultChart, so those setters must run before bars are requested. A chart's selected period
 * overrides the default period when that period is at least one minute. Shifted bar requests go
 * through getInputs, which loads bars anchored at the bar holding the last tick. Requests that
 * name an instrument and a timeframe query history one bar at a time.
 */
package com.dalralix.connector.lib;

import com.dalralix.api.Filter;
import com.dalralix.api.IAccount;
import com.dalralix.api.IBar;
import com.dalralix.api.IChart;
import com.dalralix.api.IConsole;
import com.dalralix.api.IContext;
import com.dalralix.api.IEngine;
import com.dalralix.api.IHistory;
import com.dalralix.api.IIndicators;
import com.dalralix.api.IOrder;
import com.dalralix.api.IUserInterface;
import com.dalralix.api.Instrument;
import com.dalralix.api.JFException;
import com.dalralix.api.OfferSide;
import com.dalralix.api.Period;
import com.dalralix.api.indicators.IIndicator;
import com.dalralix.converter.lib.helpers.CommonHelpers;
import com.dalralix.converter.lib.helpers.IConst;

import java.util.List;

public class MQLStrategyController extends MQLController implements IConst {

	/**
	 * Null until setDefaultInstrument is called; getInstrument returns it unchanged, and getInputs
	 * needs it set.
	 */
	private Instrument defaultIntrument;
	private Period defaultPeriod;
	private IChart defaultChart;
	
	/**
	 * Held for callers through the getter and setter; this class never fills it.
	 */
	private List<IOrder> closedOrders;
	
	/**
	 * Changed only by addTick.
	 */
	private int tickCounter = 0;

	/**
	 * MQL strategy controller constructor
	 * @param c strategy context
	 */
	public MQLStrategyController(IContext c) {
		super(c);
		strategyContext = c;
	}
	
	@Override
	public void setContext(Object c) {
		strategyContext = (IContext)c;
	}
	
	public void setDefaultInstrument(Instrument instrument) {
		defaultIntrument = instrument;
	}
	
	public void setDefaultPeriod(Period period) {
		defaultPeriod = period;
	}
	
	@Override
	public IHistory getHistory() {
		return getStrategyContext().getHistory();
	}

	@Override
	public IConsole getConsole() {
		return getStrategyContext().getConsole();
	}
	
	public IEngine getEngine() {
		return getStrategyContext().getEngine();
	}

	public IAccount getAccount() {
		return getStrategyContext().getAccount();
	}
	 
	public IIndicators getIndicators() {
		return getStrategyContext().getIndicators();
	}

	public IUserInterface getUserInterface() {
		return getStrategyContext().getUserInterface();
	}

	public void setDefaultChart(IChart chart) {
		defaultChart = chart;
	}

	public IChart getDefaultChart() {
		return defaultChart;
	}

	public IChart getChart() {
		// A chart set through setDefaultChart takes precedence; otherwise the context's chart for
		// the default instrument is used.
		IChart chart = (defaultChart == null)?getStrategyContext().getChart(getInstrument()):defaultChart;
		return chart;
	}
	
	public IChart getChart(Instrument instrument) {
		return getStrategyContext().getChart(instrument);
	}

	public IContext getContext() {
		return getStrategyContext();
	}

	@Override
	public IBar getBar(Instrument instrument, int timeframe, OfferSide offerSide, int shift) throws JFException {
		IBar bar = null;
		// A negative shift is replaced by 0 after a warning, which also sets lastError to 2.
		if (shift < 0) {
			onConnectorWarning("Parameter 'shift' is < 0 ["+shift+"]");
			shift = 0;
		}
		// Timeframe 0 selects this controller's period; any other value is converted.
		bar = getHistory().getBar(instrument, selectPeriod(timeframe), offerSide, shift);
		return bar;
	}

	@Override
	public IBar[] getBars(Instrument instrument, int timeframe, OfferSide offerSide, int shift, int count) throws JFException {
		// Each bar is fetched separately, so bars[i] is the history bar at shift + i.
		IBar[] bars = new IBar[count];
		for (int i=0;i<count;i++) {
			IBar bar = getHistory().getBar(instrument, selectPeriod(timeframe), offerSide, i+shift);
			bars[i] = bar;
		}
		return bars;
	}

	@Override
	public IBar getBar(Number shift) throws JFException {
		// Requests shift + 1 bars and counts back from the newest; for shift 4 it loads 5 bars.
		IBar[] inputs = getInputs(shift.intValue()+1);
		// Index 0 of what getInputs returns lies furthest from shift 0; for 5 bars and shift 4 the
		// index is 5 - 1 - 4 = 0.
		return inputs[inputs.length - 1 - shift.intValue()];
	}

	@Override
	public IBar[] getBars(Number shift, Number count) throws JFException {
		if (count.intValue() < 0) throw new JFException("Bars count < 0");
		IBar[] bars = new IBar[count.intValue()];
		try {
			// Unlike getBar(shift), the copy starts at index shift from the front of the loaded
			// array; for example, shift 2 and count 3 load 5 bars and copy indices 2 to 4.
			System.arraycopy(getInputs(count.intValue() + shift.intValue()), shift.intValue(), bars, 0, count.intValue());
		} catch(Exception e){
			getConsole().getErr().println("start = "+shift+" count = "+count+" error = "+e);
			throw new JFException("Bars not available: start = "+shift+" count = "+count+" ("+e+")");
		}
		return bars;
	}

	@Override
	public IBar[] getBars() throws JFException {
		// Always loads 100 bars of the default instrument and period.
		return getInputs(100);
	}

	@Override
	public IBar getBar() throws JFException {
		// Loads a single bar and returns it.
		return getInputs(1)[0];
	}
	
	public IBar[] getInputs(int count) throws JFException {
		// Anchors the request at the start of the bar that holds the last tick of the default
		// instrument. The offer side is always bid and no filter is applied.
		long lastTickTime = getHistory().getLastTick(getInstrument()).getTime();
		long bar_start_time = getHistory().getBarStart(getPeriod(), lastTickTime);
		List<IBar> bars = 
		getHistory().getBars(getInstrument(), getPeriod(), OfferSide.BID, Filter.NO_FILTER, count, bar_start_time, 0);

		// The array length follows the returned list, not count, which is why getBar(shift)
		// indexes from inputs.length.
		return bars.toArray(new IBar[bars.size()]);
	}
	
	public void stopStrategy() {
	}
	
	public Period selectPeriod(int timeframe) {
		// Timeframe 0 means the current period from getPeriod; any other value goes through
		// CommonHelpers.convertPeriod.
		if (timeframe == 0) {
			return getPeriod();
		}
		return CommonHelpers.convertPeriod(timeframe);
	}
	
	//------------------------------------------------------------- 
	// Instrument methods
	//------------------------------------------------------------- 
	@Override
	public Instrument getInstrument() {
		// Returns only the value from setDefaultInstrument, with no fallback like the indicator
		// controller's EURUSD.
		return defaultIntrument;
	}

	@Override
	public Instrument getCurrentInstrument(Instrument instrument) {
		return instrument == null ? getInstrument() : instrument; 
	}
	
	@Override
	public Instrument getInstrument(Object symbol) {
		Instrument instrument = symbol == null ? getInstrument() : Instrument.fromString(symbol.toString());
		return instrument;
	}
	//------------------------------------------------------------- 
	
	//------------------------------------------------------------- 
	// Period methods
	//------------------------------------------------------------- 
	@Override
	public Period getPeriod() {
		// A default chart whose selected period is one minute or longer overrides defaultPeriod;
		// shorter chart periods fall back to defaultPeriod.
		if (getDefaultChart() != null && getDefaultChart().getSelectedPeriod().getInterval() >= Period.ONE_MIN.getInterval()) {
			return getDefaultChart().getSelectedPeriod();
		}
		return defaultPeriod;
	}
	//------------------------------------------------------------- 

	
	@Override
	public IIndicator getIndicator(String code) {
		// Looks the code up in the context's indicator service.
		return strategyContext.getIndicators().getIndicator(code);
	}
	
	public List<IOrder> getClosedOrders() {
		return closedOrders;
	}

	public void setClosedOrders(List<IOrder> closedOrders) {
		this.closedOrders = closedOrders;
	}
	
	public void addTick() {
		tickCounter++;
	}
	
	public int getTickCount() {
		return tickCounter;
	}

}
