/*
 * Declares MQL4 array helpers beyond those inherited from ICommonArrayFunctions. Arrays are passed
 * as Object, so one signature accepts any Java array type. The shorter ArrayBsearch and ArraySort
 * overloads drop the trailing count, start and direction arguments. Only ArrayCopyRates and
 * ArrayCopySeries read market data and declare JFException.
 */
package com.dalralix.converter.lib.interfaces.mql4;

import com.dalralix.api.Instrument;
import com.dalralix.api.JFException;
import com.dalralix.api.Period;
import com.dalralix.converter.helpers.ref.ReferenceArray;
import com.dalralix.converter.lib.interfaces.ICommonArrayFunctions;

/**
 * MQL4 array functions (older function groups).
 */
public interface IArrayFunctions extends ICommonArrayFunctions {

    int ArrayBsearch(Object array, double value);

    int ArrayBsearch(Object array, double value, int count);

    int ArrayBsearch(Object array, double value, int count, int start);

    int ArrayBsearch(Object array, double value, int count, int start, int direction);

    int ArrayInitialize(Object obj, Object value);

    /**
     * Takes a ReferenceArray rather than an array because a Java method cannot replace the array
     * its caller holds. The holder lets a new array be handed back.
     */
    int ArrayResize(ReferenceArray array, int new_size);

    int ArrayResize(ReferenceArray array, int new_size, int reserve_size);

    int ArraySort(Object array);

    int ArraySort(Object array, int count);

    int ArraySort(Object array, int count, int start);

    int ArraySort(Object array, int count, int start, int sort_dir);

    int ArrayCopyRates(ReferenceArray dest_array, Instrument symbol, Period period) throws JFException;

    int ArrayCopySeries(Object array, int series_index, Instrument symbol, Period period) throws JFException;

    int ArrayDimension(Object array);
}
