/*
 * Declares a few helpers. ErrorDescription(int) matches the signature in ICommonFunctions, so a
 * class implementing both has one method serving both.
 */
package com.dalralix.converter.lib.interfaces;

/**
 * Functions of the MQL4 stdlib library.
 */
public interface IStdLib {

    String ErrorDescription(int error_code);

    String DoubleToStrMorePrecision(double number, int precision);

    String IntegerToHexString(int integer_number);

    int RGB(int red_value, int green_value, int blue_value);

    boolean CompareDoubles(double number1, double number2);
}
