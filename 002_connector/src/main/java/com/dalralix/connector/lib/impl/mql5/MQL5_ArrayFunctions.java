/*
 * Maps the MQL5 array functions onto the helpers inherited from CommonArrayFunctions. Search,
 * initialise and sort call the shared routines with zeroed extra arguments. Resizing works through
 * a ReferenceArray holder, so the caller's reference can be switched to the array produced by the
 * inherited ArrayResize.
 */
package com.dalralix.connector.lib.impl.mql5;

import com.dalralix.connector.engine.controller.ConnectorController;
import com.dalralix.connector.lib.impl.CommonArrayFunctions;
import com.dalralix.converter.helpers.ref.ReferenceArray;
import com.dalralix.converter.lib.interfaces.mql5.IMQL5_ArrayFunctions;

import java.lang.reflect.Array;

public class MQL5_ArrayFunctions extends CommonArrayFunctions implements IMQL5_ArrayFunctions {

	public MQL5_ArrayFunctions(ConnectorController controller) {
		super(controller);
	}
	
	@Override
	public int ArrayBsearch(Object array, Object value) {
		return ArrayBsearchCommon(array, value, 0, 0, 0);
	}
	
	@Override
	public void ArrayInitialize(Object obj, double value) {
		ArrayInitializeCommon(obj, value);
	}
	
	@Override
	public int ArraySort(Object array) {
		return ArraySortCommon(array, 0, 0, 0);
	}
	
	/**
	 * With no reserve size given, 0 is used.
	 */
	@Override
	public int ArrayResize(ReferenceArray array, int new_size) {
		return ArrayResize(array, new_size, 0);
	}
	
	/**
	 * reserve_size is not used. A null result returns -1 and leaves the holder untouched.
	 * Otherwise the holder receives the new array and its length is returned.
	 */
	@Override
	public int ArrayResize(ReferenceArray array, int new_size, int reserve_size) {
		Object newArray = ArrayResize((Object) array.get(), new_size);
		if( newArray == null ) {
			return -1;
		}
		else {
			array.set(newArray);
			return Array.getLength(newArray);
		}
	}

		
}
