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
import com.dalralix.connector.lib.helpers.ReflectionUtils;

/**
 * Base class for MQL4 experts: makes the converted program a platform strategy. The platform's
 * calls are delegated to CommonStrategyImpl, which runs the program's init, start and deinit (or
 * OnInit, OnTick and OnDeinit, when the program declares those instead).
 */
public class MQL4ConnectorStrategy extends MQL4Connector implements IStrategy, IConnectorStrategy {

	/**
	 * The instrument and period handed to initStrategyModules in onStart. They are EURUSD and one
	 * hour unless configured.
	 */
	@Configurable("Instrument")
	public Instrument defaultInstrument = Instrument.EURUSD;
	@Configurable("Period")
	public Period defaultPeriod = Period.ONE_HOUR;

	private CommonStrategyImpl commonStrategyImpl;

	public MQL4ConnectorStrategy() {
		// As for indicators, the hooks are chosen by what the program's own class declares.
		Class<?> clazz = getClass();
		// For example, a program declaring both init and OnInit runs init. One declaring neither
		// also gets INIT and runs the empty default.
		setInitMethod(!ReflectionUtils.checkInitDeclared(clazz) && ReflectionUtils.checkOnInitDeclared(clazz) ? Init.ON_INIT : Init.INIT);
		setProcessFeedMethod(!ReflectionUtils.checkStartDeclared(clazz) && ReflectionUtils.checkOnTickDeclared(clazz) ? ProcessFeed.ON_TICK : ProcessFeed.START);
		setDeinitMethod(!ReflectionUtils.checkDeinitDeclared(clazz) && ReflectionUtils.checkOnDeinitDeclared(clazz) ? Deinit.ON_DEINIT : Deinit.DEINIT);
	}

	@Override
	public void onStart(IContext context) throws JFException {
		// The controller and modules must exist before CommonStrategyImpl, which reads them.
		initStrategyModules(context, defaultInstrument, defaultPeriod, this, false);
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
	 * Runs the hook the constructor chose. The same holds for the feed and deinit methods below.
	 */
	@Override
	public void initMethod() throws JFException {
		if (getInitMethod() == Init.ON_INIT) {
			OnInit();
		} else {
			init();
		}
	}

	@Override
	public void processFeedMethod() throws JFException {
		if (getProcessFeedMethod() == ProcessFeed.ON_TICK) {
			OnTick();
		} else {
			start();
		}
	}

	@Override
	public void deinitMethod() throws JFException {
		if (getDeinitMethod() == Deinit.ON_DEINIT) {
			// The reason is read when deinit runs, not when the strategy started.
			OnDeinit(UninitializeReason());
		} else {
			deinit();
		}
	}

	@Override
	public boolean isDebug() {
		return isDebug;
	}

	@Override
	public boolean isConfigureLogging() {
		return configureLogging;
	}

	/**
	 * Returns the value just assigned.
	 */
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
	 * Stores into the inherited Bars field rather than into a field of this class.
	 */
	@Override
	public void setBars(int Bars) {
		this.Bars = Bars;
	}

	@Override
	public int getBars() {
		return Bars;
	}

	/**
	 * These default hooks do nothing and return 0. A program overrides the ones it uses, and the
	 * constructor chooses among them by what the program declares.
	 */
	protected int init() throws JFException {
		return 0;
	}

	protected int start() throws JFException {
		return 0;
	}

	protected int deinit() throws JFException {
		return 0;
	}

	protected int OnInit() throws JFException {
		return 0;
	}

	protected void OnTick() throws JFException {
	}

	protected void OnDeinit(int reason) throws JFException {
	}
}
