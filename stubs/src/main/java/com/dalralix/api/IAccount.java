/* Stand-in for the trading platform's API: only the members this project uses. */
package com.dalralix.api;

/**
 * The trading account.
 */
public interface IAccount {

    ICurrency getAccountCurrency();

    /** The account currency; the same as getAccountCurrency(). */
    ICurrency getCurrency();

    double getBalance();

    double getEquity();

    /** Money available for new positions, leverage included (free margin times leverage). */
    double getCreditLine();

    double getLeverage();

    /** Margin level (percent) at which positions are closed. */
    double getMarginCutLevel();

    String getUserName();

    /** True for an account that keeps one net position per instrument. */
    boolean isGlobal();
}
