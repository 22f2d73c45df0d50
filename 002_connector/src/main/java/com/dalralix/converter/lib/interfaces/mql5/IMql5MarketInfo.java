/*
 * Declares the same four symbol and market-depth calls as IMQL5_MarketInfo, here on top of
 * IMarketInfo. The matching signatures let one class satisfy both.
 */
package com.dalralix.converter.lib.interfaces.mql5;

import com.dalralix.api.Instrument;
import com.dalralix.converter.helpers.ref.ReferenceArray;
import com.dalralix.converter.lib.interfaces.IMarketInfo;

/**
 * MQL5 market information functions.
 */
public interface IMql5MarketInfo extends IMarketInfo {

    boolean SymbolIsSynchronized(Instrument name);

    boolean MarketBookAdd(Instrument symbol);

    boolean MarketBookRelease(Instrument symbol);

    boolean MarketBookGet(Instrument symbol, ReferenceArray refBook);
}
