package com.dalralix.connector.library.modules.technical.indicators;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * Technical indicators calls cache.
 */
public class IndicatorCacheStrategy {

	/**
	 * Cached indicator values, by indicator parameters.
	 */
	private Map<String, Double> cache = new HashMap<String, Double>();

	/**
     * Put indicator value to cache.
     *
     * @param key key
     * @param value value
     */
	public void put(String key, Double value) {
		cache.put(key, value);
	}

	/**
	 * Get indicator value from cache.
	 *
	 * @param key key
	 * @return value, Double.NaN if there is no value in cache
	 */
	public double get(String key) {
		// A key that is missing and a stored null value both come back as NaN.
		Double value = cache.get(key);
		if (value == null) {
			value = Double.NaN;
		}
		return value;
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
		// The key is built the same way as in IndicatorCache: "null; " for nulls, element lists
		// for Object[], and toString for everything else.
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

		return key.toString().trim();
	}
}
