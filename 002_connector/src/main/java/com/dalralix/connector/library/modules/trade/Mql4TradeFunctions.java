/*
 * Implements the MQL4 trade calls on top of the platform engine, history and strategy controller:
 * sending, selecting, modifying, closing and deleting orders, plus the getters for the selected
 * order. Callers see orders as integer tickets taken from a counter that starts at 1 and kept in
 * two-way maps with the engine's order ids. On global accounts a ticket maps to an instrument
 * instead, and the order behind it is a FILLED order of that instrument. OrderSelect, or
 * OrderClose when nothing is selected, sets the shared selectedOrder; the OrderXxx getters read it
 * and return 0, an empty string or the current instrument when it is null. The close, delete,
 * modify, send, profit, close-price and total paths set an error code and rethrow any JFException
 * they catch, while OrderSelect by position reports the failure to the controller instead.
 */
package com.dalralix.connector.library.modules.trade;

import com.dalralix.api.IEngine;
import com.dalralix.api.IOrder;
import com.dalralix.api.ITick;
import com.dalralix.api.Instrument;
import com.dalralix.api.JFException;
import com.dalralix.connector.engine.controller.ConnectorController;
import com.dalralix.connector.library.modules.MqlModule;
import com.dalralix.connector.lib.helpers.MathUtils;
import com.dalralix.connector.log.Logger;
import com.dalralix.connector.log.LoggerFactory;
import com.dalralix.converter.lib.helpers.CommonHelpers;
import com.dalralix.converter.lib.interfaces.mql4.IMql4TradeFunctions;

import java.awt.Color;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The ticket maps and the counter are instance fields, so a ticket issued by one instance resolves
 * only in that same instance.
 */
public class Mql4TradeFunctions extends MqlModule implements IMql4TradeFunctions {

    private static final Logger LOGGER = LoggerFactory.getLogger(Mql4TradeFunctions.class);

    /** Currently selected order */
    private IOrder selectedOrder = null;

    /**
     * Gates the debug lines of lighter getters such as OrderClosePrice, OrderCloseTime,
     * OrderExpiration and OrderOpenTime. Nothing here changes it, so those lines appear whenever
     * debug logging is on.
     */
    private boolean logMinor = true;

    /**
     * Ticket and order-id mapping for non-global accounts. OrderSend and OrderSelect write the
     * entries and nothing removes them, so a ticket can still be resolved among closed orders
     * after its order ends.
     */
    private Map<Integer, String> ticketToOrderId = new HashMap<Integer, String>();
    private Map<String, Integer> orderIdToTicket = new HashMap<String, Integer>();

    /**
     * Global-account mapping: globalAccountTickets keeps one ticket per instrument, and
     * globalAccountInstruments maps every issued ticket to its instrument. A second order on the
     * same instrument replaces that instrument's ticket, but the first ticket still resolves to
     * the same instrument.
     */
    private Map<Instrument, Integer> globalAccountTickets = new HashMap<Instrument, Integer>();
    private Map<Integer, Instrument> globalAccountInstruments = new HashMap<Integer, Instrument>();

    /**
     * Shared by both account modes and by OrderSelect's lazy numbering. Because it starts at 1, an
     * issued ticket is never 0 (what OrderTicket returns with no selection) and never -1
     * (OrderSend's failure result).
     */
    private int ticketCounter = 1;

    /**
     * Constructor for MQL4 wrapper module
     * @param controller
     */
    public Mql4TradeFunctions(ConnectorController controller) {
        super(controller);
    }

    @Override
    public boolean OrderClose(int ticket, double lots, double price, int slippage, Color color) throws JFException {
        boolean result = false;

        // When no order is found, the method logs and returns false without setting an error code.
        IOrder order = getActiveOrder(ticket);
        if (order != null) {
            // Selecting the order here lets getters called after the close read its close price
            // and time, but only if no other order was already selected.
            if (this.selectedOrder == null) {
                this.selectedOrder = order;
            }
            // A pending (OPENED) order is closed below with close(), which takes no amount. When
            // lots equals the requested amount it is set to 0, and that is the value the debug
            // line reports.
            if (order.getState() == IOrder.State.OPENED && lots == order.getRequestedAmount()) {
                lots = 0d;
            }
            // Checked before the close, which may already lower the order's amount.
            boolean partial = order.getState() == IOrder.State.FILLED && lots > 0 && lots < order.getAmount();
            try {
                // Example: a FILLED order of 0.5 closed with lots 0.2 is partial and may end
                // FILLED or CLOSED. Lots of 0.5 or 0 is not partial and waits for CLOSED.
                if (order.getState() == IOrder.State.OPENED) {
                    // On global accounts, closeOrder submits an opposite market order rather than
                    // calling close() on the order itself.
                    if (getAccount().isGlobal()) {
                        closeOrder(order);
                    } else {
                        order.close();
                    }
                } else {
                    if (getAccount().isGlobal()) {
                        closeOrder(order, lots, price, slippage);
                    } else {
                        order.close(lots, price, slippage);
                    }
                }
                // The call blocks until the order reports CLOSED, or FILLED after a partial close; a
                // JFException from any close path sets error 3 and is rethrown, so callers never see
                // false for a failed close attempt.
                if (partial) {
                    order.waitForUpdate(IOrder.State.FILLED, IOrder.State.CLOSED);
                } else {
                    order.waitForUpdate(IOrder.State.CLOSED);
                }
                result = true;
            } catch (JFException e) {
                setLastError(3);
                throw e;
            }
        }

        if (LOGGER.isDebugEnabled()) {
            LOGGER.debug(String.format("OrderClose result=%s, ticket=%s, lots=%s, price=%s, slippage=%s, color=%s",
                    result, ticket, lots, price, slippage, color));
        }

        return result;
    }

    @Override
    public boolean OrderClose(int ticket, double lots, double price, int slippage) throws JFException {
        return OrderClose(ticket, lots, price, slippage, null);
    }

    @Override
    public boolean OrderCloseBy(int ticket, int opposite, Color color) throws JFException {
        IOrder order = getActiveOrder(ticket);
        IOrder oppOrder = getActiveOrder(opposite);
        // Both tickets must resolve and face opposite directions. Otherwise the method returns
        // false with error 4108 and changes neither order.
        if (order == null || oppOrder == null || order.isLong() == oppOrder.isLong()) {
            setLastError(4108);
            return false;
        }
        // Stop loss and take profit are reset to zero on both orders before the merge, and each
        // change waits at most 2000 ms. Because the wait is bounded, the merge can start before a
        // reset is confirmed.
        if (order.getStopLossPrice() != 0) {
            order.setStopLossPrice(0);
            order.waitForUpdate(2000);
        }
        if (oppOrder.getStopLossPrice() != 0) {
            oppOrder.setStopLossPrice(0);
            oppOrder.waitForUpdate(2000);
        }
        if (order.getTakeProfitPrice() != 0) {
            order.setTakeProfitPrice(0);
            order.waitForUpdate(2000);
        }
        if (oppOrder.getTakeProfitPrice() != 0) {
            oppOrder.setTakeProfitPrice(0);
            oppOrder.waitForUpdate(2000);
        }

        // The merge label is generated with magic 0, whereas OrderSend passes the caller's magic
        // number.
        String label = TradeUtils.generateLabel(0);
        IOrder mergedOrder = getEngine().mergeOrders(label, order, oppOrder);
        // The method returns true whether the merged order ends FILLED or CLOSED. An engine
        // failure propagates as a JFException without setting an error code.
        mergedOrder.waitForUpdate(IOrder.State.FILLED, IOrder.State.CLOSED);

        if (LOGGER.isDebugEnabled()) {
            LOGGER.debug(String.format("OrderCloseBy: ticket=%s, opposite=%s, color=%s",
                    ticket, opposite, color));
        }
        return true;
    }

    @Override
    public boolean OrderCloseBy(int ticket, int opposite) throws JFException {
        return OrderCloseBy(ticket, opposite, null);
    }

    @Override
    public double OrderClosePrice() throws JFException {
        if (getSelectedOrder("OrderClosePrice") == null) {
            return 0;
        }
        double result = getSelectedOrder().getClosePrice();
        // When the order has no close price (0), the result is the price it would close at now:
        // bid for a long order, ask for a short one. With bid 1.1000 and ask 1.1002, a long order
        // gives 1.1000.
        if (result == 0) {
            try {
                ITick iTick = getHistory().getLastTick(getSelectedOrder().getInstrument());
                if (getSelectedOrder().isLong()) {
                    result = iTick.getBid();
                } else {
                    result = iTick.getAsk();
                }
            } catch (JFException e) {
                setLastError(129);
                throw e;
            }
        }

        if (logMinor && LOGGER.isDebugEnabled()) {
            LOGGER.debug(String.format("OrderClosePrice: result=%s",
                    result));
        }

        return result;
    }

    @Override
    public int OrderCloseTime() throws JFException {
        // The close time is converted by CommonHelpers.getTimeMql into the int time that MQL
        // callers use, or 0 with no selection. The debug line converts it back for display.
        int result = getSelectedOrder("OrderCloseTime") == null ? 0 : CommonHelpers.getTimeMql(getSelectedOrder().getCloseTime());

        if (logMinor && LOGGER.isDebugEnabled()) {
            LOGGER.debug(String.format("OrderCloseTime: result=%s",
                    CommonHelpers.sdf.format(CommonHelpers.getTimeJForex(result))));
        }

        return result;
    }

    @Override
    public String OrderComment() throws JFException {
        // The first getSelectedOrder call logs a warning when nothing is selected. The second runs
        // only when an order exists.
        return getSelectedOrder("OrderComment") == null ? "" : getSelectedOrder().getComment();
    }

    @Override
    public double OrderCommission() throws JFException {
        return getSelectedOrder("OrderCommission") == null ? 0d : getSelectedOrder().getCommission();
    }

    @Override
    public boolean OrderDelete(int ticket, Color color) throws JFException {
        boolean result = false;

        // Unlike OrderClose, this path calls close() directly even on global accounts. The wait
        // accepts CANCELED as well as CLOSED.
        IOrder order = getActiveOrder(ticket);
        if (order != null) {
            try {
                order.close();
                order.waitForUpdate(IOrder.State.CLOSED, IOrder.State.CANCELED);
                result = true;
            } catch (JFException e) {
                setLastError(3);
                throw e;
            }
        }

        if (LOGGER.isDebugEnabled()) {
            LOGGER.debug(String.format("OrderDelete result=%s, ticket=%s, color=%s",
                    result, ticket, color));
        }

        return result;
    }

    @Override
    public boolean OrderDelete(int ticket) throws JFException {
        return OrderDelete(ticket, null);
    }

    @Override
    public int OrderExpiration() throws JFException {
        // The good-till time in MQL int time, or 0 with no selection.
        int result = getSelectedOrder("OrderExpiration") == null ? 0 : CommonHelpers.getTimeMql(getSelectedOrder().getGoodTillTime());

        if (logMinor && LOGGER.isDebugEnabled()) {
            LOGGER.debug(String.format("OrderExpiration: result=%s",
                    CommonHelpers.sdf.format(CommonHelpers.getTimeJForex(result))));
        }

        return result;
    }

    @Override
    public double OrderLots() throws JFException {
        return getSelectedOrder("OrderLots") == null ? 0d : getSelectedOrder().getAmount();
    }

    @Override
    public int OrderMagicNumber() throws JFException {
        // Uses the unnamed selector, so a missing selection warns without the method name.
        // TradeUtils reads the magic number back from the label that OrderSend built from it.
        return getSelectedOrder() == null ? 0 : TradeUtils.getMagicNumber(getSelectedOrder().getLabel());
    }

    @Override
    public boolean OrderModify(int ticket, double price, double stoploss, double takeprofit, int expiration, Color arrow_color) throws JFException {
        if (LOGGER.isDebugEnabled()) {
            String expirationFormatted = CommonHelpers.sdf.format(expiration);
            LOGGER.debug(String.format("OrderModify - ticket=%s, price=%.5f, stoploss=%.5f, takeprofit=%.5f, expiration=%s, arrow_color=%s", ticket, price, stoploss, takeprofit, expirationFormatted, arrow_color));
        }

        // A ticket that resolves to no order returns false but sets error 0, not a failure code.
        IOrder toModify = getActiveOrder(ticket);
        if (toModify == null) {
            if (LOGGER.isDebugEnabled()) {
                LOGGER.debug("No order selected");
            }
            setLastError(0);
            return false;
        }

        // Each request is rounded per instrument with MathUtils.round before the exact
        // Double.compare checks, so rounded requests are compared with the order's stored values.
        price = MathUtils.round(price, toModify.getInstrument());
        stoploss = MathUtils.round(stoploss, toModify.getInstrument());
        takeprofit = MathUtils.round(takeprofit, toModify.getInstrument());

        // If price, stop loss, take profit and expiration all match, nothing is sent and the
        // method returns false with error 1.
        if (Double.compare(toModify.getOpenPrice(), price) == 0
                && Double.compare(toModify.getStopLossPrice(), stoploss) == 0
                && Double.compare(toModify.getTakeProfitPrice(), takeprofit) == 0
                && Double.compare(CommonHelpers.getTimeMql(toModify.getGoodTillTime()), expiration) == 0) {
            if (LOGGER.isDebugEnabled()) {
                LOGGER.debug("No parameter changed");
            }
            setLastError(1);
            return false;
        }

        try {
            // The entry price changes only while the order is not FILLED. On a filled order a new
            // price is ignored. Each change waits up to 5000 ms before the next one is sent.
            if (toModify.getState() != IOrder.State.FILLED && Double.compare(toModify.getOpenPrice(), price) != 0) {
                if (LOGGER.isDebugEnabled()) {
                    LOGGER.debug("OrderModify - price change to " + price);
                }
                toModify.setOpenPrice(price);
                toModify.waitForUpdate(5000);
            }

            if (Double.compare(toModify.getStopLossPrice(), stoploss) != 0) {
                // On global accounts a stop loss change is only warned about. The method still
                // finishes with true and error 0.
                if (getAccount().isGlobal()) {
                    LOGGER.warn("Stop loss is not allowed for global accounts");
                } else {
                    if(LOGGER.isDebugEnabled()) {
                        LOGGER.debug("OrderModify - stoploss change to " + stoploss);
                    }
                    toModify.setStopLossPrice(stoploss);
                    toModify.waitForUpdate(5000);
                }
            }

            if (Double.compare(toModify.getTakeProfitPrice(), takeprofit) != 0) {
                // As with stop loss, a global account skips the take profit change with a warning
                // and does not fail.
                if (getAccount().isGlobal()) {
                    LOGGER.warn("Take profit is not allowed for global accounts");
                } else {
                    if (LOGGER.isDebugEnabled()) {
                        LOGGER.debug("OrderModify - takeprofit change to " + takeprofit);
                    }
                    toModify.setTakeProfitPrice(takeprofit);
                    toModify.waitForUpdate(5000);
                }
            }

            // Expiration is applied only to the six pending command types listed. For a market
            // order, a differing expiration is ignored.
            if (Double.compare(CommonHelpers.getTimeMql(toModify.getGoodTillTime()), expiration) != 0
                    && (toModify.getOrderCommand() == IEngine.OrderCommand.PLACE_BID
                    || toModify.getOrderCommand() == IEngine.OrderCommand.PLACE_OFFER
                    || toModify.getOrderCommand() == IEngine.OrderCommand.SELLLIMIT
                    || toModify.getOrderCommand() == IEngine.OrderCommand.SELLSTOP
                    || toModify.getOrderCommand() == IEngine.OrderCommand.BUYLIMIT
                    || toModify.getOrderCommand() == IEngine.OrderCommand.BUYSTOP)) {
                if (LOGGER.isDebugEnabled()) {
                    LOGGER.debug("OrderModify - expiration change to " + CommonHelpers.sdf.format(CommonHelpers.getTimeJForex(expiration)));
                }
                toModify.setGoodTillTime(CommonHelpers.getTimeJForex(expiration));
                toModify.waitForUpdate(5000);
            }

        } catch (JFException e) {
            // Changes sent before the failing one stay applied; the method sets error 1 and
            // rethrows.
            setLastError(1);
            throw e;
        }

        setLastError(0);

        return true;
    }

    @Override
    public boolean OrderModify(int ticket, double price, double stoploss, double takeprofit, int expiration) throws JFException {
        return OrderModify(ticket, price, stoploss, takeprofit, expiration, null);
    }

    @Override
    public double OrderOpenPrice() throws JFException {
        return getSelectedOrder("OrderOpenPrice") == null ? 0 : getSelectedOrder().getOpenPrice();
    }

    @Override
    public int OrderOpenTime() throws JFException {
        int result = getSelectedOrder("OrderOpenTime") == null ? 0 : CommonHelpers.getTimeMql(getSelectedOrder().getCreationTime());

        if (logMinor && LOGGER.isDebugEnabled()) {
            LOGGER.debug(String.format("OrderOpenTime: result=%s",
                    CommonHelpers.sdf.format(CommonHelpers.getTimeJForex(result))));
        }

        return result;
    }

    @Override
    public void OrderPrint() throws JFException {
        IOrder o = getSelectedOrder("OrderPrint");
        if (o == null) {
            return;
        }

        // The ticket comes from getOrderTicket, so on non-global accounts an order without a
        // ticket prints as #-1. Creation, close and good-till times print as "-" when they are not
        // positive.
        String ticketNumber = "" + getOrderTicket(o.getId());
        String openTime = o.getCreationTime() > 0 ? CommonHelpers.sdf.format(o.getCreationTime()) : "-";
        String tradeOperation = "OP_" + o.getOrderCommand().name();
        // Lots use at most four decimals, so 0.1 prints as 0.1 and 0.12345 as 0.1235.
        String amountOfLots = new DecimalFormat("#.####").format(o.getAmount());
        String openPrice = CommonHelpers.df.format(o.getOpenPrice());
        String stopLoss = CommonHelpers.df.format(o.getStopLossPrice());
        String takeProfit = CommonHelpers.df.format(o.getTakeProfitPrice());
        String closeTime = o.getCloseTime() > 0 ? CommonHelpers.sdf.format(o.getCloseTime()) : "-";
        String commission = CommonHelpers.df.format(o.getCommission());
        // Swap is always printed as 0, matching OrderSwap.
        String swap = "0";
        String profit = CommonHelpers.df.format(o.getProfitLossInAccountCurrency());
        String comment = o.getComment();
        String magicNumber = String.valueOf(OrderMagicNumber());
        String expiryDate = o.getGoodTillTime() > 0 ? CommonHelpers.sdf.format(o.getGoodTillTime()) : "-";

        // Fields are space separated in MQL order: ticket, open time, command, lots, prices, close
        // time, commission, swap, profit, comment, magic and expiry.
        String infoString = String.format("#%s %s %s %s %s %s %s %s %s %s %s %s %s %s",
                ticketNumber, openTime, tradeOperation, amountOfLots, openPrice, stopLoss, takeProfit, closeTime, commission,
                swap, profit, comment, magicNumber, expiryDate);

        print(infoString);
    }

    @Override
    public synchronized double OrderProfit() throws JFException {
        if (getSelectedOrder("OrderProfit") == null) {
            return 0;
        }

        double result = 0d;

        if (getAccount() != null) {
            try {
                result = getMoneyHelper().calculateProfitMoney(getSelectedOrder());
                result = getMoneyHelper().convertMoney(result,
                        getSelectedOrder().getInstrument().getSecondaryJFCurrency(),
                        getAccount().getAccountCurrency());
            } catch (JFException e) {
                setLastError(1);
                throw e;
            }
        }

        return result;
    }

    @Override
    public boolean OrderSelect(int index, int select, int pool) throws JFException {
        if (LOGGER.isDebugEnabled()) {
            LOGGER.debug(String.format("OrderSelect( index=%s, select=%s, pool=%s)",
                    index, select, pool));
        }

        // select 0: by position, otherwise by ticket; pool 1: history, otherwise active orders
        if (select == 0) {
            List<IOrder> list = null;
            if (pool == 1) {
                // The history pool indexes the strategy controller's closed orders, the same list
                // OrdersHistoryTotal counts. Any other pool uses the engine's active orders, as
                // OrdersTotal does.
                list = getStrategyController().getClosedOrders();
            } else {
                try {
                    list = getEngine().getOrders();
                } catch (JFException e) {
                    setLastError(1);
                    getController().onConnectorError(e, "OrderSelect " + e);
                }
            }
            // The index must lie in [0, size). With 3 orders, indexes 0 to 2 select an order and 3
            // clears the selection.
            if (list != null && index >= 0 && index < list.size()) {
                this.selectedOrder = list.get(index);

                String orderId = this.selectedOrder.getId();
                // An order seen for the first time gets the next ticket here. This lets orders
                // that OrderSend never numbered, including closed ones, be addressed by ticket
                // afterwards.
                Integer ticket = this.orderIdToTicket.get(orderId);
                if (ticket == null) {
                    ticket = this.ticketCounter++;
                    this.ticketToOrderId.put(ticket, orderId);
                    this.orderIdToTicket.put(orderId, ticket);
                }
            } else {
                LOGGER.debug("!!! - index out of bounds index=" + index + " list.size()=" + (list != null ? list.size() : 0));

                this.selectedOrder = null;
            }
            if (LOGGER.isDebugEnabled()) {
                LOGGER.debug("SELECT_BY_POS selected - " + this.selectedOrder);
            }
        } else {
            // On global accounts the ticket is resolved to its instrument, and the last FILLED
            // order the engine lists for it is selected. getActiveOrder takes the first one
            // instead.
            if (getAccount().isGlobal()) {
                Instrument instrument = globalAccountInstruments.get(index);

                this.selectedOrder = null;
                for (IOrder o: getEngine().getOrders(instrument)) {
                    if (o.getState().equals(IOrder.State.FILLED)) {
                        this.selectedOrder = o;
                    }
                }
            } else {
                // The active order with the mapped id is looked up first. If it is absent, closed
                // orders are searched by id, and the same ticket and id pair is written back to
                // both maps.
                String orderId = this.ticketToOrderId.get(index);

                IOrder order = getEngine().getOrderById(orderId);
                if (order == null) {
                    for (IOrder o: getStrategyController().getClosedOrders()) {
                        if (o.getId().equals(orderId)) {
                            this.ticketToOrderId.put(index, orderId);
                            this.orderIdToTicket.put(orderId, index);
                            order = o;
                            break;
                        }
                    }
                }
                this.selectedOrder = order;
            }
            if (LOGGER.isDebugEnabled() && this.selectedOrder != null) {
                LOGGER.debug("SELECT_BY_TICKET selected-" + this.selectedOrder);
            }
        }

        // The outcome is true with error 0, or false with error 1 and a warning naming the index.
        if (this.selectedOrder != null) {
            setLastError(0);
            return true;
        } else {
            setLastError(1);
            onConnectorWarning("Order not selected [ " + index + " ]");
            return false;
        }
    }

    @Override
    public boolean OrderSelect(int index, int select) throws JFException {
        // Pool 0 means active orders.
        return OrderSelect(index, select, 0);
    }

    @Override
    public int OrderSend(Instrument instrument, int cmd, double volume,
                         double price, int slippage, double stoploss, double takeprofit, String comment, int magic,
                         int expiration, Color arrow_color) throws JFException {
        // The price is rounded per instrument. On global accounts stop loss and take profit are
        // forced to 0 after a warning, so the order is sent without them.
        price = MathUtils.round(price, instrument);

        if (getAccount().isGlobal()) {
            if (Double.compare(stoploss, 0.0) != 0) {
                LOGGER.warn("Stop loss is not allowed for global accounts");
            }
            if (Double.compare(takeprofit, 0.0) != 0) {
                LOGGER.warn("Take profit is not allowed for global accounts");
            }
            stoploss = 0d;
            takeprofit = 0d;
        } else {
            stoploss = MathUtils.round(stoploss, instrument);
            takeprofit = MathUtils.round(takeprofit, instrument);
        }

        int ticket = -1;

        // TradeUtils builds the label from magic, and OrderMagicNumber later reads the magic
        // number back from it.
        String label = TradeUtils.generateLabel(magic);
        // A positive expiration is accepted only for cmd values 2 to 7. For example, cmd 0 with an
        // expiration returns -1 with error 147 before anything is submitted, while cmd 3
        // continues.
        if (expiration > 0 && cmd != 7 && cmd != 6 && cmd != 2 && cmd != 4 && cmd != 3 && cmd != 5
                && cmd != 7 && cmd != 6 && cmd != 2 && cmd != 4 && cmd != 3 && cmd != 5) {
            onConnectorWarning("Can not set expiration time for orders that are not BID or OFFER (i.e." + " OP_SELLLIMIT_BIDOFFER or OP_BUYLIMIT_BIDOFFER).");
            setLastError(147);
            return -1;
        }

        IEngine.OrderCommand oCommand = TradeUtils.getOrderCommandMql4(cmd);
        long expirationLong = CommonHelpers.getTimeJForex(expiration);
        if(LOGGER.isDebugEnabled()) {
            String expirationLongToString = CommonHelpers.sdf.format(expirationLong);
            LOGGER.debug(String.format("OrderSend - %s, %s, %s, volume=%.3f, price=%.5f, slippage=%s, sl=%.5f, tp=%.5f, expiration=%s, comment=%s)",
                    label, instrument, oCommand, volume, price, slippage, stoploss, takeprofit, expirationLongToString, comment));
        }

        try {
            // In the TEST engine, non-conditional commands are submitted with price 0, so the
            // caller's rounded price is not used for them.
            if (getEngine().getType().equals(IEngine.Type.TEST) && !oCommand.isConditional()) {
                price = 0;
            }
            IOrder order = getEngine().submitOrder(label != null ? label : "", instrument, oCommand,
                    volume, price, slippage, stoploss, takeprofit, expirationLong, comment);
            // Market commands wait for up to two updates of 2000 ms each, other commands for one.
            // The waits are bounded, so the state checked next may still be intermediate.
            if(oCommand == IEngine.OrderCommand.BUY || oCommand == IEngine.OrderCommand.SELL) {
                order.waitForUpdate(2000);
                order.waitForUpdate(2000);
            } else {
                order.waitForUpdate(2000);
            }
            // Only CANCELED counts as a failed submission here, giving -1 with error 1.
            if (order.getState() == IOrder.State.CANCELED) {
                setLastError(1);
                return -1;
            }
            if (getAccount().isGlobal()) {
                // A global account issues a ticket per send and records it against the instrument,
                // replacing any earlier ticket for that instrument.
                int t = ticketCounter++;
                globalAccountTickets.put(instrument, t);
                globalAccountInstruments.put(t, instrument);

                return t;
            } else {
                try {
                    // If the order has no id, the method returns -1 without setting an error. An
                    // unexpected exception is wrapped in a JFException, which the outer catch
                    // turns into error 1 and rethrows.
                    String group = order.getId();
                    if (group != null) {
                        ticket = ticketCounter++;
                        ticketToOrderId.put(ticket, group);
                        orderIdToTicket.put(group, ticket);
                        setLastError(0);
                    }
                } catch (Exception e) {
                    setLastError(1);
                    throw new JFException(e);
                }
            }
        } catch (JFException e) {
            setLastError(1);
            throw e;
        }
        return ticket;
    }
    @Override
    public int OrderSend(Instrument symbol, int cmd, double volume, double price, int slippage, double stoploss, double takeprofit, String comment, int magic) throws JFException {
        // Defaults to expiration 0 and no arrow color.
        return OrderSend(symbol, cmd, volume, price, slippage, stoploss, takeprofit, comment, magic, 0, null);
    }

    @Override
    public int OrderSend(Instrument symbol, int cmd, double volume,
                         double price, int slippage, double stoploss, double takeprofit, String comment,
                         int magic, int expiration) throws JFException {
        return OrderSend(symbol, cmd, volume, price, slippage, stoploss, takeprofit, comment, magic, expiration, null);
    }

    @Override
    public int OrderSend(Instrument symbol, int cmd, double volume,
                         double openPrice, int slippage, double stopLossPrice, double takeProfitPrice, String comment) throws JFException {
        // Defaults to magic 0, expiration 0 and no arrow color.
        return OrderSend(symbol, cmd, volume, openPrice, slippage, stopLossPrice, takeProfitPrice, comment, 0, 0, null);
    }

    @Override
    public int OrderSend(Instrument symbol, int cmd, double volume, double openPrice, int slippage, double stopLossPrice, double takeProfitPrice) throws JFException {
        // Defaults to no comment, magic 0, expiration 0 and no arrow color.
        return OrderSend(symbol, cmd, volume, openPrice, slippage, stopLossPrice, takeProfitPrice, null, 0, 0, null);
    }

    @Override
    @Deprecated
    public int HistoryTotal() throws JFException {
        return OrdersHistoryTotal();
    }

    @Override
    public int OrdersHistoryTotal() throws JFException {
        // Counts the list that OrderSelect indexes in the history pool, so positions 0 to total-1
        // are valid there.
        return getStrategyController().getClosedOrders().size();
    }

    @Override
    public Instrument OrderSymbol() throws JFException {
        // With no selection this returns the module's current instrument rather than null.
        return getSelectedOrder("OrderSymbol") == null ? getInstrument() : getSelectedOrder().getInstrument();
    }

    @Override
    public double OrderStopLoss() throws JFException {
        return getSelectedOrder("OrderStopLoss") == null ? 0d : getSelectedOrder().getStopLossPrice();
    }

    @Override
    public int OrdersTotal() throws JFException {
        try {
            // Counts engine.getOrders, the list that OrderSelect indexes by position in the active
            // pool.
            int result = getEngine().getOrders().size();

            if (LOGGER.isDebugEnabled()) {
                LOGGER.debug(result + "=OrdersTotal()");
            }

            return result;
        } catch (JFException e) {
            setLastError(1);
            throw e;
        }
    }

    @Override
    public double OrderSwap() {
        // Swap is not tracked and is always 0.
        return 0d;
    }

    @Override
    public double OrderTakeProfit() throws JFException {
        double result = getSelectedOrder("OrderTakeProfit") == null ? 0 : getSelectedOrder().getTakeProfitPrice();

        if (logMinor) {
            LOGGER.debug(String.format("OrderTakeProfit: result=%s",
                    CommonHelpers.sdf.format(result * 1000)));
        }

        return result;
    }

    @Override
    public int OrderTicket() throws JFException {
        // On non-global accounts an order with no ticket yields -1; with no selection the result
        // is 0.
        return getSelectedOrder("OrderTicket") == null ? 0 : getOrderTicket(getSelectedOrder().getId());
    }

    @Override
    public int OrderType() throws JFException {
        // TradeUtils maps the engine command back to its MQL4 type; with no selection the result
        // is 0.
        return getSelectedOrder("OrderType") == null ? 0 : TradeUtils.getOrderTypeMql4(getSelectedOrder().getOrderCommand());
    }

    private IOrder getSelectedOrder() throws JFException {
        return getSelectedOrder("");
    }

    /**
     * When nothing is selected, sets error 2 and warns with the method name as a prefix, then
     * still returns null so each caller supplies its own default.
     */
    private IOrder getSelectedOrder(String comment) throws JFException {
        if (this.selectedOrder == null) {
            setLastError(2);
            onConnectorWarning((comment.equals("") ? "" : comment + ": ") + "order not selected (if this is not expected by strategy logic then it may lead to wrong calculations).");
        }
        return this.selectedOrder;
    }

    /**
     * On global accounts, returns the first FILLED order of the ticket's instrument, or null if
     * none exists. Otherwise it asks the engine for the order id mapped to the ticket.
     */
    private IOrder getActiveOrder(int ticket) throws JFException {
        if (getAccount().isGlobal()) {
            Instrument instrument = this.globalAccountInstruments.get(ticket);
            for (IOrder o: getEngine().getOrders(instrument)) {
                if (o.getState().equals(IOrder.State.FILLED)) {
                    return o;
                }
            }
            return null;
        } else {
            return getEngine().getOrderById(this.ticketToOrderId.get(ticket));
        }
    }

    /**
     * On global accounts the ticket is the one recorded for the order's instrument. If the engine
     * no longer knows the id, the selected order is used when its id matches. Otherwise the result
     * is -1 for an id without a ticket.
     */
    private int getOrderTicket(String orderId) throws JFException {
        if (getAccount().isGlobal()) {
            IOrder o = getEngine().getOrderById(orderId);
            if (o == null && this.selectedOrder != null && this.selectedOrder.getId().equals(orderId)) {
                o = this.selectedOrder;
            }
            return this.globalAccountTickets.get(o.getInstrument());
        } else {
            Integer i = this.orderIdToTicket.get(orderId);
            return i == null ? -1 : i;
        }
    }

    private void closeOrder(IOrder order) throws JFException {
        // Passes 0 for lots, price and slippage to the opposite order.
        closeOrder(order, 0, 0, 0);
    }

    // Global accounts close a position by submitting an opposite market order
    private void closeOrder(IOrder order, double lots, double price, double slippage) throws JFException {
        // The fill time, cast to int, serves as the label's magic value. A long order is offset
        // with SELL and a short one with BUY, without stop loss or take profit. The submitted
        // order is not waited on.
        String label = TradeUtils.generateLabel((int) order.getFillTime());
        IEngine.OrderCommand orderCommand;

        if (order.isLong()) {
            orderCommand = IEngine.OrderCommand.SELL;
        } else {
            orderCommand = IEngine.OrderCommand.BUY;
        }
        getEngine().submitOrder(label, order.getInstrument(), orderCommand, lots, price, slippage, 0, 0);
    }

}
