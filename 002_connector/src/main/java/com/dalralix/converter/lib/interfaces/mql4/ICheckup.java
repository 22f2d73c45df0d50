/*
 * Declares MQL4 terminal and program state checks on top of ICommonCheckup. The boolean Is...
 * queries declare no checked exception. Every String query about the terminal, company or server
 * declares JFException.
 */
package com.dalralix.converter.lib.interfaces.mql4;

import com.dalralix.api.JFException;
import com.dalralix.converter.lib.interfaces.ICommonCheckup;

/**
 * MQL4 checkup (terminal and program state) functions (older function groups).
 */
public interface ICheckup extends ICommonCheckup {

    boolean IsConnected();

    boolean IsDemo();

    boolean IsDllsAllowed();

    boolean IsExpertEnabled();

    boolean IsLibrariesAllowed();

    boolean IsOptimization();

    boolean IsTesting();

    boolean IsTradeAllowed();

    boolean IsTradeContextBusy();

    boolean IsVisualMode();

    String TerminalCompany() throws JFException;

    String TerminalName() throws JFException;

    String TerminalPath() throws JFException;

    String ClientTerminalName() throws JFException;

    String CompanyName() throws JFException;

    String ServerAddress() throws JFException;
}
