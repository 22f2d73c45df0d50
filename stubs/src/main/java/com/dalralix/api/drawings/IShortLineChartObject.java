/* Stand-in for the trading platform's API: only the members this project uses. */
package com.dalralix.api.drawings;

/**
 * A line segment between two points.
 */
public interface IShortLineChartObject extends IDecoratedChartObject {
}
