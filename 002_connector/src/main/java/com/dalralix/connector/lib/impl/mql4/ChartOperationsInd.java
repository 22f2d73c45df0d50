/*
 * Implements the MQL4 chart and window functions for an indicator. It reads screen geometry from
 * the indicator controller's IIndicatorDrawingSupport and prices and times from the data manager.
 * The drawing support can be null before it is set up; in that case the methods raise a connector
 * warning and return a fixed fallback. Unsupported calls warn and return 0 or false.
 * WindowPriceMax and WindowPriceMin find the visible price range by mapping one candle's high and
 * low to pixel rows, which getScaleCandle picks, and extrapolating to the top and bottom of the
 * chart. The deprecated MQL4 names forward to their Window counterparts.
 */
package com.dalralix.connector.lib.impl.mql4;

import com.dalralix.api.IBar;
import com.dalralix.api.Instrument;
import com.dalralix.api.JFException;
import com.dalralix.api.Period;
import com.dalralix.api.indicators.IIndicatorDrawingSupport;
import com.dalralix.connector.engine.controller.ConnectorController;
import com.dalralix.connector.library.modules.MqlModule;
import com.dalralix.connector.log.Logger;
import com.dalralix.connector.log.LoggerFactory;
import com.dalralix.converter.lib.helpers.CommonHelpers;
import com.dalralix.converter.lib.interfaces.mql4.IChartOperations;

public class ChartOperationsInd extends MqlModule implements IChartOperations {

    /**
     * Used only to trace the inputs and results of the price-range calculations when debug logging
     * is on.
     */
    protected static final Logger LOGGER = LoggerFactory.getLogger(ChartOperationsInd.class);

    /**
     * Set once at construction and returned as is by WindowExpertName.
     */
    private String indicatorClassName;

    public ChartOperationsInd(ConnectorController controller, String indicatorClassName) {
        super(controller);
        this.indicatorClassName = indicatorClassName;
    }

    @Override
    public void HideTestIndicators(boolean hide) {
        getController().onConnectorWarning("HideTestIndicators: Not implemented.");
    }

    @Override
    public Instrument Instrument() {
        return getController().getInstrument();
    }

    @Override
    public int Period() {
        // The period's interval in milliseconds divided by 60000 gives minutes, for example
        // 3,600,000 becomes 60.
        return (int) (getPeriod().getInterval() / 60000);
    }

    @Override
    public boolean RefreshRates() {
        // Always false, because nothing is refreshed here.
        return false;
    }

    @Override
    public String Symbol() {
        // Removes every slash from the instrument's text, so a name such as EUR/USD becomes
        // EURUSD.
        return Instrument().toString().replace("/", "");
    }

    @Override
    public int WindowBarsPerChart() {
        // Returns the number of candles on screen. Until drawing support exists it warns and
        // returns 100.
        IIndicatorDrawingSupport support = getIndicatorController().getIndicatorDrawingSupport();
        if (support == null) {
            getController().onConnectorWarning("WindowBarsPerChart: Drawing support not initilized yet.");
            return 100;
        }
        int result = support.getNumberOfCandlesOnScreen();
        return result;
    }

    @Override
    public String WindowExpertName() {
        return indicatorClassName;
    }

    @Override
    public int WindowFind(String name) {
        getController().onConnectorWarning("WindowFind: Not supported. Return main window index.");
        return 0;
    }

    @Override
    public int WindowFirstVisibleBar() {
        IIndicatorDrawingSupport support = getIndicatorController().getIndicatorDrawingSupport();
        if (support == null) {
            getController().onConnectorWarning("WindowFirstVisibleBar: Drawing support not initilized yet.");
            return 100;
        }
        // Returns the same candles-on-screen count as WindowBarsPerChart, with the same fallback
        // of 100.
        int result = support.getNumberOfCandlesOnScreen();
        return result;
    }

    @Override
    public int WindowHandle(Instrument symbol, Period period) {
        getController().onConnectorWarning("WindowHandle: Not supported.");
        return 0;
    }

    @Override
    public boolean WindowIsVisible(int index) {
        return true;
    }

    @Override
    public int WindowYOnDropped() throws JFException {
        IIndicatorDrawingSupport support = getIndicatorController().getIndicatorDrawingSupport();
        if (support == null) {
            getController().onConnectorWarning("WindowPriceOnDropped: Drawing support not initilized yet.");
            return 100;
        }
        // The drop price, which is the data manager's high, is mapped to a y pixel and truncated
        // to int.
        int result = (int) support.getYForValue(WindowPriceOnDropped());
        return result;
    }

    @Override
    public int WindowOnDropped() {
        // always reports the main chart window
        return 0;
    }

    @Override
    public double WindowPriceMax(int index) throws JFException {
        // When the indicator is not drawn over the main chart, the range is fixed at 0 to 1: this
        // method returns 1 and WindowPriceMin returns 0.
        if (!getOutputManager().isOverChart()) {
            return 1d;
        }
        IIndicatorDrawingSupport support = getIndicatorController().getIndicatorDrawingSupport();
        if (support == null) {
            getController().onConnectorWarning("WindowPriceMax: Drawing support not initilized yet.");
            // Without drawing support, the data manager's high stands in for the window top.
            return getDataManager().getHigh();
        }
        // With no candles there is no scale to measure, so the result is 0. This check also keeps
        // getScaleCandle from reading an empty array.
        if (support.getCandles().length == 0) {
            return 0d;
        }

        IBar bar = getScaleCandle(support);
        double highPrice = bar.getHigh();
        double lowPrice = bar.getLow();
        int highY = (int) support.getYForValue(highPrice);
        int lowY = (int) support.getYForValue(lowPrice);
        // Price per pixel from the first candle whose high and low map to different y, e.g. a high
        // of 1.1010 at y 100 and a low of 1.1000 at y 200 give 0.0010 / -100 = -0.00001. It is
        // infinite or NaN only when no candle on screen has such a span.
        double pipsPerPixel = (highPrice - lowPrice) / (highY - lowY);
        int maxY = 0;
        // Extrapolates from the high to y 0, the top of the chart, e.g. the result is
        // -0.00001 * -100 + 1.1010 = 1.1020.
        double maxPrice = pipsPerPixel * (maxY - highY) + highPrice;

        if (LOGGER.isDebugEnabled()) {
            LOGGER.debug("WindowPriceMax: highPrice=%.5f, lowPrice=%.5f, highY=%s, lowY=%s, pipsPerPixel=%.5f, "
                    + "maxY=%s, maxPrice=%.5f", highPrice, lowPrice, highY, lowY, pipsPerPixel, maxY, maxPrice);
        }
        return maxPrice;
    }

    @Override
    public double WindowPriceMin(int index) throws JFException {
        if (!getOutputManager().isOverChart()) {
            return 0d;
        }
        IIndicatorDrawingSupport support = getIndicatorController().getIndicatorDrawingSupport();
        if (support == null) {
            getController().onConnectorWarning("WindowPriceMin: Drawing support not initilized yet.");
            // Without drawing support, the data manager's low stands in for the window bottom.
            return getDataManager().getLow();
        }
        if (support.getCandles().length == 0) {
            return 0d;
        }

        IBar bar = getScaleCandle(support);
        double highPrice = bar.getHigh();
        double lowPrice = bar.getLow();
        int highY = (int) support.getYForValue(highPrice);
        int lowY = (int) support.getYForValue(lowPrice);
        // Uses the same price-per-pixel scale as WindowPriceMax, taken from the same candle.
        double pipsPerPixel = (highPrice - lowPrice) / (highY - lowY);
        // The bottom pixel row is the chart height, because y grows downward from 0 at the top.
        int minY = support.getChartHeight();
        // Extrapolates from the low to the chart height, e.g. with height 400 the result is
        // 1.1000 - (-0.00001 * -200) = 1.0980 with the numbers above.
        double minPrice = lowPrice - pipsPerPixel * (lowY - minY);
        if (LOGGER.isDebugEnabled()) {
            LOGGER.debug("WindowPriceMin: highPrice=%.5f, lowPrice=%.5f, highY=%s, lowY=%s, pipsPerPixel=%.5f, "
                    + "minY=%s, minPrice=%.5f", highPrice, lowPrice, highY, lowY, pipsPerPixel, minY, minPrice);
        }
        return minPrice;
    }

    @Override
    public double WindowPriceOnDropped() throws JFException {
        // The drop point is taken to be the data manager's high, and WindowYOnDropped relies on
        // this.
        return getDataManager().getHigh();
    }

    @Override
    public void WindowRedraw() {

    }

    @Override
    public boolean WindowScreenShot(String filename, int size_x, int size_y, int start_bar, int chart_scale,
            int chart_mode) {
        getController().onConnectorWarning("WindowScreenShot: Screenshots are not available from indicators.");
        return false;
    }

    @Override
    public boolean WindowScreenShot(String filename, int size_x, int size_y) {
        getController().onConnectorWarning("WindowScreenShot: Screenshots are not available from indicators.");
        return false;
    }

    @Override
    public int WindowsTotal() {
        // Always 1, because an indicator here sees only one window.
        return 1;
    }

    @Override
    public int WindowTimeOnDropped() throws JFException {
        // The data manager's time is cast to int. WindowXOnDropped turns it back into a platform
        // time with CommonHelpers.getTimeJForex.
        long time = getDataManager().getTime();
        return (int) time;
    }

    @Override
    public int WindowXOnDropped() throws JFException {
        IIndicatorDrawingSupport support = getIndicatorController().getIndicatorDrawingSupport();
        if (support == null) {
            getController().onConnectorWarning("WindowXOnDropped: Drawing support not initilized yet.");
            return 0;
        }
        // Asks the drawing support for the x pixel of the drop time. Without support it warns and
        // returns 0.
        int result = support.getXForTime(CommonHelpers.getTimeJForex(WindowTimeOnDropped()));
        return result;
    }

    @Override
    public double WindowPriceMax() throws JFException {
        return WindowPriceMax(0);
    }

    @Override
    public double WindowPriceMin() throws JFException {
        return WindowPriceMin(0);
    }

    @Override
    public int BarsPerWindow() throws JFException {
        // Forwards to WindowBarsPerChart, so both report the same candles-on-screen count.
        return WindowBarsPerChart();
    }

    @Override
    @Deprecated
    public int FirstVisibleBar() {
        return WindowFirstVisibleBar();
    }

    @Override
    @Deprecated
    public double PriceOnDropped() throws JFException {
        return WindowPriceOnDropped();
    }

    @Override
    @Deprecated
    public boolean ScreenShot(String filename, int size_x, int size_y, int start_bar, int chart_scale, int chart_mode)
            throws JFException {
        return WindowScreenShot(filename, size_x, size_y, start_bar, chart_scale, chart_mode);
    }

    @Override
    @Deprecated
    public boolean ScreenShot(String filename, int size_x, int size_y) throws JFException {
        return WindowScreenShot(filename, size_x, size_y);
    }

    @Override
    @Deprecated
    public int TimeOnDropped() throws JFException {
        return WindowTimeOnDropped();
    }

    @Override
    @Deprecated
    public void ObjectsRedraw() {
        WindowRedraw();
    }

    /**
     * The first candle on screen whose high and low fall on different pixel rows, or else the
     * first candle: a flat candle gives no price per pixel.
     */
    private IBar getScaleCandle(IIndicatorDrawingSupport support) {
        // Candles are checked in their screen order, and the first one with a visible height wins.
        // Callers check for an empty array first, because the fallback reads element 0.
        for (IBar candle : support.getCandles()) {
            if ((int) support.getYForValue(candle.getHigh()) != (int) support.getYForValue(candle.getLow())) {
                return candle;
            }
        }
        return support.getCandles()[0];
    }

}
