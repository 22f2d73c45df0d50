package com.dalralix.connector.ind;

import com.dalralix.api.JFException;
import com.dalralix.connector.engine.IndicatorBuffer;
import com.dalralix.connector.engine.MQL4ConnectorIndicator;
import com.dalralix.connector.engine.Properties;

/**
 * A converted MQL4 indicator for the trading and data tests: per bar, its close, a one-bar moving
 * average of the weighted price, the lowest low of it and the two bars before, and its open time.
 */
public class Mql4SeriesInputs extends MQL4ConnectorIndicator {

	@Override
	protected void initProperties() {
		if (properties == null) {
			properties = new Properties();
		}
		properties.setProperty("indicator_buffers", "4");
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

	@Override
	public int init() throws JFException {
		IndicatorBuffers(4);
		SetIndexBuffer(0, Closes);
		SetIndexBuffer(1, Weighted);
		SetIndexBuffer(2, Lowest);
		SetIndexBuffer(3, Times);
		ArraySetAsSeries(Closes, true);
		ArraySetAsSeries(Weighted, true);
		ArraySetAsSeries(Lowest, true);
		ArraySetAsSeries(Times, true);
		return 0;
	}

	@Override
	public int start() throws JFException {
		for (int i = 0; i < Bars - 2; i++) {
			Closes[i] = Close(i);
			// MODE_SMA, PRICE_WEIGHTED
			Weighted[i] = iMA(null, toPeriod(0), 1, 0, 0, 6, i);
			Lowest[i] = Low(iLowest(null, toPeriod(0), MODE_LOW, 3, i));
			Times[i] = Time(i).getTime();
		}
		return 0;
	}
}
