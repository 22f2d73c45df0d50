package com.dalralix.connector.ind;

import com.dalralix.api.Configurable;
import com.dalralix.api.JFException;
import com.dalralix.connector.engine.IndicatorBuffer;
import com.dalralix.connector.engine.MQL4ConnectorIndicator;
import com.dalralix.connector.engine.Properties;

/**
 * A converted-style MQL4 indicator for the tests: two drawn buffers and a hidden one. Buffer 0
 * holds each close times the optional input Factor; buffer 1 holds the close of every other bar
 * and 0 (its empty value) in between. Its start also prints whether asking for the optional input
 * and output one past the last gives none.
 */
public class Mql4BufferRules extends MQL4ConnectorIndicator {

	@Override
	protected void initProperties() {
		if (properties == null) {
			properties = new Properties();
		}
		properties.setProperty("indicator_buffers", "2");
		properties.setProperty("indicator_chart_window", "true");
	}

	@Configurable("")
	public int Every = 2;
	@Configurable("")
	public double Factor = 2.0;
	@IndicatorBuffer("")
	public double[] Scaled = new double[0];
	@IndicatorBuffer("")
	public double[] Sparse = new double[0];
	@IndicatorBuffer("")
	public double[] Hidden = new double[0];

	@Override
	public int init() throws JFException {
		IndicatorBuffers(3);
		SetIndexBuffer(0, Scaled);
		SetIndexBuffer(1, Sparse);
		SetIndexBuffer(2, Hidden);
		SetIndexStyle(0, 0);
		SetIndexEmptyValue(1, 0.0);
		return 0;
	}

	@Override
	public int start() throws JFException {
		for (int shift = 0; shift < Bars; shift++) {
			Scaled[shift] = Close(shift) * Factor;
			Sparse[shift] = shift % Every == 0 ? Close(shift) : 0.0;
			Hidden[shift] = 1;
		}
		Print("tester=", MQLInfoInteger(6)); // MQL_TESTER
		Print("account=", AccountBalance(), " ", AccountProfit());
		try {
			Print("beyondLast=", getOptInputParameterInfo(getIndicatorInfo().getNumberOfOptionalInputs()) == null, " ",
					getOutputParameterInfo(getIndicatorInfo().getNumberOfOutputs()) == null);
		} catch (RuntimeException e) {
			Print("beyondLast=error ", e);
		}
		return 0;
	}
}
