/*
 * Declares the MQL4 array functions in their plain Java signatures, with int counts, starts and
 * directions. Arrays of any shape are passed as Object wherever the function is not tied to one
 * element type, and sorting, searching, minimum and maximum each have overloads for the optional
 * trailing arguments.
 */
package com.dalralix.connector.lib.interfaces;

import com.dalralix.api.Instrument;
import com.dalralix.api.JFException;
import com.dalralix.api.Period;

/**
 * MQL4 array functions (ArrayCopy, ArraySort, ArrayResize, ArrayCopyRates ...).
 */
public interface IArrays {

    /**
     * The five-argument copy takes explicit destination and source starts and a count, and
     * declares no JFException. The two-argument form below does.
     */
    int ArrayCopy(Object dest, Object source, int start_dest, int start_source, int count);

    int ArrayCopy(Object dest, Object source) throws JFException;

    int ArraySort(double[] array);

    int ArraySort(double[] array, int count);

    int ArraySort(double[] array, int count, int start);

    /**
     * Each shorter ArraySort overload drops arguments from the right: sort_dir first, then start,
     * then count.
     */
    int ArraySort(double[] array, int count, int start, int sort_dir);

    int ArraySort(int[] array);

    int ArraySort(int[] array, int count);

    int ArraySort(int[] array, int count, int start);

    int ArraySort(int[] array, int count, int start, int sort_dir);

    int ArrayBsearch(double[] array, double value);

    int ArrayBsearch(double[] array, double value, int count);

    int ArrayBsearch(double[] array, double value, int count, int start);

    /**
     * The shorter search overloads drop direction, start and count, in that order.
     */
    int ArrayBsearch(double[] array, double value, int count, int start, int direction);

    int ArrayDimension(Object array);

    boolean ArrayGetAsSeries(Object array) throws JFException;

    int ArrayInitialize(Object obj, int value) throws JFException;

    int ArrayInitialize(Object obj, double value) throws JFException;

    boolean ArrayIsSeries(Object array) throws JFException;

    int ArrayMaximum(double[] array, int count, int start);

    int ArrayMaximum(double[] array) throws JFException;

    int ArrayMaximum(double[] array, int count) throws JFException;

    int ArrayMinimum(double[] array, int count, int start);

    int ArrayMinimum(double[] array);

    int ArrayMinimum(double[] array, int count);

    int ArrayRange(Object array, int range_index);

    int ArrayResize(Object array, int new_size) throws JFException;

    boolean ArraySetAsSeries(Object array, boolean set);

    int ArraySize(Object array);

    /**
     * ArrayCopyRates and ArrayCopySeries take a platform Instrument and Period rather than MQL
     * codes.
     */
    int ArrayCopyRates(Object dest_array, Instrument symbol, Period period) throws JFException;

    int ArrayCopySeries(Object array, int series_index, Instrument symbol, Period period) throws JFException;
}
