/*
 * Answers environment and program-information queries with fixed values or values taken from the
 * controller, the engine type and the current instrument. Property-id switches map numeric ids to
 * these answers, and ids without a case give 0 or an empty string. The injected
 * account-information and chart objects supply company and server names and the period. Whether
 * the controller runs an indicator decides if the engine or strategy context is consulted at all,
 * because indicator runs answer the testing and demo checks with true without touching them.
 */
package com.dalralix.connector.lib.impl;

import com.dalralix.api.IEngine;
import com.dalralix.api.JFException;
import com.dalralix.connector.engine.controller.ConnectorController;
import com.dalralix.connector.library.modules.MqlModule;
import com.dalralix.converter.lib.interfaces.ICommonCheckup;
import com.dalralix.converter.lib.interfaces.mql4.IAccountInformation;
import com.dalralix.converter.lib.interfaces.mql4.IChartOperations;

import java.io.File;
import java.io.IOException;

public abstract class CommonCheckup extends MqlModule implements ICommonCheckup {

    /**
     * Both collaborators are set once in the constructor; account information supplies company and
     * server names, and chart operations supply the period.
     */
    private IAccountInformation accountInformation;
    private IChartOperations chartOperations;

    public CommonCheckup(ConnectorController controller, IAccountInformation accountInformation, IChartOperations chartOperations) {
        super(controller);
        this.accountInformation = accountInformation;
        this.chartOperations = chartOperations;
    }

    @Override
    public int GetLastError() {
        return getLastError();
    }

    @Override
    public boolean IsStopped() {
        return false;
    }

    @Override
    public int UninitializeReason() {
        return 0;
    }

    /**
     * Ids 6, 7 and 8 map to IsConnected, IsDllsAllowed and IsTradeAllowed, which return true in
     * this class and so give 1. Every other listed or unlisted id gives 0.
     */
    public int TerminalInfoInteger(int property_id) {
        int result = 0;
        switch (property_id) {
            case 5:
                result = 0;// TODO change to implement
                break;
            case 6:
                result = IsConnected() ? 1 : 0;
                break;
            case 7:
                result = IsDllsAllowed() ? 1 : 0;
                break;
            case 8:
                result = IsTradeAllowed() ? 1 : 0;
                break;
            case 9:
                result = 0;
                break;
            case 10:
                result = 0;
                break;
            case 11:
                result = 0;
                break;
            case 12:
                result = 0;
                break;
            case 14:
                result = 0;
                break;
            case 15:
                result = 0;
                break;
            case 16:
                result = 0;
                break;
            case 17:
                result = 0;
                break;
            case 18:
                result = 0;
                break;
            case 19:
                result = 0;
                break;
            case 20:
                result = 0;
                break;
            case 21:
                result = 0;
                break;
        }
        return result;
    }

    /**
     * Ids 2, 3 and 4 all give TerminalPath. TerminalName also returns the account company here, so
     * ids 0 and 1 give the same text.
     */
    public String TerminalInfoString(int property_id) throws JFException {
        String result = "";
        switch (property_id) {
            case 0:
                result = TerminalCompany();
                break;
            case 1:
                result = TerminalName();
                break;
            case 2:
                result = TerminalPath();
                break;
            case 3:
                result = TerminalPath();
                break;
            case 4:
                result = TerminalPath();
                break;
            case 13:
                result = "";
                break;
        }
        return result;
    }

    public int MQLInfoInteger(int property_id) {
        int result = 0;
        switch (property_id) {
            case 2:
                result = isIndicatorController()
                         ? 4 // PROGRAM_INDICATOR
                         : 2; // PROGRAM_EXPERT
                break;
            case 3:
                result = IsDllsAllowed() ? 1 : 0;
                break;
            case 4:
                result = IsTradeAllowed() ? 1 : 0;
                break;
            case 5:
                result = getController().isDebug() ? 1 : 0;
                break;
            case 6:
                // Indicators have no strategy context, so they report testing as IsTesting does.
                if (isIndicatorController() || getStrategyContext().getEngine().getType().equals(com.dalralix.api.IEngine.Type.TEST)) result = 1;
                break;
            case 7:
                result = IsOptimization() ? 1 : 0;
                break;
            case 8:
                result = IsVisualMode() ? 1 : 0;
                break;
            case 9:
                result = 0;
                break;
            case 10:
                result = 0;// TODO change to implement
                break;
        }
        return result;
    }

    /**
     * Gives an empty string for every id.
     */
    public String MQLInfoString(int property_id) {
        String result = "";
        switch (property_id) {
            case 0:
                result = "";
                break;
            case 1:
                result = "";
                break;
        }
        return result;
    }

    @Override
    public String Symbol() {
        return getInstrument().name();
    }

    @Override
    public int Period() {
        return chartOperations.Period();
    }

    @Override
    public int Digits() {
        // One decimal place finer than the pip scale: a pip scale of 4 reports 5 digits.
        return getInstrument().getPipScale() + 1;
    }

    @Override
    public double Point() {
        // A tenth of the pip value, matching Digits: a pip value of 0.0001 gives 0.00001.
        return getInstrument().getPipValue() / 10;
    }

    protected boolean IsConnected() {
        return true;
    }

    protected boolean IsDemo() {
        // An indicator answers true without reading the engine; a strategy compares the engine
        // type with DEMO.
        return isIndicatorController() ? true : getEngine().getType() == com.dalralix.api.IEngine.Type.DEMO;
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
        return isIndicatorController() ? true : getEngine().getType() == com.dalralix.api.IEngine.Type.TEST;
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
     * An indicator resolves the process working directory; a strategy uses its context's files
     * directory. An IOException is printed and the result stays empty.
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

    @Override
    public int MQL5InfoInteger(int property_id) {
        switch (property_id) {
            case 2:
                return getController().isIndicatorController() ? 4 // PROGRAM_INDICATOR
                                                               : 2; // PROGRAM_EXPERT
            case 3:
                return IsDllsAllowed() ? 1 : 0;
            case 4:
                return IsTradeAllowed() ? 1 : 0;
            case 5:
                return getController().isDebug() ? 1 : 0;
            case 6:// TESTER
                if (getController().isIndicatorController() || getController().getStrategyContext().getEngine().getType().equals(com.dalralix.api.IEngine.Type.TEST)) return 1;
                return 0;
            case 7:// OPTIMIZATION
                return IsOptimization() ? 1 : 0;
            case 8:// VISUAL_MODE
                return IsVisualMode() ? 1 : 0;
            case 9:// demo account 1, live account 2, otherwise -1
                if (!getController().isIndicatorController()) {
                    if (getController().getStrategyContext().getEngine().getType().equals(com.dalralix.api.IEngine.Type.DEMO)) return 1;
                    else if (getController().getStrategyContext().getEngine().getType().equals(com.dalralix.api.IEngine.Type.LIVE)) return 2;
                }
                return -1;

            case 10:
            default:
                return 0;

        }
    }
}
