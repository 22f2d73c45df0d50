/* Stand-in for the trading platform's API: only the members this project uses. */
package com.dalralix.api.drawings;

import com.dalralix.api.IChartObject;

/**
 * A vertical line at one time.
 */
public interface IVerticalLineChartObject extends IChartObject {
}
