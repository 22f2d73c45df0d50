/*
 * Part of the stand-in trading platform: a plain stand-in for the host that loads the plug-ins,
 * not the real platform.
 */
package com.dalralix.standin;

import com.dalralix.api.IAccount;
import com.dalralix.api.ICurrency;
import com.dalralix.api.Instrument;
import com.dalralix.api.IOrder;

/**
 * A USD account with leverage 100 and one position per order (not global). The balance is the
 * deposit plus the profit of the closed parts of orders; equity adds the profit of the open ones.
 */
public class Account implements IAccount {

    /** USD, as the instruments quoted in it know it. */
    static final ICurrency CURRENCY = Instrument.EURUSD.getSecondaryJFCurrency();
    static final String USER_NAME = "stand-in";
    private static final double LEVERAGE = 100;
    /** Margin level (percent) at which positions would be closed. */
    private static final double MARGIN_CUT_LEVEL = 200;

    private final Engine engine;
    private final double deposit;

    Account(Engine engine, double deposit) {
        this.engine = engine;
        this.deposit = deposit;
    }

    @Override
    public ICurrency getAccountCurrency() {
        return CURRENCY;
    }

    @Override
    public ICurrency getCurrency() {
        return CURRENCY;
    }

    @Override
    public double getBalance() {
        double balance = deposit;
        for (Order order : engine.allOrders()) {
            balance += order.realizedProfit;
        }
        return balance;
    }

    @Override
    public double getEquity() {
        double equity = getBalance();
        for (Order order : engine.allOrders()) {
            if (order.getState() == IOrder.State.FILLED) {
                equity += order.getProfitLossInAccountCurrency() - order.realizedProfit;
            }
        }
        return equity;
    }

    /** Free margin (equity less the margin of the open positions) times the leverage. */
    @Override
    public double getCreditLine() {
        double usedMargin = 0;
        for (Order order : engine.allOrders()) {
            if (order.getState() == IOrder.State.FILLED) {
                usedMargin += order.getAmount() * Order.LOT * engine.exitPrice(order.isLong()) / LEVERAGE;
            }
        }
        return (getEquity() - usedMargin) * LEVERAGE;
    }

    @Override
    public double getLeverage() {
        return LEVERAGE;
    }

    @Override
    public double getMarginCutLevel() {
        return MARGIN_CUT_LEVEL;
    }

    @Override
    public String getUserName() {
        return USER_NAME;
    }

    @Override
    public boolean isGlobal() {
        return false;
    }
}
