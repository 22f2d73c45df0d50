/*
 * Adds symbol-sync and market-depth calls to ICommonMarketInfo. MarketBookGet takes a
 * ReferenceArray so the depth entries can reach the caller, and it returns only a success flag.
 */
package com.dalralix.converter.lib.interfaces.mql5;

import com.dalralix.api.Instrument;
import com.dalralix.converter.helpers.ref.ReferenceArray;
import com.dalralix.converter.lib.interfaces.ICommonMarketInfo;

/**
 * MQL5 market info functions (older function groups).
 */
public interface IMQL5_MarketInfo extends ICommonMarketInfo {

    boolean SymbolIsSynchronized(Instrument name);

    boolean MarketBookAdd(Instrument symbol);

    boolean MarketBookRelease(Instrument symbol);

    boolean MarketBookGet(Instrument symbol, ReferenceArray refBook);
}
