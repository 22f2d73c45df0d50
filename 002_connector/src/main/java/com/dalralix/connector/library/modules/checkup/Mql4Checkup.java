/*
 * Exposes the protected environment flags and terminal strings of AbstractCheckup as public
 * methods for IMql4Checkup. Each override only calls the inherited version and adds nothing.
 */
package com.dalralix.connector.library.modules.checkup;

import com.dalralix.api.JFException;
import com.dalralix.connector.engine.controller.ConnectorController;
import com.dalralix.converter.lib.interfaces.mql4.IMql4AccountInformation;
import com.dalralix.converter.lib.interfaces.mql4.IMql4Checkup;

public class Mql4Checkup extends AbstractCheckup implements IMql4Checkup {

	public Mql4Checkup(ConnectorController controller, IMql4AccountInformation accountInformation) {
		super(controller, accountInformation);
	}

	/**
	 * The info lookups in AbstractCheckup call these methods virtually. Any change made in an
	 * override here also alters what TerminalInfoInteger, TerminalInfoString and MQLInfoInteger
	 * return for this class.
	 */
	@Override
	public boolean IsConnected() {
		return super.IsConnected();
	}

	@Override
	public boolean IsDemo() {
		return super.IsDemo();
	}

	@Override
	public boolean IsDllsAllowed() {
		return super.IsDllsAllowed();
	}

	@Override
	public boolean IsExpertEnabled() {
		return super.IsExpertEnabled();
	}

	@Override
	public boolean IsLibrariesAllowed() {
		return super.IsLibrariesAllowed();
	}

	@Override
	public boolean IsOptimization() {
		return super.IsOptimization();
	}

	@Override
	public boolean IsTesting() {
		return super.IsTesting();
	}

	@Override
	public boolean IsTradeAllowed() {
		return super.IsTradeAllowed();
	}

	@Override
	public boolean IsTradeContextBusy() {
		return super.IsTradeContextBusy();
	}

	@Override
	public boolean IsVisualMode() {
		return super.IsVisualMode();
	}

	@Override
	public String TerminalCompany() throws JFException {
		return super.TerminalCompany();
	}

	@Override
	public String TerminalName() throws JFException {
		return super.TerminalName();
	}

	@Override
	public String TerminalPath() throws JFException {
		return super.TerminalPath();
	}

	/**
	 * These deprecated names forward through the inherited methods to TerminalName,
	 * TerminalCompany and the account server, so they follow any change to those.
	 */
	@Override
	public String ClientTerminalName() throws JFException {
		return super.ClientTerminalName();
	}

	@Override
	public String CompanyName() throws JFException {
		return super.CompanyName();
	}

	@Override
	public String ServerAddress() throws JFException {
		return super.ServerAddress();
	}

}
