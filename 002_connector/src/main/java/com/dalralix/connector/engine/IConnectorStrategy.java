/*
 * Contract that CommonStrategyImpl drives. It calls initMethod at start, processFeedMethod on each
 * default-instrument tick and deinitMethod at stop, and reads or writes the Bars counter, the
 * debug and logging flags, and the default period and instrument.
 */
package com.dalralix.connector.engine;

import com.dalralix.api.ITick;
import com.dalralix.api.Instrument;
import com.dalralix.api.JFException;
import com.dalralix.api.Period;
import com.dalralix.connector.engine.controller.StrategyController;

public interface IConnectorStrategy {

	public void							initMethod() throws JFException;
	public void							processFeedMethod() throws JFException;
	public void							deinitMethod() throws JFException;
	
	public boolean						isDebug();
	public boolean						isConfigureLogging();
	/**
	 * CommonStrategyImpl sets this to false after configuring logging and ignores the boolean
	 * returned.
	 */
	public boolean						setConfigureLogging(boolean configureLogging);
	
	public Period						getDefaultPeriod();
	public Instrument					getDefaultInstrument();
	public StrategyController			getStrategyController();
	
	public void							        setBars(int Bars);
	public int							        getBars();

	public void							        Print(Object... args);
	public void                                 updateFields();
	/**
	 * The tick form is called after Bars has been updated for that tick; the no-argument form is
	 * called at start.
	 */
	public void                                 updateFields(ITick tick);
}
