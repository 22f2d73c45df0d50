/* Stand-in for the trading platform's API: only the members this project uses. */
package com.dalralix.api;

import java.util.Set;

/**
 * Information about the platform's data feed.
 */
public interface IDataService {

    /** The spans between from and to (milliseconds) when the market is closed. */
    Set<ITimeDomain> getOfflineTimeDomains(long from, long to) throws JFException;
}
