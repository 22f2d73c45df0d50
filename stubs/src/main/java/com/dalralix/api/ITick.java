/* Stand-in for the trading platform's API: only the members this project uses. */
package com.dalralix.api;

/**
 * One price tick.
 */
public interface ITick {

    /** Time of the tick in milliseconds since the epoch (UTC). */
    long getTime();

    double getAsk();

    double getBid();

    double getAskVolume();

    double getBidVolume();

    /** Ask prices of the market depth, best first. */
    double[] getAsks();

    /** Bid prices of the market depth, best first. */
    double[] getBids();

    double[] getAskVolumes();

    double[] getBidVolumes();
}
