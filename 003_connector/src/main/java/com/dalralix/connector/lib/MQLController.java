/*
 * Abstract base that holds either a strategy context or an indicator context, chosen by which
 * constructor runs, and records that choice in isIndicator. Subclasses supply history, console,
 * bar, instrument, period and indicator access. The concrete methods here build on them:
 * getLastTickTime, print, logProgress and the error handlers all reach the platform through the
 * subclass's getHistory and getConsole. The error handlers set lastError to 2 and then rethrow,
 * stop the strategy or print a warning, and callers read or reset that code through getLastError
 * and setLastError.
 */
package com.dalralix.connector.lib;

import com.dalralix.api.IBar;
import com.dalralix.api.IConsole;
import com.dalralix.api.IContext;
import com.dalralix.api.IHistory;
import com.dalralix.api.Instrument;
import com.dalralix.api.JFException;
import com.dalralix.api.OfferSide;
import com.dalralix.api.Period;
import com.dalralix.api.indicators.IIndicator;
import com.dalralix.api.indicators.IIndicatorContext;
import com.dalralix.converter.lib.helpers.IConst;
import com.dalralix.connector.lib.helpers.JFToolBox;

public abstract class MQLController implements IConst {

	/**
	 * Set only by the strategy constructor and left null on indicator controllers, which is why
	 * onConnectorError checks isIndicator before calling stop.
	 */
	protected IContext strategyContext;
	private IIndicatorContext indicatorContext;
	/**
	 * True only when the indicator-context constructor ran; it guards strategy-only calls such as
	 * stop.
	 */
	protected boolean isIndicator = false;

	/**
	 * Error code written by the handlers below, which always store 2; only setLastError changes it
	 * otherwise.
	 */
	public int lastError;
	private JFToolBox toolbox;
    /**
     * Package-private switch for logProgress; it is false by default, so progress messages are
     * dropped until setLogProgress(true).
     */
    boolean logProgress; 

	public MQLController(IContext strategyContext) {
		isIndicator = false; 
		this.strategyContext = strategyContext;
		toolbox = new JFToolBox(this);
	}
	
	public MQLController(IIndicatorContext indicatorContext){
		isIndicator = true;
		this.indicatorContext = indicatorContext;
		toolbox = new JFToolBox(this);
	}

	public IContext getStrategyContext() {
		return strategyContext;
	}

	public IIndicatorContext getIndicatorContext() {
		return indicatorContext;
	}

	public boolean isIndicatorController() {
		return isIndicator;
	}
	
	//=========================================== ABSTRACT methods
	// Set context
	public abstract void setContext(Object c);
	
	// History methods
	public abstract IHistory getHistory();
	
	// Console methods
	public abstract IConsole getConsole();
		
	// BAR methods
	public abstract IBar getBar(Instrument instrument, int timeframe, OfferSide offerSide, int shift) throws JFException;

	public abstract IBar[] getBars(Instrument instrument, int timeframe, OfferSide offerSide, int shift, int count) throws JFException;

	public abstract IBar getBar(Number shift) throws JFException;

	public abstract IBar[] getBars(Number shift, Number count) throws JFException;

	public abstract IBar[] getBars() throws JFException;

	public abstract IBar getBar() throws JFException;

	public abstract Instrument getInstrument();

	public abstract Instrument getCurrentInstrument(Instrument instrument);

	public abstract Instrument getInstrument(Object instrument);

	public abstract Period getPeriod();

	// Indicator methods
	public abstract IIndicator getIndicator(String code);
	
	/**
	 * Reads the newest tick of the subclass's current instrument through the subclass's history.
	 */
	public long getLastTickTime() throws JFException {
		return getHistory().getLastTick(getInstrument()).getTime();
	}
	
	/**
	 * Marks the error and then rethrows the same exception, so callers still see the failure.
	 */
	public void onCommonError(JFException e) throws JFException {
		lastError = 2;
		throw e;
	}
	
	/**
	 * Prints to the error stream, sets the code and, for strategies only, asks the context to
	 * stop; an indicator controller has no strategy context to stop.
	 */
	public void onConnectorError(Object errorMessage) {
		getConsole().getErr().println(errorMessage);
		lastError = 2;
		if (!isIndicator) strategyContext.stop();
	}
	
	/**
	 * Stores the same code 2 as a real error, so getLastError cannot tell a warning from an error;
	 * the message is wrapped in HTML with a yellow background for the console.
	 */
	public void onConnectorWarning(Object warningMessage) {
		getConsole().getOut().println("<html><font bgcolor=\"yellow\"><b>WARNING: "+warningMessage+"</b></font>");
		lastError = 2;
	}

	public int getLastError() {
		return lastError;
	}
	
	public void setLastError(int error) {
		lastError = error;
	}

	public JFToolBox getUtils() {
	    // Both constructors already create the toolbox, so this rebuild runs only if the field is
	    // null.
	    if (toolbox == null) {
	    	toolbox = new JFToolBox(this);
	    }
	    return toolbox;
	}

	public void print(Object o) {
		getConsole().getOut().println(o);
	}
	
	public void setLogProgress(boolean value) {
		logProgress = value;
	}
	
	public void logProgress(Object o) {
		// Prints only while logProgress is true.
		if (this.logProgress) {
			getConsole().getOut().println(o);
		}
	}

}
