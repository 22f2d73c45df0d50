/*
 * Draws a flat support segment on the chart at the price and time where the strategy was dropped,
 * but only on ticks whose tick count is a multiple of ten. start reads the drop point, scales the
 * segment's half-length by the chart timeframe, creates a trend object spanning both sides of the
 * drop time at one price, then sets three properties on it. deinit deletes chart objects, and
 * onBar does nothing.
 */
package com.dalralix.connector.strat;

import com.dalralix.api.IBar;
import com.dalralix.api.Instrument;
import com.dalralix.api.JFException;
import com.dalralix.api.Period;
import com.dalralix.api.RequiresFullAccess;
import com.dalralix.connector.engine.MQL4ConnectorStrategy;
import com.dalralix.converter.lib.helpers.CommonHelpers;

import java.awt.Color;

@RequiresFullAccess
public class DropSupportSegmentLine extends MQL4ConnectorStrategy {

	Color Support_Color = toColor(DodgerBlue);		
	int Support_Width = toInt(Integer.valueOf(2));		
	int Support_length = toInt(Integer.valueOf(4000));
	boolean Support_Ray = toBool(false);

	@Override
	public int start() throws JFException {

		Print(GetTickCount() + " " + GetTickCount() % 10);
		// only act on every tenth tick count
		if (GetTickCount() % 10 != 0) {
			return 0;
		}

		Print("in");
		double Support = 0.e0;
		long time = System.currentTimeMillis();
		int TimeNow = 0;
		int timeframe = 0;
		double factor = 0.e0;
		int length = 0;

		Support = toDouble(WindowPriceOnDropped());

		time = WindowTimeOnDropped().getTime();

		TimeNow = toInt(TimeCurrent());

		timeframe = Period();

		// line half-length factor per timeframe in minutes
		switch (timeframe) {
		case 1:
			factor = toDouble(0.2);
			break;
		case 5:
			factor = toDouble(1);
			break;

		case 15:
			factor = toDouble(3);
			break;

		case 30:
			factor = toDouble(6);
			break;

		case 60:
			factor = toDouble(12);
			break;

		case 240:
			factor = toDouble(48);
			break;

		case 1440:
			factor = toDouble(288);
			break;

		case 10080:
			factor = toDouble(2016);
			break;

		case 43200:
			factor = toDouble(8640);
			break;

		default:
			return 0;
		}
		length = toInt(factor * Support_length);
		// Both endpoints share the Support price, so the line is horizontal. The name carries
		// TimeNow, so two calls with equal TimeNow produce the same object name.
		ObjectCreate("Support_Line" + TimeNow, OBJ_TREND, 0,
				toDateTimeObject(time + length), Support, toDateTimeObject(time - length),
				Support);

		Print(" Support: " + Support + " "
				+ CommonHelpers.sdf.format((time + length) * 1000) + " "
				+ CommonHelpers.sdf.format((time - length) * 1000));

		ObjectSet("Support_Line" + TimeNow, 6, toDouble(Support_Color));
		ObjectSet("Support_Line" + TimeNow, 8, Support_Width);
		ObjectSet("Support_Line" + TimeNow, 10, toDouble(false));

		return toInt(0);
	}

	@Override
	public int deinit() throws JFException {
		ObjectsDeleteAll();
		return 0;
	}

	@Override
	public void onBar(Instrument instrument, Period period, IBar askBar,
			IBar bidBar) throws JFException {
	}

}
