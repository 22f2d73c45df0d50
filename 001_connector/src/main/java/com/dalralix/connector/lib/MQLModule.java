/*
 * Base class for modules that share one MQLController and reach platform services through it.
 * Calls that suit any controller, such as history, console, bars, instrument, period, printing and
 * the error code, forward straight to it. Strategy-only services test whether the controller is an
 * MQLStrategyController and return null otherwise. getIndicatorController and
 * getStrategyController cast without testing.
 */
package com.dalralix.connector.lib;

import com.dalralix.api.IAccount;
import com.dalralix.api.IBar;
import com.dalralix.api.IChart;
import com.dalralix.api.IConsole;
import com.dalralix.api.IContext;
import com.dalralix.api.IEngine;
import com.dalralix.api.IHistory;
import com.dalralix.api.IIndicators;
import com.dalralix.api.IUserInterface;
import com.dalralix.api.Instrument;
import com.dalralix.api.JFException;
import com.dalralix.api.OfferSide;
import com.dalralix.api.Period;
import com.dalralix.api.indicators.IIndicatorContext;
import com.dalralix.connector.controller.MQLController;
import com.dalralix.connector.controller.MQLIndicatorController;
import com.dalralix.connector.controller.MQLStrategyController;
import com.dalralix.converter.lib.helpers.IConst;
import com.dalralix.connector.lib.helpers.JFToolBox;

public abstract class MQLModule implements IConst {
	/**
	 * Set once by the constructor; if it is null, the forwarding methods throw
	 * NullPointerException while the instanceof-guarded getters return null.
	 */
	private MQLController controller;

	public MQLModule(MQLController controller) {
		this.controller = controller;
	}
	
	protected IContext getStrategyContext() {
		return controller.getStrategyContext();
	}

	protected IIndicatorContext getIndicatorContext() {
		return controller.getIndicatorContext();
	}
	
	public MQLController getController() {
		return controller;
	}
	
	public MQLIndicatorController getIndicatorController() {
		// The cast is unchecked, so a non-null controller of another kind makes this throw
		// ClassCastException.
		return (MQLIndicatorController)controller;
	}
	
	public MQLStrategyController getStrategyController() {
		return (MQLStrategyController)controller;
	}

	protected IHistory getHistory() {
		return controller.getHistory();
	}

	protected IConsole getConsole() {
		return controller.getConsole();
	}
	
	protected void setContext(Object context) {
		controller.setContext(context);
	}

	protected IEngine getEngine() {
		// Under an indicator controller this and the other guarded getters below return null
		// rather than throwing, so callers must handle null.
		return controller instanceof MQLStrategyController ? ((MQLStrategyController)controller).getEngine() : null;
	}

	protected IAccount getAccount() {
		return controller instanceof MQLStrategyController ? ((MQLStrategyController)controller).getAccount() : null;
	}

	protected IIndicators getIndicators() {
		return controller instanceof MQLStrategyController ? ((MQLStrategyController)controller).getIndicators() : null;
	}

	protected IUserInterface getUserInterface() {
		return controller instanceof MQLStrategyController ? ((MQLStrategyController)controller).getUserInterface() : null;
	}

	protected IChart getChart() {
		return controller instanceof MQLStrategyController ? ((MQLStrategyController)controller).getChart() : null;
	}
	
	protected IChart getChart(Instrument instrument) {
		// Asks the strategy context for the chart of the given instrument, not the module's
		// current chart.
		return controller instanceof MQLStrategyController ? ((MQLStrategyController)controller).getContext().getChart(instrument) : null;
	}

	protected IContext getContext() {
		return controller instanceof MQLStrategyController ? ((MQLStrategyController)controller).getContext() : null;
	}

	protected IBar getBar(Instrument symbol, int timeFrame, OfferSide side, int shift) throws JFException {
		// Shift and the timeframe number pass through unchanged; their meaning and valid range are
		// decided by the controller.
		return controller.getBar(symbol, timeFrame, side, shift);
	}

	protected IBar[] getBars(Instrument symbol, int timeFrame, OfferSide side, int startShift, int count) throws JFException {
		return controller.getBars(symbol, timeFrame, side, startShift, count);
	}

	protected void stopStrategy() {
	}

	protected Period selectPeriod(int mqlPeriod) {
		// Converts an MQL timeframe number through the strategy controller; under any other
		// controller the result is null.
		return controller instanceof MQLStrategyController ? ((MQLStrategyController)controller).getJForexPeriod(mqlPeriod) : null;
	}

	public JFToolBox getUtils() {
		return controller.getUtils();
	}

	public void print(Object message) {
		controller.print(message);
	}

	protected Instrument getInstrument() {
		return controller.getInstrument();
	}
	
	protected Instrument getCurrentInstrument(Instrument instrument) {
		return controller.getCurrentInstrument(instrument);
	}

	protected Instrument getInstrument(Object symbol) {
		return controller.getInstrument(symbol);
	}

	protected Period getPeriod() {
		return controller.getPeriod();
	}

	protected long getLastTickTime() throws JFException {
		return controller.getLastTickTime();
	}

	protected void onConnectorError(Object error) {
		controller.onConnectorError(error);
	}

	/**
	 * The error code is held by the controller, so every module sharing that controller reads and
	 * overwrites the same value.
	 */
	public int getLastError() {
		return controller.getLastError();
	}

	public void setLastError(int errorCode) {
		controller.setLastError(errorCode);
	}
}
