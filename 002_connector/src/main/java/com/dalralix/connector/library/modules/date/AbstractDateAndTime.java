/*
 * Provides the MQL date and time functions shared by both language levels, converting between
 * millisecond instants and MQL time values wrapped in TimeWrapperMql through CommonHelpers.
 * Current time comes from the last tick time and local time from the system clock; struct filling
 * always goes through setDateTime. The calendar field is shared mutable state: TimeGMT switches
 * its zone to GMT and back, and TimeToStruct and StructToTime reuse it. Nothing guards it, so all
 * callers on one instance share its state.
 */
package com.dalralix.connector.library.modules.date;

import com.dalralix.api.JFException;
import com.dalralix.connector.engine.controller.ConnectorController;
import com.dalralix.connector.library.modules.MqlModule;
import com.dalralix.converter.lib.TimeWrapperMql;
import com.dalralix.converter.lib.helpers.CommonHelpers;
import com.dalralix.converter.lib.interfaces.IDateAndTime;
import com.dalralix.converter.lib.objects.MqlDateTime;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.TimeZone;

public abstract class AbstractDateAndTime extends MqlModule implements IDateAndTime {

    /**
     * Created in the controller time zone; TimeGMT switches it to GMT and restores this zone
     * before returning.
     */
    protected Calendar calendar;

    public AbstractDateAndTime(ConnectorController controller) {
        super(controller);
        this.calendar = Calendar.getInstance(controller.getTimeZone());
    }

    public TimeWrapperMql TimeCurrent() throws JFException {
        // The tick time is converted as it is, with no zone offset added, unlike TimeLocal.
        int mqlTime = CommonHelpers.getTimeMql(getLastTickTime());
        return new TimeWrapperMql(mqlTime);
    }

    public TimeWrapperMql TimeCurrent(MqlDateTime dt_struct) throws JFException {
        long jfxTime = getLastTickTime();
        // Only the struct filling is used here. The shifted result of getTimeWrapperMql is
        // discarded and the unshifted tick time is returned, as in the overload above.
        getTimeWrapperMql(dt_struct, jfxTime);
        return new TimeWrapperMql(CommonHelpers.getTimeMql(jfxTime));
    }

    public TimeWrapperMql TimeLocal() {
        long jfxTime = System.currentTimeMillis();
        return getTimeWrapperMql(null, jfxTime);
    }

    public TimeWrapperMql TimeLocal(MqlDateTime dt_struct) throws JFException {
        long jfxTime = System.currentTimeMillis();
        return getTimeWrapperMql(dt_struct, jfxTime);
    }

    /**
     * The returned MQL time is shifted by the controller time zone offset, while dt_struct is
     * filled from the unshifted instant in the controller time zone.
     */
    private TimeWrapperMql getTimeWrapperMql(MqlDateTime dt_struct, long jfxTime) {
        TimeZone timeZone = getController().getTimeZone();
        // The offset at this instant includes daylight saving; for a zone one hour east of GMT in
        // winter it is 3,600,000 ms.
        int timeZoneOffset = timeZone.getOffset(jfxTime);
        long t2 = jfxTime + timeZoneOffset;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss") {
            {
                setTimeZone(TimeZone.getTimeZone("GMT"));
            }
        };
        @SuppressWarnings({ "unused" })
        String string = sdf.format(jfxTime);
        if (dt_struct != null) {
            Calendar cal = new GregorianCalendar(timeZone);
            cal.setTimeInMillis(jfxTime);
            setDateTime(dt_struct, cal);
        }
        int mqlTime = CommonHelpers.getTimeMql(t2);
        return new TimeWrapperMql(mqlTime);
    }

    public TimeWrapperMql TimeGMT() throws JFException {
        // setTimeInMillis fixes an absolute instant, so the value returned is the current instant
        // whatever the zone. The switch to GMT matters only for the fields that setDateTime reads
        // in the overload below.
        calendar.setTimeZone(TimeZone.getTimeZone("GMT"));
        calendar.setTimeInMillis(System.currentTimeMillis());
        int mqlTime = CommonHelpers.getTimeMql(calendar.getTimeInMillis());
        calendar.setTimeZone(getController().getTimeZone());
        return new TimeWrapperMql(mqlTime);
    }

    public TimeWrapperMql TimeGMT(MqlDateTime dt_struct) throws JFException {
        calendar.setTimeZone(TimeZone.getTimeZone("GMT"));
        calendar.setTimeInMillis(System.currentTimeMillis());
        // The struct is filled while the calendar is still in GMT, so it shows GMT wall-clock
        // fields.
        setDateTime(dt_struct, calendar);
        int mqlTime = CommonHelpers.getTimeMql(calendar.getTimeInMillis());
        calendar.setTimeZone(getController().getTimeZone());
        return new TimeWrapperMql(mqlTime);
    }

    public int TimeDaylightSavings() {
        TimeZone defaultZone = TimeZone.getDefault();
        // Offset minus raw offset is the daylight-saving amount in ms for the JVM default zone,
        // not the controller zone. For a zone with one hour of summer time it is 3,600,000 in
        // summer and 0 in winter.
        int mqlTime = CommonHelpers.getTimeMql(
                (defaultZone.getOffset(System.currentTimeMillis()) - defaultZone.getRawOffset()));
        return mqlTime;
    }

    public int TimeGMTOffset() throws JFException {
        // The result is GMT minus local in MQL time units, so it is negative east of GMT; the two
        // clock reads happen at slightly different moments.
        final int mqlTime = TimeGMT().getTime() - TimeLocal().getTime();
        return mqlTime;
    }

    public void TimeToStruct(TimeWrapperMql dt, MqlDateTime dt_struct) {
        // The calendar is in the controller zone here, so the struct shows controller-zone
        // wall-clock fields for the given instant.
        calendar.setTimeInMillis(CommonHelpers.getTimeJForex(dt.getTime()));
        setDateTime(dt_struct, calendar);
    }

    public TimeWrapperMql StructToTime(MqlDateTime dt_struct) {
        // mon is 1-based in the struct, hence the minus one, and the fields are read as
        // controller-zone wall-clock time.
        this.calendar.set(dt_struct.year, dt_struct.mon - 1, dt_struct.day, dt_struct.hour, dt_struct.min,
                dt_struct.sec);
        int mqlTime = CommonHelpers.getTimeMql(calendar.getTimeInMillis());
        return new TimeWrapperMql(mqlTime);
    }

    private void setDateTime(MqlDateTime dt_struct, Calendar cal) {
        dt_struct.year = cal.get(Calendar.YEAR);
        // Calendar months are 0-based, so January becomes 1. Weekdays are 1-based from Sunday, so
        // Sunday becomes 0, and days of the year are 1-based, so 1 January becomes 0.
        dt_struct.mon = cal.get(Calendar.MONTH) + 1;
        dt_struct.day = cal.get(Calendar.DAY_OF_MONTH);
        dt_struct.hour = cal.get(Calendar.HOUR_OF_DAY);
        dt_struct.min = cal.get(Calendar.MINUTE);
        dt_struct.sec = cal.get(Calendar.SECOND);
        dt_struct.day_of_week = cal.get(Calendar.DAY_OF_WEEK) - 1;
        dt_struct.day_of_year = cal.get(Calendar.DAY_OF_YEAR) - 1;
    }
}
