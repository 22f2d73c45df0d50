/*
 * Provides the MQL5 conversion functions, taking all behaviour from CommonConversionFunctions; the
 * constructor only passes the controller up.
 */
package com.dalralix.connector.lib.impl.mql5;

import com.dalralix.connector.engine.controller.ConnectorController;
import com.dalralix.connector.lib.impl.CommonConversionFunctions;
import com.dalralix.converter.lib.interfaces.mql5.IMQL5_ConversionFunctions;

public class MQL5_ConversionFunctions extends CommonConversionFunctions implements IMQL5_ConversionFunctions {

    public MQL5_ConversionFunctions(ConnectorController controller) {
        super(controller);
    }
        
}
