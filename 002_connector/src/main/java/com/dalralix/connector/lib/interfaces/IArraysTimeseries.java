/*
 * Declares the MQL4 array functions again, together with timeseries access. Numeric arguments are
 * typed as Number here, so a converted call can pass an int, long or double, which Java boxes,
 * without a cast. The i-functions take the timeframe as an MQL int number instead of a Period. The
 * price readers also take an OfferSide, so the caller picks bid or ask. Some members repeat
 * IArrays signatures exactly (ArrayDimension, ArrayRange, ArraySize, ArraySetAsSeries).
 */
package com.dalralix.connector.lib.interfaces;

import com.dalralix.api.Instrument;
import com.dalralix.api.JFException;
import com.dalralix.api.OfferSide;

/**
 * MQL4 array functions together with the timeseries access by MQL timeframe number (iClose,
 * iTime, iBarShift ...).
 */
public interface IArraysTimeseries {

    /**
     * Only the source start and the count are Number here; start_dest stays an int.
     */
    int ArrayCopy(Object dest, Object source, int start_dest, Number start_source, Number count);

    int ArrayCopy(Object dest, Object source) throws JFException;

    int ArraySort(double[] array);

    int ArraySort(double[] array, Number count);

    int ArraySort(double[] array, Number count, Number start);

    int ArrayBsearch(double[] array, Number value);

    int ArrayBsearch(double[] array, Number value, Number count);

    int ArrayBsearch(double[] array, Number value, Number count, Number start);

    int ArrayBsearch(double[] array, Number value, Number count, Number start, Number direction);

    /**
     * symbol is an Object here, so a caller may pass either form of symbol. The overloads further
     * down take an Instrument and an int timeframe.
     */
    int ArrayCopyRates(Object dest_array, Object symbol, Number timeframe) throws JFException;

    int ArrayCopySeries(Object array, Number series_index, Object symbol, Number timeframe) throws JFException;

    int ArrayDimension(Object array);

    boolean ArrayGetAsSeries(Object array) throws JFException;

    int ArrayInitialize(Object obj, int value) throws JFException;

    int ArrayInitialize(Object obj, double value) throws JFException;

    boolean ArrayIsSeries(Object array) throws JFException;

    int ArrayMaximum(double[] array, Number count, Number start);

    int ArrayMaximum(double[] array) throws JFException;

    int ArrayMaximum(double[] array, Number count) throws JFException;

    int ArrayMinimum(double[] array, Number count, Number start);

    int ArrayMinimum(double[] array);

    int ArrayMinimum(double[] array, Number count);

    int ArrayRange(Object array, int range_index);

    int ArrayResize(Object array, Number new_size) throws JFException;

    boolean ArraySetAsSeries(Object array, boolean set);

    int ArraySize(Object array);

    int ArrayCopyRates(Object dest_array, Instrument symbol, int timeframe) throws JFException;

    int ArrayCopySeries(Object array, int series_index, Instrument symbol, int timeframe) throws JFException;

    /**
     * iClose, iHigh, iLow and iOpen read one bar's price by shift from the given side.
     */
    double iClose(Instrument symbol, int timeframe, int shift, OfferSide offerSide) throws JFException;

    double iHigh(Instrument symbol, int timeframe, int shift, OfferSide offerSide) throws JFException;

    double iLow(Instrument symbol, int timeframe, int shift, OfferSide offerSide) throws JFException;

    double iOpen(Instrument symbol, int timeframe, int shift, OfferSide offerSide) throws JFException;

    /**
     * iTime returns a long time value, and iVolume returns a double.
     */
    long iTime(Instrument symbol, int timeframe, int shift) throws JFException;

    double iVolume(Instrument symbol, int timeframe, int shift) throws JFException;

    /**
     * type, count and start select the series and the range that is searched. The result is an int
     * bar index.
     */
    int iLowest(Instrument symbol, int timeframe, int type, int count, int start, OfferSide offerSide) throws JFException;

    int iHighest(Instrument symbol, int timeframe, int type, int count, int start, OfferSide offerSide) throws JFException;

    /**
     * exact is passed through to the implementation as given.
     */
    int iBarShift(Instrument symbol, int timeframe, long time, boolean exact) throws JFException;

    /**
     * iBars takes no OfferSide and declares no JFException.
     */
    int iBars(Instrument symbol, int timeframe);
}
