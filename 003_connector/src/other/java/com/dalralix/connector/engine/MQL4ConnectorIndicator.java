/*
 * Adapts an indicator written in MQL4 style to the platform's IIndicator contract: a subclass
 * supplies public double[] fields marked IndicatorBuffer and public Configurable fields, overrides
 * init, OnInit and start, and calls MQL-named helpers such as IndicatorBuffers, SetIndexBuffer and
 * SetIndexStyle. onStart reads the indicator_* properties and runs init and OnInit so the subclass
 * can register buffers and styles. It then allocates the buffer arrays and builds the indicator,
 * optional-input and output descriptions from what was registered. Buffers are tracked as
 * reflected Field objects rather than array references, so calculate can replace a too-short array
 * and still read it back. Each calculate call sets Bars, digits and Point, runs start under a
 * lock, and copies buffer contents into the output arrays the host supplied through
 * setOutputParameter.
 */
package com.dalralix.connector.engine;

import com.dalralix.api.Configurable;
import com.dalralix.api.IBar;
import com.dalralix.api.Instrument;
import com.dalralix.api.JFException;
import com.dalralix.api.OfferSide;
import com.dalralix.api.indicators.DoubleRangeDescription;
import com.dalralix.api.indicators.IDrawingIndicator;
import com.dalralix.api.indicators.IIndicator;
import com.dalralix.api.indicators.IIndicatorContext;
import com.dalralix.api.indicators.IIndicatorDrawingSupport;
import com.dalralix.api.indicators.IndicatorInfo;
import com.dalralix.api.indicators.IndicatorResult;
import com.dalralix.api.indicators.InputParameterInfo;
import com.dalralix.api.indicators.IntegerListDescription;
import com.dalralix.api.indicators.IntegerRangeDescription;
import com.dalralix.api.indicators.OptInputParameterInfo;
import com.dalralix.api.indicators.OutputParameterInfo;
import com.dalralix.connector.lib.helpers.ColorHelpers;
import com.dalralix.connector.lib.helpers.OptInputManager;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Shape;
import java.awt.Stroke;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class MQL4ConnectorIndicator extends MQL4Connector implements IIndicator,
	        IDrawingIndicator {
	    /**
	     * Built by setIndicatorInfo during onStart; IndicatorShortName may create or rename it
	     * earlier.
	     */
	    private IndicatorInfo indicatorInfo;
	    private InputParameterInfo[] inputParameterInfos;
	    private OutputParameterInfo[] outputParameterInfos;
	    /**
	     * One style per output slot, allocated in onStart before init and OnInit run so
	     * SetIndexStyle can fill it; a slot stays null when no style was set for it.
	     */
	    private IndicatorOutputStyle[] outputStyles;
	    /** Current inputs. */
	    private IBar[][] inputs = new IBar[1][];
	    /** Current outputs. */
	    private double[][] outputs = new double[2][];

	    private Instrument instrument = Instrument.EURUSD;//actual Instrument for the market offers to use for indicator calculations
	    // The shift applied to the output parameters.
	    private int connectorShift = 0;
	    // The lookback to be returned in getLookback()
	    private int connectorLookback = 0;
	    // Holds the MQL and connector optional inputs.
	    private OptInputManager optInputManager;

	    /** Creates a new instance of MQL4ConnectorIndicator */
	    public MQL4ConnectorIndicator() {
	    }

	    @Override
	    public void onStart(IIndicatorContext context) {
	        // The single input is bid-side bars of the instrument field; the instance-initializer
	        // block sets offer side and instrument on an anonymous subclass.
	        inputParameterInfos = new InputParameterInfo[] { new InputParameterInfo(
	                "BID", InputParameterInfo.Type.BAR) {
	            {
	                setOfferSide(OfferSide.BID);
	                setInstrument(MQL4ConnectorIndicator.this.instrument);
	            }
	        } };
	        initIndicatorModules(context, inputs);
	        try {
	            // The steps run in a fixed order: the buffer count must be known before
	            // outputStyles is sized, init and OnInit must run before initBufferFields so the
	            // fields they registered get arrays, and indicatorInfo must exist before the
	            // optional inputs and output descriptions, which use it.
	            initProperties();

	            initIndicatorOutputBuffers();
	            // initialization of parameters members
	            outputStyles = new IndicatorOutputStyle[getOutputCount()];
	            init();

	            OnInit();

	            initBufferFields();
	            setIndicatorInfo();
	            setOptInputParameters();
	            setOutputParameterInfos();

	        } catch (JFException e) {
	            // A JFException skips the remaining steps; it goes to the controller instead of
	            // being thrown, so onStart returns normally.
	            getController().onConnectorError(e);
	        }
	    }

	    @Override
	    public Point drawOutput(Graphics g, int outputValue, Object bar,
	            Color color, Stroke stroke,
	            IIndicatorDrawingSupport indicatorDrawingSupport,
	            List<Shape> forCache, Map<Color, List<Point>> drawHandles) {
	        return null;
	    }

	    public IndicatorResult calculate(int startIndex, int endIndex) {
	        // Bars is the span before any lookback adjustment, e.g. startIndex 0 and endIndex 99
	        // give 99. digits and Point are refreshed from the controller's instrument on every
	        // call, overriding values set by IndicatorDigits or OnInit.
	        Bars = endIndex - startIndex;
	        digits = getController().getInstrument().getPipScale();
	 		
	 		Point = getController().getInstrument().getPipValue();

	        // A start index below the lookback is raised to the lookback: with startIndex 3 and
	        // lookback 10, 3 - (3 - 10) gives 10.
	        if (startIndex - getLookback() < 0)
	            startIndex -= (startIndex - getLookback());
	        // Returns an empty result when a registered buffer slot is still null or when the
	        // raised start passes the end, e.g. lookback 10 with endIndex 5.
	        if (isBufferFieldsEmpty() || startIndex > endIndex) {
	            return new IndicatorResult(0, 0);
	        }

	        // initBufferFields sizes new arrays from the controller's end index, so it must be set
	        // before the length check below.
	        getIndicatorController().setStartIndex(startIndex);
	        getIndicatorController().setEndIndex(endIndex);
	        try {
	            // Locking on the instance keeps buffer reallocation and start from interleaving
	            // with another calculate call on the same object.
	            synchronized (this) {
	                // Arrays are replaced, not grown, so earlier values are lost; because
	                // SetIndexBuffer stored the Field, later reads see the new arrays. Example:
	                // endIndex 12000 with 9501-long buffers and 10000-long outputs needs 12001, so
	                // each registered buffer is reallocated to 12001.
	                if (isBufferFieldsTooShort(Math.max(endIndex + 1, outputs[0].length)))
	                    initBufferFields();
	                start();
	            }
	        } catch (JFException e) {
	            getController().onConnectorError(e);
	        }

	        // Each visible buffer is copied into the host's array at the same position; the extra
	        // drawn-by-indicator output is not filled here.
	        double[][] outBuffers = getOutputBuffers(outputs[0].length);
	        for (int k = 0; k < outBuffers.length; k++) {
	            System.arraycopy(outBuffers[k], 0, outputs[k], 0,
	                    outputs[k].length);
	        }
	        // The result's second value is the length of the first host output array, not endIndex
	        // - startIndex.
	        return new IndicatorResult(startIndex, outputs[0].length);
	    }

	    /**
	     * Copies the first outputLenght values of each registered visible buffer into fresh
	     * arrays, so the section conversion below does not alter the subclass's own buffers;
	     * unregistered slots stay null and a failing slot is only printed.
	     */
	    private double[][] getOutputBuffers(int outputLenght) {

	        double[][] outputBuffers = new double[indicatorOutBuffCount][];
	        for (int i = 0; i < indicatorOutBuffCount; i++) {
	            if (indexBufferFields[i] == null)
	                continue;

	            Field field = indexBufferFields[i];
	            try {
	                if (field != null) {
	                    double[] arrBuffer = (double[]) field.get(this);
	                    outputBuffers[i] = new double[outputLenght];
	                    System.arraycopy(arrBuffer, 0, outputBuffers[i], 0,
	                            outputLenght);

	                    // Sections treat zero as "no value"
	                    if (outputStyles[i].isSection()) {
	                        for (int j = 0; j < outputLenght; j++) {
	                            outputBuffers[i][j] = outputBuffers[i][j] == 0.0 ? Double.NaN
	                                    : outputBuffers[i][j];
	                        }
	                    }
	                }
	            } catch (Exception e) {
	                e.printStackTrace();
	            }
	        }

	        return outputBuffers;
	    }

	    public IndicatorInfo getIndicatorInfo() {
	        return indicatorInfo;
	    }

	    /**
	     * An index past the end gives null; a negative index throws
	     * ArrayIndexOutOfBoundsException, as in the other getters below.
	     */
	    public InputParameterInfo getInputParameterInfo(int index) {
	        if (index < inputParameterInfos.length)
	            return inputParameterInfos[index];
	        return null;
	    }

	    public int getLookback() {
	        return connectorLookback;
	    }

	    public int getLookforward() {
	        return 0;
	    }

	    /**
	     * Requires the optional-input manager to exist, which setOptInputParameters provides near
	     * the end of onStart.
	     */
	    public OptInputParameterInfo getOptInputParameterInfo(int index) {
	        if (index < getOptInputParameterInfos().length)
	            return getOptInputParameterInfos()[index];
	        return null;
	    }

	    public OutputParameterInfo getOutputParameterInfo(int index) {
	        if (index < outputParameterInfos.length)
	            return outputParameterInfos[index];
	        return null;
	    }

	    /**
	     * Only index 0 exists, since inputs holds one slot.
	     */
	    public void setInputParameter(int index, Object array) {
	        inputs[index] = (IBar[]) array;
	    }

	    /**
	     * With N subclass optional inputs, index N sets the connector lookback, N + 1 sets the
	     * shift on every output description, and smaller indices set the public field of the same
	     * name by reflection; e.g. with 3 subclass inputs, index 3 is lookback and 4 is shift.
	     * Nothing happens before the manager exists.
	     */
	    public void setOptInputParameter(int index, Object value) {
	        if (optInputManager != null
	                && index == optInputManager.getMqlOptInputInfos().length)
	            connectorLookback = (Integer) value;
	        else if (optInputManager != null
	                && index == optInputManager.getMqlOptInputInfos().length + 1) {
	            // The shift is written into outputParameterInfos, so setOutputParameterInfos must
	            // have run first.
	            connectorShift = (Integer) value;
	            for (int i = 0; i < outputParameterInfos.length; i++) {
	                outputParameterInfos[i].setShift(connectorShift);
	            }
	        } else if (optInputManager != null
	                && index < optInputManager.getMqlOptInputInfos().length) {
	            try {
	                // getField finds only public fields, inherited ones included.
	                Field field = this.getClass().getField(
	                        optInputManager.getMqlOptInputInfos()[index].getName());
	                Class<?> type = field.getType();
	                // Boolean inputs are lists where 0 means true and 1 means false.
	                if (type == boolean.class || type == Boolean.class)
	                    field.set(this, ((Number) value).intValue() == 0);
	                else
	                    field.set(this, value);
	            } catch (Exception e) {
	                getController().onConnectorError(e);
	            }
	        }
	    }

	    /**
	     * These are the host's arrays; calculate copies results into them and SetIndexEmptyValue
	     * fills them.
	     */
	    public void setOutputParameter(int index, Object array) {
	        outputs[index] = (double[]) array;
	    }

	    /**
	     * Reads indicator_buffers, defaulting to 1, only while the count is below 1; once set, the
	     * count is returned unchanged.
	     */
	    protected int getNumberOfOutputsForOneSubindicator() {
	        if (indicatorOutBuffCount < 1) {
	            indicatorOutBuffCount = properties
	                    .getProperty("indicator_buffers", 1);
	        }
	        return indicatorOutBuffCount;
	    }

	    /**
	     * Null until setOptInputParameters has built the manager.
	     */
	    protected OptInputParameterInfo[] getOptInputParameterInfos() {
	        return optInputManager == null ? null : optInputManager
	                .getOptInputInfos();
	    }

	    /**
	     * Reports the first null slot to the controller and returns true; a null or zero-length
	     * slot array counts as not empty, so calculate goes on.
	     */
	    private boolean isBufferFieldsEmpty() {
	        if (indexBufferFields == null || indexBufferFields.length <= 0)
	            return false;

	        for (int i = 0; i < indexBufferFields.length; i++) {
	            if (indexBufferFields[i] == null) {
	                getController().onConnectorError("buffers empty: " + i);
	                return true;
	            }
	        }
	        return false;
	    }

	    /**
	     * Unregistered slots are skipped; a reflection failure is reported and the loop moves to
	     * the next slot.
	     */
	    private boolean isBufferFieldsTooShort(int length) {
	        for (int i = 0; i < indexBufferFields.length; i++)
	            try {
	                if (indexBufferFields[i] != null
	                        && ((double[]) indexBufferFields[i].get(this)).length < length)
	                    return true;
	            } catch (Exception e) {
	                getController().onConnectorError(e);
	            }
	        return false;
	    }

	    protected String getDefaultRecognitionGroup() {
	        return "Connector Indicators";
	    }

	    protected int getNumberOfOutputs() {
	        return getNumberOfOutputsForOneSubindicator();
	    }

	    /**
	     * Slot layout is N visible buffers followed by one extra output marked drawn by the
	     * indicator. The first loop fills slots 0 to N-1 with placeholders that the second loop
	     * replaces; e.g. with 2 buffers and name X the slots become X1, X2 and out2.
	     */
	    private void setOutputParameterInfos() {
	        outputParameterInfos = new OutputParameterInfo[getOutputCount()];

	        int i = 0;
	        for (; i < indicatorOutBuffCount; i++)
	            outputParameterInfos[i] = new OutputParameterInfo("out" + i,
	                    OutputParameterInfo.Type.DOUBLE,
	                    OutputParameterInfo.DrawingStyle.LINE);
	        outputParameterInfos[i] = new OutputParameterInfo("out" + i,
	                OutputParameterInfo.Type.DOUBLE,
	                OutputParameterInfo.DrawingStyle.LINE) {
	            {
	                setDrawnByIndicator(true);
	            }
	        };

	        // j is 1-based because names and the indicator_color property number from 1, while
	        // outputStyles is 0-based.
	        for (int j = 1; j <= indicatorOutBuffCount; j++) {
	            final int index = j;
	            // A missing style, null or beyond the array, gives a plain line.
	            IndicatorOutputStyle outputStyle = outputStyles.length > index - 1 ? outputStyles[index - 1]
	                    : null;
	            outputParameterInfos[j - 1] = new OutputParameterInfo(
	                    indicatorInfo.getName() + index,
	                    OutputParameterInfo.Type.DOUBLE,
	                    outputStyle != null ? outputStyles[index - 1].drawingType
	                            : OutputParameterInfo.DrawingStyle.LINE) {
	                {
	                    setColor(MQL4ConnectorIndicator.this.getOutputParameterInfoColor(index));
	                }
	            };
	        }
	    }

	    /**
	     * Equals the visible buffer count plus one once IndicatorBuffers has run.
	     */
	    private int getOutputCount() {
	        return outputs.length;
	    }

	    private void setOutputCount(int outputCount) {
	        outputs = new double[outputCount][];
	    }

	    /**
	     * Reads indicator_colorN with N starting at 1, defaulting to "Blue"; if the string cannot
	     * be converted, the Blue value is returned.
	     */
	    private Color getOutputParameterInfoColor(int index) {
	        try {
	            return ColorHelpers.colorFromString(properties.getProperty(
	                    "indicator_color" + String.valueOf(index), "Blue"));
	        } catch (JFException e) {
	            e.printStackTrace();
	        }
	        return Blue;
	    }
	    
	    
	 		/**
	 		 * Subclass hook for filling properties; runs in onStart before indicator_buffers is
	 		 * read.
	 		 */
	 		protected void initProperties() {
	 		}
	 		
	        /**
	         * Subclass setup hook, run in onStart before OnInit; its return value is ignored.
	         */
	        protected int init() throws JFException {
	            return 0;
	        }
	    
	    
	   /**
	    * Puts a fresh zeroed array into each registered buffer field, discarding previous values;
	    * unregistered slots are left alone and reflection failures go to the controller. Example:
	    * endIndex 500 gives 9501, endIndex 12000 gives 12001.
	    */
	   private void initBufferFields() {
	        for (int i = 0; i < indexBufferFields.length; i++)
	            try {
	                // Each buffer is at least 9501 long, or one past the end index if that is larger.
	                int arrayLength = Math.max(getIndicatorController()
	                        .getEndIndex() + 1, 9501);
	                if (indexBufferFields[i] != null)
	                    indexBufferFields[i].set(this, new double[arrayLength]);
	            } catch (Exception e) {
	                getController().onConnectorError(e);
	            }
	    }

	    /**
	     * Setting indicatorOutBuffCount first means IndicatorBuffers here sees a count of at least
	     * 1 and creates no internal buffers; a later IndicatorBuffers call from init with a larger
	     * count makes the extra slots internal.
	     */
	    private void initIndicatorOutputBuffers() {
	        indicatorOutBuffCount = properties.getProperty("indicator_buffers", 1);
	        IndicatorBuffers(indicatorOutBuffCount);
	    }

	    /**
	     * Returns the index-th (0-based) public Configurable field in the order getFields reports,
	     * or null when there are fewer.
	     */
	    private Field getConfigurableByIndex(int index) {
	        Field returnField = null;
	        Field[] fields = (this.getClass().getFields());

	        int i = 0;
	        for (Field field : fields) {
	            Configurable configurable = field.getAnnotation(Configurable.class);
	            if (configurable != null) {
	                if (i >= index) {
	                    returnField = field;
	                    break;
	                }
	                i++;
	            }
	        }
	        return returnField;
	    }

	    /**
	     * Finds the public IndicatorBuffer field whose current value is the very same array object
	     * (identity, not equal contents), or null; access errors on a field are ignored and the
	     * search continues.
	     */
	    protected Field getIndicatorBuffers(Object object) {
	        Field[] fields = (this.getClass().getFields());
	        Field resultField = null;
	        IndicatorBuffer indicatorBuffer = null;
	        for (Field field : fields) {
	            indicatorBuffer = field.getAnnotation(IndicatorBuffer.class);
	            if (indicatorBuffer != null) {
	                Object fieldValue = null;
	                try {
	                    fieldValue = field.get(this);
	                    if (fieldValue == object) {
	                        resultField = field;
	                        break;
	                    }
	                } catch (IllegalArgumentException e) {
	                } catch (IllegalAccessException e) {
	                }
	            }
	        }
	        return resultField;
	    }

	    /**
	     * i advances for every public field, so index is a position among all public fields, and
	     * the field there is returned only when it carries IndicatorBuffer; object is not
	     * consulted.
	     */
	    protected Field getIndicatorBuffers(Object object, int index) {
	        Field[] fields = (this.getClass().getFields());
	        Field resultField = null;
	        IndicatorBuffer indicatorBuffer = null;
	        int i = 0;
	        for (Field field : fields) {
	            indicatorBuffer = field.getAnnotation(IndicatorBuffer.class);
	            if (indicatorBuffer != null && i == index) {
	                resultField = field;
	                break;
	            }
	            i++;
	        }
	        return resultField;
	    }

	    /**
	     * Matches an IndicatorBuffer field by exact name, or returns null.
	     */
	    protected Field getBufferFieldByName(String name) {
	        Field[] fields = (this.getClass().getFields());
	        Field resultField = null;
	        IndicatorBuffer indicatorBuffer = null;
	        for (Field field : fields) {
	            indicatorBuffer = field.getAnnotation(IndicatorBuffer.class);
	            if (indicatorBuffer != null
	                    && field.getName().equals(name)) {
	                resultField = field;
	                break;
	            }
	        }
	        return resultField;
	    }

	    /**
	     * Fallback used by setIndicatorInfo when no input description exists yet.
	     */
	    protected InputParameterInfo[] addInputParameterInfo() {
	        InputParameterInfo[] result = new InputParameterInfo[1];
	        InputParameterInfo item = new InputParameterInfo("Input data",
	                InputParameterInfo.Type.BAR);
	        result[0] = item;
	        return result;
	    }

	    /**
	     * Names the indicator after the runtime class, replacing any info created earlier by
	     * IndicatorShortName.
	     */
	    protected void setIndicatorInfo() {
	        setIndicatorInfo(this.getClass().getSimpleName());
	    }

	    /**
	     * The output count comes from outputs, so IndicatorBuffers must have run. In onStart the
	     * optional-input manager is built after this call, so at that point the optional-input
	     * count is 0.
	     */
	    protected void setIndicatorInfo(String indicatorName) {
	        int numberOfOutputs = getOutputCount();
	        int numberOfInputs = 0;
	        int numberOfOptionalInputs = 0;
	        if (inputParameterInfos != null) {
	            numberOfInputs = inputParameterInfos.length;
	        } else {
	            inputParameterInfos = addInputParameterInfo();
	            numberOfInputs = inputParameterInfos.length;
	        }
	        if (optInputManager != null && optInputManager.getOptInputInfos() != null )
	        	numberOfOptionalInputs = optInputManager.getOptInputInfos().length;
	        boolean overChart = isOverChart();

	        indicatorInfo = new IndicatorInfo(indicatorName, indicatorName
	                + " MT4 Custom indicator", getDefaultRecognitionGroup(),
	                overChart, false, true, numberOfInputs,
	                numberOfOptionalInputs, numberOfOutputs) {
	        };
	    }

	    // Only Integer, Boolean and Double fields become optional inputs
	    protected void setOptInputParameters() throws JFException {
	    	// Configurable fields are read at their current values, after init and OnInit, so
	    	// those values become the defaults; an access failure is rethrown as JFException and
	    	// skips onStart's remaining steps.
	    	List<OptInputParameterInfo> optList = new ArrayList<OptInputParameterInfo>();
	        Field[] fields = (this.getClass().getFields());
	    	for (Field field : fields) {
	        	Configurable configurable = field.getAnnotation(Configurable.class);
	        	if (configurable != null) {
	        		Object fieldValue = null;
					try {
						fieldValue = field.get(this);
					} catch (IllegalArgumentException e) {
						throw new JFException(e);
					} catch (IllegalAccessException e) {
						throw new JFException(e);
					}
					OptInputParameterInfo data = null;
			        if (fieldValue instanceof Integer) {
						Integer value = null;
						value = ((Integer) fieldValue);
						// Bounds grow with the default's size: 14 gives -114 to 214 with step 1;
						// -5 gives -105 to 205.
						int min = -(Math.abs(value)+100);
						int max = (Math.abs(value)+200);
						data = new OptInputParameterInfo(
								field.getName(), OptInputParameterInfo.Type.OTHER, 
								new IntegerRangeDescription(value, min, max, 1));
					} else if (fieldValue instanceof Boolean) {
						Boolean booleanValue = ((Boolean) fieldValue).booleanValue();
						// List entry 0 stands for true and 1 for false, matching the decoding in
						// setOptInputParameter.
						int defaultValue = booleanValue ? 0 : 1;
						data = new OptInputParameterInfo(
								field.getName(), OptInputParameterInfo.Type.OTHER, 
								new IntegerListDescription(
										defaultValue, 
										new int[] {0, 1}, 
										new String[]{"true", "false"}));
					} else if (fieldValue instanceof Color) {
						Color colorValue = (Color)fieldValue;
					} else if (fieldValue instanceof Double) {
						Double value = (Double)fieldValue;
						// Bounds use the truncated integer part: 2.5 gives -102 to 202.
						int min = -(Math.abs(value.intValue())+100);
						int max = (Math.abs(value.intValue())+200);
						data = new OptInputParameterInfo(
								field.getName(), OptInputParameterInfo.Type.OTHER, 
								new DoubleRangeDescription(value, min, max, 0.01, 1));
					}
					if (data != null) {
						optList.add(data);
					}
	        	}
	    	}
	        // These two connector inputs are built on every call: lookback (default 1, 1 to 100)
	        // and shift (default 1, -100 to 100); setOptInputParameter decodes them at the two
	        // indices after the subclass inputs.
	        OptInputParameterInfo[] connectorOptInputInfos = new OptInputParameterInfo[] {
	                new OptInputParameterInfo("Connector lookback",
	                        OptInputParameterInfo.Type.OTHER,
	                        new IntegerRangeDescription(1, 1, 100, 1)),
	                new OptInputParameterInfo("Connector Shift",
	                        OptInputParameterInfo.Type.OTHER,
	                        new IntegerRangeDescription(1, -100, 100, 1)) };

	        // The manager receives indicatorInfo, so setIndicatorInfo must run first.
	        optInputManager = new OptInputManager(optList.toArray(new OptInputParameterInfo[optList.size()]),
	                connectorOptInputInfos, indicatorInfo);
	    }

	    /**
	     * Deinitialization hook; nothing in this class calls it.
	     */
	    protected int deinit() throws JFException {
	        return 0;
	    }

	    /**
	     * Sets a starting Point; calculate replaces it with the instrument's pip value on every
	     * call.
	     */
	    protected int OnInit() {
	        Point = 0.0001;
	        return 0;
	    }

	    protected int OnDeinit() {
	        return 0;
	    }

	    protected int OnStart() {
	        return 0;
	    }

	    /**
	     * Per-calculation hook, run under the instance lock after buffers are sized; its return
	     * value is ignored.
	     */
	    protected int start() throws JFException {
	        return 0;
	    }

	    /**
	     * Total buffers from the latest IndicatorBuffers call.
	     */
	    int indicatorBuffers = 0;
	    /**
	     * Visible buffers; the rest of indicatorBuffers count as internal.
	     */
	    int indicatorOutBuffCount = 0;
	    int indicatorInternalBuffCount = 0;
	    int indocatorCounter = 0;
	    /**
	     * Kept until calculate sets it from the pip scale.
	     */
	    int digits = 4;

	    /**
	     * Reallocates the per-slot registries, so earlier SetIndexBuffer, SetIndexLabel and
	     * SetIndexShift calls are lost. With indicator_buffers 2 and count 4, slots 2 and 3 are
	     * internal and outputs gets 3 slots.
	     */
	    public void IndicatorBuffers(int count) {
	        if ((count < 0) && (count > 7))
	            throw new RuntimeException("This function not allowed");

	        indexBufferFields = new Field[count];
	        bufferLabels = new String[count];

	        shifts = new int[count];
	        indicatorBuffers = count;
	        if (indicatorOutBuffCount < 1)
	            indicatorOutBuffCount = indicatorBuffers;

	        indicatorInternalBuffCount = count - indicatorOutBuffCount;
	        // Total count of outs include main MT4 out
	        outputs = new double[indicatorOutBuffCount + 1][];
	        setOutputCount(indicatorOutBuffCount + 1);

	    }

	    /**
	     * Reports 1 whatever has been computed.
	     */
	    public int IndicatorCounted() {
	        return 1;
	    }

	    /**
	     * calculate overwrites digits from the pip scale on each call.
	     */
	    public void IndicatorDigits(int digits) {
	        this.digits = digits;
	    }

	    /**
	     * The fractional part is dropped: 4.9 gives 4.
	     */
	    public void IndicatorDigits(double digits) {
	        this.digits = (int) digits;
	    }

	    /**
	     * Before indicatorInfo exists, a new info is built with this name; onStart's later
	     * setIndicatorInfo replaces it with one named after the class.
	     */
	    public void IndicatorShortName(String name) {
	        if (indicatorInfo == null) {
	            setIndicatorInfo(name);
	        } else {
	            indicatorInfo.setName(name);
	        }
	    }

	    /**
	     * The arrow code is not stored.
	     */
	    public void SetIndexArrow(int index, int code) {
	        if ((index < 0) && (index > 7))
	            throw new RuntimeException("This function not allowed");

	    }

	    /**
	     * Precondition: array must already be held by a public IndicatorBuffer field of the
	     * subclass, otherwise RuntimeException. The field, not the array, is stored at index;
	     * false is returned when index is outside the slots IndicatorBuffers allocated.
	     */
	    public boolean SetIndexBuffer(int index, double[] array) {
	        if ((index < 0) && (index > 7))
	            throw new RuntimeException("This function not allowed");

	        Field field = getIndicatorBuffers(array);
	        if (field == null)
	            throw new RuntimeException("Field not found.");

	        if (indexBufferFields != null && index > -1
	                && index < indexBufferFields.length) {
	            indexBufferFields[index] = field;
	            return true;
	        }
	        return false;
	    }

	    /**
	     * Registered buffer field per slot, sized by IndicatorBuffers; a null slot was never
	     * registered.
	     */
	    Field[] indexBufferFields;
	    /**
	     * Labels and shifts per slot, written by SetIndexLabel and SetIndexShift.
	     */
	    String[] bufferLabels;
	    int[] shifts;

	    // Drawing begin is not supported; the call is ignored.
	    public void SetIndexDrawBegin(Number index, Number begin) {

	    }

	    // Drawing begin is not supported; the call is ignored.
	    public void SetIndexDrawBegin(Number index, double[] buffer) {

	    }

	    /**
	     * Fills the host's output array at index with the value only if the host has set it;
	     * calculate later overwrites the copied range.
	     */
	    public void SetIndexEmptyValue(int index, double value) {
	        if ((index < 0) && (index > 7))
	            throw new RuntimeException("This function not allowed");

	        double[] array = (double[]) outputs[index];
	        if (array != null)
	            Arrays.fill(array, value);

	    }

	    /**
	     * An index past the slots allocated by IndicatorBuffers throws
	     * ArrayIndexOutOfBoundsException, as in SetIndexShift.
	     */
	    public void SetIndexLabel(int index, String text) {
	        if ((index < 0) && (index > 7))
	            throw new RuntimeException("This function not allowed");

	        bufferLabels[index] = text;

	    }

	    public void SetIndexShift(int index, int shift) {
	        if ((index < 0) && (index > 7))
	            throw new RuntimeException("This function not allowed");

	        shifts[index] = shift;

	    }

	    /**
	     * The ints box to Integer, so this forwards to the Number-color overload with -1; the
	     * Color argument is not passed on.
	     */
	    protected void SetIndexStyle(Number index, Number type, Number style,
	            Number width, Color clr) throws JFException {
	        SetIndexStyle(index.intValue(), type.intValue(), style.intValue(),
	                width.intValue(), -1);
	    }

	    /**
	     * Stores a style with no color for the slot; output colors come from the indicator_colorN
	     * properties instead. outputStyles must already exist, as onStart allocates it before
	     * init, and an index beyond it throws.
	     */
	    protected void SetIndexStyle(Number index, Number type, Number style,
	            Number width, Number clr) throws JFException {
	        if (index.intValue() < 0 && index.intValue() > 7)
	            throw new RuntimeException("This function not allowed");
	        // Fills an empty array only when none exists; setOutputParameterInfos later replaces
	        // it.
	        if (outputParameterInfos == null)
	            outputParameterInfos = new OutputParameterInfo[getOutputCount()];
	        outputStyles[index.intValue()] = new IndicatorOutputStyle(type, style,
	                width, null);
	    }

	    /**
	     * Drawing settings for one output slot, built by SetIndexStyle and read when building
	     * output descriptions and copying buffers.
	     */
	    class IndicatorOutputStyle {
	        public final OutputParameterInfo.DrawingStyle drawingType;
	        public final int width;
	        public final Color color;
	        private final boolean isSection;

	        /**
	         * Type 1 draws sections, 2 a histogram, 3 dots; any other type
	         * draws a line whose kind is chosen by style.
	         */
	        public IndicatorOutputStyle(Number type, Number style, Number width,
	                Color clr) {
	            // For example type 0 with style 2 gives DOT_LINE, while type 1 with style 1 gives
	            // DASH_LINE and marks a section.
	            isSection = type.intValue() == 1;
	            if (type.intValue() == 2)
	                this.drawingType = OutputParameterInfo.DrawingStyle.HISTOGRAM;
	            else if (type.intValue() == 3)
	                this.drawingType = OutputParameterInfo.DrawingStyle.DOTS;
	            else {
	                switch (style.intValue()) {
	                case 0:
	                    this.drawingType = OutputParameterInfo.DrawingStyle.LINE;
	                    break;
	                case 1:
	                    this.drawingType = OutputParameterInfo.DrawingStyle.DASH_LINE;
	                    break;
	                case 2:
	                    this.drawingType = OutputParameterInfo.DrawingStyle.DOT_LINE;
	                    break;
	                case 3:
	                    this.drawingType = OutputParameterInfo.DrawingStyle.DASHDOT_LINE;
	                    break;
	                case 4:
	                    this.drawingType = OutputParameterInfo.DrawingStyle.DASHDOTDOT_LINE;
	                    break;
	                default:
	                    this.drawingType = OutputParameterInfo.DrawingStyle.LINE;
	                }
	            }
	            this.width = width.intValue();
	            this.color = clr;
	        }

	        public boolean isSection() {
	            return isSection;
	        }
	    }

	    /**
	     * This and the shorter overloads below pass -1 for each omitted argument.
	     */
	    protected void SetIndexStyle(Number index, Number type, Number style,
	            Number width) throws JFException {
	        this.SetIndexStyle(index.intValue(), type.intValue(), style.intValue(),
	                width.intValue(), -1);
	    }

	    protected void SetIndexStyle(Number index, Number type, Number style)
	            throws JFException {
	        this.SetIndexStyle(index.intValue(), type.intValue(), style.intValue(),
	                -1, -1);
	    }

	    /**
	     * The Boolean is turned into a type number with toInt before forwarding.
	     */
	    public void SetIndexStyle(Number index, Boolean type) throws JFException {
	        this.SetIndexStyle(index.intValue(), toInt(type), -1, -1, -1);
	    }

	    public void SetIndexStyle(Number index, Number type) throws JFException {
	        this.SetIndexStyle(index.intValue(), type.intValue(), -1, -1, -1);
	    }

	    /**
	     * Throws on every call.
	     */
	    public void SetLevelStyle(int draw_style, int line_width, long clr) {
	        throw new RuntimeException("This function not allowed");
	    }

	    /**
	     * Levels only accumulate; repeated calls for the same level index add further entries.
	     */
	    public void SetLevelValue(int level, double value) {
	        indicatorLevels.add(new ConnectorIndicatorLevel(level, value));
	    }

	    /**
	     * indicator_chart_window, when present, decides; otherwise indicator_separate_window true
	     * gives false; with neither property the result is true.
	     */
	    private boolean isOverChart() {
	        boolean overChart = true;
	        if (properties.getProperty("indicator_chart_window") != null) {
	            overChart = properties.getProperty("indicator_chart_window", true);
	        } else {
	            if (properties.getProperty("indicator_separate_window") != null) {
	                overChart = !properties
	                        .getProperty("indicator_separate_window", true);
	            }
	        }
	        return overChart;
	    }

	    private ArrayList<ConnectorIndicatorLevel> indicatorLevels = new ArrayList<ConnectorIndicatorLevel>();

	    /**
	     * Returns the live list, so callers see and can change its entries.
	     */
	    public ArrayList<ConnectorIndicatorLevel> getLevels() {
	        return this.indicatorLevels;
	    }

	    /**
	     * Pairs a level index with its value as passed to SetLevelValue.
	     */
	    public static class ConnectorIndicatorLevel {
	        private int index;
	        private double value;

	        public int getIndex() {
	            return index;
	        }

	        public void setIndex(int index) {
	            this.index = index;
	        }

	        public double getValue() {
	            return value;
	        }

	        public void setValue(double value) {
	            this.value = value;
	        }

	        public ConnectorIndicatorLevel(int index, double value) {
	            this.index = index;
	            this.value = value;
	        }
	    }
	}
