/*
 * Adds series info and bar counts to ICommonTimeseries. SeriesInfoInteger either returns the value
 * as a long, or returns a boolean and takes a Reference holder for the value.
 */
package com.dalralix.converter.lib.interfaces.mql5;

import com.dalralix.api.Instrument;
import com.dalralix.api.Period;
import com.dalralix.converter.helpers.ref.Reference;
import com.dalralix.converter.lib.interfaces.ICommonTimeseries;

/**
 * MQL5 timeseries access functions (older function groups).
 */
public interface IMQL5_Timeseries extends ICommonTimeseries {

    long SeriesInfoInteger(Instrument symbol, Period period, int prop_id);

    boolean SeriesInfoInteger(Instrument symbol, Period period, int prop_id, Reference var);

    int Bars(Instrument symbol, Period period);

    int BarsCalculated(int indicator_handle);
}
