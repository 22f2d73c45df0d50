/*
 * Declares MQL4-named indicator queries that each return one double for one bar. Most take an
 * Instrument and Period for the price series, the indicator's own int periods, an applied price
 * and, for indicators with several lines, a mode choosing the line, with shift last. The OnArray
 * variants take a caller's double array and a total instead of an instrument and period. iCustom
 * runs an indicator chosen by name with untyped params, and every method declares JFException.
 */
package com.dalralix.connector.lib.interfaces;

import com.dalralix.api.Instrument;
import com.dalralix.api.JFException;
import com.dalralix.api.Period;

/**
 * MQL4 technical indicator functions (iMA, iRSI, iCustom ...).
 */
public interface ITechnicalIndicators {

    /**
     * timePeriod is a plain int, separate from the Period object; ma_method and applied_price are
     * int codes, and the implementation converts ma_method through CommonHelpers.getMaType.
     */
    double iMA(Instrument symbol, Period period, int timePeriod, int ma_shift, int ma_method, int applied_price, int shift) throws JFException;

    double iAC(Instrument symbol, Period period, int shift) throws JFException;

    double iAD(Instrument symbol, Period period, int shift) throws JFException;

    double iADX(Instrument symbol, Period period, int timePeriod, int applied_price, int mode, int shift) throws JFException;

    double iAlligator(Instrument symbol, Period period, int jaw_period, int jaw_shift, int teeth_period, int teeth_shift, int lips_period, int lips_shift, int ma_method, int applied_price, int mode, int shift) throws JFException;

    double iAO(Instrument symbol, Period period, int shift) throws JFException;

    double iATR(Instrument symbol, Period period, int timePeriod, int shift) throws JFException;

    double iBands(Instrument symbol, Period period, int timePeriod, int deviation, int bands_shift, int applied_price, int mode, int shift) throws JFException;

    /**
     * total limits how many array values are used; in the implementation a total of 0 or less uses
     * the whole array.
     */
    double iBandsOnArray(double[] array, int total, int period, int deviation, int bands_shift, int mode, int shift) throws JFException;

    double iBearsPower(Instrument symbol, Period period, int timePeriod, int applied_price, int shift) throws JFException;

    double iBullsPower(Instrument symbol, Period period, int timePeriod, int applied_price, int shift) throws JFException;

    double iBWMFI(Instrument symbol, Period period, int shift) throws JFException;

    double iCCI(Instrument symbol, Period period, int timePeriod, int applied_price, int shift) throws JFException;

    double iCCIOnArray(double[] array, int total, int period, int shift) throws JFException;

    /**
     * params are untyped; the implementation reads the last two as Integer mode and shift and the
     * ones before them as the indicator's own inputs in order.
     */
    double iCustom(Instrument symbol, Period period, String filePath, Object... params) throws JFException;

    double iDeMarker(Instrument symbol, Period period, int timePeriod, int shift) throws JFException;

    /**
     * deviation is a double here, while iBands and iBandsOnArray take it as int.
     */
    double iEnvelopes(Instrument symbol, Period period, int ma_period, int ma_method, int ma_shift, int applied_price, double deviation, int mode, int shift) throws JFException;

    double iEnvelopesOnArray(double[] array, int total, int ma_period, int ma_method, int ma_shift, double deviation, int mode, int shift) throws JFException;

    double iForce(Instrument symbol, Period period, int timePeriod, int ma_method, int applied_price, int shift) throws JFException;

    double iFractals(Instrument symbol, Period period, int mode, int shift) throws JFException;

    /**
     * iGator has exactly the parameter list of iAlligator, mode included.
     */
    double iGator(Instrument symbol, Period period, int jaw_period, int jaw_shift, int teeth_period, int teeth_shift, int lips_period, int lips_shift, int ma_method, int applied_price, int mode, int shift) throws JFException;

    double iIchimoku(Instrument symbol, Period period, int tenkan_sen, int kijun_sen, int senkou_span_b, int mode, int shift) throws JFException;

    double iMACD(Instrument symbol, Period period, int fast_ema_period, int slow_ema_period, int signal_period, int applied_price, int mode, int shift) throws JFException;

    double iMAOnArray(double[] array, int total, int period, int ma_shift, int ma_method, int shift) throws JFException;

    double iMFI(Instrument symbol, Period period, int timePeriod, int shift) throws JFException;

    double iMomentum(Instrument symbol, Period period, int timePeriod, int applied_price, int shift) throws JFException;

    double iMomentumOnArray(double[] array, int total, int timePeriod, int shift) throws JFException;

    double iOBV(Instrument symbol, Period period, int applied_price, int shift) throws JFException;

    double iOsMA(Instrument symbol, Period period, int fast_ema_period, int slow_ema_period, int signal_period, int applied_price, int shift) throws JFException;

    double iRSI(Instrument symbol, Period period, int timePeriod, int applied_price, int shift) throws JFException;

    double iRSIOnArray(double[] array, int total, int period, int shift) throws JFException;

    double iRVI(Instrument symbol, Period period, int timePeriod, int mode, int shift) throws JFException;

    double iStdDev(Instrument symbol, Period period, int ma_period, int ma_shift, int ma_method, int applied_price, int shift) throws JFException;

    double iStdDevOnArray(double[] array, int total, int ma_period, int ma_shift, int ma_method, int shift) throws JFException;

    /**
     * price_field takes the place applied_price has elsewhere, and method is a single code that
     * the implementation applies to both averaging inputs.
     */
    double iStochastic(Instrument symbol, Period period, int kPeriod, int dPeriod, int slowing, int method, int price_field, int mode, int shift) throws JFException;

    double iWPR(Instrument symbol, Period period, int timePeriod, int shift) throws JFException;

    /**
     * Takes step and maximum as doubles and no timePeriod or applied price.
     */
    double iSAR(Instrument symbol, Period period, double step, double maximum, int shift) throws JFException;
}
