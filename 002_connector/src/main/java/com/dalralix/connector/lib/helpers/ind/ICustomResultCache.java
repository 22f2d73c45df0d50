/*
 * Stores whole indicator result arrays under a string key and serves single values from them by
 * shift. The key combines instrument, period, indicator name, optional input parameters and mode.
 * put and get must be given the same five key parts, or get falls back to NaN.
 */
package com.dalralix.connector.lib.helpers.ind;

import com.dalralix.api.Instrument;
import com.dalralix.api.Period;
import com.dalralix.connector.log.Logger;
import com.dalralix.connector.log.LoggerFactory;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class ICustomResultCache {

    private static final Logger LOGGER = LoggerFactory.getLogger(ICustomResultCache.class);

    private Map<String, double[]> resultMap;

    public ICustomResultCache() {
        resultMap = new HashMap<String, double[]>();
    }

    public void put(Instrument instrument, Period period, String indicatorName, Object[] optInputParams, int mode,
            double[] result) {
        // A later put with the same key parts replaces the earlier array.
        resultMap.put(getKey(instrument, period, indicatorName, optInputParams, mode), result);
    }

    public double get(Instrument instrument, Period period, String indicatorName, Object[] optInputParams, int mode,
            int shift) {
        String key = getKey(instrument, period, indicatorName, optInputParams, mode);
        // Cached arrays are in chronological order (0th element is the oldest),
        // so the shift is counted from the end
        double[] resultArray = resultMap.get(key);
        // Shift 0 is the newest value. For a 5-element array, shift 0 reads index 4 and shift 4
        // reads index 0, while shift 5 or a missing key returns NaN.
        if (resultArray != null && shift < resultArray.length) {
            double result = resultArray[resultArray.length - shift - 1];
            return result;
        }
        return Double.NaN;
    }

    public void clear() {
        resultMap.clear();
    }

    private String getKey(Instrument instrument, Period period, String indicatorName, Object[] optInputParams, int mode) {
        // Arrays.toString compares parameters by content, so two distinct parameter arrays with
        // equal elements share one cache entry.
        return String.format("%s,%s,%s,%s,%s", instrument, period, indicatorName, Arrays.toString(optInputParams), mode);
    }
}
