/*
 * Redeclares MQL4 date and time calls over the IDateAndTime of
 * com.dalralix.converter.lib.interfaces, passing and returning times as TimeWrapperMql where the
 * mql4 IDateTime uses int. Every no-argument call declares JFException. The Time... extractors
 * take a TimeWrapperMql and declare no checked exception, apart from TimeDayOfYear.
 */
package com.dalralix.converter.lib.interfaces.mql4;

import com.dalralix.api.JFException;
import com.dalralix.converter.lib.TimeWrapperMql;
import com.dalralix.converter.lib.interfaces.IDateAndTime;

/**
 * MQL4 date and time functions.
 */
public interface IMql4DateAndTime extends IDateAndTime {

    int Day() throws JFException;

    int DayOfWeek() throws JFException;

    int DayOfYear() throws JFException;

    int Hour() throws JFException;

    int Minute() throws JFException;

    int Month() throws JFException;

    int Seconds() throws JFException;

    int TimeDay(TimeWrapperMql date);

    int TimeDayOfWeek(TimeWrapperMql date);

    int TimeDayOfYear(TimeWrapperMql date) throws JFException;

    int TimeHour(TimeWrapperMql time);

    int TimeMinute(TimeWrapperMql time);

    int TimeMonth(TimeWrapperMql time);

    int TimeSeconds(TimeWrapperMql time);

    int TimeYear(TimeWrapperMql time);

    int Year() throws JFException;

    TimeWrapperMql CurTime() throws JFException;

    TimeWrapperMql LocalTime() throws JFException;
}
