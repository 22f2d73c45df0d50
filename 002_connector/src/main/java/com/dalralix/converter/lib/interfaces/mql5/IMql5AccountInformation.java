package com.dalralix.converter.lib.interfaces.mql5;

import com.dalralix.converter.lib.interfaces.IAccountInformation;

/**
 * MQL5 account properties.
 */
public interface IMql5AccountInformation extends IAccountInformation {
}
