/*
 * Declares creation, lookup, property access and deletion of chart objects, each named by an int
 * chart_id and a String name. Anchor points are pairs of a TimeWrapperMql and a price. Property
 * access is split by value type into Double, Integer and String setters and getters, each with and
 * without a prop_modifier.
 */
package com.dalralix.converter.lib.interfaces.mql5;

import com.dalralix.converter.lib.TimeWrapperMql;

/**
 * MQL5 object functions (older function groups).
 */
public interface IMQL5_GraphicalObjects {

    /**
     * The ObjectCreate overloads drop trailing anchor arguments one at a time, from price3 down to
     * time2, so the shortest form gives only the first time and price.
     */
    boolean ObjectCreate(int chart_id, String name, int type, int window, TimeWrapperMql time1, double price1, TimeWrapperMql time2, double price2, TimeWrapperMql time3, double price3);

    boolean ObjectCreate(int chart_id, String name, int type, int window, TimeWrapperMql time1, double price1, TimeWrapperMql time2, double price2, TimeWrapperMql time3);

    boolean ObjectCreate(int chart_id, String name, int type, int window, TimeWrapperMql time1, double price1, TimeWrapperMql time2, double price2);

    boolean ObjectCreate(int chart_id, String name, int type, int window, TimeWrapperMql time1, double price1, TimeWrapperMql time2);

    boolean ObjectCreate(int chart_id, String name, int type, int window, TimeWrapperMql time1, double price1);

    boolean ObjectDelete(int chart_id, String name);

    int ObjectFind(int chart_id, String name);

    int ObjectGetShiftByValue(int chart_id, String name, double value, int line_id);

    double ObjectGetValueByTime(int chart_id, String name, TimeWrapperMql time, int line_id);

    boolean ObjectMove(int chart_id, String name, int point, TimeWrapperMql time, double price);

    /**
     * ObjectName and ObjectsTotal narrow by an optional sub_window and then a type.
     * ObjectsDeleteAll takes the same filters, with window in place of sub_window.
     */
    String ObjectName(int chart_id, int index);

    String ObjectName(int chart_id, int index, int sub_window);

    String ObjectName(int chart_id, int index, int sub_window, int type);

    int ObjectsDeleteAll(int chart_id, int window, int type);

    int ObjectsDeleteAll(int chart_id, int window);

    int ObjectsDeleteAll(int chart_id);

    /**
     * prop_modifier sits between prop_id and the value, so the four- and five-argument property
     * calls are told apart by arity.
     */
    boolean ObjectSetDouble(int chart_id, String name, int prop_id, int prop_modifier, double prop_value);

    boolean ObjectSetInteger(int chart_id, String name, int prop_id, int prop_modifier, int prop_value);

    boolean ObjectSetString(int chart_id, String name, int prop_id, int prop_modifier, String prop_value);

    boolean ObjectSetDouble(int chart_id, String name, int prop_id, double prop_value);

    boolean ObjectSetInteger(int chart_id, String name, int prop_id, int prop_value);

    boolean ObjectSetString(int chart_id, String name, int prop_id, String prop_value);

    double ObjectGetDouble(int chart_id, String name, int prop_id, int prop_modifier);

    int ObjectGetInteger(int chart_id, String name, int prop_id, int prop_modifier);

    String ObjectGetString(int chart_id, String name, int prop_id, int prop_modifier);

    double ObjectGetDouble(int chart_id, String name, int prop_id);

    int ObjectGetInteger(int chart_id, String name, int prop_id);

    String ObjectGetString(int chart_id, String name, int prop_id);

    void ObjectsRedraw();

    int ObjectsTotal(int chart_id);

    int ObjectsTotal(int chart_id, int sub_window);

    int ObjectsTotal(int chart_id, int sub_window, int type);
}
