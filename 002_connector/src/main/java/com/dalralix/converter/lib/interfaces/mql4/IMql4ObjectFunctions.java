/*
 * Declares MQL4 chart object calls over IObjectFunctions, with times as TimeWrapperMql instead of
 * the int that IGraphicalObjects uses. Objects are addressed by String name, with three
 * exceptions: ObjectName turns an int index into a name, and the ObjectsDeleteAll and ObjectsTotal
 * forms select by sub-window or type. No method here declares a checked exception.
 */
package com.dalralix.converter.lib.interfaces.mql4;

import com.dalralix.converter.lib.TimeWrapperMql;
import com.dalralix.converter.lib.interfaces.IObjectFunctions;

import java.awt.Color;

/**
 * MQL4 object functions.
 */
public interface IMql4ObjectFunctions extends IObjectFunctions {

    /**
     * This is the shortest ObjectCreate, with one anchor point. The overloads below add time2,
     * price2, time3 and price3 in that order, up to three points.
     */
    boolean ObjectCreate(String object_name, int object_type, int sub_window, TimeWrapperMql time1, double price1);

    boolean ObjectCreate(String object_name, int object_type, int sub_window, TimeWrapperMql time1, double price1, TimeWrapperMql time2);

    boolean ObjectCreate(String object_name, int object_type, int sub_window, TimeWrapperMql time1, double price1, TimeWrapperMql time2, double price2);

    boolean ObjectCreate(String object_name, int object_type, int sub_window, TimeWrapperMql time1, double price1, TimeWrapperMql time2, double price2, TimeWrapperMql time3);

    boolean ObjectCreate(String object_name, int object_type, int sub_window, TimeWrapperMql time1, double price1, TimeWrapperMql time2, double price2, TimeWrapperMql time3, double price3);

    String ObjectName(int object_index);

    boolean ObjectDelete(String object_name);

    int ObjectsDeleteAll();

    int ObjectsDeleteAll(int sub_window);

    int ObjectsDeleteAll(int sub_window, int object_type);

    int ObjectFind(String object_name);

    /**
     * Maps a double value on the named object to a TimeWrapperMql, and ObjectGetValueByTime maps a
     * time back to a double. Each has a form that adds a line_id.
     */
    TimeWrapperMql ObjectGetTimeByValue(String object_name, double value);

    TimeWrapperMql ObjectGetTimeByValue(String object_name, double value, int line_id);

    double ObjectGetValueByTime(String object_name, TimeWrapperMql time);

    double ObjectGetValueByTime(String object_name, TimeWrapperMql time, int line_id);

    boolean ObjectMove(String object_name, int point_index, TimeWrapperMql time, double price);

    int ObjectsTotal();

    int ObjectsTotal(int type);

    String ObjectDescription(String object_name);

    double ObjectGet(String object_name, int index);

    String ObjectGetFiboDescription(String object_name, int index);

    int ObjectGetShiftByValue(String object_name, double value);

    double ObjectGetValueByShift(String object_name, int shift);

    boolean ObjectSet(String object_name, int index, double value);

    boolean ObjectSetFiboDescription(String object_name, int index, String text);

    boolean ObjectSetText(String object_name, String text);

    boolean ObjectSetText(String object_name, String text, int font_size);

    boolean ObjectSetText(String object_name, String text, int font_size, String font_name);

    /**
     * This is the fullest ObjectSetText; the shorter overloads drop text_color, then font_name,
     * then font_size.
     */
    boolean ObjectSetText(String object_name, String text, int font_size, String font_name, Color text_color);

    int ObjectType(String object_name);
}
