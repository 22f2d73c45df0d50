/*
 * Holds an indicator's output buffers, reached as double[] fields by reflection, and turns them
 * into chart outputs. Setup calls initIndicatorOutputBuffers or setIndicatorOutputBuffers to size
 * the per-buffer arrays for fields, labels, shifts and empty values. After the fields are bound,
 * fillBufferFields puts a fresh array into each one. initOutputStyles and fillOutputParameterInfos
 * then build one style and one parameter description per drawn buffer, plus one extra slot for
 * objects. On each calculation resetOutputBuffers clears the arrays and getOutputBuffers copies,
 * aligns and cleans them for display, all steps sharing the drawn-buffer count kept in the
 * indicator_buffers property.
 */
package com.dalralix.connector.lib.helpers.ind;

import com.dalralix.api.indicators.OutputParameterInfo;
import com.dalralix.connector.engine.controller.IndicatorController;
import com.dalralix.connector.engine.helper.IndicatorOutputStyle;
import com.dalralix.connector.log.Logger;
import com.dalralix.connector.log.LoggerFactory;
import com.dalralix.converter.helpers.ColorHelpers;

import java.awt.Color;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.apache.commons.lang3.ArrayUtils;

public class OutputManager {

    private static final Logger LOGGER = LoggerFactory.getLogger(OutputManager.class);

    /**
     * Total buffer count set by setIndicatorOutputBuffers; it bounds the loop in
     * resetOutputBuffers and the size of the shifts array made there.
     */
    private int indicatorBufferCount = 0;
    // todo - figure out better naming for variables below
    private int indicatorDrawnBuffCount = 0; // seems to be drawn buffers number
    /**
     * Buffers beyond the drawn ones, computed as total minus drawn in setIndicatorOutputBuffers.
     */
    private int indicatorInternalBuffCount = 0;
    /**
     * Each entry starts at Integer.MAX_VALUE; buffer entries equal to it become NaN in
     * getOutputBuffers.
     */
    private double[] emptyValues; // default values for array buffers
    private String[] bufferLabels; // labels for array buffers
    /**
     * Sized by getTotalOutputCount, so it holds one more entry than there are drawn buffers.
     */
    private IndicatorOutputStyle[] outputStyles;
    private OutputParameterInfo[] outputParameterInfos;
    /**
     * Per-buffer offset in bars, applied when copying in getOutputBuffers and passed on in
     * fillOutputParameterInfos.
     */
    private int[] shifts;

    private final Object indicatorInstance;

    // todo - maybe it's enough to have only separate buffer fields?
    private Field[] indexBufferFields;
    /**
     * Extra buffer fields that isIndicatorBuffer checks only when the controller reports MQL5.
     */
    private Set<Field> mql5Buffers;

    private final IndicatorController indicatorController;

    // todo - move somewhere to constants where it really belongs to
    private static final int ARRAY_MAX_SIZE = 10000;

    /**
     * Recorded by initOutputStyles.
     */
    private boolean isOverChart;

    public OutputManager(Object indicatorInstance, IndicatorController indicatorController) {
        this.indicatorInstance = indicatorInstance;
        this.indicatorController = indicatorController;
        // Created here so callers can add to getMql5Buffers before any buffer setup runs.
        mql5Buffers = new HashSet<Field>();
    }

    private IndicatorController getIndicatorController() {
        return indicatorController;
    }

    public Field[] getIndexBufferFields() {
        return indexBufferFields;
    }

    public Set<Field> getMql5Buffers() {
        return mql5Buffers;
    }

    public void setBufferLabel(int index, String text) {
        // The index must be below the count given to setIndicatorOutputBuffers, or the array
        // access throws; labels become output names in fillOutputParameterInfos.
        bufferLabels[index] = text;
    }

    public void setShift(int index, int shift) {
        // Unlike getShift there is no bounds check, and resetOutputBuffers replaces the array, so
        // shifts set before a reset are dropped.
        shifts[index] = shift;
    }

    public int getShift(int index) {
        // Indices past the array read as a zero shift; a negative index still throws.
        if (shifts.length <= index) {
            return 0;
        }

        return shifts[index];
    }

    public void fillBufferFields() {
        for (Field indexBufferField : indexBufferFields) {
            try {
                // Arrays are at least 10000 long: an end index of 25000 gives 25000 elements, an
                // end index of 500 gives 10000.
                int arrayLength = Math.max(getIndicatorController().getEndIndex(), ARRAY_MAX_SIZE);

                // Null slots are buffers that were never bound to a field and are skipped.
                if (indexBufferField != null) {
                    indexBufferField.set(indicatorInstance, new double[arrayLength]);
                }
            } catch (Exception e) {
                // Errors are reported per field, so the remaining fields still get their arrays.
                getIndicatorController().onConnectorError(e);
            }
        }
    }

    /**
     * @param barsForCalculation how many bars to fill with the buffer's empty value; the rest is filled with zeros
     */
    public void resetOutputBuffers(int barsForCalculation) {
        for (int i = 0; i < indicatorBufferCount; i++) {
            Field field = indexBufferFields[i];
            if (field != null) {
                try {
                    double[] arrBuffer = (double[]) field.get(indicatorInstance);
                    // With an array of 10000 and barsForCalculation 300, positions 0..299 get the
                    // empty value and 300..9999 get zero; a count above the array length throws,
                    // and the error is reported.
                    Arrays.fill(arrBuffer, 0, barsForCalculation, emptyValues[i]);
                    Arrays.fill(arrBuffer, barsForCalculation, arrBuffer.length, 0);
                } catch (Exception e) {
                    getIndicatorController().onConnectorError(e);
                }
            }
        }

        // Shifts go back to zero after every reset, sized to the total buffer count.
        shifts = new int[indicatorBufferCount];
    }

    public void initIndicatorOutputBuffers() {
        // Defaults to 1 when the property is absent.
        indicatorDrawnBuffCount = getIndicatorController().getProperties().getProperty("indicator_buffers", 1);
        setIndicatorOutputBuffers(indicatorDrawnBuffCount);
    }


    public void setIndicatorOutputBuffers(int count) {
        if (count < 0 && count > 7) {
            throw new RuntimeException("This function not allowed");
        }

        // Replaces the arrays, dropping earlier field bindings, so this must run before fields are
        // bound and before fillBufferFields.
        indexBufferFields = new Field[count];
        bufferLabels = new String[count];
        shifts = new int[count];

        emptyValues = new double[count];
        for (int i = 0; i < emptyValues.length; i++) {
            // Integer.MAX_VALUE, widened to double, is the default empty marker.
            emptyValues[i] = Integer.MAX_VALUE;
        }

        // When no drawn count is known yet, as on a direct call without
        // initIndicatorOutputBuffers, every buffer is treated as drawn.
        if (indicatorDrawnBuffCount < 1) {
            indicatorDrawnBuffCount = count;
        }

        indicatorBufferCount = count;
        // With indicator_buffers 3 and count 5, two buffers are internal.
        indicatorInternalBuffCount = count - indicatorDrawnBuffCount;

        // Written back so that later property reads, as in getNumberOfOutputsForOneSubindicator,
        // see the drawn count.
        getIndicatorController().getProperties().setProperty("indicator_buffers", "" + indicatorDrawnBuffCount);
    }

    // we'll treat an 'object' output as regular output buffer
    public int getTotalOutputCount() {
        // With 3 drawn buffers this gives 4 outputs, the object output sitting at index 3.
        return indicatorDrawnBuffCount + 1;
    }

    public int getMqlOutputCount() {
        return indicatorDrawnBuffCount;
    }

    public int getObjectOutputIdx() {
        // The object slot comes right after the drawn buffers.
        return indicatorDrawnBuffCount;
    }

    public int getNumberOfOutputsForOneSubindicator() {
        // Loads the count from the properties if no buffer setup has run yet.
        if (indicatorDrawnBuffCount < 1) {
            indicatorDrawnBuffCount = getIndicatorController().getProperties().getProperty("indicator_buffers", 1);
        }

        return indicatorDrawnBuffCount;
    }

    public boolean isBufferFieldsEmpty() {
        // todo - check if we really need such check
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

    public double[][] getOutputBuffers(int outputLength) {
        // Only drawn buffers are returned, so internal buffers never reach the chart.
        double[][] outputBuffers = new double[indicatorDrawnBuffCount][];
        for (int i = 0; i < indicatorDrawnBuffCount; i++) {
            if (indexBufferFields[i] == null) {
                // An unbound buffer yields an all-zero array of the requested length.
                outputBuffers[i] = new double[outputLength];
            } else {
                Field field = indexBufferFields[i];
                try {
                    if (field != null) {
                        final double[] arrBuffer = (double[]) field.get(indicatorInstance);

                        /**
                         * Time series arrays may be different - they may be either
                         * arrays provided by Constructor (and they're 'aligned' to have the same values at the same index)
                         * or they may be arrays from 'outer' data series which may not be aligned so easily.
                         * The buffer data is copied into a new array that is handed over to the chart
                         * or to an MQL indicator.
                         */
                        outputBuffers[i] = new double[outputLength];
                        // contains compares arrays by identity, so only the very arrays registered
                        // as series take the reversed path.
                        if (indicatorController.getSeriesArrays().contains(arrBuffer)) {
                            // series arrays are copied in reverse order
                            int len = outputLength - shifts[i];
                            // Reads element len-1-j for j from the shift up to len. With
                            // outputLength 10 and shift 0, positions 0..9 receive
                            // arrBuffer[9]..arrBuffer[0].
                            for (int j = shifts[i]; j < len; j++) {
                                // With shift 2 and outputLength 10, len is 8 and positions 2..7
                                // get arrBuffer[5]..arrBuffer[0], leaving 0, 1, 8 and 9 at zero;
                                // with a negative shift j starts below zero and those positions
                                // are skipped.
                                if (j >= 0) {
                                    outputBuffers[i][j] = arrBuffer[len - 1 - j];
                                }
                            }
                        } else {
                            // Other arrays are copied forward: shift 2 with outputLength 10 copies
                            // arrBuffer[0..7] into positions 2..9.
                            System.arraycopy(arrBuffer, 0, outputBuffers[i], shifts[i], outputLength - shifts[i]);
                        }

                        for (int j = 0; j < outputLength; j++) {
                            // The comparison is exact, so only entries equal to the empty value
                            // become NaN gaps.
                            if (outputBuffers[i][j] == emptyValues[i]) {
                                outputBuffers[i][j] = Double.NaN;
                            }
                        }

                        // Section outputs also treat zero as no value.
                        if (outputStyles != null && outputStyles.length > i && outputStyles[i].isSection()) {
                            for (int j = 0; j < outputLength; j++) {
                                if (outputBuffers[i][j] == 0) {
                                    outputBuffers[i][j] = Double.NaN;
                                }
                            }
                        }

                        if (!getIndicatorController().isMql5()) {
                            // Non-MQL5 outputs are reversed before they are returned; MQL5 outputs
                            // keep the order built above.
                            ArrayUtils.reverse(outputBuffers[i]);
                        }
                    }
                } catch (Exception e) {
                    // If reading the field fails, that row stays null; a later failure leaves the
                    // row partly filled.
                    e.printStackTrace();
                }
            }
        }

        return outputBuffers;
    }

    public double[] getOutputBuffer(int index) {
        // Only warns; a null field then returns null below.
        if (indexBufferFields[index] == null) {
            getIndicatorController().onConnectorWarning("Trying to access buffer field with index: " + index + " which is null");
        }

        Field field = indexBufferFields[index];
        try {
            if (field == null) {
                return null;
            }
            // Returns the indicator's own array, so a caller's writes reach the indicator.
            double[] arrBuffer = (double[]) field.get(indicatorInstance);
            return arrBuffer;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public IndicatorOutputStyle getOutputStyle(int index) {
        return outputStyles[index];
    }

    public IndicatorOutputStyle[] getOutputStyles() {
        return outputStyles;
    }

    public void setOutputStyle(int index, IndicatorOutputStyle outputStyle) {
        LOGGER.debug("setOutputStyle: " + outputStyle);
        // initOutputStyles must run first, or the array is null.
        this.outputStyles[index] = outputStyle;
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
        // Empty slots only; fillOutputParameterInfos allocates a new array anyway.
        this.outputParameterInfos = new OutputParameterInfo[getTotalOutputCount()];
    }

    public void initOutputStyles(boolean isOverChart) {
        this.outputStyles = new IndicatorOutputStyle[getTotalOutputCount()];
        for (int i = 0; i < outputStyles.length; i++) {
            // Properties are numbered from 1: slot 0 reads indicator_style1, indicator_width1 and
            // indicator_color1, with defaults 0, 1 and Blue.
            int nr = i + 1;

            // The object slot also gets a style, read from the properties numbered drawn count
            // plus one.
            outputStyles[i] = new IndicatorOutputStyle(
                    0,
                    getIndicatorController().getProperties().getProperty("indicator_style" + nr, 0),
                    getIndicatorController().getProperties().getProperty("indicator_width" + nr, 1),
                    ColorHelpers.colorFromString(getIndicatorController().getProperties().getProperty("indicator_color" + nr, "Blue")),
                    isOverChart
            );
        }

        this.isOverChart = isOverChart;
    }

    public boolean isOverChart() {
        return isOverChart;
    }

    public void fillOutputParameterInfos() {
        // Reads outputStyles, bufferLabels and shifts, so setIndicatorOutputBuffers and
        // initOutputStyles must have run.
        outputParameterInfos = new OutputParameterInfo[getTotalOutputCount()];

        if (LOGGER.isDebugEnabled()) {
            LOGGER.debug("fillOutputParameterInfos; indicatorDrawnBuffCount=" + indicatorDrawnBuffCount);
        }

        // Fill the styles && colors
        int i;
        for (i = 0; i < indicatorDrawnBuffCount; i++) {
            // An unlabeled buffer is named by its index, for example "0".
            String outputName = bufferLabels[i] == null ? String.valueOf(i) : bufferLabels[i];
            outputParameterInfos[i] = new OutputParameterInfo(
                    outputName,
                    OutputParameterInfo.Type.DOUBLE,
                    outputStyles[i].drawingType
            );

            if (outputStyles[i].color == null) {
                // A missing color falls back to indicator_colorN with N = i + 1, defaulting to
                // Blue, and is stored back into the style.
                outputStyles[i].color = getOutputParameterInfoColor(i + 1);
            }

            outputParameterInfos[i].setColor(outputStyles[i].color);
            if (!outputStyles[i].isSection()) {
                // Non-section outputs break the line at NaN, which matches the NaN values produced
                // by getOutputBuffers.
                outputParameterInfos[i].setGapAtNaN(true);
            }

            if (outputStyles[i].isInvisible()) {
                outputParameterInfos[i].setShowOutput(false);
            }

            // Takes the shift as it stands now; a later reset is not passed on to the parameter
            // info.
            outputParameterInfos[i].setShift(shifts[i]);

            outputParameterInfos[i].setLineWidth(outputStyles[i].width);

            if (outputStyles[i].isDrawnByIndicator()) {
                outputParameterInfos[i].setDrawnByIndicator(true);
            }

            if (LOGGER.isDebugEnabled()) {
                LOGGER.debug("set output style " + i + " " + outputStyles[i] + " color: " + outputParameterInfos[i].getColor());
            }
        }

        // Add 1 parameter for Objects
        outputParameterInfos[i] = new OutputParameterInfo(
                "",
                OutputParameterInfo.Type.DOUBLE,
                OutputParameterInfo.DrawingStyle.NONE
        );
        // After the loop i equals the drawn count, so the object slot is last; it has no drawing
        // style and is marked as drawn by the indicator.
        outputParameterInfos[i].setDrawnByIndicator(true);

        if (LOGGER.isDebugEnabled()) {
            LOGGER.debug("property count: " + getIndicatorController().getProperties().entrySet().size() + " " + getIndicatorController().getProperties());
        }
    }

    private Color getOutputParameterInfoColor(int index) {
        Color color = ColorHelpers.colorFromString(getIndicatorController().getProperties().getProperty("indicator_color" + String.valueOf(index), "Blue"));
        return color;
    }

    public int getIndicatorBufferCount() {
        return indicatorBufferCount;
    }

    // todo - the method is not really 'output'-related - we should probably move it somewhere else
    public void setEmptyValue(int index, double value) {
        // The valid range is 0 to length - 1; other indices only warn and are ignored.
        if ((index < 0) || (index > (emptyValues.length - 1))) {
            getIndicatorController().onConnectorWarning("SetIndexEmptyValue: can't set empty value to buffer with index " + index + ". No such buffer.");
            return;
        }

        emptyValues[index] = value;
    }

    public boolean isIndicatorBuffer(Object obj) {
        Object fieldValue;
        for (Field field : indexBufferFields) {
            if (field != null) {
                try {
                    // Reads from the controller's concrete instance, not from indicatorInstance,
                    // and compares by reference.
                    fieldValue = field.get(getIndicatorController().getConcreteInstance());
                    if (fieldValue == obj) {
                        return true;
                    }
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
        }

        // MQL5 buffer fields are searched only for MQL5 indicators.
        if (getIndicatorController().isMql5()) {
            for (Field field : mql5Buffers) {
                if (field != null) {
                    try {
                        fieldValue = field.get(getIndicatorController().getConcreteInstance());
                        if (fieldValue == obj) {
                            return true;
                        }
                    } catch (IllegalArgumentException e) {
                        e.printStackTrace();
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        return false;
    }

}
