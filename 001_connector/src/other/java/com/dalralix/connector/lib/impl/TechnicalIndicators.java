/*
 * Maps MQL-style indicator calls such as iMA or iBands onto named platform indicators obtained
 * from the controller. Each public method packs its arguments into an optional-input array. Where
 * an indicator has several outputs, it also builds an array that maps MQL mode numbers to output
 * positions, then hands everything to an abstract calculateIndicator or calculateIndicatorOnArray
 * overload. The subclass routes those overloads to calculateIndicatorUniversal. That method sets
 * the optional inputs and feeds the indicator either market bars loaded by the subclass's
 * setIndicatorInputs or a caller-supplied double array. It then runs the indicator over the whole
 * input and returns the value at shift from the selected output.
 */
package com.dalralix.connector.lib.impl;

import com.dalralix.api.IBar;
import com.dalralix.api.IIndicators;
import com.dalralix.api.IIndicators.AppliedPrice;
import com.dalralix.api.IIndicators.MaType;
import com.dalralix.api.Instrument;
import com.dalralix.api.JFException;
import com.dalralix.api.indicators.IIndicator;
import com.dalralix.api.indicators.InputParameterInfo;
import com.dalralix.api.indicators.InputParameterInfo.Type;
import com.dalralix.api.indicators.IntegerRangeDescription;
import com.dalralix.api.indicators.OptInputParameterInfo;
import com.dalralix.connector.controller.MQLController;
import com.dalralix.connector.lib.MQLModule;
import com.dalralix.connector.lib.helpers.CommonHelpers;
import com.dalralix.connector.lib.helpers.CustomBar;
import com.dalralix.connector.lib.helpers.RangeHelper;
import com.dalralix.connector.lib.interfaces.ITechnicalIndicators;

/**
 * Subclasses supply the market-data input step and the calculate overloads; the public i* methods
 * here only build parameters and mode mappings.
 */
public abstract class TechnicalIndicators extends MQLModule implements ITechnicalIndicators {
    
    public TechnicalIndicators(MQLController controller) {
        super(controller);
    }
    
    /**
     * Same controller lookup that calculateIndicatorUniversal does, used here to read an
     * indicator's declared inputs before any calculation runs.
     */
    protected IIndicator getIndicatorByName(String i_name) {
        return getController().getIndicator(i_name);
    }
    
    /**
     * Sizes the copy from the requested count, and a count below 1 keeps the whole array: a
     * 200-value array with total 0 gives 200 values, and with total 50 gives 50. A total larger
     * than the array makes System.arraycopy throw IndexOutOfBoundsException.
     */
    protected double[] formInputArray(double[] input, int input_size) {
        int as = input_size < 1 ? input.length : input_size;
        int sp = input[0] == Double.NaN ? 1 : 0;
        double[] ret = new double[as]; 
        
        System.arraycopy(input, sp, ret, 0, ret.length);
        
        return ret;
    }
    
    /**
     * Code -1 means no applied price was chosen and falls back to MEDIAN_PRICE, and any other code
     * goes through CommonHelpers.convertAppliedPrice. For example, iATR, iMFI and iWPR pass -1.
     */
    protected AppliedPrice getAppliedPrice(int input) {
        AppliedPrice ap = input == -1 ? 
                AppliedPrice.MEDIAN_PRICE :  CommonHelpers.convertAppliedPrice(input);
                
        return ap;
    }
    
    /**
     * The subclass loads market data into the indicator's inputs. The returned count becomes the
     * input length, which sizes the output buffers and sets the calculate range.
     */
    protected abstract int setIndicatorInputs(Instrument instrument, int timeframe, IIndicator ind, int shift, AppliedPrice ap);
    protected abstract double calculateIndicatorOnArray(String i_name, int appliedPrice, int shift, Object[] optInputParams, double[] input) throws JFException;
    protected abstract double calculateIndicatorOnArray(String i_name, int appliedPrice, int shift, Object[] optInputParams, double[] input, int[] outputArray, int mode) throws JFException;
    protected abstract double calculateIndicator(Instrument instrument, int timeframe, String i_name, int appliedPrice, int shift, Object[] optInputParams) throws JFException;
    protected abstract double calculateIndicator(Instrument instrument, int timeframe, String i_name, int appliedPrice, int shift, Object[] optInputParams, double[] input, int[] outputArray, int mode) throws JFException;
    
    /**
     * Input comes from market data when input is null; otherwise it comes from the given array,
     * and then instrument, timeframe and appliedPrice are not used. outputArray maps output
     * positions to MQL mode numbers, and null means a single output, read at position 0.
     */
    protected double calculateIndicatorUniversal(Instrument instrument, 
                                                 int timeframe, 
                                                 String i_name, 
                                                 int appliedPrice, 
                                                 int shift, 
                                                 Object[] optInputParams, 
                                                 double[] input,
                                                 int[] outputArray, 
                                                 int mode) throws JFException {
        
        IIndicator ind = getController().getIndicator(i_name);
        
        // Runs before the loop below reads optInputParams, so any adjustment it makes to that
        // array is what the indicator receives.
        RangeHelper.applyRangeAdjustment(optInputParams, ind);
        
        int inputCount = -1;
        double[][] _out;
        double[] ret = null;
        
        //optional inputs
        int optCount = ind.getIndicatorInfo().getNumberOfOptionalInputs();
        // Walks the indicator's declared optional inputs by position, so optInputParams must have
        // at least that many entries. A null entry is reported on the error console and skipped,
        // leaving that input unset by this call.
        for(int o = 0; o < optCount; o++) {
            if (optInputParams[o] != null) {
                ind.setOptInputParameter(o, optInputParams[o]);
            } else {
                getConsole().getErr().println(i_name + " optional input " + o + " is null.");
            }
        }
        
        // On the market-data path the subclass chooses how many bars to load and reports the
        // count. On the array path every declared input gets the same values, so the count is just
        // the array length.
        if (input == null) {
            inputCount = setIndicatorInputs(instrument, timeframe, ind, shift, getAppliedPrice(appliedPrice));
        } else {
            setIndicatorInputs(ind, input);
            inputCount = input.length;
        }
        
        //calculate
        int outputCount = outputArray == null ? 1 : outputArray.length;
        // One buffer per output, each as long as the input; three outputs over 120 bars gives a 3
        // by 120 array. The buffers are registered before calculate so the indicator writes into
        // them.
        _out = new double[outputCount][inputCount];
        for(int i = 0; i < outputCount; i++) {
            ind.setOutputParameter(i, _out[i]);
        }

        // Calculates over the whole input, from position 0 to the last one.
        int i0 = 0;
        int i1 = inputCount - 1;
        ind.calculate(i0, i1);
        
        //find indicator data for a specific mode
        ret = _out[0];
        // Output 0 is the default and the only output when outputArray is null. Otherwise the loop
        // picks the first position whose mode number equals mode: iBands maps {1,-1,2}, so mode 2
        // reads output 2 and mode 1 reads output 0. A mode that matches nothing keeps output 0.
        if (outputCount > 1) {
            for(int i = 0; i < outputCount; i++) {
                if (mode == outputArray[i]) {
                    ret = _out[i]; break;
                }
            }

            // Mode -1 is what the overloads without a mode pass. With several outputs, the search
            // has already run, and then CommonHelpers.notSupported is called.
            if (mode == -1) {
                CommonHelpers.notSupported();
            }
        }
        
        // shift indexes the chosen output buffer directly and must lie between 0 and its length
        // minus one. Otherwise the controller is told of the error and a JFException is thrown;
        // for example, shift 120 on a 120-value buffer fails.
        if (ret == null || ret.length <= 0 || shift <= -1 || shift >= ret.length) {
            getController().onConnectorError("Error in indicator " + i_name + " calculation - shift=" +shift+ ", output size " + (ret == null ? "null" : ret.length));
            throw new JFException("Error in indicator " + i_name );
        }

        return ret[shift];
    }
    
    /**
     * On the array path the same values feed every declared input, in the shape each input type
     * needs. Input types other than DOUBLE, PRICE and BAR are left unset.
     */
    private void setIndicatorInputs(IIndicator ind, double[] input) {
        int numIn = ind.getIndicatorInfo().getNumberOfInputs();
        for(int i = 0; i < numIn; i++) {
            InputParameterInfo ipi = ind.getInputParameterInfo(i);
            Type ipiType = ipi.getType();

            if (ipiType == Type.DOUBLE) {
                ind.setInputParameter(i, input);
            }
            else if (ipiType == Type.PRICE) {
                double[][] priceInput = getPriceInputArray(input);
                ind.setInputParameter(i, priceInput);
            }
            else if (ipiType == Type.BAR) {
                IBar[] barInput = getBarInputArray(input);
                ind.setInputParameter(i, barInput);
            }
        }
    }
    
    /**
     * Builds the five-row price layout from a single series: rows 0 to 3 all get the same value
     * and row 4 is zero. For example, input {1.5, 1.6} gives four rows of {1.5, 1.6} and a row of
     * zeros.
     */
    private double[][] getPriceInputArray(double[] input) {
        double[][] ret = new double[5][input.length];
        
        for(int i = 0; i < input.length; i++) {
            ret[0][i] = input[i]; //open
            ret[1][i] = input[i]; //close
            ret[2][i] = input[i]; //high
            ret[3][i] = input[i]; //low
            ret[4][i] = 0;
        }
        
        return ret;
    }
    
    /**
     * Wraps each value in its own CustomBar, keeping the array's order and length.
     */
    private IBar[] getBarInputArray(double[] input) {
        IBar[] ret = new IBar[input.length];

        for(int i = 0; i < input.length; i++) {
            ret[i] = new CustomBar(input[i]);
        }
        
        return ret;
    }

    //
    //MQL API
    //
    
    public double iMA(Instrument instrument, int timeframe, int ma_period, int ma_shift, int ma_method, int appliedPrice, int shift) throws JFException {
        // ma_method is converted to the platform's moving-average type and passed by its ordinal
        // as the second optional input.
        return calculateIndicator(instrument, timeframe, "MA", appliedPrice, shift, new Object[] {ma_period, CommonHelpers.convertMaType(ma_method).ordinal()});
    }
    
    public double iAC(Instrument instrument, int timeframe, int shift) throws JFException {
        // A fixed applied-price code of 4 and fixed periods of 5 and 34 are used in place of
        // caller choices.
        return calculateIndicator(instrument, timeframe, "AC", 4, shift, new Object[] {5, 34});
    }
    
    public double iAD(Instrument instrument, int timeframe, int shift) throws JFException {
        // No optional inputs are passed, so the option loop in calculateIndicatorUniversal only
        // works if the indicator declares none.
        return calculateIndicator(instrument, timeframe, "AD", 4, shift, new Object[] {});
    }
    
    public double iADX(Instrument instrument, int timeframe, int ma_period, int appliedPrice, int mode, int shift) throws JFException {
        return calculateIndicator(instrument, timeframe, "ADX", appliedPrice, shift, new Object[] {ma_period});
    }
    
    /*
    mode = 0 (open) gator jaw
          1         gator teeth
          2         gator lips
     */
    public double iAlligator(Instrument instrument, int timeframe, int jaw_period, int jaw_shift, int teeth_period, int teeth_shift, int lips_period, int lips_shift, int ma_method, int appliedPrice, int mode, int shift) throws JFException {
        // Only the three periods are supplied, so the shifts, ma_method and later declared
        // inputs are not set here. Modes 0, 1 and 2 select outputs 0, 1 and 2.
        Object[] optInParams = new Object[] {jaw_period, teeth_period, lips_period};
        int[] out = new int[] {0, 1, 2};
        return calculateIndicator(instrument, timeframe, "ALLIGATOR", appliedPrice, shift, optInParams, null, out, mode);
    }
    
    public double iAO(Instrument instrument, int timeframe, int shift) throws JFException {
        // Fixed 5 and 34 periods, both SMA, rather than caller-supplied values.
        Object[] optInParams = new Object[] {5, IIndicators.MaType.SMA.ordinal(), 34, IIndicators.MaType.SMA.ordinal()};
        return calculateIndicator(instrument, timeframe, "AWESOME", 4, shift, optInParams);
    }
    
    public double iATR(Instrument instrument, int timeframe, int ma_period, int shift) throws JFException {
        // Code -1 becomes MEDIAN_PRICE in getAppliedPrice when the bars are converted for DOUBLE
        // inputs.
        return calculateIndicator(instrument, timeframe, "ATR", -1, shift, new Object[] {ma_period});
    }
    
    /**
     * @param mode MODE_UPPER(1), MODE_LOWER(2)
     */
    public double iBands(Instrument instrument, int timeframe, int bb_period, int bb_dev, int bands_shift, int appliedPrice, int mode, int shift) throws JFException {
        // Both deviation inputs are bb_dev, e.g. bb_dev 2 gives 2.0 for both deviations, and
        // bands_shift is added to shift. Mode 1 selects output 0 and mode 2 selects output 2;
        // output 1 has no mode.
        Object[] optInParams = new Object[] {bb_period, (double) bb_dev, (double) bb_dev, MaType.SMA.ordinal()};
        int[] out = new int[] {1, -1, 2};
        return calculateIndicator(instrument, timeframe, "BBANDS", appliedPrice, shift + bands_shift, optInParams, null, out, mode);
    }
    
    public double iBandsOnArray(double[] array, int total, int bb_period, int bb_dev, int bands_shift, int mode, int shift) throws JFException {
        Object[] optInParams = new Object[] {bb_period, (double) bb_dev, (double) bb_dev, MaType.SMA.ordinal()};
        // Because input is non-null, the on-array path never reads the applied-price code, so -1
        // has no effect here. The option array, the mode mapping and the bands_shift addition
        // match iBands.
        double[] input = formInputArray(array, total);
        int[] out = new int[] {1,-1,2};
        return calculateIndicatorOnArray("BBANDS", -1, shift + bands_shift, optInParams, input, out, mode);
    }
    
    public double iBearsPower(Instrument instrument, int timeframe, int ma_period,  int appliedPrice, int shift) throws JFException {
        return calculateIndicator(instrument, timeframe, "BEARP", appliedPrice, shift, new Object[] {ma_period});
    }
    
    public double iBullsPower(Instrument instrument, int timeframe, int ma_period,  int appliedPrice, int shift) throws JFException {
        return calculateIndicator(instrument, timeframe, "BULLP", appliedPrice, shift, new Object[] {ma_period});
    }
    
    public double iBWMFI(Instrument instrument, int timeframe, int shift) throws JFException {
        // Passes a single optional input fixed at 0.
        Object[] optInParams = new Object[] {0};
        return calculateIndicator(instrument, timeframe, "BWMFI", -1, shift, optInParams);
    }
    
    public double iCCI(Instrument instrument, int timeframe, int ma_period, int appliedPrice, int shift) throws JFException {
        return calculateIndicator(instrument, timeframe, "CCI", appliedPrice, shift, new Object[] {ma_period});
    }
    
    public double iCCIOnArray(double[] array, int total, int ma_period, int shift) throws JFException {
        double[] input = formInputArray(array, total);
        return calculateIndicatorOnArray("CCI", -1, shift, new Object[] {ma_period}, input);
    }
    
    public double iCustom(Instrument instrument, int timeframe, String name, int mode, int shift, Object... data) throws JFException {
        // The varargs data become the optional inputs in declaration order. outputArray is null,
        // so only output 0 is read.
        return calculateIndicator(instrument, timeframe, name, -1, shift, data);
    }
    
    public double iCustom(Instrument instrument, int timeframe, String name) throws JFException {
        // Calls the varargs overload with no data, so it suits only indicators that declare no
        // optional inputs.
        return iCustom(instrument, timeframe, name, 0, 0);
    }
    
    public double iCustom(Instrument instrument, int timeframe, String name, Object[] opt, int mode, int shift) throws JFException {
        // Passing the array as the varargs argument forwards it as the optional inputs.
        return iCustom(instrument, timeframe, name, mode, shift, opt);
    }
    
    /**
     * iCustom with one parameter that differs from indicator's default 
     */
    public double iCustom(Instrument instrument, int timeframe, String name, String param1, int mode, int shift) throws JFException {
        // Sizes the option array to the indicator's optional-input count, with a minimum of 1, and
        // fills only position 0. With three optional inputs the array is {param1, null, null}, and
        // the two nulls are reported and skipped in calculateIndicatorUniversal.
        int optCount = getIndicatorByName(name).getIndicatorInfo().getNumberOfOptionalInputs();
        Object[] opt = new Object[Math.max(1, optCount)];
        opt[0] = param1;
        return iCustom(instrument, timeframe, name, mode, shift, opt);
    }

    public double iDeMarker(Instrument instrument, int timeframe, int ma_period, int shift) throws JFException {
        return calculateIndicator(instrument, timeframe, "DEMA", 4, shift, new Object[] {ma_period});
    }

    public double iEnvelopes(Instrument instrument, int timeframe, int ma_period, int ma_method, int ma_shift, int appliedPrice, double deviation, int mode, int shift) throws JFException {
        return calculateIndicator(instrument, timeframe, "MAEnvelope", appliedPrice, shift, new Object[] {ma_period, deviation});
    }
    
    public double iEnvelopesOnArray(double[] array, int total, int ma_period, int ma_method, int ma_shift, double deviation, int mode, int shift) throws JFException {
        double[] input = formInputArray(array, total);
        return calculateIndicatorOnArray("MAEnvelope", -1, shift, new Object[] {ma_period, deviation}, input);
    }
    
    public double iForce(Instrument instrument, int timeframe, int ma_period, int ma_method, int appliedPrice, int shift) throws JFException {
        return calculateIndicator(instrument, timeframe, "FORCEI", appliedPrice, shift, new Object[] {ma_period});
    }
    
    /**
     * @param mode MODE_UPPER=1, MODE_LOWER=2
     */
    public double iFractals(Instrument instrument, int timeframe, int mode, int shift) throws JFException {
        // A single optional input is fixed at 0. Mode 1 reads output 0 and mode 2 reads output 1.
        return calculateIndicator(instrument, timeframe, "FRACTAL", -1, shift, new Object[] {0}, null, new int[]{1,2}, mode);
    }
    
    public double iGator(Instrument instrument, int timeframe, int jaw_period, int jaw_shift, int teeth_period, int teeth_shift, int lips_period, int lips_shift, int ma_method, int appliedPrice, int mode, int shift) throws JFException {
        Object[] optInParams = new Object[] {jaw_period, teeth_period, lips_period};
        // The applied-price code is fixed at 4. Mode 1 reads output 0 and mode 2 reads output 1,
        // and output 2 carries -1, which only mode -1 can match before notSupported is called.
        return calculateIndicator(instrument, timeframe, "GATOR", 4, shift, optInParams, null, new int[]{1,2,-1}, mode);
    }
    
    public double iIchimoku(Instrument instrument, int timeframe, int tenkan_sen, int kijun_sen, int senkou_span_b, int mode, int shift) throws JFException {
        Object[] optInParams = new Object[] {tenkan_sen, kijun_sen, senkou_span_b}; 
        // The applied-price code is fixed at 1. With the mapping {1,2,5,3,4}, modes 1 and 2 read
        // outputs 0 and 1, mode 3 reads output 3, mode 4 reads output 4 and mode 5 reads output 2.
        return calculateIndicator(instrument, timeframe, "ICHIMOKU", 1, shift, optInParams, null, new int[] {1, 2, 5, 3, 4}, mode);
    }
    
    /*
    mode
    0(MODE_MAIN)            MACD
    1(MODE_SIGNAL)          Signal
    */
    public double iMACD(Instrument instrument, int timeframe, int fast_ema_period, int slow_ema_period, int signal_period, int appliedPrice, int mode, int shift) throws JFException {
        Object[] optInParams = new Object[] {fast_ema_period, slow_ema_period, signal_period};
        // Mode 0 reads output 0 and mode 1 reads output 1; output 2 is mapped to -1 and has no MQL
        // mode.
        int[] out = new int[] {0, 1, -1};
        return calculateIndicator(instrument, timeframe, "MACD", appliedPrice, shift, optInParams, null, out, mode); 
    }
    
    public double iMAOnArray(double[] array, int total, int ma_period, int ma_shift, int ma_method, int shift) throws JFException {
        Object[] optInParams = new Object[] {ma_period, CommonHelpers.convertMaType(ma_method).ordinal()};
        double[] input = formInputArray(array, total);
        return calculateIndicatorOnArray("MA", -1, shift, optInParams, input);
    }
    
    public double iMFI(Instrument instrument, int timeframe, int ma_period, int shift) throws JFException {
        return calculateIndicator(instrument, timeframe, "MFI", -1, shift, new Object[] {ma_period});
    }
    
    public double iMomentum(Instrument instrument, int timeframe, int ma_period, int appliedPrice, int shift) throws JFException {
        return calculateIndicator(instrument, timeframe, "MOM", appliedPrice, shift, new Object[] {ma_period});
    }
    
    public double iMomentumOnArray(double[] array, int total, int ma_period, int shift) throws JFException {
        double[] input = formInputArray(array, total);
        return calculateIndicatorOnArray("MOM", -1, shift, new Object[] {ma_period}, input);
    }
    
    public double iOBV(Instrument instrument, int timeframe, int appliedPrice, int shift) throws JFException {
        // The converted AppliedPrice enum itself is passed as the optional input, while the same
        // code also picks the price series for any DOUBLE inputs.
        return calculateIndicator(instrument, timeframe, "OBV", appliedPrice, shift, new Object[] {CommonHelpers.convertAppliedPrice(appliedPrice)});
    }
    
    public double iOsMA(Instrument instrument, int timeframe, int fast_ema_period, int slow_ema_period, int signal_period, int appliedPrice, int shift) throws JFException {
        return calculateIndicator(instrument, timeframe, "OsMA", appliedPrice, shift, new Object[] {fast_ema_period, slow_ema_period, signal_period});
    }
    
    public double iRSI(Instrument instrument, int timeframe, int ma_period, int appliedPrice, int shift) throws JFException {
        return calculateIndicator(instrument, timeframe, "RSI", appliedPrice, shift, new Object[] {ma_period});
    }
    
    public double iRSIOnArray(double[] array, int total, int ma_period, int shift) throws JFException {
        double[] input = formInputArray(array, total);
        return calculateIndicatorOnArray("RSI", -1, shift, new Object[] {ma_period}, input);
    }
   
    public double iRVI(Instrument instrument, int timeframe, int ma_period, int mode, int shift) throws JFException {
        return calculateIndicator(instrument, timeframe, "RVI", -1, shift, new Object[] {ma_period});
    }
    
    public double iStdDev(Instrument instrument, int timeframe, int ma_period, int ma_shift, int ma_method, int appliedPrice, int shift) throws JFException {
        // The second optional input is fixed at 1, here and in the on-array form.
        return calculateIndicator(instrument, timeframe, "STDDEV", appliedPrice, shift, new Object[] {ma_period, 1});
    }
    
    public double iStdDevOnArray(double[] array, int total, int ma_period, int ma_shift, int ma_method, int shift) throws JFException {
        double[] input = formInputArray(array, total);
        return calculateIndicatorOnArray("STDDEV", -1, shift, new Object[] {ma_period, 1}, input);
    }
    
    public double iStochastic(Instrument instrument, int timeframe, int kperiod, int dperiod, int slowing, int method, int price_field, int mode, int shift) throws JFException { 
        
        // Reads the range that STOCHRSI declares for its optional input 0 and fits slowing into it
        // before it becomes the first option. The description must be an IntegerRangeDescription,
        // or the cast throws ClassCastException.
        OptInputParameterInfo ii = getIndicatorByName("STOCHRSI").getOptInputParameterInfo(0);
        int ret = RangeHelper.getRangeAdjustedValue((IntegerRangeDescription)ii.getDescription(), slowing);
        Object[] optInParams = new Object[] {ret, kperiod, dperiod, CommonHelpers.convertMaType(method).ordinal()};
        // price_field serves as the applied-price code. Mode 0 reads output 0 and mode 1 reads
        // output 1.
        return calculateIndicator(instrument, timeframe, "STOCHRSI", price_field, shift, optInParams, null, new int[] {0, 1}, mode);
    }
    
    public double iWPR(Instrument instrument, int timeframe, int ma_period, int shift) throws JFException {
        return calculateIndicator(instrument, timeframe, "WILLR", -1, shift, new Object[] {ma_period});
    }
    
    public double iSAR(Instrument instrument, int timeframe, double step, double maximum, int shift) throws JFException {
        // step and maximum are passed through as double optional inputs.
        return calculateIndicator(instrument, timeframe, "SAR", -1, shift, new Object[] {step, maximum});
    }
    
    
}
