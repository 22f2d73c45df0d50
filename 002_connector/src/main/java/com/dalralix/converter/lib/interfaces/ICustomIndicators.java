/*
 * Declares indicator setup calls: binding double arrays to buffer indexes, and setting indicator
 * properties by id, each with an optional modifier argument placed between the id and the value.
 */
package com.dalralix.converter.lib.interfaces;

/**
 * Custom indicator functions shared by the MQL4 and MQL5 modules.
 */
public interface ICustomIndicators {

    boolean SetIndexBuffer(int index, double[] buffer);

    boolean SetIndexBuffer(int index, double[] buffer, int data_type);

    boolean IndicatorSetDouble(int prop_id, double prop_value);

    boolean IndicatorSetDouble(int prop_id, int prop_modifier, double prop_value);

    boolean IndicatorSetInteger(int prop_id, int prop_value);

    boolean IndicatorSetInteger(int prop_id, int prop_modifier, int prop_value);

    boolean IndicatorSetString(int prop_id, String prop_value);

    boolean IndicatorSetString(int prop_id, int prop_modifier, String prop_value);
}
