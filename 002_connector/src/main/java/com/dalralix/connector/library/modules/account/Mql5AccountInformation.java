/*
 * Adds no members. MQL5 account queries go through the inherited AccountInfoDouble,
 * AccountInfoInteger and AccountInfoString property switches.
 */
package com.dalralix.connector.library.modules.account;

import com.dalralix.connector.engine.controller.ConnectorController;
import com.dalralix.converter.lib.interfaces.mql5.IMql5AccountInformation;

public class Mql5AccountInformation extends AbstractAccountInformation implements IMql5AccountInformation {

	public Mql5AccountInformation(ConnectorController controller) {
		super(controller);
	}

}
