/*
 * Computes technical indicator values for MQL-style calls. It either feeds bar prices or a
 * caller-supplied array into an IIndicator directly, or, when the controller is not an indicator
 * controller, asks the platform's IIndicators service for a single value. calculateIndicator picks
 * the path. The MQL4 and MQL5 entry points consult the controller's IndicatorCache and fall back
 * to calculateIndicatorUniversal on a miss. That method resolves the indicator through
 * getIndicator, fills its inputs through a setIndicatorInputs overload sized by getLookback, runs
 * calculate and trims the selected output to the requested length. The strategy path keeps its own
 * IndicatorCacheStrategy, keyed per shift.
 */
package com.dalralix.connector.lib.impl;

import com.dalralix.api.IBar;
import com.dalralix.api.IIndicators;
import com.dalralix.api.Instrument;
import com.dalralix.api.JFException;
import com.dalralix.api.OfferSide;
import com.dalralix.api.Period;
import com.dalralix.api.indicators.IIndicator;
import com.dalralix.api.indicators.InputParameterInfo;
import com.dalralix.connector.engine.controller.ConnectorController;
import com.dalralix.connector.engine.IConnectorIndicator;
import com.dalralix.connector.engine.MQL4ConnectorIndicator;
import com.dalralix.connector.engine.MQL5ConnectorIndicator;
import com.dalralix.connector.library.modules.MqlModule;
import com.dalralix.connector.lib.helpers.CustomIndicatorProvider;
import com.dalralix.connector.lib.helpers.IndicatorProviderMql5;
import com.dalralix.connector.lib.helpers.RangeUtils;
import com.dalralix.connector.library.modules.technical.indicators.IndicatorCache;
import com.dalralix.connector.library.modules.technical.indicators.IndicatorCacheStrategy;
import com.dalralix.connector.log.Logger;
import com.dalralix.connector.log.LoggerFactory;
import com.dalralix.converter.lib.helpers.CommonHelpers;

import java.util.List;

import org.apache.commons.lang3.ArrayUtils;

/**
 * Base module holding the shared indicator machinery; the two providers it creates are used only
 * by getIndicator to resolve indicator names.
 */
public abstract class CommonTechnicalIndicators extends MqlModule {

    private static final Logger LOGGER = LoggerFactory.getLogger(CommonTechnicalIndicators.class);

    /**
     * Upper bound on input size for indicators that are neither MQL4 nor MQL5 connector
     * indicators; calculateIndicatorUniversal returns null when such an indicator is given more
     * inputs. It is public, static and not final, so a change affects every instance.
     */
    public static int MAX_IND_CALC_LEN = 10000;

    /**
     * Used by getIndicator in MQL4 mode only, when the controller has no indicator under the
     * requested name.
     */
    protected final CustomIndicatorProvider customIndicatorProvider;
    /**
     * Used by getIndicator as the only source of indicators when isMql5() is true.
     */
    protected final IndicatorProviderMql5 indicatorProviderMql5;

    public CommonTechnicalIndicators(ConnectorController controller) {
        super(controller);
        this.customIndicatorProvider = new CustomIndicatorProvider(controller);
        this.indicatorProviderMql5 = new IndicatorProviderMql5(controller);
    }

    /**
     * Array variant with no instrument or period and a mode of -1; with outputModes null,
     * calculateIndicatorUniversal applies no output shift and reads output 0.
     */
    protected double calculateIndicatorOnArray(String indicatorName, int applied_price, int shift, Object[] optInputParams, double[] inputArray, boolean useCache) throws JFException {
        return calculateIndicatorMql4(null, null, indicatorName, applied_price, shift, optInputParams, inputArray, null, -1, useCache);
    }

    protected double calculateIndicatorOnArray(String indicatorName, int applied_price, int shift, Object[] optInputParams, double[] inputArray, int[] outputModes, int mode, boolean useCache) throws JFException {
        return calculateIndicatorMql4(null, null, indicatorName, applied_price, shift, optInputParams, inputArray, outputModes, mode, useCache);
    }

    /**
     * Single-output shortcut: native input data, no output modes and a mode of -1.
     */
    protected double calculateIndicator(Instrument symbol, Period period, String indicatorName, int applied_price, int shift, Object[] optInputParams) throws JFException {
        return calculateIndicator(symbol, period, indicatorName, applied_price, shift, optInputParams, null, null, -1);
    }

    /**
     * An indicator controller computes through its own IIndicator instances with caching; any
     * other controller goes through the platform indicator service.
     */
    protected double calculateIndicator(Instrument symbol, Period period, String indicatorName, int applied_price, int shift, Object[] optInputParams, double[] inputArray, int[] outputModes, int mode) throws JFException {
        if (getController().isIndicatorController()) {
            return calculateIndicatorMql4(symbol, period, indicatorName, applied_price, shift, optInputParams, inputArray, outputModes, mode, true);
        } else {
            return calculateIndicatorForStrategy(symbol, period, indicatorName, applied_price, shift, optInputParams, inputArray, outputModes, mode);
        }
    }

    /**
     * Returns one value for an MQL4 shift. It returns 0 for a negative shift, for a failed
     * calculation, or when shift lies outside the computed array.
     */
    protected double calculateIndicatorMql4(Instrument symbol, Period period, String indicatorName, int applied_price, int shift, Object[] optInputParams, double[] inputArray, int[] outputModes, int mode, boolean useCache) throws JFException {
        if (shift < 0) {
            return 0;
        }
        IndicatorCache cache = null;
        double value = 0;
        if (useCache) {
            // The cache is owned by the controller, so entries are shared by every call on that
            // controller with the same key.
            cache = getController().getIndicatorCache();
            // MQL4 reads a single value by shift from the cached series, and the key includes the
            // applied price, like the MQL5 key.
            value = cache.get(cache.getKey(symbol, period, indicatorName, Integer.valueOf(applied_price), optInputParams, Integer.valueOf(mode)), shift);
        }
        // A NaN from the cache is treated as a miss; with caching off, the lookup is skipped and
        // the value is always computed.
        if (Double.isNaN(value) || !useCache) {
            // Asks for shift + 1 values so that the bar at the requested shift is included; for
            // shift 3 that is 4 values.
            double[] values = calculateIndicatorUniversal(symbol, period, indicatorName, applied_price, shift + 1, optInputParams, inputArray, outputModes, mode);
            if (values == null) {
                return 0;
            }
            if (useCache) {
                // The whole computed array is stored, so later shifts within its length can be
                // answered from the cache.
                cache.put(cache.getKey(symbol, period, indicatorName, applied_price, optInputParams, mode), values);
            }
            // On a fresh calculation, element 0 of the array is returned whenever shift is below
            // its length.
            if (shift < values.length) {
                value = values[0];
            } else {
                value = 0;
            }
        }
        return value;
    }

    /**
     * Returns the last requestedValueCount values as an array, or null when fewer than one is
     * requested or the calculation fails.
     */
    protected double[] calculateIndicatorMql5(Instrument symbol, Period period, String indicatorName, int applied_price, int requestedValueCount, Object[] optInputParams, double[] inputArray, int[] outputModes, int mode, boolean useCache) throws JFException {
        if (requestedValueCount < 1) {
            return null;
        }
        IndicatorCache cache = null;
        double[] result = null;
        if (useCache) {
            cache = getController().getIndicatorCache();
            double[] temp = cache.get(cache.getKey(symbol, period, indicatorName, Integer.valueOf(applied_price), optInputParams, Integer.valueOf(mode)));
            // A cached series is reused only if it is at least as long as requested; a shorter one
            // counts as a miss and is recalculated.
            if (temp != null && temp.length >= requestedValueCount) {
                if (temp.length > requestedValueCount) {
                    // Keeps the tail of the cached array: for 10 cached values and 3 requested,
                    // elements 7, 8 and 9 are returned.
                    result = ArrayUtils.subarray(temp, temp.length - requestedValueCount, temp.length);
                } else {
                    result = temp;
                }
            } else {
                result = null;
            }
        }
        // On a miss, or with caching off, the series is recalculated and, when caching is on,
        // replaces the cached entry.
        if (result == null || !useCache) {
            result = calculateIndicatorUniversal(symbol, period, indicatorName, applied_price, requestedValueCount, optInputParams, inputArray, outputModes, mode);
            if (result == null) {
                return null;
            }
            if (useCache) {
                cache.put(cache.getKey(symbol, period, indicatorName, applied_price, optInputParams, mode), result);
            }
        }
        return result;
    }

    /**
     * Computes the indicator and returns its selected output trimmed to the requested count,
     * zero-padded where data is short, or null when the indicator cannot be run on the available
     * input.
     */
    protected double[] calculateIndicatorUniversal(Instrument symbol, Period period, String indicatorName, int applied_price, int requestedValueCount, Object[] optInputParams, double[] inputArray, int[] outputModes, int mode) throws JFException {

        IIndicator indicator = getIndicator(indicatorName, optInputParams);
        int outputShift = 0;
        int calculatedValueCount = 0;
        // The indicator is resolved and its optional inputs are set before this check, even when
        // null is returned.
        if (requestedValueCount < 1) {
            return null;
        }
        // The shift of the output whose mode matches is looked up; without a match, outputShift
        // stays 0.
        if (outputModes != null) {
            for (int i = 0; i < outputModes.length; i++) {
                if (outputModes[i] == mode) {
                    outputShift = indicator.getOutputParameterInfo(i).getShift();
                    break;
                }
            }
            // The output shift widens or narrows the window: requesting 5 values with a shift of 2
            // calculates 7, and with a shift of -2 calculates 3.
            calculatedValueCount = requestedValueCount + outputShift;
            // When a negative shift consumes the whole request, for example 2 requested with a
            // shift of -5, an all-zero array of the requested length is returned without
            // calculating.
            if (calculatedValueCount < 1) {
                double[] result = new double[requestedValueCount];
                for (int i = 0; i < result.length; i++) {
                    result[i] = 0;
                }
                return result;
            }
        } else {
            calculatedValueCount = requestedValueCount;
        }
        // set applied price
        if (indicator instanceof MQL5ConnectorIndicator) {
            ((MQL5ConnectorIndicator) indicator).setAppliedPrice(CommonHelpers.getAppliedPrice(applied_price));
        }
        // these params may be null
        period = period == null ? getPeriod() : period;
        // Stays -1 if the native input loader fails, which makes outputLen negative for any
        // non-negative lookback.
        int inputSize = -1;
        if (inputArray == null) { // use native input data
            // The last argument is false, so the loader never rejects a request for lack of data;
            // it shortens the input to what is available instead.
            inputSize = setIndicatorInputs(symbol, period, indicator, calculatedValueCount, getAppliedPrice(applied_price), false);
        } else {// use custom input data
            inputSize = setIndicatorInputs(inputArray, indicator, calculatedValueCount);
        }

        // Uses the indicator's own lookback, not the padded value from getLookback that sized the
        // input, so the output holds more values than requested when padding was added.
        int outputLen = inputSize - indicator.getLookback();
        // Connector indicators bypass both the size cap and the non-negative input check; every
        // other indicator must fit within MAX_IND_CALC_LEN.
        if (outputLen >= 0 && (inputSize <= MAX_IND_CALC_LEN && inputSize >= 0
                || indicator instanceof MQL4ConnectorIndicator
                || indicator instanceof MQL5ConnectorIndicator)
        ) {
            // calculate indicator
            int outputCount = outputModes == null ? 1 : outputModes.length;
            // Each output gets a buffer of outputLen doubles; the indicator writes into these
            // arrays during calculate.
            double[][] indOutputs = new double[outputCount][outputLen];
            for (int i = 0; i < outputCount; i++) {
                indicator.setOutputParameter(i, indOutputs[i]);
            }
            // ICHIMOKU also gets an object buffer at output index 5, besides the double outputs.
            if (indicatorName.equals("ICHIMOKU")) {
                indicator.setOutputParameter(5, new Object[outputLen]);
            }
            int startIndex = 0;
            int endIndex = inputSize - 1;
            // A calculation error is logged and reported to the controller, but not rethrown, so
            // the method continues with whatever the buffers hold.
            try {
                indicator.calculate(startIndex, endIndex);
            } catch (Exception e) {
                String msg = e + " startIndex=" + startIndex + " endIndex=" + (endIndex) + " " + "outputs length: " + indOutputs[0].length + " inputSize=" + inputSize;
                LOGGER.error(e, msg);
                e.printStackTrace();
                getController().onConnectorError(e, msg);
            }
            // With a single output, output 0 is used regardless of mode.
            double[] intOutput = indOutputs[0];
            if (outputCount > 1) {
                // detect correct output data based on the mode (if more than 1 output mode)
                for (int i = 0; i < outputCount; i++) {
                    if (mode == outputModes[i]) {
                        intOutput = indOutputs[i];
                        break;
                    }
                }
                // Mode -1 with several outputs has no output to pick; notSupported is called after
                // output 0 has already been chosen by default.
                if (mode == -1) {
                    CommonHelpers.notSupported();
                }
            }
            // extract data from starting position (if array is bigger than needed)
            int index = intOutput.length - calculatedValueCount;
            if (intOutput == null || intOutput.length <= 0 || index <= -1 || index >= intOutput.length) {
                // When the output is shorter than needed, it is right-aligned into a zero-filled
                // array: 5 values for 8 requested gives 3 leading zeros. This array has
                // calculatedValueCount elements, which differs from requestedValueCount when
                // outputShift is nonzero.
                index = calculatedValueCount - intOutput.length;
                double[] resultArray = new double[calculatedValueCount];
                System.arraycopy(intOutput, 0, resultArray, index, intOutput.length);
                return resultArray;
            } else {
                int len;
                // With outputShift 2, 3 requested and 50 outputs, index is 45 and len is 3, so
                // elements 45 to 47 are copied and the last two are dropped.
                if (outputShift > 0) {
                    // shift that is more than zero looks to future, so we need data from next last value precisely
                    len = Math.min(calculatedValueCount - outputShift, calculatedValueCount);
                } else {
                    // current and negative shift look to last value, so just fetch last values
                    len = calculatedValueCount;
                }
                // With a negative shift, len is calculatedValueCount, which is smaller than the
                // result, so the trailing elements stay zero: 5 requested with a shift of -2
                // copies 3 values and leaves 2 zeros.
                double[] resultArray = new double[requestedValueCount];
                System.arraycopy(intOutput, index, resultArray, 0, len);
                return resultArray;
            }
        }
        return null;
    }


    /**
     * Returns one value per call through the platform indicator service, cached per indicator,
     * applied price, inputs, mode and shift.
     */
    protected double calculateIndicatorForStrategy(Instrument symbol, Period period, String indicatorName, int applied_price, int shift, Object[] optInputParams, double[] inputArray, int[] outputModes, int mode) throws JFException {
        // A negative shift is read as the current bar.
        shift = shift < 0 ? 0 : shift;
        IndicatorCacheStrategy cache = getStrategyController().getIndicatorCacheStrategy();
        // Folds the applied price into the name, because the strategy cache key has no separate
        // slot for it.
        String cacheName = indicatorName + ":" + applied_price;
        // The key is built from the symbol and period as passed, before the null defaults below
        // are applied.
        double value = cache.get(cache.getKey(symbol, period, cacheName, optInputParams, mode, shift));
        if (!Double.isNaN(value)) {
            return value;
        }
        OfferSide offerSide = getController().getOfferSide();
        symbol = symbol == null ? getInstrument() : symbol;
        period = period == null ? getPeriod() : period;
        IIndicator indicator = getController().getIndicator(indicatorName);
        int inputCount = indicator.getIndicatorInfo().getNumberOfInputs();
        // Every input of the indicator is given the same applied price and the controller's offer
        // side.
        IIndicators.AppliedPrice[] appliedPrices = new IIndicators.AppliedPrice[inputCount];
        OfferSide[] offerSides = new OfferSide[inputCount];
        IIndicators.AppliedPrice appliedPrice = getAppliedPrice(applied_price);
        for (int i = 0; i < inputCount; i++) {
            appliedPrices[i] = appliedPrice;
            offerSides[i] = offerSide;
        }
        RangeUtils.applyRangeAdjustment(optInputParams, indicator);
        // The current bar's start time anchors the history request, so the range ends at the
        // latest bar.
        long lastBarStartTime = getHistory().getBar(symbol, period, offerSide, 0).getTime();
        // Requests shift + 1 bars up to the latest bar; the first one returned supplies the time
        // of the bar at the requested shift.
        List<IBar> bars = getHistory().getBars(symbol, period, getController().getOfferSide(), getController().getFilter(), shift + 1, lastBarStartTime, 0);
        long time = bars.get(0).getTime();
        if (LOGGER.isDebugEnabled()) {
            LOGGER.debug(String.format("%s %s %s %s %s %s %s",
                    symbol,
                    period,
                    CommonHelpers.arrayToString(offerSides),
                    indicatorName,
                    CommonHelpers.arrayToString(appliedPrices),
                    CommonHelpers.arrayToString(optInputParams),
                    CommonHelpers.sdf.format(time)
            ));
        }
        // One value is calculated at that bar time, with no bars after it.
        Object[] indResult = getIndicators().calculateIndicator(symbol, period, offerSides,
                indicatorName,
                appliedPrices,
                optInputParams,
                getController().getFilter(), 1, time, 0);

        // The number of outputs read comes from outputModes, not from the indicator's own output
        // count.
        int outputCount = outputModes == null ? 1 : outputModes.length;
        if (outputCount > 1) {
            for (int i = 0; i < outputCount; i++) {
                if (mode == outputModes[i]) {
                    final double[] resultArr = (double[]) indResult[i];
                    final double result;
                    if (resultArr.length > 0) {
                        // Only a non-empty result is cached; an empty output yields 0 and is
                        // recalculated on the next call.
                        result = resultArr[0];
                        cache.put(cache.getKey(symbol, period, cacheName, optInputParams, mode, shift), result);
                    } else {
                        result = 0;
                    }
                    return result;
                }
            }
            if (mode == -1) {
                CommonHelpers.notSupported();
            }
            // A mode that matches no output returns NaN without caching it.
            return Double.NaN;
        } else {
            // Single-output case: the first value of output 0 is returned and cached.
            final double result = ((double[]) indResult[0])[0];
            cache.put(cache.getKey(symbol, period, cacheName, optInputParams, mode, shift), result);
            return result;
        }
    }


    /**
     * Resolves the indicator, applies the input range adjustment and sets the
     * optional inputs, reporting those that are null.
     */
    protected IIndicator getIndicator(String indicatorName, Object[] optInputParams) {
        // MQL5 mode uses only its own provider; MQL4 mode falls back to the custom provider only
        // when the controller returns null.
        IIndicator indicator;
        if (isMql5()) {
            indicator = indicatorProviderMql5.getIndicator(indicatorName);
        } else {
            indicator = getController().getIndicator(indicatorName);
            if (indicator == null) {
                indicator = customIndicatorProvider.getIndicator(indicatorName);
            }
        }

        // Connector indicators receive the controller's feed descriptor as their default data
        // feed.
        if (indicator instanceof IConnectorIndicator) {
            ((IConnectorIndicator) indicator).setDefaultFeedDescriptor(getController().getFeedDescriptor());
        }
        RangeUtils.applyRangeAdjustment(optInputParams, indicator);
        int optInputCount = indicator.getIndicatorInfo().getNumberOfOptionalInputs();
        // optInputParams must have at least as many elements as the indicator has optional inputs.
        for (int i = 0; i < optInputCount; i++) {
            // A null entry is skipped with a console message, so that input keeps whatever value
            // the indicator already holds.
            if (optInputParams[i] != null) {
                indicator.setOptInputParameter(i, optInputParams[i]);
            } else {
                getConsole().getErr().println(indicatorName + " optional input " + i + " is null.");
            }
        }
        return indicator;
    }

    /**
     * Loads a caller-supplied array as every input of the indicator and returns the input length,
     * lookback plus valueCount.
     */
    private int setIndicatorInputs(double[] array, IIndicator indicator, int valueCount) {
        int lookback = getLookback(indicator);
        int requiredInputCount = lookback + valueCount;
        int startPos = 0;
        double[] inputArray = new double[requiredInputCount];
        // A short array leaves zeros at the end of inputArray before it is reversed.
        int copyLen = Math.min(array.length, requiredInputCount);
        System.arraycopy(array, startPos, inputArray, 0, copyLen);
        // Reversal puts array[0] last: [a, b, c] with 5 required becomes [a, b, c, 0, 0] and then
        // [0, 0, c, b, a].
        ArrayUtils.reverse(inputArray);

        for (int i = 0; i < indicator.getIndicatorInfo().getNumberOfInputs(); i++) {
            InputParameterInfo.Type inputType = indicator.getInputParameterInfo(i).getType();
            if (inputType == InputParameterInfo.Type.DOUBLE) {
                indicator.setInputParameter(i, inputArray);
            } else if (inputType == InputParameterInfo.Type.PRICE) {
                // A price input gets the same series in all five slots, so every price field sees
                // identical values.
                double[][] priceInputArray = new double[][] { inputArray, inputArray, inputArray, inputArray, inputArray };
                indicator.setInputParameter(i, priceInputArray);
            } else if (inputType == InputParameterInfo.Type.BAR) {
                // Bar inputs cannot be built from a plain double array, so they are rejected
                // outright.
                throw new RuntimeException("InputParameterInfo.Type.BAR not supported");
            }
        }
        if (LOGGER.isDebugEnabled()) {
            LOGGER.debug(String.format(" startPos=%s, inputArray.length=%s, array.length=%s, inputArray: %s, \n array: %s",
                    startPos, inputArray.length, array.length, CommonHelpers.arrayToStringLast(inputArray, 100), CommonHelpers.arrayToStringLast(array, 100)));
        }
        // The padded length is returned even when the source array was shorter.
        return requiredInputCount;
    }

    /**
     * Loads native price data into each input and returns the number of bars used, or -1 on
     * failure or a rejected request.
     */
    private int setIndicatorInputs(Instrument instrument, Period period, IIndicator indicator, int requestedValueCount, IIndicators.AppliedPrice appliedPrice, boolean allowShorterOutput) {
        int availableInputCount = getDataManager().getAvailableInputCount(period);
        int lookback = getLookback(indicator);
        // When shorter output is allowed and data is insufficient, the request is refused instead
        // of being truncated.
        if (allowShorterOutput && lookback + requestedValueCount > availableInputCount) {
            if (LOGGER.isDebugEnabled()) {
                LOGGER.debug(String.format("Not enough inputs available, requestedValueCount: %s, lookback: %s, availableInputCount: %s",
                        requestedValueCount,
                        indicator.getIndicatorInfo().getName(),
                        lookback));
            }
            return -1;
        } else {
            // Limited by available data: a lookback of 300 with 10 requested and 250 available
            // loads 250 bars.
            int requiredInputCount = Math.min(lookback + requestedValueCount, availableInputCount);
            if (LOGGER.isDebugEnabled()) {
                LOGGER.debug(String.format("Indicator %s, isUnstablePeriod=%s, requestedValueCount=%s, lookback=%s, requiredInputCount=%s",
                        indicator.getIndicatorInfo().getName(),
                        indicator.getIndicatorInfo().isUnstablePeriod(),
                        requestedValueCount,
                        lookback,
                        requiredInputCount));
            }
            try {
                for (int i = 0; i < indicator.getIndicatorInfo().getNumberOfInputs(); i++) {
                    InputParameterInfo.Type inputType = indicator.getInputParameterInfo(i).getType();
                    if (inputType == InputParameterInfo.Type.DOUBLE) {
                        // Double inputs receive the applied-price series built by getPrices.
                        indicator.setInputParameter(i, getPrices(appliedPrice, instrument, period, requiredInputCount));
                    } else if (inputType == InputParameterInfo.Type.PRICE) {
                        // Price inputs receive the straight price inputs from the data manager,
                        // starting at position 0.
                        indicator.setInputParameter(i, getDataManager().getStraightPriceInputs(instrument, period, 0, requiredInputCount));
                    } else if (inputType == InputParameterInfo.Type.BAR) {
                        throw new RuntimeException("InputParameterInfo.Type.BAR not supported");
                    }
                }
                return requiredInputCount;
            } catch (Exception e) {
                // Load errors are logged and printed to the console, and the method falls through
                // to return -1.
                LOGGER.error(e);
                getConsole().getErr().println(e);
            }
        }
        return -1;
    }

    /**
     * Lookback used to size inputs: connector indicators get at least 200 bars, and indicators
     * with an unstable period get 100 more.
     */
    private int getLookback(IIndicator indicator) {
        int lookback;
        // connector indicators use at least 200 bars of lookback
        if (indicator instanceof IConnectorIndicator) {
            // A connector indicator reporting 50 is raised to 200, and to 300 if its period is
            // unstable.
            lookback = Math.max(200, ((IConnectorIndicator) indicator).getLookbackForICustom());
        } else {
            lookback = indicator.getLookback();
        }
        int unstableCount = indicator.getIndicatorInfo().isUnstablePeriod() ? 100 : 0;
        lookback = unstableCount + lookback;
        return lookback;
    }

    protected IIndicators.AppliedPrice getAppliedPrice(int applied_price) {
        // -1 stands for no applied price given and maps to the median price; every other code is
        // converted by CommonHelpers.
        IIndicators.AppliedPrice appliedPrice = applied_price == -1 ? IIndicators.AppliedPrice.MEDIAN_PRICE : CommonHelpers.getAppliedPrice(applied_price);
        return appliedPrice;
    }

    /**
     * Builds a series of count values for the applied price from the data manager's straight
     * arrays, or returns null for an unhandled price type.
     */
    private double[] getPrices(IIndicators.AppliedPrice appliedPrice, Instrument instrument, Period period, int count) throws JFException {
        switch (appliedPrice) {
            case CLOSE:
                return getDataManager().getClosesStraight(instrument, period, count);
            case HIGH:
                return getDataManager().getHighsStraight(instrument, period, count);
            case LOW:
                return getDataManager().getLowsStraight(instrument, period, count);
            case OPEN:
                return getDataManager().getOpensStraight(instrument, period, count);
            case MEDIAN_PRICE: {
                // Median is (high + low) / 2 per bar: a high of 1.2 and a low of 1.0 give 1.1.
                double[] highs = getDataManager().getHighsStraight(instrument, period, count);
                double[] lows = getDataManager().getLowsStraight(instrument, period, count);
                double[] resultArr = new double[count];
                for (int i = 0; i < resultArr.length; i++) {
                    resultArr[i] = (highs[i] + lows[i]) / 2;
                }
                return resultArr;
            }
            case TYPICAL_PRICE: {
                // Typical is (high + low + close) / 3: 1.2, 1.0 and 1.1 give 1.1.
                double[] highs = getDataManager().getHighsStraight(instrument, period, count);
                double[] lows = getDataManager().getLowsStraight(instrument, period, count);
                double[] closes = getDataManager().getClosesStraight(instrument, period, count);
                double[] resultArr = new double[count];
                for (int i = 0; i < resultArr.length; i++) {
                    resultArr[i] = (highs[i] + lows[i] + closes[i]) / 3;
                }
                return resultArr;
            }
            case WEIGHTED_CLOSE: {
                // Weighted close counts the close twice: (1.2 + 1.0 + 2 * 1.1) / 4 gives 1.1.
                double[] highs = getDataManager().getHighsStraight(instrument, period, count);
                double[] lows = getDataManager().getLowsStraight(instrument, period, count);
                double[] closes = getDataManager().getClosesStraight(instrument, period, count);
                double[] resultArr = new double[count];
                for (int i = 0; i < resultArr.length; i++) {
                    resultArr[i] = (highs[i] + lows[i] + 2 * closes[i]) / 4;
                }
                return resultArr;
            }
            case TIMESTAMP: {
                // The times come from the period alone; the instrument is not passed here.
                int[] timeArr = getDataManager().getTimesStraight(period, count);
                double[] resultArr = new double[count];
                // int to double conversion; System.arraycopy cannot mix primitive types
                for (int i = 0; i < count; i++) {
                    resultArr[i] = timeArr[i];
                }
                return resultArr;
            }
            case VOLUME:
                return getDataManager().getVolumesStraight(instrument, period, count);
            // Any other applied price reaches the null return, which the indicator then receives
            // as its input.
            default:
                break;
        }
        return null;
    }

}
