/* Stand-in for the trading platform's API: only the members this project uses. */
package com.dalralix.api.drawings;

/**
 * Fibonacci time zones.
 */
public interface IFiboTimeZonesChartObject extends ILeveledChartObject {
}
