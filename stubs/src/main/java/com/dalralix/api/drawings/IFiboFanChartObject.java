/* Stand-in for the trading platform's API: only the members this project uses. */
package com.dalralix.api.drawings;

/**
 * A Fibonacci fan.
 */
public interface IFiboFanChartObject extends ILeveledChartObject {
}
