/* Stand-in for the trading platform's API: only the members this project uses. */
package com.dalralix.api.drawings;

/**
 * A triangle through three points.
 */
public interface ITriangleChartObject extends IFillableChartObject {
}
