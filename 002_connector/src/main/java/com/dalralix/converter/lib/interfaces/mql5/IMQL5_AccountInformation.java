package com.dalralix.converter.lib.interfaces.mql5;

import com.dalralix.converter.lib.interfaces.ICommonAccountInformation;

/**
 * MQL5 account properties (older function groups).
 */
public interface IMQL5_AccountInformation extends ICommonAccountInformation {
}
