package com.dalralix.connector.engine;

import com.dalralix.api.Configurable;
import com.dalralix.api.IAccount;
import com.dalralix.api.IBar;
import com.dalralix.api.IContext;
import com.dalralix.api.IMessage;
import com.dalralix.api.IStrategy;
import com.dalralix.api.ITick;
import com.dalralix.api.Instrument;
import com.dalralix.api.JFException;
import com.dalralix.api.Period;
import com.dalralix.connector.engine.controller.StrategyController;

/**
 * Base class for MQL5 experts: makes the converted program a platform strategy. The platform's
 * calls are delegated to CommonStrategyImpl, which runs the program's OnInit, OnTick and OnDeinit.
 */
public class MQL5ConnectorStrategy extends MQL5Connector implements IStrategy, IConnectorStrategy {

	/**
	 * The instrument and period handed to initStrategyModules in onStart. They are EURUSD and one
	 * hour unless configured.
	 */
	@Configurable("Instrument")
	public Instrument defaultInstrument = Instrument.EURUSD;
	@Configurable("Period")
	public Period defaultPeriod = Period.ONE_HOUR;

	private CommonStrategyImpl commonStrategyImpl;
	private int bars;

	@Override
	public void onStart(IContext context) throws JFException {
		// The wrapped MQL4 connector holds the controller; this program's own fields are the
		// concrete instance the modules read.
		initStrategyModules(context, defaultInstrument, defaultPeriod, new MQL4Connector() {});
		commonStrategyImpl = new CommonStrategyImpl(this);
		commonStrategyImpl.commonOnStart(context);
	}

	/**
	 * commonStrategyImpl is only assigned in onStart, so this callback and the others need onStart
	 * to have run first.
	 */
	@Override
	public void onTick(Instrument instrument, ITick tick) throws JFException {
		commonStrategyImpl.commonOnTick(instrument, tick);
	}

	@Override
	public void onBar(Instrument instrument, Period period, IBar askBar, IBar bidBar) throws JFException {
		commonStrategyImpl.commonOnBar(instrument, period, askBar, bidBar);
	}

	@Override
	public void onMessage(IMessage message) throws JFException {
		commonStrategyImpl.commonOnMessage(message);
	}

	@Override
	public void onAccount(IAccount account) throws JFException {
		commonStrategyImpl.commonOnAccount(account);
	}

	@Override
	public void onStop() throws JFException {
		commonStrategyImpl.commonOnStop();
	}

	/**
	 * Unlike the MQL4 strategy, no hook is chosen here: OnInit, OnTick and OnDeinit are always the
	 * ones run.
	 */
	@Override
	public void initMethod() throws JFException {
		OnInit();
	}

	@Override
	public void processFeedMethod() throws JFException {
		OnTick();
	}

	/**
	 * _UninitReason is set by CommonStrategyImpl just before this runs.
	 */
	@Override
	public void deinitMethod() throws JFException {
		OnDeinit(_UninitReason);
	}

	@Override
	public boolean isDebug() {
		return isDebug;
	}

	@Override
	public boolean isConfigureLogging() {
		return configureLogging;
	}

	@Override
	public boolean setConfigureLogging(boolean configureLogging) {
		return this.configureLogging = configureLogging;
	}

	@Override
	public Period getDefaultPeriod() {
		return defaultPeriod;
	}

	@Override
	public Instrument getDefaultInstrument() {
		return defaultInstrument;
	}

	/**
	 * The controller must be a StrategyController, or the cast throws ClassCastException.
	 */
	@Override
	public StrategyController getStrategyController() {
		return (StrategyController) getController();
	}

	/**
	 * Bars is kept in this class's own field.
	 */
	@Override
	public void setBars(int Bars) {
		bars = Bars;
	}

	@Override
	public int getBars() {
		return bars;
	}

	/**
	 * Default hooks: a program overrides the ones it uses.
	 */
	protected int OnInit() throws JFException {
		return 0;
	}

	protected void OnTick() throws JFException {
	}

	protected void OnDeinit(int reason) throws JFException {
	}
}
