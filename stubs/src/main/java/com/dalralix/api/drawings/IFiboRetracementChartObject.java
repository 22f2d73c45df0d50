/* Stand-in for the trading platform's API: only the members this project uses. */
package com.dalralix.api.drawings;

/**
 * A Fibonacci retracement.
 */
public interface IFiboRetracementChartObject extends ILeveledChartObject {
}
