/*
 * Declares MQL4-named order operations: OrderSend opens an order and returns an int ticket, while
 * OrderModify, OrderClose, OrderCloseBy and OrderDelete act on a ticket and report success as a
 * boolean. The read methods such as OrderLots or OrderProfit take no ticket or index, so the order
 * they describe is state kept by the implementation, not an argument. OrderSelect is the only
 * method that takes an index, and tickets, times and magic numbers are all int.
 */
package com.dalralix.connector.lib.interfaces;

import com.dalralix.api.Instrument;
import com.dalralix.api.JFException;

import java.awt.Color;

/**
 * MQL4 trade functions (OrderSend, OrderSelect, OrderClose ...).
 */
public interface ITradingFunctions {

    /**
     * Overloads without a Color exist for OrderClose, OrderCloseBy, OrderDelete and OrderModify.
     */
    boolean OrderClose(int ticket, double lots, double price, int slippage, Color color) throws JFException;

    boolean OrderClose(int ticket, double lots, double price, int slippage) throws JFException;

    boolean OrderCloseBy(int ticket, int opposite, Color color) throws JFException;

    double OrderClosePrice() throws JFException;

    int OrderCloseTime() throws JFException;

    String OrderComment() throws JFException;

    double OrderCommission() throws JFException;

    boolean OrderDelete(int ticket, Color color) throws JFException;

    boolean OrderDelete(int ticket) throws JFException;

    int OrderExpiration() throws JFException;

    double OrderLots() throws JFException;

    int OrderMagicNumber() throws JFException;

    boolean OrderModify(int ticket, double price, double stoploss, double takeprofit, int expiration, Color arrow_color) throws JFException;

    double OrderOpenPrice() throws JFException;

    int OrderOpenTime() throws JFException;

    void OrderPrint() throws JFException;

    double OrderProfit() throws JFException;

    /**
     * pool is optional: the two-argument overload leaves it out.
     */
    boolean OrderSelect(int index, int select, int pool) throws JFException;

    boolean OrderSelect(int index, int select) throws JFException;

    /**
     * This is the full OrderSend; the four shorter overloads drop arguments from the end: arrow
     * colour, then expiration, then magic, then comment.
     */
    int OrderSend(Instrument instrument, int cmd, double volume, double price, int slippage, double stoploss, double takeprofit, String comment, int magic, int expiration, Color arrow_color) throws JFException;

    int OrdersHistoryTotal() throws JFException;

    /**
     * Returns an Instrument, not a symbol string.
     */
    Instrument OrderSymbol() throws JFException;

    double OrderStopLoss() throws JFException;

    int OrdersTotal() throws JFException;

    /**
     * The only method here that declares no JFException.
     */
    double OrderSwap();

    double OrderTakeProfit() throws JFException;

    int OrderTicket() throws JFException;

    int OrderType() throws JFException;

    boolean OrderCloseBy(int ticket, int opposite) throws JFException;

    boolean OrderModify(int ticket, double price, double stoploss, double takeprofit, int expiration) throws JFException;

    int OrderSend(Instrument symbol, int cmd, double volume, double price, int slippage, double stoploss, double takeprofit, String comment, int magic, int expiration) throws JFException;

    int OrderSend(Instrument symbol, int cmd, double volume, double price, int slippage, double stoploss, double takeprofit, String comment, int magic) throws JFException;

    int OrderSend(Instrument symbol, int cmd, double volume, double price, int slippage, double stoploss, double takeprofit, String comment) throws JFException;

    int OrderSend(Instrument symbol, int cmd, double volume, double price, int slippage, double stoploss, double takeprofit) throws JFException;

    int HistoryTotal() throws JFException;
}
