package com.dalralix.connector.library.modules.technical.indicators;

import com.dalralix.api.IBar;
import com.dalralix.api.IIndicators.AppliedPrice;
import com.dalralix.api.Instrument;
import com.dalralix.api.JFException;
import com.dalralix.api.OfferSide;
import com.dalralix.api.Period;
import com.dalralix.api.indicators.IIndicator;
import com.dalralix.api.indicators.InputParameterInfo;
import com.dalralix.connector.engine.IConnectorIndicator;
import com.dalralix.connector.engine.MQL4ConnectorIndicator;
import com.dalralix.connector.engine.MQL5ConnectorIndicator;
import com.dalralix.connector.engine.controller.ConnectorController;
import com.dalralix.connector.lib.helpers.IndicatorProviderMql5;
import com.dalralix.connector.lib.helpers.RangeUtils;
import com.dalralix.connector.library.modules.MqlModule;
import com.dalralix.connector.log.Logger;
import com.dalralix.connector.log.LoggerFactory;
import com.dalralix.converter.lib.helpers.CommonHelpers;

import java.util.List;

import org.apache.commons.lang3.ArrayUtils;

/**
 * Base class for technical indicator modules
 */
public abstract class AbstractTechnicalIndicators extends MqlModule {

    /**
     * MAX_IND_CALC_LEN is public, static and not final, so any code can change the size limit
     * checked in calculateIndicatorUniversal at run time.
     */
    private final static Logger LOGGER = LoggerFactory.getLogger(AbstractTechnicalIndicators.class);

	/**
	 * Maximum input size for a non-connector indicator calculation
	 */
	public static int MAX_IND_CALC_LEN = 10000;

	/**
	 * indicator provider
	 */
	protected final IndicatorProvider indicatorProvider;

	/**
	 * indicator provider
	 */
	protected final IndicatorProviderMql5 indicatorProviderMql5;

	/**
	 * Construtor
	 *
	 * @param controller
	 */
	public AbstractTechnicalIndicators(ConnectorController controller) {
		super(controller);
		// Both providers are built up front for every module, whether isMql5() later picks the
		// MQL5 provider or not.
		indicatorProvider = new IndicatorProvider(controller);
		indicatorProviderMql5 = new IndicatorProviderMql5(controller);
	}

	/**
	 * Calculate indicator with provided ADDITIONAL input array
	 *
	 * @param indicatorName
	 * @param applied_price
	 * @param shift
	 * @param optInputParams
	 * @param inputArray
	 * @return
	 * @throws JFException
	 */
	protected double calculateIndicatorOnArray(String indicatorName, int applied_price, int shift, Object[] optInputParams, double[] inputArray, boolean useCache) throws JFException {
		// A null symbol and period here mean the input comes only from inputArray; mode -1
		// together with null outputModes selects the first output.
		return calculateIndicatorMql4(null, null, indicatorName, applied_price, shift, optInputParams, inputArray, null, -1, useCache);
	}

	/**
	 * Calculate indicator with provided ADDITIONAL input array
	 *
	 * @param indicatorName indicator name
	 * @param applied_price applied price
	 * @param shift shift
	 * @param optInputParams optional parameters
	 * @param inputArray additional input array
	 * @param outputModes output mode
	 * @param mode mode
	 * @param useCache whether the indicator cache is used
	 * @return
	 * @throws JFException
	 */
	protected double calculateIndicatorOnArray(String indicatorName, int applied_price, int shift, Object[] optInputParams, double[] inputArray, int[] outputModes, int mode, boolean useCache) throws JFException {
		return calculateIndicatorMql4(null, null, indicatorName, applied_price, shift, optInputParams, inputArray, outputModes, mode, useCache);
	}

	/**
	 * Calculate indicator for Strategy or Indicator
	 *
	 * @param symbol symbol
	 * @param period period
	 * @param indicatorName indicator name
	 * @param applied_price applied price
	 * @param shift shift
	 * @param optInputParams optional parameters
	 * @return
	 * @throws JFException
	 */
	protected double calculateIndicator(Instrument symbol, Period period, String indicatorName, int applied_price, int shift, Object[] optInputParams) throws JFException {
		return calculateIndicator(symbol, period, indicatorName, applied_price, shift, optInputParams, null, null, -1);
	}

	/**
	 * Calculate indicator for Strategy or Indicator
	 *
	 * @param symbol symbol
	 * @param period period
	 * @param indicatorName indicator name
	 * @param applied_price applied price
	 * @param shift shift
	 * @param optInputParams optional parameters
	 * @param inputArray additional input array
	 * @param outputModes output modes
	 * @param mode mode
	 * @return
	 * @throws JFException
	 */
	protected double calculateIndicator(Instrument symbol, Period period, String indicatorName, int applied_price, int shift, Object[] optInputParams, double[] inputArray, int[] outputModes, int mode) throws JFException {
		// Indicator controllers compute locally through the shift-indexed cache; every other
		// controller goes through the platform's calculateIndicator on history bars.
		if ( getController().isIndicatorController() ) {
			return calculateIndicatorMql4(symbol, period, indicatorName, applied_price, shift, optInputParams, inputArray, outputModes, mode, true);
		} else {
			return calculateIndicatorForStrategy(symbol, period, indicatorName, applied_price, shift, optInputParams, inputArray, outputModes, mode);
		}
	}

	/**
	 * Calculate indicator for Strategy or Indicator
	 *
	 * @param symbol symbol
	 * @param period period
	 * @param indicatorName indicator name
	 * @param applied_price applied price
	 * @param shift shift
	 * @param optInputParams optional parameters
	 * @param inputArray additional input array
	 * @param outputModes output modes
	 * @param mode mode
	 * @param useCache whether the indicator cache is used
	 * @return
	 * @throws JFException
	 */
	protected double calculateIndicatorMql4(Instrument symbol, Period period, String indicatorName, int applied_price, int shift, Object[] optInputParams, double[] inputArray, int[] outputModes, int mode, boolean useCache) throws JFException {
		// A negative shift gives 0 and never reaches the cache or the calculation.
		if( shift < 0)
			return 0;

		IndicatorCache cache = null;
		double value = 0;
		if (useCache) {
			cache = getController().getIndicatorCache();
			value = cache.get(cache.getKey(symbol, period, indicatorName, applied_price, optInputParams, mode), shift);
		}

		// NaN is the cache's "missing" marker, so a value that really is NaN is recalculated on
		// every call.
		if (Double.isNaN(value) || !useCache) {
			// if there is no data for this shift, calculate indicator
			double[] values = calculateIndicatorUniversal(symbol, period, indicatorName, applied_price, shift + 1, optInputParams, inputArray, outputModes, mode);

			if( values == null) {
				return 0;
			}

			if (useCache) {
				cache.put(cache.getKey(symbol, period, indicatorName, applied_price, optInputParams, mode), values);
			}

			// Only values[0] is returned, which is the oldest of the shift + 1 values. Because
			// exactly shift + 1 were requested, that element is the bar at the given shift.
			if (shift < values.length) {
				value = values[0];
			} else {
				value = 0;
			}
		}

		return value;
	}

	/**
	 * Calculate indicator for Strategy or Indicator
	 *
	 * @param symbol symbol
	 * @param period period
	 * @param indicatorName indicator name
	 * @param applied_price applied price
	 * @param requestedValueCount number of requested values
	 * @param optInputParams optional parameters
	 * @param inputArray additional input array
	 * @param outputModes output modes
	 * @param mode mode
	 * @param useCache whether the indicator cache is used
	 * @return
	 * @throws JFException
	 */
	protected double[] calculateIndicatorMql5(Instrument symbol, Period period, String indicatorName, int applied_price, int requestedValueCount, Object[] optInputParams, double[] inputArray, int[] outputModes, int mode, boolean useCache) throws JFException {
		// Any count below 1 returns null without reading or writing the cache.
		if( requestedValueCount < 1) {
			return null;
		}

		IndicatorCache cache = null;
        double[] result = null;

		if (useCache) {
			cache = getController().getIndicatorCache();
			double[] temp = cache.get(cache.getKey(symbol, period, indicatorName, applied_price, optInputParams, mode));

			// A cached array is reused only if it is at least as long as the request. Its newest
			// values sit at the end, so only that tail is returned. For example, 10 cached values
			// with 3 requested gives temp[7..9].
			if(temp != null && temp.length >= requestedValueCount) {
				if (temp.length > requestedValueCount) {
					// subarray returns a copy, so a caller cannot change the cached array through
					// this result. The equal-length branch below does return the cached array
					// itself.
					result = ArrayUtils.subarray(temp, temp.length - requestedValueCount, temp.length);
				} else {
					result = temp;
				}
			}
		}

		if (result == null || !useCache) {

            result = calculateIndicatorUniversal(symbol, period, indicatorName, applied_price, requestedValueCount, optInputParams, inputArray, outputModes, mode);
			if( result == null)
				return null;

			if (useCache) {
				// This put uses the same key layout as the get above, so later calls can reuse the
				// whole array.
				cache.put(cache.getKey(symbol, period, indicatorName, applied_price, optInputParams, mode), result);
			}
		}

		return result;
	}

	/**
	 * Calculate indicator for Strategy or Indicator
	 *
	 * @param symbol symbol
	 * @param period period
	 * @param indicatorName indicator name
	 * @param applied_price applied price
	 * @param requestedValueCount number of requested values
	 * @param optInputParams optional parameters
	 * @param inputArray additional input array
	 * @param outputModes output modes
	 * @param mode mode
	 * @return
	 * @throws JFException
	 */
	protected double[] calculateIndicatorUniversal(Instrument symbol, Period period, String indicatorName, int applied_price, int requestedValueCount, Object[] optInputParams, double[] inputArray, int[] outputModes, int mode) throws JFException {
		// getIndicator sets the optional inputs on a shared instance, so calls with different
		// parameters overwrite each other's settings.
		IIndicator indicator = getIndicator(indicatorName, optInputParams);

		int outputShift = 0;
		int calculatedValueCount = 0;

		if( requestedValueCount < 1)
			return null;

		if( outputModes != null) {
			// find the output shift of the requested mode

			for(int i=0; i< outputModes.length; i++) {
				if( outputModes[i] == mode) {
					// This is the shift declared for the output whose position in outputModes
					// matches mode. If no entry matches, outputShift stays 0.
					outputShift = indicator.getOutputParameterInfo(i).getShift();
					break;
				}
			}

			// A negative output shift can make this count drop below 1. For example, requesting 2
			// values with a shift of -3 gives -1, and the method returns 2 zeros.
			calculatedValueCount = requestedValueCount + outputShift;

			if( calculatedValueCount < 1) {
				// nothing to calculate, return zeros
				double[] result = new double[ requestedValueCount];

				for(int i=0; i<result.length; i++) {
					result[i] = 0;
				}

				return result;
			}

		} else {
			calculatedValueCount = requestedValueCount;
		}

		if( indicator instanceof MQL5ConnectorIndicator) {
			((MQL5ConnectorIndicator)indicator).setAppliedPrice( CommonHelpers.getAppliedPrice( applied_price) );
		}

		// A null period falls back to the module's own period. A null symbol is passed on
		// unchanged.
		period = period == null ? getPeriod() : period;

		int inputSize = -1;
		if( inputArray == null) {
			// The false argument means a short history is accepted: the input is trimmed to the
			// bars that are available instead of failing.
			inputSize = setIndicatorInputs(symbol, period, indicator, calculatedValueCount, getAppliedPrice(applied_price), false);
		} else {
			inputSize = setIndicatorInputs(inputArray, indicator, calculatedValueCount);
		}

		// outputLen is the number of values the indicator can produce. A negative value, such as
		// the -1 error from setIndicatorInputs, makes this method return null.
		int outputLen = inputSize - indicator.getLookback();

		// The MAX_IND_CALC_LEN size limit applies only to indicators that are not connector
		// indicators.
		if(outputLen >= 0 && ( inputSize <= MAX_IND_CALC_LEN && inputSize >= 0 || indicator instanceof MQL4ConnectorIndicator || indicator instanceof MQL5ConnectorIndicator)) {
			int outputCount = outputModes == null ? 1 : outputModes.length;
			double[][] indOutputs = new double[outputCount][outputLen];

			for(int i=0; i<outputCount; i++) {
				indicator.setOutputParameter(i, indOutputs[i]);
			}

			// ICHIMOKU also needs an Object[] buffer at output index 5, in addition to the double
			// outputs set above.
			if (indicatorName.equals("ICHIMOKU")) {
				indicator.setOutputParameter(5, new Object[outputLen]);
			}

			int startIndex = 0;
			int endIndex = inputSize - 1;
			try {
				// If the calculation throws, the error is reported and the method still goes on to
				// read whatever the output buffers hold, which may be partly filled or zeros.
				indicator.calculate(startIndex, endIndex);
			} catch (Exception e) {
                String msg = e + " startIndex=" + startIndex + " endIndex=" + endIndex + " outputs length: " + indOutputs[0].length + " inputSize=" + inputSize;
				LOGGER.error(e, msg);
				e.printStackTrace();
				getController().onConnectorError(e, msg);
			}

			double[] intOutput = indOutputs[0];

			if( outputCount > 1) {
				for(int i=0; i<outputCount; i++) {
					if( mode == outputModes[i]) {
						intOutput = indOutputs[i];
						break;
					}
				}

				if( mode == -1) {
					// With several outputs and no mode given, notSupported is reported, and the
					// first output is still used.
					CommonHelpers.notSupported();
				}
			}

			// index points at the start of the newest calculatedValueCount values in the output.
			// For example, an output of 50 with 10 calculated values gives index 40.
			final int index = intOutput.length - calculatedValueCount;
			if (intOutput != null && intOutput.length > 0 && index > -1 && index < intOutput.length ) {
				final int len;
				if( outputShift > 0) {
					// When the output shift is positive, only calculatedValueCount - outputShift
					// values are copied. The remaining tail slots of the requested-length array
					// stay 0.
					len = Math.min(calculatedValueCount-outputShift, calculatedValueCount);
				} else {
					len = calculatedValueCount;
				}

				double[] resultArray = new double[ requestedValueCount];
				System.arraycopy(intOutput, index, resultArray, 0, len);
				return resultArray;
			} else {
                // When the output is shorter than requested, it is right-aligned in an array of
                // calculatedValueCount values, and the missing leading slots are 0. For example, 7
                // outputs for 10 requested gives 3 leading zeros.
                final int index2 = calculatedValueCount - intOutput.length;
                final double[] resultArray = new double[calculatedValueCount];
				System.arraycopy(intOutput, 0, resultArray, index2, intOutput.length);
				return resultArray;
			}
		} else {
			return null;
		}
	}

	protected double calculateIndicatorForStrategy(Instrument symbol, Period period, String indicatorName, int applied_price, int shift, Object[] optInputParams, double[] inputArray, int[] outputModes, int mode) throws JFException {
		// A negative shift is treated as the current bar instead of returning 0.
		shift = shift < 0 ? 0 : shift;
		IndicatorCacheStrategy cache = getStrategyController().getIndicatorCacheStrategy();
		// The cache key includes shift and applied_price, but not the offer side.
		double value = cache.get(cache.getKey(symbol, period, indicatorName, applied_price, optInputParams, mode, shift));

		if (!Double.isNaN(value)) {
			return value;
		}

		OfferSide offerSide = getController().getOfferSide();
		symbol = symbol == null ? getInstrument() : symbol;
		period = period == null ? getPeriod() : period;

		IIndicator indicator = getController().getIndicator(indicatorName);
		int inputCount = indicator.getIndicatorInfo().getNumberOfInputs();

		// input params
		AppliedPrice[] appliedPrices = new AppliedPrice[inputCount];
		OfferSide[] offerSides = new OfferSide[inputCount];
		AppliedPrice appliedPrice = getAppliedPrice( applied_price);

		for (int i = 0; i < inputCount; i++) {
			appliedPrices[i] = appliedPrice;
			offerSides[i] = offerSide;
		}

		// The range adjustment changes optInputParams in place before they become part of the
		// cache key below.
		RangeUtils.applyRangeAdjustment(optInputParams, indicator);

		// END: input params
		long lastBarStartTime = getHistory().getStartTimeOfCurrentBar(symbol, period);
		// Reading shift + 1 bars ending at the current bar makes bars.get(0) the bar at the given
		// shift. An empty list gives time -1.
		List<IBar> bars = getHistory().getBars(symbol, period, offerSide, getController().getFilter(), shift + 1, lastBarStartTime, 0);
		long time = bars.size() > 0 ? bars.get(0).getTime() : -1;
		if (LOGGER.isDebugEnabled()) {
			LOGGER.debug(String.format("%s %s %s %s %s %s %s", symbol, period, CommonHelpers.arrayToString(offerSides), indicatorName, CommonHelpers.arrayToString(appliedPrices), CommonHelpers
				.arrayToString(optInputParams), CommonHelpers.sdf.format(time)));
		}

		// Exactly one value is calculated, at the bar time found above.
		Object[] indResult = getIndicators().calculateIndicator(symbol, period, offerSides, indicatorName, appliedPrices, optInputParams, getController().getFilter(), 1, time, 0);

		int outputCount = outputModes == null ? 1 : outputModes.length;
		double result;
		if( outputCount > 1) {
			for (int i = 0; i < outputCount; i++) {
				if (mode == outputModes[i]) {
					final double[] resultArr = (double[]) indResult[i];
					// An empty output gives 0, and that 0 is not cached, so the call is repeated
					// next time.
					if (resultArr.length > 0) {
						result = resultArr[0];
						cache.put(cache.getKey(symbol, period, indicatorName, applied_price, optInputParams, mode, shift), result);
					} else {
						result = 0;
					}
					return result;
				}
			}

			if( mode == -1) {
				CommonHelpers.notSupported();
			}
			// NaN is returned here when mode matches none of the outputModes.
			return Double.NaN;
		} else {
			// The single-output case assumes the result has at least one element and caches it
			// with no length check.
			result = ((double[]) indResult[0])[0];
			cache.put(cache.getKey(symbol, period, indicatorName, applied_price, optInputParams, mode, shift), result);
		}

		return result;

	}

	/**
	 * Get appropriate indicator with set parameter.
	 *
	 * @param indicatorName indicator name
	 * @param optInputParams optional parameters
	 * @return indicator
	 */
	protected IIndicator getIndicator(String indicatorName, Object[] optInputParams) {

		final IIndicator indicator;
		if (isMql5()) {
			indicator = indicatorProviderMql5.getIndicator(indicatorName);
		} else {

			// Custom indicators registered on the controller take priority over the built-in
			// providers, but only outside MQL5.
			IIndicator customIndicator = getController().getIndicator(indicatorName);

			// check if this is custom indicator
			if (customIndicator == null) {
				indicator = indicatorProvider.getIndicator(indicatorName);
			} else {
				indicator = customIndicator;
			}
		}

		if( indicator instanceof IConnectorIndicator) {
			((IConnectorIndicator)indicator).setDefaultFeedDescriptor(getController().getFeedDescriptor());
		}

		RangeUtils.applyRangeAdjustment(optInputParams, indicator);

		final int optInputCount = indicator.getIndicatorInfo().getNumberOfOptionalInputs();
		for (int i = 0; i < optInputCount; i++) {
			// optInputParams must hold at least as many entries as the indicator has optional
			// inputs. A null entry is reported on the console and left unset, so the indicator
			// keeps its previous or default value.
			if( optInputParams[i] != null) {
				indicator.setOptInputParameter(i, optInputParams[i]);
			} else {
				getConsole().getErr().println(indicatorName + " optional input " + i + " is null.");
			}
		}

		return indicator;
	}

	/**
	 * Copy and reverse array to indicator input
	 *
	 * @param array source values
	 * @param indicator indicator
	 * @param valueCount number of requested values
	 * @return size of input array
	 */
	private int setIndicatorInputs(final double [] array, final IIndicator indicator, final int valueCount) {
		final int lookback = getLookback(indicator);

		final int requiredInputCount = Math.min(lookback + valueCount, array.length);

        final int startPos = 0;
		final double[] inputArray = new double[ requiredInputCount];
		// The source array is taken newest first; it is cut to the size required, or fed whole if
		// shorter, and then reversed, so the oldest value comes first.
		final int copyLen = Math.min(array.length, requiredInputCount);

		System.arraycopy(array, startPos, inputArray, 0, copyLen);

		ArrayUtils.reverse(inputArray);

		// set the input
		for (int i = 0; i < indicator.getIndicatorInfo().getNumberOfInputs(); i++) {
			final InputParameterInfo.Type inputType = indicator.getInputParameterInfo(i).getType();

			if (inputType == InputParameterInfo.Type.DOUBLE) {
				indicator.setInputParameter(i, inputArray);
			} else if (inputType == InputParameterInfo.Type.PRICE) {
				// All five price series share the single input array, so O, H, L, C and V are
				// identical.
				final double[][] priceInputArray = new double[5][];
				priceInputArray[0] = inputArray;
				priceInputArray[1] = inputArray;
				priceInputArray[2] = inputArray;
				priceInputArray[3] = inputArray;
				priceInputArray[4] = inputArray;
				indicator.setInputParameter(i, priceInputArray);
			} else if (inputType == InputParameterInfo.Type.BAR) {
				throw new RuntimeException("InputParameterInfo.Type.BAR not supported");
			}
		}

		if (LOGGER.isDebugEnabled()) {
			LOGGER.debug(String.format(" startPos=%s, inputArray.length=%s, array.length=%s, inputArray: %s, \n array: %s",
									   startPos, inputArray.length, array.length,
			                           CommonHelpers.arrayToStringLast(inputArray, 100), CommonHelpers.arrayToStringLast(array, 100)));
		}

		return requiredInputCount;
	}

	/**
	 * Prepare inputs for indicator.
	 *
	 * @param instrument instrument
	 * @param period period
	 * @param indicator indicator
	 * @param requestedValueCount length of output array
	 * @param appliedPrice applied price
	 * @param allowShorterOutput true if output can be shorter than input
	 * @return size of inputs, -1 in case of error
	 */
	private int setIndicatorInputs(Instrument instrument, Period period, final IIndicator indicator, final int requestedValueCount, final AppliedPrice appliedPrice, final boolean allowShorterOutput) {

		final int availableInputCount = getDataManager().getAvailableInputCount(period );
		final int lookback = getLookback(indicator);

		// This early exit only applies when a shorter output is not allowed. Otherwise the input
		// is cut down below to what is available.
		if (allowShorterOutput && (lookback + requestedValueCount > availableInputCount) ) {
			if (LOGGER.isDebugEnabled()) {
				LOGGER.debug(String.format("Not enough inputs available, requestedValueCount: %s, lookback: %s, availableInputCount: %s",
				                           requestedValueCount, lookback, availableInputCount));
			}
			return -1; // We need to calc longer indicator (and then to remove it's head), but don't have enough samples
		}


		// set the input
		final int requiredInputCount = Math.min(lookback + requestedValueCount, availableInputCount);
		if (LOGGER.isDebugEnabled()) {
			LOGGER.debug(
				String.format("Indicator %s, isUnstablePeriod=%s, requestedValueCount=%s, lookback=%s, requiredInputCount=%s",
				              indicator.getIndicatorInfo().getName(), indicator.getIndicatorInfo().isUnstablePeriod(), requestedValueCount, lookback, requiredInputCount));
		}

		try {
			// The history may hand back fewer values than required; the count set is returned.
			int inputCount = requiredInputCount;
			for (int i = 0; i < indicator.getIndicatorInfo().getNumberOfInputs(); i++) {
				final InputParameterInfo.Type inputType = indicator.getInputParameterInfo(i).getType();

				if (inputType == InputParameterInfo.Type.DOUBLE) {
					final double[] prices = getPrices(appliedPrice, instrument, period, requiredInputCount);
					inputCount = Math.min(inputCount, prices.length);
					indicator.setInputParameter(i, prices);
				} else if (inputType == InputParameterInfo.Type.PRICE) {
					final double[][] prices = getDataManager().getStraightPriceInputs(instrument, period, 0, requiredInputCount);
					inputCount = Math.min(inputCount, prices[0].length);
					indicator.setInputParameter(i, prices);
				} else if (inputType == InputParameterInfo.Type.BAR) {
					throw new RuntimeException("InputParameterInfo.Type.BAR not supported");
				}
			}
			return inputCount;
		} catch (Exception e) {
			LOGGER.error(e);
			getConsole().getErr().println(e);
			// -1 signals an error. The caller then gets a negative outputLen and returns null.
			return -1;
		}
	}

	private int getLookback(IIndicator indicator) {
		final int lookback;
		if(indicator instanceof IConnectorIndicator) {
			// Connector indicators always get a lookback of at least 200.
			lookback = Math.max(200, ((IConnectorIndicator)indicator).getLookbackForICustom());
		} else {
			lookback = indicator.getLookback();
		}
		// Indicators with an unstable period get 100 extra input values so they can settle first.
		int unstableCount = indicator.getIndicatorInfo().isUnstablePeriod() ? 100 : 0;
		return unstableCount + lookback;
	}

	protected AppliedPrice getAppliedPrice(int applied_price) {
        final AppliedPrice appliedPrice;
		// -1 selects the median price, (high + low) / 2.
		if (applied_price == -1) {
			appliedPrice = AppliedPrice.MEDIAN_PRICE;
		} else {
			appliedPrice = CommonHelpers.getAppliedPrice(applied_price);
		}
		return appliedPrice;
	}

	private double[] getPrices( AppliedPrice appliedPrice, Instrument instrument, Period period, int count) throws JFException {

		switch (appliedPrice) {
			case CLOSE:
				return getDataManager().getClosesStraight(instrument, period, count);

			case HIGH:
				return getDataManager().getHighsStraight(instrument, period, count);

			case LOW:
				return getDataManager().getLowsStraight(instrument, period, count);

			case OPEN:
				return getDataManager().getOpensStraight(instrument, period, count);

			case MEDIAN_PRICE:
				double[] highs = getDataManager().getHighsStraight(instrument, period, count);
				double[] lows = getDataManager().getLowsStraight(instrument, period, count);
				double[] resultArr = new double[highs.length];
				for (int i = 0; i < resultArr.length; i++) {
					resultArr[i] = ((highs[i] + lows[i]) / 2);
				}
				return resultArr;

			case TYPICAL_PRICE:
				highs = getDataManager().getHighsStraight(instrument, period, count);
				lows = getDataManager().getLowsStraight(instrument, period, count);
				double[] closes = getDataManager().getClosesStraight(instrument, period, count);
				resultArr = new double[highs.length];
				for (int i = 0; i < resultArr.length; i++) {
					resultArr[i] = ((highs[i] + lows[i] + closes[i]) / 3);
				}
				return resultArr;

			case WEIGHTED_CLOSE:
				highs = getDataManager().getHighsStraight(instrument, period, count);
				lows = getDataManager().getLowsStraight(instrument, period, count);
				closes = getDataManager().getClosesStraight(instrument, period, count);
				resultArr = new double[highs.length];
				for (int i = 0; i < resultArr.length; i++) {
					resultArr[i] = ((highs[i] + lows[i] + closes[i] + closes[i]) / 4);
				}
				return resultArr;

			case TIMESTAMP:
				// Timestamps come from getTimesStraight, which takes only the period, not the
				// instrument.
				final int[] timeArr = getDataManager().getTimesStraight(period, count);
				final double[] resultArr2 = new double[timeArr.length];
				// int[] cannot be copied into double[] by System.arraycopy, convert element by element
				for (int i = 0; i < resultArr2.length; i++) {
					resultArr2[i] = timeArr[i];
				}
				return resultArr2;

			case VOLUME:
				return getDataManager().getVolumesStraight(instrument, period, count);

			default:
				// Any other applied price gives null, which is then passed as the indicator input.
				return null;
		}
	}

}
