package com.dalralix.connector.library.modules.array;

import java.lang.reflect.Array;
import java.util.Arrays;

/**
 * Array helpers for the array and file modules.
 */
public class ArrayUtils {

	private ArrayUtils() {
	}

	/**
	 * Returns a new array of the same type with the first dimension resized to new_size. Elements
	 * that fit are copied; new rows of a multi-dimensional array get the shape of the first row.
	 * A null array gives null.
	 */
	public static Object resizeArray(Object oldArray, int new_size) {
		if (oldArray == null) {
			return null;
		}
		int oldSize = Array.getLength(oldArray);
		// A negative new_size throws NegativeArraySizeException. Only the first dimension changes:
		// rows that fit are the old row objects, not copies, so writes to them show in both
		// arrays.
		Object newArray = Array.newInstance(oldArray.getClass().getComponentType(), new_size);
		System.arraycopy(oldArray, 0, newArray, 0, Math.min(oldSize, new_size));
		Object firstRow = oldSize > 0 ? Array.get(oldArray, 0) : null;
		// Added rows are fresh arrays of default values, as long as the first row; its contents
		// are not copied. When the old array is empty, or its elements are not arrays, the added
		// slots keep the default (null or zero).
		for (int i = oldSize; i < new_size && firstRow != null && firstRow.getClass().isArray(); i++) {
			Array.set(newArray, i, Array.newInstance(firstRow.getClass().getComponentType(), Array.getLength(firstRow)));
		}
		return newArray;
	}

	/**
	 * Size in bits of one element of a one-dimensional array of int, long, double, byte or char;
	 * 0 for any other element type.
	 */
	public static int ArrayElementSize(Object array) {
		// String arrays pass ArrayElementType but still give 0 here.
		Class<?> type = ArrayElementType(array);
		if (type == int.class) {
			return Integer.SIZE;
		} else if (type == long.class) {
			return Long.SIZE;
		} else if (type == double.class) {
			return Double.SIZE;
		} else if (type == byte.class) {
			return Byte.SIZE;
		} else if (type == char.class) {
			return Character.SIZE;
		}
		return 0;
	}

	/**
	 * Element type of a one-dimensional array the file functions can read and write (int, long,
	 * double, byte, char or String), or null.
	 */
	public static Class<?> ArrayElementType(Object array) {
		// A null array throws NullPointerException. A non-array or a multi-dimensional array gives
		// null.
		Class<?> type = array.getClass().getComponentType();
		if (type == int.class || type == long.class || type == double.class || type == byte.class
				|| type == char.class || type == String.class) {
			return type;
		}
		return null;
	}

	/**
	 * A reversed copy of the array; the array itself is left as it is.
	 */
	public static int[] reverse(int[] array) {
		int[] reversed = new int[array.length];
		for (int i = 0; i < array.length; i++) {
			// e.g. {1, 2, 3} gives {3, 2, 1}; an empty array gives an empty array.
			reversed[i] = array[array.length - 1 - i];
		}
		return reversed;
	}

	/**
	 * True when both arrays hold the same values in the same order.
	 */
	public static boolean isIdentical(int[] array1, int[] array2) {
		return Arrays.equals(array1, array2);
	}
}
