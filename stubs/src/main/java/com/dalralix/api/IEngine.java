/* Stand-in for the trading platform's API: only the members this project uses. */
package com.dalralix.api;

import java.util.List;

/**
 * Submits and manages orders.
 */
public interface IEngine {

    enum Type {
        LIVE,
        DEMO,
        TEST
    }

    enum OrderCommand {
        BUY,
        SELL,
        BUYLIMIT,
        SELLLIMIT,
        BUYSTOP,
        SELLSTOP,
        PLACE_BID,
        PLACE_OFFER;

        /** True for every command except a market BUY or SELL. */
        public boolean isConditional() {
            return this != BUY && this != SELL;
        }
    }

    Type getType();

    /** The account id. */
    String getAccount() throws JFException;

    List<IOrder> getOrders() throws JFException;

    List<IOrder> getOrders(Instrument instrument) throws JFException;

    IOrder getOrderById(String orderId) throws JFException;

    IOrder submitOrder(String label, Instrument instrument, OrderCommand orderCommand, double amount, double price,
            double slippage, double stopLossPrice, double takeProfitPrice) throws JFException;

    IOrder submitOrder(String label, Instrument instrument, OrderCommand orderCommand, double amount, double price,
            double slippage, double stopLossPrice, double takeProfitPrice, long goodTillTime, String comment)
            throws JFException;

    IOrder mergeOrders(String label, IOrder... orders) throws JFException;

    IOrder mergeOrders(String label, String comment, IOrder... orders) throws JFException;

    void closeOrders(IOrder... orders) throws JFException;
}
