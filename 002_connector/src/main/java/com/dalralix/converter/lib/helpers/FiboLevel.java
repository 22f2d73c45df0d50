package com.dalralix.converter.lib.helpers;

/**
 * One level of a Fibonacci object: its number, its description and its value (a ratio of the object's
 * span, e.g. 0.618).
 */
public class FiboLevel {
    /**
     * The index is set once in the constructor and has no getter; only the label and value can
     * change afterwards.
     */
    private final int index;
    private String label;
    private Double value;

    public FiboLevel(int index, String label, double value) {
        this.index = index;
        this.label = label;
        // The double is boxed into a Double here, but setValue accepts null, so getValue can
        // return null after a set.
        this.value = value;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public Double getValue() {
        return value;
    }

    public void setValue(Double value) {
        this.value = value;
    }
}
