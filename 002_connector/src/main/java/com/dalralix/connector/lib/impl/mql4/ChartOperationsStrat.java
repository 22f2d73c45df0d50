/*
 * Implements the MQL4 chart and window functions for strategies and scripts. Most answers come
 * from the chart object returned by getChart(), which may be null; in that case the methods return
 * 0, 0.0 or false. Calls tied to a drop point, window lookup or screenshots throw a
 * RuntimeException. Price ranges are chosen by window index: 0 is the main chart and n above 0 is
 * indicator panel n-1. Drop price and drop time come from the last tick of the strategy's
 * instrument.
 */
package com.dalralix.connector.lib.impl.mql4;

import com.dalralix.api.IIndicatorPanel;
import com.dalralix.api.Instrument;
import com.dalralix.api.JFException;
import com.dalralix.api.Period;
import com.dalralix.connector.engine.controller.ConnectorController;
import com.dalralix.connector.library.modules.MqlModule;
import com.dalralix.converter.lib.helpers.CommonHelpers;
import com.dalralix.converter.lib.interfaces.mql4.IChartOperations;

import java.util.List;

public class ChartOperationsStrat extends MqlModule implements IChartOperations {

    public ChartOperationsStrat(ConnectorController controller) {
        super(controller);
    }

    @Override
    public void HideTestIndicators(boolean hide) {

    }

    @Override
    public Instrument Instrument() {
        return getInstrument();
    }

    @Override
    public int Period() {
        // Converts milliseconds to minutes the same way as the indicator version, for example
        // 3,600,000 becomes 60.
        return (int) (getPeriod().getInterval() / 60000);
    }

    @Override
    public boolean RefreshRates() {
        return false;
    }

    @Override
    public String Symbol() {
        return Instrument().toString().replace("/", "");
    }

    @Override
    public int WindowBarsPerChart() {
        int result = 0;
        // Returns 0 without a chart; otherwise the chart's bar count.
        if (getChart() != null) {
            result = getChart().getBarsCount();
        }
        return result;
    }

    @Override
    public String WindowExpertName() {
        // Returns no name: always null.
        return null;
    }

    @Override
    public int WindowFind(String name) {
        // Throws unconditionally. WindowYOnDropped, WindowOnDropped, WindowXOnDropped and both
        // WindowScreenShot overloads do the same.
        throw new RuntimeException("This function not allowed");
    }

    @Override
    public int WindowFirstVisibleBar() {
        // Returns 0 when there is no chart, like WindowBarsPerChart.
        return getChart() != null ? getChart().getBarsCount() : 0;
    }

    @Override
    public int WindowHandle(Instrument symbol, Period period) {
        return 0;
    }

    @Override
    public boolean WindowIsVisible(int index) {
        // Any index counts as visible as long as a chart exists.
        return getChart() != null;
    }

    @Override
    public int WindowYOnDropped() {
        throw new RuntimeException("This function not allowed");
    }

    @Override
    public int WindowOnDropped() {
        throw new RuntimeException("This function not allowed");
    }

    @Override
    public double WindowPriceMax(int index) {
        // A negative index is first passed to CommonHelpers.notSupported.
        if (index < 0) {
            CommonHelpers.notSupported();
        }
        if (getChart() == null) {
            return 0.0;
        }
        if (index == 0) {
            return getChart().getMaxPrice();
        }
        // Window n reads panel n-1. An index beyond the panel count gives 0.0; for example, with
        // two panels index 2 reads the panel at position 1 and index 3 returns 0.0.
        List<IIndicatorPanel> panelList = getChart().getIndicatorPanels();
        if (panelList.size() < index) {
            return 0.0;
        }
        return panelList.get(index - 1).getMaxPrice();
    }

    @Override
    public double WindowPriceMin(int index) {
        if (index < 0) {
            CommonHelpers.notSupported();
        }
        if (getChart() == null) {
            return 0.0;
        }
        if (index == 0) {
            return getChart().getMinPrice();
        }
        // The panels are chosen the same way as in WindowPriceMax, but the result is each panel's
        // minimum.
        List<IIndicatorPanel> panelList = getChart().getIndicatorPanels();
        if (panelList.size() < index) {
            return 0.0;
        }
        return panelList.get(index - 1).getMinPrice();
    }

    @Override
    public double WindowPriceOnDropped() throws JFException {
        // The drop price is the bid of the last tick for the strategy's instrument.
        return getHistory().getLastTick(getInstrument()).getBid();
    }

    @Override
    public void WindowRedraw() {

    }

    @Override
    public boolean WindowScreenShot(String filename, int size_x, int size_y, int start_bar, int chart_scale,
            int chart_mode) {
        throw new RuntimeException("This function not allowed");
    }

    @Override
    public boolean WindowScreenShot(String filename, int size_x, int size_y) {
        throw new RuntimeException("This function not allowed");
    }

    @Override
    public int WindowsTotal() {
        if (getChart() != null) {
            // Asks the chart for its window count, or returns 0 when there is no chart.
            return getChart().windowsTotal();
        }
        return 0;
    }

    @Override
    public int WindowTimeOnDropped() throws JFException {
        // The last tick's time, converted to MQL time.
        return CommonHelpers.getTimeMql(getHistory().getLastTick(getInstrument()).getTime());
    }

    // Note: This function allowed in indicators,
    // but it is not allowed in scripts and strategies.
    @Override
    public int WindowXOnDropped() {
        throw new RuntimeException("This function not allowed");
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
        // Forwards to WindowBarsPerChart, so it also returns 0 without a chart.
        return WindowBarsPerChart();
    }

    @Override
    @Deprecated
    public int FirstVisibleBar() {
        return WindowFirstVisibleBar();
    }

    @Override
    @Deprecated
    public void ObjectsRedraw() {
        WindowRedraw();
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

}
