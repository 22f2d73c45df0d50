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

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Shape;
import java.awt.Stroke;
import java.text.DecimalFormat;
import java.util.List;
import java.util.Map;

/**
 * Demo indicator call. Gets latest tick or bar from history and sends it as single input to MA indicator, works on any timeframe
 */
@SuppressWarnings("serial")
public class OneBarInputCallMa implements IIndicator, IDrawingIndicator {

	private IndicatorInfo indicatorInfo;
	private InputParameterInfo[] inputParameterInfos;
	private OptInputParameterInfo[] optInputParameterInfos;
	private OutputParameterInfo[] outputParameterInfos;
	private IBar[][] inputs = new IBar[1][];
	private double[][] outputs = new double[2][];

	private Instrument instrument = Instrument.EURUSD;
	private IConsole console;
	private IHistory history;
	private IIndicatorContext context;
	//input parameter copies packed in this object are passed to MA indicator as double arrays
	private IIndicator ma;

	private int timePeriodOptInput;// time period of MA
	private int shiftOptInput;

	/*
	 * (non-Javadoc)
	 * @see com.dalralix.api.indicators.IIndicator#onStart(com.dalralix.api.indicators.IIndicatorContext)
	 */
	@Override
	public void onStart(IIndicatorContext context) {

		// Declares one input and two optional inputs, matching the arrays built below, and two
		// outputs.
		indicatorInfo = new IndicatorInfo("OneBar", "Random value 1 to 2", "My indicators", true, false, false, 1, 2, 2);

		// so input is list of bars and our indicator requires double values for
		// input we will convert it to that form. We still keep input type as
		// BAR because we don't potentially want to override user selection to double
		inputParameterInfos = new InputParameterInfo[] { new InputParameterInfo("BID", InputParameterInfo.Type.BAR) {

			{
				setOfferSide(OfferSide.BID);
				setInstrument(OneBarInputCallMa.this.instrument);
			}
		}
		};

		optInputParameterInfos = new OptInputParameterInfo[] { new OptInputParameterInfo("Time period", OptInputParameterInfo.Type.OTHER, new IntegerRangeDescription(3, 2, 100, 1)),
				new OptInputParameterInfo("Shift", OptInputParameterInfo.Type.OTHER, new IntegerRangeDescription(0, 0, 100, 1)) };

		// the second output is drawn by the indicator itself
		outputParameterInfos = new OutputParameterInfo[] { new OutputParameterInfo("out", OutputParameterInfo.Type.DOUBLE, OutputParameterInfo.DrawingStyle.LINE),
				new OutputParameterInfo("out2", OutputParameterInfo.Type.DOUBLE, OutputParameterInfo.DrawingStyle.LINE) {

					{
						// This output is drawn by drawOutput rather than by the platform.
						setDrawnByIndicator(true);
					}
				} };

		// when we get context we may want to cache it's objects that will be used in calculate method
		console = context.getConsole();
		history = context.getHistory();
		this.context = context;

		// internally we use MA indicator, get reference to it and use it in
		// calculate method
		IIndicatorsProvider indicatorsProvider = context.getIndicatorsProvider();
		ma = indicatorsProvider.getIndicator("MA");
		// The MA period is the default of this indicator's own "Time period" range (3). A value
		// set later through setOptInputParameter is passed on to the MA there.
		ma.setOptInputParameter(0, ((IntegerRangeDescription) getOptInputParameterInfo(0).getDescription()).getDefaultValue());
		// MA type is fixed to SMA through its enum ordinal.
		ma.setOptInputParameter(1, IIndicators.MaType.SMA.ordinal());
	}

	/*
	 * (non-Javadoc)
	 * @see com.dalralix.api.indicators.IDrawingIndicator#drawOutput(java.awt.Graphics, int, java.lang.Object,
	 * java.awt.Color, java.awt.Stroke,
	 * com.dalralix.api.indicators.IIndicatorDrawingSupport, java.util.List, java.util.Map)
	 */
	@Override
	public Point drawOutput(Graphics g, int outputIdx, Object obj, Color color, Stroke stroke, IIndicatorDrawingSupport support, List<Shape> shapes, Map<Color, List<Point>> handles) {

		return null;

	}

	/* (non-Javadoc)
	 * @see com.dalralix.api.indicators.IIndicator#calculate(int, int)
	 */
	@Override
	public IndicatorResult calculate(int startIndex, int endIndex) {

		if ((startIndex - getLookback()) < 0) {
			// Sets startIndex to exactly the lookback whenever it is lower: with startIndex 1 and
			// lookback 2 it becomes 1 - (1 - 2) = 2.
			startIndex -= startIndex - getLookback(); // start no earlier than the lookback
		}
		console.getOut().println("startIndex=" + startIndex + " endIndex=" + endIndex);

		int outputSize = endIndex - startIndex + 1;

		// size of arrays must be sufficiently big to be able to perform calculation
		double[] doubleInputs = null;
		try {
			// Requests enough values for the shift, every output and the MA warm-up: shift 0, 5
			// outputs and MA lookback 2 give 7 values.
			doubleInputs = getDoubleInputArray(inputs[0], shiftOptInput + outputSize + ma.getLookback());
		} catch (JFException e) {
			console.getErr().println(e);
		}

		ma.setInputParameter(0, doubleInputs);
		int maStartIndex = 0;
		int maEndIndex = doubleInputs.length - 1;
		double[] maOutputs = new double[maEndIndex];
		ma.setOutputParameter(0, maOutputs);
		ma.calculate(maStartIndex, maEndIndex);

		print("iMA startIndex = " + maStartIndex + "(" + startIndex + ")" + " endIndex = " + maEndIndex + "(" + endIndex + ")" + " shift = " + shiftOptInput + " inputs: " + arrayToString(doubleInputs) + " outputs: "
				+ arrayToString(maOutputs));

		int outIndex = 0;
		int i = startIndex;
		// outIndex counts from 0, so output slot k holds the MA value at MA index k.
		for (; i <= endIndex; i++ , outIndex++) {
			// place MA and our (random) to correct outputs
			outputs[0][outIndex] = maOutputs[outIndex];
			// The second output is a random value in [1, 2).
			outputs[1][outIndex] = 1 + Math.random();
		}

		// outIndex equals the number of values written after the loop.
		return new IndicatorResult(startIndex, outIndex);
	}

	/**
	 * Transforms array of IBars to array of doubles as Technical indicators service requires primitive arrays
	 */
	private double[] getDoubleInputArray(IBar[] inputBars, int inputCount) throws JFException {
		Object[] inputBarsExtra = new Object[inputCount];
		double[] doubleInputArr = new double[inputCount];

		// if input is short, fill the older positions from history to match requested count
		long lastBarTime = 0;
		int i = inputBarsExtra.length - 1, j = inputBars.length - 1;
		for (; i >= 0; i-- , j--) {// start from newest inputs
			// Input bars fill the array from the newest end. Once j drops below 0, the older
			// positions come from history instead.
			if (j >= 0) {// if input bar is available copy from input
				inputBarsExtra[i] = inputBars[j];
				lastBarTime = inputBars[j].getTime();
				print("from input " + i + " (" + j + ") " + inputBarsExtra[i]);
			} else {
				// On tick charts a tick is taken per one-second step back from the last input bar
				// time, not a bar.
				if (context.getPeriod() == Period.TICK) {
					// directly get tick from previous second, fallback to previous 10 seconds frame if no ticks in past second
					List<ITick> ticks1sec = history.getTicks(instrument, lastBarTime - Period.ONE_SEC.getInterval(), lastBarTime);
					List<ITick> ticks10sec = history.getTicks(instrument, lastBarTime - Period.TEN_SECS.getInterval(), lastBarTime);
					if (ticks1sec.size() == 0) {
						console.getErr().println("No ticks last second");
					}
					// Uses the first tick of the past second. If that second has none, it falls
					// back to the newest tick of the past ten seconds.
					ITick lastTick = ticks1sec.size() > 0 ? ticks1sec.get(0) : (ticks10sec.size() > 0 ? ticks10sec.get(ticks10sec.size() - 1) : null);
					inputBarsExtra[i] = lastTick;
					// Moves the window back one second so the next older slot gets an older tick.
					lastBarTime -= Period.ONE_SEC.getInterval();
				} else {
					// The shift counts from the newest slot: the last array position asks for
					// shift 0, the one before it for shift 1, and so on.
					inputBarsExtra[i] = history.getBar(instrument, context.getPeriod(), context.getOfferSide(), inputBarsExtra.length - 1 - i);
				}
				print("from history " + i + " " + inputBarsExtra[i]);
			}
		}
		// Bars yield their close and ticks yield bid or ask by the context offer side. Anything
		// else becomes 0.
		for (int index = 0; index < inputBarsExtra.length; index++) {
			if (inputBarsExtra[index] instanceof IBar) {
				doubleInputArr[index] = ((IBar) inputBarsExtra[index]).getClose();
			} else if (inputBarsExtra[index] instanceof ITick) {
				if (((ITick) inputBarsExtra[index]) != null) {
					doubleInputArr[index] = (context.getOfferSide() == OfferSide.BID) ? ((ITick) inputBarsExtra[index]).getBid() : ((ITick) inputBarsExtra[index]).getAsk();
				} else {
					doubleInputArr[index] = 0;
				}
			} else {
				console.getErr().println("Not an ITick, not an IBar");
				doubleInputArr[index] = 0.0;
			}
		}
		return doubleInputArr;
	}

	private double[] getDoubleArray(IBar[] bars) {
		double[] arr = new double[bars.length];
		for (int i = 0; i < bars.length; i++) {
			arr[i] = bars[i].getClose();
		}
		return arr;
	}

	private void print(Object o) {
		console.getOut().println(o);
	}

	public static String arrayToString(double[] arr) {
		String str = "";
		for (int r = 0; r < arr.length; r++) {
			str += "[" + r + "] " + new DecimalFormat("#.#######").format(arr[r]) + "; ";
		}
		return str;
	}

	@Override
	public IndicatorInfo getIndicatorInfo() {
		return indicatorInfo;
	}

	@Override
	public InputParameterInfo getInputParameterInfo(int index) {
		// Returns null for an index past the declared parameters.
		if (index < inputParameterInfos.length) {
			return inputParameterInfos[index];
		}
		return null;
	}

	@Override
	public int getLookback() {
		return ma.getLookback();
	}

	@Override
	public int getLookforward() {
		return 0;
	}

	@Override
	public OptInputParameterInfo getOptInputParameterInfo(int index) {
		if (index < optInputParameterInfos.length) {
			return optInputParameterInfos[index];
		}
		return null;
	}

	@Override
	public OutputParameterInfo getOutputParameterInfo(int index) {
		if (index < outputParameterInfos.length) {
			return outputParameterInfos[index];
		}
		return null;
	}

	@Override
	public void setInputParameter(int index, Object array) {
		// Only the single BAR input at index 0 is expected. The array must hold IBar elements or
		// the cast throws.
		inputs[index] = (IBar[]) (IBar[]) array;
	}

	@Override
	public void setOptInputParameter(int index, Object value) {
		if (index == 0) {
			// Values arrive boxed as Integer. Indexes other than 0 and 1 are ignored.
			timePeriodOptInput = (Integer) value;
			ma.setOptInputParameter(0, timePeriodOptInput);
		} else if (index == 1) {
			shiftOptInput = (Integer) value;
		}
	}

	@Override
	public void setOutputParameter(int index, Object array) {
		outputs[index] = (double[]) (double[]) array;
	}
}
