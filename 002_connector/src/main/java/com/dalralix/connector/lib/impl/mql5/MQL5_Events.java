/*
 * Emulates the MQL5 timer for a caller that polls isTimer. The set methods store an interval and
 * the next due time, in milliseconds, taken from the connector's local time. isTimer reports a due
 * timer and moves the due time forward. EventKillTimer disables it by setting both values to -1.
 */
package com.dalralix.connector.lib.impl.mql5;

import com.dalralix.api.JFException;
import com.dalralix.connector.engine.controller.ConnectorController;
import com.dalralix.converter.lib.helpers.CommonHelpers;
import com.dalralix.converter.lib.interfaces.mql5.IMQL5_Events;

/**
 * Emulates the MQL5 timer by polling. Times are kept in milliseconds, and -1 means that no timer
 * is set.
 */
public class MQL5_Events implements IMQL5_Events {

	ConnectorController controller;
	private long nextTimer;
	private int timerInterval;
	
	public MQL5_Events(ConnectorController controller) {
		this.controller = controller;
	}

	@Override
	public boolean EventSetMillisecondTimer(int milliseconds) throws JFException {
		// Local time comes back as MQL int time and is converted to milliseconds before the
		// interval is added. The method returns false even after setting the timer.
		int currentTime = controller.getConnectorInstance().LocalTime().getTime();
		timerInterval = milliseconds;
		nextTimer = CommonHelpers.getTimeJForex(currentTime) + timerInterval;
		return false;
	}

	@Override
	public boolean EventSetTimer(int seconds) throws JFException {
		 // Seconds are converted to milliseconds and narrowed to int, so 5 becomes 5000.
		 int timeJForex = (int)CommonHelpers.getTimeJForex(seconds);
		 return EventSetMillisecondTimer(timeJForex);
	}

	@Override
	public boolean EventKillTimer() {
		timerInterval = -1;
		nextTimer = -1;
		return false;
	}

	@Override
	public boolean EventChartCustom(int chart_id, int custom_event_id, int lparam, double dparam, String sparam) {
		return false;
	}
	
	public boolean isTimer() throws JFException {
		int currentTime = controller.getConnectorInstance().LocalTime().getTime();
		long timeJForex = CommonHelpers.getTimeJForex(currentTime);
		// The interval guard keeps the loop from running forever with an interval of 0, and keeps
		// a timer that was never set from firing. Missed intervals collapse into a single true.
		// For example, with next 1000, interval 500 and now 2200, next becomes 2500 and the call
		// returns true once.
		if (nextTimer > -1 && nextTimer < timeJForex && timerInterval > 0) {
			while(nextTimer < timeJForex) {
				nextTimer += timerInterval;
			} 
			return true;
		}
		return false;
	}
}
