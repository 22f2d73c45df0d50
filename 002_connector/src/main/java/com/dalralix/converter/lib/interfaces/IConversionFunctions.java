/*
 * Declares conversions between numbers, characters, colors, times and strings, plus
 * NormalizeDouble and a family of StringFormat overloads. Most groups are overload chains in which
 * each longer form appends one optional argument; for example, CharArrayToString adds start, then
 * count, then codepage. Only the StringFormat overloads declare JFException.
 */
package com.dalralix.converter.lib.interfaces;

import com.dalralix.api.JFException;
import com.dalralix.converter.lib.TimeWrapperMql;

import java.awt.Color;

/**
 * Conversion functions shared by the MQL4 and MQL5 conversion modules.
 */
public interface IConversionFunctions {

    String CharToString(int char_code);

    String CharArrayToString(int[] array);

    String CharArrayToString(int[] array, int start);

    String CharArrayToString(int[] array, int start, int count);

    String CharArrayToString(int[] array, int start, int count, int codepage);

    /**
     * Colors are passed as int here, but StringToColor returns java.awt.Color, so converting
     * through ColorToString and then StringToColor does not give back the int type.
     */
    int ColorToARGB(int clr);

    int ColorToARGB(int clr, int alpha);

    String ColorToString(int color_value);

    String ColorToString(int color_value, boolean color_name);

    String DoubleToString(double value);

    String DoubleToString(double value, int digits);

    /**
     * Has the same parameter and return types as the two-argument DoubleToString, under a second
     * name.
     */
    String DoubleToStr(double value, int digits);

    String EnumToString(int value);

    String IntegerToString(int value);

    String IntegerToString(int value, int str_len);

    String IntegerToString(int value, int str_len, int fill_symbol);

    String ShortToString(int value);

    String ShortArrayToString(int[] array);

    String ShortArrayToString(int[] array, int start);

    String ShortArrayToString(int[] array, int start, int count);

    String TimeToString(TimeWrapperMql value);

    String TimeToString(TimeWrapperMql value, int mode);

    double NormalizeDouble(double value, int digits);

    /**
     * Only the full five-argument form exists, unlike the StringToShortArray chain below, so every
     * caller passes start, count and codepage.
     */
    int StringToCharArray(String text_string, int[] array, int start, int count, int codepage);

    Color StringToColor(String color_string);

    double StringToDouble(String value);

    int StringToInteger(String value);

    int StringToShortArray(String text_string, int[] array);

    int StringToShortArray(String text_string, int[] array, int start);

    int StringToShortArray(String text_string, int[] array, int start, int count);

    TimeWrapperMql StringToTime(String value);

    /**
     * StringFormat takes from one to nine fixed Object arguments rather than varargs. A call with
     * ten arguments after the format matches no overload and does not compile.
     */
    String StringFormat(String format, Object object1, Object object2, Object object3, Object object4, Object object5, Object object6, Object object7, Object object8, Object object9) throws JFException;

    String StringFormat(String format, Object object1, Object object2, Object object3, Object object4, Object object5, Object object6, Object object7, Object object8) throws JFException;

    String StringFormat(String format, Object object1, Object object2, Object object3, Object object4, Object object5, Object object6, Object object7) throws JFException;

    String StringFormat(String format, Object object1, Object object2, Object object3, Object object4, Object object5, Object object6) throws JFException;

    String StringFormat(String format, Object object1, Object object2, Object object3, Object object4, Object object5) throws JFException;

    String StringFormat(String format, Object object1, Object object2, Object object3, Object object4) throws JFException;

    String StringFormat(String format, Object object1, Object object2, Object object3) throws JFException;

    String StringFormat(String format, Object object1, Object object2) throws JFException;

    String StringFormat(String format, Object object1) throws JFException;
}
