package com.dalralix.converter.lib.objects;

/**
 * MQL5 structure MqlDateTime: a date and time split into its parts (TimeToStruct, StructToTime).
 * Months count from 1, day_of_week from 0 (Sunday), day_of_year from 0 (1 January).
 */
public class MqlDateTime {
    public int year;
    /**
     * mon runs from 1 to 12, not from 0 to 11 as in java.util.Calendar.
     */
    public int mon;
    public int day;
    public int hour;
    public int min;
    public int sec;
    public int day_of_week;
    public int day_of_year;
}
