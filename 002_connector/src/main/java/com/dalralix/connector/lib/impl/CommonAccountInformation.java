/*
 * Answers account queries by reading the platform account, engine and history through the
 * MqlModule base. The three AccountInfo methods switch on a numeric property id and dispatch to
 * the protected Account methods or return constants; ids not listed yield 0 or an empty string.
 * Derived values chain together: balance is equity minus profit, margin is equity minus free
 * margin, and margin level divides equity by margin. Some failing reads set the last error code
 * and stop the module before rethrowing.
 */
package com.dalralix.connector.lib.impl;

import com.dalralix.api.IAccount;
import com.dalralix.api.IEngine;
import com.dalralix.api.IOrder;
import com.dalralix.api.ITick;
import com.dalralix.api.Instrument;
import com.dalralix.api.JFException;
import com.dalralix.connector.engine.controller.ConnectorController;
import com.dalralix.connector.library.modules.MqlModule;
import com.dalralix.converter.lib.interfaces.ICommonAccountInformation;

public abstract class CommonAccountInformation extends MqlModule implements ICommonAccountInformation {

    public CommonAccountInformation(ConnectorController controller) {
        super(controller);
    }

    public double AccountInfoDouble(int property_id) throws JFException {
        // Ids without a case return 0.
        double result = 0;

        switch (property_id) {
            case 37:
                result = AccountBalance();
                break;
            case 38:
                result = AccountCredit();
                break;
            case 39:
                result = AccountProfit();
                break;
            case 40:
                result = AccountEquity();
                break;
            case 41:
                result = AccountMargin();
                break;
            case 42:
                result = AccountFreeMargin();
                break;
            // Equity 10000 and margin 2000 give 500; since margin comes from AccountFreeMargin,
            // its credit-line warning can also fire here.
            case 43:
                // margin level in percent
                result = AccountEquity() / AccountMargin() * 100;
                break;
            case 45:
                result = AccountStopoutMode();
                break;
            case 46:
                result = AccountStopoutLevel();
                break;
        }

        return result;
    }

    public long AccountInfoInteger(int property_id) throws JFException {
        long result = 0;

        switch (property_id) {
            case 0:
                result = AccountNumber();
                break;
            case 32:
                // trade mode depends on the engine type
                if (!isIndicatorController()) {
                    // An indicator controller leaves the result at 0; a DEMO engine gives 0, LIVE
                    // gives 2, and any other type stays 0.
                    if (getStrategyContext().getEngine().getType().equals(IEngine.Type.DEMO)) {
                        result = 0;
                    } else if (getStrategyContext().getEngine().getType().equals(IEngine.Type.LIVE)) {
                        result = 2;
                    }
                }
                break;
            case 33:
                // Ids 33 and 34 both answer the constant 1.
                result = 1;
                break;
            case 34:
                result = 1;
                break;
            case 35:
                result = AccountLeverage();
                break;
            case 44:
                result = AccountStopoutMode();
                break;
            case 47:
                result = 0;
                break;
        }

        return result;
    }

    public String AccountInfoString(int property_id) throws JFException {
        // Ids without a case return an empty string.
        String result = "";

        switch (property_id) {
            case 1:
                result = AccountName();
                break;
            case 2:
                result = AccountCompany();
                break;
            case 3:
                result = AccountServer();
                break;
            case 36:
                result = AccountCurrency();
                break;
        }

        return result;
    }

    protected synchronized double AccountBalance() throws JFException {
        // Zero equity means no account data has arrived yet, so the method sets error 64, warns,
        // stops the module and throws.
        if (getAccount().getEquity() == 0) {
            setLastError(64);
            getController().getConsole().getWarn().println("AccountBalance can not be used in init() function. Equity information available only on first onAccount message");
            stop();
            throw new JFException("Account Equity = 0");
        }

        // Equity 10500 with profit 500 gives a balance of 10000.
        return (getAccount().getEquity() - AccountProfit());
    }

    protected double AccountCredit() throws JFException {
        return getAccount().getCreditLine();
    }

    protected String AccountCompany() throws JFException {
        return "Example Broker Ltd";
    }

    protected synchronized String AccountCurrency() throws JFException {
        return getAccount().getAccountCurrency().toString();
    }

    protected synchronized double AccountEquity() throws JFException {
        return getAccount().getEquity();
    }

    protected synchronized double AccountFreeMargin() throws JFException {
        // Only warns and sets error 64; the division below still runs, giving 0 for a zero credit
        // line.
        if (getAccount().getCreditLine() == 0) {
            setLastError(64);
            getController().getConsole().getWarn().println("Free Margin is recalculating and isn't available now.");
        }

        // Credit line over leverage: 100000 with leverage 100 gives 1000.
        double result = getAccount().getCreditLine() / getAccount().getLeverage();

        return result;
    }

    protected double AccountFreeMarginCheck(Instrument symbol, int cmd, double volume) throws JFException {
        ITick lastTick = null;
        try {
            // A failed tick lookup sets error 64 and rethrows.
            lastTick = getHistory().getLastTick(symbol);
        } catch (JFException e) {
            setLastError(64);
            throw e;
        }
        double result = 0;
        // A null tick returns 0 with no error code. Otherwise the required margin is bid times
        // volume times 1000000 over leverage: bid 1.1, volume 0.01 and leverage 100 give 110, and
        // a negative result is clamped to 0 with error 134.
        if (lastTick != null) {
            // profit (e.g. negative swap) is not taken into account
            result = AccountFreeMargin() - lastTick.getBid() * volume * 1000000 / getAccount().getLeverage();
            // todo - we'll have to refine the method
            if (result < 0) {
                result = 0;
                setLastError(134);
            }
        }
        return result;
    }

    protected double AccountFreeMarginMode() throws JFException {
        return 1;
    }

    protected synchronized int AccountLeverage() throws JFException {
        return (int) getAccount().getLeverage();
    }

    protected synchronized double AccountMargin() throws JFException {
        // Depends on AccountFreeMargin, so it inherits that method's credit-line check.
        double result = getAccount().getEquity() - AccountFreeMargin();
        return result;
    }

    protected String AccountName() throws JFException {
        IAccount account = getAccount();
        // A null account yields an empty name.
        if (account != null) {
            return account.getUserName();
        }
        return "";
    }

    protected int AccountNumber() throws JFException {
        return 1;
    }

    protected double AccountProfit() throws JFException {
        double pnlInBaseCurrency = 0;
        // An indicator has no engine to list the orders, so the account gives the profit.
        if (getEngine() == null) {
            // Equity 10200 and balance 10000 give a profit of 200.
            return getAccount().getEquity() - getAccount().getBalance();
        }
        try {

            for (IOrder order : getEngine().getOrders()) {
                // Only filled orders count; each profit is converted from the instrument's
                // secondary currency into the account currency.
                if (order.getState() == IOrder.State.FILLED) {
                    double profit = getMoneyHelper().calculateProfitMoney(order);

                    pnlInBaseCurrency += getMoneyHelper().convertMoney(profit,
                            order.getInstrument().getSecondaryJFCurrency(), getAccount().getAccountCurrency());
                }
            }
        } catch (JFException e) {
            // The module is stopped before the error goes up to the caller.
            stop();
            throw e;
        }

        return pnlInBaseCurrency;
    }

    protected String AccountServer() throws JFException {
        // The server answer is the same as the company answer.
        return AccountCompany();
    }

    protected int AccountStopoutLevel() throws JFException {
        // A fixed value of 100, independent of the account.
        return 100;
    }

    protected int AccountStopoutMode() throws JFException {
        // A fixed 0, which AccountInfoDouble and AccountInfoInteger both return for their stop-out
        // mode ids.
        return 0;
    }
}
