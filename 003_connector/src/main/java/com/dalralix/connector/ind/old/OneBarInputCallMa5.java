/*
 * Computes a moving-average indicator over one BID bar input and fills three outputs. The first
 * output holds MA values looked up by shift through iMA, the third holds the MA over the requested
 * window from getOutputs, and the second holds random values. onStart must run first, because it
 * sets console, history, context and the shared ma instance that every later method relies on.
 * calculate stores the window in startIndex/endIndex, and iMA reads that window back. iMA computes
 * one getOutputs result per calculate call and caches it in outputMap, which calculate clears
 * before returning. getOutputs turns bars into close prices through getDoubleInputArray, which
 * fills the older slots from history bars or ticks.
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
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RequiresFullAccess
public class OneBarInputCallMa5 implements IIndicator, IDrawingIndicator  {


    private IndicatorInfo indicatorInfo;
    private InputParameterInfo[] inputParameterInfos;
    private OptInputParameterInfo[] optInputParameterInfos;
    private OutputParameterInfo[] outputParameterInfos;

    /**
     * Holds the single bar series passed in through setInputParameter; getOutputs reads slot 0.
     */
    private IBar[][] inputs = new IBar[1][];
    /**
     * Holds the caller's three output arrays, which calculate fills by position j starting at 0.
     */
    private double[][] outputs = new double[3][];

    private Instrument instrument = Instrument.EURUSD;
    private IConsole console;
    private IHistory history;
    private IIndicatorContext context;
    private IIndicator ma;
    private int timePeriodOptInput;
    private int shiftOptInput;
    /**
     * Window read back by iMA; calculate may move the stored start so that it covers at most 100
     * bars.
     */
    int startIndex;
    int endIndex;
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

    public void onStart(IIndicatorContext context) {
        indicatorInfo = new IndicatorInfo("OneBar 2 outs", "asdfsa dafw wew", "My indicators", true, false, false, 1, 2, 3);

        inputParameterInfos = new InputParameterInfo[]{new InputParameterInfo("BID",InputParameterInfo.Type.BAR){
            {
                setOfferSide(OfferSide.BID);
                setInstrument(instrument);
            }
        }};

        optInputParameterInfos = new OptInputParameterInfo[]{
            new OptInputParameterInfo("Time period", OptInputParameterInfo.Type.OTHER, new IntegerRangeDescription(3, 2, 100, 1)),
            new OptInputParameterInfo("Shift", OptInputParameterInfo.Type.OTHER, new IntegerRangeDescription(0, 0, 100, 1))
        };


        outputParameterInfos = new OutputParameterInfo[]{
                new OutputParameterInfo("out", OutputParameterInfo.Type.DOUBLE, OutputParameterInfo.DrawingStyle.LINE){{
                    setShowOutput(true);
                }},
                new OutputParameterInfo("out2", OutputParameterInfo.Type.DOUBLE, OutputParameterInfo.DrawingStyle.LINE){{
                    setDrawnByIndicator(true);
                }},
                new OutputParameterInfo("out3", OutputParameterInfo.Type.DOUBLE, OutputParameterInfo.DrawingStyle.LINE){{
                    setColor(Color.green);
                    setDrawingStyle(DrawingStyle.DOT_LINE);
                }},
        };
        console = context.getConsole();
        history = context.getHistory();
        this.context = context;
        toolbox = new JFToolBox(context, null);

        IIndicatorsProvider indicatorsProvider = context.getIndicatorsProvider();
        ma = indicatorsProvider.getIndicator("MA");
        // Starts ma with this indicator's default time period (3) and SMA, so getLookback works
        // before the first calculate. iMA later overwrites both settings.
        ma.setOptInputParameter(0, ((IntegerRangeDescription)getOptInputParameterInfo(0).getDescription()).getDefaultValue());
        ma.setOptInputParameter(1, IIndicators.MaType.SMA.ordinal());
    }

	@Override
	public Point drawOutput(Graphics g, int outputIdx, Object values, Color color, Stroke stroke,
			IIndicatorDrawingSupport indicatorDrawingSupport, List<Shape> shapes, Map<Color, List<Point>> handles) {
		return null;
	}

    /**
     * Raised once per calculate and made part of iMA's cache key, so a result cached in one call
     * is never reused in the next.
     */
    int calculateCounter = 0;


	public IndicatorResult calculate(int startIndex, int endIndex) {
		
		if(startIndex - getLookback() < 0) {
			// Raises startIndex to the lookback: startIndex 1 with lookback 2 gives 1 - (1 - 2) =
			// 2.
			startIndex -= startIndex - getLookback();
		}
        console.getOut().println("startIndex=" + startIndex + " endIndex=" + endIndex);
        calculateCounter++;
        setStartIndex(startIndex);
        setEndIndex(endIndex);
        IIndicator iMAIndicator = ma;
		int iShift = shiftOptInput;
        int maxEndIndex = 100;
		if(endIndex - startIndex > maxEndIndex) {
			// Only the stored start moves; the local startIndex still drives getOutputs and the
			// output loop. For example, start 40 and end 150 give a window of 110, so the stored
			// start becomes 50.
			setStartIndex(endIndex-  maxEndIndex);
		}
		int iNewerBarsCount = 1;

		// Continuing that example with shift 0 and lookback 2: 150 - 50 + 0 + 2 + 1 = 103 bars, so
		// iMAs gets 102 entries, one per shift from 0 upward.
		int iCountBars = getEndIndex() - getStartIndex() + iShift + iMAIndicator.getLookback() + iNewerBarsCount;		

        double iMAs[] = new double[iCountBars -1];
        try {
            for (int i = 0; i < iMAs.length; i++) {
                // Only the first call (shift 0) runs getOutputs; later shifts read the same cached
                // array through outputMap.
                iMAs[i] = iMA(instrument, 0, timePeriodOptInput, 0, 0, 0, i);
            }
            console.getOut().println("imas: " + arrayToString(iMAs));
        } catch (JFException e) {
            console.getErr().println(e);
        }

   		// Runs after the iMA loop, so ma already carries the period set by iMA rather than the
   		// value from onStart.
   		double[] values = getOutputs(ma, startIndex, endIndex, shiftOptInput, false);


        final int outId = 0;
        final int out2Id = 1;
        final int out3Id = 2;


        int i = startIndex;
        int j=0;
        for (; i<= endIndex; i++, j++) {

            // Reverses the order: the newest bar (i == endIndex) takes iMAs[0], the shift-0 value,
            // and older bars take larger shifts. Slots whose shift is outside iMAs are left
            // unwritten.
            int idx = endIndex-i;

            if(iMAs.length > idx  && idx>=0) {
                outputs[outId][j] = iMAs[idx];
            }
            outputs[out3Id][j] = values[j];
            // Math.random() is in [0, 1), so out2 lies in [1, 2).
            outputs[out2Id][j] = Math.random() + 1;

        }

        // Drops the cached MA arrays so that the map does not grow across calls.
        outputMap.clear();

        // j ends as the number of bars written, endIndex - startIndex + 1.
        return new IndicatorResult(startIndex,j);


    }

	/**
	 * Feeds indi with shift + outputCount + lookback close prices and returns the output array it
	 * filled. Only the log text uses saveArrays.
	 */
	public double[] getOutputs(IIndicator indi, int startIndex, int endIndex, int shift, boolean saveArrays) {
        double output[];

        int outputCount = endIndex - startIndex + 1;
        double doubleInputs[] = null;
        try {
            doubleInputs = getDoubleInputArray(inputs[0],  shift + outputCount + indi.getLookback());
        } catch (JFException e) {
            e.printStackTrace();
            // If the input array cannot be built, doubleInputs stays null after this message.
            console.getErr().println(e + " outputCount=" + outputCount  + " shift=" + shift + "lookback=" + indi.getLookback());
        }
        indi.setInputParameter(0, doubleInputs);

        int indiStart = 0;
        int indiEnd = doubleInputs.length-1;
        // The output array has one slot fewer than the input array, and indi calculates over input
        // indices 0 to indiEnd.
        output = new double[indiEnd];

        indi.setOutputParameter(0, output);
        indi.calculate(indiStart, indiEnd);
        print("doubleInputs toolbox = " + saveArrays + " inputs: " + arrayToString(doubleInputs)  + " outputs: " + arrayToString(output));

        return output;
    }


    /**
     * Returns size close prices, with the newest input bar aligned to the last slot. Example: size
     * 5 and 3 input bars give slots 4, 3 and 2 from inputs[2], [1] and [0]; slots 1 and 0 come
     * from history. With more input bars than size, only the newest size bars are used.
     */
    private double[] getDoubleInputArray(IBar[] inputs, int size) throws JFException {
        Object inputExtended[] = new Object[size];
        double inputDouble[] = new double[size];
        long barStartTime = 0;
        for (int i = inputExtended.length - 1, j=inputs.length - 1;i >= 0; i--,j--) {
            // Once j drops below 0, values come from history instead.
            if (j >= 0) {
                inputExtended [i] = inputs[j];
                // Remembers the time of the oldest bar taken so far, so that history lookups step
                // back from there.
                barStartTime = inputs[j].getTime();
                print("from input " + i + " (" + j + ") " + inputExtended[i]);
            } else {
                // For tick charts the step back is one second; a tick from the one-second window
                // is taken if any, else the last tick of the ten-second window, or none if both
                // windows are empty.
                if (context.getPeriod() == Period.TICK) {
                    // not the last necessarily
                    List<ITick> ticks;
                    ticks = history.getTicks(instrument, barStartTime - Period.ONE_SEC.getInterval(), barStartTime);
                    List<ITick> ticks2 = history.getTicks(instrument, barStartTime - Period.TEN_SECS.getInterval(), barStartTime);
                    ITick lastTick =  ticks.size() > 0 ? ticks.get(0) : (ticks2.size() > 0 ? ticks2.get(ticks2.size()-1) : null);

                    inputExtended[i] = lastTick;
                    barStartTime -= Period.ONE_SEC.getInterval();
                } else {
                    barStartTime -= context.getPeriod().getInterval();
                    // Steps back one chart period and asks history for one bar at that time.
                    inputExtended[i] = history.getBars(instrument, context.getPeriod(), context.getOfferSide(), Filter.NO_FILTER, 1, barStartTime, 0).get(0);
                }
                print("from history " + i + " "  + inputExtended[i]);
            }
        }
        for (int i=0;i < inputExtended.length;i++ ) {
            // A null slot, such as a missing tick, fails both instanceof tests and ends in the
            // last branch, where it becomes 0 and the message is printed.
            if(inputExtended[i] instanceof  IBar ) {
                inputDouble[i] = (double)((IBar) inputExtended[i]).getClose();
            } else if(inputExtended[i] instanceof ITick) {
                if((ITick) inputExtended[i] != null) {
                    // Ticks give a bid or ask price according to the chart's offer side, matching
                    // the closes taken from bars.
                    inputDouble[i] = (context.getOfferSide() == OfferSide.BID ? ((ITick) inputExtended[i]).getBid() : ((ITick) inputExtended[i]).getAsk());
                }else {
                    inputDouble[i] = 0;
                }

            } else {
                console.getErr().println("Not an ITick, not an IBar");
                inputDouble[i] = 0;
            }
        }
        return inputDouble;
    }

    Map<String, double[]> outputMap = new HashMap<String, double[]>();



    /**
     * Returns the MA value shift bars back from the newest bar of the stored window, or NaN when
     * shift is out of range. Only timePeriod, ma_method and shift affect the result.
     */
    public double iMA(com.dalralix.api.Instrument symbol, int timeframe, int timePeriod, int ma_shift, int ma_method, int applied_price, int shift) throws JFException {
    	int startIndex = getStartIndex();
    	int endIndex= getEndIndex();

        double ret = Double.NaN;
        //TODO: symbol, timeframe
        CommonHelpers.convertAppliedPrice(applied_price);
        IIndicators.MaType maType = CommonHelpers.convertMaType(ma_method);



        IIndicator indi = ma;
        // Changes the shared ma instance, so getLookback and the later getOutputs call in
        // calculate use this period and type.
        indi.setOptInputParameter(0, timePeriod);
        indi.setOptInputParameter(1, maType.ordinal());
        String keyIndiName = indi.getIndicatorInfo().getName();

        String indicatorParameters = keyIndiName + timePeriod + maType.ordinal();
        // The key combines name, period, type and calculateCounter, so each distinct setting is
        // computed once per calculate call.
        String keyWithBar = indicatorParameters + calculateCounter;
        double[] result = outputMap.get(keyWithBar);
        if(result == null || result.length == 0) {

            // The array is sized with the shift of the call that misses the cache, which is 0 in
            // calculate's loop.
            double output[] = getOutputs(indi, getStartIndex(), getEndIndex(), shift, false);

            result = output;


            outputMap.put(keyWithBar, result);
        }

        if(result!= null && result.length > 0 && shift > -1 && shift <= result.length - indi.getLookback() && shift < result.length) {
			// Counts back from result.length - lookback: with length 10 and lookback 2, shift 0
			// reads result[8] and shift 3 reads result[5].
			ret = result[result.length - indi.getLookback() - shift];
		} else {
			// Prints without a newline and leaves ret as NaN.
			console.getErr().print("warning");
		}



        return  ret;
    }


    /**
     * Returns each bar's close price in the same order as the bars.
     */
    private double[] getDoubleArray(IBar[] array) {
        double retArray[] = new double[array.length];
        for(int i=0;i< array.length;i++) {
            retArray[i] = array[i].getClose();
        }
        return retArray;
    }

    private void print (Object o) {
        console.getOut().println(o);
    }

    /**
     * Builds entries of the form "[i] value; ", with up to seven decimals and no trailing zeros.
     * An empty array gives an empty string.
     */
    public static String arrayToString(double[] array) {
        String ret = "";
        for(int i=0;i< array.length;i++) {
            ret += "["+i+"] " + new DecimalFormat("#.#######").format(array[i]) + "; ";
        }
        return ret;
    }

    public IndicatorInfo getIndicatorInfo() {
        return indicatorInfo;
    }

    public InputParameterInfo getInputParameterInfo(int i) {
        // Any index past the end returns null; a negative index throws, because the array access
        // is not guarded.
        if(i < inputParameterInfos.length) {
            return inputParameterInfos[i];
        } else {
            return null;
        }
    }

    public int getLookback() {
        // Depends on the time period that ma currently holds, which iMA changes during each
        // calculate.
        return ma.getLookback();
    }

    public int getLookforward() {
        return 0;
    }

    public OptInputParameterInfo getOptInputParameterInfo(int i) {
        if(i < optInputParameterInfos.length) {
            return optInputParameterInfos[i];
        } else {
            return null;
        }
    }

    public OutputParameterInfo getOutputParameterInfo(int i) {
        if(i < outputParameterInfos.length) {
            return outputParameterInfos[i];
        } else {
            return null;
        }
    }

    public void setInputParameter(int i, Object o) {
        // Throws ClassCastException for anything other than an IBar array.
        inputs[i] = (IBar[])o;  //TODO: do check types


    }

    public void setOptInputParameter(int i, Object o) {
        // Index 0 sets the time period passed to iMA and index 1 sets the shift used by calculate;
        // other indices are ignored.
        if(i == 0) {
            timePeriodOptInput= (Integer) o;
        } else  if(i == 1) {
            shiftOptInput = (Integer)o;
        }

    }

    public void setOutputParameter(int i, Object o) {
        // Keeps the caller's array, and calculate writes into it directly.
        outputs[i] = (double[])o;
    }


}
