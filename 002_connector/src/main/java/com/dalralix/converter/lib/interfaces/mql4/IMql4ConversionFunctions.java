/*
 * Redeclares MQL4 conversions over the IConversionFunctions of
 * com.dalralix.converter.lib.interfaces. It matches the mql4 IConversionFunctions, except that
 * DoubleToStr is not redeclared here.
 */
package com.dalralix.converter.lib.interfaces.mql4;

import com.dalralix.converter.lib.TimeWrapperMql;
import com.dalralix.converter.lib.interfaces.IConversionFunctions;

/**
 * MQL4 conversion functions.
 */
public interface IMql4ConversionFunctions extends IConversionFunctions {

    String CharToStr(int char_code);

    double StrToDouble(String value);

    int StrToInteger(String value);

    TimeWrapperMql StrToTime(String value);

    String TimeToStr(TimeWrapperMql value);

    String TimeToStr(TimeWrapperMql value, int mode);
}
