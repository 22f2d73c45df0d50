/* Stand-in for the trading platform's API: only the members this project uses. */
package com.dalralix.api.indicators;

/**
 * An optional input that is one of a list of integers, each shown under a name.
 */
public class IntegerListDescription implements OptInputDescription {

    private final int defaultValue;
    private final int[] values;
    private final String[] valueNames;

    public IntegerListDescription(int defaultValue, int[] values, String[] valueNames) {
        this.defaultValue = defaultValue;
        this.values = values;
        this.valueNames = valueNames;
    }

    @Override
    public Object getOptInputDefaultValue() {
        return defaultValue;
    }
}
