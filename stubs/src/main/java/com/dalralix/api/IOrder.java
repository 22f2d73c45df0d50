/* Stand-in for the trading platform's API: only the members this project uses. */
package com.dalralix.api;

/**
 * An order or position. Times are milliseconds since the epoch.
 */
public interface IOrder {

    enum State {
        CREATED,
        OPENED,
        FILLED,
        CLOSED,
        CANCELED
    }

    String getId();

    String getLabel();

    String getComment();

    Instrument getInstrument();

    IEngine.OrderCommand getOrderCommand();

    State getState();

    boolean isLong();

    double getAmount();

    double getOriginalAmount();

    double getRequestedAmount();

    double getOpenPrice();

    double getClosePrice();

    double getStopLossPrice();

    double getTakeProfitPrice();

    double getProfitLossInAccountCurrency();

    double getCommission();

    long getCreationTime();

    long getFillTime();

    long getCloseTime();

    long getGoodTillTime();

    void setOpenPrice(double price) throws JFException;

    void setStopLossPrice(double price) throws JFException;

    void setTakeProfitPrice(double price) throws JFException;

    void setGoodTillTime(long goodTillTime) throws JFException;

    /** Closes the whole order (or cancels it while it is not filled). */
    void close() throws JFException;

    /** Closes the given amount at the given price, accepting slippage in pips. */
    void close(double amount, double price, double slippage) throws JFException;

    /** Waits at most timeout milliseconds for the next change of the order. */
    void waitForUpdate(long timeout) throws JFException;

    /** Waits until the order is in one of the given states. */
    void waitForUpdate(State... states) throws JFException;
}
