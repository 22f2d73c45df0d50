/*
 * Computes technical indicator values for MetaTrader-style i* calls by configuring an IIndicator
 * and reading back one value per call. Each public i* method packs its arguments into optional
 * inputs, an applied-price code and an optional output-mode map. Most then delegate to the
 * abstract calculateIndicator; the *OnArray variants call calculateIndicatorUniversal with a
 * caller-supplied array. calculateIndicatorUniversalCandleInterval does the shared work: it sets
 * the optional inputs and fills the inputs from the data manager or the reversed array. It then
 * sizes one output buffer per output, runs calculate and copies the last valid results. iCustom
 * also merges caller, default and connector optional inputs and can cache a whole interval of
 * results per mode.
 */
package com.dalralix.connector.lib.impl;

import com.dalralix.api.IIndicators;
import com.dalralix.api.Instrument;
import com.dalralix.api.JFException;
import com.dalralix.api.Period;
import com.dalralix.api.indicators.IIndicator;
import com.dalralix.api.indicators.InputParameterInfo;
import com.dalralix.connector.engine.controller.ConnectorController;
import com.dalralix.connector.engine.MQL4ConnectorIndicator;
import com.dalralix.connector.library.modules.MqlModule;
import com.dalralix.converter.lib.helpers.CommonHelpers;
import com.dalralix.connector.lib.helpers.CustomIndicatorProvider;
import com.dalralix.connector.lib.helpers.RangeUtils;
import com.dalralix.connector.lib.interfaces.ITechnicalIndicators;
import com.dalralix.connector.log.Logger;
import com.dalralix.connector.log.LoggerFactory;

import java.util.Arrays;

import org.apache.commons.lang3.ArrayUtils;

/**
 * Implementation mimics methods from MetaQuotes technical indicator section:
 * http://docs.mql4.com/indicators
 * 
 * Technical indicators are calculated using Dalralix jFeed framework. The
 * simplest method is to call calculateIndicator method.
 */
public abstract class TechnicalIndicators extends MqlModule implements
		ITechnicalIndicators {
	private static final Logger LOGGER = LoggerFactory.getLogger(TechnicalIndicators.class);

	/**
	 * Fallback source when the controller has no indicator under a name, and the only lookup
	 * iCustom uses for its file path.
	 */
	private final CustomIndicatorProvider customIndicatorProvider;

	public TechnicalIndicators(ConnectorController controller) {
		super(controller);
		customIndicatorProvider = new CustomIndicatorProvider(controller);
	}

	/**
	 * Asks the controller only; unlike calculateIndicatorUniversalCandleInterval it does not fall
	 * back to the custom indicator provider, so it can return null for custom names.
	 */
	protected IIndicator getIndicatorByName(String indicatorName) {
		return getController().getIndicator(indicatorName);
	}

	/**
	 * Array-based entry with no symbol or period; applied_price travels along but the array path
	 * never reads it, and with no output-mode map output 0 is used.
	 */
	private double calculateIndicatorOnArray(String indicatorName, int applied_price,
			int shift, Object[] optInputParams, double[] inputArray) throws JFException {
		
		return calculateIndicatorUniversal(null, null, indicatorName, applied_price, shift, optInputParams, inputArray, null, -1);
	}
	
	/**
	 * Same as the array overload above, but outputModes and mode pick which indicator output the
	 * value comes from.
	 */
	private double calculateIndicatorOnArray(String indicatorName, int applied_price,
			int shift, Object[] optInputParams, double[] inputArray, int[] outputModes, int mode) throws JFException {
		
		return calculateIndicatorUniversal(null, null, indicatorName, applied_price, shift, optInputParams, inputArray, outputModes, mode);
	}

	/**
	 * Instrument-based shortcut with no input array and no output map, so mode -1 is passed and
	 * output 0 is read.
	 */
	private double calculateIndicator(Instrument symbol, Period period, String indicatorName, int applied_price,
			int shift, Object[] optInputParams) throws JFException {
		
		return calculateIndicator(symbol, period, indicatorName, applied_price, shift, optInputParams, null, null, -1);
	}

	/**
	 * Hook every instrument-based i* method goes through; subclasses decide how the value is
	 * produced, and calculateIndicatorUniversal is available to them as the shared computation.
	 */
	protected abstract double calculateIndicator(Instrument symbol, Period period, String indicatorName, int applied_price,
			int shift, Object[] optInputParams, double[] inputArray, int[] outputModes, int mode) throws JFException;

	/**
	 * Calculates indicator on a dataset and returns the result for particular
	 * shift.
	 * 
	 * @param symbol
	 * @param period
	 * @param indicatorName
	 *            Indicator string name according to the instructions in
	 *            documentation at
	 *            http://www.dalralix.com/wiki/#Calling_Light_Indicators
	 * @param applied_price
	 *            Mimics MetaTrader Applied price parameter.
	 * @param shift
	 * @param optInputParams
	 *            indicator optional parameters
	 * @throws JFException
	 */
	protected double calculateIndicatorUniversal(Instrument symbol, Period period, String indicatorName,
			int applied_price, int shift, Object[] optInputParams,
					double[] inputArray, int[] outputModes, int mode) throws JFException {

		// Asking for shift + 1 values makes element 0 of the result the bar that lies shift bars
		// before the last valid output. For example, shift 2 requests 3 values, and element 0 is
		// two bars older than the newest.
		double[] values = calculateIndicatorUniversalCandleInterval(symbol, period,
				indicatorName, applied_price, shift + 1, optInputParams, inputArray, outputModes, mode);

		// Null means the inputs could not be set or the input size failed the size gate, and the
		// caller then sees 0 rather than an exception.
		if (values == null) {
			return 0;
		} else {
			return values[0];
		}
	}
	
	/**
	 * Calculates indicator and returns the last valueCount values of the
	 * selected output.
	 * 
	 * @param symbol
	 * @param period
	 *            optional, <code>null</code> means connector period 
	 * @param indicatorName
	 * @param applied_price
	 * @param valueCount
	 *            number of values that should be returned
	 * @param optInputParams
	 * @param inputArray
	 * @param outputModes
	 * @param mode
	 *            output index that will be return. If not specified, then
	 *            output 0 is taken 
	 * @return array of length valueCount, or <code>null</code> if inputs
	 *         could not be set
	 * @throws JFException
	 */
	private double[] calculateIndicatorUniversalCandleInterval(Instrument symbol, Period period, String indicatorName,
			int applied_price,
			int valueCount, Object[] optInputParams, 
			double[] inputArray, int[] outputModes, int mode) throws JFException {
		// Controller indicators take priority; the custom provider is asked only when the
		// controller returns null for the name.
		IIndicator indicator = getController().getIndicator(indicatorName);

		if (indicator == null) {
			indicator = customIndicatorProvider.getIndicator(indicatorName);
		}

		// The feed descriptor must be set before setIndicatorInputs runs, so the indicator is
		// prepared for the controller's feed before any data is attached.
		if (indicator instanceof MQL4ConnectorIndicator) {
			((MQL4ConnectorIndicator)indicator).setDefaultFeedDescriptor(getController().getFeedDescriptor());
		}
   
		// Runs before the optional inputs are copied onto the indicator in the loop below.
		RangeUtils.applyRangeAdjustment(optInputParams, indicator);		
		int optInputCount = indicator.getIndicatorInfo().getNumberOfOptionalInputs();
   
		// Indexes optInputParams by the indicator's own optional-input count, so a shorter array
		// throws ArrayIndexOutOfBoundsException. A null entry is not set on the indicator; a
		// message is printed to the console error stream instead.
		for (int i = 0; i < optInputCount; i++) {
			if (optInputParams[i] != null) {
				indicator.setOptInputParameter(i, optInputParams[i]);
			} else {
				getConsole().getErr().println(indicatorName + " optional input " + i + " is null.");
			}
		}

		// A null period falls back to the connector's period; the array path receives the period
		// but does not use it.
		period = (period == null ? getPeriod() : period);

		int inputSize = -1;
		
		// valueCount is passed where setIndicatorInputs expects a shift, so the input size grows
		// with the number of values wanted. Either branch returns -1 on failure.
		if (inputArray == null) {
			inputSize = setIndicatorInputs(symbol, period, indicator, valueCount, getAppliedPrice(applied_price));
		} else {
			inputSize = setIndicatorInputs(inputArray, indicator, valueCount);
		}

		// Sizes above 3990 are refused except for MQL4ConnectorIndicator, and a negative size
		// means inputs were not set; both cases return null.
		if ((inputSize <= 3990 || indicator instanceof MQL4ConnectorIndicator)
			&& inputSize >= 0) {

			// One buffer per declared output mode, each as long as the input, because the
			// indicator writes results from index 0 and never more than inputSize of them.
			int outputCount = outputModes == null ? 1 : outputModes.length;
			double[][] indOutputs = new double[outputCount][inputSize];
   
			for (int i = 0; i < outputCount; i++) {
				indicator.setOutputParameter(i, indOutputs[i]);
			}
			
			int startIndex0 = 0;
			int endIndex0 = inputSize - 1;
			
			// A failed calculate is reported through onConnectorError and not rethrown, so the
			// method goes on to read whatever the buffers hold.
			try {
				indicator.calculate(startIndex0, endIndex0);
			} catch (Exception e) {
				getController().onConnectorError(e, e
						+ " startIndex0=" + startIndex0 + 
						" endIndex0=" + endIndex0 + 
						" outputs length: " + indOutputs[0].length + 
						" inputSize=" + inputSize);
			}
			
			if (LOGGER.isDebugEnabled()) {
				LOGGER.debug("calculateIndicatorUniversalCandleInterval %s opt inputs: %s shift=%s startIndex0=%s endIndex0=%s outputs: %s, %s", 
						indicatorName,
						CommonHelpers.arrayToString(optInputParams),
						valueCount, 
						startIndex0, 
						endIndex0, 
						CommonHelpers.arrayToStringLast(indOutputs, indOutputs[0].length - valueCount - 20, ", "),
						inputArray == null ? "" : " inputs: " + CommonHelpers.arrayToStringLast(inputArray, inputArray.length - valueCount - 20)						
						);
			}
   
			// Defaults to output 0. When several outputs exist, the first outputModes entry equal
			// to mode selects its buffer; if none matches, output 0 stays selected. With BBANDS
			// {1,-1,2}, mode 2 selects buffer 2.
			double[] values = indOutputs[0];
			if (outputCount > 1) {				
				// not all outputs are valid in some cases
				for (int i = 0; i < outputCount; i ++) {	
					if (mode == outputModes[i]) {
						values = indOutputs[i];
						break;
					}
				}
				
				// Mode -1 reaches CommonHelpers.notSupported only after the selection loop, which
				// may already have matched a -1 entry in outputModes.
				if (mode == -1) {
					CommonHelpers.notSupported();
				}
			}			
   
			int lookback = indicator.getLookback();
			// Valid outputs occupy the first length - lookback slots, so this is the start of the
			// last valueCount of them. With input 17, lookback 13 and valueCount 3, index is 1 and
			// slots 1 to 3 are copied, slot 3 being the newest.
			int index = values.length - valueCount - lookback;

			// A negative index means fewer valid outputs than requested values; the error is
			// reported to the controller and a JFException is thrown.
			if (values == null || values.length <= 0 || index <= -1 || index >= values.length) {
				getController().onConnectorError(String.format("Error in indicator %s calculation - shift=%s, output size %s startIndex0=%s endIndex0=%s outputs length: %s",
						indicatorName, valueCount, values == null ? "null" : values.length, startIndex0, endIndex0, indOutputs[0].length));
				
				throw new JFException("Error in indicator " + indicatorName);
			} else {
				if (LOGGER.isDebugEnabled()) {
					LOGGER.debug("calculateIndicatorUniversal - %s result=%s, index in output array=%s, shift=%s, subarray -10 to +10 indices: %s",
							indicatorName, values[index], index, valueCount, CommonHelpers.arrayToString(ArrayUtils.subarray(values,
									Math.min(Math.max(0, index - 10), values.length - 1),
									Math.max(Math.min(index + 10, values.length), 0))));
				}

				// The result is oldest first: element valueCount - 1 is the newest valid output
				// and element 0 lies valueCount - 1 bars before it.
				double[] resultArray = new double[valueCount];
				System.arraycopy(values, index, resultArray, 0, resultArray.length);
				
				return resultArray;
			}
			
		} else {
			return null;
		}
	}

	/**
	 * Fills the indicator inputs from a caller array and returns the number of inputs used; here
	 * shift carries the number of requested values.
	 */
	private int setIndicatorInputs(double[] array, IIndicator indicator, int shift) {
		int inputCount = getRequiredInputCount(indicator, shift);
		int startPos = 0;
		
		double[] inputArray = new double[inputCount];
		// Takes the first inputCount elements of the caller array; an array shorter than
		// inputCount makes System.arraycopy throw IndexOutOfBoundsException.
		System.arraycopy(array, startPos, inputArray, 0, inputCount);
		
		// After the in-place reversal, array[0] becomes the last input, the position whose output
		// is read for shift 0, while the indicator processes from index 0 upward.
		ArrayUtils.reverse(inputArray);
		
		for (int i = 0; i < indicator.getIndicatorInfo().getNumberOfInputs(); i++) {
			InputParameterInfo.Type inputType = indicator.getInputParameterInfo(i).getType();
			if (inputType == InputParameterInfo.Type.DOUBLE) {
				indicator.setInputParameter(i, inputArray);
			} else if (inputType == InputParameterInfo.Type.PRICE) {
				// Price-type inputs receive the same single series in all five slots, so an
				// indicator expecting distinct price components sees identical values for each.
				double[][] priceInputArray = new double[][] {inputArray, inputArray, inputArray, inputArray, inputArray};
				indicator.setInputParameter(i, priceInputArray);
			} else if (inputType == InputParameterInfo.Type.BAR) {
				// Bar inputs cannot be built from a plain double array, so any such indicator
				// stops here with a RuntimeException.
				throw new RuntimeException("InputParameterInfo.Type.BAR not supported");
			}
		}
		
		if (LOGGER.isDebugEnabled()) {
			LOGGER.debug(String.format(" startPos=%s, inputArray.length=%s, array.length=%s, inputArray: %s, \n array: %s",
					startPos,
					inputArray.length,
					array.length,
					CommonHelpers.arrayToStringLast(inputArray, 100),
					CommonHelpers.arrayToStringLast(array,100)
					));
		}
		
		return inputCount;
	}

	/**
	 * Required inputs are shift + 1 + lookback, plus 100 when the indicator reports an unstable
	 * period. For example, shift 3, lookback 13 and an unstable period give 3 + 1 + 13 + 100 =
	 * 117.
	 */
	private int getRequiredInputCount(IIndicator indicator, int shift) {
		int unstableCount = indicator.getIndicatorInfo().isUnstablePeriod() ? 100 : 0;
   
		int requiredInputCount = shift + 1 + indicator.getLookback() + unstableCount;
		if (LOGGER.isDebugEnabled()) {
			LOGGER.debug(String.format("getRequiredInputCount %s, unstablePeriod=%s, shift=%s, indicator.getLookback()=%s, requiredInputCount=%s", 
					indicator.getIndicatorInfo().getName(),
					indicator.getIndicatorInfo().isUnstablePeriod(),
					shift,
					indicator.getLookback(),
					requiredInputCount
					));
		}
		
		return requiredInputCount;
	}

	/**
	 * Code -1 maps to MEDIAN_PRICE; any other code is translated by CommonHelpers.getAppliedPrice.
	 */
	protected IIndicators.AppliedPrice getAppliedPrice(int applied_price) {
		IIndicators.AppliedPrice appliedPrice = IIndicators.AppliedPrice.MEDIAN_PRICE;
		if (applied_price == -1) {
			appliedPrice = IIndicators.AppliedPrice.MEDIAN_PRICE;
		} else {
			appliedPrice = CommonHelpers.getAppliedPrice(applied_price);
		}
		return appliedPrice;
	}

	/**
	 * Fills inputs from the data manager and returns the number of bars loaded, or -1 when history
	 * is too short or loading throws.
	 */
	private int setIndicatorInputs(Instrument instrument, Period period, IIndicator indicator, int shift, IIndicators.AppliedPrice appliedPrice) {
		int requiredInputCount = getRequiredInputCount(indicator, shift);
		
		int availableInputCount = getDataManager().getAvailableInputCount(period);
		// Checked before the iCustom extension below, so the bare requirement alone decides
		// whether there is enough history.
		if (requiredInputCount > availableInputCount) {
			if (LOGGER.isDebugEnabled()) {
				LOGGER.debug(String.format("Not enough inputs available. requiredInputCount=%s, availableInputCount=%s shift=%s, lookback=%s",
						requiredInputCount,
						availableInputCount,
						shift,
						indicator.getLookback()
						));
			}
			return -1;
		}

		if (indicator instanceof MQL4ConnectorIndicator) {
			int lookbackForICustom = 200;
			// Custom indicators get up to 200 extra bars, capped at the available count. With 117
			// required and 250 available, 250 are loaded rather than 317.
			requiredInputCount = Math.min(requiredInputCount + lookbackForICustom, availableInputCount);
			LOGGER.debug(
					"iCustom setIndicatorInputs - " + indicator.getIndicatorInfo().getName()
					+ " isRecalculateAll ,requiredInputCount="
					+ requiredInputCount
					+ "lookbackForICustom="
					+ lookbackForICustom);			
		}
		
		// Any exception while loading or setting inputs is printed and turned into -1, which makes
		// the caller return null instead of throwing.
		try {
			for (int i = 0; i < indicator.getIndicatorInfo().getNumberOfInputs(); i++) {
				InputParameterInfo.Type inputType = indicator.getInputParameterInfo(i).getType();
				if (inputType == InputParameterInfo.Type.DOUBLE) {
					// DOUBLE inputs get one derived series chosen by appliedPrice; PRICE inputs
					// get the data manager's full price inputs starting at position 0.
					indicator.setInputParameter(i, getPrices(appliedPrice, instrument, period, requiredInputCount));
				} else if (inputType == InputParameterInfo.Type.PRICE) {
					indicator.setInputParameter(i, getDataManager().getStraightPriceInputs(instrument, period, 0, requiredInputCount));
				} else if (inputType == InputParameterInfo.Type.BAR) {
					throw new RuntimeException("InputParameterInfo.Type.BAR not supported");
				}
			}
			
			return requiredInputCount;
		} catch (Exception e) {
			e.printStackTrace();
			getConsole().getErr().println(String.format("%s requiredInputCount=%s shift=%s lookback=%s", 
					e,
					requiredInputCount,
					shift,
					indicator.getLookback()
					));
			return -1;
		}
	}

	/**
	 * Builds one price series of count elements for the applied price, combining high, low and
	 * close element by element for the derived kinds; an unhandled kind returns null.
	 */
	private double[] getPrices(IIndicators.AppliedPrice appliedPrice,
			Instrument instrument, Period period, int count) throws JFException {
		
		double[] highs;
		double[] lows;
		double[] resultArr;
		double[] closes;

		switch (appliedPrice) {
			case CLOSE:
				return getDataManager().getClosesStraight(instrument, period, count);
			case HIGH:
				return getDataManager().getHighsStraight(instrument, period, count);
			case LOW:
				return getDataManager().getLowsStraight(instrument, period, count);
			case OPEN:
				return getDataManager().getOpensStraight(instrument, period, count);
			// Median is the midpoint of high and low; high 1.4 and low 0.8 give 1.1.
			case MEDIAN_PRICE:
				highs = getDataManager().getHighsStraight(instrument, period, count);
				lows = getDataManager().getLowsStraight(instrument, period, count);
				resultArr = new double[count];
				for (int i = 0; i < resultArr.length; i ++) {
					resultArr[i] = (highs[i] + lows[i]) / 2;
				}
				return resultArr;
			// Typical price averages three values; high 1.4, low 0.8 and close 1.2 give 3.4 / 3,
			// about 1.1333.
			case TYPICAL_PRICE:
				highs = getDataManager().getHighsStraight(instrument, period, count);
				lows = getDataManager().getLowsStraight(instrument, period, count);
				closes = getDataManager().getClosesStraight(instrument, period, count);
				resultArr = new double[count];
				for (int i = 0; i < resultArr.length; i ++) {
					resultArr[i] = (highs[i] + lows[i] + closes[i]) / 3;
				}
				return resultArr;
			case WEIGHTED_CLOSE:
				highs = getDataManager().getHighsStraight(instrument, period, count);
				lows = getDataManager().getLowsStraight(instrument, period, count);
				closes = getDataManager().getClosesStraight(instrument, period, count);
				resultArr = new double[count];
				for (int i = 0; i < resultArr.length; i ++) {
					// Weighted close counts the close twice; high 1.4, low 0.8 and close 1.2 give 1.15.
					resultArr[i] = (highs[i] + lows[i] + 2 * closes[i]) / 4;
				}
				return resultArr;
			case TIMESTAMP:	
				// Times depend only on the period; the instrument argument is not passed to the
				// data manager here.
				int[] timeArr = getDataManager().getTimesStraight(period, count);
				resultArr = new double[count];
				
				// widen int times to double element by element
				for (int i = 0; i < count; i ++) {
					resultArr[i] = timeArr[i];
				}
				
				return resultArr;
			case VOLUME:
				return getDataManager().getVolumesStraight(instrument, period, count);
			default:
				return null;
		}
	}

	/**
	 * Mimics original MetaTrader function, described at <a
	 * href="http://docs.mql4.com/indicators/iMA">Docs</a>
	 */
	@Override
	public double iMA(Instrument symbol, Period period, int timePeriod, int ma_shift, int ma_method,
			int applied_price, int shift) throws JFException {
		// The MetaTrader MA method is converted to the library MaType and passed by ordinal next
		// to the period.
		return calculateIndicator(symbol, period, "MA", applied_price, shift, new Object[] {
				timePeriod, CommonHelpers.getMaType(ma_method).ordinal() });
	}

	@Override
	public double iAC(Instrument symbol, Period period, int shift) throws JFException {
		// Fixed applied-price code 4 and fixed optional inputs 5 and 34; no caller setting reaches
		// the indicator.
		return calculateIndicator(symbol, period, "AC", 4, shift,
				new Object[] { 5, 34 });
	}

	/**
	 * Mimics original MetaTrader function, described at <a
	 * href="http://docs.mql4.com/indicators/iAD">Docs</a>
	 */
	@Override
	public double iAD(Instrument symbol, Period period, int shift)
			throws JFException {
		// Uses an empty optional-input array, so the indicator's optional-input count must be zero
		// or the setup loop would index past the array.
		return calculateIndicator(symbol, period, "AD", 4, shift,
				new Object[] {});
	}

	/**
	 * Mimics original MetaTrader function, described at <a
	 * href="http://docs.mql4.com/indicators/iADX">Docs</a>
	 */
	@Override
	public double iADX(Instrument symbol, Period period, int timePeriod, int applied_price,
			int mode, int shift) throws JFException {
		// Output map {0, 1, 2} makes mode select the output with the same index.
		return calculateIndicator(symbol, period, "DMI", applied_price, shift,
				new Object[] { timePeriod }, null, new int[] {0, 1, 2}, mode);
	}

	@Override
	public double iAlligator(Instrument symbol, Period period, int jaw_period, int jaw_shift,
			int teeth_period, int teeth_shift, int lips_period, int lips_shift, int ma_method, int applied_price, int mode, int shift)
					throws JFException {
		// Only the three periods reach the indicator, and output map {0, 1, 2} selects the output
		// with the same index as mode.
		return calculateIndicator(symbol, period, "ALLIGATOR", applied_price, shift, new Object[] { jaw_period,
				teeth_period, lips_period }, null, new int[] {0, 1, 2}, mode);
	}

	/**
	 * Mimics original MetaTrader function, described at <a
	 * href="http://docs.mql4.com/indicators/iAO">Docs</a>
	 */
	@Override
	public double iAO(Instrument symbol, Period period, int shift) throws JFException {
		// Passes two period and MaType pairs, 5 with SMA and 34 with SMA, as fixed values.
		return calculateIndicator(
				symbol,
				period,
				"AWESOME",
				4,
				shift,
				new Object[] { 5, IIndicators.MaType.SMA.ordinal(), 34, IIndicators.MaType.SMA.ordinal() });
	}

	/**
	 * Mimics original MetaTrader function, described at <a
	 * href="http://docs.mql4.com/indicators/iATR">Docs</a>
	 */
	@Override
	public double iATR(Instrument symbol, Period period, int timePeriod, int shift) throws JFException {
		// Code -1 resolves to median price wherever DOUBLE inputs are filled from the data
		// manager.
		return calculateIndicator(symbol, period, "ATR", -1, shift,
				new Object[] { timePeriod });
	}

	/**
	 * Mimics original MetaTrader function, described at <a
	 * href="http://docs.mql4.com/indicators/iBands">Docs</a>
	 */
	@Override
	public double iBands(Instrument symbol, Period period, int timePeriod, int deviation, int bands_shift,
			int applied_price, int mode, int shift) throws JFException {
		// bands_shift is folded into shift, so bands_shift 1 and shift 2 read bar 3. Map {1, -1,
		// 2} sends mode 1 to output 0 and mode 2 to output 2, leaving output 1 matched only by -1.
		return calculateIndicator(
				symbol,
				period,
				"BBANDS",
				applied_price,
				shift + bands_shift,
				new Object[] { timePeriod, (double) deviation, (double) deviation,
						IIndicators.MaType.SMA.ordinal() }, null, new int[] {1, -1, 2}, mode);
	}

	@Override
	public double iBandsOnArray(double[] array, int total, int period, int deviation, int bands_shift, int mode,
			int shift) throws JFException {
		// Same parameter packing and output map as iBands, but over the caller array.
		return calculateIndicatorOnArray(
				"BBANDS",
				-1,
				shift + bands_shift,
				new Object[] { period, (double)deviation, (double) deviation,
						IIndicators.MaType.SMA.ordinal() }, array, new int[] {1, -1, 2}, mode);
	}

	@Override
	public double iBearsPower(Instrument symbol, Period period, int timePeriod, int applied_price, int shift) throws JFException {
		return calculateIndicator(symbol, period, "BEARP", applied_price, shift, new Object[] { timePeriod });
	}

	@Override
	public double iBullsPower(Instrument symbol, Period period, int timePeriod, int applied_price, int shift) throws JFException {
		return calculateIndicator(symbol, period, "BULLP", applied_price, shift, new Object[] { timePeriod });
	}

	@Override
	public double iBWMFI(Instrument symbol, Period period, int shift) throws JFException {
		// Passes a single fixed optional input of 0.
		return calculateIndicator(symbol, period, "BWMFI", -1, shift, new Object[] { 0 });
	}

	/**
	 * Mimics original MetaTrader function, described at <a
	 * href="http://docs.mql4.com/indicators/iCCI">Docs</a>
	 */
	@Override
	public double iCCI(Instrument symbol, Period period, int timePeriod, int applied_price, int shift) throws JFException {
		return calculateIndicator(symbol, period, "CCI", applied_price, shift, new Object[] { timePeriod });
	}

	@Override
	public double iCCIOnArray(double[] array, int total, int period, int shift) throws JFException {
		// Array variant; the total argument is not forwarded, so the input count comes from
		// getRequiredInputCount alone.
		return calculateIndicatorOnArray("CCI", -1, shift, new Object[]{ period }, array);
	}

	/**
	 * Calls custom indicators obtained from the custom indicator provider.
	 * 
	 * http://docs.mql4.com/indicators/icustom
	 * 
	 * TODO define cfg, describing parameters and mode
	 */
	@Override
	public double iCustom(Instrument symbol, Period period, String filePath, Object... params) throws JFException {
		// Mode and shift default to 0 and stay so when fewer than two parameters are given.
		int shift = 0;
		int mode = 0;
		IIndicator indicator = customIndicatorProvider.getIndicator(filePath);
		if (indicator == null) {
			LOGGER.warn("iCustom - indicator not found: " + filePath);
			
			// An unknown file path is logged and answered with 0 instead of an exception.
			return 0;
		}
		
		Object[] indicatorOptInputs = new Object[0];
		// Connector-supplied optional inputs always occupy the last slots of allOptInputs.
		Object[] connectorOptInputs = getController().getMqlOptInputsForICustom();
		
		// the last two params are mode and shift
		if (params.length > 1) {
			// The cast throws ClassCastException if either of the last two parameters is not an
			// Integer.
			mode = (Integer)params[params.length - 2];
			shift = (Integer)params[params.length - 1];
		}

		int optInputCount = indicator.getIndicatorInfo().getNumberOfOptionalInputs();
		Object[] allOptInputs = new Object[optInputCount];
		if (params.length > 2) {
			indicatorOptInputs = Arrays.copyOfRange(params, 0, params.length - 2); 
			// Caller values fill the slots from 0 onward; more values than optional inputs makes
			// System.arraycopy throw.
			System.arraycopy(indicatorOptInputs, 0, allOptInputs, 0, indicatorOptInputs.length);
		}
		
		// Copied after the caller values, so when both overlap, the connector values win in the
		// tail slots.
		System.arraycopy(connectorOptInputs, 0, allOptInputs, allOptInputs.length - connectorOptInputs.length,
				connectorOptInputs.length);
		
		// opt inputs not passed by the caller get their default values
		for (int i = indicatorOptInputs.length; i < allOptInputs.length - connectorOptInputs.length; i++) {
			Object defaultValue = indicator.getOptInputParameterInfo(i).getDescription().getOptInputDefaultValue();
			allOptInputs[i] = defaultValue;
			LOGGER.debug("iCustom - add opt input with default value " + i + "=" + defaultValue);
		}		
		
		if (LOGGER.isDebugEnabled()) {
			LOGGER.debug("iCustom - prepare %s with params: %s, mode=%s, shift=%s, parsed optInputs=%s, all optInputs=%s",
					filePath, Arrays.toString(params), mode, shift, Arrays.toString(indicatorOptInputs), Arrays.toString(allOptInputs));
		}
		// TODO deal with indicators, that has 2-6 parameters and the order matter (lower priority)
		String name = indicator.getIndicatorInfo().getName();
		int outputCount = indicator.getIndicatorInfo().getNumberOfOutputs();
		// An identity map, so mode selects the output with the same index.
		int[] modes = new int[outputCount];
		for (int i = 0; i < modes.length; i ++) {
			modes[i] = i;
		}
		

		// optional caching for performance		
		if (getController().cacheICustomIndicatorResults()) {
			// A NaN from the cache is taken as a miss and triggers computation of a whole
			// interval.
			double value = getController().getICustomResultCache().get(symbol, period, name, allOptInputs, mode, shift);
			if (Double.isNaN(value)) {
				
				// calculate a whole interval of values and cache it
				int barCount = getController().isIndicatorController() ? 
						getIndicatorController().getBarCountForCalculation() 
						: 500;
						
				// At least shift + 1 values are computed so the requested bar is inside the
				// interval; shift 3 with 500 bars computes 500.
				int valueCount = Math.max(shift + 1, barCount);
				double[] values = calculateIndicatorUniversalCandleInterval(
						symbol, 
						period, 
						name, 
						-1, 
						valueCount, 
						allOptInputs, 
						null, 
						modes, 
						mode);
				
				// A null interval from a failed input setup is not cached and is reported as 0.
				if (values == null) {
					return 0;
				}
				// The full interval is stored per mode without a shift, so later calls with other
				// shifts can be answered from the same entry.
				getController().getICustomResultCache().put(symbol, period, name, allOptInputs, mode, values);
				
				// Values are oldest first, so shift counts back from the end; with 500 values and
				// shift 3 this reads element 496.
				value = values[values.length - shift - 1];
			}
	
			return value;
		} else {
		// Without caching, only the single requested bar is computed, through the same abstract
		// hook as the other i* methods.
		return calculateIndicator(symbol, period, name, -1, shift, allOptInputs, null, modes, mode);
		}		
	}

	@Override
	public double iDeMarker(Instrument symbol, Period period, int timePeriod, int shift) throws JFException {
		// Uses name "DEMA" with fixed applied-price code 4 and only the period.
		return calculateIndicator(symbol, period, "DEMA", 4, shift, new Object[] { timePeriod });
	}

	/**
	 * Mimics original MetaTrader function, described at <a
	 * href="http://docs.mql4.com/indicators/iEnvelopes">Docs</a>
	 */
	@Override
	public double iEnvelopes(Instrument symbol, Period period, int ma_period, int ma_method, int ma_shift,
			int applied_price, double deviation, int mode, int shift) throws JFException {
		// Only the period and the deviation as a double are passed; with no output map the value
		// comes from output 0.
		return calculateIndicator(symbol, period, "MAEnvelope", applied_price, shift, new Object[] { ma_period,
				(double) deviation });
		// TODO ma_shift, and mode are not used
	}

	@Override
	public double iEnvelopesOnArray(double[] array, int total, int ma_period, int ma_method, int ma_shift, double deviation, int mode,
			int shift) throws JFException {
		return calculateIndicatorOnArray("MAEnvelope", -1, shift, new Object[] { ma_period,
				(double)deviation }, array);
		// TODO controll the mode parameter here
	}

	/**
	 * Mimics original MetaTrader function, described at <a
	 * href="http://docs.mql4.com/indicators/iForce">Docs</a>
	 */
	@Override
	public double iForce(Instrument symbol, Period period, int timePeriod, int ma_method, int applied_price, int shift) throws JFException {
		return calculateIndicator(symbol, period, "FORCEI", applied_price, shift, new Object[] { timePeriod });

	}

	@Override
	public double iFractals(Instrument symbol, Period period, int mode, int shift) throws JFException {
		// Map {1, 2} sends mode 1 to output 0 and mode 2 to output 1.
		return calculateIndicator(symbol, period, "FRACTAL", -1, shift, new Object[] { 0 }, null, new int[] {1,2}, mode);		
	}

	@Override
	public double iGator(Instrument symbol, Period period, int jaw_period, int jaw_shift, int teeth_period,
			int teeth_shift, int lips_period, int lips_shift, int ma_method, int applied_price, int mode, int shift)
					throws JFException {
		// Map {1, 2, -1} sends mode 1 to output 0 and mode 2 to output 1, with fixed applied-price
		// code 4.
		return calculateIndicator(symbol, period, "GATOR", 4, shift, new Object[] { jaw_period,
				teeth_period, lips_period }, null, new int[] {1, 2, -1}, mode);
	}

	/**
	 * Mimics original MetaTrader function, described at <a
	 * href="http://docs.mql4.com/indicators/iIchimoku">Docs</a>
	 */
	@Override
	public double iIchimoku(Instrument symbol, Period period, int tenkan_sen, int kijun_sen, int senkou_span_b,
			int mode, int shift) throws JFException {
		// Map {1, 2, 5, 3, 4} sends mode 1 to output 0, 2 to 1, 5 to 2, 3 to 3 and 4 to 4.
		return calculateIndicator(symbol, period, "ICHIMOKU", 1, shift, new Object[] {
				tenkan_sen, kijun_sen, senkou_span_b }, null, new int[] {1, 2, 5, 3, 4}, mode);
	}

	/**
	 * Mimics original MetaTrader function, described at <a
	 * href="http://docs.mql4.com/indicators/iMACD">Docs</a>
	 */
	@Override
	public double iMACD(Instrument symbol, Period period, int fast_ema_period, int slow_ema_period, int signal_period,
			int applied_price, int mode, int shift) throws JFException {
		// Map {0, 1, -1} sends mode 0 to output 0 and mode 1 to output 1.
		return calculateIndicator(symbol, period, "MACD", applied_price, shift, new Object[] { fast_ema_period,
				slow_ema_period, signal_period }, null, new int[] {0, 1, -1}, mode);
	}

	@Override
	public double iMAOnArray(double[] array, int total, int period, int ma_shift, int ma_method, int shift)
			throws JFException {
		// Converts ma_method to a MaType ordinal, as iMA does, and runs on the caller array.
		return calculateIndicatorOnArray("MA", -1, shift, new Object[] { period, CommonHelpers.getMaType(ma_method).ordinal() }, array);
	}

	@Override
	public double iMFI(Instrument symbol, Period period, int timePeriod, int shift) throws JFException {
		return calculateIndicator(symbol, period, "MFI", -1, shift, new Object[] { timePeriod });
	}

	@Override
	public double iMomentum(Instrument symbol, Period period, int timePeriod, int applied_price, int shift) throws JFException {
		return calculateIndicator(symbol, period, "MOM", applied_price, shift, new Object[] { timePeriod });
	}

	@Override
	public double iMomentumOnArray(double[] array, int total, int timePeriod, int shift) throws JFException {
		return calculateIndicatorOnArray("MOM", -1, shift, new Object[] { timePeriod }, array);
	}

	@Override
	public double iOBV(Instrument symbol, Period period, int applied_price, int shift) throws JFException {
		// Passes the resolved AppliedPrice enum itself as the optional input, besides handing the
		// code on as applied_price.
		return calculateIndicator(symbol, period, "OBV", applied_price, shift, new Object[] { getAppliedPrice(applied_price) });
	}

	@Override
	public double iOsMA(Instrument symbol, Period period, int fast_ema_period, int slow_ema_period, int signal_period,
			int applied_price, int shift) throws JFException {
		return calculateIndicator(symbol, period, "OsMA", applied_price, shift, new Object[] { fast_ema_period, slow_ema_period,
				signal_period });
	}

	@Override
	public double iRSI(Instrument symbol, Period period, int timePeriod, int applied_price, int shift) throws JFException {
		return calculateIndicator(symbol, period, "RSI", applied_price, shift, new Object[] { timePeriod });
	}

	@Override
	public double iRSIOnArray(double[] array, int total, int period, int shift) throws JFException {
		return calculateIndicatorOnArray("RSI", -1, shift, new Object[] { period }, array);
	}

	@Override
	public double iRVI(Instrument symbol, Period period, int timePeriod, int mode, int shift) throws JFException {
		return calculateIndicator(symbol, period, "RVI", -1, shift, new Object[] { timePeriod });
	}

	/**
	 * Mimics original MetaTrader function, described at <a
	 * href="http://docs.mql4.com/indicators/iSTDDEV">Docs</a>
	 */
	@Override
	public double iStdDev(Instrument symbol, Period period, int ma_period, int ma_shift, int ma_method, int applied_price,
			int shift) throws JFException {
		// Passes ma_period with a fixed second optional input of 1.
		return calculateIndicator(symbol, period, "STDDEV", applied_price, shift, new Object[] { ma_period, 1 });
		// Note: ma_shift & ma_method are not used
	}

	@Override
	public double iStdDevOnArray(double[] array, int total, int ma_period, int ma_shift, int ma_method, int shift)
			throws JFException {
		return calculateIndicatorOnArray("STDDEV", -1, shift, new Object[] { ma_period, 1 }, array);

	}

	@Override
	public double iStochastic(Instrument symbol, Period period, int kPeriod, int dPeriod, int slowing, int method,
			int price_field, int mode, int shift) throws JFException {
		// price_field takes the applied-price position. The same converted MA type is sent for
		// both smoothing steps, and map {0, 1} selects the output with the same index as mode.
		return calculateIndicator(symbol, period, "STOCH", price_field, shift, new Object[] { kPeriod, slowing, CommonHelpers.getMaType(method).ordinal(),
				dPeriod, CommonHelpers.getMaType(method).ordinal() }, null, new int[] {0, 1}, mode);
	}

	@Override
	public double iWPR(Instrument symbol, Period period, int timePeriod, int shift) throws JFException {
		return calculateIndicator(symbol, period, "WILLR", -1, shift, new Object[] { timePeriod });
	}

	@Override
	public double iSAR(Instrument symbol, Period period, double step, double maximum, int shift) throws JFException {
		// Step and maximum go through as doubles, with applied-price code -1.
		return calculateIndicator(symbol, period, "SAR", -1, shift, new Object[] { step, maximum });
	}
}
