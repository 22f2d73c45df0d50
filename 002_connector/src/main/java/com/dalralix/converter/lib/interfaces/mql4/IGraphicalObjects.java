/*
 * Declares MQL4 chart object calls with times as int and no parent interface. Objects are
 * addressed by String name, except in ObjectName, which maps an int index to a name. ObjectCreate
 * and ObjectSetText have overloads that drop trailing arguments one at a time.
 */
package com.dalralix.converter.lib.interfaces.mql4;

import com.dalralix.api.JFException;

import java.awt.Color;

/**
 * MQL4 object functions (older function groups).
 */
public interface IGraphicalObjects {

    /**
     * The fullest form, with three time and price points. The overloads below drop price3, then
     * time3, and so on down to a single point.
     */
    boolean ObjectCreate(String name, int type, int window, int time1, double price1, int time2, double price2, int time3, double price3);

    boolean ObjectDelete(String name);

    String ObjectDescription(String name);

    int ObjectFind(String name);

    double ObjectGet(String name, int index);

    String ObjectGetFiboDescription(String name, int index);

    int ObjectGetShiftByValue(String name, double value);

    double ObjectGetValueByShift(String name, int shift);

    boolean ObjectMove(String name, int point, int time, double price);

    String ObjectName(int index);

    int ObjectsDeleteAll(int window, int type);

    boolean ObjectSet(String name, int index, double value);

    boolean ObjectSetFiboDescription(String name, int index, String text);

    boolean ObjectSetText(String name, String text, int font_size, String font, Color text_color);

    void ObjectsRedraw();

    int ObjectsTotal(int type);

    int ObjectsTotal();

    int ObjectType(String name);

    /**
     * Builds a java.awt.Color from three int components; ObjectSetText takes this type for
     * text_color.
     */
    Color RGB(int r, int g, int b);

    /**
     * Also declared in IChartOperations, where it throws JFException. A class implementing both
     * interfaces must declare no checked exception here, because an override may throw only what
     * every overridden declaration allows.
     */
    double WindowPriceMax(int index);

    double WindowPriceMin(int index) throws JFException;

    boolean ObjectCreate(String name, int type, int window, int time1, double price1, int time2, double price2, int time3);

    boolean ObjectCreate(String name, int type, int window, int time1, double price1, int time2, double price2);

    boolean ObjectCreate(String name, int type, int window, int time1, double price1, int time2);

    boolean ObjectCreate(String name, int type, int window, int time1, double price1);

    int ObjectsDeleteAll(int window);

    int ObjectsDeleteAll();

    boolean ObjectSetText(String name, String text, int font_size, String font);

    boolean ObjectSetText(String name, String text, int font_size);

    boolean ObjectSetText(String name, String text);
}
