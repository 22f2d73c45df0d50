/*
 * Adds plot-property calls to ICustomIndicators. It has no prop_modifier form for
 * PlotIndexSetDouble or PlotIndexSetString. Its signatures match IMQL5_CustomIndicators, so one
 * class can implement both.
 */
package com.dalralix.converter.lib.interfaces.mql5;

import com.dalralix.converter.lib.interfaces.ICustomIndicators;

/**
 * MQL5 custom indicator functions.
 */
public interface IMql5CustomIndicators extends ICustomIndicators {

    boolean PlotIndexSetDouble(int plot_index, int prop_id, double prop_value);

    boolean PlotIndexSetInteger(int plot_index, int prop_id, int prop_value);

    boolean PlotIndexSetInteger(int plot_index, int prop_id, int prop_modifier, int prop_value);

    boolean PlotIndexSetString(int plot_index, int prop_id, String prop_value);

    int PlotIndexGetInteger(int plot_index, int prop_id);

    int PlotIndexGetInteger(int plot_index, int prop_id, int prop_modifier);
}
