/*
 * Provides the MQL5 array functions by calling the parent's common helpers with 0 for count, start
 * and direction. ArrayInitialize discards the helper's result. ArrayResize works as in the MQL4
 * module: it returns -1 when the helper gives null, otherwise it puts the new array in the holder
 * and returns its size.
 */
package com.dalralix.connector.library.modules.array;

import com.dalralix.connector.engine.controller.ConnectorController;
import com.dalralix.converter.helpers.ref.ReferenceArray;
import com.dalralix.converter.lib.interfaces.mql5.IMql5ArrayFunctions;

public class Mql5ArrayFunctions extends AbstractArrayFunctions implements IMql5ArrayFunctions {

	public Mql5ArrayFunctions(ConnectorController controller) {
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

	@Override
	public int ArrayResize(ReferenceArray array, int new_size) {
		return ArrayResize(array, new_size, 0);
	}

	@Override
	public int ArrayResize(ReferenceArray array, int new_size, int reserve_size) {
		// The cast picks the Object overload of the inherited resize helper, so this method does
		// not call itself.
		Object newArray = ArrayResize((Object) array.get(), new_size);
		if (newArray == null) {
			return -1;
		}
		array.set(newArray);
		return ArraySize(newArray);
	}
	
}
