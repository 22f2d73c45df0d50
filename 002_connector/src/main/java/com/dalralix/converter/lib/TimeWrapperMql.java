package com.dalralix.converter.lib;

import com.dalralix.converter.lib.helpers.CommonHelpers;

/**
 * An MQL datetime: seconds since 1970-01-01 00:00 GMT. Converted programs use it where MQL has a
 * {@code datetime}, so that it can be told apart from a plain int. Values compare by their time,
 * and the text form is that of MQL, e.g. "2014.03.21 16:00:00".
 */
public class TimeWrapperMql implements Comparable<TimeWrapperMql> {

    private int time;

    /**
     * Without an argument the time is 0, which shows as "1970.01.01 00:00:00".
     */
    public TimeWrapperMql() {
    }

    public TimeWrapperMql(int time) {
        this.time = time;
    }

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }

    @Override
    public int compareTo(TimeWrapperMql other) {
        return Integer.compare(time, other.time);
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof TimeWrapperMql && ((TimeWrapperMql) other).time == time;
    }

    @Override
    public int hashCode() {
        // The hash follows the mutable time, so calling setTime while the object is in a hash set
        // or is a map key breaks lookups.
        return time;
    }

    @Override
    public String toString() {
        // sdf is shared and SimpleDateFormat keeps state while formatting, so every user must lock
        // on it.
        synchronized (CommonHelpers.sdf) {
            return CommonHelpers.sdf.format(CommonHelpers.getTimeJForex(time));
        }
    }
}
