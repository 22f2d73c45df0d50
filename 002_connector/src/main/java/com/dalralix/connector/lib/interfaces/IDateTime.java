/*
 * Declares the MQL4 date and time functions, with every time value typed as int: the current and
 * local time, and the calendar parts of either the current time or a given time.
 */
package com.dalralix.connector.lib.interfaces;

import com.dalralix.api.JFException;

/**
 * MQL4 date and time functions (TimeCurrent, Hour, TimeDay ...).
 */
public interface IDateTime {

    /**
     * CurTime and TimeCurrent both return the current time as an int.
     */
    int CurTime() throws JFException;

    int Day() throws JFException;

    int DayOfYear() throws JFException;

    int DayOfWeek() throws JFException;

    int Hour() throws JFException;

    int Year() throws JFException;

    int Minute() throws JFException;

    int Month() throws JFException;

    int Seconds() throws JFException;

    int TimeCurrent() throws JFException;

    /**
     * The Time... functions take a time value and return one calendar part of it.
     */
    int TimeDay(int time);

    int TimeDayOfYear(int date) throws JFException;

    int TimeDayOfWeek(int date);

    int TimeHour(int time);

    int TimeYear(int time);

    int TimeLocal();

    int TimeMinute(int time);

    int TimeMonth(int time);

    int TimeSeconds(int time);

    int LocalTime() throws JFException;
}
