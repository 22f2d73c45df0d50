package com.dalralix.converter.lib.interfaces.mql5;

import com.dalralix.converter.lib.interfaces.ICommonCommonFunctions;

/**
 * MQL5 common functions (older function groups).
 */
public interface IMQL5_CommonFunctions extends ICommonCommonFunctions {

    /**
     * Takes the amount as a double and returns a boolean.
     */
    boolean TesterWithdrawal(double money);
}
