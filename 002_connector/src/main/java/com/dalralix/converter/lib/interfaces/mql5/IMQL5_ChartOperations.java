/*
 * Declares chart, window and drop-point calls, with charts mostly keyed by an int chart_id. The
 * no-argument forms act on the chart the implementation treats as current. MQL4 Window- and
 * ScreenShot-prefixed names sit beside the Chart-prefixed ones, and JFException is declared on
 * only a subset of methods.
 */
package com.dalralix.converter.lib.interfaces.mql5;

import com.dalralix.api.Instrument;
import com.dalralix.api.JFException;
import com.dalralix.api.Period;
import com.dalralix.converter.lib.TimeWrapperMql;

/**
 * MQL5 chart operations (older function groups).
 */
public interface IMQL5_ChartOperations {

    boolean ChartApplyTemplate(int chart_id, String filename);

    boolean ChartSaveTemplate(int chart_id, String filename);

    boolean ChartWindowFind(int chart_id, String indicator_shortname);

    /**
     * ChartTimePriceToXY, ChartXYToTimePrice, ChartNavigate, ChartIndicatorName and
     * ChartIndicatorsTotal take a long chart_id, so an int id widens when passed.
     */
    boolean ChartTimePriceToXY(long chart_id, int sub_window, TimeWrapperMql time, double price, int x, int y);

    boolean ChartXYToTimePrice(long chart_id, int x, int y, int sub_window, TimeWrapperMql time, double price);

    int ChartOpen(Instrument instrument, Period period);

    int ChartFirst();

    int ChartNext(int chart_id);

    /**
     * ChartClose, ChartSymbol and ChartPeriod each have a form without chart_id, which depends on
     * the implementation's current chart.
     */
    boolean ChartClose();

    boolean ChartClose(int chart_id);

    String ChartSymbol(int chart_id);

    int ChartPeriod(int chart_id);

    String ChartSymbol();

    int ChartPeriod();

    boolean ChartRedraw();

    boolean ChartSetDouble(int chart_id, int prop_id, double value);

    boolean ChartSetInteger(int chart_id, int prop_id, int value);

    boolean ChartSetString(int chart_id, int prop_id, String str_value);

    double ChartGetDouble(int chart_id, int prop_id);

    double ChartGetDouble(int chart_id, int prop_id, int sub_window);

    boolean ChartGetDouble(int chart_id, int prop_id, int sub_window, double double_var);

    int ChartGetInteger(int chart_id, int prop_id);

    int ChartGetInteger(int chart_id, int prop_id, int sub_window);

    boolean ChartGetInteger(int chart_id, int prop_id, int sub_window, int integer_var);

    String ChartGetString(int chart_id, int prop_id);

    boolean ChartGetString(int chart_id, int prop_id, int sub_window, String string_var);

    boolean ChartNavigate(long chart_id, int position, int shift);

    boolean ChartNavigate(long chart_id, int position);

    int ChartID();

    /**
     * IMql5ChartOperations declares long-id versions of ChartIndicatorAdd and ChartIndicatorGet.
     * Java treats int and long parameters as distinct overloads, so a class implementing both
     * interfaces must provide each, and a call with an int argument binds to the int form.
     */
    boolean ChartIndicatorAdd(int chart_id, int sub_window, int indicator_handle);

    boolean ChartIndicatorDelete(int chart_id, int sub_window, String indicator_shortname);

    int ChartIndicatorGet(int chart_id, int sub_window, String indicator_shortname);

    String ChartIndicatorName(long chart_id, int sub_window, int index);

    int ChartIndicatorsTotal(long chart_id, int sub_window);

    int ChartWindowOnDropped();

    /**
     * Some drop-point reads, such as ChartPriceOnDropped, declare JFException, while others, such
     * as ChartXOnDropped, do not; only callers of the former must handle it.
     */
    double ChartPriceOnDropped() throws JFException;

    int ChartTimeOnDropped() throws JFException;

    double ChartXOnDropped();

    double ChartYOnDropped();

    boolean ChartSetSymbolPeriod(int chart_id, String symbol, int period);

    boolean ChartScreenShot(int chart_id, String filename, int width, int height, int align_mode) throws JFException;

    void HideTestIndicators(boolean hide);

    Instrument Instrument();

    /**
     * RefreshRates has the same signature and return type as in the MQL4 ITimeseries, so one
     * method satisfies both interfaces.
     */
    boolean RefreshRates();

    int WindowBarsPerChart();

    String WindowExpertName();

    int WindowFind(String name);

    int WindowFirstVisibleBar();

    int WindowHandle(Instrument symbol, Period period);

    boolean WindowIsVisible(int index);

    int WindowYOnDropped() throws JFException;

    int WindowOnDropped();

    double WindowPriceMax() throws JFException;

    double WindowPriceMin(int index) throws JFException;

    double WindowPriceMin() throws JFException;

    double WindowPriceOnDropped() throws JFException;

    void WindowRedraw();

    /**
     * The three-argument screen-shot overloads drop start_bar, chart_scale and chart_mode.
     * ScreenShot declares JFException and WindowScreenShot does not.
     */
    boolean WindowScreenShot(String filename, int size_x, int size_y, int start_bar, int chart_scale, int chart_mode);

    boolean WindowScreenShot(String filename, int size_x, int size_y);

    int WindowsTotal();

    int WindowTimeOnDropped() throws JFException;

    int WindowXOnDropped() throws JFException;

    int BarsPerWindow() throws JFException;

    int FirstVisibleBar();

    double PriceOnDropped() throws JFException;

    boolean ScreenShot(String filename, int size_x, int size_y, int start_bar, int chart_scale, int chart_mode) throws JFException;

    boolean ScreenShot(String filename, int size_x, int size_y) throws JFException;

    int TimeOnDropped() throws JFException;
}
