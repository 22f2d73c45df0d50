/*
 * Binds the ICommonFunctions interface to CommonCommonFunctions and adds nothing beyond handing
 * the controller to the base constructor.
 */
package com.dalralix.connector.lib.impl.mql4;

import com.dalralix.connector.engine.controller.ConnectorController;
import com.dalralix.connector.lib.impl.CommonCommonFunctions;
import com.dalralix.converter.lib.interfaces.mql4.ICommonFunctions;

public class CommonFunctions extends CommonCommonFunctions implements ICommonFunctions {

	public CommonFunctions(ConnectorController controller) {
		super(controller);
	}

}
