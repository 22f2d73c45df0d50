/*
 * Shows one histogram buffer in a separate chart window. init must run before start: it binds the
 * buffer, sets its style, where drawing begins, the number of digits and the short name. start
 * then writes the newest bar's close into every bar not yet counted.
 */
package com.dalralix.connector.ind.old;

import com.dalralix.api.Configurable;
import com.dalralix.api.JFException;
import com.dalralix.api.RequiresFullAccess;
import com.dalralix.connector.engine.IndicatorBuffer;
import com.dalralix.connector.engine.MQL4ConnectorIndicator;
import com.dalralix.connector.engine.Properties;

import java.awt.Color;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;

@RequiresFullAccess
public class OMAfixed1Output extends MQL4ConnectorIndicator {

	@Override
	protected void initProperties() {
		// Existing properties are kept and only overwritten key by key.
		if (properties == null) {
			properties = new Properties();
		}
		properties.setProperty("indicator_buffers", "1");
		properties.setProperty("indicator_color3", "Lime");
		properties.setProperty("indicator_color4", "OrangeRed");
		properties.setProperty("link", "");
		properties.setProperty("indicator_separate_window", "true");
		properties.setProperty("indicator_color2", "DarkGreen");
		properties.setProperty("indicator_color1", "Maroon");
		properties.setProperty("copyright", "OMA");
	}

	protected Color indicator_color3 = Lime;
	protected Color indicator_color4 = OrangeRed;
	protected Color indicator_color2 = DarkGreen;
	protected Color indicator_color1 = Maroon;

	@Configurable("")
	public int FastEMA = toInt(8);
	@Configurable("")
	public int SlowEMA = toInt(12);
	@Configurable("")
	public int SignalSMA = toInt(9);
	@Configurable("")
	public double thresh = toDouble(0.0001);
	@IndicatorBuffer("")
	public double[] buffer = new double[0];

	private SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");

	double savedValue = 0;

	/* (non-Javadoc)
	 * @see com.dalralix.connector.engine.MQL4ConnectorIndicator#init()
	 */
	@SuppressWarnings("boxing")
	@Override
	public int init() throws JFException {
		IndicatorBuffers(1);

		SetIndexStyle(0, DRAW_HISTOGRAM, 0, 1);

		// Drawing begins after SignalSMA bars, which is 9 by default.
		SetIndexDrawBegin(0, SignalSMA);

		// Shows two more digits than the instrument's prices, so a 5-digit quote displays 7
		// digits.
		IndicatorDigits(toInt(MarketInfo(Instrument(), MODE_DIGITS) + 2));

		SetIndexBuffer(0, buffer);

		IndicatorShortName("OMA(" + FastEMA + "," + SlowEMA + "," + SignalSMA + ")");

		Print("on init " + sdf.format(System.currentTimeMillis()));

		return toInt(0);
	}

	@SuppressWarnings("boxing")
	@Override
	public int start() throws JFException {

		int counted = 0;
		int limit = 0;
		int i = toInt(0);

		counted = toInt(IndicatorCounted());

		// A negative count signals an error, so start stops and returns -1.
		if (counted < 0) {
			return toInt(-1);
		}

		if (counted > 0) {
			// Stepping back one bar makes the last counted bar, which may still be forming, be
			// rewritten on every call.
			counted--;
		}

		// With Bars = 100, 100 counted becomes 99, so limit = 1 and only bar 0 is written. On the
		// first call counted is 0, so all 100 bars are written.
		limit = toInt(Bars - counted);

		// every uncounted bar gets the close of the last bar
		for (i = limit - 1; i >= 0; i--) {
			buffer[toInt(i)] = Close(0);
		}

		return toInt(0);
	}

	/**
	 * Returns "[i] value, " for each element with up to seven decimals, leaving the trailing
	 * separator in place.
	 */
	private static String arrayToString(double[] arr) {
		String result = "";
		for (int i = 0; i < arr.length; i++) {
			result += "[" + i + "] " + new DecimalFormat("#.#######").format(arr[i]) + ", ";
		}
		return result;
	}

}
