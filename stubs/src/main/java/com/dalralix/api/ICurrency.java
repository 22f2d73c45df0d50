/* Stand-in for the trading platform's API: only the members this project uses. */
package com.dalralix.api;

/**
 * A currency, known by its code (e.g. "USD").
 */
public interface ICurrency {

    String getCurrencyCode();
}
