package com.dalralix.converter.lib.objects;

/**
 * MQL5 structure MqlTradeResult: the outcome of OrderSend; retcode is an MQL5 trade return code.
 */
public class MqlTradeResult {
    public int retcode;
    /**
     * deal and order are tickets, of type long like the tickets from OrderGetTicket.
     */
    public long deal;
    public long order;
    public double volume;
    public double price;
    public double bid;
    public double ask;
}
