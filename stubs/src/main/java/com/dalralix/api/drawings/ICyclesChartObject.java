/* Stand-in for the trading platform's API: only the members this project uses. */
package com.dalralix.api.drawings;

import com.dalralix.api.IChartObject;

/**
 * Vertical lines at equal distances in time.
 */
public interface ICyclesChartObject extends IChartObject {
}
