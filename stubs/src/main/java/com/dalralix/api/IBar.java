/* Stand-in for the trading platform's API: only the members this project uses. */
package com.dalralix.api;

/**
 * One bar (candle) of prices.
 */
public interface IBar {

    double getOpen();

    double getClose();

    double getLow();

    double getHigh();

    double getVolume();

    /** Start time of the bar in milliseconds since the epoch (UTC). */
    long getTime();
}
