package com.dalralix.converter.lib.objects;

/**
 * MQL5 structure MqlTradeRequest: a trade action for OrderSend and OrderCheck. The enumerations
 * (action, type, type_time) hold their MQL5 int values; expiration is in MQL seconds.
 */
public class MqlTradeRequest {
    public int action;
    public long magic;
    public long order;
    /**
     * symbol is a String here, whereas the trade methods take an Instrument.
     */
    public String symbol;
    public double volume;
    public double price;
    public double stoplimit;
    public double sl;
    public double tp;
    public long deviation;
    public int type;
    public int type_time;
    /**
     * expiration holds MQL seconds as an int.
     */
    public int expiration;
    public String comment;
}
