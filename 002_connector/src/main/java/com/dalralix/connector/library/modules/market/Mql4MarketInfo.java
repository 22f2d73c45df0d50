/*
 * Implements the MQL4 MarketInfo call on top of the shared symbol queries. Each mode number is
 * translated into a SymbolInfoDouble or SymbolInfoInteger property id, and the value comes back as
 * a double.
 */
package com.dalralix.connector.library.modules.market;

import com.dalralix.api.Instrument;
import com.dalralix.api.JFException;
import com.dalralix.connector.engine.controller.ConnectorController;
import com.dalralix.converter.lib.interfaces.mql4.IMql4MarketInfo;

public class Mql4MarketInfo extends AbstractMarketInfo implements IMql4MarketInfo {

    public Mql4MarketInfo(ConnectorController controller) {
        super(controller);
    }

    @Override
    public double MarketInfo(Instrument symbol, int type) throws JFException {
        double result = 0d;
        setLastError(0);
        if (symbol == null) {
            // currently selected symbol will be used
            symbol = getConnectorInstance().Instrument();
        }
        try {
            // MarketInfo modes are mapped onto symbol property ids
            switch (type) {
                case 1:
                    // Mode 1 reads id 3, today's bid-side low, and mode 2 reads id 2, the bid-side
                    // high.
                    result = SymbolInfoDouble(symbol, 3);
                    break;
                case 2:
                    result = SymbolInfoDouble(symbol, 2);
                    break;
                case 5:
                    // The long MQL time is widened to double.
                    result = SymbolInfoInteger(symbol, 15);
                    break;
                case 9:
                    result = SymbolInfoDouble(symbol, 1);
                    break;
                case 10:
                    result = SymbolInfoDouble(symbol, 4);
                    break;
                case 11:
                    result = SymbolInfoDouble(symbol, 16);
                    break;
                case 12:
                    result = SymbolInfoInteger(symbol, 17);
                    break;
                case 13:
                    result = SymbolInfoInteger(symbol, 18);
                    break;
                case 14:
                    // Ids 31 and 32 are fixed at 0 in SymbolInfoInteger, so modes 14 and 33 always
                    // give 0.
                    result = SymbolInfoInteger(symbol, 31);
                    break;
                case 15:
                    result = SymbolInfoDouble(symbol, 28);
                    break;
                case 16:
                    result = SymbolInfoDouble(symbol, 26);
                    break;
                case 17:
                    result = SymbolInfoDouble(symbol, 27);
                    break;
                case 18:
                    result = SymbolInfoDouble(symbol, 38);
                    break;
                case 19:
                    result = SymbolInfoDouble(symbol, 39);
                    break;
                case 20:
                    result = SymbolInfoInteger(symbol, 51);
                    break;
                case 21:
                    result = SymbolInfoInteger(symbol, 52);
                    break;
                case 23:
                    result = SymbolInfoDouble(symbol, 34);
                    break;
                case 24:
                    result = SymbolInfoDouble(symbol, 36);
                    break;
                case 25:
                    result = SymbolInfoDouble(symbol, 35);
                    break;
                case 26:
                    result = SymbolInfoInteger(symbol, 37);
                    break;
                case 27:
                    result = 0;
                    break;
                case 28:
                    result = 0;
                    break;
                case 29:
                    result = SymbolInfoDouble(symbol, 42);
                    break;
                case 30:
                    result = SymbolInfoDouble(symbol, 43);
                    break;
                case 31:
                    result = 0;
                    break;
                case 32:
                    result = 0;
                    break;
                case 33:
                    result = SymbolInfoInteger(symbol, 32);
                    break;
            }

        } catch (JFException e) {
            setLastError(2);
            throw e;
        }
        return result;
    }
}
