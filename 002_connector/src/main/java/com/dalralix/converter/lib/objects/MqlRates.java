package com.dalralix.converter.lib.objects;

/**
 * MQL5 structure MqlRates: one bar (CopyRates, ArrayCopyRates); time in MQL seconds.
 */
public class MqlRates {
    /**
     * time is an int count of MQL seconds, not the long time that IBar.getTime returns.
     */
    public int time;
    public double open;
    public double high;
    public double low;
    public double close;
    public long tick_volume;
    public long real_volume;
}
