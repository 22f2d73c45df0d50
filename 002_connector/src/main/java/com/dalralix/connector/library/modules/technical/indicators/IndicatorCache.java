package com.dalralix.connector.library.modules.technical.indicators;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * Technical indicators calls cache.
 */
public class IndicatorCache {

	/**
	 * Cached indicator values, by indicator parameters.
	 */
	private Map<String, double[]> cache = new HashMap<String, double[]>();

	/**
     * Put indicator value to cache.
     *
     * @param key key
     * @param values values
     */
	public void put(String key, double[] values) {
		// The array is stored by reference, so a caller that changes it afterwards also changes
		// the cached values.
		cache.put(key, values);
	}

	/**
	 * Get indicator value from cache.
	 *
	 * @param key key
	 * @param shift shift
	 * @return value, Double.NaN if there is no value in cache
	 */
	public double get(String key, int shift) {
		double[] values = cache.get(key);
		final double result;
		// shift counts back from the newest value, which is the last element. For example, with 5
		// values, shift 0 reads index 4 and shift 4 reads index 0.
		if (values != null && shift < values.length && shift >= 0) {
			result = values[values.length - shift - 1];
		} else {
			result = Double.NaN;
		}
		return result;
	}

	/**
	 * Get indicator values from cache.
	 *
	 * @param key key
	 * @return values
	 */
	public double[] get(String key) {
		return cache.get(key);
	}

	/**
	 * Clear cache.
	 */
	public void clear() {
		cache.clear();
	}

	/**
	 * Get key for indicator value (used for caching).
	 *
	 * @param args arguments
	 * @return key
	 */
	public String getKey(Object... args) {
		// Each argument is written followed by "; ", and Object[] arguments are expanded element
		// by element. Primitive arrays would fall to toString, whose output depends on the array's
		// identity rather than its contents.
		StringBuilder key = new StringBuilder();
		for (Object object : args) {
			if (object == null) {
				key.append("null; ");
			} else if (object instanceof Object[]) {
				key.append(Arrays.toString((Object[]) object)).append("; ");
			} else {
				key.append(object.toString()).append("; ");
			}
		}

		// The trim only removes the trailing space, so keys always end with ";".
		return key.toString().trim();
	}
}
