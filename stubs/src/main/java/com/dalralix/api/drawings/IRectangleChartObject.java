/* Stand-in for the trading platform's API: only the members this project uses. */
package com.dalralix.api.drawings;

/**
 * A rectangle between two points.
 */
public interface IRectangleChartObject extends IFillableChartObject {
}
