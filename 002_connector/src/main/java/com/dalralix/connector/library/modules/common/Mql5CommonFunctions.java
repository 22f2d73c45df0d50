/*
 * Binds the shared common functions to the MQL5 interface, whose one extra call, TesterWithdrawal,
 * always returns false and moves no money.
 */
package com.dalralix.connector.library.modules.common;

import com.dalralix.connector.engine.controller.ConnectorController;
import com.dalralix.converter.lib.interfaces.mql5.IMql5CommonFunctions;

public class Mql5CommonFunctions extends AbstractCommonFunctions implements IMql5CommonFunctions {

    public Mql5CommonFunctions(ConnectorController controller) {
        super(controller);
    }

    @Override
    public boolean TesterWithdrawal(double money) {
        return false;
    }

}
