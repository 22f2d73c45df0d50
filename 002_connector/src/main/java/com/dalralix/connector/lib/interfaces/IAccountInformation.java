/*
 * Declares the account and terminal state functions of MQL4 that converted programs call: balance,
 * equity, margin, leverage and credit figures, plus flags about trading, testing and connection
 * state. Callers of the methods that declare JFException must handle it or pass it on.
 */
package com.dalralix.connector.lib.interfaces;

import com.dalralix.api.Instrument;
import com.dalralix.api.JFException;

/**
 * MQL4 account information and terminal state functions (AccountBalance, IsTesting, TerminalName ...).
 */
public interface IAccountInformation {

    double AccountFreeMargin() throws JFException;

    /**
     * Takes the instrument, an MQL order command code and a volume.
     */
    double AccountFreeMarginCheck(Instrument symbol, int cmd, double volume) throws JFException;

    double AccountMargin() throws JFException;

    int AccountLeverage() throws JFException;

    String AccountCompany();

    double AccountCredit() throws JFException;

    String AccountCurrency() throws JFException;

    double AccountEquity() throws JFException;

    String AccountName() throws JFException;

    int AccountNumber();

    double AccountProfit();

    double AccountFreeMarginMode();

    String AccountServer();

    int AccountStopoutLevel();

    int AccountStopoutMode();

    double AccountBalance() throws JFException;

    int GetLastError();

    boolean IsTradeAllowed();

    boolean IsTradeContextBusy();

    boolean IsStopped();

    boolean IsConnected();

    boolean IsOptimization();

    boolean IsExpertEnabled();

    boolean IsDllsAllowed();

    boolean IsLibrariesAllowed();

    boolean IsVisualMode();

    String TerminalCompany();

    String TerminalName();

    /**
     * Declared here with a boolean result.
     */
    boolean UninitializeReason();

    /**
     * Unlike CompanyName and ClientTerminalName, this one declares JFException.
     */
    String ServerAddress() throws JFException;

    String CompanyName();

    String ClientTerminalName();

    boolean IsTesting();

    boolean IsDemo();

    String TerminalPath();
}
