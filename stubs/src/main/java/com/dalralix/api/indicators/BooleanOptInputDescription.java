/* Stand-in for the trading platform's API: only the members this project uses. */
package com.dalralix.api.indicators;

/**
 * An optional input that is true or false.
 */
public class BooleanOptInputDescription implements OptInputDescription {

    private final boolean defaultValue;

    public BooleanOptInputDescription(boolean defaultValue) {
        this.defaultValue = defaultValue;
    }

    @Override
    public Object getOptInputDefaultValue() {
        return defaultValue;
    }
}
