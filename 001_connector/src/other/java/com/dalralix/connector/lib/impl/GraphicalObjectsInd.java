/*
 * Implements the graphical object calls for indicators without drawing anything. Each method
 * reports the same error message through onConnectorError and then returns a neutral value. These
 * values are false for boolean methods, null for names and texts, 0 for counts, indexes and types,
 * and 0D for prices and values. ObjectsRedraw only reports the error.
 */
package com.dalralix.connector.lib.impl;

import com.dalralix.connector.controller.MQLController;
import com.dalralix.connector.lib.MQLModule;
import com.dalralix.connector.lib.interfaces.IGraphicalObjects;

import java.awt.Color;

public class GraphicalObjectsInd extends MQLModule implements IGraphicalObjects {

    public GraphicalObjectsInd(MQLController controller) {
        super(controller);
    }

    @Override
    public boolean ObjectCreate(String name, int type, int window, long time1, double price1, long time2, double price2, long time3, double price3) {
        // The object is never created, and callers get false after the error report.
        onConnectorError("Graphical objects for indicators not implemented yet!");
        return false;
    }

    @Override
    public boolean ObjectDelete(String name) {
        onConnectorError("Graphical objects for indicators not implemented yet!");
        return false;
    }

    @Override
    public String ObjectDescription(String name) {
        // Returns null, so callers that use the text must handle null.
        onConnectorError("Graphical objects for indicators not implemented yet!");
        return null;
    }

    @Override
    public int ObjectFind(String name) {
        // Returns 0 and reports the error; callers cannot tell this result from a window index of
        // 0.
        onConnectorError("Graphical objects for indicators not implemented yet!");
        return 0;
    }

    @Override
    public double ObjectGet(String name, int index) {
        onConnectorError("Graphical objects for indicators not implemented yet!");
        // The property value is always 0D, whatever index is asked for.
        return 0D;
    }

    @Override
    public String ObjectGetFiboDescription(String name, int index) {
        onConnectorError("Graphical objects for indicators not implemented yet!");
        return null;
    }

    @Override
    public int ObjectGetShiftByValue(String name, double value) {
        // Returns 0 for every name and value, after reporting the error.
        onConnectorError("Graphical objects for indicators not implemented yet!");
        return 0;
    }

    @Override
    public double ObjectGetValueByShift(String name, int shift) {
        onConnectorError("Graphical objects for indicators not implemented yet!");
        return 0D;
    }

    @Override
    public boolean ObjectMove(String name, int point, long time, double price) {
        onConnectorError("Graphical objects for indicators not implemented yet!");
        return false;
    }

    @Override
    public String ObjectName(int index) {
        // No name is ever returned for an index; the result is null.
        onConnectorError("Graphical objects for indicators not implemented yet!");
        return null;
    }

    @Override
    public int ObjectsDeleteAll(int window, int type) {
        // Reports the error and returns 0 as the count of deleted objects.
        onConnectorError("Graphical objects for indicators not implemented yet!");
        return 0;
    }

    @Override
    public boolean ObjectSet(String name, int index, double value) {
        // Every setter here, including the Fibonacci and text setters below, returns false and
        // changes nothing.
        onConnectorError("Graphical objects for indicators not implemented yet!");
        return false;
    }

    @Override
    public boolean ObjectSetFiboDescription(String name, int index, String text) {
        onConnectorError("Graphical objects for indicators not implemented yet!");
        return false;
    }

    @Override
    public boolean ObjectSetText(String name, String text, int font_size, String font, Color text_color) {
        onConnectorError("Graphical objects for indicators not implemented yet!");
        return false;
    }

    @Override
    public void ObjectsRedraw() {
        onConnectorError("Graphical objects for indicators not implemented yet!");
    }

    @Override
    public int ObjectsTotal(int type) {
        // The total is always 0 for any type filter.
        onConnectorError("Graphical objects for indicators not implemented yet!");
        return 0;
    }

    @Override
    public int ObjectType(String name) {
        // Returns 0 for any name after the error report.
        onConnectorError("Graphical objects for indicators not implemented yet!");
        return 0;
    }

}
