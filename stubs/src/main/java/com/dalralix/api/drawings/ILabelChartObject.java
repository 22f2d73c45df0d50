/* Stand-in for the trading platform's API: only the members this project uses. */
package com.dalralix.api.drawings;

import com.dalralix.api.IChartObject;

/**
 * A text label anchored at a point of time and price.
 */
public interface ILabelChartObject extends IChartObject {
}
