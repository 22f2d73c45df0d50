/*
 * Provides the chart functions shared by MQL modules. Most methods only raise a connector warning
 * and return a neutral value: false, 0 or null. The working ones read the module's instrument and
 * period, and they open a chart only when not running as an indicator. The "dropped" price and
 * time come from the last tick of the current instrument. Pixel coordinates are computed only
 * under an indicator controller with drawing support available.
 */
package com.dalralix.connector.library.modules.chart;

import com.dalralix.api.Instrument;
import com.dalralix.api.JFException;
import com.dalralix.api.OfferSide;
import com.dalralix.api.Period;
import com.dalralix.api.feed.IFeedDescriptor;
import com.dalralix.api.feed.util.TimePeriodAggregationFeedDescriptor;
import com.dalralix.api.indicators.IIndicatorDrawingSupport;
import com.dalralix.connector.engine.controller.ConnectorController;
import com.dalralix.connector.library.modules.MqlModule;
import com.dalralix.converter.helpers.ref.ReferenceDouble;
import com.dalralix.converter.helpers.ref.ReferenceInteger;
import com.dalralix.converter.helpers.ref.ReferenceLong;
import com.dalralix.converter.helpers.ref.ReferenceString;
import com.dalralix.converter.lib.TimeWrapperMql;
import com.dalralix.converter.lib.helpers.CommonHelpers;
import com.dalralix.converter.lib.interfaces.IChartOperations;

public abstract class AbstractChartOperations extends MqlModule implements IChartOperations {

	public AbstractChartOperations(ConnectorController controller) {
		super(controller);
	}

	/**
	 * Unsupported calls like this raise a warning and return false. Callers get no error beyond
	 * the warning, so the result looks like an ordinary failure.
	 */
	public boolean ChartApplyTemplate(long chart_id, String filename) {
		onConnectorWarning("ChartApplyTemplate is not supported");
		return false;
	}

	public boolean ChartSaveTemplate(long chart_id, String filename) {
		onConnectorWarning("ChartSaveTemplate is not supported");
		return false;
	}

	/**
	 * Both ChartWindowFind overloads return 0 after the warning.
	 */
	public int ChartWindowFind() {
		onConnectorWarning("ChartWindowFind is not supported");
		return 0;
	}

	public int ChartWindowFind(long chart_id, String indicator_shortname) {
		onConnectorWarning("ChartWindowFind is not supported");
		return 0;
	}

	public boolean ChartTimePriceToXY(long chart_id, int sub_window, TimeWrapperMql time, double price,
			ReferenceInteger x, ReferenceInteger y) {
		onConnectorWarning("ChartTimePriceToXY is not supported");
		return false;
	}

	public boolean ChartXYToTimePrice(long chart_id, int x, int y, ReferenceInteger sub_window, TimeWrapperMql time,
			ReferenceDouble price) {
		onConnectorWarning("ChartXYToTimePrice is not supported");
		return false;
	}

	/**
	 * For an indicator this only warns. Otherwise it opens a chart on a time-period feed of the
	 * BID side through the strategy context. It returns 0 in both cases, never an actual chart id.
	 */
	public long ChartOpen(Instrument symbol, Period period) {
		if (isIndicatorController()) {
			onConnectorWarning("ChartOpen is not supported for indicators");
		} else {
			IFeedDescriptor feedDescriptor = new TimePeriodAggregationFeedDescriptor(symbol, period, OfferSide.BID);
			getStrategyContext().openChart(feedDescriptor);
		}
		return 0;
	}

	public long ChartFirst() {
		onConnectorWarning("ChartFirst is not supported");
		return 0;
	}

	public long ChartNext(long chart_id) {
		onConnectorWarning("ChartNext is not supported");
		return 0;
	}

	public boolean ChartClose() {
		onConnectorWarning("ChartClose is not supported");
		return false;
	}

	public boolean ChartClose(long chart_id) {
		onConnectorWarning("ChartClose is not supported");
		return false;
	}

	/**
	 * The no-argument form returns the module's own instrument; the chart-id form below is
	 * unsupported and returns null.
	 */
	public Instrument ChartSymbol() {
		return getInstrument();
	}

	public Instrument ChartSymbol(long chart_id) {
		onConnectorWarning("ChartSymbol(long chart_id) is not supported");
		return null;
	}

	/**
	 * As with ChartSymbol, only the no-argument form answers, with the module's period.
	 */
	public Period ChartPeriod() {
		return getPeriod();
	}

	public Period ChartPeriod(long chart_id) {
		onConnectorWarning("ChartPeriod(long chart_id) is not supported");
		return null;
	}

	public void ChartRedraw() {
		onConnectorWarning("ChartRedraw is not supported");
	}

	public void ChartRedraw(long chart_id) {
		onConnectorWarning("ChartRedraw is not supported");
	}

	public boolean ChartSetDouble(long chart_id,
			int prop_id,
			double value) {
		onConnectorWarning("ChartSetDouble is not supported");
		return false;
	}

	public boolean ChartSetInteger(long chart_id,
			int prop_id,
			long value) {
		onConnectorWarning("ChartSetInteger is not supported");
		return false;
	}

	public boolean ChartSetString(long chart_id,
			int prop_id,
			String str_value) {
		onConnectorWarning("ChartSetString is not supported");
		return false;
	}

	/**
	 * Property getters return 0 or null for value forms and false for reference forms; the
	 * reference holder is left unchanged.
	 */
	public double ChartGetDouble(long chart_id,
			int prop_id) {
		onConnectorWarning("ChartGetDouble is not supported");
		return 0;
	}

	public double ChartGetDouble(long chart_id,
			int prop_id,
			int sub_window) {
		onConnectorWarning("ChartGetDouble is not supported");
		return 0;
	}

	public boolean ChartGetDouble(long chart_id,
			int prop_id,
			int sub_window,
			ReferenceDouble double_var) {
		onConnectorWarning("ChartGetDouble is not supported");
		return false;
	}

	public long ChartGetInteger(long chart_id,
			int prop_id) {
		onConnectorWarning("ChartGetInteger is not supported");
		return 0;
	}

	public long ChartGetInteger(long chart_id,
			int prop_id,
			int sub_window) {
		onConnectorWarning("ChartGetInteger is not supported");
		return 0;
	}

	public boolean ChartGetInteger(long chart_id,
			int prop_id,
			int sub_window,
			ReferenceLong long_var) {
		onConnectorWarning("ChartGetInteger is not supported");
		return false;
	}

	public String ChartGetString(long chart_id,
			int prop_id) {
		onConnectorWarning("ChartGetString is not supported");
		return null;
	}

	public boolean ChartGetString(long chart_id,
			int prop_id,
			ReferenceString string_var) {
		onConnectorWarning("ChartGetString is not supported");
		return false;
	}

	/**
	 * Navigation is never done; both overloads warn and return false.
	 */
	public boolean ChartNavigate(long chart_id,
			int position) {
		onConnectorWarning("ChartNavigate is not supported");
		return false;
	}

	public boolean ChartNavigate(long chart_id,
			int position,
			int shift) {
		onConnectorWarning("ChartNavigate is not supported");
		return false;
	}

	/**
	 * ChartID returns 0 after the warning, matching the value ChartOpen returns.
	 */
	public long ChartID() {
		onConnectorWarning("ChartID is not supported");
		return 0;
	}

	public boolean ChartIndicatorDelete(long chart_id,
		int sub_window,
		String indicator_shortname) {
		onConnectorWarning("ChartIndicatorDelete is not supported");
		return false;
	}

	public String ChartIndicatorName(long chart_id,
		int sub_window,
		int index) {
		onConnectorWarning("ChartIndicatorName is not supported");
		return null;
	}

	public int ChartIndicatorsTotal(long chart_id,
		int sub_window) {
		onConnectorWarning("ChartIndicatorsTotal is not supported");
		return 0;
	}

	public int ChartWindowOnDropped() {
		onConnectorWarning("ChartWindowOnDropped is not supported");
		return 0;
	}

	/**
	 * The "drop" price is the bid of the last tick for the current instrument, not a point picked
	 * on the chart.
	 */
	public double ChartPriceOnDropped() throws JFException {
		Instrument instrument = getInstrument();
		double bid = getHistory().getLastTick(instrument).getBid();
		return bid;
	}

	/**
	 * The last tick's platform time is converted to MQL time before being wrapped.
	 */
	public TimeWrapperMql ChartTimeOnDropped() throws JFException {
		Instrument instrument = getInstrument();
		long jForexTime = getHistory().getTimeOfLastTick(instrument);
		int mqlTime = CommonHelpers.getTimeMql(jForexTime);
		return new TimeWrapperMql(mqlTime);
	}

	/**
	 * X is computed only for an indicator whose drawing support exists. The dropped MQL time is
	 * converted back to platform time and mapped to a pixel. Every other path warns and returns 0.
	 */
	public int ChartXOnDropped() throws JFException {
		int result = 0;
		if (isIndicatorController()) {
			IIndicatorDrawingSupport support = getIndicatorController().getIndicatorDrawingSupport();
			if (support == null) {
				onConnectorWarning("ChartXOnDropped: Drawing support is not initialized yet");
			} else {
				result = support.getXForTime(CommonHelpers.getTimeJForex(ChartTimeOnDropped().getTime()));
			}
		} else {
			onConnectorWarning("ChartXOnDropped is not supported for strategies");
		}
		return result;
	}

	/**
	 * The last bid is mapped to a Y pixel, and the cast truncates any fractional part. Strategies
	 * and a missing drawing support both give 0 with a warning.
	 */
	public int ChartYOnDropped() throws JFException {
		int result = 0;
		if (isIndicatorController()) {
			IIndicatorDrawingSupport support = getIndicatorController().getIndicatorDrawingSupport();
			if (support == null) {
				onConnectorWarning("ChartYOnDropped: Drawing support is not initialized yet");
			} else {
				result = (int) support.getYForValue(ChartPriceOnDropped());
			}
		} else {
			onConnectorWarning("ChartYOnDropped is not supported for strategies");
		}
		return result;
	}

	/**
	 * Changing symbol or period is unsupported and returns false.
	 */
	public boolean ChartSetSymbolPeriod(long chart_id,
			Instrument symbol,
			Period period) {
		onConnectorWarning("ChartSetSymbolPeriod is not supported");
		return false;
	}

	/**
	 * Both screenshot overloads only warn and return false; no file is written.
	 */
	public boolean ChartScreenShot(long chart_id,
			String filename,
			int width,
			int height) {
		onConnectorWarning("ChartScreenShot is not supported");
		return false;
	}

	public boolean ChartScreenShot(long chart_id,
			String filename,
			int width,
			int height,
			int align_mode) {
		onConnectorWarning("ChartScreenShot is not supported");
		return false;
	}

}
