/*
 * Declares the MQL4 chart and window functions: the current symbol and period, the visible bar
 * range, window lookup and redrawing, and the drop-point values.
 */
package com.dalralix.connector.lib.interfaces;

import com.dalralix.api.Instrument;
import com.dalralix.api.JFException;

/**
 * MQL4 chart and window functions (Symbol, Period, WindowPriceMax, WindowFind ...).
 */
public interface IChartOperations {

    void HideTestIndicators(boolean hide);

    /**
     * Instrument() returns the platform type, while Symbol() returns a String and Period() returns
     * the MQL int number.
     */
    Instrument Instrument();

    int Period();

    boolean RefreshRates();

    String Symbol();

    int WindowBarsPerChart();

    String WindowExpertName();

    int WindowFind(String name);

    int WindowFirstVisibleBar();

    boolean WindowIsVisible(int index);

    int WindowYOnDropped();

    int WindowOnDropped();

    double WindowPriceMax(int index);

    /**
     * Only WindowPriceMin declares JFException; WindowPriceMax does not.
     */
    double WindowPriceMin(int index) throws JFException;

    double WindowPriceOnDropped();

    void WindowRedraw();

    boolean WindowScreenShot(String filename, int size_x, int size_y, int start_bar, int chart_scale, int chart_mode);

    int WindowsTotal();

    long WindowTimeOnDropped();

    int WindowXOnDropped();
}
