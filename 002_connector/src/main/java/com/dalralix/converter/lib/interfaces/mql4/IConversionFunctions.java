/*
 * Declares MQL4 conversions between strings, numbers, character codes and times, beyond those in
 * ICommonConversionFunctions. Times are passed as TimeWrapperMql, and none of the calls declares a
 * checked exception.
 */
package com.dalralix.converter.lib.interfaces.mql4;

import com.dalralix.converter.lib.TimeWrapperMql;
import com.dalralix.converter.lib.interfaces.ICommonConversionFunctions;

/**
 * MQL4 conversion functions (older function groups).
 */
public interface IConversionFunctions extends ICommonConversionFunctions {

    String CharToStr(int char_code);

    String DoubleToStr(double value, int digits);

    double StrToDouble(String value);

    int StrToInteger(String string);

    TimeWrapperMql StrToTime(String value);

    String TimeToStr(TimeWrapperMql value);

    String TimeToStr(TimeWrapperMql value, int mode);
}
