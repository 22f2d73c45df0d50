/*
 * Declares bar-data copies for nine series: rates, time, open, high, low, close, tick volume, real
 * volume and spread. Each series has three overloads, selected by the start and end arguments: an
 * int start position with a count, a TimeWrapperMql start time with a count, or a start and stop
 * time. Every method writes into a ReferenceArray, returns an int and declares JFException.
 * ITimeseries has the same signatures with different parameter names, and since Java ignores
 * parameter names when matching methods, one implementation serves both interfaces.
 */
package com.dalralix.converter.lib.interfaces;

import com.dalralix.api.Instrument;
import com.dalralix.api.JFException;
import com.dalralix.api.Period;
import com.dalralix.converter.helpers.ref.ReferenceArray;
import com.dalralix.converter.lib.TimeWrapperMql;

/**
 * Timeseries access functions of the older function groups, shared by MQL4 and MQL5.
 */
public interface ICommonTimeseries {

    /**
     * Position-and-count form. An int third argument selects it, as in CopyRates(sym, period, 0,
     * 10, arr).
     */
    int CopyRates(Instrument symbol, Period period, int start_pos, int count, ReferenceArray _rates) throws JFException;

    /**
     * Time-and-count form. Passing null as start_time with an int count resolves here, because an
     * int parameter cannot accept null.
     */
    int CopyRates(Instrument symbol, Period period, TimeWrapperMql start_time, int count, ReferenceArray _rates) throws JFException;

    /**
     * Range form, chosen when the fourth argument is a TimeWrapperMql. A call such as
     * CopyRates(sym, period, t0, null, arr) lands here, because null cannot bind to the int count
     * of the previous form.
     */
    int CopyRates(Instrument symbol, Period period, TimeWrapperMql start_time, TimeWrapperMql stop_time, ReferenceArray _rates) throws JFException;

    /**
     * The Time, Open, High, Low and Close groups below repeat the same three shapes and differ
     * only in the name of the output holder parameter.
     */
    int CopyTime(Instrument symbol, Period period, int start_pos, int count, ReferenceArray _time) throws JFException;

    int CopyTime(Instrument symbol, Period period, TimeWrapperMql start_time, int count, ReferenceArray _time) throws JFException;

    int CopyTime(Instrument symbol, Period period, TimeWrapperMql start_time, TimeWrapperMql stop_time, ReferenceArray _time) throws JFException;

    int CopyOpen(Instrument symbol, Period period, int start_pos, int count, ReferenceArray _open) throws JFException;

    int CopyOpen(Instrument symbol, Period period, TimeWrapperMql start_time, int count, ReferenceArray _open) throws JFException;

    int CopyOpen(Instrument symbol, Period period, TimeWrapperMql start_time, TimeWrapperMql stop_time, ReferenceArray _open) throws JFException;

    int CopyHigh(Instrument symbol, Period period, int start_pos, int count, ReferenceArray _high) throws JFException;

    int CopyHigh(Instrument symbol, Period period, TimeWrapperMql start_time, int count, ReferenceArray _high) throws JFException;

    int CopyHigh(Instrument symbol, Period period, TimeWrapperMql start_time, TimeWrapperMql stop_time, ReferenceArray _high) throws JFException;

    int CopyLow(Instrument symbol, Period period, int start_pos, int count, ReferenceArray _low) throws JFException;

    int CopyLow(Instrument symbol, Period period, TimeWrapperMql start_time, int count, ReferenceArray _low) throws JFException;

    int CopyLow(Instrument symbol, Period period, TimeWrapperMql start_time, TimeWrapperMql stop_time, ReferenceArray _low) throws JFException;

    int CopyClose(Instrument symbol, Period period, int start_pos, int count, ReferenceArray _close) throws JFException;

    int CopyClose(Instrument symbol, Period period, TimeWrapperMql start_time, int count, ReferenceArray _close) throws JFException;

    int CopyClose(Instrument symbol, Period period, TimeWrapperMql start_time, TimeWrapperMql stop_time, ReferenceArray _close) throws JFException;

    /**
     * Tick volume, real volume and spread follow the same pattern. Adding a series here without
     * matching overloads in ITimeseries leaves the two interfaces with different member sets.
     */
    int CopyTickVolume(Instrument symbol, Period period, int start_pos, int count, ReferenceArray _tick_volume) throws JFException;

    int CopyTickVolume(Instrument symbol, Period period, TimeWrapperMql start_time, int count, ReferenceArray _tick_volume) throws JFException;

    int CopyTickVolume(Instrument symbol, Period period, TimeWrapperMql start_time, TimeWrapperMql stop_time, ReferenceArray _tick_volume) throws JFException;

    int CopyRealVolume(Instrument symbol, Period period, int start_pos, int count, ReferenceArray _real_volume) throws JFException;

    int CopyRealVolume(Instrument symbol, Period period, TimeWrapperMql start_time, int count, ReferenceArray _real_volume) throws JFException;

    int CopyRealVolume(Instrument symbol, Period period, TimeWrapperMql start_time, TimeWrapperMql stop_time, ReferenceArray _real_volume) throws JFException;

    int CopySpread(Instrument symbol, Period period, int start_pos, int count, ReferenceArray _spread) throws JFException;

    int CopySpread(Instrument symbol, Period period, TimeWrapperMql start_time, int count, ReferenceArray _spread) throws JFException;

    int CopySpread(Instrument symbol, Period period, TimeWrapperMql start_time, TimeWrapperMql stop_time, ReferenceArray _spread) throws JFException;
}
