/*
 * Declares the MQL chart functions for the MQL4 and MQL5 chart modules. Times are TimeWrapperMql
 * values in MQL seconds, and symbols and timeframes are the platform's Instrument and Period
 * rather than MQL strings and minute counts. Where MQL passes a variable by reference, the method
 * takes a Reference* holder that receives the value.
 */
package com.dalralix.converter.lib.interfaces;

import com.dalralix.api.Instrument;
import com.dalralix.api.JFException;
import com.dalralix.api.Period;
import com.dalralix.converter.helpers.ref.ReferenceDouble;
import com.dalralix.converter.helpers.ref.ReferenceInteger;
import com.dalralix.converter.helpers.ref.ReferenceLong;
import com.dalralix.converter.helpers.ref.ReferenceString;
import com.dalralix.converter.lib.TimeWrapperMql;

/**
 * Chart operations shared by the MQL4 and MQL5 chart modules.
 */
public interface IChartOperations {

    boolean ChartApplyTemplate(long chart_id, String filename);

    boolean ChartSaveTemplate(long chart_id, String filename);

    int ChartWindowFind();

    int ChartWindowFind(long chart_id, String indicator_shortname);

    boolean ChartTimePriceToXY(long chart_id, int sub_window, TimeWrapperMql time, double price, ReferenceInteger x, ReferenceInteger y);

    /**
     * The time argument is a TimeWrapperMql rather than a holder; because it has setTime, the same
     * object can carry the found time back to the caller, alongside sub_window and price.
     */
    boolean ChartXYToTimePrice(long chart_id, int x, int y, ReferenceInteger sub_window, TimeWrapperMql time, ReferenceDouble price);

    /**
     * Takes the platform Instrument and Period and returns the chart id as a long, the type every
     * chart_id parameter here uses.
     */
    long ChartOpen(Instrument symbol, Period period);

    long ChartFirst();

    long ChartNext(long chart_id);

    boolean ChartClose();

    boolean ChartClose(long chart_id);

    Instrument ChartSymbol();

    Instrument ChartSymbol(long chart_id);

    Period ChartPeriod();

    Period ChartPeriod(long chart_id);

    void ChartRedraw();

    void ChartRedraw(long chart_id);

    boolean ChartSetDouble(long chart_id, int prop_id, double value);

    boolean ChartSetInteger(long chart_id, int prop_id, long value);

    boolean ChartSetString(long chart_id, int prop_id, String str_value);

    double ChartGetDouble(long chart_id, int prop_id);

    double ChartGetDouble(long chart_id, int prop_id, int sub_window);

    /**
     * Two call styles, as in MQL: the forms above return the value, while this one returns whether
     * it succeeded and puts the value in double_var. ChartGetInteger and ChartGetString below
     * follow the same pattern.
     */
    boolean ChartGetDouble(long chart_id, int prop_id, int sub_window, ReferenceDouble double_var);

    long ChartGetInteger(long chart_id, int prop_id);

    long ChartGetInteger(long chart_id, int prop_id, int sub_window);

    boolean ChartGetInteger(long chart_id, int prop_id, int sub_window, ReferenceLong long_var);

    String ChartGetString(long chart_id, int prop_id);

    boolean ChartGetString(long chart_id, int prop_id, ReferenceString string_var);

    boolean ChartNavigate(long chart_id, int position);

    boolean ChartNavigate(long chart_id, int position, int shift);

    long ChartID();

    boolean ChartIndicatorDelete(long chart_id, int sub_window, String indicator_shortname);

    String ChartIndicatorName(long chart_id, int sub_window, int index);

    int ChartIndicatorsTotal(long chart_id, int sub_window);

    int ChartWindowOnDropped();

    /**
     * Of the drop-point queries, only the price, time and X/Y ones declare JFException;
     * ChartWindowOnDropped does not.
     */
    double ChartPriceOnDropped() throws JFException;

    TimeWrapperMql ChartTimeOnDropped() throws JFException;

    int ChartXOnDropped() throws JFException;

    int ChartYOnDropped() throws JFException;

    boolean ChartSetSymbolPeriod(long chart_id, Instrument symbol, Period period);

    boolean ChartScreenShot(long chart_id, String filename, int width, int height);

    boolean ChartScreenShot(long chart_id, String filename, int width, int height, int align_mode);
}
