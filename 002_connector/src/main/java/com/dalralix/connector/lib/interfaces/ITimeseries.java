/*
 * Declares MQL4-named bar-data reads: the price, volume and time of one bar chosen by instrument,
 * period and shift, searches for the lowest or highest bar over a range, bar counts and
 * time-to-shift lookups. Open, Close, High, Low, Volume and Time take only a shift, with no
 * instrument or period argument.
 */
package com.dalralix.connector.lib.interfaces;

import com.dalralix.api.Instrument;
import com.dalralix.api.JFException;
import com.dalralix.api.Period;

/**
 * MQL4 timeseries access (iClose, iTime, iBarShift, Open, Close ...).
 */
public interface ITimeseries {

    double iClose(Instrument instrument, Period period, int shift) throws JFException;

    double iHigh(Instrument instrument, Period period, int shift) throws JFException;

    double iLow(Instrument instrument, Period period, int shift) throws JFException;

    double iOpen(Instrument instrument, Period period, int shift) throws JFException;

    /**
     * Bar times are returned as int here and in Time.
     */
    int iTime(Instrument instrument, Period period, int shift) throws JFException;

    double iVolume(Instrument instrument, Period period, int shift) throws JFException;

    int iLowest(Instrument instrument, Period period, int type, int count, int start) throws JFException;

    int iHighest(Instrument instrument, Period period, int type, int count, int start) throws JFException;

    /**
     * There are two iBarShift overloads: this one takes an exact flag, the other leaves it out.
     */
    int iBarShift(Instrument instrument, Period period, int time, boolean exact) throws JFException;

    /**
     * The only method here that declares no JFException.
     */
    int iBars(Instrument symbol, Period period);

    int iBarShift(Instrument symbol, Period period, int time) throws JFException;

    double Open(int shift) throws JFException;

    double Close(int shift) throws JFException;

    double High(int shift) throws JFException;

    double Low(int shift) throws JFException;

    double Volume(int shift) throws JFException;

    int Time(int shift) throws JFException;

    int Lowest(Instrument instrument, Period period, int type, int count, int start) throws JFException;

    int Highest(Instrument instrument, Period period, int type, int count, int start) throws JFException;
}
