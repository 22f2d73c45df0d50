/* Stand-in for the trading platform's API: only the members this project uses. */
package com.dalralix.api.indicators;

/**
 * An optional input that is an integer from min to max, changed in steps of suggestedStep.
 */
public class IntegerRangeDescription implements OptInputDescription {

    private final int defaultValue;
    private final int min;
    private final int max;
    private final int suggestedStep;

    public IntegerRangeDescription(int defaultValue, int min, int max, int suggestedStep) {
        this.defaultValue = defaultValue;
        this.min = min;
        this.max = max;
        this.suggestedStep = suggestedStep;
    }

    public int getDefaultValue() {
        return defaultValue;
    }

    public int getMin() {
        return min;
    }

    public int getMax() {
        return max;
    }

    @Override
    public Object getOptInputDefaultValue() {
        return defaultValue;
    }
}
