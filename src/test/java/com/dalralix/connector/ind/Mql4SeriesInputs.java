package com.dalralix.connector.ind;

import com.dalralix.api.JFException;
import com.dalralix.connector.engine.IndicatorBuffer;
import com.dalralix.connector.engine.MQL4ConnectorIndicator;
import com.dalralix.connector.engine.Properties;

/**
 * A converted MQL4 indicator for the tests: per bar, its close, a one-bar moving average of the
 * weighted price, the lowest low of it and the two bars before, its open time, the EMA 10 and the
 * ADX 14 of the closes. Its start also prints the EMA 10 on an array of the newest 20 of 30 closes.
 */
public class Mql4SeriesInputs extends MQL4ConnectorIndicator {

	@Override
	protected void initProperties() {
		if (properties == null) {
			properties = new Properties();
		}
		properties.setProperty("indicator_buffers", "6");
		properties.setProperty("indicator_separate_window", "true");
	}

	@IndicatorBuffer("")
	public double[] Closes = new double[0];
	@IndicatorBuffer("")
	public double[] Weighted = new double[0];
	@IndicatorBuffer("")
	public double[] Lowest = new double[0];
	@IndicatorBuffer("")
	public double[] Times = new double[0];
	@IndicatorBuffer("")
	public double[] Ema = new double[0];
	@IndicatorBuffer("")
	public double[] Adx = new double[0];

	@Override
	public int init() throws JFException {
		IndicatorBuffers(6);
		SetIndexBuffer(0, Closes);
		SetIndexBuffer(1, Weighted);
		SetIndexBuffer(2, Lowest);
		SetIndexBuffer(3, Times);
		SetIndexBuffer(4, Ema);
		SetIndexBuffer(5, Adx);
		// As series, index 0 of each buffer is the newest bar, matching the shift i written in
		// start.
		ArraySetAsSeries(Closes, true);
		ArraySetAsSeries(Weighted, true);
		ArraySetAsSeries(Lowest, true);
		ArraySetAsSeries(Times, true);
		ArraySetAsSeries(Ema, true);
		ArraySetAsSeries(Adx, true);
		return 0;
	}

	@Override
	public int start() throws JFException {
		// Stopping at Bars - 2 keeps the 3-bar window from shift i within the oldest bar, since at
		// most i + 2 = Bars - 1. The two oldest bars stay unwritten.
		for (int i = 0; i < Bars - 2; i++) {
			Closes[i] = Close(i);
			// MODE_SMA, PRICE_WEIGHTED
			Weighted[i] = iMA(null, toPeriod(0), 1, 0, 0, 6, i);
			// iLowest returns the shift of the lowest low among shifts i to i + 2, and Low reads
			// that low.
			Lowest[i] = Low(iLowest(null, toPeriod(0), MODE_LOW, 3, i));
			Times[i] = Time(i).getTime();
			// MODE_EMA, PRICE_CLOSE; MODE_MAIN
			Ema[i] = iMA(null, toPeriod(0), 10, 0, 1, 0, i);
			Adx[i] = iADX(null, toPeriod(0), 14, 0, 0, i);
		}
		// Holds the newest 30 closes, with the newest at index 0. The call below asks for a total
		// of only 20 of them.
		double[] closes = new double[30];
		for (int i = 0; i < closes.length; i++) {
			closes[i] = Close(i);
		}
		// Total 20, period 10, no MA shift, MODE_EMA, shift 0.
		Print("onarray ema=", iMAOnArray(closes, 20, 10, 0, 1, 0));
		return 0;
	}
}
