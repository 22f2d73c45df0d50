/*
 * Answers terminal, environment and instrument queries shared by both script dialects. The numeric
 * info lookups map property ids onto the protected flag helpers, onto constants or onto the
 * account information passed in, with 0 or an empty string for any id not handled. Flags depend on
 * the controller kind: indicators report demo and testing as true, while strategies ask the engine
 * type. Instrument and period values come from the module's current instrument and period,
 * converted to the units scripts expect.
 */
package com.dalralix.connector.library.modules.checkup;

import com.dalralix.api.IEngine;
import com.dalralix.api.Instrument;
import com.dalralix.api.JFException;
import com.dalralix.connector.engine.controller.ConnectorController;
import com.dalralix.connector.library.modules.MqlModule;
import com.dalralix.converter.lib.interfaces.ICheckup;
import com.dalralix.converter.lib.interfaces.mql4.IMql4AccountInformation;

import java.io.File;
import java.io.IOException;

public abstract class AbstractCheckup extends MqlModule implements ICheckup {

	/**
	 * Source of the company and server strings, read only by TerminalCompany, TerminalName and
	 * ServerAddress.
	 */
	private IMql4AccountInformation accountInformation;

	public AbstractCheckup(ConnectorController controller, IMql4AccountInformation accountInformation) {
		super(controller);
		this.accountInformation = accountInformation;
	}

	@Override
	public int GetLastError() {
		return getLastError();
	}

	/**
	 * Constant answers: IsStopped gives false and UninitializeReason gives 0 without reading any
	 * state.
	 */
	@Override
	public boolean IsStopped() {
		return false;
	}

	@Override
	public int UninitializeReason() {
		return 0;
	}

	/**
	 * Ids 6, 7 and 8 come from the connection, DLL and trade helpers as 1 or 0, and id 11 is fixed
	 * at 4000. Every other id, listed or not, yields 0.
	 */
	@Override
	public int TerminalInfoInteger(int property_id) {
		int result = 0;
		switch (property_id) {
			case 5:  result = 0; break;
			case 6: result = IsConnected() ? 1:0; break;
			case 7: result = IsDllsAllowed() ? 1:0; break;
			case 8: result = IsTradeAllowed() ? 1:0; break;
			case 9: result = 0; break;
			case 10: result = 0; break;
			case 11: result = 4000; break;
			case 12: result = 0; break;
			case 14: result = 0; break;
			case 15: result = 0; break;
			case 16: result = 0; break;
			case 17: result = 0; break;
			case 18: result = 0; break;
			case 19: result = 0; break;
			case 20: result = 0; break;
			case 21: result = 0; break;
			default: ; break;
		}
		return result;
	}

	/**
	 * Ids 0 and 1 both read the account company, ids 2 to 4 share one path, and any other id, 13
	 * included, yields an empty string. Only these helpers can throw JFException.
	 */
	@Override
	public String TerminalInfoString(int property_id) throws JFException {
		String result = "";
		switch (property_id) {
			case 0: result = TerminalCompany(); break;
			case 1: result = TerminalName(); break;
			case 2: result = TerminalPath(); break;
			case 3: result = TerminalPath(); break;
			case 4: result = TerminalPath(); break;
			case 13: result = ""; break;
			default: ; break;
		}
		return result;
	}

	/**
	 * Flags come back as 1 or 0. Id 2 gives 4 for an indicator and 2 otherwise, and ids 9, 10 and
	 * unknown ids give 0.
	 */
	@Override
	public int MQLInfoInteger(int property_id) {
		int result = 0;
		switch (property_id) {
			case 2: result = isIndicatorController() ? 4 : 2; break;
			case 3: result = IsDllsAllowed() ? 1 : 0; break;
			case 4: result = IsTradeAllowed() ? 1 : 0; break;
			case 5: result = getController().isDebug() ? 1 : 0; break;
			// Indicators have no strategy context, so they report testing as IsTesting does.
			case 6: result = IsTesting() ? 1 : 0; break;
			case 7: result = IsOptimization() ? 1 : 0; break;
			case 8: result = IsVisualMode() ? 1 : 0; break;
			case 9: result = 0; break;
			case 10: result = 0; break;
			default: ; break;
		}
		return result;
	}

	/**
	 * Every id, listed or not, yields an empty string.
	 */
	@Override
	public String MQLInfoString(int property_id) {
		String result = "";
		switch (property_id) {
			case 0: result = ""; break;
			case 1: result = ""; break;
			default: ; break;
		}
		return result;
	}

	@Override
	public Instrument Instrument() {
		return getInstrument();
	}

	@Override
	public String Symbol() {
		return getInstrument().name();
	}

	/**
	 * The interval in milliseconds is divided by 60000 and truncated: an hour gives 60, and a
	 * period under one minute gives 0.
	 */
	@Override
	public int Period() { // return period in minutes
		return (int) (getPeriod().getInterval() / (1000 * 60));
	}

	/**
	 * One more decimal than the pip: a pip scale of 4 gives 5 digits.
	 */
	@Override
	public int Digits() {
		return getInstrument().getPipScale() + 1;
	}

	/**
	 * A tenth of the pip, matching the extra digit in Digits: a pip value of 0.0001 gives 0.00001.
	 */
	@Override
	public double Point() {
		return getInstrument().getPipValue() / 10.0;
	}

	protected boolean IsConnected() {
		return true;
	}

	/**
	 * Indicators report true without asking the engine, while strategies compare the engine type;
	 * IsTesting below follows the same split with the TEST type.
	 */
	protected boolean IsDemo() {
		if (isIndicatorController()) {
			return true;
		} else {
			return getEngine().getType() == IEngine.Type.DEMO;
		}
	}

	protected boolean IsDllsAllowed() {
		return true;
	}

	protected boolean IsExpertEnabled() {
		return true;
	}

	protected boolean IsLibrariesAllowed() {
		return true;
	}

	protected boolean IsOptimization() {
		return false;
	}

	protected boolean IsTesting() {
		if (isIndicatorController()) {
			return true;
		} else {
			return getEngine().getType() == IEngine.Type.TEST;
		}
	}

	protected boolean IsTradeAllowed() {
		return true;
	}

	protected boolean IsTradeContextBusy() {
		return false;
	}

	protected boolean IsVisualMode() {
		return false;
	}

	protected String TerminalCompany() throws JFException {
		return accountInformation.AccountCompany();
	}

	protected String TerminalName() throws JFException {
		return accountInformation.AccountCompany();
	}

	/**
	 * Indicators get the canonical working directory and strategies the canonical files directory
	 * of their context. An IOException is printed and leaves the empty string as the result.
	 */
	protected String TerminalPath() throws JFException {
		String result = "";
		try {
			if (isIndicatorController()) {
				result = new File(".").getCanonicalPath();
			} else {
				result = getStrategyContext().getFilesDir().getCanonicalPath();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return result;
	}


	/**
	 * Deprecated names that forward to the newer terminal methods or, for ServerAddress, to the
	 * account server.
	 */
	@Deprecated
	protected String ClientTerminalName() throws JFException {
		return TerminalName();
	}

	@Deprecated
	protected String CompanyName() throws JFException {
		return TerminalCompany();
	}

	@Deprecated
	protected String ServerAddress() throws JFException {
		return accountInformation.AccountServer();
	}

}
