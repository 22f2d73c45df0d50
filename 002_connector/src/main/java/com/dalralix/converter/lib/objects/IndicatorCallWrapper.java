package com.dalralix.converter.lib.objects;

import com.dalralix.api.Instrument;
import com.dalralix.api.Period;

/**
 * What an MQL5 indicator handle stands for: the indicator, where and how it is calculated, so that
 * CopyBuffer can calculate it later.
 */
public class IndicatorCallWrapper {
    public Instrument symbol;
    public Period period;
    public String indicatorName;
    public int applied_price;
    public Object[] optInputParams;
    public int[] outputModes;
    public int mode;
    public int shift;
    public boolean isCustom;

    /**
     * The arrays are stored as passed, not copied, so a caller that later changes
     * optInputParameters or outputModes also changes this wrapper.
     */
    public IndicatorCallWrapper(Instrument symbol, Period period, String indicatorName, int applied_price,
            Object[] optInputParams, int[] outputModes, int mode, int shift, boolean isCustom) {
        this.symbol = symbol;
        this.period = period;
        this.indicatorName = indicatorName;
        this.applied_price = applied_price;
        this.optInputParams = optInputParams;
        this.outputModes = outputModes;
        this.mode = mode;
        this.shift = shift;
        this.isCustom = isCustom;
    }
}
