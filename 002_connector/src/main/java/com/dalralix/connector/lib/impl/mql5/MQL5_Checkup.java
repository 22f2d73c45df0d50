/*
 * Provides the MQL5 checkup interface, taking all behaviour from CommonCheckup; the constructor
 * passes the controller, account information and chart operations up to it unchanged.
 */
package com.dalralix.connector.lib.impl.mql5;

import com.dalralix.connector.engine.controller.ConnectorController;
import com.dalralix.connector.lib.impl.CommonCheckup;
import com.dalralix.converter.lib.interfaces.mql4.IAccountInformation;
import com.dalralix.converter.lib.interfaces.mql4.IChartOperations;
import com.dalralix.converter.lib.interfaces.mql5.IMQL5_Checkup;

public class MQL5_Checkup extends CommonCheckup implements IMQL5_Checkup {

	public MQL5_Checkup(
			ConnectorController controller,
			IAccountInformation accountInformation,
			IChartOperations chartOperations) {
		super(controller, accountInformation, chartOperations);
	}
	
}
