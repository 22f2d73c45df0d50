package com.dalralix.converter.lib.interfaces.mql4;

import com.dalralix.converter.lib.interfaces.ICommonCommonFunctions;

/**
 * MQL4 common functions (older function groups).
 */
public interface ICommonFunctions extends ICommonCommonFunctions {
}
