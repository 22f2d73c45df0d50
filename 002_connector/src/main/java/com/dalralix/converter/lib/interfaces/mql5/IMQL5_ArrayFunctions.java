/*
 * Declares the same five array methods as IMql5ArrayFunctions, but on top of
 * ICommonArrayFunctions. The signatures and return types match, so one class can implement both
 * with a single set of methods.
 */
package com.dalralix.converter.lib.interfaces.mql5;

import com.dalralix.converter.helpers.ref.ReferenceArray;
import com.dalralix.converter.lib.interfaces.ICommonArrayFunctions;

/**
 * MQL5 array functions (older function groups).
 */
public interface IMQL5_ArrayFunctions extends ICommonArrayFunctions {

    int ArrayBsearch(Object array, Object value);

    void ArrayInitialize(Object obj, double value);

    int ArraySort(Object array);

    int ArrayResize(ReferenceArray array, int new_size);

    int ArrayResize(ReferenceArray array, int new_size, int reserve_size);
}
