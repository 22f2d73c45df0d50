/*
 * Adds nothing beyond its constructor: the MQL5 conversions are the inherited
 * AbstractConversionFunctions methods, bound here to IMql5ConversionFunctions and the controller.
 */
package com.dalralix.connector.library.modules.conversion;

import com.dalralix.connector.engine.controller.ConnectorController;
import com.dalralix.converter.lib.interfaces.mql5.IMql5ConversionFunctions;

public class Mql5ConversionFunctions extends AbstractConversionFunctions implements IMql5ConversionFunctions {

    public Mql5ConversionFunctions(ConnectorController controller) {
        super(controller);
    }
}
