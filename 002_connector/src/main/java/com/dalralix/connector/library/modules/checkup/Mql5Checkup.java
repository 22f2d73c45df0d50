/*
 * Adds the deprecated MQL5-prefixed info lookups, each passing a recognised id to the matching
 * MQLInfoInteger or MQLInfoString of AbstractCheckup.
 */
package com.dalralix.connector.library.modules.checkup;

import com.dalralix.connector.engine.controller.ConnectorController;
import com.dalralix.converter.lib.interfaces.mql4.IMql4AccountInformation;
import com.dalralix.converter.lib.interfaces.mql5.IMql5Checkup;

public class Mql5Checkup extends AbstractCheckup implements IMql5Checkup {

	public Mql5Checkup(ConnectorController controller, IMql4AccountInformation accountInformation) {
		super(controller, accountInformation);
	}

	/**
	 * Ids 2 to 10 pass through unchanged. Any other id yields 0 without reaching MQLInfoInteger,
	 * which would also return 0 for it.
	 */
	@Override
	@Deprecated
	public int MQL5InfoInteger(int property_id) {
		int result = 0;
		switch (property_id) {
			case 2: result = MQLInfoInteger(2); break;
			case 3: result = MQLInfoInteger(3); break;
			case 4: result = MQLInfoInteger(4); break;
			case 5: result = MQLInfoInteger(5); break;
			case 6: result = MQLInfoInteger(6); break;
			case 7: result = MQLInfoInteger(7); break;
			case 8: result = MQLInfoInteger(8); break;
			case 9: result =  MQLInfoInteger(9); break;
			case 10: result = MQLInfoInteger(10); break;
			default: ; break;
		}
		return result;
	}

	/**
	 * Only ids 0 and 1 are forwarded. Both come back empty, as does every other id.
	 */
	@Override
	@Deprecated
	public String MQL5InfoString(int property_id) {
		String result = "";
		switch (property_id) {
			case 0: result = MQLInfoString(0); break;
			case 1: result = MQLInfoString(1); break;
			default: ; break;
		}
		return result;
	}

}
