/* Stand-in for the trading platform's API: only the members this project uses. */
package com.dalralix.api;

/**
 * A span of time, e.g. a period when the market is closed.
 */
public interface ITimeDomain {

    long getStart();

    long getEnd();
}
