package com.dalralix.converter.lib.helpers.mql5;

import com.dalralix.converter.lib.helpers.CommonHelpers;

/**
 * Helpers of the MQL5 modules.
 */
public interface IMql5CommonHelpers {

    /** MQL5 time (seconds since 1970) to platform time (milliseconds). */
    static long getTimeJForex(long timeMql) {
        // MQL4 and MQL5 code share one conversion through this call; e.g. 1 second becomes 1000
        // milliseconds.
        return CommonHelpers.getTimeJForex(timeMql);
    }
}
