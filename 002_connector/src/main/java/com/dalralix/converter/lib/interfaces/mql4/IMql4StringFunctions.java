/*
 * Declares three MQL4 string calls over IStringFunctions; StringConcatenate takes any number of
 * Object arguments as varargs.
 */
package com.dalralix.converter.lib.interfaces.mql4;

import com.dalralix.converter.lib.interfaces.IStringFunctions;

/**
 * MQL4 string functions.
 */
public interface IMql4StringFunctions extends IStringFunctions {

    String StringConcatenate(Object... str);

    String StringTrimLeft(String string_var);

    String StringTrimRight(String string_var);
}
