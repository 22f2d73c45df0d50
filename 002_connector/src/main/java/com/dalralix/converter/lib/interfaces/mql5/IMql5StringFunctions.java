/*
 * Declares the same three ReferenceString helpers as IMQL5_StringFunctions, on top of
 * IStringFunctions. The varargs of StringConcatenate accept any number of values of any type.
 */
package com.dalralix.converter.lib.interfaces.mql5;

import com.dalralix.converter.helpers.ref.ReferenceString;
import com.dalralix.converter.lib.interfaces.IStringFunctions;

/**
 * MQL5 string functions.
 */
public interface IMql5StringFunctions extends IStringFunctions {

    int StringConcatenate(ReferenceString string_var, Object... str);

    int StringTrimLeft(ReferenceString string_var);

    int StringTrimRight(ReferenceString string_var);
}
