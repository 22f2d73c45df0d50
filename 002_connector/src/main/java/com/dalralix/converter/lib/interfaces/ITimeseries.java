/*
 * Declares bar-data copies for nine series, each with three overloads chosen by the start and end
 * arguments: an int position with a count, a TimeWrapperMql start with a count, or a start and
 * stop time. All methods write into a ReferenceArray, return an int and declare JFException. The
 * signatures match ICommonTimeseries, except that every output parameter is named array, and
 * because Java ignores parameter names a single method satisfies both interfaces.
 */
package com.dalralix.converter.lib.interfaces;

import com.dalralix.api.Instrument;
import com.dalralix.api.JFException;
import com.dalralix.api.Period;
import com.dalralix.converter.helpers.ref.ReferenceArray;
import com.dalralix.converter.lib.TimeWrapperMql;

/**
 * Timeseries access functions shared by the MQL4 and MQL5 modules.
 */
public interface ITimeseries {

    /**
     * An int third argument resolves here, as in CopyRates(sym, period, 0, 5, arr).
     */
    int CopyRates(Instrument symbol, Period period, int start_pos, int count, ReferenceArray array) throws JFException;

    /**
     * A null start time resolves here when the next argument is an int count, because int cannot
     * hold null and the count cannot bind to TimeWrapperMql.
     */
    int CopyRates(Instrument symbol, Period period, TimeWrapperMql start_time, int count, ReferenceArray array) throws JFException;

    /**
     * Chosen when both time bounds are TimeWrapperMql values. Since int and TimeWrapperMql never
     * convert into each other, removing one of these overloads makes calls that used it fail to
     * compile instead of rerouting them.
     */
    int CopyRates(Instrument symbol, Period period, TimeWrapperMql start_time, TimeWrapperMql stop_time, ReferenceArray array) throws JFException;

    /**
     * The Time, Open, High, Low and Close groups repeat these three shapes, differing only in the
     * method name.
     */
    int CopyTime(Instrument symbol, Period period, int start_pos, int count, ReferenceArray array) throws JFException;

    int CopyTime(Instrument symbol, Period period, TimeWrapperMql start_time, int count, ReferenceArray array) throws JFException;

    int CopyTime(Instrument symbol, Period period, TimeWrapperMql start_time, TimeWrapperMql stop_time, ReferenceArray array) throws JFException;

    int CopyOpen(Instrument symbol, Period period, int start_pos, int count, ReferenceArray array) throws JFException;

    int CopyOpen(Instrument symbol, Period period, TimeWrapperMql start_time, int count, ReferenceArray array) throws JFException;

    int CopyOpen(Instrument symbol, Period period, TimeWrapperMql start_time, TimeWrapperMql stop_time, ReferenceArray array) throws JFException;

    int CopyHigh(Instrument symbol, Period period, int start_pos, int count, ReferenceArray array) throws JFException;

    int CopyHigh(Instrument symbol, Period period, TimeWrapperMql start_time, int count, ReferenceArray array) throws JFException;

    int CopyHigh(Instrument symbol, Period period, TimeWrapperMql start_time, TimeWrapperMql stop_time, ReferenceArray array) throws JFException;

    int CopyLow(Instrument symbol, Period period, int start_pos, int count, ReferenceArray array) throws JFException;

    int CopyLow(Instrument symbol, Period period, TimeWrapperMql start_time, int count, ReferenceArray array) throws JFException;

    int CopyLow(Instrument symbol, Period period, TimeWrapperMql start_time, TimeWrapperMql stop_time, ReferenceArray array) throws JFException;

    int CopyClose(Instrument symbol, Period period, int start_pos, int count, ReferenceArray array) throws JFException;

    int CopyClose(Instrument symbol, Period period, TimeWrapperMql start_time, int count, ReferenceArray array) throws JFException;

    int CopyClose(Instrument symbol, Period period, TimeWrapperMql start_time, TimeWrapperMql stop_time, ReferenceArray array) throws JFException;

    /**
     * Tick volume, real volume and spread close the list with the same three shapes. A method
     * added here without a matching one in ICommonTimeseries makes the two member sets differ.
     */
    int CopyTickVolume(Instrument symbol, Period period, int start_pos, int count, ReferenceArray array) throws JFException;

    int CopyTickVolume(Instrument symbol, Period period, TimeWrapperMql start_time, int count, ReferenceArray array) throws JFException;

    int CopyTickVolume(Instrument symbol, Period period, TimeWrapperMql start_time, TimeWrapperMql stop_time, ReferenceArray array) throws JFException;

    int CopyRealVolume(Instrument symbol, Period period, int start_pos, int count, ReferenceArray array) throws JFException;

    int CopyRealVolume(Instrument symbol, Period period, TimeWrapperMql start_time, int count, ReferenceArray array) throws JFException;

    int CopyRealVolume(Instrument symbol, Period period, TimeWrapperMql start_time, TimeWrapperMql stop_time, ReferenceArray array) throws JFException;

    int CopySpread(Instrument symbol, Period period, int start_pos, int count, ReferenceArray array) throws JFException;

    int CopySpread(Instrument symbol, Period period, TimeWrapperMql start_time, int count, ReferenceArray array) throws JFException;

    int CopySpread(Instrument symbol, Period period, TimeWrapperMql start_time, TimeWrapperMql stop_time, ReferenceArray array) throws JFException;
}
