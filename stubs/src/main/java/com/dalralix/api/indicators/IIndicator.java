/* Stand-in for the trading platform's API: only the members this project uses. */
package com.dalralix.api.indicators;

/**
 * An indicator. The platform calls onStart once, sets the inputs, optional inputs and output
 * arrays, then calls calculate for a range of input indices.
 */
public interface IIndicator {

    void onStart(IIndicatorContext context);

    IndicatorInfo getIndicatorInfo();

    InputParameterInfo getInputParameterInfo(int index);

    OptInputParameterInfo getOptInputParameterInfo(int index);

    OutputParameterInfo getOutputParameterInfo(int index);

    /** Sets input index: a double[], double[][] or IBar[] depending on the input's type. */
    void setInputParameter(int index, Object array);

    void setOptInputParameter(int index, Object value);

    /** Sets the array output index is written to. */
    void setOutputParameter(int index, Object array);

    /** Number of input values needed before the first output value. */
    int getLookback();

    /** Number of input values needed after the last output value. */
    int getLookforward();

    /** Calculates the outputs for the inputs from startIndex to endIndex. */
    IndicatorResult calculate(int startIndex, int endIndex);
}
