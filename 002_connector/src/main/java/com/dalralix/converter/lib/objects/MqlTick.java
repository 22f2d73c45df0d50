package com.dalralix.converter.lib.objects;

/**
 * MQL5 structure MqlTick: the last prices of a symbol (SymbolInfoTick); time in MQL seconds.
 */
public class MqlTick {
    /**
     * time is an int count of MQL seconds, so it must be converted before it is compared with the
     * platform's long times.
     */
    public int time;
    public double bid;
    public double ask;
    public double last;
    public long volume;
}
