/*
 * Declares MQL4 bar access over the ITimeseries of com.dalralix.converter.lib.interfaces, in two
 * forms. The i... calls name an instrument and period, while Time, Open, High, Low, Close and
 * Volume take only a shift. Bar times come back as TimeWrapperMql, and every call except
 * RefreshRates and iBars declares JFException.
 */
package com.dalralix.converter.lib.interfaces.mql4;

import com.dalralix.api.Instrument;
import com.dalralix.api.JFException;
import com.dalralix.api.Period;
import com.dalralix.converter.lib.TimeWrapperMql;
import com.dalralix.converter.lib.interfaces.ITimeseries;

/**
 * MQL4 timeseries access functions.
 */
public interface IMql4Timeseries extends ITimeseries {

    boolean RefreshRates();

    int iBars(Instrument symbol, Period period);

    /**
     * Maps a TimeWrapperMql to an int shift; the four-argument form adds an exact flag.
     */
    int iBarShift(Instrument symbol, Period period, TimeWrapperMql time) throws JFException;

    int iBarShift(Instrument instrument, Period period, TimeWrapperMql time, boolean exact) throws JFException;

    double iClose(Instrument instrument, Period period, int shift) throws JFException;

    double iHigh(Instrument instrument, Period period, int shift) throws JFException;

    /**
     * Returns an int, not a price, from type, count and start. Highest, Lowest and iLowest take
     * identical arguments.
     */
    int iHighest(Instrument instrument, Period period, int type, int count, int start) throws JFException;

    double iLow(Instrument instrument, Period period, int shift) throws JFException;

    int iLowest(Instrument instrument, Period period, int type, int count, int start) throws JFException;

    double iOpen(Instrument instrument, Period period, int shift) throws JFException;

    TimeWrapperMql iTime(Instrument instrument, Period period, int shift) throws JFException;

    /**
     * Volume is returned as a double, like the prices.
     */
    double iVolume(Instrument instrument, Period period, int shift) throws JFException;

    int Lowest(Instrument instrument, Period period, int type, int count, int start) throws JFException;

    int Highest(Instrument instrument, Period period, int type, int count, int start) throws JFException;

    TimeWrapperMql Time(int shift) throws JFException;

    double Open(int shift) throws JFException;

    double High(int shift) throws JFException;

    double Low(int shift) throws JFException;

    double Close(int shift) throws JFException;

    double Volume(int shift) throws JFException;
}
