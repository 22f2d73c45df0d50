/* Stand-in for the trading platform's API: only the members this project uses. */
package com.dalralix.api.drawings;

import com.dalralix.api.IChartObject;

/**
 * Creates chart objects for a chart.
 */
public interface IChartObjectFactory {

    /** A new object of the given kind, e.g. IHorizontalLineChartObject.class. */
    IChartObject create(Class<? extends IChartObject> type);
}
