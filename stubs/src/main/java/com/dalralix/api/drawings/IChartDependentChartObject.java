/* Stand-in for the trading platform's API: only the members this project uses. */
package com.dalralix.api.drawings;

import com.dalralix.api.IChartObject;

import java.awt.Font;

/**
 * A chart object that an indicator draws itself on the chart.
 */
public interface IChartDependentChartObject extends IChartObject {

    /** True if the attribute has been set. */
    boolean getAttrDoubleExists(IChartObject.ATTR_DOUBLE attr);

    Font getFont();
}
