/*
 * Computes a two-line indicator from one bid bar series: the first output carries moving-average
 * values from a nested MA indicator, and the second carries random values between 1 and 2. onStart
 * builds the parameter metadata, keeps the console, history and context, creates a JFToolBox, and
 * configures the provider's MA with the default period and SMA type. calculate stores its window
 * in the startIndex/endIndex fields before calling iMA, because iMA reads that window back through
 * getOutputs. getOutputs builds an array of closes, passes it to the MA, and returns the MA's
 * output array; iMA takes the first element of that array.
 */
package com.dalralix.connector.ind.old;

import com.dalralix.api.IBar;
import com.dalralix.api.IConsole;
import com.dalralix.api.IHistory;
import com.dalralix.api.IIndicators;
import com.dalralix.api.ITick;
import com.dalralix.api.Instrument;
import com.dalralix.api.JFException;
import com.dalralix.api.OfferSide;
import com.dalralix.api.Period;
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
public class OneBarInputCallMa3 implements IIndicator, IDrawingIndicator {
	private IndicatorInfo indicatorInfo;
	private InputParameterInfo[] inputParameterInfos;
	private OptInputParameterInfo[] optInputParameterInfos;
	private OutputParameterInfo[] outputParameterInfos;
	//Input parameter one array
	private IBar[][] inputs = new IBar[1][];
	//Output parameter two arrays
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
		this.indicatorInfo = new IndicatorInfo("OneBar 4", "Random value 1 to 2", "My indicators", true, false, false, 1, 2, 2);
		this.inputParameterInfos = new InputParameterInfo[] { new InputParameterInfo("BID", InputParameterInfo.Type.BAR) {
			{
				setOfferSide(OfferSide.BID);
				setInstrument(instrument);
				// The input is pinned to EURUSD bid bars of ten seconds, whatever chart the
				// indicator runs on.
				setPeriod(Period.TEN_SECS);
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
	
	/**
	 * Returns null without drawing anything, even though the second output is marked as drawn by
	 * the indicator.
	 */
	public Point drawOutput(Graphics g, int outputIdx, Object values, Color color,
			Stroke stroke, IIndicatorDrawingSupport indicatorDrawingSupport, List<Shape> shapes,
			Map<Color, List<Point>> handles) {

		return null;
	}

	public IndicatorResult calculate(int startIndex, int endIndex) {
		// Raises startIndex to the lookback when it falls below it, e.g. start 1 and lookback 2
		// gives 1 - (1 - 2) = 2.
		if(startIndex - this.getLookback() < 0) {
			startIndex -= (startIndex - this.getLookback());
		}
		console.getOut().println("startIndex=" + startIndex + " endIndex="+ endIndex);
		setStartIndex(startIndex);
		setEndIndex(endIndex);
		
		double []out = null;
		int outputCount = 0;
		double[] imas = null;
		IIndicator maIndicator = ma;
		int shift = shiftOptInput; 
		// Only the stored field is moved to endIndex - 100; the local startIndex still drives the
		// fill loop below.
		if(endIndex - startIndex > 100) {
			setStartIndex(endIndex - 100);
		}
		// Example: end 150, stored start 50, shift 0, MA lookback 2 gives 150 - 50 + 0 + 2 + 1 =
		// 103 slots, so imas holds 102 values.
		outputCount = getEndIndex() - getStartIndex() + shift + maIndicator.getLookback() + 1;
		imas = new double[outputCount - 1];
		try {
			for(int k = 0; k < imas.length; k++) {
				// Each call recomputes the whole MA over the stored window, with k passed as the
				// shift that enlarges the bar request; iMA also overwrites the MA's period and
				// type each time.
				imas[k] = iMA(this.instrument, 0, this.timePeriodOptInput, 0, 0, 0, k);  
			}
			console.getOut().println("imas: " + arrayToString(imas));
		} catch (JFException e1) {
			console.getErr().println(e1);
		}
		// i walks input bars from startIndex, while j walks output slots from 0.
		int i = startIndex, j= 0;
		for(; i <= endIndex; i++, j++) {
			// Set the calculated values
			try {
				// The first imas.length - 1 slots copy imas directly. The later slots default to
				// the current input bar's close plus 0.0005, replaced by an MA value when the
				// branch below assigns one.
				if(j <= imas.length - 2) {
					outputs[0][j] = imas[j];
				} else {
					outputs[0][j] = inputs[0][i].getClose() + 0.0005;
					// Example: start 0, end 150, outputCount 103, imas length 102: slot j = 101
					// passes j > 47 and maps to imaIndex 150 - 101 - 0 = 49.
					if((endIndex - startIndex) > outputCount) {
						if(j> ((endIndex - startIndex) - outputCount)) {
							int imaIndex = endIndex - j - startIndex;
							console.getOut().println("j=" + j + "startIndex=" + startIndex + "endIndex=" + endIndex + "outputCount=" + outputCount + " imaIndex = " + imaIndex);
							if(imaIndex < imas.length && imaIndex >= 0) {
								outputs[0][j] = imas[imaIndex];
							}
						}
					}
				}
				history.getLastTick(instrument);
			} catch (JFException e) {
				console.getErr().println(e);
			}
			// Math.random() is in [0, 1), so this output stays in [1, 2).
			outputs[1][j] = Math.random() + 1.0;
		}
		// j has reached endIndex - startIndex + 1, which is the count of slots written.
		return new IndicatorResult(startIndex, j);
	}
	
	
	/**
	 * return outputs
	 * 
	 */
	public double[] getOutputs(IIndicator indicator, int startIndex,
							   int endIndex, int shift, boolean useToolbox) {
		
		// The bar request below is this window plus shift plus the MA lookback, e.g. window
		// 10..12, shift 1, lookback 2 gives 1 + 3 + 2 = 6 closes.
		int outputCount = endIndex - startIndex + 1;
		double[] doubleInputs = null;
		try {
			if(useToolbox) {
				doubleInputs = getDoubleArray(toolbox.getBarInputArray(this.inputs[0], shift + outputCount + indicator.getLookback(), this.instrument,
					 this.context.getPeriod(), OfferSide.BID, this.history));	
			} else {
				// Used only when useToolbox is false; it pads the supplied bars with history
				// instead of asking the toolbox.
				doubleInputs = getDoubleInputArray(this.inputs[0], shift + outputCount + indicator.getLookback());
			}
			
		} catch (JFException e) {
			e.printStackTrace();
			console.getErr().println(e + " outputCount=" + outputCount + " shift=" + shift + "lookback=" + indicator.getLookback());
		}

		indicator.setInputParameter(0, doubleInputs);
		int calcStart = 0;
		// The MA is run over every element of the input array.
		int calcEnd = doubleInputs.length - 1;
		
		// The output array is one shorter than the input array, and it is returned as filled by
		// the MA.
		double[] maOutputs = new double[calcEnd];
		indicator.setOutputParameter(0, maOutputs);
		
		indicator.calculate(calcStart, calcEnd);
		
		return maOutputs;
	}

	/**
	 * Builds inputCount prices with the supplied bars aligned to the end of the array, so the
	 * newest input bar lands in the last slot.
	 */
	private double[] getDoubleInputArray(IBar[] inputBars, int inputCount) throws JFException {
		Object[] inputBarsExtra = new Object[inputCount];
		double[] doubleInputArr = new double[inputCount];
		long lastBarTime = 0;
		int i = inputBarsExtra.length - 1, j = inputBars.length - 1;
		for(; i >= 0; i--, j--) {
			// Once j drops below 0, that slot and everything earlier comes from history.
			if(j >= 0) {
				inputBarsExtra[i] = inputBars[j];
				lastBarTime = inputBars[j].getTime();
				print("from input " + i + " (" + j + ") "+ inputBarsExtra[i]);
				
			} else {
				ITick lastTick = null;
				if(this.context.getPeriod() == Period.TICK) {
					// On tick charts, each missing slot takes the first tick of the preceding
					// second, or failing that the last tick of the preceding ten seconds, and null
					// if neither window has any.
					List<com.dalralix.api.ITick> ticks1sec = history.getTicks(this.instrument, lastBarTime - Period.ONE_SEC.getInterval(), lastBarTime);
					List<com.dalralix.api.ITick> ticks10sec = history.getTicks(this.instrument, lastBarTime - Period.TEN_SECS.getInterval(), lastBarTime);
					if(ticks1sec.size() == 0) {
						console.getErr().println("No ticks last second");
					}
					lastTick = ticks1sec.size() > 0 ? ticks1sec.get(0) : (ticks10sec.size() > 0 ? ticks10sec.get(ticks10sec.size() - 1) : null);
	
					inputBarsExtra[i] = lastTick;
					// Steps the window back one second per filled slot, so earlier slots read
					// earlier ticks.
					lastBarTime -= Period.ONE_SEC.getInterval();
				} else {
					// The shift counts back from the array's end, e.g. with inputCount 5 slot 1
					// asks for the bar at shift 3.
					inputBarsExtra[i] = history.getBar(this.instrument, this.context.getPeriod(), this.context.getOfferSide(), inputBarsExtra.length - 1 - i);
		    	}
				
				print("from history " + i + " "+ inputBarsExtra[i]);
			}
		}
		// Bars give their close and ticks give the bid or ask matching the context's offer side;
		// null slots fail both instanceof tests and become 0.
		for(int idx = 0; idx < inputBarsExtra.length; idx++) {
			if(inputBarsExtra[idx] instanceof IBar) {
				doubleInputArr[idx] = ((IBar)inputBarsExtra[idx]).getClose();
			} else if (inputBarsExtra[idx] instanceof ITick) {
				if((ITick)inputBarsExtra[idx] != null) {
					doubleInputArr[idx] = this.context.getOfferSide() == OfferSide.BID ? ((ITick)inputBarsExtra[idx]).getBid() : ((ITick)inputBarsExtra[idx]).getAsk();
				} else {
					doubleInputArr[idx] = 0;
				}
			} else {
				console.getErr().println("Not an ITick, not an IBar");
				doubleInputArr[idx] = 0;
			}
		}
		return doubleInputArr;
	}
	
	/**
	 * get the output from ma indicator. One value at the time. At the moment of calling it calculates the whole array.
	 * */
	public double iMA(Instrument symbol, int timeframe, int timePeriod, int ma_shift, int ma_method, int applied_price, int shift) throws JFException {
		// This window comes from the fields that calculate sets, so iMA depends on calculate
		// having run first.
		int startIdx = this.getStartIndex(), endIdx = this.getEndIndex();
		double out = Double.NaN;
		CommonHelpers.convertAppliedPrice(applied_price);
		IIndicators.MaType maType = CommonHelpers.convertMaType(ma_method);
		IIndicator indicator = ma;
		indicator.setOptInputParameter(0, timePeriod);
		indicator.setOptInputParameter(1, maType.ordinal());
		double[] values = this.getOutputs(indicator, startIdx, endIdx, shift, true);
		// Returns values[0] only when shift is inside the result array; otherwise it logs a
		// warning and returns NaN.
		if(values != null && values.length > 0 && shift > -1 && shift < values.length) {
			out = values[0];
		} else {
			console.getErr().print("warning");
		}
		return out;
	}
	
	private double[] getDoubleArray(IBar[] bars) {
		double[] arr = new double[bars.length];
		for(int i = 0; i < bars.length; i++) {
			arr[i] = bars[i].getClose();
		}
		return arr;
	}
	

	private void print(Object o) {
		console.getOut().println(o);
		
	}

	/**
	 * Example: {1.23456789} gives "[0] 1.2345679; ", rounded to at most seven decimals.
	 */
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
	// An index past the end yields null, while a negative index throws.
	if(index < this.inputParameterInfos.length) {
		return inputParameterInfos[index];
	}
	return null;
}

/**
 * Delegates to the MA, so the value follows whichever period iMA last set on it.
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
 * Index 0 sets the time period and index 1 sets the shift; other indexes are ignored, and a null
 * value would fail on unboxing.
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
