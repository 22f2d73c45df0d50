/*
 * Gives MQL5-style indicator calls access to the platform's indicator engine. Each i* method turns
 * MQL5 arguments into an engine indicator name, an applied-price value, optional inputs and
 * sometimes an output order, and registers them with indicatorProviderMql5, which returns an
 * integer handle. IndicatorCreate reads an MqlParam array and dispatches on a type code to those
 * same methods. CopyBuffer takes a handle from one of them, looks up its stored call wrapper,
 * computes values through calculateIndicatorMql5, and writes them into the caller's double array,
 * resizing it when needed and reversing the values for series arrays.
 */
package com.dalralix.connector.library.modules.technical.indicators;

import com.dalralix.api.IIndicators;
import com.dalralix.api.Instrument;
import com.dalralix.api.JFException;
import com.dalralix.api.Period;
import com.dalralix.api.indicators.IIndicator;
import com.dalralix.connector.engine.controller.ConnectorController;
import com.dalralix.connector.log.Logger;
import com.dalralix.connector.log.LoggerFactory;
import com.dalralix.converter.helpers.ref.ReferenceArray;
import com.dalralix.converter.lib.helpers.CommonHelpers;
import com.dalralix.converter.lib.interfaces.mql5.IMql5TechnicalIndicators;
import com.dalralix.converter.lib.objects.IndicatorCallWrapper;
import com.dalralix.converter.lib.objects.MqlParam;

import java.util.Arrays;

import org.apache.commons.lang3.ArrayUtils;

public class Mql5TechnicalIndicators extends AbstractTechnicalIndicators implements IMql5TechnicalIndicators {
    private final static Logger LOGGER = LoggerFactory.getLogger(Mql5TechnicalIndicators.class);
    
    public Mql5TechnicalIndicators(ConnectorController controller) {
        super(controller);
    }
    
    /**
     * Registers a custom indicator by name with the given inputs. The stored wrapper is what
     * CopyBuffer later reads to pick its custom branch, where the trailing applied price is
     * separated from these inputs.
     */
    @Override
    public int iCustom(Instrument symbol, Period period, String name, Object... params) throws JFException {
        return indicatorProviderMql5.getCustomIndicatorHandle(symbol, period, name, 0, params, null, 0, 0);
    }
    
    @Override
    public int CopyBuffer(int indicator_handle, int mode, int start_pos, int count, ReferenceArray buffer) throws JFException {
        // Bad arguments yield -1 instead of an exception: negative handle, mode or start, a count
        // below 1, or a reference that holds no double[].
        if (indicator_handle < 0 || mode < 0 || start_pos < 0 || count < 1 || buffer == null || buffer.get() == null || !buffer.get().getClass().equals(double[].class)) {
            return -1;
        }
        double[] oldArray = (double[])buffer.get();
        IndicatorCallWrapper wrapper = indicatorProviderMql5.getWrapper(indicator_handle);
        // The engine indicator is resolved by the name stored in the handle's wrapper. If none is
        // found, the method logs a warning and returns -1.
        IIndicator indicator = indicatorProviderMql5.getIndicator(wrapper.indicatorName);
        if (indicator == null) {
            LOGGER.warn("Unable to find indicator! Indicator name: " + wrapper.indicatorName);
            return -1;
        }
        // Available bars are counted for the controller's own period, not for the period stored in
        // the handle.
        int availableInputs = getDataManager().getAvailableInputCount(getController().getPeriod());
        int numberOfOutputs = indicator.getIndicatorInfo().getNumberOfOutputs();
        // The series check uses the collection's contains method, which for arrays compares
        // references. Only the exact array object that was registered is treated as a series.
        boolean isSeries = getController().getSeriesArrays().contains(oldArray);
        // Only an indicator controller has output buffers, so outside one every array takes the
        // plain-array path below.
        boolean isBuffer = isIndicatorController() && getOutputManager().isIndicatorBuffer(oldArray);
        // Clamps the request to the bars that exist. Example: count 500 with 300 bars available
        // becomes 300.
        count = Math.min(count, availableInputs);
        // countTotal is how far back from the newest bar the computation must reach. Example:
        // start 10, count 100, shift 0 and 300 bars give 110. With start 250 and count 100 it is
        // capped at 300.
        int countTotal = Math.min(start_pos + count + wrapper.shift, availableInputs);
        // A buffer accepts a partial copy, so countToCopy is cut to what fits after start_pos.
        // Example: start 250, count 100 and 300 bars give 50. A plain array always asks for the
        // full count.
        int countToCopy = isBuffer ? Math.min(count, availableInputs - start_pos) : count;
        // A plain array needs the whole range start_pos + count to fit in the available bars,
        // while a buffer only needs start_pos in range. Either way, mode must be a valid output
        // index.
        if (start_pos <= availableInputs && mode < numberOfOutputs && (isBuffer || count + start_pos <= availableInputs)) {
            // Every output is requested with the buffer number the handle gives it (its output index
            // when it gives none), and the buffer asked for is selected later by
            // calculateIndicatorMql5.
            int[] modes = new int[numberOfOutputs];
            for (int i = 0; i < modes.length; i++) {
                modes[i] = wrapper.outputModes == null ? i : wrapper.outputModes[i];
            }
            double[] result;
            // Custom handles carry the caller's raw inputs. These must be split into the
            // indicator's own inputs, an applied price and the inputs the connector appends.
            if (wrapper.isCustom) {
                Object[] indicatorOptInputs = wrapper.optInputParams;
                Object[] connectorOptInputs = getController().getMqlOptInputsForICustom();
                int appliedPrice = 0;
                // The indicator's own input count is its declared optional-input total minus the
                // connector's trailing inputs. Example: 5 declared and 2 from the connector leave
                // 3 of its own.
                int indicatorOptInputsSize = indicator.getIndicatorInfo().getNumberOfOptionalInputs() - 
                    connectorOptInputs.length;
                // Any value past the indicator's own inputs is read as the applied price, and the
                // extras are dropped. Example: 4 values against 3 own inputs give index 3 as the
                // price.
                if (indicatorOptInputs.length > indicatorOptInputsSize) {
                    try {
                        // A non-Integer value here throws ClassCastException. The catch prints it
                        // and falls back to applied price 0.
                        appliedPrice = (int)indicatorOptInputs[indicatorOptInputsSize];
                    } catch (ClassCastException e) {
                        e.printStackTrace();
                        appliedPrice = 0;
                    }
                    indicatorOptInputs = ArrayUtils.subarray(indicatorOptInputs, 0, indicatorOptInputsSize);
                }
                // Pads the indicator's own inputs with nulls up to their expected count and
                // appends the connector inputs last. The order must match the indicator's declared
                // parameter positions.
                Object[] allOptInputs = ArrayUtils.addAll(Arrays.copyOf(indicatorOptInputs, Math.max(indicatorOptInputs.length, indicatorOptInputsSize)), connectorOptInputs);
                // Fills each padded slot with the default the indicator declares for that
                // position. Example: 1 given with size 3 fills indices 1 and 2 with defaults.
                for (int i = indicatorOptInputs.length; i < allOptInputs.length - connectorOptInputs.length; i++) {
                    Object defaultValue = indicator.getOptInputParameterInfo(i).getDescription().getOptInputDefaultValue();
                    allOptInputs[i] = defaultValue;
                }
                // Custom indicators are always computed over at least 1000 bars, and only a slice
                // of the result is kept.
                int countRequested = Math.max(countTotal, 1000);
                double[] temp = calculateIndicatorMql5(wrapper.symbol, wrapper.period, wrapper.indicatorName, appliedPrice, 
                    countRequested, allOptInputs, null, modes, mode, true);
                // Slices from the tail of the computed array. Example: 1000 requested, countTotal
                // 110 and countToCopy 100 give indices 890 to 990, leaving out the last 10 values.
                int start = countRequested - countTotal;
                int end = start + countToCopy;
                result = ArrayUtils.subarray(temp, start, end);
            } else {
                // Built-in handles are computed over exactly countTotal bars, and the first
                // countToCopy values are kept. Example: 110 computed and 100 kept leave out the
                // last 10.
                double[] temp = calculateIndicatorMql5(wrapper.symbol, wrapper.period, wrapper.indicatorName, wrapper.applied_price, countTotal, wrapper.optInputParams, null, modes, mode, true);
                result = ArrayUtils.subarray(temp, 0, countToCopy);
            }
            // ArrayUtils.subarray returns null only when given null, so this catches a calculation
            // that produced no array.
            if (result == null) {
                return -1;
            }
            if (isSeries) {
                // Reverses the values so their order matches the reversed indexing of a series
                // array.
                ArrayUtils.reverse(result);
            }            
            // The caller's array is reused unless its length is wrong, in which case a resized
            // copy replaces it.
            double[] newArray = oldArray;
            if (isBuffer) {
                // Indicator buffers are kept at one slot per available bar.
                if (newArray.length != availableInputs) {
                    newArray = (double[])com.dalralix.connector.library.modules.array.ArrayUtils.resizeArray(oldArray, availableInputs);
                    if (newArray == null) {
                        return -1;
                    }
                }
                if (isSeries) {
                    // A series buffer receives the values from index start_pos + shift onward,
                    // clipped so the copy never runs past the array's end.
                    System.arraycopy(result, 0, newArray, start_pos + wrapper.shift, Math.min(countToCopy, newArray.length - start_pos - wrapper.shift));
                } else {
                    // A non-series buffer receives the values at offset length - countTotal.
                    // Example: length 300 and countTotal 110 put 100 values at indices 190 to 289.
                    System.arraycopy(result, 0, newArray, newArray.length - countTotal, countToCopy);
                }
            } else {
                // A plain array is resized to exactly the number of values copied.
                if (newArray.length != countToCopy) {
                    newArray = (double[])com.dalralix.connector.library.modules.array.ArrayUtils.resizeArray(oldArray, countToCopy);
                    if (newArray == null) {
                        return -1;
                    }
                }
                System.arraycopy(result, 0, newArray, 0, countToCopy);
            }
            // Tells the controller that oldArray is replaced by newArray, which may be a different
            // object after resizing.
            getController().updateSeries(oldArray, newArray);
            // Stores the possibly new array back in the reference, so the caller sees the resized
            // result.
            buffer.set(newArray);
        } else {
            return -1;
        }
        // Returns the number of values written, which can be less than the count requested.
        return countToCopy;
    }

    /**
     * Each case forwards the MqlParam values, in order, to the matching i* method. Cases whose
     * method is not supported throw RuntimeException from that method.
     */
    @Override
    public int IndicatorCreate(Instrument symbol, Period period, int type, int num_params, ReferenceArray params) throws JFException {
        // The reference must hold an MqlParam[]. Its length must equal num_params or a JFException
        // is thrown.
        MqlParam[] mqlParams = (MqlParam[])params.get();
        if (num_params != mqlParams.length) {
            throw new JFException("Wrong parameter count");
        }
        // A type code with no case leaves the handle at -1, which is returned.
        int handle = -1;
        // type is the MQL5 indicator type code
        switch (type) {
            case 5:
                handle = this.iAC(symbol, period);
                break;
            case 6:
                // getParam returns null for an unlisted type code, and unboxing that null into an
                // int parameter throws NullPointerException. A value of another type fails the
                // cast.
                handle = this.iAD(symbol, period, (Integer)getParam(params, 0));
                break;
            case 7:
                handle = this.iAlligator(
                    symbol, period,
                    (Integer)getParam(params, 0),
                    (Integer)getParam(params, 1),
                    (Integer)getParam(params, 2),
                    (Integer)getParam(params, 3),
                    (Integer)getParam(params, 4),
                    (Integer)getParam(params, 5),
                    (Integer)getParam(params, 6),
                    (Integer)getParam(params, 7)
                );
                break;
            case 8:
                handle = this.iADX(symbol, period, (Integer)getParam(params, 0));
                break;
            case 9:
                handle = this.iADXWilder(symbol, period, (Integer)getParam(params, 0));
                break;
            case 10:
                handle = this.iATR(symbol, period, (Integer)getParam(params, 0));
                break;
            case 11:
                handle = this.iAO(symbol, period);
                break;
            case 12:
                handle = this.iBearsPower(symbol, period, (Integer)getParam(params, 0));
                break;
            case 13:
                handle = this.iBands(
                     symbol, period,
                     (Integer)getParam(params, 0),
                     (Integer)getParam(params, 1),
                     ((Number)getParam(params, 2)).doubleValue(),
                     (Integer)getParam(params, 3)
                );
                break;
            case 14:
                handle = this.iBullsPower(symbol, period, (Integer)getParam(params, 0));
                break;
            case 15:
                handle = this.iCCI(symbol, period, (Integer)getParam(params, 0), (Integer)getParam(params, 1));
                break;
            case 16:
                handle = this.iDeMarker(symbol, period, (Integer)getParam(params, 0));
                break;
            case 17:
                handle = this.iEnvelopes(symbol, period, (Integer)getParam(params, 0), (Integer)getParam(params, 1), (Integer)getParam(params, 2), (Integer)getParam(params, 3), ((Number)getParam(params, 4)).doubleValue());
                break;
            case 18:
                handle = this.iForce(symbol, period, (Integer)getParam(params, 0), (Integer)getParam(params, 1), (Integer)getParam(params, 2));
                break;
            case 19:
                handle = this.iFractals(symbol, period);
                break;
            case 20:
                handle = this.iGator(
                    symbol, period,
                    (Integer)getParam(params, 0),
                    (Integer)getParam(params, 1),
                    (Integer)getParam(params, 2),
                    (Integer)getParam(params, 3),
                    (Integer)getParam(params, 4),
                    (Integer)getParam(params, 5),
                    (Integer)getParam(params, 6),
                    (Integer)getParam(params, 7)
                );
                break;
            case 21:
                handle = this.iIchimoku(symbol, period, (Integer)getParam(params, 0), (Integer)getParam(params, 1), (Integer)getParam(params, 2));
                break;
            case 22:
                handle = this.iBWMFI(symbol, period, (Integer)getParam(params, 0));
                break;
            case 23:
                handle = this.iMACD(
                    symbol, period,
                    (Integer)getParam(params, 0),
                    (Integer)getParam(params, 1),
                    (Integer)getParam(params, 2),
                    (Integer)getParam(params, 3)
                );
                break;
            case 24:
                handle = this.iMomentum(symbol, period, (Integer)getParam(params, 0), (Integer)getParam(params, 1));
                break;
            case 25:
                // Code 25 throws here directly and never reaches the iMFI method below.
                throw new JFException("Indicator MFI is not supported");
            case 26:
                handle = this.iMA(
                    symbol, period,
                    (Integer)getParam(params, 0),
                    (Integer)getParam(params, 1),
                    (Integer)getParam(params, 2),
                    (Integer)getParam(params, 3)
                );
                break;
            case 27:
                handle = this.iOsMA(
                    symbol, period,
                    (Integer)getParam(params, 0),
                    (Integer)getParam(params, 1),
                    (Integer)getParam(params, 2),
                    (Integer)getParam(params, 3)
                );
                break;
            case 28:
                handle = this.iOBV(symbol, period, (Integer)getParam(params, 0));
                break;
            case 29:
                // These casts need type-13 parameters, since getParam boxes only double_value as a
                // Double.
                handle = this.iSAR(symbol, period, (Double)getParam(params, 0), (Double)getParam(params, 1));
                break;
            case 30:
                handle = this.iRSI(symbol, period, (Integer)getParam(params, 0), (Integer)getParam(params, 1));
                break;
            case 31:
                handle = this.iRVI(symbol, period, (Integer)getParam(params, 0));
                break;
            case 32:
                handle = this.iStdDev(
                   symbol, period,
                   (Integer)getParam(params, 0),
                   (Integer)getParam(params, 1),
                   (Integer)getParam(params, 2),
                   (Integer)getParam(params, 3)
                );
                break;
            case 33:
                handle = this.iStochastic(
                   symbol, period,
                   (Integer)getParam(params, 0),
                   (Integer)getParam(params, 1),
                   (Integer)getParam(params, 2),
                   (Integer)getParam(params, 3),
                   (Integer)getParam(params, 4)
                );
                break;
            case 34:
                handle = this.iVolumes(symbol, period, (Integer)getParam(params, 0));
                break;
            case 35:
                handle = this.iWPR(symbol, period, (Integer)getParam(params, 0));
                break;
            case 36:
                handle = this.iDEMA(symbol, period, (Integer)getParam(params, 0), (Integer)getParam(params, 1), (Integer)getParam(params, 2));
                break;
            case 37:
                handle = this.iTEMA(symbol, period, (Integer)getParam(params, 0), (Integer)getParam(params, 1), (Integer)getParam(params, 2));
                break;
            case 38:
                handle = this.iTriX(symbol, period, (Integer)getParam(params, 0), (Integer)getParam(params, 1));
                break;
            case 39:
                handle = this.iFrAMA(symbol, period, (Integer)getParam(params, 0), (Integer)getParam(params, 1), (Integer)getParam(params, 2));
                break;
            case 40:
                handle = this.iAMA(symbol, period, (Integer)getParam(params, 0), (Integer)getParam(params, 1), (Integer)getParam(params, 2), (Integer)getParam(params, 3), (Integer)getParam(params, 4));
                break;
            case 41:
                handle = this.iChaikin(symbol, period, (Integer)getParam(params, 0), (Integer)getParam(params, 1), (Integer)getParam(params, 2), (Integer)getParam(params, 3));
                break;
            case 42:
                handle = this.iVIDyA(symbol, period, (Integer)getParam(params, 0), (Integer)getParam(params, 1), (Integer)getParam(params, 2), (Integer)getParam(params, 3));
                break;
            case 43:
                // first parameter is the custom indicator name, the rest are its inputs
                Object[] custParams = new Object[mqlParams.length - 1];
                for (int i = 0; i < custParams.length; i++) {
                    custParams[i] = getParam(params, i + 1);
                }
                // The first parameter must be a string type (code 14), or the String cast fails.
                handle = this.iCustom(symbol, period, (String)getParam(params, 0), custParams);
                break;
        }
        return handle;
    }

    /**
     * Only logs a warning. The parameters array is left untouched, and 0 is returned.
     */
    @Override
    public int IndicatorParameters(int indicator_handle, int indicator_type, MqlParam[] parameters) {
        LOGGER.warn("IndicatorParameters not implemented yet.");
        return 0;
    }

    /**
     * Returns true and does nothing else.
     */
    @Override
    public boolean IndicatorRelease(int indicator_handle) {
        return true;
    }

    /**
     * Passes straight through to the provider's wrapper lookup, the same one CopyBuffer uses.
     */
    @Override
    public IndicatorCallWrapper getWrapper(int ticket) {
        return indicatorProviderMql5.getWrapper(ticket);
    }

    /**
     * The applied price is fixed at 4, and the optional inputs are fixed at {5, 34}.
     */
    @Override
    public int iAC(Instrument symbol, Period period) throws JFException {
        return indicatorProviderMql5.getIndicatorHandle(
           symbol, period, "AC", 4,
           new Object[] {5, 34}
        );
    }

    /**
     * appliedVolume is ignored. The indicator is registered with a fixed applied price and no
     * optional inputs.
     */
    @Override
    public int iAD(Instrument symbol, Period period, int appliedVolume) throws JFException {
        return indicatorProviderMql5.getIndicatorHandle(
            symbol, period, "AD", 4,
            new Object[]{}
        );
    }

    /**
     * Uses the engine's DMI indicator and requests its first three outputs in their natural order.
     */
    @Override
    public int iADX(Instrument symbol, Period period, int adxPeriod) throws JFException {
        return indicatorProviderMql5.getIndicatorHandle(
            symbol, period, "DMI", 4,
            new Object[]{adxPeriod},
            new int[]{0, 1, 2}, 0, 0
        );
    }

    /**
     * Throws unconditionally, so IndicatorCreate code 9 also fails.
     */
    @Override
    public int iADXWilder(Instrument symbol, Period period, int adxPeriod) throws JFException {
        throw new RuntimeException("iADXWilder is not supported");
    }

    /**
     * Only the three periods are passed on. The shifts and ma_method are ignored.
     */
    @Override
    public int iAlligator(Instrument symbol, Period period, int jaw_period, int jaw_shift, int teeth_period, int teeth_shift, int lips_period, int lips_shift, int ma_method, int applied_price) throws JFException {
        return indicatorProviderMql5.getIndicatorHandle(symbol, period, "ALLIGATOR", applied_price, new Object[]{jaw_period, teeth_period, lips_period});
    }

    /**
     * ama_shift is not passed on, so it has no effect on the result.
     */
    @Override
    public int iAMA(Instrument symbol, Period period, int ama_period, int fast_ma_period, int slow_ma_period, int ama_shift, int applied_price) throws JFException {
        return indicatorProviderMql5.getIndicatorHandle(symbol, period, "KAMA", applied_price, new Object[]{ama_period, fast_ma_period, slow_ma_period});
    }

    @Override
    public int iAO(Instrument symbol, Period period) throws JFException {
        throw new RuntimeException("iAO is not supported");
    }
    
    /**
     * Passes applied price 0 whatever the instrument.
     */
    @Override
    public int iATR(Instrument symbol, Period period, int timePeriod) throws JFException {
        return indicatorProviderMql5.getIndicatorHandle(symbol, period, "ATR", 0, new Object[]{timePeriod});
    }

    @Override
    public int iBearsPower(Instrument symbol, Period period, int ma_period) throws JFException {
        return indicatorProviderMql5.getIndicatorHandle(symbol, period, "BEARP", 4, new Object[]{ma_period});
    }

    @Override
    public int iBands(Instrument symbol, Period period, int timePeriod, int bands_shift, double deviation, int applied_price) throws JFException {
        // Deviation is passed as the upper and the lower factor, with SMA as the average type;
        // bands_shift is not used. The output order {1, 0, 2} remaps the three outputs.
        return indicatorProviderMql5.getIndicatorHandle(symbol, period, "BBANDS", applied_price, new Object[]{timePeriod, deviation, deviation, IIndicators.MaType.SMA.ordinal()}, new int[]{1, 0, 2}, 0, 0);
    }

    @Override
    public int iBullsPower(Instrument symbol, Period period, int ma_period) throws JFException {
        return indicatorProviderMql5.getIndicatorHandle(symbol, period, "BULLP", 4, new Object[]{ma_period});
    }

    @Override
    public int iCCI(Instrument symbol, Period period, int timePeriod, int applied_price) throws JFException {
        return indicatorProviderMql5.getIndicatorHandle(symbol, period, "CCI", applied_price, new Object[]{timePeriod});
    }
    
    @Override
    public int iChaikin(Instrument symbol, Period period, int fast_ma_period, int slow_ma_period, int ma_method, int applied_volume) throws JFException {
        throw new RuntimeException("iChaikin is not supported");
    }
    
    @Override
    public int iDEMA(Instrument symbol, Period period, int maPeriod, int maShift, int appliedPrice) throws JFException {
        return indicatorProviderMql5.getIndicatorHandle(symbol, period, "DEMA", appliedPrice, new Object[]{maPeriod});
    }

    @Override
    public int iDeMarker(Instrument symbol, Period period, int maPeriod) throws JFException {
        return indicatorProviderMql5.getIndicatorHandle(symbol, period, "TD_I", 4, new Object[]{maPeriod});
    }

    /**
     * ma_shift and ma_method are ignored. Only the period and the deviation reach the engine.
     */
    @Override
    public int iEnvelopes(Instrument symbol, Period period, int ma_period, int ma_shift, int ma_method, int applied_price, double deviation) throws JFException {        
        return indicatorProviderMql5.getIndicatorHandle(symbol, period, "MAEnvelope", applied_price, new Object[]{ma_period, deviation});
    }

    /**
     * ma_method is converted through CommonHelpers.getMaType, and the engine receives that type's
     * ordinal as its second optional input.
     */
    @Override
    public int iForce(Instrument symbol, Period period, int timePeriod, int ma_method, int applied_price) throws JFException {
        return indicatorProviderMql5.getIndicatorHandle(symbol, period, "FORCEI", applied_price, new Object[]{timePeriod, CommonHelpers.getMaType(ma_method).ordinal()});
    }

    /**
     * The applied price is fixed at -1, with a single fixed optional input of 3.
     */
    @Override
    public int iFractals(Instrument symbol, Period period) throws JFException {
        return indicatorProviderMql5.getIndicatorHandle(symbol, period, "FRACTAL", -1, new Object[]{3});
    }
    
    @Override
    public int iFrAMA(Instrument symbol, Period period, int ma_period, int ma_shift, int applied_price) throws JFException {
        throw new RuntimeException("iFrAMA is not supported");
    }

    /**
     * Receives the same period inputs as iAlligator, but the applied price is fixed at 4 instead
     * of taken from the caller.
     */
    @Override
    public int iGator(Instrument symbol, Period period, int jaw_period, int jaw_shift, int teeth_period, int teeth_shift, int lips_period, int lips_shift, int ma_method, int applied_price) throws JFException {
        return indicatorProviderMql5.getIndicatorHandle(symbol, period, "GATOR", 4, new Object[]{jaw_period, teeth_period, lips_period});
    }

    /**
     * The applied price is fixed at 1, and the three spans are passed in their given order.
     */
    @Override
    public int iIchimoku(Instrument symbol, Period period, int tenkan_sen, int kijun_sen, int senkou_span_b) throws JFException {
        return indicatorProviderMql5.getIndicatorHandle(symbol, period, "ICHIMOKU", 1, new Object[]{tenkan_sen, kijun_sen, senkou_span_b});
    }

    @Override
    public int iBWMFI(Instrument symbol, Period period, int applied_price) throws JFException {
        throw new RuntimeException("iBWMFI is not supported");
    }
    
    @Override
    public int iMomentum(Instrument symbol, Period period, int timePeriod, int applied_price) throws JFException {
        return indicatorProviderMql5.getIndicatorHandle(symbol, period, "MOM", applied_price, new Object[]{timePeriod});
    }
    
    /**
     * Reachable only by a direct call, because IndicatorCreate code 25 throws before getting here.
     */
    @Override
    public int iMFI(Instrument symbol, Period period, int ma_period, int applied_volume) throws JFException {
        return indicatorProviderMql5.getIndicatorHandle(symbol, period, "MFI", 4, new Object[]{ma_period});
    }

    /**
     * ma_shift goes in the final argument, where the other built-in registrations here pass 0.
     * Only output 0 is requested.
     */
    @Override
    public int iMA(Instrument symbol, Period period, int ma_period, int ma_shift, int ma_method, int applied_price) throws JFException {
        return indicatorProviderMql5.getIndicatorHandle(symbol, period, "MA", applied_price, new Object[]{ma_period, CommonHelpers.getMaType(ma_method).ordinal()}, new int[]{0}, 0, ma_shift);
    }

    @Override
    public int iOsMA(Instrument symbol, Period period, int fast_ema_period, int slow_ema_period, int signal_period, int applied_price) throws JFException {
        return indicatorProviderMql5.getIndicatorHandle(symbol, period, "OsMA", applied_price, new Object[]{fast_ema_period, slow_ema_period, signal_period});
    }

    @Override
    public int iMACD(Instrument symbol, Period period, int fast_ema_period, int slow_ema_period, int signal_period, int applied_price) throws JFException {
        // Requests outputs in the order {0, 1, -1}. In CopyBuffer each output is asked for with
        // the number listed here.
        return indicatorProviderMql5.getIndicatorHandle(symbol, period, "MACD", applied_price, new Object[]{fast_ema_period, slow_ema_period, signal_period}, new int[]{0, 1, -1}, 0, 0);
    }

    @Override
    public int iOBV(Instrument symbol, Period period, int applied_volumes) throws JFException {
        return indicatorProviderMql5.getIndicatorHandle(symbol, period, "OBV", 4, new Object[]{});
    }

    /**
     * The applied price is fixed at -1. Step and maximum are passed as the two optional inputs.
     */
    @Override
    public int iSAR(Instrument symbol, Period period, double step, double maximum) throws JFException {
        return indicatorProviderMql5.getIndicatorHandle(symbol, period, "SAR", -1, new Object[]{step, maximum});
    }

    @Override
    public int iRSI(Instrument symbol, Period period, int timePeriod, int applied_price) throws JFException {
        return indicatorProviderMql5.getIndicatorHandle(symbol, period, "RSI", applied_price, new Object[]{timePeriod});
    }

    @Override
    public int iRVI(Instrument symbol, Period period, int timePeriod) throws JFException {
        return indicatorProviderMql5.getIndicatorHandle(symbol, period, "RVI", -1, new Object[]{timePeriod});
    }

    /**
     * The second optional input is fixed at 1. ma_shift and ma_method are ignored.
     */
    @Override
    public int iStdDev(Instrument symbol, Period period, int ma_period, int ma_shift, int ma_method, int applied_price) throws JFException {
        return indicatorProviderMql5.getIndicatorHandle(symbol, period, "STDDEV", applied_price, new Object[]{ma_period, 1});
    }

    /**
     * The inputs are reordered to kPeriod, slowing, MA type, dPeriod, MA type. The same converted
     * ma method is used for both averages.
     */
    @Override
    public int iStochastic(Instrument symbol, Period period, int kPeriod, int dPeriod, int slowing, int method, int price_field) throws JFException {
        return indicatorProviderMql5.getIndicatorHandle(symbol, period, "STOCH", price_field, new Object[]{kPeriod, slowing, CommonHelpers.getMaType(method).ordinal(), dPeriod, CommonHelpers.getMaType(method).ordinal()});
    }

    @Override
    public int iTEMA(Instrument symbol, Period period, int ma_period, int ma_shift, int applied_price) throws JFException {
        throw new RuntimeException("iTEMA is not supported");
    }

    @Override
    public int iTriX(Instrument symbol, Period period, int ma_period, int applied_price) throws JFException {        
        return indicatorProviderMql5.getIndicatorHandle(symbol, period, "TRIX", applied_price, new Object[]{ma_period});
    }

    @Override
    public int iWPR(Instrument symbol, Period period, int timePeriod) throws JFException {
        return indicatorProviderMql5.getIndicatorHandle(symbol, period, "WILLR", -1, new Object[]{timePeriod});
    }    
    
    @Override
    public int iVIDyA(Instrument symbol, Period period, int cmo_period, int ema_period, int ma_shift, int applied_price) throws JFException {
        throw new RuntimeException("iVIDyA is not supported");
    }

    @Override
    public int iVolumes(Instrument symbol, Period period, int applied_price) throws JFException {
        throw new RuntimeException("iVolumes is not supported");
    }
    
    /**
     * Always returns 0. CopyBuffer in this class computes through calculateIndicatorMql5 instead.
     */
    @Override
    protected double calculateIndicator(Instrument symbol, Period period, String indicatorName, int applied_price, int shift, Object[] optInputParams, double[] inputArray, int[] outputModes, int mode) throws JFException {
        return 0;
    }

    /**
     * Reads the parameter at index from the referenced MqlParam array and boxes the field its type
     * code selects. An index past the array's end throws.
     */
    private Object getParam(ReferenceArray array, int index) {
        Object result = null;
        MqlParam[] params = (MqlParam[])array.get();
        MqlParam param = params[index];
        // param.type is the MQL data type code of the value
        switch(param.type) {
            // Code 7 reads integer_value, code 13 reads double_value and code 14 reads
            // string_value. Any other code leaves the result null.
            case 7:
                result = param.integer_value;
                break;
            case 13:
                result = param.double_value;
                break;
            case 14:
                result = param.string_value;
                break;
        }
        return result;
    }
}
