/*
 * Declares the MQL conversion functions between numbers, characters, colours, times and strings
 * for the MQL4 and MQL5 modules. Character and short arrays are int arrays of codes, and datetimes
 * are TimeWrapperMql. Only the StringFormat overloads declare JFException.
 */
package com.dalralix.converter.lib.interfaces;

import com.dalralix.api.JFException;
import com.dalralix.converter.lib.TimeWrapperMql;

import java.awt.Color;

/**
 * Conversion functions of the older function groups, shared by MQL4 and MQL5.
 */
public interface ICommonConversionFunctions {

    String CharToString(int char_code);

    String CharArrayToString(int[] array);

    String CharArrayToString(int[] array, int start);

    String CharArrayToString(int[] array, int start, int count);

    String CharArrayToString(int[] array, int start, int count, int codepage);

    /**
     * Colours go in as MQL int values here and in ColorToString, yet StringToColor returns a
     * java.awt.Color, so a round trip has to convert between the two types.
     */
    int ColorToARGB(int clr);

    int ColorToARGB(int clr, int alpha);

    String ColorToString(int color_value);

    String ColorToString(int color_value, boolean color_name);

    String DoubleToString(double value);

    String DoubleToString(double value, int digits);

    String EnumToString(int value);

    String IntegerToString(int value);

    String IntegerToString(int value, int str_len);

    String IntegerToString(int value, int str_len, int fill_symbol);

    String ShortToString(int value);

    String ShortArrayToString(int[] array);

    String ShortArrayToString(int[] array, int start);

    String ShortArrayToString(int[] array, int start, int count);

    String TimeToString(TimeWrapperMql value);

    /**
     * mode combines the IConst flags TIME_DATE (1), TIME_MINUTES (2) and TIME_SECONDS (4); for
     * example, TIME_DATE|TIME_MINUTES is 3.
     */
    String TimeToString(TimeWrapperMql value, int mode);

    double NormalizeDouble(double value, int digits);

    /**
     * Unlike the CharArrayToString overloads, this has a single form that takes every parameter,
     * codepage included.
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
     * Fixed-arity overloads from nine arguments down to one stand in for MQL's variadic
     * StringFormat, so a call with more than nine values matches none of them and does not
     * compile.
     */
    String StringFormat(String format, Object arg1, Object arg2, Object arg3, Object arg4, Object arg5, Object arg6, Object arg7, Object arg8, Object arg9) throws JFException;

    String StringFormat(String format, Object arg1, Object arg2, Object arg3, Object arg4, Object arg5, Object arg6, Object arg7, Object arg8) throws JFException;

    String StringFormat(String format, Object arg1, Object arg2, Object arg3, Object arg4, Object arg5, Object arg6, Object arg7) throws JFException;

    String StringFormat(String format, Object arg1, Object arg2, Object arg3, Object arg4, Object arg5, Object arg6) throws JFException;

    String StringFormat(String format, Object arg1, Object arg2, Object arg3, Object arg4, Object arg5) throws JFException;

    String StringFormat(String format, Object arg1, Object arg2, Object arg3, Object arg4) throws JFException;

    String StringFormat(String format, Object arg1, Object arg2, Object arg3) throws JFException;

    String StringFormat(String format, Object arg1, Object arg2) throws JFException;

    String StringFormat(String format, Object arg1) throws JFException;
}
