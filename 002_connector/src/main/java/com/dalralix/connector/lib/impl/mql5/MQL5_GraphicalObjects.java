/*
 * Adapts MQL5 chart-object calls to a shared GraphicalObjects store. Each method drops chart_id,
 * unwraps any TimeWrapperMql argument with getTime, and forwards the rest to the store. The
 * property setters and getters work differently: they fetch the MqlChartObject by name and read or
 * write it directly through its MQL5 accessors. The shorter setter and getter overloads pass a
 * modifier of 0. An object must be created with ObjectCreate before a setter can change it,
 * because a setter on an unknown name returns false and changes nothing.
 */
package com.dalralix.connector.lib.impl.mql5;

import com.dalralix.connector.engine.controller.ConnectorController;
import com.dalralix.connector.lib.drawings.MqlChartObject;
import com.dalralix.connector.lib.impl.GraphicalObjects;
import com.dalralix.connector.log.Logger;
import com.dalralix.connector.log.LoggerFactory;
import com.dalralix.converter.lib.TimeWrapperMql;
import com.dalralix.converter.lib.helpers.CommonHelpers;
import com.dalralix.converter.lib.interfaces.mql5.IMQL5_GraphicalObjects;

/**
 * Keeps no object state of its own: every lookup, creation and deletion goes to the
 * GraphicalObjects instance handed to the constructor.
 */
public class MQL5_GraphicalObjects implements IMQL5_GraphicalObjects  {

    protected static final Logger LOGGER = LoggerFactory.getLogger(IMQL5_GraphicalObjects.class);

    private GraphicalObjects graphicalObjects;
    private ConnectorController controller;

    public MQL5_GraphicalObjects(ConnectorController controller,
                                 GraphicalObjects graphicalObjects) {
        this.controller = controller;
        this.graphicalObjects = graphicalObjects;
    }

    /**
     * Three-point form. Each time is unwrapped before the call, so a null TimeWrapperMql argument
     * throws NullPointerException before the store is reached.
     */
    public boolean ObjectCreate(
            int chart_id, String name, int type, int window,
            TimeWrapperMql time1, double price1,
            TimeWrapperMql time2, double price2,
            TimeWrapperMql time3, double price3) {
        return graphicalObjects.ObjectCreate(name, type, window,
                time1.getTime(), price1,
                time2.getTime(), price2,
                time3.getTime(), price3);
    }

    /**
     * Same as the three-point form but without a third price, so time3 goes to the store's
     * overload that ends in a time.
     */
    public boolean ObjectCreate(
            int chart_id, String name, int type, int window,
            TimeWrapperMql time1, double price1,
            TimeWrapperMql time2, double price2,
            TimeWrapperMql time3) {
        return graphicalObjects.ObjectCreate(name, type, window,
                time1.getTime(), price1,
                time2.getTime(), price2,
                time3.getTime());
    }

    public boolean ObjectCreate(
            int chart_id, String name, int type, int window,
            TimeWrapperMql time1, double price1,
            TimeWrapperMql time2, double price2) {
        return graphicalObjects.ObjectCreate(name, type, window,
                time1.getTime(), price1,
                time2.getTime(), price2);
    }

    /**
     * The remaining ObjectCreate overloads follow the same pattern, each forwarding exactly the
     * arguments it got except chart_id.
     */
    public boolean ObjectCreate(
            int chart_id, String name, int type, int window,
            TimeWrapperMql time1, double price1,
            TimeWrapperMql time2) {
        return graphicalObjects.ObjectCreate(name, type, window,
                time1.getTime(), price1,
                time2.getTime());
    }

    public boolean ObjectCreate(
            int chart_id, String name, int type, int window,
            TimeWrapperMql time1, double price1) {
        return graphicalObjects.ObjectCreate(name, type, window,
                time1.getTime(), price1);
    }

    public boolean ObjectDelete(int chart_id, String name) {
        return graphicalObjects.ObjectDelete(name);
    }

    public int ObjectFind(int chart_id, String name) {
        return graphicalObjects.ObjectFind(name);
    }

    /**
     * line_id is not forwarded, so the shift is looked up from the name and value alone.
     */
    public int ObjectGetShiftByValue(int chart_id, String name, double value, int line_id) {
        return graphicalObjects.ObjectGetShiftByValue(name, value);
    }

    /**
     * Returns NaN for any name and time without consulting the store.
     */
    public double ObjectGetValueByTime(int chart_id, String name, TimeWrapperMql time, int line_id) {
        return Double.NaN;
    }

    /**
     * point and price pass through unchanged, and the time is unwrapped as in ObjectCreate.
     */
    public boolean ObjectMove(int chart_id, String name, int point, TimeWrapperMql time, double price) {
        return graphicalObjects.ObjectMove(name, point, time.getTime(), price);
    }

    public String ObjectName(int chart_id, int index) {
        return graphicalObjects.ObjectName(index);
    }

    /**
     * sub_window here, and sub_window and type in the next overload, are not forwarded, so index
     * is counted the same way as in the two-argument form.
     */
    public String ObjectName(int chart_id, int index, int sub_window) {
        return graphicalObjects.ObjectName(index);
    }

    public String ObjectName(int chart_id, int index, int sub_window, int type) {
        return graphicalObjects.ObjectName(index);
    }

    /**
     * Both window and type reach the store; the returned count is whatever the store reports.
     */
    public int ObjectsDeleteAll(int chart_id, int window, int type) {
        return graphicalObjects.ObjectsDeleteAll(window, type);
    }

    public int ObjectsDeleteAll(int chart_id, int window) {
        return graphicalObjects.ObjectsDeleteAll(window);
    }

    public int ObjectsDeleteAll(int chart_id) {
        return graphicalObjects.ObjectsDeleteAll();
    }

    /**
     * Full double setter: looks the object up by name, returns false without logging when nothing
     * is found, and otherwise writes through setDoubleMQL5 and returns true. The debug guard keeps
     * the getConstName lookup from running when debug output is off.
     */
    public boolean ObjectSetDouble(int chart_id, String name, int prop_id, int prop_modifier, double prop_value) {
        MqlChartObject chartObject = graphicalObjects.getChartObject(name);
        if (chartObject == null) {
            return false;
        }

        chartObject.setDoubleMQL5(prop_id, prop_modifier, prop_value);
        if (LOGGER.isDebugEnabled()) {
            LOGGER.debug("ObjectSetDouble: name=%s, prop_id=%s, type=%s, prop_modifier=%s value=%s", name, prop_id, CommonHelpers.getConstName(prop_id, "OBJPROP"), prop_modifier, prop_value);
        }
        return true;
    }

    /**
     * Same lookup, null check and logging as the double setter, but writes through setIntMQL5.
     */
    public boolean ObjectSetInteger(int chart_id, String name, int prop_id, int prop_modifier, int prop_value) {
        MqlChartObject chartObject = graphicalObjects.getChartObject(name);
        if (chartObject == null) {
            return false;
        }

        chartObject.setIntMQL5(prop_id, prop_modifier, prop_value);
        if (LOGGER.isDebugEnabled()) {
            LOGGER.debug("ObjectSetInteger: name=%s, prop_id=%s, type=%s, prop_modifier=%s value=%s", name, prop_id, CommonHelpers.getConstName(prop_id, "OBJPROP"), prop_modifier, prop_value);
        }
        return true;
    }

    /**
     * Same lookup, null check and logging as the double setter, but writes through setStringMQL5.
     */
    public boolean ObjectSetString(int chart_id, String name, int prop_id, int prop_modifier, String prop_value) {
        MqlChartObject chartObject = graphicalObjects.getChartObject(name);
        if (chartObject == null) {
            return false;
        }

        chartObject.setStringMQL5(prop_id, prop_modifier, prop_value);
        if (LOGGER.isDebugEnabled()) {
            LOGGER.debug("ObjectSetString: name=%s, prop_id=%s, type=%s, prop_modifier=%s value=%s", name, prop_id, CommonHelpers.getConstName(prop_id, "OBJPROP"), prop_modifier, prop_value);
        }
        return true;
    }

    /**
     * Shortcut for properties without a modifier. For example, ObjectSetDouble(0, "L", p, 1.5)
     * behaves exactly as ObjectSetDouble(0, "L", p, 0, 1.5), including returning false for an
     * unknown name.
     */
    public boolean ObjectSetDouble(int chart_id, String name, int prop_id, double prop_value) {
        return ObjectSetDouble(chart_id, name, prop_id, 0, prop_value);
    }

    public boolean ObjectSetInteger(int chart_id, String name, int prop_id, int prop_value) {
        return ObjectSetInteger(chart_id, name, prop_id, 0, prop_value);
    }

    public boolean ObjectSetString(int chart_id, String name, int prop_id, String prop_value) {
        return ObjectSetString(chart_id, name, prop_id, 0, prop_value);
    }

    /**
     * Unlike the setters, the getters do not check for a missing name. An unknown name gives the
     * shared placeholder object, with a warning, and its value.
     */
    public double ObjectGetDouble(int chart_id, String name, int prop_id, int prop_modifier) {
        MqlChartObject chartObject = graphicalObjects.getChartObject(name);
        double result = chartObject.getDoubleMQL5(prop_id, prop_modifier);

        if(LOGGER.isDebugEnabled()){
            LOGGER.debug("ObjectGetDouble: name=" + name + " prop_id=" + prop_id + " result=" + result);
        }

        return result;
    }

    /**
     * Same lookup as ObjectGetDouble, but reads through getIntMQL5; the result is logged only at
     * debug level.
     */
    public int ObjectGetInteger(int chart_id, String name, int prop_id, int prop_modifier) {
        MqlChartObject chartObject = graphicalObjects.getChartObject(name);
        int result = chartObject.getIntMQL5(prop_id, prop_modifier);

        if(LOGGER.isDebugEnabled()){
            LOGGER.debug("ObjectGetInteger: name=" + name + " prop_id=" + prop_id + " result=" + result);
        }

        return result;
    }

    /**
     * Same lookup as ObjectGetDouble, but reads through getStringMQL5.
     */
    public String ObjectGetString(int chart_id, String name, int prop_id, int prop_modifier) {
        MqlChartObject chartObject = graphicalObjects.getChartObject(name);
        String result = chartObject.getStringMQL5(prop_id, prop_modifier);

        if(LOGGER.isDebugEnabled()){
            LOGGER.debug("ObjectGetString: name=" + name + " prop_id=" + prop_id + " result=" + result);
        }

        return result;
    }

    /**
     * Getters without a modifier pass 0, mirroring the setter shortcuts.
     */
    public double ObjectGetDouble(int chart_id, String name, int prop_id) {
        return ObjectGetDouble(chart_id, name, prop_id, 0);
    }

    public int ObjectGetInteger(int chart_id, String name, int prop_id) {
        return ObjectGetInteger(chart_id, name, prop_id, 0);
    }

    public String ObjectGetString(int chart_id, String name, int prop_id) {
        return ObjectGetString(chart_id, name, prop_id, 0);
    }

    public void ObjectsRedraw() {
    }

    /**
     * All three ObjectsTotal overloads return the store's single total; sub_window and type are
     * not forwarded.
     */
    public int ObjectsTotal(int chart_id) {
        return graphicalObjects.ObjectsTotal();
    }

    public int ObjectsTotal(int chart_id, int sub_window) {
        return graphicalObjects.ObjectsTotal();
    }

    public int ObjectsTotal(int chart_id, int sub_window, int type) {
        return graphicalObjects.ObjectsTotal();
    }
}
