/*
 * Answers every timer and custom chart event call by raising a connector warning that names the
 * call and then reporting failure: the three boolean methods return false and EventKillTimer only
 * warns. Since no timer is ever started, there is nothing for EventKillTimer to stop.
 */
package com.dalralix.connector.library.modules.event;

import com.dalralix.connector.engine.controller.ConnectorController;
import com.dalralix.connector.library.modules.MqlModule;
import com.dalralix.converter.lib.interfaces.IEventFunctions;

public class EventFunctions extends MqlModule implements IEventFunctions  {

	public EventFunctions(ConnectorController controller) {
		super(controller);
	}

	@Override
	public boolean EventSetMillisecondTimer(int milliseconds) {
		onConnectorWarning("EventSetMillisecondTimer is not supported");
		return false;
	}

	@Override
	public boolean EventSetTimer(int seconds) {
		onConnectorWarning("EventSetTimer is not supported");
		return false;
	}

	@Override
	public void EventKillTimer() {
		onConnectorWarning("EventKillTimer is not supported");
	}

	@Override
	public boolean EventChartCustom(long chart_id, int custom_event_id, long lparam, double dparam, String sparam) {
		onConnectorWarning("EventChartCustom is not supported");
		return false;
	}
}
