/*
 * Java strings cannot be changed, so these helpers take a ReferenceString holder through which the
 * altered text can reach the caller.
 */
package com.dalralix.converter.lib.interfaces.mql5;

import com.dalralix.converter.helpers.ref.ReferenceString;
import com.dalralix.converter.lib.interfaces.ICommonStringFunctions;

/**
 * MQL5 string functions (older function groups).
 */
public interface IMQL5_StringFunctions extends ICommonStringFunctions {

    int StringConcatenate(ReferenceString string_var, Object... str);

    int StringTrimLeft(ReferenceString string_var);

    int StringTrimRight(ReferenceString string_var);
}
