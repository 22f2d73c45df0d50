/*
 * Compares two values by the Comparable keys the converter gives them, and negates the result for
 * descending order.
 */
package com.dalralix.connector.lib.impl;

import java.util.Comparator;

/**
 * Orders values by the key their Converter gives, ascending or descending.
 */
public class ArrayComparator<T> implements Comparator<T> {

	private final boolean ascending;
	private final Converter<T> converter;

	public ArrayComparator(boolean ascending, Converter<T> converter) {
		this.ascending = ascending;
		this.converter = converter;
	}

	@SuppressWarnings({ "rawtypes", "unchecked" })
	@Override
	public int compare(T o1, T o2) {
		Comparable key1 = converter.convert(o1);
		Comparable key2 = converter.convert(o2);
		// Both keys must be comparable to each other, and a null first key throws
		// NullPointerException.
		int result = key1.compareTo(key2);
		return ascending ? result : -result;
	}
}
