/*
 * Declares symbol queries: listing and selecting symbols, reading double, integer and string
 * properties by numeric id, the latest tick, and session windows. Each property getter has two
 * forms: one returns the value directly, and one returns a boolean and takes a Reference holder
 * argument. Only these getters declare JFException. IMarketInfo repeats every signature here and
 * adds isSubscribed, so a class implementing both needs only one method per shared signature.
 */
package com.dalralix.converter.lib.interfaces;

import com.dalralix.api.Instrument;
import com.dalralix.api.JFException;
import com.dalralix.converter.helpers.ref.ReferenceDatetimeObject;
import com.dalralix.converter.helpers.ref.ReferenceDouble;
import com.dalralix.converter.helpers.ref.ReferenceLong;
import com.dalralix.converter.helpers.ref.ReferenceString;
import com.dalralix.converter.lib.objects.MqlTick;

/**
 * Market info (symbol properties) functions of the older function groups, shared by MQL4 and MQL5.
 */
public interface ICommonMarketInfo {

    int SymbolsTotal(boolean selected);

    String SymbolName(int pos, boolean selected);

    boolean SymbolSelect(Instrument name, boolean select);

    double SymbolInfoDouble(Instrument name, int prop_id) throws JFException;

    boolean SymbolInfoDouble(Instrument name, int prop_id, ReferenceDouble double_var) throws JFException;

    long SymbolInfoInteger(Instrument name, int prop_id) throws JFException;

    boolean SymbolInfoInteger(Instrument name, int prop_id, ReferenceLong long_var) throws JFException;

    String SymbolInfoString(Instrument name, int prop_id) throws JFException;

    boolean SymbolInfoString(Instrument name, int prop_id, ReferenceString string_var) throws JFException;

    boolean SymbolInfoTick(Instrument symbol, MqlTick tick);

    boolean SymbolInfoSessionQuote(Instrument name, int day_of_week, int session_index, ReferenceDatetimeObject from, ReferenceDatetimeObject to);

    boolean SymbolInfoSessionTrade(Instrument name, int day_of_week, int session_index, ReferenceDatetimeObject from, ReferenceDatetimeObject to);
}
