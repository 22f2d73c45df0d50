/*
 * Part of the stand-in trading platform: a plain stand-in for the host that loads the plug-ins,
 * not the real platform.
 */
package com.dalralix.standin;

import com.dalralix.api.IEngine;
import com.dalralix.api.IOrder;
import com.dalralix.api.Instrument;
import com.dalralix.api.JFException;

/**
 * An order of the stand-in engine. Amounts are in lots of 1,000,000 units; times are those of the
 * current bar when the change happened. Changes are made at once, so waiting returns at once.
 */
final class Order implements IOrder {

    /** Units in one lot of order amount. */
    static final double LOT = 1000000d;

    private final Engine engine;
    private final String id;
    private final String label;
    private final String comment;
    private final Instrument instrument;
    private final IEngine.OrderCommand command;
    private final double requestedAmount;
    private final long creationTime;
    State state = State.CREATED;
    double amount;
    double originalAmount;
    double openPrice;
    double closePrice;
    double stopLossPrice;
    double takeProfitPrice;
    long fillTime;
    long closeTime;
    long goodTillTime;
    /** Profit of the parts already closed, in the account currency. */
    double realizedProfit;

    Order(Engine engine, String id, String label, String comment, Instrument instrument, IEngine.OrderCommand command,
            double amount, double price, double stopLossPrice, double takeProfitPrice, long goodTillTime, long time) {
        this.engine = engine;
        this.id = id;
        this.label = label;
        this.comment = comment;
        this.instrument = instrument;
        this.command = command;
        this.requestedAmount = amount;
        this.amount = amount;
        this.originalAmount = amount;
        this.openPrice = price;
        this.stopLossPrice = stopLossPrice;
        this.takeProfitPrice = takeProfitPrice;
        this.goodTillTime = goodTillTime;
        this.creationTime = time;
    }

    /** Profit of amount lots of this order closed at the given price, in the quote currency. */
    double profitAt(double price, double lots) {
        return (isLong() ? price - openPrice : openPrice - price) * lots * LOT;
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public String getLabel() {
        return label;
    }

    @Override
    public String getComment() {
        return comment;
    }

    @Override
    public Instrument getInstrument() {
        return instrument;
    }

    @Override
    public IEngine.OrderCommand getOrderCommand() {
        return command;
    }

    @Override
    public State getState() {
        return state;
    }

    @Override
    public boolean isLong() {
        return command == IEngine.OrderCommand.BUY || command == IEngine.OrderCommand.BUYLIMIT
                || command == IEngine.OrderCommand.BUYSTOP || command == IEngine.OrderCommand.PLACE_BID;
    }

    @Override
    public double getAmount() {
        return amount;
    }

    @Override
    public double getOriginalAmount() {
        return originalAmount;
    }

    @Override
    public double getRequestedAmount() {
        return requestedAmount;
    }

    @Override
    public double getOpenPrice() {
        return openPrice;
    }

    @Override
    public double getClosePrice() {
        return closePrice;
    }

    @Override
    public double getStopLossPrice() {
        return stopLossPrice;
    }

    @Override
    public double getTakeProfitPrice() {
        return takeProfitPrice;
    }

    /** Closed parts plus, while filled, the rest valued at the price it would close at. */
    @Override
    public double getProfitLossInAccountCurrency() {
        if (state == State.FILLED) {
            return realizedProfit + profitAt(engine.exitPrice(isLong()), amount);
        }
        return realizedProfit;
    }

    @Override
    public double getCommission() {
        return 0;
    }

    @Override
    public long getCreationTime() {
        return creationTime;
    }

    @Override
    public long getFillTime() {
        return fillTime;
    }

    @Override
    public long getCloseTime() {
        return closeTime;
    }

    @Override
    public long getGoodTillTime() {
        return goodTillTime;
    }

    @Override
    public void setOpenPrice(double price) throws JFException {
        checkState("change the open price of", State.OPENED);
        openPrice = price;
    }

    @Override
    public void setStopLossPrice(double price) throws JFException {
        checkState("set the stop loss of", State.OPENED, State.FILLED);
        stopLossPrice = price;
    }

    @Override
    public void setTakeProfitPrice(double price) throws JFException {
        checkState("set the take profit of", State.OPENED, State.FILLED);
        takeProfitPrice = price;
    }

    @Override
    public void setGoodTillTime(long goodTillTime) throws JFException {
        checkState("set the expiry of", State.OPENED);
        this.goodTillTime = goodTillTime;
    }

    @Override
    public void close() throws JFException {
        engine.close(this, 0);
    }

    @Override
    public void close(double amount, double price, double slippage) throws JFException {
        engine.close(this, amount);
    }

    @Override
    public void waitForUpdate(long timeout) {
    }

    @Override
    public void waitForUpdate(State... states) {
    }

    private void checkState(String what, State... allowed) throws JFException {
        for (State s : allowed) {
            if (state == s) {
                return;
            }
        }
        throw new JFException("Cannot " + what + " order " + id + " in state " + state);
    }

    @Override
    public String toString() {
        return "Order " + id + " " + label + " " + command + " " + amount + " " + state;
    }
}
