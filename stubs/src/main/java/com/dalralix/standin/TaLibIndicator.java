/*
 * Part of the stand-in trading platform: a plain stand-in for the host that loads the plug-ins,
 * not the real platform.
 */
package com.dalralix.standin;

import com.dalralix.api.indicators.DoubleRangeDescription;
import com.dalralix.api.indicators.IIndicator;
import com.dalralix.api.indicators.IIndicatorContext;
import com.dalralix.api.indicators.IndicatorInfo;
import com.dalralix.api.indicators.IndicatorResult;
import com.dalralix.api.indicators.InputParameterInfo;
import com.dalralix.api.indicators.IntegerListDescription;
import com.dalralix.api.indicators.IntegerRangeDescription;
import com.dalralix.api.indicators.OptInputDescription;
import com.dalralix.api.indicators.OptInputParameterInfo;
import com.dalralix.api.indicators.OutputParameterInfo;
import com.tictactec.ta.lib.MAType;
import com.tictactec.ta.lib.MInteger;
import com.tictactec.ta.lib.meta.CoreMetaData;
import com.tictactec.ta.lib.meta.annotation.FuncFlags;
import com.tictactec.ta.lib.meta.annotation.FuncInfo;
import com.tictactec.ta.lib.meta.annotation.InputParameterType;
import com.tictactec.ta.lib.meta.annotation.IntegerList;
import com.tictactec.ta.lib.meta.annotation.IntegerRange;
import com.tictactec.ta.lib.meta.annotation.OptInputParameterType;
import com.tictactec.ta.lib.meta.annotation.OutputFlags;
import com.tictactec.ta.lib.meta.annotation.OutputParameterType;
import com.tictactec.ta.lib.meta.annotation.RealRange;

/**
 * A built-in indicator: a ta-lib function called by name through ta-lib's meta API. A PRICE
 * input is double[5][n] in the order open, close, high, low, volume; a DOUBLE input is one
 * series. The MA type inputs take the ordinal of the MA type. Outputs are written from index 0.
 */
final class TaLibIndicator implements IIndicator {

    /** ta-lib keeps one meta object per function, so the settings of each instance are applied under its lock. */
    private final CoreMetaData function;
    private final FuncInfo info;
    private final Object[] optInputs;
    private final Object[] inputs;
    private final double[][] outputs;

    private TaLibIndicator(CoreMetaData function) {
        this.function = function;
        this.info = function.getFuncInfo();
        this.optInputs = new Object[info.nbOptInput()];
        this.inputs = new Object[info.nbInput()];
        this.outputs = new double[info.nbOutput()][];
        for (int i = 0; i < optInputs.length; i++) {
            optInputs[i] = getOptInputParameterInfo(i).getDescription().getOptInputDefaultValue();
        }
    }

    /** The ta-lib function of that name, or null if there is none. */
    static TaLibIndicator forName(String name) {
        try {
            return new TaLibIndicator(CoreMetaData.getInstance(name));
        } catch (NoSuchMethodException e) {
            return null;
        }
    }

    @Override
    public void onStart(IIndicatorContext context) {
    }

    /**
     * The period is unstable where the result depends on values before the lookback: by ta-lib's
     * flag, for MACD's exponential averages and for an MA type input set to an exponential kind.
     */
    @Override
    public IndicatorInfo getIndicatorInfo() {
        int flags = info.flags();
        boolean unstable = (flags & FuncFlags.TA_FUNC_FLG_UNST_PER) != 0 || info.name().equals("MACD");
        for (int i = 0; i < optInputs.length; i++) {
            unstable |= function.getOptInputParameterInfo(i).type() == OptInputParameterType.TA_OptInput_IntegerList
                    && exponential((Integer) optInputs[i]);
        }
        return new IndicatorInfo(info.name(), info.hint(), info.group(),
                (flags & FuncFlags.TA_FUNC_FLG_OVERLAP) != 0, (flags & FuncFlags.TA_FUNC_FLG_VOLUME) != 0,
                unstable, info.nbInput(), info.nbOptInput(), info.nbOutput());
    }

    /** Whether the MA type of that ordinal carries on from all values before (not SMA, WMA or TRIMA). */
    static boolean exponential(int maType) {
        MAType type = MAType.values()[maType];
        return type != MAType.Sma && type != MAType.Wma && type != MAType.Trima;
    }

    @Override
    public InputParameterInfo getInputParameterInfo(int index) {
        com.tictactec.ta.lib.meta.annotation.InputParameterInfo input = function.getInputParameterInfo(index);
        return new InputParameterInfo(input.paramName(), input.type() == InputParameterType.TA_Input_Price
                ? InputParameterInfo.Type.PRICE : InputParameterInfo.Type.DOUBLE);
    }

    @Override
    public OptInputParameterInfo getOptInputParameterInfo(int index) {
        com.tictactec.ta.lib.meta.annotation.OptInputParameterInfo optInput = function.getOptInputParameterInfo(index);
        OptInputDescription description;
        if (optInput.type() == OptInputParameterType.TA_OptInput_IntegerRange) {
            IntegerRange range = function.getOptInputIntegerRange(index);
            description = new IntegerRangeDescription(range.defaultValue(), range.min(), range.max(),
                    range.suggested_increment());
        } else if (optInput.type() == OptInputParameterType.TA_OptInput_IntegerList) {
            IntegerList list = function.getOptInputIntegerList(index);
            description = new IntegerListDescription(list.defaultValue(), list.value(), list.string());
        } else {
            RealRange range = function.getOptInputRealRange(index);
            description = new DoubleRangeDescription(range.defaultValue(), range.min(), range.max(),
                    range.suggested_increment(), range.precision());
        }
        return new OptInputParameterInfo(optInput.displayName(), OptInputParameterInfo.Type.OTHER, description);
    }

    @Override
    public OutputParameterInfo getOutputParameterInfo(int index) {
        com.tictactec.ta.lib.meta.annotation.OutputParameterInfo output = function.getOutputParameterInfo(index);
        return new OutputParameterInfo(output.paramName(), OutputParameterInfo.Type.DOUBLE,
                (output.flags() & OutputFlags.TA_OUT_HISTO) != 0 ? OutputParameterInfo.DrawingStyle.HISTOGRAM
                        : OutputParameterInfo.DrawingStyle.LINE);
    }

    @Override
    public void setInputParameter(int index, Object array) {
        inputs[index] = array;
    }

    /** Takes any number: an Integer or Double as the input needs. */
    @Override
    public void setOptInputParameter(int index, Object value) {
        boolean real = function.getOptInputParameterInfo(index).type() == OptInputParameterType.TA_OptInput_RealRange;
        optInputs[index] = real ? (Object) ((Number) value).doubleValue() : (Object) ((Number) value).intValue();
    }

    @Override
    public void setOutputParameter(int index, Object array) {
        outputs[index] = (double[]) array;
    }

    @Override
    public int getLookback() {
        synchronized (function) {
            applyOptInputs();
            try {
                return function.getLookback();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(info.name() + ": " + e, e);
            }
        }
    }

    @Override
    public int getLookforward() {
        return 0;
    }

    @Override
    public IndicatorResult calculate(int startIndex, int endIndex) {
        synchronized (function) {
            applyOptInputs();
            for (int i = 0; i < inputs.length; i++) {
                if (function.getInputParameterInfo(i).type() == InputParameterType.TA_Input_Price) {
                    double[][] price = (double[][]) inputs[i];
                    function.setInputParamPrice(i, price[0], price[2], price[3], price[1], price[4],
                            new double[price[0].length]);
                } else {
                    function.setInputParamReal(i, inputs[i]);
                }
            }
            int[][] integerOutputs = new int[outputs.length][];
            for (int i = 0; i < outputs.length; i++) {
                if (function.getOutputParameterInfo(i).type() == OutputParameterType.TA_Output_Integer) {
                    integerOutputs[i] = new int[outputs[i].length];
                    function.setOutputParamInteger(i, integerOutputs[i]);
                } else {
                    function.setOutputParamReal(i, outputs[i]);
                }
            }
            MInteger begin = new MInteger();
            MInteger count = new MInteger();
            try {
                function.callFunc(startIndex, endIndex, begin, count);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(info.name() + ": " + e, e);
            }
            for (int i = 0; i < outputs.length; i++) {
                for (int j = 0; integerOutputs[i] != null && j < count.value; j++) {
                    outputs[i][j] = integerOutputs[i][j];
                }
            }
            return new IndicatorResult(begin.value, count.value);
        }
    }

    /** MA type inputs are handed to ta-lib by the name of the type, the others by value. */
    private void applyOptInputs() {
        for (int i = 0; i < optInputs.length; i++) {
            OptInputParameterType type = function.getOptInputParameterInfo(i).type();
            if (type == OptInputParameterType.TA_OptInput_IntegerList) {
                function.setOptInputParamInteger(i, MAType.values()[(Integer) optInputs[i]].name());
            } else if (type == OptInputParameterType.TA_OptInput_IntegerRange) {
                function.setOptInputParamInteger(i, (Integer) optInputs[i]);
            } else {
                function.setOptInputParamReal(i, (Double) optInputs[i]);
            }
        }
    }
}
