/* Stand-in for the trading platform's API: only the members this project uses. */
package com.dalralix.api.drawings;

/**
 * Fibonacci arcs.
 */
public interface IFiboArcChartObject extends ILeveledChartObject {
}
