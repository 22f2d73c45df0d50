/*
 * Answers the ICheckup status and terminal queries by passing every call straight to
 * CommonCheckup. The controller, account-information and chart-operations objects go to the base
 * constructor, and nothing is cached or adjusted here.
 */
package com.dalralix.connector.lib.impl.mql4;

import com.dalralix.api.JFException;
import com.dalralix.connector.engine.controller.ConnectorController;
import com.dalralix.connector.lib.impl.CommonCheckup;
import com.dalralix.converter.lib.interfaces.mql4.IAccountInformation;
import com.dalralix.converter.lib.interfaces.mql4.IChartOperations;
import com.dalralix.converter.lib.interfaces.mql4.ICheckup;

public class Checkup extends CommonCheckup implements ICheckup {

	public Checkup(ConnectorController controller, IAccountInformation accountInformation, IChartOperations chartOperations) {
		super(controller, accountInformation, chartOperations);
	}

	/**
	 * Each no-argument status check returns the base result unchanged, so any change to what it
	 * reports belongs in CommonCheckup.
	 */
	public boolean IsConnected() {
		return super.IsConnected();
	}

	public boolean IsDemo() {
		return super.IsDemo();
	}

	public boolean IsDllsAllowed() {
		return super.IsDllsAllowed();
	}

	public boolean IsExpertEnabled() {
		return super.IsExpertEnabled();
	}

	public boolean IsLibrariesAllowed() {
		return super.IsLibrariesAllowed();
	}

	public boolean IsOptimization() {
		return super.IsOptimization();
	}

	public boolean IsTesting() {
		return super.IsTesting();
	}

	public boolean IsTradeAllowed() {
		return super.IsTradeAllowed();
	}

	public boolean IsTradeContextBusy() {
		return super.IsTradeContextBusy();
	}

	public boolean IsVisualMode() {
		return super.IsVisualMode();
	}

	/**
	 * The terminal, company and server string methods declare JFException, so callers must handle
	 * it; an exception from the base method reaches the caller unchanged.
	 */
	public String TerminalCompany() throws JFException {
		return super.TerminalCompany();
	}

	public String TerminalName() throws JFException {
		return super.TerminalName();
	}

	public String TerminalPath() throws JFException {
		return super.TerminalPath();
	}
	
	public String ClientTerminalName() throws JFException {
		return super.ClientTerminalName();
	}
	
	public String CompanyName() throws JFException {
		return super.CompanyName();
	}
	
	public String ServerAddress() throws JFException {
		return super.ServerAddress();
	}

}
