/*
 * Provides MQL5 market-depth calls on top of CommonMarketInfo. MarketBookAdd subscribes the
 * instrument, and MarketBookGet fills a caller-supplied MqlBookInfo array from the last tick's ask
 * and bid levels. Symbol synchronization is always reported as done.
 */
package com.dalralix.connector.lib.impl.mql5;

import com.dalralix.api.ITick;
import com.dalralix.api.Instrument;
import com.dalralix.api.JFException;
import com.dalralix.connector.engine.controller.ConnectorController;
import com.dalralix.connector.lib.impl.CommonMarketInfo;
import com.dalralix.connector.log.Logger;
import com.dalralix.connector.log.LoggerFactory;
import com.dalralix.converter.helpers.ref.ReferenceArray;
import com.dalralix.converter.lib.interfaces.mql5.IMQL5_MarketInfo;
import com.dalralix.converter.lib.objects.MqlBookInfo;

public class MQL5_MarketInfo extends CommonMarketInfo implements IMQL5_MarketInfo {

    private static final Logger LOGGER = LoggerFactory.getLogger(MQL5_MarketInfo.class);

    public MQL5_MarketInfo(ConnectorController controller){
        super(controller);
    }

    public boolean SymbolIsSynchronized(Instrument name) {
        return true;
    }

    /**
     * Subscribes through the inherited subscribeInstrument and reports true once that call
     * returns.
     */
    public boolean MarketBookAdd(Instrument symbol) {
        subscribeInstrument(symbol);
        return true;
    }

    public boolean MarketBookRelease(Instrument symbol) {
        LOGGER.warn("IndicatorParameters not implemented yet.");
        return false;
    }

    /**
     * The caller must pass a pre-sized array through refBook; it is filled in place and set back.
     * For example, a tick with 5 asks and 5 bids needs a length of at least 10: asks land at 0-4,
     * bids at 5-9, and any slots from 10 on keep their old contents.
     */
    public boolean MarketBookGet(Instrument symbol, ReferenceArray refBook) {
        MqlBookInfo[] book = (MqlBookInfo[]) refBook.get();

        try {
            ITick tick = getHistory().getLastTick(symbol);
            double asks[] = tick.getAsks();
            double bids[] = tick.getBids();
            double askVolumes[] = tick.getAskVolumes();
            double bidVolumes[] = tick.getBidVolumes();
            // A too-small array is refused before any slot is written, so the caller's contents
            // stay unchanged.
            if(book.length < asks.length + bids.length) {
                getConsole().getWarn().println("MqlBookInfo array is not big enough.");
                return false;
            }
            // asks first, then bids
            for(int i=0; i < asks.length; ++i) {
                book[i] = new MqlBookInfo();
                // Asks are tagged 1 and bids 2 as book entry types. Each ask i pairs with
                // askVolumes[i], so the two arrays must be the same length.
                book[i].type = 1;
                book[i].price = asks[i];
                book[i].volume = askVolumes[i];
            }
            for(int i=0; i < bids.length; ++i) {
                book[asks.length+i] = new MqlBookInfo();
                book[asks.length+i].type = 2;
                book[asks.length+i].price = bids[i];
                book[asks.length+i].volume = bidVolumes[i];
            }
        } catch (JFException e) {
            // A history failure prints the stack trace and returns false, and refBook is not set
            // again.
            e.printStackTrace();
            return false;
        }

        refBook.set(book);
        return true;
    }

}
