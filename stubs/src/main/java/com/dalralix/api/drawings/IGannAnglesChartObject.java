/* Stand-in for the trading platform's API: only the members this project uses. */
package com.dalralix.api.drawings;

import com.dalralix.api.IChartObject;

/**
 * A fan of Gann angle lines.
 */
public interface IGannAnglesChartObject extends IChartObject {
}
