/*
 * Turns each i* indicator call into a run of a named platform indicator and returns one value at a
 * given shift. Each public method packs its periods, price code and fixed settings into an Object
 * array. It passes them to one of four abstract calculateIndicator overloads, adding an
 * output-mode table when the indicator has several outputs. Subclasses decide whether values come
 * from locally built price arrays or from the platform indicator service. The array route is
 * shared here: calculateIndicatorFromArray sets inputs and outputs on an IIndicator, runs it over
 * the whole array and picks one element. The *OnArray methods feed caller data through
 * formInputArray instead of market history.
 */
package com.dalralix.connector.lib.impl;

import com.dalralix.api.IIndicators;
import com.dalralix.api.Instrument;
import com.dalralix.api.JFException;
import com.dalralix.api.indicators.IIndicator;
import com.dalralix.api.indicators.IntegerRangeDescription;
import com.dalralix.connector.lib.MQLController;
import com.dalralix.connector.lib.MQLModule;
import com.dalralix.connector.lib.helpers.CommonHelpers;
import com.dalralix.connector.lib.helpers.RangeHelper;
import com.dalralix.connector.lib.interfaces.ITechnicalIndicators;

public abstract class TechnicalIndicators extends MQLModule implements ITechnicalIndicators {

	public TechnicalIndicators(MQLController controller) {
		super(controller);
	}
	
	/**
	 * Clamps value into the range's inclusive bounds: with min 2 and max 100, a value of 1 gives
	 * 2, 150 gives 100 and 14 stays 14.
	 */
	protected int getRangeCheckedValue(IntegerRangeDescription range, int value) {
		return (range.getMin() > value)
			? range.getMin()
			: ((range.getMax() < value) ? range.getMax() : value);
	}

	protected IIndicator getIndicatorByName(String smaName) {
		return getController().getIndicatorContext().getIndicatorsProvider().getIndicator(smaName);
	}
	
	/**
	 * A total below 1 means the whole caller array, so total 0 with 10 values copies 10 and total
	 * 5 copies the first 5. A total larger than the source makes System.arraycopy throw
	 * IndexOutOfBoundsException, and an empty array fails at array[0].
	 */
	protected double[] formInputArray(double[] array, int total) {
		int inputArraySize = total < 1 ? array.length : total;
		int startPos = array[0] == Double.NaN ? 1 : 0;
		double[] inputArray = new double[inputArraySize];
		System.arraycopy(array, startPos, inputArray, 0, inputArray.length);		
		return inputArray;
	}
	
	/**
	 * Code -1 selects the median price and every other code goes through
	 * CommonHelpers.convertAppliedPrice, so callers passing -1, such as iATR, get MEDIAN_PRICE.
	 */
	protected IIndicators.AppliedPrice getAppliedPrice(int applied_price) {
		IIndicators.AppliedPrice appliedPrice = (applied_price == -1) ? IIndicators.AppliedPrice.MEDIAN_PRICE : CommonHelpers.convertAppliedPrice(applied_price);
		return appliedPrice;
	}	

	/**
	 * Supplies the price series when calculateIndicatorFromArray receives no input array; shift
	 * and the applied price tell the subclass how much history to take and which price to extract.
	 */
	abstract protected double[] getIndicatorInputArray(IIndicator indicator,
			int shift, IIndicators.AppliedPrice appliedPrice);

	/**
	 * Array-based overload for single-output indicators; both subclasses route it to
	 * calculateIndicatorFromArray with no output table and mode -1.
	 */
	abstract protected double calculateIndicator(String indicatorName, int applied_price, int shift, Object[] optInputParams, double[] inputArray)
			throws JFException;

	/**
	 * Array-based overload with an output table, where outputModes[i] is the mode served by output
	 * i and mode picks one of them.
	 */
	abstract protected double calculateIndicator(String indicatorName, int applied_price, int shift, Object[] optInputParams,
			double[] inputArray, int[] outputModes, int mode) throws JFException;

	/**
	 * Symbol and timeframe overload for single-output indicators, used by most of the i* methods
	 * below.
	 */
	abstract protected double calculateIndicator(Instrument symbol, int timeframe, String indicatorName, int applied_price, int shift,
			Object[] optInputParams) throws JFException;
	
	/**
	 * Full symbol and timeframe overload used by the multi-output indicators; every caller in this
	 * class passes inputArray as null.
	 */
	abstract protected double calculateIndicator(Instrument symbol, int timeframe, String indicatorName, int applied_price,
			int shift, Object[] optInputParams, double[] inputArray,
			int[] outputModes, int mode) throws JFException;
	
	/**
	 * optInputParams must hold at least as many entries as the indicator declares optional inputs,
	 * or the loop indexes past its end; extra entries are ignored.
	 */
	protected double calculateIndicatorFromArray(String indicatorName, int applied_price, int shift, Object[] optInputParams,
			double[] inputArray, int[] outputModes, int mode) throws JFException {

		IIndicator indicator = getController().getIndicator(indicatorName);
		
		int optInputCount = indicator.getIndicatorInfo().getNumberOfOptionalInputs();
		for (int i = 0; i < optInputCount; i++) {
			// A null setting is reported on the error console and not applied, and the loop goes
			// on with the next one.
			if (optInputParams[i] != null) {
				indicator.setOptInputParameter(i, optInputParams[i]);
			} else {
				getConsole().getErr().println(indicatorName + " optional input " + i + " is null.");
			} 
			
		}
		
		// With no caller array, the subclass builds one for this shift and applied price.
		if (inputArray == null) {
			inputArray = getIndicatorInputArray(indicator, shift, getAppliedPrice(applied_price));
		}
		indicator.setInputParameter(0, inputArray);
		
		// The indicator runs over every element of the input, and each output buffer is as long as
		// the input.
		int startIndex0 = 0;
		int endIndex0 = inputArray.length - 1;
		// Without an output table, a single buffer is attached and read.
		int outputCount = outputModes == null ? 1 : outputModes.length;
		double[][] indOutputs = new double[outputCount][inputArray.length];
		for (int i = 0; i < outputCount; i++) { 
			indicator.setOutputParameter(i, indOutputs[i]);
		}
		
		indicator.calculate(startIndex0, endIndex0);
		
		// Output 0 is the default. With a table, the first index whose mode equals the request
		// wins: the BBANDS table {1, -1, 2} with mode 2 reads buffer 2, and mode 1 reads buffer 0.
		// An unmatched mode falls back to buffer 0.
		double[] values = indOutputs[0];
		if (outputCount > 1) {
			for (int i = 0; i < outputCount; i++) {
				if (mode == outputModes[i]) {
					values = indOutputs[i];
					break;
				}
			}
			
			// Mode -1 is handed to CommonHelpers.notSupported after the search, even when the
			// table lists -1.
			if (mode == -1) {
				CommonHelpers.notSupported();
			}
		}
		
		// shift is an index into the chosen buffer and must lie from 0 to length-1; otherwise the
		// controller is told of the error and a JFException is thrown.
		if (values == null || values.length < 1 || shift <= -1 || shift >= values.length) {
			getController().onConnectorError("Error in indicator " + indicatorName + " calculation - shift=" + shift 
					+ ", output size " + ((values == null) ? "null" : values.length));
			throw new JFException("Error in indicator " + indicatorName);
		}
		
		return values[shift];
		
	}

	@Override
	public double iMA(Instrument symbol, int timeframe, int timePeriod, int ma_shift, int ma_method,
			int applied_price, int shift) throws JFException {
		// The MA method is converted to the platform MA type and passed by ordinal after the
		// period.
		return calculateIndicator(symbol, timeframe, "MA", applied_price, shift, new Object[] {timePeriod, CommonHelpers.convertMaType(ma_method).ordinal()});
	}

	@Override
	public double iAC(Instrument symbol, int timeframe, int shift)
			throws JFException {
		// Fixed price code 4 and the periods 5 and 34 are used whatever the caller's settings.
		return calculateIndicator(symbol, timeframe, "AC", 4, shift, new Object[] {5,34});
	}

	@Override
	public double iAD(Instrument symbol, int timeframe, int shift)
			throws JFException {
		// An empty settings array is passed, so this works only while the indicator declares no
		// optional inputs.
		return calculateIndicator(symbol, timeframe, "AD", 4, shift, new Object[] {});
	}

	@Override
	public double iADX(Instrument symbol, int timeframe, int timePeriod,
			int applied_price, int mode, int shift) throws JFException {
		return calculateIndicator(symbol, timeframe, "ADX", applied_price, shift, new Object[] {timePeriod});
	}

	@Override
	public double iAlligator(Instrument symbol, int timeframe, int jaw_period,
			int jaw_shift, int teeth_period, int teeth_shift, int lips_period,
			int lips_shift, int ma_method, int applied_price, int mode, int shift)
			throws JFException {

		// Only the three periods are passed, and the table {0, 1, 2} maps mode straight to output
		// index.
		return calculateIndicator(symbol, timeframe, "ALLIGATOR", applied_price, shift
				,new Object[] {jaw_period, teeth_period, lips_period}, null, new int[] {0, 1, 2}, mode);
		
	}

	@Override
	public double iAO(Instrument symbol, int timeframe, int shift)
			throws JFException {
		// Fixed settings for this indicator: periods 5 and 34, both with SMA.
		return calculateIndicator(symbol, timeframe, "AWESOME", 4, shift
				,new Object[] {5, IIndicators.MaType.SMA.ordinal(), 34, IIndicators.MaType.SMA.ordinal()});
	}

	@Override
	public double iATR(Instrument symbol, int timeframe, int timePeriod,
			int shift) throws JFException {
	
		// Price code -1 selects the median price in getAppliedPrice.
		return calculateIndicator(symbol, timeframe, "ATR", -1, shift
				,new Object[] {timePeriod});
	}

	@Override
	public double iBands(Instrument symbol, int timeframe, int timePeriod,
			int deviation, int bands_shift, int applied_price, int mode, int shift)
			throws JFException {

		// bands_shift is added to the requested shift, so shift 2 with bands_shift 1 is requested
		// as shift 3. deviation goes in twice as a double, and the MA type is fixed to SMA.
		return calculateIndicator(symbol, timeframe, "BBANDS", applied_price, shift + bands_shift
				,new Object[] {timePeriod, (double) deviation, (double) deviation, IIndicators.MaType.SMA.ordinal()}
				, null
				, new int[] {1, -1, 2}, mode);
	}

	@Override
	public double iBandsOnArray(double[] array, int total, int period, int deviation,
			int bands_shift, int mode, int shift) throws JFException {
		
		// Price code -1 has no effect here, because an input array is always supplied and the
		// applied price is only used to build one.
		return calculateIndicator("BBANDS", -1, shift + bands_shift
				,new Object[] {period, (double) deviation, (double) deviation, IIndicators.MaType.SMA.ordinal()}
				, formInputArray(array, total)
				, new int[] {1, -1, 2}, mode);
	}

	@Override
	public double iBearsPower(Instrument symbol, int timeframe, int timePeriod,
			int applied_price, int shift) throws JFException {
		return calculateIndicator(symbol, timeframe, "BEARP", applied_price, shift
				,new Object[] {timePeriod});
	}

	@Override
	public double iBullsPower(Instrument symbol, int timeframe, int timePeriod,
			int applied_price, int shift) throws JFException {
		return calculateIndicator(symbol, timeframe, "BULLP", applied_price, shift
				,new Object[] {timePeriod});
	}

	@Override
	public double iBWMFI(Instrument symbol, int timeframe, int shift)
			throws JFException {
		// The single optional setting is fixed to 0, with the median-price code.
		return calculateIndicator(symbol, timeframe, "BWMFI", -1, shift
				,new Object[] {0});
	}

	@Override
	public double iCCI(Instrument symbol, int timeframe, int timePeriod,
			int applied_price, int shift) throws JFException {
		return calculateIndicator(symbol, timeframe, "CCI", applied_price, shift
				,new Object[] {timePeriod});
	}

	@Override
	public double iCCIOnArray(double[] array, int total, int period, int shift)
			throws JFException {
		return calculateIndicator("CCI", -1, shift
				,new Object[] {period}, formInputArray(array, total));
	}

	
	@Override
	public double iCustom(Instrument symbol, int timeframe, String name, int mode, int shift,
			Object... params) throws JFException {
		// The caller's params become the optional inputs unchanged, with the median-price code,
		// through the single-output overload.
		return calculateIndicator(symbol, timeframe, name, -1, shift, params);
	}
	
	public double iCustom(Instrument symbol, int timeframe, String name) throws JFException {
		// Asks for shift 0 with an empty params array, so it suits only indicators without
		// optional inputs.
		return iCustom(symbol, timeframe, name, 0, 0);
	}
	
	
	public double iCustom(Instrument symbol, int timeframe, String name, Object optionalParameters[], int mode, int shift)  throws JFException{
		// The array is forwarded as the varargs array itself, not wrapped as one element.
		return iCustom(symbol, timeframe, name, mode, shift, optionalParameters);
	}
	
	
	public double iCustom(Instrument symbol, int timeframe, String name, String optionalParameters, int mode, int shift)  throws JFException{
		// The string is wrapped as the single optional input.
		return iCustom(symbol, timeframe, name, mode, shift, new Object[] {optionalParameters});
	}


	@Override
	public double iDeMarker(Instrument symbol, int timeframe, int timePeriod,
			int shift) throws JFException {
		return calculateIndicator(symbol, timeframe, "DEMA", 4, shift
				,new Object[] {timePeriod});
	}

	@Override
	public double iEnvelopes(Instrument symbol, int timeframe, int ma_period,
			int ma_method, int ma_shift, int applied_price, double deviation,
			int mode, int shift) throws JFException {
		
		// Period and deviation are the only settings passed.
		return calculateIndicator(symbol, timeframe, "MAEnvelope", applied_price, shift
				,new Object[] {ma_period, deviation});
	}

	@Override
	public double iEnvelopesOnArray(double[] array, int total, int ma_period,
			int ma_method, int ma_shift, double deviation, int mode, int shift)
			throws JFException {
		return calculateIndicator("MAEnvelope", -1, shift
				,new Object[] {ma_period, deviation}, formInputArray(array, total));
	}

	@Override
	public double iForce(Instrument symbol, int timeframe, int period,
			int ma_method, int applied_price, int shift) throws JFException {
		return calculateIndicator(symbol, timeframe, "FORCEI", applied_price, shift
				,new Object[] {period});
	}

	@Override
	public double iFractals(Instrument symbol, int timeframe, int mode, int shift)
			throws JFException {
		// Uses the array overload with no input array, so symbol and timeframe are not passed and
		// the input comes from getIndicatorInputArray. The table {1, 2} maps mode 1 to output 0
		// and mode 2 to output 1.
		return calculateIndicator("FRACTAL", -1, shift
				,new Object[] {0}, null, new int[] {1, 2}, mode);
	}

	@Override
	public double iGator(Instrument symbol, int timeframe, int jaw_period,
			int jaw_shift, int teeth_period, int teeth_shift, int lips_period,
			int lips_shift, int ma_method, int applied_price, int mode, int shift)
			throws JFException {
		// With the table {1, 2, -1}, modes 1 and 2 read outputs 0 and 1; price code 4 is fixed.
		return calculateIndicator(symbol, timeframe, "GATOR", 4, shift
				,new Object[] {jaw_period, teeth_period, lips_period}, null, new int[] {1, 2, -1}, mode);

	}

	@Override
	public double iIchimoku(Instrument symbol, int timeframe,
			int tenkan_sen, int kijun_sen, int senkou_span_b, int mode, int shift)
			throws JFException {
		// The table {1, 2, 5, 3, 4} is not in index order: mode 5 reads output 2, mode 3 reads
		// output 3 and mode 4 reads output 4. Price code 1 is fixed.
		return calculateIndicator(symbol, timeframe, "ICHIMOKU", 1, shift
				,new Object[] {tenkan_sen, kijun_sen, senkou_span_b}, null, new int[] {1, 2, 5, 3, 4}, mode);
	}

	@Override
	public double iMACD(Instrument symbol, int timeframe, int fast_ema_period, int slow_ema_period,
			int signal_period, int applied_price, int mode, int shift)
			throws JFException {
		
		// Like iFractals, this uses the array overload without symbol and timeframe, with price
		// code -1. Modes 0 and 1 read outputs 0 and 1.
		return calculateIndicator("MACD", -1, shift
				,new Object[] {fast_ema_period, slow_ema_period, signal_period}, null, new int[] {0, 1, -1}, mode);
	}

	@Override
	public double iMAOnArray(double[] array, int total, int period, int ma_shift,
			int ma_method, int shift) throws JFException {
		return calculateIndicator("MA", -1, shift
				,new Object[] {period, CommonHelpers.convertMaType(ma_method).ordinal()}, formInputArray(array, total));
	}

	@Override
	public double iMFI(Instrument symbol, int timeframe, int period, int shift)
			throws JFException {
		return calculateIndicator(symbol, timeframe, "MFI", -1, shift
				,new Object[] {period});
	}

	@Override
	public double iMomentum(Instrument symbol, int timeframe, int period,
			int applied_price, int shift) throws JFException {
		return calculateIndicator(symbol, timeframe, "MOM", applied_price, shift
				,new Object[] {period});
	}

	@Override
	public double iMomentumOnArray(double[] array, int total, int period, int shift)
			throws JFException {
		return calculateIndicator("MOM", -1, shift
				,new Object[] {period}, formInputArray(array, total));
	}

	@Override
	public double iOBV(Instrument symbol, int timeframe, int applied_price,
			int shift) throws JFException {
		// The converted applied price is also passed as the only optional input.
		return calculateIndicator(symbol, timeframe, "OBV", applied_price, shift
				,new Object[] {CommonHelpers.convertAppliedPrice(applied_price)});
	}

	@Override
	public double iOsMA(Instrument symbol, int timeframe, int fast_ema_period,
			int slow_ema_period, int signal_period, int applied_price, int shift)
			throws JFException {
		return calculateIndicator(symbol, timeframe, "OsMA", applied_price, shift
				,new Object[] {fast_ema_period, slow_ema_period, signal_period});
	}

	@Override
	public double iRSI(Instrument symbol, int timeframe, int timePeriod,
			int applied_price, int shift) throws JFException {
		return calculateIndicator(symbol, timeframe, "RSI", applied_price, shift
				,new Object[] {timePeriod});
	}

	@Override
	public double iRSIOnArray(double[] array, int total, int period, int shift)
			throws JFException {
		return calculateIndicator("RSI", -1, shift
				,new Object[] {period}, formInputArray(array, total));
	}

	@Override
	public double iRVI(Instrument symbol, int timeframe, int period, int mode,
			int shift) throws JFException {
		return calculateIndicator(symbol, timeframe, "RVI", -1, shift
				,new Object[] {period});
	}

	@Override
	public double iStdDev(Instrument symbol, int timeframe, int ma_period,
			int ma_shift, int ma_method, int applied_price, int shift)
			throws JFException {
		// A second optional setting fixed to 1 follows the period.
		return calculateIndicator(symbol, timeframe, "STDDEV", applied_price, shift
				,new Object[] {ma_period, 1});
	}

	@Override
	public double iStdDevOnArray(double[] array, int total, int ma_period,
			int ma_shift, int ma_method, int shift) throws JFException {
		return calculateIndicator("STDDEV", -1, shift
				,new Object[] {ma_period, 1}, formInputArray(array, total));
	}

	@Override
	public double iStochastic(Instrument symbol, int timeframe, int kPeriod,
			int dPeriod, int slowing, int method, int price_field, int mode, int shift)
			throws JFException {
		
		// RangeHelper adjusts slowing against the range description of STOCHRSI's first optional
		// input before it becomes that input's period. The cast requires that description to be an
		// IntegerRangeDescription.
		int timePeriod = RangeHelper.getRangeAdjustedValue((IntegerRangeDescription) getIndicatorByName("STOCHRSI")
				.getOptInputParameterInfo(0).getDescription(), slowing);
		// price_field is used as the price code and the method is converted to a platform MA type.
		// The table {0, 1} maps modes 0 and 1 to outputs 0 and 1; symbol and timeframe are not
		// passed.
		return calculateIndicator("STOCHRSI", price_field, shift
				,new Object[] {timePeriod, kPeriod, dPeriod, CommonHelpers.convertMaType(method).ordinal()}, null
				, new int[] {0, 1}, mode);
	}

	@Override
	public double iWPR(Instrument symbol, int timeframe, int period, int shift)
			throws JFException {
		return calculateIndicator(symbol, timeframe, "WILLR", -1, shift
				,new Object[] {period});
	}

	@Override
	public double iSAR(Instrument symbol, int timeframe, double step,
			double maximum, int shift) throws JFException {
		// step and maximum go in as doubles.
		return calculateIndicator(symbol, timeframe, "SAR", -1, shift
				,new Object[] {step, maximum});
	}

}
