/*
 * Answers the MQL4 account queries by handing each call, with its arguments unchanged, to the
 * shared CommonAccountInformation implementation, so all account logic lives in the superclass.
 * The overrides for balance, currency, equity, free margin, leverage and margin are synchronized
 * on this object, so two threads never run any of those six on one instance at the same time. The
 * other overrides take no lock here and rely on whatever the superclass does.
 */
package com.dalralix.connector.lib.impl.mql4;

import com.dalralix.api.Instrument;
import com.dalralix.api.JFException;
import com.dalralix.connector.engine.controller.ConnectorController;
import com.dalralix.connector.lib.impl.CommonAccountInformation;
import com.dalralix.converter.lib.interfaces.mql4.IAccountInformation;

public class AccountInformation extends CommonAccountInformation implements IAccountInformation {

    public AccountInformation(ConnectorController controller) {
        // The controller goes to the superclass, which uses it to reach the account data behind
        // every query below.
        super(controller);
    }

    /**
     * Holds this object's lock for the whole superclass call, the same lock taken by the other
     * five synchronized overrides, so a balance read cannot overlap an equity or margin read on
     * this instance.
     */
    @Override
    public synchronized double AccountBalance() throws JFException {
        return super.AccountBalance();
    }

    @Override
    public double AccountCredit() throws JFException {
        return super.AccountCredit();
    }

    @Override
    public String AccountCompany() throws JFException {
        return super.AccountCompany();
    }

    @Override
    public synchronized String AccountCurrency() throws JFException {
        return super.AccountCurrency();
    }

    @Override
    public synchronized double AccountEquity() throws JFException {
        return super.AccountEquity();
    }

    @Override
    public synchronized double AccountFreeMargin() throws JFException {
        return super.AccountFreeMargin();
    }

    @Override
    public double AccountFreeMarginCheck(Instrument symbol, int cmd, double volume) throws JFException {
        return super.AccountFreeMarginCheck(symbol, cmd, volume);
    }

    @Override
    public double AccountFreeMarginMode() throws JFException {
        return super.AccountFreeMarginMode();
    }

    @Override
    public synchronized int AccountLeverage() throws JFException {
        return super.AccountLeverage();
    }

    @Override
    public synchronized double AccountMargin() throws JFException {
        return super.AccountMargin();
    }

    @Override
    public String AccountName() throws JFException {
        return super.AccountName();
    }

    @Override
    public int AccountNumber() throws JFException {
        return super.AccountNumber();
    }

    @Override
    public double AccountProfit() throws JFException {
        return super.AccountProfit();
    }

    @Override
    public String AccountServer() throws JFException {
        return super.AccountServer();
    }

    @Override
    public int AccountStopoutLevel() throws JFException {
        return super.AccountStopoutLevel();
    }

    @Override
    public int AccountStopoutMode() throws JFException {
        return super.AccountStopoutMode();
    }
}
