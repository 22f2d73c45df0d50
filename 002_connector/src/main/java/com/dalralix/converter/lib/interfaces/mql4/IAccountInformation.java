/*
 * Declares the account queries that converted MQL4 code calls, on top of those inherited from
 * ICommonAccountInformation. Every method here declares JFException, so every caller must handle
 * it or pass it on, and all but AccountFreeMarginCheck take no arguments.
 */
package com.dalralix.converter.lib.interfaces.mql4;

import com.dalralix.api.Instrument;
import com.dalralix.api.JFException;
import com.dalralix.converter.lib.interfaces.ICommonAccountInformation;

/**
 * MQL4 account properties (older function groups).
 */
public interface IAccountInformation extends ICommonAccountInformation {

    double AccountBalance() throws JFException;

    double AccountCredit() throws JFException;

    String AccountCompany() throws JFException;

    String AccountCurrency() throws JFException;

    double AccountEquity() throws JFException;

    double AccountFreeMargin() throws JFException;

    /**
     * The one query here with parameters: an instrument, an int command code and a volume.
     */
    double AccountFreeMarginCheck(Instrument symbol, int cmd, double volume) throws JFException;

    double AccountFreeMarginMode() throws JFException;

    int AccountLeverage() throws JFException;

    double AccountMargin() throws JFException;

    String AccountName() throws JFException;

    int AccountNumber() throws JFException;

    double AccountProfit() throws JFException;

    String AccountServer() throws JFException;

    int AccountStopoutLevel() throws JFException;

    int AccountStopoutMode() throws JFException;
}
