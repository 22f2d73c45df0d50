/* Stand-in for the trading platform's API: only the members this project uses. */
package com.dalralix.api.indicators;

/**
 * An optional input that is a number from min to max, changed in steps of suggestedStep and shown
 * with the given number of decimal places.
 */
public class DoubleRangeDescription implements OptInputDescription {

    private final double defaultValue;
    private final double min;
    private final double max;
    private final double suggestedStep;
    private final int precision;

    public DoubleRangeDescription(double defaultValue, double min, double max, double suggestedStep, int precision) {
        this.defaultValue = defaultValue;
        this.min = min;
        this.max = max;
        this.suggestedStep = suggestedStep;
        this.precision = precision;
    }

    public double getMin() {
        return min;
    }

    public double getMax() {
        return max;
    }

    @Override
    public Object getOptInputDefaultValue() {
        return defaultValue;
    }
}
