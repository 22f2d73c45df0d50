/*
 * Produces the same two outputs as the other one-bar MA indicator, with bid EURUSD bars as input
 * and no fixed period. calculate stores its window in fields, calls iMA once per slot, and writes
 * the MA values in reverse order. For input index i it uses indOutputs[endIndex - i], so the
 * newest bar gets the value computed with shift 0. getOutputs requests a bar count that depends
 * only on the shift and the MA lookback, converts those bars to closes, and runs the MA over them.
 */
package com.dalralix.connector.ind.old;

import com.dalralix.api.IBar;
import com.dalralix.api.IConsole;
import com.dalralix.api.IHistory;
import com.dalralix.api.IIndicators;
import com.dalralix.api.Instrument;
import com.dalralix.api.JFException;
import com.dalralix.api.OfferSide;
import com.dalralix.api.RequiresFullAccess;
import com.dalralix.api.indicators.IDrawingIndicator;
import com.dalralix.api.indicators.IIndicator;
import com.dalralix.api.indicators.IIndicatorContext;
import com.dalralix.api.indicators.IIndicatorDrawingSupport;
import com.dalralix.api.indicators.IIndicatorsProvider;
import com.dalralix.api.indicators.IndicatorInfo;
import com.dalralix.api.indicators.IndicatorResult;
import com.dalralix.api.indicators.InputParameterInfo;
import com.dalralix.api.indicators.IntegerRangeDescription;
import com.dalralix.api.indicators.OptInputParameterInfo;
import com.dalralix.api.indicators.OutputParameterInfo;
import com.dalralix.converter.lib.helpers.CommonHelpers;
import com.dalralix.connector.lib.helpers.JFToolBox;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Shape;
import java.awt.Stroke;
import java.text.DecimalFormat;
import java.util.List;
import java.util.Map;

@RequiresFullAccess
public class OneBarInputCallMa4 implements IIndicator, IDrawingIndicator {
	private IndicatorInfo indicatorInfo;
	private InputParameterInfo[] inputParameterInfos;
	private OptInputParameterInfo[] optInputParameterInfos;
	private OutputParameterInfo[] outputParameterInfos;
	//Input parameter one array
	private IBar[][] inputs = new IBar[1][];
//	two outputs initialized
	private double[][] outputs = new double[2][];
	//Console
	private IConsole console;
	//History
	private IHistory history;
	private IIndicatorContext context;
	private Instrument instrument = Instrument.EURUSD;
	private IIndicator ma;
	private int timePeriodOptInput;
	private int shiftOptInput;
	int startIndex;
	int endIndex;
	JFToolBox toolbox;
	
	/**
	 * @return the startIndex
	 */
	public int getStartIndex() {
		return startIndex;
	}

	/**
	 * @param startIndex the startIndex to set
	 */
	public void setStartIndex(int startIndex) {
		this.startIndex = startIndex;
	}

	/**
	 * @return the endIndex
	 */
	public int getEndIndex() {
		return endIndex;
	}

	/**
	 * @param endIndex the endIndex to set
	 */
	public void setEndIndex(int endIndex) {
		this.endIndex = endIndex;
	}

	public void onStart(IIndicatorContext context) {
		// The name and description strings here are passed as they stand.
		this.indicatorInfo = new IndicatorInfo("OneBar 2 outs", "asdfsa dafw wew", "My indicators", true, false, false, 1, 2, 2);
		this.inputParameterInfos = new InputParameterInfo[] { new InputParameterInfo("BID", InputParameterInfo.Type.BAR) {
			{
				setOfferSide(OfferSide.BID);
				setInstrument(instrument);
			}
		} };
		this.optInputParameterInfos = new OptInputParameterInfo[] {
				new OptInputParameterInfo("Time period", OptInputParameterInfo.Type.OTHER, new IntegerRangeDescription(3, 2, 100, 1)),
				new OptInputParameterInfo("Shift", OptInputParameterInfo.Type.OTHER, new IntegerRangeDescription(0, 0, 100, 1)) };
		this.outputParameterInfos = new OutputParameterInfo[] {
				new OutputParameterInfo("out", OutputParameterInfo.Type.DOUBLE, OutputParameterInfo.DrawingStyle.LINE),
				new OutputParameterInfo("out2", OutputParameterInfo.Type.DOUBLE, OutputParameterInfo.DrawingStyle.LINE) {
					{
						setDrawnByIndicator(true);
					}
				}};
		//Actual console
		this.console = context.getConsole();
		//Actual history
		this.history = context.getHistory();
		this.context = context;
		toolbox = new JFToolBox(context, null);
		//Indicator provider
		IIndicatorsProvider indicatorsProvider = context.getIndicatorsProvider();
		ma = (IIndicator)indicatorsProvider.getIndicator("MA");
		//Set MA to have standard Jforex MA behavior
		ma.setOptInputParameter(0, ((IntegerRangeDescription)this.getOptInputParameterInfo(0).getDescription()).getDefaultValue());
		ma.setOptInputParameter(1, IIndicators.MaType.SMA.ordinal());
	}
	
	public Point drawOutput(Graphics g, int outputIdx, Object values, Color color,
			Stroke stroke, IIndicatorDrawingSupport indicatorDrawingSupport, List<Shape> shapes,
			Map<Color, List<Point>> handles) {

		return null;
	}

	public IndicatorResult calculate(int startIndex, int endIndex) {
		// Example: start 1 and lookback 2 gives startIndex 2, the lookback itself.
		if(startIndex - this.getLookback() < 0) {
			startIndex -= (startIndex - this.getLookback());
		}
		console.getOut().println("startIndex=" + startIndex + " endIndex="+ endIndex);
		setStartIndex(startIndex);
		setEndIndex(endIndex);
		
		if(endIndex - startIndex > 100) {
			//dont send too much to main ma
			setStartIndex(endIndex - 100);
		}
		// Example: end 4, start 0, shift 0, lookback 2 gives 4 - 0 + 0 + 2 + 1 = 7, so indOutputs
		// holds 6 values.
		int outputCount = getEndIndex() - getStartIndex() + shiftOptInput + ma.getLookback() + 1;
		double[] indOutputs = new double[outputCount - 1];
		try {
			for(int k = 0; k < indOutputs.length; k++) {
				// Each call passes k as the shift, and iMA resets the MA's period and type before
				// recomputing it.
				indOutputs[k] = iMA(this.instrument, 0, this.timePeriodOptInput, 0, 0, 0, k);  
			}
		} catch (JFException e1) {
			console.getErr().println(e1);
		}
		int i = startIndex, j= 0;
		for(; i <= endIndex; i++, j++) {
			// Set the calculated values
			int indOutputIndex = endIndex - i;
			if(indOutputs.length > indOutputIndex && indOutputIndex >= 0) {
				outputs[0][j] = indOutputs[indOutputIndex];
			}
			
			// The second output is random, in [1, 2).
			outputs[1][j] = Math.random() + 1.0;
		}
		print("OneBarInputCallMa4 outputs: " + arrayToString(outputs[0]) + " out1: " + arrayToString(indOutputs));
		// j ends at endIndex - startIndex + 1, which is the number of slots filled.
		return new IndicatorResult(startIndex, j);
	}
	

	/**
	 * return outputs
	 * 
	 */
	public double[] getOutputs(IIndicator indicator, int startIndex,
							   int endIndex, int shift) {
		double[] doubleInputs = null;
		// With outputCount fixed at 1, the request is shift + 1 + lookback bars, e.g. shift 2 and
		// lookback 2 give 5, whatever the window.
		int outputCount = 1;
		try {
			doubleInputs = getDoubleArray(toolbox.getBarInputArray(this.inputs[0], shift + outputCount + indicator.getLookback(), this.instrument,
				 this.context.getPeriod(), OfferSide.BID, this.history));	
			
		} catch (JFException e) {
			e.printStackTrace();
			console.getErr().println(e + " outputCount=" + outputCount + " shift=" + shift + "lookback=" + indicator.getLookback());
		}

		indicator.setInputParameter(0, doubleInputs);
		int calcStart = 0;
		int calcEnd = doubleInputs.length - 1;
		
		// One element shorter than the input array; the MA is run over the whole input.
		double[] maOutputs = new double[calcEnd];
		indicator.setOutputParameter(0, maOutputs);
		
		indicator.calculate(calcStart, calcEnd);
		
		return maOutputs;
	}
	
	private double[] getDoubleArray(IBar[] bars) {
		double[] arr = new double[bars.length];
		for(int i = 0; i < bars.length; i++) {
			arr[i] = bars[i].getClose();
		}
		return arr;
	}
	
	/**
	 * get the output from ma indicator. One value at the time. At the moment of calling it calculates the whole array.
	 * */
	public double iMA(Instrument symbol, int timeframe, int timePeriod, int ma_shift, int ma_method, int applied_price, int shift) throws JFException {

		double out = Double.NaN;
		CommonHelpers.convertAppliedPrice(applied_price);
		IIndicators.MaType maType = CommonHelpers.convertMaType(ma_method);
		IIndicator indicator = ma;
		indicator.setOptInputParameter(0, timePeriod);
		indicator.setOptInputParameter(1, maType.ordinal());
		// The window passed here comes from the fields that calculate set, though getOutputs sizes
		// its request without it.
		double[] values = this.getOutputs(indicator, getStartIndex(), getEndIndex(), shift);
		// Returns NaN and prints a warning when shift falls outside the result.
		if(values != null && values.length > 0 && shift > -1 && shift < values.length) {
			out = values[0];
		} else {
			console.getErr().print("warning");
		}
		return out;
	}
	
	

	private void print(Object o) {
		console.getOut().println(o);
		
	}

	public static String arrayToString(double[] arr) {
		String str = "";
		
		for(int r = 0; r < arr.length; r++) {
			str+= "[" + r + "] " + new DecimalFormat("#.#######").format(arr[r]) + "; ";
		}
		return str;
	}

public IndicatorInfo getIndicatorInfo() {
	return indicatorInfo;
}

public InputParameterInfo getInputParameterInfo(int index) {
	if(index < this.inputParameterInfos.length) {
		return inputParameterInfos[index];
	}
	return null;
}

/**
 * Follows the MA's current settings, which iMA rewrites on every call.
 */
public int getLookback() {
	return this.ma.getLookback();
}

public int getLookforward() {
	return 0;
}

public OptInputParameterInfo getOptInputParameterInfo(int index) {
	if(index < this.optInputParameterInfos.length) {
		return optInputParameterInfos[index];
	}
	return null;
}

public OutputParameterInfo getOutputParameterInfo(int index) {
	if(index < this.outputParameterInfos.length) {
		return outputParameterInfos[index];
	}
	return null;
}

public void setInputParameter(int index, Object array) {
	this.inputs[index] = (IBar[])array;
}

/**
 * Only indexes 0 and 1 are stored; any other index is silently ignored.
 */
public void setOptInputParameter(int index, Object value) {
	if(index == 0) {
		this.timePeriodOptInput = (Integer)value;
	} else if (index == 1) {
		this.shiftOptInput = (Integer)value;
	}
}

public void setOutputParameter(int index, Object array) {
	this.outputs[index] = (double[])array;
}


}
