/*
 * Declares MQL4-named text and conversion operations: number and time formatting, parsing,
 * searching, trimming and substrings, with overloads that add a start position, a length or a
 * format mode.
 */
package com.dalralix.connector.lib.interfaces;

import com.dalralix.api.JFException;

/**
 * MQL4 string and conversion functions (StringSubstr, DoubleToStr, TimeToStr ...).
 */
public interface IStringFunctions {

    String CharToStr(int char_code) throws JFException;

    String DoubleToStr(double value, int digits) throws JFException;

    double NormalizeDouble(double value, int precision) throws JFException;

    String StringConcatenate(Object... str) throws JFException;

    int StringFind(String text_object, String matched_text_object) throws JFException;

    int StringFind(String text_object, String matched_text_object, int start_pos) throws JFException;

    /**
     * StringGetChar, StringLen and StringSetChar are the only methods here that declare no
     * JFException.
     */
    int StringGetChar(String text_object, int pos);

    int StringLen(String text_object);

    /**
     * Returns a String rather than altering text_object, since Java strings cannot be changed in
     * place, so callers have to use the result.
     */
    String StringSetChar(String text_object, int pos, char ch);

    String StringSubstr(String text, int start) throws JFException;

    String StringSubstr(String text, int start, int length) throws JFException;

    String StringTrimLeft(String item) throws JFException;

    String StringTrimRight(String item) throws JFException;

    double StrToDouble(String str) throws JFException;

    int StrToInteger(String value) throws JFException;

    /**
     * Times are carried as int both ways, from StrToTime and into TimeToStr.
     */
    int StrToTime(String value) throws JFException;

    String TimeToStr(int value) throws JFException;

    String TimeToStr(int time_value, int mode) throws JFException;
}
