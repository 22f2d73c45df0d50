/*
 * Answers chart and window queries for converted scripts, choosing a source by the kind of
 * controller. An indicator reads its drawing support (candles, pixel rows, chart height), while a
 * strategy reads the chart object, which is null when it runs without a chart window. Price bounds
 * for indicators are extrapolated from one candle's price-to-pixel scale, which getScaleCandle
 * finds. Queries with no backing in either source log a connector warning and return 0, false or
 * nothing. The deprecated names forward to their newer counterparts or to the inherited
 * Chart...OnDropped methods.
 */
package com.dalralix.connector.library.modules.chart;

import com.dalralix.api.IBar;
import com.dalralix.api.IIndicatorPanel;
import com.dalralix.api.Instrument;
import com.dalralix.api.JFException;
import com.dalralix.api.Period;
import com.dalralix.api.indicators.IIndicatorDrawingSupport;
import com.dalralix.connector.engine.controller.ConnectorController;
import com.dalralix.converter.lib.TimeWrapperMql;
import com.dalralix.converter.lib.interfaces.mql4.IMql4ChartOperations;

import java.util.List;

public class Mql4ChartOperations extends AbstractChartOperations implements IMql4ChartOperations {

	public Mql4ChartOperations(ConnectorController controller) {
		super(controller);
	}

	/**
	 * Logs a warning and reports false for any property and value, leaving the chart untouched.
	 */
	@Override
	public boolean ChartSetInteger(long chart_id, int property_id,
			int sub_window, long value) {
		onConnectorWarning("ChartSetInteger is not supported");
		return false;
	}

	/**
	 * Counts candles on screen for an indicator, or the chart's bars for a strategy. Returns 0
	 * when the indicator's drawing support is not yet set, which also logs a warning, or when a
	 * strategy has no chart.
	 */
	@Override
	public int WindowBarsPerChart() {
		int result = 0;
		if (isIndicatorController()) {
			IIndicatorDrawingSupport drawingSupport = getIndicatorController().getIndicatorDrawingSupport();
			if (drawingSupport == null) {
				onConnectorWarning("WindowBarsPerChart: Drawing support is not initialized yet");
			} else {
				result = drawingSupport.getNumberOfCandlesOnScreen();
			}
		} else if (getChart() != null) { // chart object may be null if strategy is not run in gui (with actual chart window)
			result = getChart().getBarsCount();
		}
		return result;
	}

	/**
	 * Names the running script after the simple class name of the controller's concrete instance,
	 * so renaming that class changes this result.
	 */
	@Override
	public String WindowExpertName() {
		return getController().getConcreteInstance().getClass().getSimpleName();
	}

	@Override
	public int WindowFind(String name) {
		onConnectorWarning("WindowFind is not supported");
		return 0;
	}

	@Override
	public int WindowFirstVisibleBar() {
		onConnectorWarning("WindowFirstVisibleBar is not supported");
		return 0;
	}

	@Override
	public int WindowHandle(Instrument symbol, Period timeframe) {
		onConnectorWarning("WindowHandle is not supported");
		return 0;
	}

	/**
	 * The index is ignored: the answer depends only on the controller kind and, for strategies, on
	 * whether a chart object exists.
	 */
	@Override
	public boolean WindowIsVisible(int index) {
		boolean result = true; // indicators are always visible

		if (!isIndicatorController()) {
			result = getChart() != null; // if there is no chart object then strategy is running not in gui
		}

		return result;
	}

	@Override
	public int WindowOnDropped() {
		onConnectorWarning("WindowOnDropped is not supported");
		return 0;
	}

	/**
	 * Defaults to the main window, index 0.
	 */
	@Override
	public double WindowPriceMax() {
		return WindowPriceMax(0);
	}

	/**
	 * Returns 0 for a negative index, and for a strategy without a chart. An indicator also gets 0
	 * before its drawing support exists, when the output manager says it is not drawn over the
	 * chart, or when no candles are on screen. For indicators any index of 0 or more reads the one
	 * price scale; for strategies index 0 is the main chart and index n reads indicator panel n-1.
	 */
	@Override
	public double WindowPriceMax(int index) {
		double result = 0;
		if (index >= 0) {
			if (isIndicatorController()) {
				IIndicatorDrawingSupport drawingSupport = getIndicatorController().getIndicatorDrawingSupport();
				if (drawingSupport == null) {
					onConnectorWarning("WindowPriceMax: Drawing support is not initialized yet");
				} else {
					// derive the price per pixel from the first candle spanning more than one pixel row
					// and extrapolate it to y = 0, the top
					if (getOutputManager().isOverChart()) {
						if (drawingSupport.getCandles().length > 0) {
							IBar bar = getScaleCandle(drawingSupport);
							double barHigh = bar.getHigh();
							double barLow = bar.getLow();
							// Pixel rows are truncated to int, so the scale is only as precise as
							// whole pixels across one candle's range.
							int y1 = (int) drawingSupport.getYForValue(barHigh);
							int y2 = (int) drawingSupport.getYForValue(barLow);
							// Only when every candle on screen has its high and low on one pixel row
							// is the divisor zero; in double arithmetic this yields NaN or infinity,
							// not an exception.
							double pipsPerPixel = (barHigh - barLow) / (y1 - y2);
							// Example: high 1.2010 at y1=100, low 1.2000 at y2=110 gives -0.0001
							// per pixel; the result is -0.0001*(0-100)+1.2010 = 1.2110.
							int y = 0;
							result = pipsPerPixel * (y - y1) + barHigh;
						}
					}
				}
			} else {
				if (getChart() != null) {
					if (index == 0) {
						result = getChart().getMaxPrice();
					} else if (index > 0) {
						List<IIndicatorPanel> indicatorPanels = getChart().getIndicatorPanels();
						// Panels are counted from 1 here, so the size check admits an index up to
						// the panel count; index 3 with two panels leaves the result at 0.
						if (indicatorPanels.size() >= index) {
							result = indicatorPanels.get(index-1).getMaxPrice();
						}
					}
				}
			}
		}
		return result;
	}

	@Override
	public double WindowPriceMin() {
		return WindowPriceMin(0);
	}

	/**
	 * Mirrors WindowPriceMax, with the same cases that return 0 and the same index mapping, but
	 * extrapolates from the candle's low down to the bottom row at the chart height.
	 */
	@Override
	public double WindowPriceMin(int index) {
		double result = 0;
		if (index >= 0) {
			if (isIndicatorController()) {
				IIndicatorDrawingSupport drawingSupport = getIndicatorController().getIndicatorDrawingSupport();
				if (drawingSupport == null) {
					onConnectorWarning("WindowPriceMin: Drawing support is not initialized yet");
				} else {
					// derive the price per pixel from the first candle spanning more than one pixel row
					// and extrapolate it to the chart height
					if (getOutputManager().isOverChart()) {
						if (drawingSupport.getCandles().length > 0) {
							IBar bar = getScaleCandle(drawingSupport);
							double barHigh = bar.getHigh();
							double barLow = bar.getLow();
							int y1 = (int) drawingSupport.getYForValue(barHigh);
							int y2 = (int) drawingSupport.getYForValue(barLow);
							double pipsPerPixel = (barHigh - barLow) / (y1 - y2);
							// Example: low 1.2000 at y2=110 with -0.0001 per pixel and height 500
							// gives 1.2000 - (-0.0001*(110-500)) = 1.1610.
							result = barLow - pipsPerPixel * (y2 - drawingSupport.getChartHeight());
						}
					}
				}
			} else {
				if (getChart() != null) {
					if (index == 0) {
						result = getChart().getMinPrice();
					} else if (index > 0) {
						List<IIndicatorPanel> indicatorPanels = getChart().getIndicatorPanels();
						if (indicatorPanels.size() >= index) {
							result = indicatorPanels.get(index-1).getMinPrice();
						}
					}
				}
			}
		}
		return result;
	}

	/**
	 * Forwards to the inherited ChartPriceOnDropped; any JFException passes through to the caller,
	 * as it does for WindowTimeOnDropped below.
	 */
	@Override
	public double WindowPriceOnDropped() throws JFException {
		return ChartPriceOnDropped();
	}

	@Override
	public void WindowRedraw() {
		onConnectorWarning("WindowRedraw is not supported");
	}

	@Override
	public boolean WindowScreenShot(String filename, int size_x, int size_y) {
		onConnectorWarning("WindowScreenShot is not supported");
		return false;
	}

	@Override
	public boolean WindowScreenShot(String filename, int size_x, int size_y,
			int start_bar) {
		onConnectorWarning("WindowScreenShot is not supported");
		return false;
	}

	@Override
	public boolean WindowScreenShot(String filename, int size_x, int size_y,
			int start_bar, int chart_scale) {
		onConnectorWarning("WindowScreenShot is not supported");
		return false;
	}

	@Override
	public boolean WindowScreenShot(String filename, int size_x, int size_y,
			int start_bar, int chart_scale, int chart_mode) {
		onConnectorWarning("WindowScreenShot is not supported");
		return false;
	}

	@Override
	public TimeWrapperMql WindowTimeOnDropped() throws JFException {
		
		return ChartTimeOnDropped();
	}

	/**
	 * Asks the chart for its own window count and reports 0 when there is no chart object.
	 */
	@Override
	public int WindowsTotal() {
		if (getChart() != null) {
			return getChart().windowsTotal();
		}
		return 0;
	}

	/**
	 * Only indicators get a drop point; a strategy logs a warning and receives 0. WindowYOnDropped
	 * below follows the same rule.
	 */
	@Override
	public int WindowXOnDropped() throws JFException {
		int result = 0;
		if (isIndicatorController()) {
			result = ChartXOnDropped();
		} else {
			onConnectorWarning("WindowXOnDropped is not supported for strategies");
		}
		return result;
	}

	@Override
	public int WindowYOnDropped() throws JFException {
		int result = 0;
		if (isIndicatorController()) {
			result = ChartYOnDropped();
		} else {
			onConnectorWarning("WindowYOnDropped is not supported for strategies");
		}
		return result;
	}

	/**
	 * The deprecated aliases from here on either forward to the Window methods above or log a
	 * warning and return a default, so they return what their counterparts return.
	 */
	@Override
	@Deprecated
	public int BarsPerWindow() {
		return WindowBarsPerChart();
	}

	@Override
	@Deprecated
	public int FirstVisibleBar() {
		onConnectorWarning("FirstVisibleBar is not supported");
		return 0;
	}

	@Override
	@Deprecated
	public void ObjectsRedraw() {
		onConnectorWarning("ObjectsRedraw is not supported");
	}

	@Override
	@Deprecated
	public double PriceOnDropped() throws JFException {
		return WindowPriceOnDropped();
	}

	@Override
	@Deprecated
	public TimeWrapperMql TimeOnDropped() throws JFException {
		return WindowTimeOnDropped();
	}

	@Override
	@Deprecated
	public boolean ScreenShot(String filename, int size_x, int size_y) {
		onConnectorWarning("ScreenShot is not supported");
		return false;
	}

	@Override
	@Deprecated
	public boolean ScreenShot(String filename, int size_x, int size_y,
			int start_bar) {
		onConnectorWarning("ScreenShot is not supported");
		return false;
	}

	@Override
	@Deprecated
	public boolean ScreenShot(String filename, int size_x, int size_y,
			int start_bar, int chart_scale) {
		onConnectorWarning("ScreenShot is not supported");
		return false;
	}

	@Override
	@Deprecated
	public boolean ScreenShot(String filename, int size_x, int size_y,
			int start_bar, int chart_scale, int chart_mode) {
		onConnectorWarning("ScreenShot is not supported");
		return false;
	}

	/**
	 * The first candle on screen whose high and low fall on different pixel rows, or else the
	 * first candle: a flat candle gives no price per pixel.
	 */
	private IBar getScaleCandle(IIndicatorDrawingSupport drawingSupport) {
		// Rows are compared after the same int truncation the price methods apply to y1 and y2, so
		// a candle chosen here gives them a nonzero divisor.
		for (IBar candle : drawingSupport.getCandles()) {
			if ((int) drawingSupport.getYForValue(candle.getHigh()) != (int) drawingSupport.getYForValue(candle.getLow())) {
				return candle;
			}
		}
		// Fallback when every candle is flat. An empty array would throw here, which is why both
		// callers check the candle count first.
		return drawingSupport.getCandles()[0];
	}

}
