/*
 * Adds the MQL5-only market calls: a constant synchronization flag, market-depth subscribe and
 * release, and a depth snapshot. The snapshot is built from the last tick's price and volume
 * arrays.
 */
package com.dalralix.connector.library.modules.market;

import com.dalralix.api.ITick;
import com.dalralix.api.Instrument;
import com.dalralix.api.JFException;
import com.dalralix.connector.engine.controller.ConnectorController;
import com.dalralix.connector.log.Logger;
import com.dalralix.connector.log.LoggerFactory;
import com.dalralix.converter.helpers.ref.ReferenceArray;
import com.dalralix.converter.lib.interfaces.mql5.IMql5MarketInfo;
import com.dalralix.converter.lib.objects.MqlBookInfo;

public class Mql5MarketInfo extends AbstractMarketInfo implements IMql5MarketInfo {

    private static final Logger LOGGER = LoggerFactory.getLogger(Mql5MarketInfo.class);

    public Mql5MarketInfo(ConnectorController controller) {
        super(controller);
    }

    @Override
    public boolean SymbolIsSynchronized(Instrument name) {
        // JForex data always Synchronised
        return true;
    }

    @Override
    public boolean MarketBookAdd(Instrument symbol) {
        // Uses the shared subscription helper, which appends to the ordered list and updates the
        // context. It reports true whenever that call returns.
        subscribeInstrument(symbol);
        return true;
    }

    @Override
    public boolean MarketBookRelease(Instrument symbol) {
        LOGGER.warn("IndicatorParameters not implemented yet.");
        return false;
    }

    @Override
    public boolean MarketBookGet(Instrument symbol, ReferenceArray refBook) {
        MqlBookInfo[] asks = (com.dalralix.converter.lib.objects.MqlBookInfo[]) refBook
                .get();
        com.dalralix.api.ITick tick = null;
        try {
            tick = getHistory().getLastTick(symbol);

            double[] jAsks = tick.getAsks();
            double[] jBids = tick.getBids();

            double[] jAskVolumes = tick.getAskVolumes();
            double[] jBidVolumes = tick.getBidVolumes();

            if (asks.length < jAsks.length + jBids.length) {
                getConsole().getWarn().println("MqlBookInfo array is not big enough.");
                return false;
            }

            // sell side entries first, then buy side entries
            for (int i = 0; i < jAsks.length; i++) {
                asks[i] = new MqlBookInfo();
                // Type 1 marks sell-side levels and type 2 marks buy-side levels. The volume
                // arrays are assumed to match the price arrays in length.
                asks[i].type = 1;
                asks[i].price = jAsks[i];
                asks[i].volume = jAskVolumes[i];
            }

            for (int i = 0; i < jBids.length; i++) {
                asks[jAsks.length + i] = new MqlBookInfo();
                asks[jAsks.length + i].type = 2;
                asks[jAsks.length + i].price = jBids[i];
                asks[jAsks.length + i].volume = jBidVolumes[i];
            }

        } catch (JFException e) {
            // Any JFException, including one from getLastTick, prints a stack trace and returns
            // false. Entries already written stay in the caller's array.
            e.printStackTrace();
            return false;
        }
        // Sets the same array back into the reference after filling it.
        refBook.set(asks);
        return true;
    }

}
