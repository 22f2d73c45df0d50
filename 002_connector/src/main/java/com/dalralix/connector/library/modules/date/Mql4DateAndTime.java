/*
 * Adds the MQL4 single-field date functions, each reading one Calendar field from the base class's
 * shared calendar in the controller time zone. The parameterless forms read from the last tick
 * time; the Time* forms read from a given MQL time converted back to milliseconds. Both kinds
 * shift Calendar's 0-based month and 1-based weekday to MQL numbering, so a Sunday in March gives
 * Month 3 and DayOfWeek 0. CurTime and LocalTime just forward to TimeCurrent and TimeLocal.
 */
package com.dalralix.connector.library.modules.date;

import com.dalralix.api.JFException;
import com.dalralix.connector.engine.controller.ConnectorController;
import com.dalralix.converter.lib.TimeWrapperMql;
import com.dalralix.converter.lib.helpers.CommonHelpers;
import com.dalralix.converter.lib.interfaces.mql4.IMql4DateAndTime;

import java.util.Calendar;

public class Mql4DateAndTime extends AbstractDateAndTime implements IMql4DateAndTime {

    public Mql4DateAndTime(ConnectorController controller) {
        super(controller);
    }

    @Override
    public int Day() throws JFException {
        return getField(Calendar.DAY_OF_MONTH);
    }

    @Override
    public int DayOfWeek() throws JFException {
        // Note: MQL starts with 0 = Sunday in contrast to Calendar class
        return getField(Calendar.DAY_OF_WEEK) - 1;
    }

    @Override
    public int DayOfYear() throws JFException {
        // Calendar.DAY_OF_YEAR is already 1-based, as in MQL: 1 January returns 1.
        return getField(Calendar.DAY_OF_YEAR);
    }

    @Override
    public int Hour() throws JFException {
        return getField(Calendar.HOUR_OF_DAY);
    }

    @Override
    public int Minute() throws JFException {
        return getField(Calendar.MINUTE);
    }

    @Override
    public int Month() throws JFException {
        // Note: Calendar months start with 0 = January, MQL months with 1
        return getField(Calendar.MONTH) + 1;
    }

    @Override
    public int Seconds() throws JFException {
        return getField(Calendar.SECOND);
    }

    @Override
    public int TimeDay(TimeWrapperMql date) {
        return getField(Calendar.DAY_OF_MONTH, date.getTime());
    }

    @Override
    public int TimeDayOfWeek(TimeWrapperMql date) {
        // Note: MQL starts with 0 = Sunday in contrast to Calendar class
        return getField(Calendar.DAY_OF_WEEK, date.getTime()) - 1;
    }

    @Override
    public int TimeDayOfYear(TimeWrapperMql date) throws JFException {
        // Left 1-based like DayOfYear, so 1 January returns 1.
        return getField(Calendar.DAY_OF_YEAR, date.getTime());
    }

    @Override
    public int TimeHour(TimeWrapperMql time) {
        return getField(Calendar.HOUR_OF_DAY, time.getTime());
    }

    @Override
    public int TimeMinute(TimeWrapperMql time) {
        return getField(Calendar.MINUTE, time.getTime());
    }

    @Override
    public int TimeMonth(TimeWrapperMql time) {
        // Note: Calendar months start with 0 = January, MQL months with 1
        return getField(Calendar.MONTH, time.getTime()) + 1;
    }

    @Override
    public int TimeSeconds(TimeWrapperMql time) {
        return getField(Calendar.SECOND, time.getTime());
    }

    @Override
    public int TimeYear(TimeWrapperMql time) {
        return getField(Calendar.YEAR, time.getTime());
    }

    @Override
    public int Year() throws JFException {
        return getField(Calendar.YEAR);
    }

    @Override
    @Deprecated
    public TimeWrapperMql CurTime() throws JFException {
        return TimeCurrent();
    }

    @Override
    @Deprecated
    public TimeWrapperMql LocalTime() throws JFException {
        return TimeLocal();
    }

    /**
     * Sets the shared calendar's instant on every call, so each read reflects the latest tick time
     * and not the instant left by an earlier call.
     */
    private int getField(int field) throws JFException {
        calendar.setTimeInMillis(getLastTickTime());
        return calendar.get(field);
    }

    /**
     * The argument is the MQL time value taken from TimeWrapperMql; CommonHelpers.getTimeJForex
     * gives the milliseconds that setTimeInMillis expects.
     */
    private int getField(int field, int timeInSecs) {
        calendar.setTimeInMillis(CommonHelpers.getTimeJForex(timeInSecs));
        return calendar.get(field);
    }

}
