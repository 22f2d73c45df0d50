package com.dalralix.converter.lib.interfaces.mql5;

import com.dalralix.converter.lib.interfaces.ICommonCheckup;

/**
 * MQL5 checkup (terminal and program state) functions (older function groups).
 */
public interface IMQL5_Checkup extends ICommonCheckup {
}
