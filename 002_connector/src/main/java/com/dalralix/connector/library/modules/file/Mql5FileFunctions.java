/*
 * Provides the MQL5 file interface entirely through behaviour inherited from
 * AbstractFileFunctions, adding only a constructor that passes the controller on.
 */
package com.dalralix.connector.library.modules.file;

import com.dalralix.connector.engine.controller.ConnectorController;
import com.dalralix.converter.lib.interfaces.mql5.IMql5FileFunctions;

public class Mql5FileFunctions extends AbstractFileFunctions implements IMql5FileFunctions {
	public Mql5FileFunctions(ConnectorController controller) {
		super(controller);
	}
}
