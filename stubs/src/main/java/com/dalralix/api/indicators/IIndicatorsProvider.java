/* Stand-in for the trading platform's API: only the members this project uses. */
package com.dalralix.api.indicators;

/**
 * Gives indicators by name.
 */
public interface IIndicatorsProvider {

    /** A new instance of the indicator with the given name, or null. */
    IIndicator getIndicator(String name);
}
