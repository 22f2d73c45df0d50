/* Stand-in for the trading platform's API: only the members this project uses. */
package com.dalralix.api.indicators;

/**
 * The allowed values of an optional input.
 */
public interface OptInputDescription {

    Object getOptInputDefaultValue();
}
