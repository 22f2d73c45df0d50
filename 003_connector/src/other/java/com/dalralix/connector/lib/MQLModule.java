/*
 * Base for modules that reach the platform only through a shared MQLController. It forwards
 * history, console, bar, instrument, period, error and print calls to that controller.
 * Strategy-only services (engine, account, indicators, user interface, charts, context and period
 * selection) are returned only when the controller is an MQLStrategyController, and are null
 * otherwise. The typed controller getters cast without a check. Error state lives in the
 * controller, so every module that shares one controller reads and writes the same lastError.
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
import com.dalralix.connector.lib.helpers.IConst;
import com.dalralix.connector.lib.helpers.JFToolBox;

public abstract class MQLModule implements IConst {

    /**
     * Set once in the constructor; every method below dereferences it.
     */
    private MQLController controller;
    
    public MQLModule(MQLController controller) {
    	this.controller = controller;
    }
    
    // Get strategy context
    protected IContext getStrategyContext() {
    	return controller.getStrategyContext();
    }
    
    // Get indicator context
    protected IIndicatorContext getIndicatorContext() {
    	return controller.getIndicatorContext();
    }
    
    // Get Controller
    public MQLController getController() {
    	return controller;
    }
    
    // Get Indicator Controller
    public MQLIndicatorController getIndicatorController() {
    	// Unchecked cast, which throws ClassCastException if the module runs under a strategy
    	// controller.
    	return (MQLIndicatorController)controller;
    }
    
      // Get Strategy Controller
    public MQLStrategyController getStrategyController() {
    	// Unchecked cast, which throws ClassCastException if the module runs under an indicator
    	// controller.
    	return (MQLStrategyController)controller;
    }
      
    // Get history
    protected IHistory getHistory() {
    	return controller.getHistory();
    }

    // Get console
    protected IConsole getConsole() {
    	return controller.getConsole();
    }
    
    // Set context
    protected void setContext(Object c) {
    	// Replaces the controller's context, which affects every module sharing that controller.
    	controller.setContext(c);
    }

    // Get engine
    protected IEngine getEngine() {
    	// An indicator controller gets null here.
    	return (controller instanceof MQLStrategyController)?((MQLStrategyController)controller).getEngine():null;
    }

    // Get account
    protected IAccount getAccount() {
    	return (controller instanceof MQLStrategyController)?((MQLStrategyController)controller).getAccount():null;
    }
	
    // Get indicators
    protected IIndicators getIndicators() {
    	return (controller instanceof MQLStrategyController)?((MQLStrategyController)controller).getIndicators():null;
    }
	
    // Get UI instance
    protected IUserInterface getUserInterface() {
    	return (controller instanceof MQLStrategyController)?((MQLStrategyController)controller).getUserInterface():null;
    }

    // Get chart
    protected IChart getChart() {
    	return (controller instanceof MQLStrategyController)?((MQLStrategyController)controller).getChart():null;
    }
    
    // Get chart
    protected IChart getChart(Instrument instrument) {
    	return (controller instanceof MQLStrategyController)?((MQLStrategyController)controller).getChart(instrument):null;
    }
    
    // Get context
    protected IContext getContext() {
    	// Null for indicator controllers, even though they hold an indicator context;
    	// getIndicatorContext serves that case.
    	return (controller instanceof MQLStrategyController)?((MQLStrategyController)controller).getContext():null;
    }
    
    // Get Bar
    protected IBar getBar(Instrument instrument, int timeframe, OfferSide offerSide, int shift) throws JFException {
    	// Under an indicator controller the instrument, timeframe and offer side are ignored, and
    	// the input series is read at the shift.
    	return controller.getBar(instrument, timeframe, offerSide, shift);
    }
    
    // Get Bars
    protected IBar[] getBars(Instrument instrument, int timeframe, OfferSide offerSide, int shift, int count) throws JFException {
    	return controller.getBars(instrument, timeframe, offerSide, shift, count);
    }
    
    /**
     * Does nothing and does not call the controller's stopStrategy.
     */
    protected void stopStrategy() {
    }

    protected Period selectPeriod(int timeframe) {
    	// Null for indicator controllers, although MQLIndicatorController has its own
    	// selectPeriod.
    	return (controller instanceof MQLStrategyController)?((MQLStrategyController)controller).selectPeriod(timeframe):null;
    }
    
    // Utils
    public JFToolBox getUtils() {
    	return controller.getUtils();
    }

    // Instrument methods
    protected Instrument getInstrument() {
    	return controller.getInstrument();
    }

    protected Instrument getCurrentInstrument(Instrument instrument) {
    	return controller.getCurrentInstrument(instrument);
    }

    protected Instrument getInstrument(Object instrument) {
    	return controller.getInstrument(instrument);
    }
    
    // Period method
    protected Period getPeriod() {
    	return controller.getPeriod();
    }
    
    /**
     * Delegates to the controller, so under an indicator controller the EURUSD fallback and its
     * warning apply.
     */
    protected long getLastTickTime() throws JFException {
    	return controller.getLastTickTime();
    }

    /**
     * Always ends by rethrowing e after lastError is set to 2.
     */
    protected void onCommonError(JFException e) throws JFException {
    	controller.onCommonError(e);
    }
    
    protected void onConnectorError(Object errorMessage) {
    	// Under a strategy controller this also stops the strategy.
    	controller.onConnectorError(errorMessage);
    }    
    
    public int getLastError() {
    	return controller.getLastError();
    }
    
    public void setLastError(int error) {
    	controller.setLastError(error);
    }
    
    public void print(Object o) {
    	controller.print(o);
    }
    
}
