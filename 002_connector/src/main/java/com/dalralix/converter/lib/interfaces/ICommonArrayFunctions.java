/*
 * Mirrors IArrayFunctions method for method, with the same parameter types and the same
 * JFException declarations, except that ArrayCompare comes only in its two-array and five-argument
 * forms.
 */
package com.dalralix.converter.lib.interfaces;

import com.dalralix.api.JFException;
import com.dalralix.converter.helpers.ref.ReferenceArray;

/**
 * Array functions of the older function groups, shared by their MQL4 and MQL5 array modules.
 */
public interface ICommonArrayFunctions {

    int ArrayCopy(Object dest, Object source) throws JFException;

    int ArrayCopy(Object dest, Object source, int start_dest, int start_source, int count);

    int ArrayCompare(Object array1, Object array2);

    /**
     * The only ranged ArrayCompare here, so callers that compare from an offset must pass start1,
     * start2 and count together.
     */
    int ArrayCompare(Object array1, Object array2, int start1, int start2, int count);

    /**
     * Like its IArrayFunctions twin, takes the ReferenceArray holder, not the array.
     */
    void ArrayFree(ReferenceArray array) throws JFException;

    boolean ArrayGetAsSeries(Object array) throws JFException;

    void ArrayFill(Object array, int start, int count, Object value) throws JFException;

    boolean ArrayIsDynamic(Object array) throws JFException;

    boolean ArrayIsSeries(Object array) throws JFException;

    int ArrayMaximum(Object array) throws JFException;

    int ArrayMaximum(Object array, int count) throws JFException;

    int ArrayMaximum(Object arr, int count, int start);

    int ArrayMinimum(Object array);

    int ArrayMinimum(Object array, int count);

    int ArrayMinimum(Object arr, int count, int start);

    int ArrayRange(Object array, int range_index);

    boolean ArraySetAsSeries(Object array, boolean set);

    int ArraySize(Object array);
}
