/* Stand-in for the trading platform's API: only the members this project uses. */
package com.dalralix.api;

/**
 * Length of a bar. Besides the periods the project names, the ones matching the MQL timeframes
 * (M1 ... MN1) are listed, which the timeframe conversion maps to.
 */
public enum Period {
    TICK(0),
    ONE_SEC(1000L),
    TEN_SECS(10 * 1000L),
    ONE_MIN(60 * 1000L),
    FIVE_MINS(5 * 60 * 1000L),
    TEN_MINS(10 * 60 * 1000L),
    FIFTEEN_MINS(15 * 60 * 1000L),
    THIRTY_MINS(30 * 60 * 1000L),
    ONE_HOUR(60 * 60 * 1000L),
    FOUR_HOURS(4 * 60 * 60 * 1000L),
    DAILY(24 * 60 * 60 * 1000L),
    WEEKLY(7 * 24 * 60 * 60 * 1000L),
    /** Taken as 30 days, like the MQL timeframe MN1 (43200 minutes). */
    MONTHLY(30 * 24 * 60 * 60 * 1000L);

    private final long interval;

    Period(long interval) {
        this.interval = interval;
    }

    /** Length of the period in milliseconds; 0 for TICK. */
    public long getInterval() {
        return interval;
    }
}
