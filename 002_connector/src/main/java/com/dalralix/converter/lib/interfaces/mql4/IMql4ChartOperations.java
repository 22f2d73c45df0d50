/*
 * Redeclares MQL4 chart and window calls over the IChartOperations of
 * com.dalralix.converter.lib.interfaces and adds ChartSetInteger. Compared with the mql4
 * IChartOperations, drop time is returned as TimeWrapperMql, and the price-range, BarsPerWindow
 * and ScreenShot calls declare no JFException. ScreenShot and WindowScreenShot also gain four- and
 * five-argument overloads.
 */
package com.dalralix.converter.lib.interfaces.mql4;

import com.dalralix.api.Instrument;
import com.dalralix.api.JFException;
import com.dalralix.api.Period;
import com.dalralix.converter.lib.TimeWrapperMql;
import com.dalralix.converter.lib.interfaces.IChartOperations;

/**
 * MQL4 chart operations.
 */
public interface IMql4ChartOperations extends IChartOperations {

    /**
     * Takes a long chart id, an int property id, a sub-window and a long value. It is the only
     * property setter declared in this interface.
     */
    boolean ChartSetInteger(long chart_id, int property_id, int sub_window, long value);

    int WindowBarsPerChart();

    String WindowExpertName();

    int WindowFind(String name);

    int WindowFirstVisibleBar();

    int WindowHandle(Instrument symbol, Period timeframe);

    boolean WindowIsVisible(int index);

    int WindowOnDropped();

    double WindowPriceMax();

    double WindowPriceMax(int index);

    double WindowPriceMin();

    double WindowPriceMin(int index);

    double WindowPriceOnDropped() throws JFException;

    void WindowRedraw();

    boolean WindowScreenShot(String filename, int size_x, int size_y);

    boolean WindowScreenShot(String filename, int size_x, int size_y, int start_bar);

    boolean WindowScreenShot(String filename, int size_x, int size_y, int start_bar, int chart_scale);

    boolean WindowScreenShot(String filename, int size_x, int size_y, int start_bar, int chart_scale, int chart_mode);

    /**
     * Returns TimeWrapperMql, while the mql4 IChartOperations declares the same no-argument method
     * returning int. Java allows no two methods that differ only in return type, so no single
     * class can implement both interfaces.
     */
    TimeWrapperMql WindowTimeOnDropped() throws JFException;

    int WindowsTotal();

    int WindowXOnDropped() throws JFException;

    int WindowYOnDropped() throws JFException;

    int BarsPerWindow();

    int FirstVisibleBar();

    void ObjectsRedraw();

    double PriceOnDropped() throws JFException;

    TimeWrapperMql TimeOnDropped() throws JFException;

    /**
     * This is the shortest of four ScreenShot overloads. Each longer form adds start bar, then
     * chart scale, then chart mode, matching WindowScreenShot.
     */
    boolean ScreenShot(String filename, int size_x, int size_y);

    boolean ScreenShot(String filename, int size_x, int size_y, int start_bar);

    boolean ScreenShot(String filename, int size_x, int size_y, int start_bar, int chart_scale);

    boolean ScreenShot(String filename, int size_x, int size_y, int start_bar, int chart_scale, int chart_mode);
}
