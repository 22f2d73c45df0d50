/* Stand-in for the trading platform's API: only the members this project uses. */
package com.dalralix.api.drawings;

import com.dalralix.api.IChartObject;

/**
 * A horizontal line at one price.
 */
public interface IHorizontalLineChartObject extends IChartObject {
}
