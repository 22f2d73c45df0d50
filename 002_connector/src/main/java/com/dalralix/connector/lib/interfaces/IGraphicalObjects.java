/*
 * Declares chart-object operations under MQL4-style names: objects are addressed by String name to
 * create, move, describe, set and delete them, and by int index or type to list them and delete
 * them in bulk. No method declares JFException, whereas most methods of the timeseries, indicator
 * and trading interfaces do.
 */
package com.dalralix.connector.lib.interfaces;

import java.awt.Color;

/**
 * MQL4 object functions (ObjectCreate, ObjectSet, ObjectDelete ...).
 */
public interface IGraphicalObjects {

    /**
     * Takes three time and price anchor pairs with the times as long, while the timeseries and
     * trading interfaces carry times as int.
     */
    boolean ObjectCreate(String name, int type, int window, long time1, double price1, long time2, double price2, long time3, double price3);

    boolean ObjectDelete(String name);

    String ObjectDescription(String name);

    int ObjectFind(String name);

    double ObjectGet(String name, int index);

    String ObjectGetFiboDescription(String name, int index);

    int ObjectGetShiftByValue(String name, double value);

    double ObjectGetValueByShift(String name, int shift);

    boolean ObjectMove(String name, int point, long time, double price);

    String ObjectName(int index);

    int ObjectsDeleteAll(int window, int type);

    boolean ObjectSet(String name, int index, double value);

    boolean ObjectSetFiboDescription(String name, int index, String text);

    boolean ObjectSetText(String name, String text, int font_size, String font, Color text_color);

    void ObjectsRedraw();

    int ObjectsTotal(int type);

    int ObjectType(String name);
}
