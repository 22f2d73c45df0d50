/*
 * Reads calendar fields of MQL-style times through one Calendar fixed to GMT. The no-argument
 * calls use the last tick time from getLastTickTime. The Time* calls take an int time that
 * CommonHelpers.getTimeJForex turns into the milliseconds Calendar expects. Both kinds go through
 * a getField overload that resets the shared calendar before reading one field. TimeCurrent and
 * TimeLocal go the other way, turning a millisecond time into an MQL time with
 * CommonHelpers.getTimeMql.
 */
package com.dalralix.connector.lib.impl;

import com.dalralix.api.JFException;
import com.dalralix.connector.engine.controller.ConnectorController;
import com.dalralix.connector.library.modules.MqlModule;
import com.dalralix.converter.lib.helpers.CommonHelpers;
import com.dalralix.connector.lib.interfaces.IDateTime;

import java.util.Calendar;
import java.util.TimeZone;

public class DateTime extends MqlModule implements IDateTime {

    /**
     * Fixed to GMT so that the fields do not shift with the machine's time zone.
     */
    Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT"));

    public DateTime(ConnectorController controller) {
        super(controller);
    }

    public int CurTime() throws JFException {
        return TimeCurrent();
    }

    private int getField(int field) throws JFException {
        calendar.setTimeInMillis(getLastTickTime());
        return calendar.get(field);
    }

    private int getField(int field, int timeInSecs) {
        calendar.setTimeInMillis(CommonHelpers.getTimeJForex(timeInSecs));
        return calendar.get(field);
    }

    public int Day() throws JFException {
        return getField(Calendar.DAY_OF_MONTH);
    }

    public int DayOfYear() throws JFException {
        return getField(Calendar.DAY_OF_YEAR);
    }

    public int DayOfWeek() throws JFException {
        // Calendar numbers Sunday 1 through Saturday 7; subtracting 1 gives Sunday 0 through
        // Saturday 6.
        return getField(Calendar.DAY_OF_WEEK)-1;
    }

    public int Hour() throws JFException {
        return getField(Calendar.HOUR_OF_DAY);
    }

    public int Year() throws JFException {
        return getField(Calendar.YEAR);
    }

    public int Minute() throws JFException {
        return getField(Calendar.MINUTE);
    }

    public int Month() throws JFException {
        // Calendar months start at 0 for January, so adding 1 gives 1 to 12.
        return getField(Calendar.MONTH)+1;
    }

    public int Seconds() throws JFException {
        return getField(Calendar.SECOND);
    }

    public int TimeCurrent() throws JFException {
        return CommonHelpers.getTimeMql(getLastTickTime());
    }

    public int TimeDay(int time) {
        return getField(Calendar.DAY_OF_MONTH, time);
    }

    public int TimeDayOfYear(int date) throws JFException {
        // Unlike DayOfYear, 1 is subtracted here, so 1 January gives 0 here but 1 from DayOfYear.
        return getField(Calendar.DAY_OF_YEAR, date)-1;
    }

    public int TimeDayOfWeek(int date) {
        return getField(Calendar.DAY_OF_WEEK, date)-1;
    }

    public int TimeHour(int time) {
        return getField(Calendar.HOUR_OF_DAY, time);
    }

    public int TimeYear(int time) {
        return getField(Calendar.YEAR, time);
    }

    /**
     * Uses the machine clock, not the last tick time.
     */
    public int TimeLocal() {
        return CommonHelpers.getTimeMql(System.currentTimeMillis()); 
    }

    public int TimeMinute(int time) {
        return getField(Calendar.MINUTE, time);
    }

    public int TimeMonth(int time) {
        return getField(Calendar.MONTH, time)+1;
    }

    public int TimeSeconds(int time) {
        return getField(Calendar.SECOND, time);
    }

    /**
     * Obsolete. Returns value similar to TimeLocal
     * @deprecated
     */
    public int LocalTime() throws JFException {
        return TimeLocal();
    }


}
