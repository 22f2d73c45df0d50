/*
 * Implements the MQL5 time functions. The plain-int variants of TimeCurrent, TimeTradeServer and
 * TimeLocal all return the MQL4 date/time object's TimeCurrent. Their struct variants fill an
 * MqlDateTime from a Calendar in the controller's time zone, set to the last tick time. The GMT
 * variants read the system clock instead. Conversion between Java milliseconds and MQL int time
 * goes through CommonHelpers, and setDateTime translates Calendar fields into MQL ranges.
 */
package com.dalralix.connector.lib.impl.mql5;

import com.dalralix.api.JFException;
import com.dalralix.connector.engine.controller.ConnectorController;
import com.dalralix.connector.library.modules.MqlModule;
import com.dalralix.connector.log.Logger;
import com.dalralix.connector.log.LoggerFactory;
import com.dalralix.converter.lib.TimeWrapperMql;
import com.dalralix.converter.lib.helpers.CommonHelpers;
import com.dalralix.converter.lib.interfaces.mql4.IDateTime;
import com.dalralix.converter.lib.interfaces.mql5.IMQL5_DateAndTime;
import com.dalralix.converter.lib.objects.MqlDateTime;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.TimeZone;

public class MQL5_DateAndTime extends MqlModule implements IMQL5_DateAndTime {
	
	protected static final Logger LOGGER = LoggerFactory.getLogger(MQL5_DateAndTime.class);
	private IDateTime dateTime;
	
	public MQL5_DateAndTime(ConnectorController controller, IDateTime dateTime) {
		super(controller);
		this.dateTime = dateTime;
	}

	@Override
	public int TimeCurrent() throws JFException {
		return dateTime.TimeCurrent();
	}

	@Override
	public void TimeCurrent(MqlDateTime dt_struct) throws JFException {
		// The struct reflects the last tick time, used as milliseconds, rather than the wall
		// clock, and its fields are in the controller's zone.
		long jfxTime = getLastTickTime();
		Calendar cal = new GregorianCalendar(getController().getTimeZone());
		cal.setTimeInMillis(jfxTime);
		setDateTime(dt_struct, cal);
	}
	
	
	@Override
	public int TimeTradeServer() throws JFException {
		// Server time and local time are not distinguished from current time. All three return the
		// same value.
		return dateTime.TimeCurrent();
	}

	@Override
	public int TimeTradeServer(MqlDateTime dt_struct) throws JFException {
		Calendar cal = new GregorianCalendar(getController().getTimeZone());
		// The struct comes from the last tick time, while the returned int is read separately from
		// TimeCurrent.
		cal.setTimeInMillis(getLastTickTime());
		setDateTime(dt_struct, cal);
		return dateTime.TimeCurrent();
	}

	@Override
	public int TimeLocal() throws JFException {
		return dateTime.TimeCurrent();
	}

	@Override
	public int TimeLocal(MqlDateTime dt_struct) throws JFException {
		Calendar cal = new GregorianCalendar(getController().getTimeZone());
		cal.setTimeInMillis(getLastTickTime());
		setDateTime(dt_struct, cal);
		return dateTime.TimeCurrent();
	}

	@Override
	public int TimeGMT() throws JFException {
		// A new calendar holds the current instant. Changing its zone to GMT alters only the field
		// values, so the returned int is the current instant and the struct fields are GMT.
		Calendar cal = new GregorianCalendar();
		cal.setTimeZone(TimeZone.getTimeZone("GMT"));
		return CommonHelpers.getTimeMql(cal.getTimeInMillis());
	}

	@Override
	public int TimeGMT(MqlDateTime dt_struct) throws JFException {
		Calendar cal = new GregorianCalendar();
		cal.setTimeZone(TimeZone.getTimeZone("GMT"));
		setDateTime(dt_struct, cal);
		return CommonHelpers.getTimeMql(cal.getTimeInMillis());
	}

	@Override
	public int TimeDaylightSavings() {
		TimeZone defaultZone = TimeZone.getDefault();
		// The daylight-saving shift is the default zone's current offset minus its raw offset. For
		// example, a zone one hour ahead in summer gives 3600000 ms before conversion, and 0
		// outside summer time.
		return CommonHelpers.getTimeMql(defaultZone.getOffset(System.currentTimeMillis()) - defaultZone.getRawOffset());
	}

	@Override
	public int TimeGMTOffset() throws JFException {
		// GMT minus local time, as the main version's AbstractDateAndTime gives it: the controller
		// zone's offset now, negated, e.g. -7200 two hours east of GMT.
		return -CommonHelpers.getTimeMql(getController().getTimeZone().getOffset(System.currentTimeMillis()));
	}

	@Override
	public void TimeToStruct(TimeWrapperMql dt, MqlDateTime dt_struct) {
		// Decomposes dt in GMT. dt's time is converted to milliseconds first, because Calendar
		// works in milliseconds.
		Calendar cal = new GregorianCalendar();
		cal.setTimeZone(TimeZone.getTimeZone("GMT"));
		cal.setTimeInMillis(CommonHelpers.getTimeJForex(dt.getTime()));
		setDateTime(dt_struct, cal);
	}

	@Override
	public int StructToTime(MqlDateTime dt_struct) {
		Calendar cal = new GregorianCalendar();
		// Uses GMT, as TimeToStruct does. The month is 1-based, so it is converted to the
		// 0-based month Calendar expects.
		cal.setTimeZone(TimeZone.getTimeZone("GMT"));
		cal.set(dt_struct.year, dt_struct.mon - 1, dt_struct.day, dt_struct.hour, dt_struct.min, dt_struct.sec);
		return CommonHelpers.getTimeMql(cal.getTimeInMillis());
	}
	
	private void setDateTime(MqlDateTime dt_struct, Calendar cal) {
		dt_struct.year = cal.get(Calendar.YEAR);
		// Calendar values are converted to MQL5 ranges: the month is 1-based, the day of week runs
		// from 0 = Sunday, and the day of year is 0-based.
		dt_struct.mon = cal.get(Calendar.MONTH) + 1;
		dt_struct.day = cal.get(Calendar.DAY_OF_MONTH);
		dt_struct.hour = cal.get(Calendar.HOUR_OF_DAY);
		dt_struct.min = cal.get(Calendar.MINUTE);
		dt_struct.sec = cal.get(Calendar.SECOND);
		// Calendar numbers Sunday as 1, so Saturday (7) becomes 6.
		dt_struct.day_of_week = cal.get(Calendar.DAY_OF_WEEK) - 1;
		dt_struct.day_of_year = cal.get(Calendar.DAY_OF_YEAR) - 1;
	}

}
