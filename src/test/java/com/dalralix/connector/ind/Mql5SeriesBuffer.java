package com.dalralix.connector.ind;

import com.dalralix.api.JFException;
import com.dalralix.connector.engine.IndicatorBuffer;
import com.dalralix.connector.engine.MQL5ConnectorIndicator;
import com.dalralix.converter.helpers.ref.ReferenceArray;

/**
 * A converted-style MQL5 indicator for the tests: its one buffer is indexed as a series (0 is the
 * newest bar) and holds each bar's price.
 */
public class Mql5SeriesBuffer extends MQL5ConnectorIndicator {

	@IndicatorBuffer("")
	public double[] Price = new double[0];

	@Override
	protected int OnInit() throws JFException {
		SetIndexBuffer(0, Price);
		return 0;
	}

	@Override
	protected int OnCalculate(int rates_total, int prev_calculated, int begin, ReferenceArray price) throws JFException {
		double[] prices = (double[]) price.get();
		// The buffer is set as series before the writes, so Price[0] is the newest bar.
		ArraySetAsSeries(Price, true);
		for (int i = 0; i < rates_total; i++) {
			// The price array is read backwards, since its index 0 is the oldest bar. With 3 bars,
			// Price[0] takes prices[2] and Price[2] takes prices[0].
			Price[i] = prices[rates_total - 1 - i];
		}
		return rates_total;
	}
}
