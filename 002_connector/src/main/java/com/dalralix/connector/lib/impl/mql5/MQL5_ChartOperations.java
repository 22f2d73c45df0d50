/*
 * Adapts the MQL5 chart functions to an IChartOperations object that implements the MQL4 chart
 * functions. Functions for the current chart, drop points, screenshots and window queries are
 * forwarded to that object, in some cases under MQL4 names. Functions that take another chart id,
 * read or write chart properties, manage templates or indicators, navigate, or convert coordinates
 * throw a RuntimeException. ChartSymbol and ChartPeriod without arguments go through this class's
 * own Symbol and Period, which also delegate.
 */
package com.dalralix.connector.lib.impl.mql5;

import com.dalralix.api.Instrument;
import com.dalralix.api.JFException;
import com.dalralix.connector.engine.controller.ConnectorController;
import com.dalralix.connector.log.Logger;
import com.dalralix.connector.log.LoggerFactory;
import com.dalralix.converter.lib.TimeWrapperMql;
import com.dalralix.converter.lib.interfaces.mql4.IChartOperations;
import com.dalralix.converter.lib.interfaces.mql5.IMQL5_ChartOperations;

public class MQL5_ChartOperations implements IMQL5_ChartOperations {

	protected static final Logger LOGGER = LoggerFactory.getLogger(MQL5_ChartOperations.class);
	
	private ConnectorController controller;
	/**
	 * The MQL4 chart implementation that every supported function here forwards to.
	 */
	private IChartOperations chartOperations;	
	
	public MQL5_ChartOperations(ConnectorController controller, IChartOperations chartOperations) {
		this.controller = controller;
		this.chartOperations = chartOperations;
	}
	
	/**
	 * Template handling, window lookup and time/price to pixel conversion are not supported. Each
	 * throws an unchecked RuntimeException, so callers get an exception rather than a false
	 * result.
	 */
	@Override
	public boolean ChartApplyTemplate(int chart_id, String filename) {
		throw new RuntimeException("This function not allowed");
	}

	@Override
	public boolean ChartSaveTemplate(int chart_id, String filename) {
		throw new RuntimeException("This function not allowed");
	}

	@Override
	public boolean ChartWindowFind(int chart_id, String indicator_shortname) {
		throw new RuntimeException("This function not allowed");
	}

	@Override
	public boolean ChartTimePriceToXY(long chart_id, int sub_window, TimeWrapperMql time, double price, int x, int y) {
		throw new RuntimeException("This function not allowed");
	}

	@Override
	public boolean ChartXYToTimePrice(long chart_id, int x, int y, int sub_window, TimeWrapperMql time, double price) {
		throw new RuntimeException("This function not allowed");
	}

	/**
	 * Opening, enumerating and closing charts, and querying another chart's symbol or period, all
	 * throw as well.
	 */
	@Override
	public int ChartOpen(Instrument instrument, com.dalralix.api.Period period) {
		throw new RuntimeException("This function not allowed");
	}

	@Override
	public int ChartFirst() {
		throw new RuntimeException("This function not allowed");
	}

	@Override
	public int ChartNext(int chart_id) {
		throw new RuntimeException("This function not allowed");
	}

	@Override
	public boolean ChartClose() {
		throw new RuntimeException("This function not allowed");
	}

	@Override
	public boolean ChartClose(int chart_id) {
		throw new RuntimeException("This function not allowed");
	}

	@Override
	public String ChartSymbol(int chart_id) {
		throw new RuntimeException("This function not allowed");
	}

	@Override
	public int ChartPeriod(int chart_id) {
		throw new RuntimeException("This function not allowed");
	}
	
	/**
	 * The current-chart forms resolve through Symbol() and Period() below.
	 */
	@Override
	public String ChartSymbol() {
		return Symbol();
	}
	
	@Override
	public int ChartPeriod() {
		return Period();
	}

	/**
	 * Does no work and always reports success.
	 */
	@Override
	public boolean ChartRedraw() {
		return true;
	}

	/**
	 * Every property setter and getter throws, including the overloads with an output argument.
	 */
	@Override
	public boolean ChartSetDouble(int chart_id, int prop_id, double value) {
		throw new RuntimeException("This function not allowed");
	}

	@Override
	public boolean ChartSetInteger(int chart_id, int prop_id, int value) {
		throw new RuntimeException("This function not allowed");
	}

	@Override
	public boolean ChartSetString(int chart_id, int prop_id, String str_value) {
		throw new RuntimeException("This function not allowed");
	}

	@Override
	public double ChartGetDouble(int chart_id, int prop_id) {
		throw new RuntimeException("This function not allowed");
	}

	@Override
	public double ChartGetDouble(int chart_id, int prop_id, int sub_window) {
		throw new RuntimeException("This function not allowed");
	}

	@Override
	public boolean ChartGetDouble(int chart_id, int prop_id, int sub_window, double double_var) {
		throw new RuntimeException("This function not allowed");
	}

	@Override
	public int ChartGetInteger(int chart_id, int prop_id) {
		throw new RuntimeException("This function not allowed");
	}

	@Override
	public int ChartGetInteger(int chart_id, int prop_id, int sub_window) {
		throw new RuntimeException("This function not allowed");
	}

	@Override
	public boolean ChartGetInteger(int chart_id, int prop_id, int sub_window, int integer_var) {
		throw new RuntimeException("This function not allowed");
	}

	@Override
	public String ChartGetString(int chart_id, int prop_id) {
		throw new RuntimeException("This function not allowed");
	}

	@Override
	public boolean ChartGetString(int chart_id, int prop_id, int sub_window, String string_var) {
		throw new RuntimeException("This function not allowed");
	}

	/**
	 * Navigation, chart id lookup and indicator management on charts all throw.
	 */
	@Override
	public boolean ChartNavigate(long chart_id, int position, int shift) {
		throw new RuntimeException("This function not allowed");
	}

	@Override
	public boolean ChartNavigate(long chart_id, int position) {
		throw new RuntimeException("This function not allowed");
	}

	@Override
	public int ChartID() {
		throw new RuntimeException("This function not allowed");
	}

	@Override
	public boolean ChartIndicatorAdd(int chart_id, int sub_window, int indicator_handle) {
		throw new RuntimeException("This function not allowed");
	}

	@Override
	public boolean ChartIndicatorDelete(int chart_id, int sub_window, String indicator_shortname) {
		throw new RuntimeException("This function not allowed");

	}

	@Override
	public int ChartIndicatorGet(int chart_id, int sub_window, String indicator_shortname) {
		throw new RuntimeException("This function not allowed");
	}

	@Override
	public String ChartIndicatorName(long chart_id, int sub_window, int index) {
		throw new RuntimeException("This function not allowed");
	}

	@Override
	public int ChartIndicatorsTotal(long chart_id, int sub_window) {
		throw new RuntimeException("This function not allowed");
	}

	/**
	 * The MQL5 drop-point queries map to the MQL4 Window*OnDropped functions of the wrapped
	 * object.
	 */
	@Override
	public int ChartWindowOnDropped() {
		return chartOperations.WindowOnDropped();
	}

	@Override
	public double ChartPriceOnDropped() throws JFException {
		return chartOperations.WindowPriceOnDropped();
	}

	@Override
	public int ChartTimeOnDropped() throws JFException {
		return chartOperations.WindowTimeOnDropped();
	}

	/**
	 * Pixel coordinates of the drop point are not supported.
	 */
	@Override
	public double ChartXOnDropped() {
		throw new RuntimeException("This function not allowed");
	}

	@Override
	public double ChartYOnDropped() {
		throw new RuntimeException("This function not allowed");
	}

	@Override
	public boolean ChartSetSymbolPeriod(int chart_id, String symbol, int period) {
		throw new RuntimeException("This function not allowed");
	}

	/**
	 * chart_id is ignored, start_bar and chart_scale are passed as 0, and align_mode is sent as
	 * the chart mode.
	 */
	@Override
	public boolean ChartScreenShot(int chart_id, String filename, int width, int height, int align_mode)
			throws JFException {
		return chartOperations.ScreenShot(filename, width, height, 0, 0, align_mode);
	}

	@Override
	public void HideTestIndicators(boolean hide) {
		chartOperations.HideTestIndicators(hide);
	}

	@Override
	public Instrument Instrument() {
		return chartOperations.Instrument();
	}

	public int Period() {
		return chartOperations.Period();
	}

	@Override
	public boolean RefreshRates() {
		return chartOperations.RefreshRates();
	}

	public String Symbol() {
		return chartOperations.Symbol();
	}

	@Override
	public int WindowBarsPerChart() {
		return chartOperations.WindowBarsPerChart();
	}

	@Override
	public String WindowExpertName() {
		return chartOperations.WindowExpertName();
	}

	@Override
	public int WindowFind(String name) {
		return chartOperations.WindowFind(name);
	}

	@Override
	public int WindowFirstVisibleBar() {
		return chartOperations.WindowFirstVisibleBar();
	}

	@Override
	public int WindowHandle(Instrument symbol, com.dalralix.api.Period period) {
		return chartOperations.WindowHandle(symbol, period);
	}

	@Override
	public boolean WindowIsVisible(int index) {
		return chartOperations.WindowIsVisible(index);
	}

	@Override
	public int WindowYOnDropped() throws JFException {
		return chartOperations.WindowYOnDropped();
	}

	@Override
	public int WindowOnDropped() {
		return chartOperations.WindowOnDropped();
	}

	/**
	 * Forwards to the indexed maximum on the wrapped object.
	 */
	public double WindowPriceMax(int index) throws JFException {
		return chartOperations.WindowPriceMax(index);
	}

	@Override
	public double WindowPriceMax() throws JFException {
		return chartOperations.WindowPriceMax();
	}

	@Override
	public double WindowPriceMin(int index) throws JFException {
		return chartOperations.WindowPriceMin(index);
	}

	@Override
	public double WindowPriceMin() throws JFException {
		return chartOperations.WindowPriceMin();
	}

	/**
	 * This returns the MQL4 drop price, as ChartPriceOnDropped above does; both delegate to
	 * WindowPriceOnDropped.
	 */
	@Override
	public double WindowPriceOnDropped() throws JFException {
		return chartOperations.WindowPriceOnDropped();
	}

	@Override
	public void WindowRedraw() {
		chartOperations.WindowRedraw();
	}

	@Override
	public boolean WindowScreenShot(String filename, int size_x, int size_y, int start_bar, int chart_scale,
			int chart_mode) {
		return chartOperations.WindowScreenShot(filename, size_x, size_y, start_bar, chart_scale, chart_mode);
	}

	@Override
	public boolean WindowScreenShot(String filename, int size_x, int size_y) {
		return chartOperations.WindowScreenShot(filename, size_x, size_y);
	}

	@Override
	public int WindowsTotal() {
		return chartOperations.WindowsTotal();
	}

	@Override
	public int WindowTimeOnDropped() throws JFException {
		return chartOperations.WindowTimeOnDropped();
	}

	@Override
	public int WindowXOnDropped() throws JFException {
		return chartOperations.WindowXOnDropped();
	}

	@Override
	public int BarsPerWindow() throws JFException {
		return chartOperations.BarsPerWindow();
	}

	@Override
	public int FirstVisibleBar() {
		return chartOperations.FirstVisibleBar();
	}

	public void ObjectsRedraw() {
		chartOperations.ObjectsRedraw();
	}

	@Override
	public double PriceOnDropped() throws JFException {
		return chartOperations.PriceOnDropped();
	}

	/**
	 * The MQL4-style screenshot and drop functions below forward their arguments unchanged.
	 */
	@Override
	public boolean ScreenShot(String filename, int size_x, int size_y, int start_bar, int chart_scale, int chart_mode)
			throws JFException {
		return chartOperations.ScreenShot(filename, size_x, size_y, start_bar, chart_scale, chart_mode);
	}

	@Override
	public boolean ScreenShot(String filename, int size_x, int size_y) throws JFException {
		return chartOperations.ScreenShot(filename, size_x, size_y);
	}

	@Override
	public int TimeOnDropped() throws JFException {
		return chartOperations.TimeOnDropped();
	}

}
