package com.dalralix.converter.lib.interfaces.mql5;

import com.dalralix.converter.lib.interfaces.IConversionFunctions;

/**
 * MQL5 conversion functions.
 */
public interface IMql5ConversionFunctions extends IConversionFunctions {
}
