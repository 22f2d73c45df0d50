/*
 * Part of the stand-in trading platform: a plain stand-in for the host that loads the plug-ins,
 * not the real platform.
 */
package com.dalralix.standin;

import com.dalralix.api.IBar;
import com.dalralix.api.IEngine;
import com.dalralix.api.IMessage;
import com.dalralix.api.IOrder;
import com.dalralix.api.IOrder.State;
import com.dalralix.api.Instrument;
import com.dalralix.api.JFException;
import com.dalralix.api.OfferSide;

import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumSet;
import java.util.List;
import java.util.Set;

/**
 * A test engine working on the current bar of the history. Market orders fill at once at the
 * last tick (buy at the ask, sell at the bid). Pending orders wait until a later bar's range
 * reaches their price; filled orders close at their stop loss or take profit when a bar's range
 * reaches it, or at the bar's open when it opened past it (stop loss first when a bar reaches
 * both). Closed and canceled orders are reported as ORDER_CLOSE_OK messages, which the run hands
 * to the strategy after its current call.
 */
public class Engine implements IEngine {

    private final History history;
    private final List<Order> orders = new ArrayList<>();
    private final List<IMessage> messages = new ArrayList<>();
    private int lastId;

    Engine(History history) {
        this.history = history;
    }

    /** Every order submitted so far, in submission order. */
    List<Order> allOrders() {
        return Collections.unmodifiableList(orders);
    }

    /** The messages since the last call, oldest first. */
    List<IMessage> takeMessages() {
        List<IMessage> taken = new ArrayList<>(messages);
        messages.clear();
        return taken;
    }

    /** Price a position closes at now: the bid for a long one, the ask for a short one. */
    double exitPrice(boolean isLong) {
        return history.currentBar(isLong ? OfferSide.BID : OfferSide.ASK).getClose();
    }

    private long now() {
        return history.currentBar(OfferSide.BID).getTime();
    }

    @Override
    public Type getType() {
        return Type.TEST;
    }

    @Override
    public String getAccount() {
        return Account.USER_NAME;
    }

    @Override
    public List<IOrder> getOrders() {
        List<IOrder> active = new ArrayList<>();
        for (Order order : orders) {
            if (order.getState() != State.CLOSED && order.getState() != State.CANCELED) {
                active.add(order);
            }
        }
        return active;
    }

    @Override
    public List<IOrder> getOrders(Instrument instrument) {
        List<IOrder> result = getOrders();
        result.removeIf(order -> order.getInstrument() != instrument);
        return result;
    }

    /** The active order with the id, or null. */
    @Override
    public IOrder getOrderById(String orderId) {
        for (IOrder order : getOrders()) {
            if (order.getId().equals(orderId)) {
                return order;
            }
        }
        return null;
    }

    @Override
    public IOrder submitOrder(String label, Instrument instrument, OrderCommand orderCommand, double amount,
            double price, double slippage, double stopLossPrice, double takeProfitPrice) throws JFException {
        return submitOrder(label, instrument, orderCommand, amount, price, slippage, stopLossPrice, takeProfitPrice,
                0, "");
    }

    /**
     * A market order is filled at once; a pending order (price above 0) waits. An order with no
     * amount, or a pending one with no price, is canceled.
     */
    @Override
    public IOrder submitOrder(String label, Instrument instrument, OrderCommand orderCommand, double amount,
            double price, double slippage, double stopLossPrice, double takeProfitPrice, long goodTillTime,
            String comment) throws JFException {
        history.getLastTick(instrument);
        if (!instrument.getSecondaryJFCurrency().equals(Account.CURRENCY)) {
            throw new JFException("The stand-in account (" + Account.CURRENCY + ") takes no orders in " + instrument);
        }
        Order order = new Order(this, String.valueOf(++lastId), label, comment, instrument, orderCommand, amount, price,
                stopLossPrice, takeProfitPrice, goodTillTime, now());
        orders.add(order);
        if (amount <= 0 || (orderCommand.isConditional() && price <= 0)) {
            order.state = State.CANCELED;
            order.closeTime = now();
        } else if (orderCommand.isConditional()) {
            order.state = State.OPENED;
        } else {
            fill(order, exitPrice(!order.isLong()));
        }
        return order;
    }

    @Override
    public IOrder mergeOrders(String label, IOrder... orders) throws JFException {
        return mergeOrders(label, "", orders);
    }

    /**
     * Settles the filled orders of one instrument against each other at one price, the average
     * open price of the side that holds the net amount, and opens that net amount as one new
     * order at the same price, so the remainder keeps its open price. With no net amount the new
     * order is CLOSED at once.
     */
    @Override
    public IOrder mergeOrders(String label, String comment, IOrder... toMerge) throws JFException {
        if (toMerge.length < 2) {
            throw new JFException("Merging needs at least two orders");
        }
        double net = 0;
        for (IOrder order : toMerge) {
            if (order.getState() != State.FILLED || order.getInstrument() != toMerge[0].getInstrument()) {
                throw new JFException("Only filled orders of one instrument can be merged: " + order);
            }
            net += order.isLong() ? order.getAmount() : -order.getAmount();
        }
        double sideAmount = 0;
        double sideValue = 0;
        for (IOrder order : toMerge) {
            if (order.isLong() == net >= 0) {
                sideAmount += order.getAmount();
                sideValue += order.getAmount() * order.getOpenPrice();
            }
        }
        double price = sideValue / sideAmount;
        for (IOrder order : toMerge) {
            closeAt((Order) order, price, EnumSet.noneOf(IMessage.Reason.class));
        }
        Order merged = new Order(this, String.valueOf(++lastId), label, comment, toMerge[0].getInstrument(),
                net >= 0 ? OrderCommand.BUY : OrderCommand.SELL, Math.abs(net), 0, 0, 0, 0, now());
        orders.add(merged);
        if (Math.abs(net) > 1e-9) {
            fill(merged, price);
        } else {
            merged.state = State.CLOSED;
            merged.closeTime = now();
        }
        return merged;
    }

    @Override
    public void closeOrders(IOrder... toClose) throws JFException {
        for (IOrder order : toClose) {
            order.close();
        }
    }

    /**
     * Closes amount lots of a filled order at the current price (all of it for 0 or more than it
     * holds), or cancels an order that is not filled yet.
     */
    void close(Order order, double amount) throws JFException {
        switch (order.getState()) {
            case CREATED:
            case OPENED:
                cancel(order);
                break;
            case FILLED:
                double price = exitPrice(order.isLong());
                if (amount > 0 && amount < order.getAmount() - 1e-9) {
                    order.realizedProfit += order.profitAt(price, amount);
                    // kept to whole units (six decimals of a lot)
                    order.amount = Bar.round(order.getAmount() - amount, 6);
                } else {
                    closeAt(order, price, EnumSet.noneOf(IMessage.Reason.class));
                }
                break;
            default:
                throw new JFException("Order " + order.getId() + " is already " + order.getState());
        }
    }

    /**
     * Works the active orders against the current bar: pending orders expire or fill, filled
     * ones close at their stop loss or take profit.
     */
    void processBar() {
        IBar bid = history.currentBar(OfferSide.BID);
        IBar ask = history.currentBar(OfferSide.ASK);
        for (IOrder active : getOrders()) {
            Order order = (Order) active;
            if (order.getState() == State.OPENED) {
                if (order.getGoodTillTime() > 0 && bid.getTime() >= order.getGoodTillTime()) {
                    cancel(order);
                } else if (reachesOpenPrice(order, bid, ask)) {
                    fill(order, order.getOpenPrice());
                }
            } else if (order.getState() == State.FILLED) {
                IBar exit = order.isLong() ? bid : ask;
                double sl = order.getStopLossPrice();
                double tp = order.getTakeProfitPrice();
                boolean slHit = sl > 0 && (order.isLong() ? exit.getLow() <= sl : exit.getHigh() >= sl);
                boolean tpHit = tp > 0 && (order.isLong() ? exit.getHigh() >= tp : exit.getLow() <= tp);
                // A stop or limit the bar opened past closes at the open, a price the bar reached.
                double open = exit.getOpen();
                if (slHit) {
                    closeAt(order, order.isLong() ? Math.min(sl, open) : Math.max(sl, open),
                            EnumSet.of(IMessage.Reason.ORDER_CLOSED_BY_SL));
                } else if (tpHit) {
                    closeAt(order, order.isLong() ? Math.max(tp, open) : Math.min(tp, open),
                            EnumSet.of(IMessage.Reason.ORDER_CLOSED_BY_TP));
                }
            }
        }
    }

    private static boolean reachesOpenPrice(Order order, IBar bid, IBar ask) {
        double price = order.getOpenPrice();
        switch (order.getOrderCommand()) {
            case BUYLIMIT:
            case PLACE_BID:
                return ask.getLow() <= price;
            case BUYSTOP:
                return ask.getHigh() >= price;
            case SELLLIMIT:
            case PLACE_OFFER:
                return bid.getHigh() >= price;
            case SELLSTOP:
                return bid.getLow() <= price;
            default:
                return false;
        }
    }

    private void fill(Order order, double price) {
        order.openPrice = price;
        order.fillTime = now();
        order.state = State.FILLED;
    }

    private void cancel(Order order) {
        order.state = State.CANCELED;
        order.closeTime = now();
        history.orderClosed(order);
        messages.add(new Message(IMessage.Type.ORDER_CLOSE_OK, EnumSet.noneOf(IMessage.Reason.class), order));
    }

    private void closeAt(Order order, double price, Set<IMessage.Reason> reasons) {
        order.realizedProfit += order.profitAt(price, order.getAmount());
        order.closePrice = price;
        order.closeTime = now();
        order.state = State.CLOSED;
        history.orderClosed(order);
        messages.add(new Message(IMessage.Type.ORDER_CLOSE_OK, reasons, order));
    }
}
