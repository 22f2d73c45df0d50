package com.dalralix.connector.ind;

import com.dalralix.api.JFException;
import com.dalralix.connector.engine.IndicatorBuffer;
import com.dalralix.connector.engine.MQL5ConnectorIndicator;
import com.dalralix.converter.helpers.ref.ReferenceArray;

/**
 * A minimal converted MQL5 indicator for the tests: its one buffer holds each bar's price minus
 * the previous bar's price.
 */
public class Mql5Momentum1 extends MQL5ConnectorIndicator {

	@IndicatorBuffer("")
	public double[] Change = new double[0];

	@Override
	protected int OnInit() throws JFException {
		SetIndexBuffer(0, Change);
		return 0;
	}

	@Override
	protected int OnCalculate(int rates_total, int prev_calculated, int begin, ReferenceArray price) throws JFException {
		double[] prices = (double[]) price.get();
		// Starts at bar 1, since bar 0 has no previous price, so Change[0] keeps its value. Prices
		// 1.10 then 1.12 give Change[1] = 0.02.
		for (int i = 1; i < rates_total; i++) {
			Change[i] = prices[i] - prices[i - 1];
		}
		return rates_total;
	}
}
