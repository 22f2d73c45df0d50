/* Stand-in for the trading platform's API: only the members this project uses. */
package com.dalralix.api;

/**
 * Listener for changes of a chart object; the project only passes it through.
 */
public interface ChartObjectListener {
}
