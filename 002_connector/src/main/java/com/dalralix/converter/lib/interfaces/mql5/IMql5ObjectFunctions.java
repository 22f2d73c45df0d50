/*
 * Adds object calls to IObjectFunctions. ObjectName takes a long chart_id here and an int one in
 * IMQL5_GraphicalObjects, so the two are distinct overloads. ObjectGetValueByTime and ObjectMove
 * keep int ids and match that interface exactly.
 */
package com.dalralix.converter.lib.interfaces.mql5;

import com.dalralix.converter.lib.TimeWrapperMql;
import com.dalralix.converter.lib.interfaces.IObjectFunctions;

/**
 * MQL5 object functions.
 */
public interface IMql5ObjectFunctions extends IObjectFunctions {

    String ObjectName(long chart_id, int pos);

    String ObjectName(long chart_id, int pos, int sub_window);

    String ObjectName(long chart_id, int pos, int sub_window, int type);

    TimeWrapperMql ObjectGetTimeByValue(long chart_id, String name, double value, int line_id);

    double ObjectGetValueByTime(int chart_id, String name, TimeWrapperMql time, int line_id);

    boolean ObjectMove(int chart_id, String name, int point_index, TimeWrapperMql time, double price);
}
