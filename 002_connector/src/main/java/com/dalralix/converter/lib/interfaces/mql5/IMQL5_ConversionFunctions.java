package com.dalralix.converter.lib.interfaces.mql5;

import com.dalralix.converter.lib.interfaces.ICommonConversionFunctions;

/**
 * MQL5 conversion functions (older function groups).
 */
public interface IMQL5_ConversionFunctions extends ICommonConversionFunctions {
}
