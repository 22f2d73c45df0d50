/* Stand-in for the trading platform's API: only the members this project uses. */
package com.dalralix.api.indicators;

/**
 * An optional input that is a text.
 */
public class StringOptInputDescription implements OptInputDescription {

    private final String defaultValue;

    public StringOptInputDescription(String defaultValue) {
        this.defaultValue = defaultValue;
    }

    @Override
    public Object getOptInputDefaultValue() {
        return defaultValue;
    }
}
