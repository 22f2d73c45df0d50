package com.dalralix.converter.lib.interfaces.mql5;

import com.dalralix.converter.lib.interfaces.IFileFunctions;

/**
 * MQL5 file functions.
 */
public interface IMql5FileFunctions extends IFileFunctions {
}
