/*
 * Serves bar, instrument and period requests for an indicator from the input bar arrays handed in
 * at construction. When more bars are needed than the inputs hold, it falls back to the indicator
 * context's history. The bar methods read only the first input series, inputs[0], and index it
 * directly from position 0. Requests that name an instrument, timeframe or offer side ignore those
 * arguments and use the same series. The constructor's context is stored both in the base class
 * and in this class's own field; setContext replaces only its own copy, which the history,
 * console, instrument and indicator lookups use.
 */
package com.dalralix.connector.lib;

import com.dalralix.api.IBar;
import com.dalralix.api.IConsole;
import com.dalralix.api.IHistory;
import com.dalralix.api.Instrument;
import com.dalralix.api.JFException;
import com.dalralix.api.OfferSide;
import com.dalralix.api.Period;
import com.dalralix.api.indicators.IIndicator;
import com.dalralix.api.indicators.IIndicatorContext;
import com.dalralix.converter.lib.helpers.CommonHelpers;
import com.dalralix.converter.lib.helpers.IConst;
import com.dalralix.connector.lib.helpers.NullIBar;

public class MQLIndicatorController extends MQLController implements IConst {

	/**
	 * Separate from the base class's private field of the same name; after setContext,
	 * getIndicatorContext on the base still returns the constructor's context while getContext
	 * returns the new one.
	 */
	private IIndicatorContext indicatorContext;
	/**
	 * Input series from the platform; the bar methods read only row 0.
	 */
	private IBar[][] inputs;
	/**
	 * Bounds set and read by callers through the synchronized accessors below; no other method in
	 * this class reads them.
	 */
	private int startIndex = 0;
	private int endIndex = 0;

	/**
	 * MQL indicator controller constructor
	 * @param c indicator context
	 * @param inputs indicator input bars
	 */
	public MQLIndicatorController(IIndicatorContext c, IBar[][] inputs) {
		super(c);
		indicatorContext = c;
		this.inputs = inputs;
	}
	
	@Override
	public void setContext(Object c) {
		indicatorContext = (IIndicatorContext)c;
	}
	
	public IIndicatorContext getContext() {
		return indicatorContext;
	}

	public IBar[][] getIndicatorInputs() {
		return inputs;
	}
	
	@Override
	public boolean isIndicatorController() {
		return true;
	}

	//------------------------------------------------------------- 
	// History methods
	//------------------------------------------------------------- 
	@Override
	public IHistory getHistory() {
		return getContext().getHistory();
	}
	
	//------------------------------------------------------------- 
	// Console methods
	//------------------------------------------------------------- 
	@Override
	public IConsole getConsole() {
		return getContext().getConsole();
	}

	//------------------------------------------------------------- 
	// BAR methods
	//------------------------------------------------------------- 
	@Override
	public IBar getBar(Instrument instrument, int timeframe, OfferSide offerSide, int shift) throws JFException {
		// The instrument, timeframe and offer side are ignored, and the bar comes from the input
		// series at the given shift.
		return getBar(shift);
	}

	@Override
	public IBar[] getBars(Instrument instrument, int timeframe, OfferSide offerSide, int shift, int count) throws JFException {
		// As with getBar, only shift and count are used.
		return getBars(shift, count);
	}

	@Override
	public IBar[] getBars(Number shift, Number count) throws JFException {
		// A negative count is refused before the array is sized.
		if (count.intValue() < 0) throw new JFException("Bars count < 0");
		IBar[] bars = new IBar[count.intValue()];
		try {
			// Asks for shift + count bars so the copy window fits, then copies count bars starting
			// at shift; for example, shift 2 and count 3 request 5 bars and copy indices 2 to 4.
			System.arraycopy(getInputs(count.intValue() + shift.intValue()), shift.intValue(), bars, 0, count.intValue());
		} catch(Exception e){
			// Any failure, including an out-of-bounds copy, is logged and rethrown as JFException.
			getConsole().getErr().println("start = "+shift+" count = "+count+" error = "+e);
			throw new JFException("Cannot read "+count+" bars from shift "+shift+": "+e);
		}
		return bars;
	}

	@Override
	public IBar[] getBars() throws JFException {
		// Returns the live first input array rather than a copy, so writes by callers change the
		// inputs.
		return inputs[0];
	}

	@Override
	public IBar getBar() throws JFException {
		// Throws if inputs is null or the first series is empty, because unlike getBar(shift) this
		// method has no NullIBar fallback.
		return inputs[0][0];
	}

	@Override
	public IBar getBar(Number shift) throws JFException {
		IBar bar = null;
		// Negative shifts are clamped to 0 before the range check.
		if (shift.intValue() < 0) shift = 0;
		// Missing inputs or a shift past the end yield a NullIBar instead of an exception; with 10
		// inputs, shift 10 gives a NullIBar.
		if (inputs == null || inputs.length == 0 || inputs[0] == null || shift.intValue() < 0 || shift.intValue() >= inputs[0].length) {
			bar = new NullIBar();
		}
		else {
			// Here shift is below inputs[0].length, so getInputs(shift + 1) always returns
			// inputs[0] itself and no history load happens.
			bar = getInputs(shift.intValue() + 1)[shift.intValue()];
		}
		return bar;
	}
	//------------------------------------------------------------- 
	
	public IBar[] getInputs(int count) throws JFException {
		// When the inputs already hold count bars they are returned as they are; otherwise the
		// toolbox builds a longer array from the context's instrument, period, offer side and
		// history. A null inputs array or a null first series throws NullPointerException here.
		if (count <= inputs[0].length) {
			return inputs[0];
		}
		return getUtils().getBarInputArray(inputs[0], count, indicatorContext.getInstrument(), indicatorContext.getPeriod(), indicatorContext.getOfferSide(), indicatorContext.getHistory());
	}
	
	public void stopStrategy() {
	}
	
	public Period selectPeriod(int timeframe) {
		// Timeframe 0 means the indicator's own period; any other value goes through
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
		if (getContext().getInstrument() != null) {
			return getContext().getInstrument();
		}
		// The fallback to EURUSD also sets lastError to 2, through the warning.
		onConnectorWarning("selected Instrument is null, take: EURUSD");
		return Instrument.EURUSD;
	}

	@Override
	public Instrument getCurrentInstrument(Instrument instrument) {
		return instrument == null ? getInstrument() : instrument; 
	}
	
	@Override
	public Instrument getInstrument(Object symbol) {
		// A null symbol means the current instrument; otherwise the symbol's string form is parsed
		// by Instrument.fromString.
		Instrument instrument = symbol == null ? getInstrument() : Instrument.fromString(symbol.toString());
		return instrument;
	}
	//------------------------------------------------------------- 
	
	//------------------------------------------------------------- 
	// Period methods
	//------------------------------------------------------------- 
	@Override
	public Period getPeriod() {
		// Reads this class's own context field, so the result follows the latest setContext.
		return indicatorContext.getPeriod();
	}
	//------------------------------------------------------------- 

	
	@Override
	public IIndicator getIndicator(String code) {
		return indicatorContext.getIndicatorsProvider().getIndicator(code);
	}
	
	@Override
	public long getLastTickTime() throws JFException {
		// Goes through the getInstrument above, so a null context instrument falls back to EURUSD
		// and sets the warning code.
		return getHistory().getLastTick(getInstrument()).getTime();
	}

	public synchronized int getStartIndex() {
		return startIndex;
	}

	public synchronized void setStartIndex(int startIndex) {
		this.startIndex = startIndex;
	}

	public synchronized int getEndIndex() {
		return endIndex;
	}

	public synchronized void setEndIndex(int endIndex) {
		this.endIndex = endIndex;
	}

}
