/* Stand-in for the trading platform's API: only the members this project uses. */
package com.dalralix.api.indicators;

/**
 * An optional input of an indicator with its allowed values.
 */
public class OptInputParameterInfo {

    public enum Type {
        OTHER
    }

    private final String name;
    private final Type type;
    private final OptInputDescription description;

    public OptInputParameterInfo(String name, Type type, OptInputDescription description) {
        this.name = name;
        this.type = type;
        this.description = description;
    }

    public OptInputDescription getDescription() {
        return description;
    }
}
