/*
 * Declares the MQL4 chart and window calls as a standalone interface with no parent. Several calls
 * come in pairs with the same arguments, such as WindowScreenShot and ScreenShot,
 * WindowBarsPerChart and BarsPerWindow, and WindowFirstVisibleBar and FirstVisibleBar. JFException
 * is declared only by the price-range queries, BarsPerWindow, the ScreenShot overloads and the
 * drop-point queries other than WindowOnDropped.
 */
package com.dalralix.converter.lib.interfaces.mql4;

import com.dalralix.api.Instrument;
import com.dalralix.api.JFException;
import com.dalralix.api.Period;

/**
 * MQL4 chart operations (older function groups).
 */
public interface IChartOperations {

    void HideTestIndicators(boolean hide);

    /**
     * Returns the chart's instrument as an Instrument object, while Symbol returns a String and
     * Period returns an int.
     */
    Instrument Instrument();

    int Period();

    boolean RefreshRates();

    String Symbol();

    int WindowBarsPerChart();

    String WindowExpertName();

    int WindowFind(String name);

    int WindowFirstVisibleBar();

    int WindowHandle(Instrument symbol, Period period);

    boolean WindowIsVisible(int index);

    int WindowYOnDropped() throws JFException;

    int WindowOnDropped();

    double WindowPriceMax(int index) throws JFException;

    double WindowPriceMin(int index) throws JFException;

    double WindowPriceOnDropped() throws JFException;

    void WindowRedraw();

    boolean WindowScreenShot(String filename, int size_x, int size_y, int start_bar, int chart_scale, int chart_mode);

    /**
     * This is the three-size overload; the six-argument form above adds start bar, chart scale and
     * chart mode.
     */
    boolean WindowScreenShot(String filename, int size_x, int size_y);

    int WindowsTotal();

    /**
     * The drop time is an int here. IMql4ChartOperations declares the same method returning
     * TimeWrapperMql.
     */
    int WindowTimeOnDropped() throws JFException;

    int WindowXOnDropped() throws JFException;

    double WindowPriceMax() throws JFException;

    double WindowPriceMin() throws JFException;

    int BarsPerWindow() throws JFException;

    int FirstVisibleBar();

    double PriceOnDropped() throws JFException;

    boolean ScreenShot(String filename, int size_x, int size_y, int start_bar, int chart_scale, int chart_mode) throws JFException;

    boolean ScreenShot(String filename, int size_x, int size_y) throws JFException;

    int TimeOnDropped() throws JFException;

    void ObjectsRedraw();
}
