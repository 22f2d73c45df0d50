package com.dalralix.connector.lib.impl;

/**
 * Turns a value into the key that ArrayComparator orders it by.
 */
public interface Converter<T> {

	/**
	 * The raw Comparable return lets each converter pick its own key type. ArrayComparator relies
	 * on that key type matching between values.
	 */
	@SuppressWarnings("rawtypes")
	Comparable convert(T o);
}
