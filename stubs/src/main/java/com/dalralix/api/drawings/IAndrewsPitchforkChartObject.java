/* Stand-in for the trading platform's API: only the members this project uses. */
package com.dalralix.api.drawings;

import com.dalralix.api.IChartObject;

/**
 * An Andrews pitchfork drawn through three points.
 */
public interface IAndrewsPitchforkChartObject extends IChartObject {
}
