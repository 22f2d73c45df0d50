package com.dalralix.converter.lib.objects;

/**
 * MQL5 structure MqlBookInfo: one level of the market depth (MarketBookGet); type is the side
 * of the level as an MQL5 BOOK_TYPE_* code.
 */
public class MqlBookInfo {
    public int type;
    public double price;
    /**
     * volume is the amount on this level at price.
     */
    public double volume;
}
