package com.dalralix.connector.strat;

import com.dalralix.api.JFException;
import com.dalralix.connector.engine.MQL4ConnectorStrategy;
import com.dalralix.converter.lib.objects.MqlDateTime;

/**
 * A converted-style MQL4 expert for the tests whose connector runs two hours east of GMT
 * (connector_timezone GMT+02:00): its init prints the offsets between the local (connector zone)
 * and the GMT clock.
 */
public class Mql4ZoneClock extends MQL4ConnectorStrategy {

	@Override
	protected void initProperties() {
		// GMT+02:00 puts local time 7200 s ahead of GMT. TimeGMTOffset (GMT minus local) is then
		// -7200 and localMinusGmt is 7200.
		getProperties().setProperty("connector_timezone", "GMT+02:00");
	}

	@Override
	protected int init() throws JFException {
		Print("gmtOffset=", TimeGMTOffset());
		Print("localMinusGmt=", TimeLocal().getTime() - TimeGMT().getTime());
		MqlDateTime filled = new MqlDateTime(), split = new MqlDateTime();
		int current = TimeCurrent(filled).getTime();
		TimeToStruct(TimeCurrent(), split);
		// Both forms of TimeCurrent read one clock, so the difference is 0 unless a second passes
		// between the calls.
		Print("currentStruct=", current - TimeCurrent().getTime(), " ", filled.hour == split.hour);
		return 0;
	}
}
