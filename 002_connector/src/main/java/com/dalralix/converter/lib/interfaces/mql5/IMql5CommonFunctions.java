package com.dalralix.converter.lib.interfaces.mql5;

import com.dalralix.converter.lib.interfaces.ICommonFunctions;

/**
 * MQL5 common functions (Print, Alert, Sleep ...).
 */
public interface IMql5CommonFunctions extends ICommonFunctions {

    /**
     * The boolean tells whether the amount money could be withdrawn in the tester.
     */
    boolean TesterWithdrawal(double money);
}
