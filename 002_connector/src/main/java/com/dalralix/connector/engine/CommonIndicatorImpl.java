/*
 * Adapts a converted MQL indicator (an IConnectorIndicator) to the platform indicator API: it
 * builds the IndicatorInfo and parameter infos, runs calculations, draws outputs and reports a
 * value range. commonOnStart must run first, because init wires output buffers, styles and the
 * OptInputManager through the indicator's IndicatorController, which holds the shared output and
 * drawing state. Each parameter setter applies its value at once and also records it in an
 * IndicatorParamCache. commonCalculate rebuilds the state and replays that cache whenever the feed
 * or a cached parameter changes. Results are copied from the controller's output buffers into the
 * arrays the platform supplied, optionally reusing the last snapshot within one candle.
 */
package com.dalralix.connector.engine;

import com.dalralix.api.JFException;
import com.dalralix.api.feed.IFeedDescriptor;
import com.dalralix.api.indicators.IIndicatorContext;
import com.dalralix.api.indicators.IIndicatorDrawingSupport;
import com.dalralix.api.indicators.IndicatorInfo;
import com.dalralix.api.indicators.IndicatorResult;
import com.dalralix.api.indicators.InputParameterInfo;
import com.dalralix.api.indicators.OptInputParameterInfo;
import com.dalralix.api.indicators.OutputParameterInfo;
import com.dalralix.connector.engine.controller.IndicatorController;
import com.dalralix.connector.engine.helper.IndicatorOutputStyle;
import com.dalralix.connector.engine.helper.OptInputManager;
import com.dalralix.connector.engine.helper.OutputManager;
import com.dalralix.connector.lib.drawings.MqlChartObject;
import com.dalralix.connector.lib.impl.drawings.ChartHelper;
import com.dalralix.connector.lib.impl.drawings.IndChartObject;
import com.dalralix.connector.library.drawings.DrawingUtils;
import com.dalralix.connector.library.modules.technical.indicators.AbstractTechnicalIndicators;
import com.dalralix.connector.log.Logger;
import com.dalralix.connector.log.LoggerFactory;
import com.dalralix.connector.log.LoggingConfigurer;
import com.dalralix.converter.lib.helpers.CommonHelpers;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Shape;
import java.awt.Stroke;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.ConcurrentModificationException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

public class CommonIndicatorImpl {
    private static final Logger LOGGER = LoggerFactory.getLogger(CommonIndicatorImpl.class);
	private IndicatorInfo indicatorInfo;
    private InputParameterInfo[] inputParameterInfos;
    private double[][][] priceInputs;
    /**
     * Platform-supplied output arrays, one per output. The two-slot start is replaced in init once
     * the real output count is known, and setOutputParameter2 fills the slots.
     */
    private double[][] outputs = new double[2][]; 
    private OptInputManager optInputManager;
    /**
     * Default 200. It is overridden by the connector_lookback property or by the first connector
     * opt input slot.
     */
    private int connectorLookbackForICustom = 200;
    private int connectorShift = 0;
    private boolean connectorCalcOncePerBar = false;
    private boolean connectorIsICustomCall =false;
    /**
     * Upper bound on calculated bars; commonCalculate clamps endIndex to connectorMaxBars - 1.
     */
    private int connectorMaxBars=AbstractTechnicalIndicators.MAX_IND_CALC_LEN;
    private boolean connectorRecalculateAll = true;
    /**
     * Values and style of the first histogram-over-chart output, held until its partner output
     * arrives in commonDrawOutput.
     */
    private double prevHistOutputs[];
    private IndicatorOutputStyle prevHistStyle;
    private double[]  prevCandleOutputs;
    
    private IConnectorIndicator indicator;
    /** Outputs on the last calculation for reusing during next calculation calls for the same candle */
    private double[][] prevBuffers;

    /** Previous feed descriptor */
	private String  prevFeedDescriptor;

    /**
     * priceInputs is kept by reference and written by setInputParameter2. isMql5 is read once here
     * and decides in commonCalculate whether output buffers are reset before each calculation.
     */
    public CommonIndicatorImpl(double[][][] priceInputs, IConnectorIndicator connectorIndicator) {
        super();
        this.priceInputs = priceInputs;
        this.indicator = connectorIndicator;
        isMql5 = indicator.getIndicatorController().isMql5();
    }

    public void commonOnStart(final IIndicatorContext aContext) {
    	// Passing true makes init also build the IndicatorInfo; rebuilds from commonCalculate pass
    	// false and keep the existing one.
    	init(true);
    }
    
    /**
     * Order matters here. Connector properties are read before the styles and info that use them,
     * buffers and styles exist before initMethod, and output arrays are sized only after
     * initMethod because it can change the output count. A JFException is reported to the
     * controller and printed, and the remaining steps of init are skipped.
     */
    private void init(boolean setInfo){
        inputParameterInfos =  new InputParameterInfo[]{new InputParameterInfo("Price", InputParameterInfo.Type.PRICE)};
        initConnectorProperties();
        try{
            commonGetOutputManager().initIndicatorOutputBuffers();
            commonGetOutputManager().initOutputStyles(isOverChart());
            indicator.updateFields();
            indicator.setBars(indicator.getIndicatorController().getBarCountForCalculation());
        	// Taken before initMethod so that a change to the count made by initMethod can be
        	// detected below.
        	int outputCount = commonGetOutputManager().getTotalOutputCount();
            indicator.initMethod();
            
            // The new slots stay null until setOutputParameter2 fills them, which the cache replay
            // in commonCalculate does after a rebuild.
            outputs = new double[commonGetOutputManager().getTotalOutputCount()][];
            if(outputCount!=commonGetOutputManager().getTotalOutputCount()){
            	commonGetOutputManager().initOutputStyles(isOverChart());
            }
            commonGetOutputManager().fillBufferFields();
            if (setInfo) {
            	commonSetIndicatorInfo();
            }
            // Created after the IndicatorInfo, which it receives, together with the current
            // connectorMaxBars.
            optInputManager = new OptInputManager(indicator, indicator.getIndicatorController(), indicatorInfo, connectorMaxBars);
            commonGetOutputManager().fillOutputParameterInfos();
            prevCandleOutputs = new double[commonGetOutputManager().getTotalOutputCount()];
        } catch (JFException e) {
            indicator.getIndicatorController().onConnectorError(e);
            e.printStackTrace(indicator.getIndicatorController().getConsole().getErr());
        }
    }
    
    /**
     * Returns an IndicatorResult whose first index is the adjusted startIndex and whose count is
     * the length of the first output array. The reuse branch answers from the last snapshot
     * without calling calculateMethod. Otherwise the controller is updated, the indicator computes
     * into the controller's buffers, and those buffers are copied into outputs.
     */
    public IndicatorResult commonCalculate(int startIndex, int endIndex) {
    	
        indicator.updateFields();
        IndicatorController controller = indicator.getIndicatorController();

        String currentFeedDescriptor = controller.getFeedDescriptor().toString();
        // A change of feed or any cached parameter change rebuilds the whole indicator state. The
        // cached parameters are then replayed onto the new state, optional inputs first, because
        // init resets them. The change flag is cleared afterwards so the same values do not
        // trigger another rebuild.
        if(!currentFeedDescriptor.equals(prevFeedDescriptor) || indParamCache.cacheChanged){
        	indParamCache.cacheChanged = false;
        	
        	prevFeedDescriptor = currentFeedDescriptor;
        	
            init(false);
            // The *2 setters write straight into the live state without touching the cache, so
            // replaying does not mark it changed. HashMap iteration gives no index order, so the
            // replay order within each map is not guaranteed.
            for (Map.Entry<Integer, Object> entry : indParamCache.getOptInputParams().entrySet()){
                setOptInputParameter2(entry.getKey(), entry.getValue());
            }
            
            for (Map.Entry<Integer, Object> entry : indParamCache.getInputParams().entrySet()){
            	setInputParameter2(entry.getKey(), entry.getValue());
            }
            
            for (Map.Entry<Integer, Object> entry : indParamCache.setOutputParams().entrySet()){
            	setOutputParameter2(entry.getKey(), entry.getValue());
            }
            // The cache is kept for later rebuilds with cacheChanged false. Only parameter sets
            // after this point trigger another rebuild.
            indParamCache.cacheChanged = false;
        }
        if(prevFeedDescriptor==null){
        	prevFeedDescriptor = currentFeedDescriptor;
        }

        // Reuse needs all of the following: once-per-bar mode, an earlier snapshot, a call not
        // flagged as iCustom, the controller reporting a further call on the same candle, and no
        // redraw requested for this range.
        if (
        		commonGetIndicatorInfo().isRecalculateOnNewCandleOnly() 
        		&& prevBuffers != null 
        		&& !connectorIsICustomCall 
        		&& controller.isLastCalculateCallOnCurrentCandle()
        		&& !controller.isRedrawNeeded(startIndex, endIndex, commonGetIndicatorInfo().isRecalculateAll())
        ) {
            for (int k = 0; k < prevBuffers.length; k++) {
                // Buffers are aligned at their newest end. With a 500-value snapshot and 300-value
                // outputs, snapshot[200..499] goes to outputs[0..299]. With a 200-value snapshot
                // and 300-value outputs, outputs[100..299] is filled and outputs[0..99] keeps its
                // old values.
                if (prevBuffers[k].length >= outputs[k].length) {
                    System.arraycopy(prevBuffers[k], prevBuffers[k].length - outputs[k].length, outputs[k], 0, outputs[k].length);
                } else {
                    System.arraycopy(prevBuffers[k], 0, outputs[k], outputs[k].length - prevBuffers[k].length, prevBuffers[k].length);
                }
            }
            // The controller is told of every calculate call, whether reused or not.
            controller.onCalculateCall();
            return new IndicatorResult(startIndex, outputs[0].length);
        } else {
            controller.onCalculateCall();
        }

        controller.setLastCalculateTime(System.currentTimeMillis());
        controller.inputUpdate(startIndex, endIndex, connectorRecalculateAll, commonGetIndicatorInfo().isRecalculateOnNewCandleOnly());
        // Example: connectorMaxBars 1000 and endIndex 5000 give endIndex 999.
        endIndex = Math.min(endIndex, connectorMaxBars - 1);
        controller.setStartIndex(startIndex);
        controller.setEndIndex(endIndex);

        // Refreshed again after inputUpdate, so calculateMethod works on the bar count that is
        // current for this call.
        indicator.updateFields();
        indicator.setBars(controller.getBarCountForCalculation());
        // The subtraction leaves startIndex equal to commonGetLookback(), so with lookback 0 a
        // start of -5 becomes 0.
        if (startIndex - commonGetLookback() < 0) {
            startIndex -= startIndex - commonGetLookback();
        }
        // An empty range, such as a start past the clamped endIndex, returns an empty result and
        // skips calculation.
        if (startIndex > endIndex) {
            return new IndicatorResult(0, 0);
        }

        // Only the MQL4 path clears the output buffers to the current bar count before
        // calculating; MQL5 buffers keep their contents between calls.
        if (!isMql5) {
            controller.getOutputManager().resetOutputBuffers(indicator.getBars());
        }
        try {
            indicator.calculateMethod();
        } catch (JFException e) {
            controller.onConnectorError(e);
            e.printStackTrace(controller.getConsole().getErr());
        }

        // Buffers are requested at the length of the first output array. Each outBuffers[k] must
        // hold at least outputs[k].length values for the copy below.
        double[][] outBuffers = controller.getOutputManager().getOutputBuffers(outputs[0].length);

        // A fresh snapshot array is made on each call. Its entries stay null unless once-per-bar
        // mode is on, which is the only mode that takes the reuse branch.
        prevBuffers = new double[outBuffers.length][];

        for (int k = 0; k < outBuffers.length; k++) {
            System.arraycopy(outBuffers[k], 0, outputs[k], 0, outputs[k].length);
            if (commonGetIndicatorInfo().isRecalculateOnNewCandleOnly()) {
                prevBuffers[k] = Arrays.copyOf(outBuffers[k], outBuffers[k].length);

            }
        }

        if (LOGGER.isDebugEnabled()) {
            LOGGER.debug("out count " + outputs.length + " outputs[0].length=" + outputs[0].length);
            LOGGER.debug(" outs : "+ CommonHelpers.arrayToStringLast(outputs, 30,"\n"));
        }

        return new IndicatorResult(startIndex, outputs[0].length);
    }

    
    /**
     * Draws one output per call and always returns null. Plain outputs are drawn as arrows or as
     * paired histograms. The object output index draws any pending unpaired histogram, the
     * indicator's chart objects and the comment text. The drawing support and on-screen bar count
     * are stored on the controller before anything is drawn.
     */
    public Point commonDrawOutput(Graphics g, int outputIdx, Object outputValues, Color color, Stroke stroke, IIndicatorDrawingSupport support, List<Shape> shapes, Map<Color, List<Point>> handles) {
        indicator.getIndicatorController().setIndicatorDrawingSupport(support);
        indicator.getIndicatorController().setBarCountOnScreen(support.getNumberOfCandlesOnScreen());
        if (outputIdx != commonGetOutputManager().getObjectOutputIdx()) {
            if (outputValues == null) {
                return null;
            }
            double[] values = (double[]) outputValues;

            IndicatorOutputStyle style = commonGetOutputManager().getOutputStyle(outputIdx);
            style.color = color;
                // Histograms over the chart come in pairs of outputs. The first call only stores
                // its values and style; the second draws both together and clears the pending
                // half.
                if (style.isHistogramOverChart()){
                    if (prevHistOutputs==null){
                        prevHistOutputs = values;
                        prevHistStyle = style;
                        return null;
                    }
                    DrawingUtils.drawHistogramObjects(prevHistOutputs, prevHistStyle, values, style, g, support, commonGetOutputManager().getShift(outputIdx));
                    prevHistOutputs = null;
                    return null;
                }else{
                    DrawingUtils.drawArrowObjects(values, style, g, support);
                }

                return null;
            }

            // A histogram output left without a partner is drawn alone here, at the object output
            // call.
            if (prevHistOutputs!=null){
                DrawingUtils.drawHistogramObjects(prevHistOutputs, prevHistStyle, g, support, commonGetOutputManager().getShift(outputIdx));
                prevHistOutputs = null;
            }

            List<MqlChartObject> mqlChartObjectInds;
            try {
                // Drawing iterates over a copy of the list. Each object is cast to IndChartObject,
                // so every chart object of the indicator must be one.
                mqlChartObjectInds = new ArrayList<MqlChartObject>(indicator.getChartObjects());
            } catch (ConcurrentModificationException e) {
                // chart objects may be modified concurrently while being copied; skip this drawing pass
                return null;
            }
            for (MqlChartObject obj : mqlChartObjectInds) {
                ((IndChartObject) obj).draw(g, support);
                if (LOGGER.isDebugEnabled()) {
                    LOGGER.debug("commonDrawOutput:" + obj);
                }
            }

            //support comments
            String commentText = indicator.getIndicatorController().getCommentText();

            if (commentText != null && commentText.length() > 0) {
                // The regex turns a literal backslash followed by n into a real line break. Split
                // with limit -1 keeps trailing empty strings, so blank lines still take up space.
                commentText = commentText.replaceAll("\\\\n", "\n");
                String[] comments = commentText.split("\n", -1);

                Font prevFont = g.getFont();
                java.awt.Color prevColor = g.getColor();

                g.setFont(ChartHelper.defaultCommentFont);
                g.setColor(Color.BLUE);

                FontMetrics fontMetrics = g.getFontMetrics();

                int x = 10, y = 10;
                int gap = 2; //pixels between comment lines
                // The baseline advances before each line is drawn. With a font height of 14, lines
                // are drawn from x = 10 at y = 26, 42, 58.
                for (String comment : comments) {
                    y += fontMetrics.getHeight() + gap;
                    g.drawString(comment, x, y);
                }

                // Font and colour are restored so that later drawing on the same Graphics is
                // unaffected.
                g.setColor(prevColor);
                g.setFont(prevFont);
            }

        return null;     
    }

    public int getConnectorLookbackForICustom() {
        return connectorLookbackForICustom;
    }
    
    public IndicatorInfo commonGetIndicatorInfo() {
        return indicatorInfo;
    }

    /**
     * An index past the array yields null rather than an exception.
     */
    public InputParameterInfo commonGetInputParameterInfo(int index) {
        if (index < inputParameterInfos.length)
            return inputParameterInfos[index];
        return null;
    }

    /**
     * Always 0, so commonCalculate's lookback adjustment only lifts negative start indexes to 0.
     */
    public int commonGetLookback() {
        return 0;
    }

    public int commonGetLookforward() {
        return 0;
    }

    /**
     * The bound check uses the manager's total count and returns null past it. The manager must
     * already exist, so init must have run.
     */
    public OptInputParameterInfo commonGetOptInputParameterInfo(int index) {
        if (index < commonGetOptInputManager().getTotalOptInputCount())
            return commonGetOptInputManager().getOptInputParameterInfo(index);
        return null;
    }

    public OutputParameterInfo commonGetOutputParameterInfo(int index) {
        if (index < commonGetOutputManager().getOutputParameterCount())
            return commonGetOutputManager().getOutputParameterInfo(index);
        return null;
    }

    /**
     * Each public setter records the value in the cache, so a later rebuild can replay it, then
     * applies it immediately.
     */
    public void commonSetInputParameter(int index, Object array) {
		indParamCache.setInputParameter(index, array);
		setInputParameter2(index, array);
	}
	private void setInputParameter2(int index, Object array) {
		// Stores the caller's array itself; a ClassCastException follows if it is not a
		// double[][].
		priceInputs[index] = (double[][]) array;
	}

    public void commonSetOptInputParameter(int index, Object value) {
		indParamCache.setOptInputParameter(index, value);
    	setOptInputParameter2(index, value);
	}
	
	/**
	 * Formats epoch milliseconds as yyyy-MM-dd HH:mm:ss in the fixed GMT+3 zone. A new formatter
	 * is made on each call, so no formatter state is shared between callers.
	 */
	public static String toStr(long t){
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"){{setTimeZone(TimeZone.getTimeZone("GMT+3"));}};
		return sdf.format(t);
	}

	private boolean isMql5;

	private void setOptInputParameter2(int index, Object value) {
		
		// The controller is notified before the null-manager check, so it hears of every set, even
		// one made before init.
		indicator.getIndicatorController().notifyOptInputsSet();
		
        if (LOGGER.isDebugEnabled()) {
            LOGGER.debug("commonSetOptInputParameter " + index + ", " + value);
        }
        if (commonGetOptInputManager() == null) {
            return; 
        }
        // Indexes below mqlOptInputCount go to the MQL inputs. The next five are connector slots,
        // in the order commonGetConnectorOptInputs reports them: lookback, shift, iCustom flag,
        // max bars and debug logging. With 3 MQL inputs, index 3 sets the lookback and index 6 the
        // max bars. Larger indexes are ignored.
        int mqlOptInputCount = commonGetOptInputManager().getMqlOptInputCount();
        if (index < mqlOptInputCount) {
            commonGetOptInputManager().setOptInputValue(index, value);
        } else if (index == mqlOptInputCount) {
            connectorLookbackForICustom = (Integer)value;
            indicator.getIndicatorController().setLookBack((Integer) value);
        } else if (index == mqlOptInputCount + 1) {
            connectorShift = (Integer)value;
            int count = commonGetOutputManager().getOutputParameterCount();
            // The shift is copied to every output parameter info, so all outputs move together.
            for (int i = 0; i < count; i++) {
                commonGetOutputManager().getOutputParameterInfo(i).setShift(connectorShift);
            }
        } else if (index == mqlOptInputCount + 2) {
            connectorIsICustomCall = (Boolean)value;
        } else if (index == mqlOptInputCount + 3) {
            // Takes effect at the endIndex clamp in commonCalculate.
            connectorMaxBars = (Integer)value;
        } else if (index == mqlOptInputCount + 4) {
            LoggingConfigurer.setDebug((Boolean) value);
        }
	}

    public void commonSetOutputParameter(int index, Object array) {
   		indParamCache.setOutputParameter(index, array);
   		setOutputParameter2(index, array);
    }

	public void setOutputParameter2(int index, Object array) {
		// Replaces the output slot with the caller's array, into which commonCalculate later
		// writes results in place. The index must be below the current output count.
		outputs[index] = (double[]) array;
	}

	/**
	 * Keeps the last value set per index for each parameter kind, and records whether any set
	 * since the last rebuild counts as a change.
	 */
	class IndicatorParamCache{
		private boolean cacheChanged = false;
		private Map<Integer,Object> inputParams = new HashMap<Integer,Object>();
		private Map<Integer,Object> optInputParams = new HashMap<Integer,Object>();
		private Map<Integer,Object> outputParams = new HashMap<Integer,Object>();
		
		public void setInputParameter(int index, Object array){
			// Any input array set counts as a change, even the same one again, so each set forces
			// a rebuild at the next calculate.
			inputParams.put(index,array);
			cacheChanged=true;
		}
		public void setOptInputParameter(int index, Object value) {
			// Only a value that differs from the stored one is a change.
			cacheChanged |= !value.equals(optInputParams.get(index));
			// Null values are not accepted, since equals is called on the value above.
			optInputParams.put(index,value);
		}
		public void setOutputParameter(int index, Object array) {
			outputParams.put(index,array);
			cacheChanged=true;
		}
		public Map<Integer, Object> getInputParams() {
			return inputParams;
		}
		public Map<Integer, Object> getOptInputParams() {
			return optInputParams;
		}
		public Map<Integer, Object> setOutputParams() {
			return outputParams;
		}
		
	}
	
    private IndicatorParamCache indParamCache = new IndicatorParamCache();

    /**
     * Null until init has created the OptInputManager.
     */
    protected OptInputParameterInfo[] commonGetOptInputParameterInfos() {
        return commonGetOptInputManager() == null ? null : commonGetOptInputManager().getOptInputInfos();
    }

    public void setDefaultFeedDescriptor(IFeedDescriptor feedDescritor) {
        indicator.getIndicatorController().setDefaultFeedDescriptor(feedDescritor);
    }

    private String getDefaultRecognitionGroup() {
        return "Connector Indicators";
    }

    /**
     * Same order as the connector slots handled in setOptInputParameter2. The iCustom slot is
     * always reported as true rather than the current connectorIsICustomCall.
     */
    public Object[] commonGetConnectorOptInputs() {
        return new Object[] {connectorLookbackForICustom, connectorShift, true,  connectorMaxBars, LoggingConfigurer.isDebug()};
    }
    
    private OutputManager commonGetOutputManager() {
        return  indicator.getIndicatorController().getOutputManager();
    }
    
    public OptInputManager commonGetOptInputManager() {
        return  optInputManager;
    }

    /**
     * Fallback single price input, used by commonSetIndicatorInfo when no input infos exist.
     */
    private InputParameterInfo[] commonAddInputParameterInfo() {
        InputParameterInfo[] result = new InputParameterInfo[1]; 
        InputParameterInfo item = new InputParameterInfo("Input data", InputParameterInfo.Type.PRICE);
        result[0] = item;
        return result;
    }
    
    private void commonSetIndicatorInfo() {
    	String n = indicator.getIndicatorController().getIndicatorName();
    	// A null or empty controller name falls back to the indicator's simple class name.
    	String name = n != null && !"".equals(n)?n:indicator.getClass().getSimpleName();
        commonSetIndicatorInfo(name);
    }

    /**
     * The counts come from the output manager and the current infos. The anonymous subclass
     * initializer copies the connector recalculation flags into the new IndicatorInfo.
     */
    private void commonSetIndicatorInfo(String indicatorName) {
        indicator.getIndicatorController().setIndicatorName(indicatorName);

        int numberOfOutputs = commonGetOutputManager().getTotalOutputCount();
    	int numberOfInputs = 0;
    	int numberOfOptionalInputs  = 0;
        if (inputParameterInfos != null) {
        	numberOfInputs  = inputParameterInfos.length;
        }
        else {
            inputParameterInfos = commonAddInputParameterInfo();	
            numberOfInputs = inputParameterInfos.length;

        }
        if (commonGetOptInputManager() == null || commonGetOptInputManager().getOptInputInfos() == null) {
            numberOfOptionalInputs = 0;
        } else {
            numberOfOptionalInputs = commonGetOptInputManager().getOptInputInfos().length;
        }
        boolean overChart = isOverChart();
        if (LOGGER.isDebugEnabled()) {
            LOGGER.debug(indicatorName + " numberOfInputs=" + numberOfInputs + " numberOfOptionalInputs=" + numberOfOptionalInputs + " numberOfOutputs=" + numberOfOutputs + " overChart=" + overChart
            		+ "recalculateAll:"+ connectorRecalculateAll);
        }
        indicatorInfo = new IndicatorInfo(indicatorName, indicatorName + " MT4 Custom indicator", 
                getDefaultRecognitionGroup(), overChart, false, 
                false, numberOfInputs, numberOfOptionalInputs, numberOfOutputs) {
            {
                setRecalculateAll(connectorRecalculateAll);
                setRecalculateOnNewCandleOnly(connectorCalcOncePerBar);
            }
        };
    }

    /**
     * indicator_chart_window wins if present; otherwise indicator_separate_window is inverted.
     * With neither property, the indicator draws over the chart.
     */
    private boolean isOverChart () {
        boolean overChart = true; //default is over chart
        if (indicator.getProperty("indicator_chart_window") != null) {
            overChart = indicator.getProperty("indicator_chart_window", true);
        } else if (indicator.getProperty("indicator_separate_window") != null) {
            overChart = !indicator.getProperty("indicator_separate_window", true);
        }
        return overChart;
    }
    
    
    /**
     * Each read uses the current field as its default. A missing property therefore keeps the
     * value already held, including one set earlier through an opt input.
     */
    private void initConnectorProperties() {
        // these properties must be read before commonSetIndicatorInfo is called
        connectorRecalculateAll = indicator.getProperty("connector_recalculate_all", connectorRecalculateAll);
        connectorCalcOncePerBar = indicator.getProperty("connector_calculate_once_per_bar", connectorCalcOncePerBar);
        connectorMaxBars = indicator.getProperty("connector_max_bars", connectorMaxBars);
        connectorLookbackForICustom = indicator.getProperty("connector_lookback", connectorLookbackForICustom);
        if (LOGGER.isDebugEnabled()) {
            LOGGER.debug(String.format("connectorRecalculateAll = %s, connectorCalcOncePerBar = %s, connectorMaxBars = %s ", connectorRecalculateAll, connectorCalcOncePerBar, connectorMaxBars));
        }
    }

    /**
     * Returns {min, max}. It scans all values, widens the range by the chart objects' price
     * extremes, then pads each side by a tenth of the range.
     */
    public double[] getMinMax(int outputIdx, Object outputValues,int firstVisibleValueIndex,int lastVisibleValueIndex ) {
		// The last output index gets a NaN pair without any scan.
		if(outputIdx==indicator.getIndicatorController().getOutputManager().getTotalOutputCount()-1){
			return new double[]{Double.NaN,Double.NaN};
		}
		//TODO: support other types of output values
		
		double[] values = (double[]) outputValues;
		double minValue = Double.NaN;
		double maxValue = Double.NaN;
		for (double value : values) {
        	// x != x is true only for NaN, so the first non-NaN value seeds each bound. Later NaN
        	// values fail both comparisons and are skipped.
        	if (minValue != minValue) {
            	minValue = value;
            } else if (minValue > value) {
            	minValue = value;
        	}	  
        	if (maxValue != maxValue) {
            	maxValue = value;
            } else if (maxValue < value) {
            	maxValue = value;
        	}	  
		}

        // Math.max and Math.min return NaN if either side is NaN, so an empty or all-NaN output
        // leaves both bounds NaN here.
        if (indicator instanceof MQL4ConnectorIndicator) {
            maxValue = Math.max(maxValue, ((MQL4ConnectorIndicator)indicator).getObjectFunctions().getMaxPrice());
            minValue = Math.min(minValue, ((MQL4ConnectorIndicator)indicator).getObjectFunctions().getMinPrice());
        } else if (indicator instanceof MQL5ConnectorIndicator) {
            maxValue = Math.max(maxValue, ((MQL5ConnectorIndicator)indicator).getMql4Connector().getObjectFunctions().getMaxPrice());

            minValue = Math.min(minValue, ((MQL5ConnectorIndicator)indicator).getMql4Connector().getObjectFunctions().getMinPrice());
        }

        // Example: bounds 100 and 200 give a buffer of 10 and a result of {90, 210}. NaN bounds
        // give {0, 0}.
        double buffer = (maxValue - minValue)/10;
		double min = minValue-buffer;
		double max = maxValue+buffer;
		if(Double.isNaN(min)){
			min=0;
		}
		if(Double.isNaN(max)){
			max=0;
		}
		return new double[]{min,max};
	}
}
