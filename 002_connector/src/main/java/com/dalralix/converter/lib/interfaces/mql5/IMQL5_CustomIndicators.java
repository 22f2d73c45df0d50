/*
 * Declares buffer binding and property setters for converted custom indicators. Each setter
 * returns a boolean, and most come in two overloads, the longer one adding a prop_modifier before
 * the value. The PlotIndex methods also take a plot_index first.
 */
package com.dalralix.converter.lib.interfaces.mql5;

/**
 * MQL5 custom indicator functions (older function groups).
 */
public interface IMQL5_CustomIndicators {

    /**
     * Binds a double[] to buffer slot index; the three-argument form adds an int data_type.
     */
    boolean SetIndexBuffer(int index, double[] buffer);

    boolean SetIndexBuffer(int index, double[] buffer, int data_type);

    boolean IndicatorSetInteger(int prop_id, int prop_value);

    boolean IndicatorSetInteger(int prop_id, int prop_modifier, int prop_value);

    boolean IndicatorSetDouble(int prop_id, double prop_value);

    boolean IndicatorSetDouble(int prop_id, int prop_modifier, double prop_value);

    boolean IndicatorSetString(int prop_id, String prop_value);

    boolean IndicatorSetString(int prop_id, int prop_modifier, String prop_value);

    boolean PlotIndexSetInteger(int plot_index, int prop_id, int prop_value);

    boolean PlotIndexSetInteger(int plot_index, int prop_id, int prop_modifier, int prop_value);

    boolean PlotIndexSetString(int plot_index, int prop_id, String prop_value);

    boolean PlotIndexSetString(int plot_index, int prop_id, int prop_modifier, String prop_value);

    boolean PlotIndexSetDouble(int plot_index, int prop_id, double prop_value);

    boolean PlotIndexSetDouble(int plot_index, int prop_id, int prop_modifier, double prop_value);

    int PlotIndexGetInteger(int plot_index, int prop_id);

    int PlotIndexGetInteger(int plot_index, int prop_id, int prop_modifier);
}
