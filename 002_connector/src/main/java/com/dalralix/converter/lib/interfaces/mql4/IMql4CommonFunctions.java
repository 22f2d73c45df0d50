package com.dalralix.converter.lib.interfaces.mql4;

import com.dalralix.converter.lib.interfaces.ICommonFunctions;

/**
 * MQL4 common functions (Print, Alert, Sleep ...).
 */
public interface IMql4CommonFunctions extends ICommonFunctions {
}
