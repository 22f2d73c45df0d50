/*
 * Provides the MQL5 account-information interface, taking all behaviour from
 * CommonAccountInformation; the constructor only passes the controller up.
 */
package com.dalralix.connector.lib.impl.mql5;

import com.dalralix.connector.engine.controller.ConnectorController;
import com.dalralix.connector.lib.impl.CommonAccountInformation;
import com.dalralix.converter.lib.interfaces.mql5.IMQL5_AccountInformation;

public class MQL5_AccountInformation
extends CommonAccountInformation
implements
IMQL5_AccountInformation {
	
	public MQL5_AccountInformation(ConnectorController controller) {
        super(controller);
    }
}
