/*
 * Answers the account and terminal queries of IAccountInformation, using the account, engine and
 * history that MqlModule exposes. Free margin comes from the credit line divided by leverage.
 * Balance is derived by subtracting the profit of filled orders, converted to the account
 * currency, from equity. Failures record numeric codes through setLastError, which GetLastError
 * returns later. Many terminal-state queries return fixed values, and a subclass supplies the
 * engine-type checks such as IsTesting.
 */
package com.dalralix.connector.lib.impl;

import com.dalralix.api.IOrder;
import com.dalralix.api.ITick;
import com.dalralix.api.Instrument;
import com.dalralix.api.JFException;
import com.dalralix.connector.engine.controller.ConnectorController;
import com.dalralix.connector.library.modules.MqlModule;
import com.dalralix.connector.lib.interfaces.IAccountInformation;

public abstract class AccountInformation extends MqlModule implements IAccountInformation {

    public AccountInformation(ConnectorController con) {
        super(con);
    }

    @Override
    public synchronized double AccountFreeMargin() throws JFException {
        // For example, a credit line of 100000 with leverage 100 gives a free margin of 1000. A
        // zero credit line records error 64 before the division is done.
        if (getAccount().getCreditLine() == 0) {
            setLastError(64);
            new JFException("Account CreditLine = 0");
        }
        return getAccount().getCreditLine() / getAccount().getLeverage();
    }

    @Override
    public double AccountFreeMarginCheck(Instrument symbol, int cmd, double volume) throws JFException {
        // TODO make the 1000000 constant come from the instrument
        // specification
        ITick lastTick = null;
        // A history failure records error 64 and is rethrown to the caller.
        try {
            lastTick = getHistory().getLastTick(symbol);
        } catch (JFException e) {
            setLastError(64);
            throw e;
        }
        double rc = 0;
        if (lastTick != null) {
            // Required margin is estimated as bid * volume * 1000000 / leverage, for example 1.1 *
            // 0.01 * 1000000 / 100 = 110. A negative remainder is clamped to 0 and records error 134.
            // With no last tick, 0 is returned and no error is set.
            rc = AccountFreeMargin() - ((lastTick.getBid()) * volume * 1000000) / getAccount().getLeverage();
            if (rc < 0) {
                rc = 0;
                setLastError(134);
            }
        }
        return rc;
    }

    @Override
    synchronized public double AccountMargin() throws JFException {
        // Margin in use is the equity that is not free margin, without the zero-credit check.
        return getAccount().getEquity() - getAccount().getCreditLine() / getAccount().getLeverage();
    }

    @Override
    synchronized public int AccountLeverage() throws JFException {
        // The cast truncates any fractional leverage, so 33.3 would be reported as 33.
        return (int)getAccount().getLeverage();
    }

    @Override
    public String AccountCompany() {
        // This fixed string also serves as the account server, terminal company and terminal name.
        return "Dalralix Bank SA";
    }

    @Override
    public double AccountCredit() throws JFException {
        return getAccount().getCreditLine();
    }

    @Override
    synchronized public String AccountCurrency() throws JFException {
        return getAccount().getCurrency().toString();
    }

    @Override
    synchronized public double AccountEquity() throws JFException {
        return getAccount().getEquity();
    }

    @Override
    public String AccountName() throws JFException {
        // The account name comes from the engine, not from the account object that the money
        // queries use.
        return getEngine().getAccount();
    }
    
    @Override
    public int AccountNumber() {
    	return 1;
    }

    /**
     * Profit is not computed here and is reported as 0.0.
     */
    @Override
    public double AccountProfit() {
        return 0.0;
    }

    @Override
    public double AccountFreeMarginMode() {
        return 1.0;
    }

    @Override
    public String AccountServer() {
        return AccountCompany();
    }

    /**
     * The stop-out level is fixed at 100, with stop-out mode 0 reported alongside it.
     */
    @Override
    public int AccountStopoutLevel() {
        return 100;
    }

    @Override
    public int AccountStopoutMode() {
        return 0;
    }

    @Override
    public synchronized double AccountBalance() throws JFException {
        // Zero equity means no account update has arrived yet. The method records error 64, prints
        // a hint, stops the connector and throws instead of returning a number.
        if (getAccount().getEquity() == 0) {
            setLastError(64);
            print("AccountBalance can not be used in init() function. Equity information available only on first onAccount message");
            stop();
            
            throw new JFException("Account Equity = 0");
        }
        // Balance = currentEquity - sum(currentPNLs), with profits converted
        // to the account currency
        double pnlInBaseCurrency = 0;
        try {
            // Only FILLED orders add to the sum, so pending and closed orders do not affect the
            // balance.
            for (IOrder order : getEngine().getOrders()) {
                if (order.getState() == IOrder.State.FILLED) {
                    double profit = getMoneyHelper().calculateProfitMoney(order);
                    // Each profit is in the instrument's secondary currency and is converted
                    // before it is added. For example, equity 10500 with converted profits of 300
                    // and 200 gives a balance of 10000.
                    pnlInBaseCurrency = pnlInBaseCurrency
                            + getMoneyHelper().convertMoney(profit, order.getInstrument().getSecondaryCurrency(),
                                    getAccount().getCurrency());
                }
            }
        } catch (JFException e) {
            // Any failure while adding up profits stops the connector before the exception is
            // passed on.
            stop();
            
            throw e;
        }
        return getAccount().getEquity() - pnlInBaseCurrency;
    }

    @Override
    public int GetLastError() {
        return getLastError();
    }

    /**
     * This and the following state queries return constants and do not consult the engine or the
     * connection.
     */
    @Override
    public boolean IsTradeAllowed() {
        return true;
    }

    @Override
    public boolean IsTradeContextBusy() {
        return false;
    }

    @Override
    public boolean IsStopped() {
        return false;
    }

    @Override
    public boolean IsConnected() {
        return true;
    }

    @Override
    public boolean IsOptimization() {
        return false;
    }

    @Override
    public boolean IsExpertEnabled() {
        return true;
    }

    @Override
    public boolean IsDllsAllowed() {
        return true;
    }

    @Override
    public boolean IsLibrariesAllowed() {
        return true;
    }

    @Override
    public boolean IsVisualMode() {
        return true;
    }

    @Override
    public String TerminalCompany() {
        return AccountCompany();
    }

    @Override
    public String TerminalName() {
        return AccountCompany();
    }
    
    @Override
    public boolean UninitializeReason() {
    	return false;
    }
    
    /**
     * These deprecated names only forward to their current equivalents, so they return the same
     * fixed strings.
     */
    @Override
    @Deprecated
    public String ServerAddress() throws JFException {
    	return AccountServer();
    }

    @Override
    @Deprecated
    public String CompanyName() {
    	return TerminalCompany();
    }

    @Override
    @Deprecated
    public String ClientTerminalName() {
    	return TerminalName();
    }
}
