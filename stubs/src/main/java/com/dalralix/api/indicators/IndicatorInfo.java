/* Stand-in for the trading platform's API: only the members this project uses. */
package com.dalralix.api.indicators;

/**
 * Name and shape of an indicator: how many inputs, optional inputs and outputs it has.
 */
public class IndicatorInfo {

    private String name;
    private final String title;
    private final String groupName;
    private final boolean overChart;
    private final boolean overVolumes;
    private final boolean unstablePeriod;
    private final int numberOfInputs;
    private int numberOfOptionalInputs;
    private final int numberOfOutputs;
    private boolean recalculateAll;
    private boolean recalculateOnNewCandleOnly;

    public IndicatorInfo(String name, String title, String groupName, boolean overChart, boolean overVolumes,
            boolean unstablePeriod, int numberOfInputs, int numberOfOptionalInputs, int numberOfOutputs) {
        this.name = name;
        this.title = title;
        this.groupName = groupName;
        this.overChart = overChart;
        this.overVolumes = overVolumes;
        this.unstablePeriod = unstablePeriod;
        this.numberOfInputs = numberOfInputs;
        this.numberOfOptionalInputs = numberOfOptionalInputs;
        this.numberOfOutputs = numberOfOutputs;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /** True if early output values depend on how far back the calculation starts. */
    public boolean isUnstablePeriod() {
        return unstablePeriod;
    }

    public int getNumberOfInputs() {
        return numberOfInputs;
    }

    public int getNumberOfOptionalInputs() {
        return numberOfOptionalInputs;
    }

    public void setNumberOfOptionalInputs(int numberOfOptionalInputs) {
        this.numberOfOptionalInputs = numberOfOptionalInputs;
    }

    public int getNumberOfOutputs() {
        return numberOfOutputs;
    }

    /** True if every calculation is over all values, not only the new ones. */
    public boolean isRecalculateAll() {
        return recalculateAll;
    }

    public void setRecalculateAll(boolean recalculateAll) {
        this.recalculateAll = recalculateAll;
    }

    /** True if the indicator is calculated once per new bar rather than on every tick. */
    public boolean isRecalculateOnNewCandleOnly() {
        return recalculateOnNewCandleOnly;
    }

    public void setRecalculateOnNewCandleOnly(boolean recalculateOnNewCandleOnly) {
        this.recalculateOnNewCandleOnly = recalculateOnNewCandleOnly;
    }
}
