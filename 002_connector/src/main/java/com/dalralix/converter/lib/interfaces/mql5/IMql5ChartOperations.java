/*
 * Adds long chart_id forms of ChartIndicatorAdd and ChartIndicatorGet to IChartOperations. They
 * overload the int forms in IMQL5_ChartOperations rather than replace them.
 */
package com.dalralix.converter.lib.interfaces.mql5;

import com.dalralix.converter.lib.interfaces.IChartOperations;

/**
 * MQL5 chart operations.
 */
public interface IMql5ChartOperations extends IChartOperations {

    boolean ChartIndicatorAdd(long chart_id, int sub_window, int indicator_handle);

    int ChartIndicatorGet(long chart_id, int sub_window, String indicator_shortname);
}
