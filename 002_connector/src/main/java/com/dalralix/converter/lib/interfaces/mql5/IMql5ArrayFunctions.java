/*
 * Declares the same five methods as IMQL5_ArrayFunctions, on top of IArrayFunctions. Arrays are
 * untyped Object except in ArrayResize, whose ReferenceArray holder allows a resized array to
 * reach the caller.
 */
package com.dalralix.converter.lib.interfaces.mql5;

import com.dalralix.converter.helpers.ref.ReferenceArray;
import com.dalralix.converter.lib.interfaces.IArrayFunctions;

/**
 * MQL5 array functions.
 */
public interface IMql5ArrayFunctions extends IArrayFunctions {

    int ArrayBsearch(Object array, Object value);

    void ArrayInitialize(Object obj, double value);

    int ArraySort(Object array);

    int ArrayResize(ReferenceArray array, int new_size);

    int ArrayResize(ReferenceArray array, int new_size, int reserve_size);
}
