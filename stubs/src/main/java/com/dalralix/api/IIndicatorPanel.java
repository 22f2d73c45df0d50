/* Stand-in for the trading platform's API: only the members this project uses. */
package com.dalralix.api;

/**
 * A chart panel below the main chart that shows indicators.
 */
public interface IIndicatorPanel {

    double getMinPrice();

    double getMaxPrice();
}
