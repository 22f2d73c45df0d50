/*
 * Holds the per-buffer output state of one indicator: reflective Field handles to the double[]
 * buffers on the indicator instance, with labels, shifts, empty values and drawing styles kept in
 * arrays indexed by buffer number. setIndicatorOutputBuffers, or initIndicatorOutputBuffers, which
 * reads the "indicator_buffers" property, must run first because it sizes these arrays.
 * fillBufferFields then allocates the buffers, and resetOutputBuffers refills them before a
 * calculation. getOutputBuffers copies them into fresh arrays, turning empty values into NaN and
 * reversing the order for MQL4. initOutputStyles and fillOutputParameterInfos build styles and
 * OutputParameterInfo descriptors for the drawn buffers plus one extra trailing output.
 */
package com.dalralix.connector.engine.helper;

import com.dalralix.api.indicators.OutputParameterInfo;
import com.dalralix.connector.engine.controller.IndicatorController;
import com.dalralix.connector.log.Logger;
import com.dalralix.connector.log.LoggerFactory;
import com.dalralix.converter.helpers.ColorHelpers;

import java.awt.Color;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.apache.commons.lang3.ArrayUtils;

/**
 * Class for managing indicator output.
 */
public class OutputManager {
    private static final Logger LOGGER = LoggerFactory.getLogger(OutputManager.class);

    /**
     * Labels by buffer index; fillOutputParameterInfos uses the index itself as the name when an
     * entry is null.
     */
    private String[] bufferLabels;
    /**
     * Read and written reflectively on the indicator instance; entries may stay null, and most
     * loops skip null entries.
     */
    private Field[] indexBufferFields;
    // Buffer fields checked in addition to indexBufferFields for MQL5
    private Set<Field> mql5Buffers;
    /**
     * Shift per buffer; resetOutputBuffers replaces this with a zeroed array, so shifts set before
     * a reset are lost.
     */
    private int[] shifts;
    /**
     * Number of buffer slots, including buffers that are not drawn; resetOutputBuffers walks this
     * many.
     */
    private int indicatorBufferCount = 0;
    /**
     * Number of drawn buffers; getOutputBuffers and fillOutputParameterInfos walk this many, and
     * it is also the index of the extra trailing output. Values below 1 are treated as not yet
     * set.
     */
    private int indicatorDrawnBuffCount = 0;
    /**
     * Marker per buffer that getOutputBuffers turns into NaN; setIndicatorOutputBuffers starts
     * every entry at Integer.MAX_VALUE.
     */
    private double[] emptyValues;
    private OutputParameterInfo[] outputParameterInfos;
    private IndicatorOutputStyle[] outputStyles;
    private boolean isOverChart;

    /**
     * Object whose buffer fields are read and written through indexBufferFields.
     */
    private final Object indicatorInstance;
    private final IndicatorController indicatorController;

    public OutputManager(Object indicatorInstance, IndicatorController indicatorController) {
        this.indicatorInstance = indicatorInstance;
        this.indicatorController = indicatorController;
        mql5Buffers = new HashSet<>();
    }

    private IndicatorController getIndicatorController() {
        return indicatorController;
    }

    public Field[] getIndexBufferFields(){
        return indexBufferFields;
    }

    public Set<Field> getMql5Buffers() {
        return mql5Buffers;
    }

    /**
     * Sets output buffer label for chosen buffer.
     * 
     * @param index
     *           output buffer index
     * @param text
     *            new label for the buffer
     */
    public void setBufferLabel(int index, String text) {
        bufferLabels[index] = text;
    }

    /**
     * Sets shift for the buffer.
     */
    public void setShift(int index, int shift) {
        // No bounds check here, unlike getShift, so an index past the array throws.
        shifts[index] = shift;
    }

    public int getShift(int index) {
        // Returns 0 for an index past the array, e.g. index 3 when there are 3 shifts; a negative
        // index still throws.
        if (shifts.length <= index) {
            return 0;
        }
        return shifts[index];
    }

    /** Allocates the output buffer arrays. */
    public void fillBufferFields() {
        // indexBufferFields must already be sized by setIndicatorOutputBuffers.
        for (Field indexBufferField : indexBufferFields) {
            try {
                // Each buffer gets at least 10000 elements: an end index of 250 gives 10000, and
                // an end index of 20000 gives 20000. A failed set is reported to the controller
                // and the loop goes on.
                int arrayLength = Math.max(getIndicatorController().getEndIndex(), 10000);
                if (indexBufferField != null) {
                    indexBufferField.set(indicatorInstance, new double[arrayLength]);
                }
            } catch (Exception e) {
                getIndicatorController().onConnectorError(e);
            }
        }
    }

    public void resetOutputBuffers(int barsForCalculation) {
        for (int i = 0; i < indicatorBufferCount; i++) {
            Field field = indexBufferFields[i];
            if (field != null) {
                try {
                    double[] arrBuffer = (double[]) field.get(indicatorInstance);
                    // The first barsForCalculation slots get the buffer's empty value and the rest
                    // get zero; e.g. 100 bars in a 10000 array fill 0..99 with the empty value and
                    // 100..9999 with 0. A count past the array length makes Arrays.fill throw,
                    // which is reported.
                    Arrays.fill(arrBuffer, 0, barsForCalculation, emptyValues[i]);
                    Arrays.fill(arrBuffer, barsForCalculation, arrBuffer.length, 0.0);
                } catch (Exception e) {
                    getIndicatorController().onConnectorError(e);
                }
            }
        }
        // Every shift goes back to zero after a reset.
        shifts = new int[indicatorBufferCount];
    }

    public void initIndicatorOutputBuffers() {
        // The property, default 1, sets both the drawn count and the total slot count.
        indicatorDrawnBuffCount = getIndicatorController().getProperties().getProperty("indicator_buffers", 1);
        setIndicatorOutputBuffers(indicatorDrawnBuffCount);
    }

    public void setIndicatorOutputBuffers(int count) {
        if (count < 0 && count > 7) {
            throw new RuntimeException("This function not allowed");
        }
        // Reallocating drops all earlier fields, labels, shifts and empty values.
        indexBufferFields = new Field[count];
        bufferLabels = new String[count];
        shifts = new int[count];
        emptyValues = new double[count];
        for (int i = 0; i < emptyValues.length; i++) {
            emptyValues[i] = Integer.MAX_VALUE;
        }
        // An existing drawn count of 1 or more is kept, so a larger count adds undrawn slots: with
        // 2 drawn and count 5, there are 5 slots and 2 are drawn.
        if (indicatorDrawnBuffCount < 1) {
            indicatorDrawnBuffCount = count;
        }
        indicatorBufferCount = count;
        // remember the drawn buffer count in the properties
        getIndicatorController().getProperties().setProperty("indicator_buffers", "" + indicatorDrawnBuffCount);
    }

    public int getTotalOutputCount() {
        // With 3 drawn buffers the total is 4, and the extra output sits at index 3, the value
        // getObjectOutputIdx returns.
        return indicatorDrawnBuffCount + 1;
    }

    public int getMqlOutputCount() {
        return indicatorDrawnBuffCount;
    }

    public int getObjectOutputIdx() {
        return indicatorDrawnBuffCount;
    }

    public int getNumberOfOutputsForOneSubindicator() {
        if (indicatorDrawnBuffCount < 1) {
            // Loads the drawn count from properties on demand without resizing any per-buffer
            // array.
            indicatorDrawnBuffCount = getIndicatorController().getProperties().getProperty("indicator_buffers", 1);
        }
        return indicatorDrawnBuffCount;
    }

    public boolean isBufferFieldsEmpty() {
        // check if indexBufferFields is not empty
        if (indexBufferFields != null && indexBufferFields.length > 0) {
            for (int i = 0; i < indexBufferFields.length; i++) {
                if (indexBufferFields[i] == null) {
                    getIndicatorController().onConnectorError("buffers empty: " + i);
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Get indicator output as 2D array of doubles. <br>
     * It will create a new array and will not contain reference to the data inside buffer field.
     * 
     * @param outputLength
     *            Length of the returned output
     * @return Indicator output as 2D array
     */

   
    public double[][] getOutputBuffers(int outputLength) {
        // Each drawn buffer gets its own new array; a slot with no field stays all zeros and gets
        // no NaN mapping.
        double[][] outputBuffers = new double[indicatorDrawnBuffCount][];
        for (int i = 0; i < indicatorDrawnBuffCount; i++) {
            if (indexBufferFields[i] == null) {
                outputBuffers[i] = new double[outputLength];
            } else {
                Field field = indexBufferFields[i];
                try {
                	
                    if (field != null) {
                    	
                        double[] arrBuffer =  (double[])  field.get(indicatorInstance);  
                        outputBuffers[i] = new double[outputLength];
                        // Series arrays are copied in reverse; with shift 0 and length 5,
                        // out[0]=arr[4] down to out[4]=arr[0].
                        if (indicatorController.getSeriesArrays().contains(arrBuffer)) {
                            for (int j = shifts[i], len = outputLength - shifts[i]; j < len; j++) {
                                if (j>=0) outputBuffers[i][j] = arrBuffer[len - 1 - j];
                            }
                        } else {
                            // Other arrays are copied with an offset: shift 2 and length 5 put
                            // arr[0..2] into out[2..4].
                            System.arraycopy(arrBuffer, 0, outputBuffers[i], shifts[i], outputLength - shifts[i]);
                        }
                        for (int j = 0; j < outputLength; j++) {
                            // Only exact equality with the buffer's empty value becomes NaN.
                            if (outputBuffers[i][j] == emptyValues[i]) {
                                outputBuffers[i][j] = Double.NaN;
                            }
                        }
                       
                        // For section styles a zero also means no value.
                        if (outputStyles != null && outputStyles.length > i && outputStyles[i].isSection()) {
                            for (int j = 0; j < outputLength; j++) {
                                if (outputBuffers[i][j] == 0) {
                                    outputBuffers[i][j] = Double.NaN;
                                }
                            }
                        }
                        // Reverse the array for MQL4
                        if (!getIndicatorController().isMql5()) {
                            // The flip happens after the NaN mapping, so MQL4 output ends up in
                            // the opposite order of the copy.
                            ArrayUtils.reverse(outputBuffers[i]);
                        }
                        
                    }
                } catch (Exception e) {
                    // If field.get fails, this slot of the result stays null.
                    e.printStackTrace();
                }
               
            }
        }
      
        return outputBuffers;
    }

    /**
     * Returns output buffer with chosen index.
     * 
     * @param index
     *            the number of output indicator buffer which user wants to get
     * @return the 1D array double which contains output values for current indicator output buffer
     */
    public double[] getOutputBuffer(int index) {
        // Unlike getOutputBuffers, this returns the live buffer array; a null field logs a warning
        // and returns null.
        if (indexBufferFields[index] == null) {
            getIndicatorController().onConnectorWarning("Trying to access buffer field with index: "+index + " which is null");
        }
        Field field = indexBufferFields[index];
        try {
            if (field == null) {
                return null;
            } else {
                double[] arrBuffer = (double[]) field.get(indicatorInstance);
                return arrBuffer;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public IndicatorOutputStyle getOutputStyle(int index) {
        return outputStyles[index];
    }

    public IndicatorOutputStyle[] getOutputStyles() {
        return outputStyles;
    }

    public void setOutputStyle(int index, IndicatorOutputStyle outputStyle) {
        LOGGER.debug("setOutputStyle: "+outputStyle);
        outputStyles[index] = outputStyle;
    }

    public OutputParameterInfo getOutputParameterInfo(int index) {
        return outputParameterInfos[index];
    }

    public OutputParameterInfo[] getOutputParameterInfos() {
        return outputParameterInfos;
    }

    public int getOutputParameterCount() {
        return outputParameterInfos.length;
    }

    public void initOutputParameterInfos() {
        outputParameterInfos = new OutputParameterInfo[getTotalOutputCount()];
    }

    public void initOutputStyles(boolean isOverChart) {
        outputStyles = new IndicatorOutputStyle[getTotalOutputCount()];
        for (int i = 0; i < outputStyles.length; i++) {
            int nr = i + 1;
            // Property names are numbered from 1, so output 0 reads indicator_style1,
            // indicator_width1 and indicator_color1, with defaults 0, 1 and "Blue".
            outputStyles[i] = new IndicatorOutputStyle(0, getIndicatorController().getProperties().getProperty("indicator_style" + nr, 0),
                    getIndicatorController().getProperties().getProperty("indicator_width" + nr, 1),
                    ColorHelpers.colorFromString(getIndicatorController().getProperties().getProperty("indicator_color" + nr, "Blue")), isOverChart);
        }
        this.isOverChart=isOverChart;
    }
    
    public boolean isOverChart() {
        return isOverChart;
    }

    public void fillOutputParameterInfos() {
        // Needs initOutputStyles to have run, since every drawn index reads outputStyles[i]; the
        // new array replaces the field only after it is complete.
        OutputParameterInfo[] outputParameterInfos = new OutputParameterInfo[getTotalOutputCount()];
        if (LOGGER.isDebugEnabled()) {
            LOGGER.debug("fillOutputParameterInfos; indicatorDrawnBuffCount="+indicatorDrawnBuffCount);
        }
        int i;
        for (i = 0; i < indicatorDrawnBuffCount; i++) {
            String outputName = bufferLabels[i] == null ? String.valueOf(i) : bufferLabels[i];
            outputParameterInfos[i] = new OutputParameterInfo(outputName, OutputParameterInfo.Type.DOUBLE, outputStyles[i].drawingType);
            
            if (outputStyles[i].color == null) {
            	// A style with no colour takes the indicator_color property with the same 1-based
            	// number.
            	outputStyles[i].color = getOutputParameterInfoColor(i+1);
            }
            
            outputParameterInfos[i].setColor(outputStyles[i].color);
            
            if (!outputStyles[i].isSection()) {
                // Non-section lines break at NaN instead of joining across the missing value.
                outputParameterInfos[i].setGapAtNaN(true);
            }
            //if indicator wants to hide output
            if (outputStyles[i].isInvisible()) {
                outputParameterInfos[i].setShowOutput(false);
            }

            outputParameterInfos[i].setShift(shifts[i]);
            //graph width in terms of stroke width
            outputParameterInfos[i].setLineWidth(outputStyles[i].width);
            
            if (outputStyles[i].isDrawnByIndicator()) {
                outputParameterInfos[i].setDrawnByIndicator(true);
            }

            if (LOGGER.isDebugEnabled()) {
                LOGGER.debug("set output style "+i+" "+outputStyles[i]+" color: "+outputParameterInfos[i].getColor());
            }
        }
        
        // After the loop i equals the drawn count, so the trailing output gets an empty name, no
        // drawing style and is marked as drawn by the indicator.
        outputParameterInfos[i] = new OutputParameterInfo("", OutputParameterInfo.Type.DOUBLE, OutputParameterInfo.DrawingStyle.NONE);
        outputParameterInfos[i].setDrawnByIndicator(true);
        this.outputParameterInfos = outputParameterInfos;
        if (LOGGER.isDebugEnabled()) {
            LOGGER.debug("property count: " + getIndicatorController().getProperties().entrySet().size()+" "+ getIndicatorController().getProperties());
        }
    }

    private Color getOutputParameterInfoColor(int index) {
        Color color = ColorHelpers.colorFromString(getIndicatorController().getProperties().getProperty("indicator_color" + String.valueOf(index), "Blue"));
        return color;
    }

    public int getIndicatorBufferCount() {
        return indicatorBufferCount;
    }

    public void setEmptyValue(int index, double value) {
        // An out-of-range index logs a warning and returns without throwing.
        if (index < 0 || index > emptyValues.length - 1) {
            getIndicatorController().onConnectorWarning("SetIndexEmptyValue: can't set empty value to buffer with index " + index + ". No such buffer.");
            return;
        }
        emptyValues[index] = value;
    }

  
    public boolean isIndicatorBuffer(Object obj) {
        // Compares by identity against arrays read from the controller's concrete instance, not
        // from indicatorInstance.
        for (Field field : indexBufferFields) {
            if (field != null) {
                try {
                    Object fieldValue = field.get(getIndicatorController().getConcreteInstance());
                    if (fieldValue == obj) return true;
                } catch (IllegalArgumentException | IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
        }
        // Only for MQL5 the additional buffer fields are checked
        if (getIndicatorController().isMql5()) {
            // The extra MQL5 fields take part only when the controller reports MQL5.
            for (Field field : mql5Buffers) {
                if (field != null) {
                    try {
                        Object fieldValue = field.get(getIndicatorController().getConcreteInstance());
                        if (fieldValue == obj) return true;
                    } catch (IllegalArgumentException | IllegalAccessException e) {
                        e.printStackTrace();
                    }
                }
            }

        }
        return false;
    }
    
}
