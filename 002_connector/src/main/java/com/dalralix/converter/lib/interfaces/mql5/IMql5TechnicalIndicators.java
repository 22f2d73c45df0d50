/*
 * Declares indicator creation and data retrieval. Each i-prefixed method takes an Instrument and a
 * Period plus that indicator's settings, and returns an int. CopyBuffer, IndicatorParameters and
 * IndicatorRelease take that int back as indicator_handle. Every method except
 * IndicatorParameters, IndicatorRelease and getWrapper declares JFException, so creating and
 * copying can fail with the checked API exception.
 */
package com.dalralix.converter.lib.interfaces.mql5;

import com.dalralix.api.Instrument;
import com.dalralix.api.JFException;
import com.dalralix.api.Period;
import com.dalralix.converter.helpers.ref.ReferenceArray;
import com.dalralix.converter.lib.objects.IndicatorCallWrapper;
import com.dalralix.converter.lib.objects.MqlParam;

/**
 * MQL5 technical indicator functions.
 */
public interface IMql5TechnicalIndicators {

    /**
     * The settings go in a varargs Object array, so their number and types are not checked at
     * compile time.
     */
    int iCustom(Instrument symbol, Period period, String name, Object... params) throws JFException;

    /**
     * In MQL5 this copies count values of output line mode, starting at start_pos, and returns how
     * many were copied. The ReferenceArray holder lets the implementation hand back an array of a
     * new size.
     */
    int CopyBuffer(int indicator_handle, int mode, int start_pos, int count, ReferenceArray buffer) throws JFException;

    /**
     * This is the generic form: type selects the indicator, and num_params tells how many entries
     * of params apply.
     */
    int IndicatorCreate(Instrument symbol, Period period, int type, int num_params, ReferenceArray params) throws JFException;

    int IndicatorParameters(int indicator_handle, int indicator_type, MqlParam[] parameters);

    boolean IndicatorRelease(int indicator_handle);

    /**
     * Maps an int, here named ticket, to an IndicatorCallWrapper, and declares no exception.
     */
    IndicatorCallWrapper getWrapper(int ticket);

    int iAC(Instrument symbol, Period period) throws JFException;

    int iAD(Instrument symbol, Period period, int appliedVolume) throws JFException;

    int iADX(Instrument symbol, Period period, int adxPeriod) throws JFException;

    int iADXWilder(Instrument symbol, Period period, int adxPeriod) throws JFException;

    /**
     * iAlligator and iGator share one parameter list: three period and shift pairs, followed by
     * ma_method and applied_price.
     */
    int iAlligator(Instrument symbol, Period period, int jaw_period, int jaw_shift, int teeth_period, int teeth_shift, int lips_period, int lips_shift, int ma_method, int applied_price) throws JFException;

    int iAMA(Instrument symbol, Period period, int ama_period, int fast_ma_period, int slow_ma_period, int ama_shift, int applied_price) throws JFException;

    int iAO(Instrument symbol, Period period) throws JFException;

    int iATR(Instrument symbol, Period period, int timePeriod) throws JFException;

    int iBearsPower(Instrument symbol, Period period, int ma_period) throws JFException;

    /**
     * iBands places deviation after bands_shift, while iEnvelopes puts its deviation last, after
     * applied_price; positional calls must follow each order.
     */
    int iBands(Instrument symbol, Period period, int timePeriod, int bands_shift, double deviation, int applied_price) throws JFException;

    int iBullsPower(Instrument symbol, Period period, int ma_period) throws JFException;

    int iCCI(Instrument symbol, Period period, int timePeriod, int applied_price) throws JFException;

    int iChaikin(Instrument symbol, Period period, int fast_ma_period, int slow_ma_period, int ma_method, int applied_volume) throws JFException;

    /**
     * Parameter names mix styles, such as maPeriod here and ma_period in iMA; only position
     * matters to callers.
     */
    int iDEMA(Instrument symbol, Period period, int maPeriod, int maShift, int appliedPrice) throws JFException;

    int iDeMarker(Instrument symbol, Period period, int maPeriod) throws JFException;

    int iEnvelopes(Instrument symbol, Period period, int ma_period, int ma_shift, int ma_method, int applied_price, double deviation) throws JFException;

    int iForce(Instrument symbol, Period period, int timePeriod, int ma_method, int applied_price) throws JFException;

    int iFractals(Instrument symbol, Period period) throws JFException;

    int iFrAMA(Instrument symbol, Period period, int ma_period, int ma_shift, int applied_price) throws JFException;

    int iGator(Instrument symbol, Period period, int jaw_period, int jaw_shift, int teeth_period, int teeth_shift, int lips_period, int lips_shift, int ma_method, int applied_price) throws JFException;

    int iIchimoku(Instrument symbol, Period period, int tenkan_sen, int kijun_sen, int senkou_span_b) throws JFException;

    int iBWMFI(Instrument symbol, Period period, int applied_price) throws JFException;

    int iMomentum(Instrument symbol, Period period, int timePeriod, int applied_price) throws JFException;

    int iMFI(Instrument symbol, Period period, int ma_period, int applied_volume) throws JFException;

    int iMA(Instrument symbol, Period period, int ma_period, int ma_shift, int ma_method, int applied_price) throws JFException;

    /**
     * iOsMA and iMACD take the same four int settings in the same order.
     */
    int iOsMA(Instrument symbol, Period period, int fast_ema_period, int slow_ema_period, int signal_period, int applied_price) throws JFException;

    int iMACD(Instrument symbol, Period period, int fast_ema_period, int slow_ema_period, int signal_period, int applied_price) throws JFException;

    int iOBV(Instrument symbol, Period period, int applied_volumes) throws JFException;

    int iSAR(Instrument symbol, Period period, double step, double maximum) throws JFException;

    int iRSI(Instrument symbol, Period period, int timePeriod, int applied_price) throws JFException;

    int iRVI(Instrument symbol, Period period, int timePeriod) throws JFException;

    int iStdDev(Instrument symbol, Period period, int ma_period, int ma_shift, int ma_method, int applied_price) throws JFException;

    /**
     * This method ends with method and price_field in place of the applied_price that most others
     * take.
     */
    int iStochastic(Instrument symbol, Period period, int kPeriod, int dPeriod, int slowing, int method, int price_field) throws JFException;

    int iTEMA(Instrument symbol, Period period, int ma_period, int ma_shift, int applied_price) throws JFException;

    int iTriX(Instrument symbol, Period period, int ma_period, int applied_price) throws JFException;

    int iWPR(Instrument symbol, Period period, int timePeriod) throws JFException;

    int iVIDyA(Instrument symbol, Period period, int cmo_period, int ema_period, int ma_shift, int applied_price) throws JFException;

    int iVolumes(Instrument symbol, Period period, int applied_price) throws JFException;
}
