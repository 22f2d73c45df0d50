/*
 * Answers date and time queries by loading a millisecond time into one shared Calendar in the
 * controller's time zone and reading one field. The no-argument methods use the last tick time.
 * The Time* methods take an int time that CommonHelpers.getTimeJForex turns into milliseconds.
 * TimeCurrent and TimeLocal convert a millisecond time back into the int form with
 * CommonHelpers.getTimeMql.
 */
package com.dalralix.connector.lib.impl.mql4;

import com.dalralix.api.JFException;
import com.dalralix.connector.engine.controller.ConnectorController;
import com.dalralix.connector.library.modules.MqlModule;
import com.dalralix.converter.lib.helpers.CommonHelpers;
import com.dalralix.converter.lib.interfaces.mql4.IDateTime;

import java.util.Calendar;

public class DateTime extends MqlModule implements IDateTime {

	/**
	 * Shared by both getField overloads and overwritten on each call, so its state between calls
	 * carries no meaning.
	 */
	Calendar calendar;

	public DateTime(ConnectorController controller) {
		super(controller);
		calendar = Calendar.getInstance(controller.getTimeZone());
	}

	public int CurTime() throws JFException {
		return TimeCurrent();
	}
	
	/**
	 * Setting the time and reading the field must stay together, because the next call overwrites
	 * the shared calendar.
	 */
	private int getField(int field) throws JFException {
		long time = getLastTickTime();
		calendar.setTimeInMillis(time);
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
		// Calendar numbers Sunday as 1, so subtracting 1 gives 0 for Sunday through 6 for
		// Saturday.
		return getField(Calendar.DAY_OF_WEEK) - 1;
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
		// Calendar months start at 0, so January (0) becomes 1 and December (11) becomes 12.
		return getField(Calendar.MONTH) + 1;
	}

	public int Seconds() throws JFException {
		return getField(Calendar.SECOND);
	}

	public int TimeCurrent() throws JFException {
		long prevTime = getLastTickTime();
		return CommonHelpers.getTimeMql(prevTime);
	}

	public int TimeDay(int time) {
		return getField(Calendar.DAY_OF_MONTH, time);
	}

	public int TimeDayOfYear(int date) throws JFException {
		return getField(Calendar.DAY_OF_YEAR, date);
	}

	public int TimeDayOfWeek(int date) {
		// Applies the same Sunday-based shift as DayOfWeek, giving 0 to 6.
		return getField(Calendar.DAY_OF_WEEK, date) - 1;
	}

	public int TimeHour(int time) {
		return getField(Calendar.HOUR_OF_DAY, time);
	}

	public int TimeYear(int time) {
		return getField(Calendar.YEAR, time);
	}

	@Deprecated
	public int LocalTime() throws JFException {
		return TimeLocal();
	}
	
	public int TimeLocal() {
		// Reads the machine clock, not the tick time, so the result can differ from TimeCurrent,
		// which follows the last tick.
		long timeLocal = System.currentTimeMillis();
		return CommonHelpers.getTimeMql(timeLocal);
	}

	public int TimeMinute(int time) {
		return getField(Calendar.MINUTE, time);
	}

	public int TimeMonth(int time) {
		// Adds 1 to the zero-based Calendar month, as Month does.
		return getField(Calendar.MONTH, time) + 1;
	}

	public int TimeSeconds(int time) {
		return getField(Calendar.SECOND, time);
	}


}
