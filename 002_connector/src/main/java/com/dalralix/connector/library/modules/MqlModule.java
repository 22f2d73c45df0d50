/*
 * Base class for modules that use the connector's services. It keeps the single
 * ConnectorController passed to its constructor and exposes it through protected accessors, most
 * of which forward straight to it. Several accessors depend on the controller's kind. Engine,
 * indicators, user interface, chart and period selection return null unless it is a
 * StrategyController. The output manager returns null unless it is an IndicatorController.
 * Implementing IMql5Const lets subclasses use its constants unqualified.
 */
package com.dalralix.connector.library.modules;

import com.dalralix.api.IAccount;
import com.dalralix.api.IChart;
import com.dalralix.api.IConsole;
import com.dalralix.api.IContext;
import com.dalralix.api.IDataService;
import com.dalralix.api.IEngine;
import com.dalralix.api.IHistory;
import com.dalralix.api.IIndicators;
import com.dalralix.api.IUserInterface;
import com.dalralix.api.Instrument;
import com.dalralix.api.JFException;
import com.dalralix.api.OfferSide;
import com.dalralix.api.Period;
import com.dalralix.api.indicators.IIndicatorContext;
import com.dalralix.connector.engine.MQL4Connector;
import com.dalralix.connector.engine.controller.ConnectorController;
import com.dalralix.connector.engine.controller.IndicatorController;
import com.dalralix.connector.engine.controller.StrategyController;
import com.dalralix.connector.engine.data.AbstractDataManager;
import com.dalralix.connector.engine.helper.MoneyHelper;
import com.dalralix.connector.engine.helper.OutputManager;
import com.dalralix.converter.lib.helpers.mql5.IMql5Const;

public abstract class MqlModule implements IMql5Const {
	/**
	 * Set only in the constructor; since nearly every accessor calls through it, a null controller
	 * makes them throw NullPointerException.
	 */
	private ConnectorController	controller;
	
	public MqlModule(ConnectorController controller) {
		this.controller = controller;
	}
		
	protected IContext getStrategyContext(){
		return controller.getStrategyContext();
	}
	
	protected IIndicatorContext getIndicatorContext() {
		return controller.getIndicatorContext();
	}
	
	protected MQL4Connector getConnectorInstance() {
		return controller.getConnectorInstance();
	}
	
	protected ConnectorController getController() {
		return this.controller;
	}
	
	protected AbstractDataManager getDataManager() {
		return controller.getDataManager();
	}
	
	protected OutputManager getOutputManager() {
		// The instanceof check keeps this from failing under a strategy controller, which gets
		// null instead.
		return controller instanceof IndicatorController ? getIndicatorController().getOutputManager() : null;
	}
	
	/**
	 * Unchecked cast: with a StrategyController this throws ClassCastException, so the caller must
	 * know the controller kind first.
	 */
	protected IndicatorController getIndicatorController() {
		return (IndicatorController) controller;
	}
	
	/**
	 * Same unchecked cast: under an IndicatorController this throws ClassCastException.
	 */
	protected StrategyController getStrategyController() {
		return (StrategyController) controller;
	}
	
	protected IHistory getHistory() {
		return controller.getHistory();
	}
	
	protected IConsole getConsole() {
		return controller.getConsole();
	}
	
	protected IAccount getAccount() {
		return controller.getAccount();
	}
	
	protected IEngine getEngine() {
		// Same pattern as the next three accessors: only a StrategyController supplies these, and
		// any other controller yields null.
		return controller instanceof StrategyController ? ((StrategyController) controller).getEngine() : null;
	}
	
	protected IIndicators getIndicators() {
		return controller instanceof StrategyController ? ((StrategyController) controller).getIndicators() : null;
	}
	
	protected IUserInterface getUserInterface() {
		return controller instanceof StrategyController ? ((StrategyController) controller).getUserInterface() : null;
	}
	
	protected IChart getChart() {
		return controller instanceof StrategyController ? ((StrategyController) controller).getChart() : null;
	}
	
	protected void stop() throws JFException {
		controller.stop();
	}
	
	protected Period selectPeriod(int timeframe) {
		// Converts an integer timeframe to a Period through the controller, but only for
		// strategies; under an indicator controller it returns null even for a valid timeframe.
		return controller instanceof StrategyController ? controller.getJForexPeriod(timeframe) : null;
	}
	
	protected MoneyHelper getMoneyHelper() {
		return controller.getMoneyHelper();
	}
	
	protected Instrument getInstrument() {
		return controller.getInstrument() ;
	}
	
	protected Instrument getInstrument(Instrument instrument) {
		return controller.getInstrument(instrument) ;
	}
	
	protected Instrument getInstrumentFromObject(Object instrument) {
		return controller.getInstrumentFromObject(instrument) ;
	}
	
	protected Period getPeriod() {
		return controller.getPeriod();
	}

	protected OfferSide getOfferSide() {
		return controller.getOfferSide();
	}
	
	protected long getLastTickTime() throws JFException {
		return controller.getLastTickTime();
	}
	
	protected void onConnectorError(Object message) {
		controller.onConnectorError(message);
	}
	
	protected void onConnectorWarning(Object message) {
		controller.onConnectorWarning(message);
	}
	
	protected int getLastError() {
		// The last error lives in the controller rather than here, so all modules built on the
		// same controller read and write one shared value.
		return controller.getLastError();
	}
	
	protected void setLastError(int lastError) {
		controller.setLastError(lastError);		
	}
	
	protected void print(Object message) {
		controller.print(message);
	}
	
	protected boolean isMql5() {
		return controller.isMql5();
	}
	
	protected boolean isIndicatorController() {
		return controller.isIndicatorController();
	}
	
	protected IDataService getDataService() {
		return controller.getDataService();
	}

}
