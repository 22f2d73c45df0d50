/*
 * Declares MarketInfo over IMarketInfo. It returns a double for an instrument and an int property
 * code, and declares JFException.
 */
package com.dalralix.converter.lib.interfaces.mql4;

import com.dalralix.api.Instrument;
import com.dalralix.api.JFException;
import com.dalralix.converter.lib.interfaces.IMarketInfo;

/**
 * MQL4 market information functions.
 */
public interface IMql4MarketInfo extends IMarketInfo {

    double MarketInfo(Instrument symbol, int type) throws JFException;
}
