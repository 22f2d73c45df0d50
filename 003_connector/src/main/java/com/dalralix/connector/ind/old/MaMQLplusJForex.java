/*
 * A JForex-style indicator that mixes an MQL-like per-bar iMA with a direct call on the platform
 * MA indicator. onStart declares one BID bar input, a period option, a shift option and three
 * double outputs, then fetches the "MA" indicator. calculate stores its range in
 * startIndex/endIndex and builds output 0 from one iMA call per shift. It builds output 2 from a
 * single MA run over the given bars and fills output 1 with random numbers. Both iMA and
 * getOutputs reconfigure and run the same ma instance, so the order of calls in calculate decides
 * which period and type each run uses.
 */
package com.dalralix.connector.ind.old;

import com.dalralix.api.Filter;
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
public class MaMQLplusJForex implements IIndicator, IDrawingIndicator {

	private IndicatorInfo indicatorInfo;	
	private InputParameterInfo[] inputParameterInfos;	
	private OptInputParameterInfo[] optInputParameterInfos;	
	private OutputParameterInfo[] outputParameterInfos;
	/**
	 * Filled by setInputParameter; slot 0 holds the bars the platform passes for the single BID
	 * input.
	 */
	private IBar[][] inputs = new IBar[1][];	
	/**
	 * One array per declared output, each supplied through setOutputParameter before calculate
	 * writes into it.
	 */
	private double[][] outputs = new double[3][];

	/**	
	 * The symbol for which this indicator operates
	 */
	private Instrument instrument = Instrument.EURUSD;
	private IConsole console;
	private IHistory history;
	private IIndicatorContext context;
	

	/**
	 * MA indicator instance
	 */
	private IIndicator ma;
	
	/**
	 * Set through setOptInputParameter index 0; calculate passes it as the period of each iMA
	 * call, and that period then stays set on ma.
	 */
	private int timePeriodOptInput;
	/**
	 * Option index 1; calculate uses it as the shift when it asks getOutputs for the MA values.
	 */
	private int shiftOptInput;
	
	/**
	 * Preferred start index to calculate. It might be decreased as need  when
	 * value is calculated.
	 */
	int startIndex;	

	/**
	 * Preferred end index to calculate.
	 */
	int endIndex;	

	/**
	 * Created in onStart; only the toolbox branch of getOutputs uses it to gather bars.
	 */
	JFToolBox toolbox;
	
	public int getStartIndex() {
		return startIndex;
	}

	public void setStartIndex(int startIndex) {
		this.startIndex = startIndex;
	}

	public int getEndIndex() {
		return endIndex;
	}

	public void setEndIndex(int endIndex) {
		this.endIndex = endIndex;
	}

	@Override
	public void onStart(IIndicatorContext context) {

		// provide info and requirements of this indicator
		indicatorInfo = new IndicatorInfo("OneBar 2 outs", "asdfsa dafw wew", "My indicators", true, false, false, 1, 2, 3);	

		// input, 1 outer instrument required, namely to which current indicator instance is attached
		inputParameterInfos = new InputParameterInfo[] {
				new InputParameterInfo("BID", InputParameterInfo.Type.BAR) {{
					setOfferSide(OfferSide.BID);
					setInstrument(instrument);
				}}
		};	

		// The period option defaults to 3 within 2 to 100, and the shift option defaults to 0
		// within 0 to 100, both in steps of 1.
		optInputParameterInfos = new OptInputParameterInfo[] {
				new OptInputParameterInfo(
				"Time period", 
				OptInputParameterInfo.Type.OTHER, 
				new IntegerRangeDescription(3, 2, 100, 1)
				),
	
				new OptInputParameterInfo(
				"Shift",
				OptInputParameterInfo.Type.OTHER, 
				new IntegerRangeDescription(0, 0, 100, 1)
				)				

		};	

		// 3 double values as output parameters
		outputParameterInfos = new OutputParameterInfo[] {
				new OutputParameterInfo("out", OutputParameterInfo.Type.DOUBLE, OutputParameterInfo.DrawingStyle.LINE),	
					
				new OutputParameterInfo("out2", OutputParameterInfo.Type.DOUBLE, OutputParameterInfo.DrawingStyle.LINE) {{
					setDrawnByIndicator(true);
				}},	

				new OutputParameterInfo("out3", OutputParameterInfo.Type.DOUBLE, OutputParameterInfo.DrawingStyle.LINE) {{
					setColor(Color.green);
					setDrawingStyle(OutputParameterInfo.DrawingStyle.DOT_LINE);
				}}
		};

		console = context.getConsole();
		this.history = context.getHistory();
		this.context = context;
		
		this.toolbox = new JFToolBox(context, null);
		IIndicatorsProvider indicatorsProvider = context.getIndicatorsProvider();
		
		// ma starts with the period option's default of 3 and the SMA type; every iMA call later
		// overwrites both.
		ma = indicatorsProvider.getIndicator("MA");
		ma.setOptInputParameter(0, ((IntegerRangeDescription) getOptInputParameterInfo(0).
				getDescription()).getDefaultValue());
		ma.setOptInputParameter(1, IIndicators.MaType.SMA.ordinal());

	}

	@Override
	public Point drawOutput(Graphics g, int outputIdx, Object values, Color color, Stroke stroke,
			IIndicatorDrawingSupport indicatorDrawingSupport, List<Shape> shapes, Map<Color, List<Point>> handles) {
		// Draws nothing and returns no point.
		return null;
	}
	
	@Override
	public IndicatorResult calculate(int startIndex, int endIndex) {

		// Raises a start below the lookback up to the lookback; for lookback 2 and startIndex 0, 0
		// - (0 - 2) gives 2.
		if ((startIndex - getLookback()) < 0)
			startIndex -= (startIndex - getLookback());
		console.getOut().println("startIndex=" + startIndex + " endIndex=" + endIndex);
		setStartIndex(startIndex);	
		setEndIndex(endIndex);	

		double[] imas2 = null;
		IIndicator indicator0 = ma;
		int shift0 = shiftOptInput;
		int maxEndIndex = 100;
		// limit the range used for the per-bar iMA calls
		if (endIndex - startIndex > maxEndIndex) {
			setStartIndex(endIndex - maxEndIndex);
		}
			// With the stored range 400 to 500, shift 0 and lookback 2, this is 103, so indOutputs
			// holds 102 values, one per iMA shift counted up from 0.
			int outputCount = getEndIndex() - getStartIndex() + 
					shift0 + indicator0.getLookback() + 1;
			double[] indOutputs = new double[outputCount - 1];
			try {
				int k = 0;
				for (k = 0; k < indOutputs.length; k++)
					indOutputs[k] = iMA(instrument, 0, timePeriodOptInput, 0, 0, 0, k);
				console.getOut().println("imas: " + arrayToString(indOutputs));
			} catch (JFException e) {
				console.getErr().println(e);
			}
			
			// Runs after the iMA loop, so ma still carries the period and type set by the last iMA
			// call. It uses the local range and the platform-supplied bars.
			double[] maOutputs = getOutputs(ma, startIndex, endIndex, shiftOptInput, false);

		int j = 0, i;
		for (i = startIndex; i <= endIndex; i++) {

			// ignore outputs related to positions before first bar
			int indOutputIndex = endIndex - i;
			// endIndex - i reverses the order, so the newest bar, i = endIndex, takes
			// indOutputs[0]. Positions with no matching iMA value leave outputs[0][j] as it was.
			if (indOutputs.length > indOutputIndex && indOutputIndex >= 0)
			outputs[0][j] = indOutputs[indOutputIndex];
			
			// third output: MA values
			outputs[2][j] = maOutputs[j];
			
			// second output: random values
			outputs[1][j] = Math.random() + 1;
			
			// j counts the written positions, endIndex - startIndex + 1 in total, and becomes the
			// result's length.
			j++;
		}
		
		print("indOutputs: " + arrayToString(indOutputs) + "maOutputs: " + 
				arrayToString(maOutputs));
		print("outputs[0]: " + arrayToString(outputs[0])
				+ "outputs[2]: " + arrayToString(outputs[2]));
		// indicator returns result just with an index where it starts
		return new IndicatorResult(startIndex, j);
	}

	
	/**
	 * 
	 * @param startIndex - the first index of output
	 * @param endIndex - the last index of output
	 */
	public double[] getOutputs(IIndicator indicator, int startIndex, int endIndex, int shift, boolean 
			useToolbox) {
		// One output is enough for the toolbox path, which only needs the newest value; otherwise
		// there is one output per index in the range.
		int outputCount = useToolbox ? 1 : endIndex - startIndex + 1;

		double[] doubleInputs = null;
		try {
			// Both paths ask for shift + outputCount + lookback close prices; for a range of 10,
			// shift 0 and lookback 2, that is 12 inputs.
			doubleInputs = useToolbox ? getDoubleArray(
					toolbox.getBarInputArray(inputs[0], shift + outputCount + indicator.getLookback(), 
			instrument, context.getPeriod(), OfferSide.BID, history))
					: getDoubleInputArray(this.inputs[0], shift + outputCount + indicator.getLookback());
		} catch (JFException e) {
			e.printStackTrace();
			console.getErr().println(e + " outputCount=" + outputCount + " shift=" + shift + "lookback=" + indicator.getLookback());
		}
		indicator.setInputParameter(0, doubleInputs);	
		int startIndex0 = 0;	
		// The MA runs over the whole input array and writes into an array one element shorter, so
		// 12 inputs give 11 output slots, which are returned as they are.
		int endIndex0 = doubleInputs.length - 1;
		double[] maOutputs = new double[endIndex0];
		indicator.setOutputParameter(0, maOutputs);
		indicator.calculate(startIndex0, endIndex0);
		return maOutputs;
	}
	
	
	/**
	 * Calculates bars which are at the same time intervals as Bars are.
	 */
	private double[] getDoubleInputArray(IBar[] inputBars, int inputCount) throws JFException {
		// Kept as Object because a slot may hold an IBar, an ITick or null before conversion.
		Object[] inputBarsExtra = new Object[inputCount];
		double[] doubleInputArr = new double[inputCount];
		long lastBarTime = 0L;
		// Fills from the newest slot backwards, aligning the given bars on their last element;
		// once they run out, older data comes from history. For inputCount 12 and 10 given bars,
		// slots 11 to 2 are copied and slots 1 and 0 are fetched.
		int i = inputBarsExtra.length - 1;
		int j = inputBars.length - 1;
		
		while (i >= 0) {
			// use the given bars first, then fetch older data from history
			if (j >= 0) {
				inputBarsExtra[i] = inputBars[j];
				lastBarTime = inputBars[j].getTime();
			} else {
				if (context.getPeriod() == Period.TICK) {
					// On tick charts each slot steps back one second. It takes the first tick in
					// the second before lastBarTime, failing that the last tick in the ten seconds
					// before it, or null.
					List<ITick> ticks1sec = history.getTicks(instrument, lastBarTime - Period.ONE_SEC.getInterval(), lastBarTime);
					List<ITick> ticks10sec = history.getTicks(instrument, lastBarTime - Period.TEN_SECS.getInterval(), lastBarTime);
					ITick lastTick = (ticks1sec.size() > 0) ? ticks1sec.get(0) : (ticks10sec.size() > 0 ? ticks10sec.get(ticks10sec.size() - 1) : null);
					inputBarsExtra[i] = lastTick;
					lastBarTime = lastBarTime - Period.ONE_SEC.getInterval();
				} else {
					// Steps back one chart period and takes the single bar the history returns at
					// that time.
					lastBarTime = lastBarTime - context.getPeriod().getInterval();
					inputBarsExtra[i] = history.getBars(instrument, context.getPeriod(), context.getOfferSide(), Filter.NO_FILTER, 1, lastBarTime, 0).get(0);
				}

			}
			i--; j--;
		}
		
		for (int k = 0; k < inputBarsExtra.length; k++) {
			// A null slot matches neither type and falls to the last branch, which reports it and
			// stores 0.
			if (inputBarsExtra[k] instanceof IBar) {
				doubleInputArr[k] = ((IBar)inputBarsExtra[k]).getClose();
			} else if (inputBarsExtra[k] instanceof ITick) {
				if ((ITick)inputBarsExtra[k] != null)
					doubleInputArr[k] = context.getOfferSide() == OfferSide.BID ?
							((ITick)inputBarsExtra[k]).getBid() : ((ITick)inputBarsExtra[k]).getAsk();
				else
					doubleInputArr[k] = 0d;
			} else {
				console.getErr().println("Not an ITick, not an IBar");
				doubleInputArr[k] = 0d;
			}
		}
		
		return doubleInputArr;
	}
	
	
	public double iMA(Instrument symbol, int timeframe, int timePeriod, int ma_shift, int ma_method, int applied_price, int shift) throws JFException {
		// Stays NaN when the run yields no usable value for the requested shift.
		double result = Double.NaN;

			CommonHelpers.convertAppliedPrice(applied_price);
			// Turns the MQL method number into the platform MA type set on ma below.
			IIndicators.MaType maType = CommonHelpers.convertMaType(ma_method);
			
			IIndicator indicator = ma;
			// These settings persist on the shared ma, so later getLookback and getOutputs calls
			// see this period and type.
			indicator.setOptInputParameter(0, timePeriod);
			indicator.setOptInputParameter(1, maType.ordinal());
			// Uses the range stored by calculate and the toolbox path, which here yields shift +
			// lookback values.
			double[] values = getOutputs(indicator, getStartIndex(), getEndIndex(), shift, true);
			// Only the first value is returned, whatever the shift; an out-of-range shift prints
			// "warning" instead.
			if ((values != null) && values.length > 0 && (shift > -1) && shift < values.length)	
				result = values[0];
			else
				console.getErr().print("warning");
	
		return result;
	}
	/**
	 * Takes each bar's close price.
	 */
	private double[] getDoubleArray(IBar[] bars) {
		double[] arr = new double[bars.length];
		for (int i = 0; i < bars.length; i++)
			arr[i] = bars[i].getClose();
		return arr;
	}
	private void print(Object o) {
		console.getOut().println(o);
	}
	/**
	 * Same format as the helper in IndMQL3, but entries are separated by semicolons.
	 */
	public static String arrayToString(double[] arr) {
        String str = "";
        for (int r = 0; r < arr.length; r++) {
            str += "[" + r + "] " + 
                new DecimalFormat("#.#######").format(arr[r]) + "; ";
        }
        return str;
    }

	@Override
	public IndicatorInfo getIndicatorInfo() {
		return indicatorInfo;
	}

	@Override
	public InputParameterInfo getInputParameterInfo(int index) {
		if (index < inputParameterInfos.length) return inputParameterInfos[index];
		return null;
	}

	@Override
	public int getLookback() {
		// Follows ma, whose lookback depends on the period last set by onStart or iMA.
		return ma.getLookback();
	}

	@Override
	public int getLookforward() {
		return 0;
	}

	@Override
	public OptInputParameterInfo getOptInputParameterInfo(int index) {
		if (index < optInputParameterInfos.length) return optInputParameterInfos[index];
		return null;
	}

	@Override
	public OutputParameterInfo getOutputParameterInfo(int index) {
		if (index < outputParameterInfos.length) return outputParameterInfos[index];
		return null;
	}

	@Override
	public void setInputParameter(int index, Object array) {
		// The array must be an IBar[]; any other type throws ClassCastException.
		inputs[index] = (IBar[])array;
	}

	@Override
	public void setOptInputParameter(int index, Object value) {
		// Other indexes are ignored; the values are stored here and not passed on to ma.
		if (index == 0)
			timePeriodOptInput = (Integer)value;
		else if (index == 1)
			shiftOptInput = (Integer)value;
	}

	@Override
	public void setOutputParameter(int index, Object array) {
		outputs[index] = (double[])array;
	}

}
