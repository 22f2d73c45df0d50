/* Stand-in for the trading platform's API: only the members this project uses. */
package com.dalralix.api.indicators;

import java.awt.Color;

/**
 * An optional input that is one of a list of colors, each shown under a name.
 */
public class ColorListDescription implements OptInputDescription {

    private final Color defaultValue;
    private final Color[] values;
    private final String[] valueNames;

    public ColorListDescription(Color defaultValue, Color[] values, String[] valueNames) {
        this.defaultValue = defaultValue;
        this.values = values;
        this.valueNames = valueNames;
    }

    @Override
    public Object getOptInputDefaultValue() {
        return defaultValue;
    }
}
