/*
 * Provides the MQL5 common functions by inheriting CommonCommonFunctions and adding one tester
 * function.
 */
package com.dalralix.connector.lib.impl.mql5;

import com.dalralix.connector.engine.controller.ConnectorController;
import com.dalralix.connector.lib.impl.CommonCommonFunctions;
import com.dalralix.converter.lib.interfaces.mql5.IMQL5_CommonFunctions;

public class MQL5_CommonFunctions extends CommonCommonFunctions implements IMQL5_CommonFunctions {
	
	public MQL5_CommonFunctions(ConnectorController controller) {
        super(controller);
    }
       
    /**
     * Always returns false and withdraws nothing.
     */
    @Override
    public boolean TesterWithdrawal(double money) {
        return false;
    }
    
}
