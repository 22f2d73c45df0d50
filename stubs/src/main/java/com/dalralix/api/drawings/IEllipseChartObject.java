/* Stand-in for the trading platform's API: only the members this project uses. */
package com.dalralix.api.drawings;

/**
 * An ellipse inside the rectangle of two points.
 */
public interface IEllipseChartObject extends IFillableChartObject {
}
