/* Stand-in for the trading platform's API: only the members this project uses. */
package com.dalralix.api.drawings;

import com.dalralix.api.IChartObject;

/**
 * An arrow sign at one point.
 */
public interface ISignalUpChartObject extends IChartObject {
}
