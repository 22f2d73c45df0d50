/*
 * Part of the stand-in trading platform: a plain stand-in for the host that loads the plug-ins,
 * not the real platform.
 */
package com.dalralix.standin;

import com.dalralix.api.indicators.IIndicator;
import com.dalralix.api.indicators.IIndicatorContext;
import com.dalralix.api.indicators.IndicatorInfo;
import com.dalralix.api.indicators.IndicatorResult;
import com.dalralix.api.indicators.InputParameterInfo;
import com.dalralix.api.indicators.IntegerRangeDescription;
import com.dalralix.api.indicators.OptInputParameterInfo;
import com.dalralix.api.indicators.OutputParameterInfo;

/**
 * The built-in ALLIGATOR, which ta-lib lacks: jaw, teeth and lips are smoothed moving averages of
 * the input over their periods (13, 8 and 5 by default). A smoothed MA of period n is an
 * exponential one with factor 1/n, so each line is handed to ta-lib's EMA of period 2n - 1. The
 * outputs start at the first bar all three lines have.
 */
final class Alligator implements IIndicator {

    private static final String[] LINES = {"Jaw", "Teeth", "Lips"};

    private final int[] periods = {13, 8, 5};
    private Object input;
    private final double[][] outputs = new double[LINES.length][];

    @Override
    public void onStart(IIndicatorContext context) {
    }

    @Override
    public IndicatorInfo getIndicatorInfo() {
        return new IndicatorInfo("ALLIGATOR", "Alligator", "Bill Williams", true, false, true, 1, LINES.length,
                LINES.length);
    }

    @Override
    public InputParameterInfo getInputParameterInfo(int index) {
        return new InputParameterInfo("Price", InputParameterInfo.Type.DOUBLE);
    }

    @Override
    public OptInputParameterInfo getOptInputParameterInfo(int index) {
        return new OptInputParameterInfo(LINES[index] + " period", OptInputParameterInfo.Type.OTHER,
                new IntegerRangeDescription(new int[] {13, 8, 5}[index], 2, 1000, 1));
    }

    @Override
    public OutputParameterInfo getOutputParameterInfo(int index) {
        return new OutputParameterInfo(LINES[index], OutputParameterInfo.Type.DOUBLE,
                OutputParameterInfo.DrawingStyle.LINE);
    }

    @Override
    public void setInputParameter(int index, Object array) {
        input = array;
    }

    @Override
    public void setOptInputParameter(int index, Object value) {
        periods[index] = ((Number) value).intValue();
    }

    @Override
    public void setOutputParameter(int index, Object array) {
        outputs[index] = (double[]) array;
    }

    @Override
    public int getLookback() {
        int lookback = 0;
        for (int i = 0; i < LINES.length; i++) {
            lookback = Math.max(lookback, line(i).getLookback());
        }
        return lookback;
    }

    @Override
    public int getLookforward() {
        return 0;
    }

    @Override
    public IndicatorResult calculate(int startIndex, int endIndex) {
        int first = Math.max(startIndex, getLookback());
        int count = Math.max(0, endIndex - first + 1);
        for (int i = 0; i < LINES.length; i++) {
            TaLibIndicator line = line(i);
            double[] values = new double[endIndex - startIndex + 1];
            line.setInputParameter(0, input);
            line.setOutputParameter(0, values);
            IndicatorResult result = line.calculate(startIndex, endIndex);
            System.arraycopy(values, first - result.getFirstValueIndex(), outputs[i], 0, count);
        }
        return new IndicatorResult(first, count);
    }

    /** ta-lib's EMA standing for the smoothed MA of the line. */
    private TaLibIndicator line(int index) {
        TaLibIndicator ema = TaLibIndicator.forName("EMA");
        ema.setOptInputParameter(0, 2 * periods[index] - 1);
        return ema;
    }
}
