/*
 * Implements the IMql5TradeFunctions calls on top of the engine, account and position manager that
 * the controller supplies, turning numeric action codes and property ids into IOrder calls.
 * OrderCheck validates a request for one action code without submitting anything. OrderSend
 * submits, modifies or closes orders, blocks on order updates, and then copies order data into the
 * result. The Position*, Order* and History* getters read shared selection fields, so
 * PositionSelect or PositionGetSymbol, OrderSelect, and HistorySelect or HistorySelectByPosition
 * must run before the matching getters return anything but defaults. Orders placed here carry a
 * comment postfix and a label built from the magic number, and the history filter and string
 * getters depend on both.
 */
package com.dalralix.connector.library.modules.trade;

import com.dalralix.api.IAccount;
import com.dalralix.api.ICurrency;
import com.dalralix.api.IEngine;
import com.dalralix.api.IOrder;
import com.dalralix.api.ITick;
import com.dalralix.api.Instrument;
import com.dalralix.api.JFException;
import com.dalralix.connector.engine.controller.ConnectorController;
import com.dalralix.connector.engine.controller.StrategyController;
import com.dalralix.connector.library.modules.MqlModule;
import com.dalralix.connector.lib.helpers.MathUtils;
import com.dalralix.converter.helpers.ref.ReferenceDouble;
import com.dalralix.converter.helpers.ref.ReferenceLong;
import com.dalralix.converter.helpers.ref.ReferenceString;
import com.dalralix.converter.lib.helpers.CommonHelpers;
import com.dalralix.converter.lib.helpers.mql5.IMql5CommonHelpers;
import com.dalralix.converter.lib.interfaces.mql5.IMql5TradeFunctions;
import com.dalralix.converter.lib.objects.MqlTradeCheckResult;
import com.dalralix.converter.lib.objects.MqlTradeRequest;
import com.dalralix.converter.lib.objects.MqlTradeResult;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Holds selection state between calls, so the result of a getter depends on which select call ran
 * last. The two history lists are replaced as a whole each time a history selection runs.
 */
public class Mql5TradeFunctions extends MqlModule implements IMql5TradeFunctions {
    private final static Logger LOGGER = LoggerFactory.getLogger(Mql5TradeFunctions.class);

    /**
     * HistorySelect fills this list and deals with the same orders in the same order.
     * HistorySelectByPosition replaces both lists with the orders of a stored position.
     */
    private List<IOrder> historicalOrders;
    private List<IOrder> deals;
    /**
     * Set only by a successful OrderSelect. A failed OrderSelect leaves the previous order
     * selected.
     */
    private IOrder selectedOrder;
    /**
     * Set by PositionGetSymbol and PositionSelect. PositionSelect resets it to null on a miss, but
     * PositionGetSymbol keeps the old value when the index is out of range.
     */
    private IOrder selectedPosition;

    private IEngine engine;
    private IAccount account;
    private StrategyPositionManager positionManager;
    /**
     * The result object most recently passed to OrderCheck, which getCheckResult hands back. It is
     * null until OrderCheck runs.
     */
    private MqlTradeCheckResult checkResult;

    /**
     * Engine, account and position manager are read once here and reused by every call. The cast
     * means the controller must actually be a StrategyController, or construction throws
     * ClassCastException.
     */
    public Mql5TradeFunctions(ConnectorController controller) {
        super(controller);

        engine = controller.getStrategyContext().getEngine();
        account = controller.getStrategyContext().getAccount();
        positionManager = ((StrategyController) controller).getPositionsManager();
        historicalOrders = new ArrayList<>();
        deals = new ArrayList<>();
    }

    /**
     * Margin is the position's notional value in account currency divided by leverage. Which of
     * the three branches runs depends on which side of the pair, if either, matches the account
     * currency. It returns false only when the currency conversion throws, and margin is then left
     * untouched.
     */
    @Override
    public boolean OrderCalcMargin(int action, Instrument symbol, double volume, double price, ReferenceDouble margin) {
        // Volume is given in lots and multiplied by 1000000 to get units, e.g. 0.5 lots gives 500000
        // units and, at leverage 100, a margin of 5000.
        long volumeFull = (long) (volume * 1000000.0);
        ICurrency accountCurrency = account.getAccountCurrency();

        // When the base currency is the account currency, the units are already account money, so
        // no price is applied.
        if (symbol.getPrimaryJFCurrency().equals(accountCurrency)) {
            double result = (double) volumeFull / account.getLeverage();
            margin.set(result);
            return true;
        }

        // When the quote currency is the account currency, units times price gives the notional in
        // account money, e.g. 500000 units at 1.2 with leverage 100 gives 6000.
        if (symbol.getSecondaryJFCurrency().equals(accountCurrency)) {
            double result = volumeFull * price / account.getLeverage();
            margin.set(result);
            return true;
        }

        // When neither side matches, the base-currency units are converted to account currency by
        // the money helper. The conversion uses the helper's own rate, not the price argument.
        try {
            double volumeUsd = getMoneyHelper().convertMoney(volumeFull, symbol.getPrimaryJFCurrency(), accountCurrency);
            double result = volumeUsd / account.getLeverage();
            margin.set(result);
            return true;
        } catch (JFException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Action 0 is treated as long and every other value as short. The raw profit is treated as
     * money in the pair's secondary currency, because the fallback branch converts it from that
     * currency. The result is rounded to 2 decimals. The method returns false, leaving profit
     * untouched, when the result stays NaN, which happens when the conversion throws.
     */
    @Override
    public boolean OrderCalcProfit(int action, Instrument symbol, double volume, double price_open, double price_close, ReferenceDouble profit) {
        boolean isLong = action == 0;

        double profit1 = getMoneyHelper().calculateProfitMoney(price_open, price_close, isLong, volume);
        double result = Double.NaN;

        // With the base currency as account currency, dividing by the close price turns quote
        // money into base money. For example, a profit of 100 at a close of 1.25 gives 80.
        if (symbol.getPrimaryJFCurrency().equals(account.getAccountCurrency())) {
            result = profit1 / price_close;
        } else {
            try {
                result = getMoneyHelper().convertMoney(profit1, symbol.getSecondaryJFCurrency(), account.getAccountCurrency());
            } catch (JFException e) {
                e.printStackTrace();
            }
        }

        if (Double.isNaN(result)) return false;

        result = MathUtils.round(result, 2);
        profit.set(result);
        return true;
    }

    /**
     * Checks run in a fixed order for each action, and the first failing check writes its retcode
     * and returns false. When every check passes, equity and balance are copied from the account
     * and true is returned. Action values without a branch skip all checks and pass.
     */
    @Override
    public boolean OrderCheck(MqlTradeRequest request, MqlTradeCheckResult result) throws JFException {
        Instrument instrument = getInstrumentFromObject(request.symbol);
        // The tick is fetched before any instrument test, and it supplies the bid and ask for all
        // later stop and price checks.
        ITick tick = getHistory().getLastTick(instrument);

        // The result is stored before validation, so getCheckResult also exposes the retcode of a
        // failed check.
        checkResult = result;

        // Action 1 checks in this order: instrument and expiration, minimum volume, positive
        // price, stop levels, then non-negative deviation.
        if (request.action == 1) // open
        {
            if (instrument == null || request.expiration < 0) {
                result.retcode = 10013;
                return false;
            }

            if (request.volume < TradeUtils.getInstrumentMinAmount(instrument)) {
                result.retcode = 10014;
                return false;
            }

            if (request.price <= 0) {
                result.retcode = 10015;
                return false;
            }

            // A stop value of 0 counts as unset. For type 0, a set sl must be below the bid and a
            // set tp above it. For type 1, a set sl must be above the ask and a set tp below it.
            // For example, type 0 with bid 1.1000 and sl 1.1005 fails with 10016.
            if ((request.sl < 0 || request.tp < 0) ||
                    (request.type == 0 && ((request.sl > 0 && request.sl >= tick.getBid()) || (request.tp > 0 && request.tp <= tick.getBid()))) ||
                    (request.type == 1 && ((request.sl > 0 && request.sl <= tick.getAsk()) || (request.tp > 0 && request.tp >= tick.getAsk())))) {
                result.retcode = 10016;
                return false;
            }

            if (request.deviation < 0) {
                result.retcode = 10017;
                return false;
            }
        } else if (request.action == 5) {
            if (instrument == null || request.expiration < 0) {
                result.retcode = 10013;
                return false;
            }

            if (request.volume < TradeUtils.getInstrumentMinAmount(instrument)) {
                result.retcode = 10014;
                return false;
            }

            if (request.price <= 0 || request.stoplimit < 0) {
                result.retcode = 10015;
                return false;
            }
        } else if (request.action == 6) {
            if (instrument == null || request.expiration < 0) {
                result.retcode = 10013;
                return false;
            }
            IOrder position = positionManager.getPositionOrder(instrument);
            // With a position present, each set stop is compared against the price it closes at,
            // as for type 0 and 1 above; a value of 0 means unset and skips the price test.
            if ((request.sl < 0 || request.tp < 0) ||
                    (position != null && position.isLong() && ((request.sl > 0 && request.sl >= tick.getBid()) || (request.tp > 0 && request.tp <= tick.getBid()))) ||
                    (position != null && !position.isLong() && ((request.sl > 0 && request.sl <= tick.getAsk()) || (request.tp > 0 && request.tp >= tick.getAsk())))) {
                result.retcode = 10016;
                return false;
            }
        } else if (request.action == 7) {
            IOrder order = engine.getOrderById(String.valueOf(request.order));
            if (order == null || !TradeUtils.inState(order, IOrder.State.OPENED)) {
                result.retcode = 10013;
                return false;
            }

            if ((order.isLong() && request.price <= tick.getAsk()) || (!order.isLong() && request.price >= tick.getBid()) || request.stoplimit < 0) {
                result.retcode = 10015;
                return false;
            }

            // Here 0 is not treated as unset. A long order needs sl < price < tp, so a long order
            // at 1.2 with tp 0 fails with 10016 because 0 <= 1.2.
            if ((order.isLong() && (request.sl >= request.price || request.tp <= request.price)) || (!order.isLong() && (request.sl <= request.price || request.tp >= request.price))) {
                result.retcode = 10016;
                return false;
            }
        } else if (request.action == 8) {
            IOrder order = engine.getOrderById(String.valueOf(request.order));
            if (order == null || !TradeUtils.inState(order, IOrder.State.OPENED)) {
                result.retcode = 10013;
                return false;
            }
        }

        result.equity = account.getEquity();
        result.balance = account.getBalance();
        return true;
    }

    /**
     * Dispatches on request.action. The result fields at the end are filled only on the paths that
     * reach them. Some failure paths return false without setting a retcode, for example a
     * CANCELED order or an unknown action. When a modify request changes nothing, no order call is
     * made and the retcode is left as given, yet true is still returned with the result filled.
     */
    @Override
    public boolean OrderSend(MqlTradeRequest request, MqlTradeResult result) throws JFException {
        Instrument instrument = getConnectorInstance().toInstrument(request.symbol);

        IOrder order;

        // Action 1 accepts only commands that TradeUtils maps as non-conditional from
        // request.type. A conditional type is refused with 10013.
        if (request.action == 1)  //open
        {
            IEngine.OrderCommand command = TradeUtils.getOrderCommandMql5(request.type);
            if (command.isConditional()) {
                result.retcode = 10013;
                return false;
            }

            // The label carries the magic number, so the getters can read it back with
            // TradeUtils.getMagicNumber.
            String label = TradeUtils.generateLabel((int) request.magic);
            double amount = request.volume;
            double price = MathUtils.round(request.price, instrument);
            // A deviation of 0 or less falls back to a slippage of 5.0.
            double slippage = (request.deviation > 0) ? request.deviation : 5.0;
            // stop loss and take profit are applied afterwards by the position manager
            double stopLossPrice = 0.0;
            double takeProfitPrice = 0.0;
            long goodTillTime = 0L;

            // This postfix marks orders placed by this class. HistorySelect keeps only orders that
            // have it, and the comment getters strip it off again.
            String comment = request.comment + "; byStrategyMarket_322";

            // The minimum volume is checked again here because OrderSend can be called without
            // OrderCheck.
            if (amount < TradeUtils.getInstrumentMinAmount(instrument)) {
                result.retcode = 10014;
                return false;
            }

            try {
                order = engine.submitOrder(label, instrument, command, amount, price, slippage, stopLossPrice, takeProfitPrice, goodTillTime, comment);

                // On a test engine the call waits up to 5000 ms for any update. Otherwise it
                // blocks until the order reaches FILLED.
                if (engine.getType().equals(IEngine.Type.TEST)) {
                    order.waitForUpdate(5000L);
                } else {
                    order.waitForUpdate(IOrder.State.FILLED);
                }

                // A canceled fill sets last error 1 and returns false, leaving retcode unchanged.
                if (TradeUtils.inState(order, IOrder.State.CANCELED)) {
                    setLastError(1);
                    return false;
                }

                // The filled order and the requested sl and tp are handed to the position manager
                // together, after the fill. The order was submitted without stops.
                positionManager.mergeSync(order, request.sl, request.tp);

                result.retcode = 10009;
            } catch (JFException e) {
                e.printStackTrace();
                setLastError(1);
                result.retcode = 10011;
                return false;
            }
        } else if (request.action == 5)  //open
        {
            IEngine.OrderCommand command = TradeUtils.getOrderCommandMql5(request.type);
            if (!command.isConditional()) {
                result.retcode = 10013;
                return false;
            }

            String label = TradeUtils.generateLabel((int) request.magic);
            double amount = request.volume;
            double price = MathUtils.round(request.price, instrument);
            double slippage = 5.0;
            double stopLossPrice = request.sl;
            double takeProfitPrice = request.tp;
            // The expiration is converted with getTimeJForex only when type_time is 2. Any other
            // value submits 0 as the good-till time.
            long goodTillTime = (request.type_time == 2) ? CommonHelpers.getTimeJForex(request.expiration) : 0L;
            String comment = request.comment + "; byStrategyConditional_322";

            if (amount < TradeUtils.getInstrumentMinAmount(instrument)) {
                result.retcode = 10014;
                return false;
            }

            try {
                order = engine.submitOrder(label, instrument, command, amount, price, slippage, stopLossPrice, takeProfitPrice, goodTillTime, comment);

                // On a test engine the call waits up to 2000 ms. Otherwise it blocks until the
                // order is OPENED.
                if (engine.getType().equals(IEngine.Type.TEST)) {
                    order.waitForUpdate(2000L);
                } else {
                    order.waitForUpdate(IOrder.State.OPENED);
                }

                if (TradeUtils.inState(order, IOrder.State.CANCELED)) {
                    setLastError(1);
                    return false;
                }

                result.retcode = 10009;
            } catch (JFException e) {
                e.printStackTrace();
                setLastError(1);
                result.retcode = 10011;
                return false;
            }
        } else if (request.action == 6) {
            order = positionManager.getPositionOrder(instrument);

            if (order == null) {
                result.retcode = 10036;
                return false;
            }

            double stopLossNew = request.sl;
            double takeProfitNew = request.tp;
            double stopLossOld = order.getStopLossPrice();
            double takeProfitOld = order.getTakeProfitPrice();

            try {
                // Old and new values are compared by exact double equality, and only the values
                // that changed are sent. The sl is set first, and each change waits up to 2000 ms.
                if (stopLossNew != stopLossOld || takeProfitNew != takeProfitOld) {
                    if (stopLossNew != stopLossOld) {
                        order.setStopLossPrice(stopLossNew);
                        order.waitForUpdate(2000L);
                    }

                    // prevent "order is closed" for future operations
                    if (!TradeUtils.inState(order, IOrder.State.CANCELED) && !TradeUtils.inState(order, IOrder.State.CLOSED)) {
                        if (takeProfitNew != takeProfitOld) {
                            order.setTakeProfitPrice(takeProfitNew);
                            order.waitForUpdate(2000L);
                        }
                    }

                    // A final wait of up to 900 ms comes before the order's fields are copied into
                    // the result.
                    order.waitForUpdate(900L);
                    result.retcode = 10009;
                }
            } catch (JFException e) {
                e.printStackTrace();
                result.retcode = 10011;
                return false;
            }
        } else if (request.action == 7) {
            order = engine.getOrderById(Long.toString(request.order));

            if (order == null) {
                result.retcode = 10013;
                return false;
            }

            double price = request.price;
            double stopLossNew = request.sl;
            double takeProfitNew = request.tp;
            // Any type_time other than 2 gives 0 here. An order with a good-till time therefore
            // has that time set to 0 when modified without type_time 2.
            long expiration = (request.type_time == 2) ? CommonHelpers.getTimeJForex(request.expiration) : 0L;

            double stopLossOld = order.getStopLossPrice();
            double takeProfitOld = order.getTakeProfitPrice();
            double priceOld = order.getOpenPrice();
            long expirationOld = order.getGoodTillTime();

            // The state is checked only after the old values are read. An order that is not OPENED
            // returns 10036.
            if (!TradeUtils.inState(order, IOrder.State.OPENED)) {
                result.retcode = 10036;
                return false;
            }

            // Changes are applied as open price, then sl, then tp, then expiry, each followed by a
            // wait of up to 2000 ms. The tp and expiry steps are skipped once the order is
            // CANCELED or CLOSED.
            if (price != priceOld || stopLossNew != stopLossOld || takeProfitNew != takeProfitOld || expiration != expirationOld) {
                if (price != priceOld) {
                    order.setOpenPrice(price);
                    order.waitForUpdate(2000L);
                }

                if (stopLossNew != stopLossOld) {
                    order.setStopLossPrice(stopLossNew);
                    order.waitForUpdate(2000L);
                }

                // prevent "order is closed" for future operations
                if (!TradeUtils.inState(order, IOrder.State.CANCELED) && !TradeUtils.inState(order, IOrder.State.CLOSED)) {
                    if (takeProfitNew != takeProfitOld) {
                        order.setTakeProfitPrice(takeProfitNew);
                        order.waitForUpdate(2000L);
                    }
                }

                if (!TradeUtils.inState(order, IOrder.State.CANCELED) && !TradeUtils.inState(order, IOrder.State.CLOSED)) {
                    if (expiration != expirationOld) {
                        order.setGoodTillTime(expiration);
                        order.waitForUpdate(2000L);
                    }
                }

                order.waitForUpdate(900L);
                result.retcode = 10009;
            }
        } else if (request.action == 8) {
            order = engine.getOrderById(Long.toString(request.order));

            if (order == null || !TradeUtils.inState(order, IOrder.State.OPENED)) {
                result.retcode = 10013;
                return false;
            }

            if (TradeUtils.inState(order, IOrder.State.OPENED) && order.getOrderCommand().isConditional()) {
                order.close();
                order.waitForUpdate(IOrder.State.CLOSED, IOrder.State.CANCELED);
                result.retcode = 10009;
            } else {
                return false;
            }
        } else {
            return false;
        }

        // Both order and deal come from the same id. A null id gives 0 for order and -1 for deal.
        // Ask and bid are read from the latest tick after the operation, and last error is reset
        // to 0 on every successful path.
        result.volume = order.getAmount();
        result.order = order.getId() != null ? Long.parseLong(order.getId()) : 0;
        result.deal = order.getId() != null ? Long.parseLong(order.getId()) : -1;
        result.price = order.getOpenPrice();
        result.ask = getHistory().getLastTick(instrument).getAsk();
        result.bid = getHistory().getLastTick(instrument).getBid();
        setLastError(0);

        return true;
    }

    /**
     * Closes the position order that the position manager holds for the instrument, through the
     * engine.
     */
    @Override
    public void PositionClose(Instrument instrument) throws JFException {
        IOrder order = positionManager.getPositionOrder(instrument);
        engine.closeOrders(order);
    }

    /**
     * Prints a warning, then runs the blocking OrderSend, so the call waits for order updates just
     * as OrderSend does.
     */
    @Override
    public boolean OrderSendAsync(MqlTradeRequest request, MqlTradeResult result) throws JFException {
        getConsole().getWarn().println("OrderSendAsync is not supported. It's not possible to open orders asynchronously in jForex. OrderSend will be used instead.");
        return OrderSend(request, result);
    }

    @Override
    public int PositionsTotal() throws JFException {
        return positionManager.getPositionCount();
    }

    /**
     * Selects the position at the index as a side effect. An index at or beyond the size returns
     * null and keeps the previous selection. A negative index passes the size test and makes
     * list.get throw.
     */
    @Override
    public String PositionGetSymbol(int index) throws JFException {
        List<IOrder> list = positionManager.getPositionOrders();

        if (list.size() > index) {
            selectedPosition = list.get(index);
            return selectedPosition.getInstrument().name();
        } else {
            return null;
        }
    }

    /**
     * On a miss the selection is cleared, so later getters return their defaults.
     */
    @Override
    public boolean PositionSelect(Instrument symbol) throws JFException {
        IOrder order = positionManager.getPositionOrder(symbol);

        if (order != null) {
            selectedPosition = order;
            return true;
        }

        selectedPosition = null;
        return false;
    }

    /**
     * Returns 0.0 when no position is selected or the id has no case. Case 4 rounds the open price
     * to the instrument's precision. Case 5 gives the price the position would close at: the bid
     * for long, the ask for short.
     */
    @Override
    public double PositionGetDouble(int property_id) throws JFException {
        double result = 0.0;

        if (selectedPosition != null) {
            Instrument instrument = selectedPosition.getInstrument();

            switch (property_id) {
                case 3:
                    result = selectedPosition.getAmount();
                    break;
                case 4:
                    result = MathUtils.round(selectedPosition.getOpenPrice(), instrument);
                    break;
                case 5:
                    ITick tick = getHistory().getLastTick(selectedPosition.getInstrument());
                    result = (selectedPosition.isLong()) ? tick.getBid() : tick.getAsk();
                    break;
                case 6:
                    result = selectedPosition.getStopLossPrice();
                    break;
                case 7:
                    result = selectedPosition.getTakeProfitPrice();
                    break;
                case 8:
                    result = selectedPosition.getCommission();
                    break;
                case 10:
                    result = selectedPosition.getProfitLossInAccountCurrency();
                    break;
            }
        }

        return result;
    }

    /**
     * Returns true even when nothing is selected. In that case double_var receives 0.0.
     */
    @Override
    public boolean PositionGetDouble(int property_id, ReferenceDouble double_var) throws JFException {
        double result = PositionGetDouble(property_id);

        double_var.set(result);
        return true;
    }

    /**
     * Cases 1 and 15 convert creation and fill time with getTimeMql, while cases 14 and 16 return
     * the engine's raw values. Case 2 gives 0 for long and 1 for short. Case 13 asks the position
     * manager for the id by instrument. Returns 0 without a selection.
     */
    @Override
    public long PositionGetInteger(int property_id) throws JFException {
        long result = 0;

        if (selectedPosition != null) {
            switch (property_id) {
                case 1:
                    result = CommonHelpers.getTimeMql(selectedPosition.getCreationTime());
                    break;
                case 2:
                    result = selectedPosition.isLong() ? 0 : 1;
                    break;
                case 12:
                    result = TradeUtils.getMagicNumber(selectedPosition.getLabel());
                    break;
                case 13:
                    result = positionManager.getPositionId(selectedPosition.getInstrument());
                    break;
                case 14:
                    result = selectedPosition.getCreationTime();
                    break;
                case 15:
                    result = CommonHelpers.getTimeMql(selectedPosition.getFillTime());
                    break;
                case 16:
                    result = selectedPosition.getFillTime();
                    break;
            }
        }


        return result;
    }

    @Override
    public boolean PositionGetInteger(int property_id, ReferenceLong long_var) throws JFException {
        long result = PositionGetInteger(property_id);

        long_var.set(result);
        return true;
    }

    /**
     * Case 0 gives the instrument name and case 11 the comment without its postfix. Returns an
     * empty string without a selection or for other ids.
     */
    @Override
    public String PositionGetString(int property_id) {
        String result = "";

        if (selectedPosition != null) {
            switch (property_id) {
                case 0:
                    result = selectedPosition.getInstrument().name();
                    break;
                case 11:
                    // strip the technical postfix added on submission
                    String comment = selectedPosition.getComment();
                    if (comment != null) {
                        // Looks for the postfix that matches the order kind first, then the other
                        // one, and returns the whole comment if neither is found. For example,
                        // "grid; byStrategyMarket_322" on a market order gives "grid". A null
                        // comment yields "".
                        String postfix = selectedPosition.getOrderCommand().isConditional() ? "; byStrategyConditional_322" : "; byStrategyMarket_322";
                        int endIndex = comment.indexOf(postfix);
                        if (endIndex < 0) endIndex = comment.indexOf(postfix.endsWith("Market_322") ? "; byStrategyConditional_322" : "; byStrategyMarket_322");
                        result = endIndex < 0 ? comment : comment.substring(0, endIndex);
                    }
                    break;
            }
        }

        return result;
    }

    @Override
    public boolean PositionGetString(int property_id, ReferenceString string_var) {
        String result = PositionGetString(property_id);

        string_var.set(result);
        return true;
    }

    /**
     * Counts engine orders in CREATED or OPENED state, the same filter that OrderGetTicket indexes
     * into.
     */
    @Override
    public int OrdersTotal() throws JFException {
        return TradeUtils.getOrdersByState(getEngine().getOrders(), IOrder.State.CREATED, IOrder.State.OPENED).size();
    }

    /**
     * Indexes the same filtered list as OrdersTotal and parses the id as a long. An index outside
     * the list makes get throw rather than reaching the 0 return.
     */
    @Override
    public long OrderGetTicket(int index) throws JFException {
        IOrder order = TradeUtils.getOrdersByState(getEngine().getOrders(), IOrder.State.CREATED, IOrder.State.OPENED).get(index);

        if (order != null) {
            return Long.parseLong(order.getId());
        }

        return 0;
    }

    /**
     * Scans all engine orders in any state, not only the ones OrdersTotal counts, and selects the
     * first one whose id matches the ticket's decimal text.
     */
    @Override
    public boolean OrderSelect(long ticket) throws JFException {
        final String ticketStr = String.valueOf(ticket);

        for (IOrder order : getEngine().getOrders()) {
            if (order.getId().equals(ticketStr)) {
                selectedOrder = order;
                return true;
            }
        }

        return false;
    }

    /**
     * Case 10 gives the price at which the order's side would enter, the ask for long and the bid
     * for short, which is the opposite side from PositionGetDouble case 5. Returns 0.0 without a
     * selection.
     */
    @Override
    public double OrderGetDouble(int property_id) throws JFException {
        double result = 0.0;

        if (selectedOrder != null) {

            switch (property_id) {
                case 7:
                    result = selectedOrder.getOriginalAmount();
                    break;
                case 8:
                    result = selectedOrder.getAmount();
                    break;
                case 9:
                    result = selectedOrder.getOpenPrice();
                    break;
                case 10:
                    ITick tick = getHistory().getLastTick(selectedOrder.getInstrument());
                    result = selectedOrder.isLong() ? tick.getAsk() : tick.getBid();
                    break;
                case 12:
                    result = selectedOrder.getStopLossPrice();
                    break;
                case 13:
                    result = selectedOrder.getTakeProfitPrice();
                    break;
            }
        }

        return result;
    }

    @Override
    public boolean OrderGetDouble(int property_id, ReferenceDouble double_var) throws JFException {
        double result = OrderGetDouble(property_id);

        double_var.set(result);
        return true;
    }

    /**
     * Times in cases 1 to 3 go through getTimeMql, while 18 and 19 are raw engine times. For
     * canceled orders, cases 3 and 19 give 0 and case 14 gives 1. Case 5 always gives 2, and case
     * 6 gives 0 without a good-till time and 2 with one.
     */
    @Override
    public long OrderGetInteger(int property_id) throws JFException {
        long result = 0;

        if (selectedOrder != null) {
            switch (property_id) {
                case 1:
                    result = CommonHelpers.getTimeMql(selectedOrder.getCreationTime());
                    break;
                case 2:
                    result = CommonHelpers.getTimeMql(selectedOrder.getGoodTillTime());
                    break;
                case 3:
                    result = TradeUtils.inState(selectedOrder, IOrder.State.CANCELED) ? 0 : CommonHelpers.getTimeMql(selectedOrder.getCloseTime());
                    break;
                case 4:
                    result = TradeUtils.getOrderTypeMql5(selectedOrder.getOrderCommand());
                    break;
                case 5:
                    result = 2;
                    break;
                case 6:
                    result = selectedOrder.getGoodTillTime() == 0 ? 0 : 2;
                    break;
                case 14:
                    result = TradeUtils.inState(selectedOrder, IOrder.State.CANCELED) ? 1 : TradeUtils.getOrderStateMql5(selectedOrder.getState());
                    break;
                case 15:
                    result = TradeUtils.getMagicNumber(selectedOrder.getLabel());
                    break;
                case 18:
                    result = selectedOrder.getCreationTime();
                    break;
                case 19:
                    result = TradeUtils.inState(selectedOrder, IOrder.State.CANCELED) ? 0 : selectedOrder.getCloseTime();
                    break;
            }
        }

        return result;
    }

    @Override
    public boolean OrderGetInteger(int property_id, ReferenceLong long_var) throws JFException {
        long result = OrderGetInteger(property_id);

        long_var.set(result);
        return true;
    }

    /**
     * Same rules as PositionGetString, with the comment read under case 16.
     */
    @Override
    public String OrderGetString(int property_id) throws JFException {
        String result = "";

        if (selectedOrder != null) {
            switch (property_id) {
                case 0:
                    result = selectedOrder.getInstrument().name();
                    break;
                case 16:
                    // strip the technical postfix added on submission
                    String comment = selectedOrder.getComment();
                    if (comment != null) {
                        String postfix = selectedOrder.getOrderCommand().isConditional() ? "; byStrategyConditional_322" : "; byStrategyMarket_322";
                        int endIndex = comment.indexOf(postfix);
                        if (endIndex < 0) endIndex = comment.indexOf(postfix.endsWith("Market_322") ? "; byStrategyConditional_322" : "; byStrategyMarket_322");
                        result = endIndex < 0 ? comment : comment.substring(0, endIndex);
                    }
                    break;
            }
        }

        return result;
    }

    @Override
    public boolean OrderGetString(int property_id, ReferenceString string_var) throws JFException {
        String result = OrderGetString(property_id);

        string_var.set(result);
        return true;
    }

    /**
     * Both lists are cleared first, so a JFException partway through returns false with the lists
     * only partly filled. History is read for each subscribed instrument, then the engine's
     * current orders are added. Only orders carrying either postfix are kept, and engine orders
     * whose label ends in "_MQL5_techMerge_322" are left out.
     */
    @Override
    public boolean HistorySelect(long from_date, long to_date) throws JFException {
        try {
            // Clear old cached data
            historicalOrders.clear();
            deals.clear();

            // Converts both bounds into engine time, and the same range applies to every
            // instrument.
            long from = IMql5CommonHelpers.getTimeJForex(from_date);
            long to = IMql5CommonHelpers.getTimeJForex(to_date);

            // Get all downloadable orders for all instruments
            for (Instrument instrument : getStrategyContext().getSubscribedInstruments()) {
                List<IOrder> orders = getHistory().getOrdersHistory(instrument, from, to);

                for (IOrder order : orders) {
                    final String comment = order.getComment();

                    if (comment != null && (comment.contains("; byStrategyMarket_322") || comment.contains("; byStrategyConditional_322"))) {
                        historicalOrders.add(order);
                        deals.add(order);
                    }

                }
            }

            // Get cached orders for current session
            List<IOrder> orders = engine.getOrders();
            for (IOrder order : orders) {
                final String comment = order.getComment();
                if (comment != null && !order.getLabel().endsWith("_MQL5_techMerge_322") &&
                        (comment.contains("; byStrategyMarket_322") ||
                                comment.contains("; byStrategyConditional_322"))) {
                    historicalOrders.add(order);
                    deals.add(order);
                }
            }
        } catch (JFException e) {
            e.printStackTrace();
            return false;
        }

        return true;
    }

    /**
     * Replaces both lists with the orders of the stored position, then returns true.
     */
    @Override
    public boolean HistorySelectByPosition(long position_id) throws JFException {

        deals = positionManager.getHistoryPositionById(position_id).getOrders();
        historicalOrders = positionManager.getHistoryPositionById(position_id).getOrders();

        return true;
    }

    /**
     * Not supported: it logs a warning and returns false, leaving the history lists as they are.
     */
    @Override
    public boolean HistoryOrderSelect(long ticket) throws JFException {
        LOGGER.warn("HistoryOrderSelect not supported.");
        return false;
    }

    @Override
    public int HistoryOrdersTotal() throws JFException {
        return historicalOrders.size();
    }

    /**
     * Checks both bounds, so any index outside the list gives 0.
     */
    @Override
    public long HistoryOrderGetTicket(int index) throws JFException {
        long result = 0;

        if (0 <= index && index < HistoryOrdersTotal()) {
            result = Long.parseLong(historicalOrders.get(index).getId());
        }

        return result;
    }

    /**
     * A linear scan keeps the last order whose id matches, and 0 is returned when none does. Case
     * 8 always gives 0. Case 10 reads the current tick, not a historical price.
     */
    @Override
    public double HistoryOrderGetDouble(long ticket_number, int property_id) throws JFException {
        double result = 0;

        IOrder selectedOrder = null;
        for (IOrder order : historicalOrders) {
            if (Long.parseLong(order.getId()) == ticket_number) {
                selectedOrder = order;
            }
        }

        if (selectedOrder != null) {
            switch (property_id) {
                case 7:
                    result = selectedOrder.getAmount();
                    break;
                case 8:
                    result = 0;
                    break;
                case 9:
                    result = selectedOrder.getOpenPrice();
                    break;
                case 10:
                    ITick tick = getHistory().getLastTick(selectedOrder.getInstrument());
                    result = selectedOrder.isLong() ? tick.getAsk() : tick.getBid();
                    break;
            }
        }

        return result;
    }

    @Override
    public boolean HistoryOrderGetDouble(long ticket_number, int property_id, ReferenceDouble double_var) throws JFException {
        double result = HistoryOrderGetDouble(ticket_number, property_id);

        double_var.set(result);
        return true;
    }

    /**
     * Unlike OrderGetInteger, case 5 gives 2 for conditional and 1 for market orders. Cases 3 and
     * 19 return the close time even for canceled orders, and case 14 uses the state mapping
     * directly.
     */
    @Override
    public long HistoryOrderGetInteger(long ticket_number, int property_id) throws JFException {
        long result = 0;

        IOrder selectedOrder = null;
        for (IOrder order : historicalOrders) {
            if (Long.parseLong(order.getId()) == ticket_number) {
                selectedOrder = order;
            }
        }

        if (selectedOrder != null) {
            switch (property_id) {
                case 1:
                    result = CommonHelpers.getTimeMql(selectedOrder.getCreationTime());
                    break;
                case 2:
                    result = CommonHelpers.getTimeMql(selectedOrder.getGoodTillTime());
                    break;
                case 3:
                    result = CommonHelpers.getTimeMql(selectedOrder.getCloseTime());
                    break;
                case 4:
                    result = TradeUtils.getOrderTypeMql5(selectedOrder.getOrderCommand());
                    break;
                case 5:
                    result = selectedOrder.getOrderCommand().isConditional() ? 2 : 1;
                    break;
                case 6:
                    result = selectedOrder.getGoodTillTime() == 0 ? 0 : 2;
                    break;
                case 14:
                    result = TradeUtils.getOrderStateMql5(selectedOrder.getState());
                    break;
                case 15:
                    result = TradeUtils.getMagicNumber(selectedOrder.getLabel());
                    break;
                case 18:
                    result = selectedOrder.getCreationTime();
                    break;
                case 19:
                    result = selectedOrder.getCloseTime();
                    break;
            }
        }

        return result;
    }

    @Override
    public boolean HistoryOrderGetInteger(long ticket_number, int property_id, ReferenceLong long_var) throws JFException {
        long result = HistoryOrderGetInteger(ticket_number, property_id);

        long_var.set(result);
        return true;
    }

    /**
     * Same lookup as the other history getters, with the comment under case 16 stripped as in
     * PositionGetString.
     */
    @Override
    public String HistoryOrderGetString(long ticket_number, int property_id) throws JFException {
        String result = "";

        IOrder selectedOrder = null;
        for (IOrder order : historicalOrders) {
            if (Long.parseLong(order.getId()) == ticket_number) {
                selectedOrder = order;
            }
        }

        if (selectedOrder != null) {
            switch (property_id) {
                case 0:
                    result = selectedOrder.getInstrument().name();
                    break;
                case 16:
                    // strip the technical postfix added on submission
                    String comment = selectedOrder.getComment();
                    if (comment != null) {
                        String postfix = selectedOrder.getOrderCommand().isConditional() ? "; byStrategyConditional_322" : "; byStrategyMarket_322";
                        int endIndex = comment.indexOf(postfix);
                        if (endIndex < 0) endIndex = comment.indexOf(postfix.endsWith("Market_322") ? "; byStrategyConditional_322" : "; byStrategyMarket_322");
                        result = endIndex < 0 ? comment : comment.substring(0, endIndex);
                    }
                    break;
            }
        }

        return result;
    }

    @Override
    public boolean HistoryOrderGetString(long ticket_number, int property_id, ReferenceString string_var) throws JFException {
        String result = HistoryOrderGetString(ticket_number, property_id);

        string_var.set(result);
        return true;
    }

    /**
     * Not supported: it logs a warning and returns false.
     */
    @Override
    public boolean HistoryDealSelect(long ticket) throws JFException {
        LOGGER.warn("HistoryDealSelect not supported.");
        return false;
    }

    @Override
    public int HistoryDealsTotal() throws JFException {
        return deals.size();
    }

    /**
     * Only the upper bound is checked, so a negative index makes deals.get throw.
     */
    @Override
    public long HistoryDealGetTicket(int index) throws JFException {
        long result = 0;

        if (index < HistoryDealsTotal()) {
            result = Long.parseLong(deals.get(index).getId());
        }

        return result;
    }

    /**
     * Deals are the same IOrder objects as the history orders, so a deal reports the order's close
     * price, commission and profit in account currency. An unknown ticket gives 0.
     */
    @Override
    public double HistoryDealGetDouble(long ticket_number, int property_id) throws JFException {
        double result = 0;

        IOrder selectedDeal = null;
        for (IOrder order : deals) {
            if (Long.parseLong(order.getId()) == ticket_number) {
                selectedDeal = order;
            }
        }

        if (selectedDeal != null) {
            switch (property_id) {
                case 5:
                    result = selectedDeal.getAmount();
                    break;
                case 6:
                    result = selectedDeal.getClosePrice();
                    break;
                case 7:
                    result = selectedDeal.getCommission();
                    break;
                case 9:
                    result = selectedDeal.getProfitLossInAccountCurrency();
                    break;
            }
        }

        return result;
    }

    @Override
    public boolean HistoryDealGetDouble(long ticket_number, int property_id, ReferenceDouble double_var) throws JFException {
        double result = HistoryDealGetDouble(ticket_number, property_id);

        double_var.set(result);
        return true;
    }

    /**
     * Case 1 returns the deal's own id. Case 2 converts the fill time with getTimeMql and case 13
     * returns it raw. Case 3 gives 0 for long and 1 for short.
     */
    @Override
    public long HistoryDealGetInteger(long ticket_number, int property_id) throws JFException {
        long result = 0;

        IOrder selectedDeal = null;
        for (IOrder order : deals) {
            if (Long.parseLong(order.getId()) == ticket_number) {
                selectedDeal = order;
            }
        }

        if (selectedDeal != null) {
            switch (property_id) {
                case 1:
                    result = Long.parseLong(selectedDeal.getId());
                    break;
                case 2:
                    result = CommonHelpers.getTimeMql(selectedDeal.getFillTime());
                    break;
                case 3:
                    result = selectedDeal.isLong() ? 0 : 1;
                    break;
                case 11:
                    result = TradeUtils.getMagicNumber(selectedDeal.getLabel());
                    break;
                case 13:
                    result = selectedDeal.getFillTime();
                    break;
            }
        }

        return result;
    }

    @Override
    public boolean HistoryDealGetInteger(long ticket_number, int property_id, ReferenceLong long_var) throws JFException {
        long result = HistoryDealGetInteger(ticket_number, property_id);

        long_var.set(result);
        return true;
    }

    /**
     * Case 0 gives the instrument name and case 10 the comment without its postfix. An unknown
     * ticket gives an empty string.
     */
    @Override
    public String HistoryDealGetString(long ticket_number, int property_id) throws JFException {
        String result = "";

        IOrder selectedDeal = null;
        for (IOrder order : deals) {
            if (Long.parseLong(order.getId()) == ticket_number) {
                selectedDeal = order;
            }
        }

        if (selectedDeal != null) {
            switch (property_id) {
                case 0:
                    result = selectedDeal.getInstrument().name();
                    break;
                case 10:
                    // strip the technical postfix added on submission
                    String comment = selectedDeal.getComment();
                    if (comment != null) {
                        String postfix = selectedDeal.getOrderCommand().isConditional() ? "; byStrategyConditional_322" : "; byStrategyMarket_322";
                        int endIndex = comment.indexOf(postfix);
                        if (endIndex < 0) endIndex = comment.indexOf(postfix.endsWith("Market_322") ? "; byStrategyConditional_322" : "; byStrategyMarket_322");
                        result = endIndex < 0 ? comment : comment.substring(0, endIndex);
                    }
                    break;
            }
        }

        return result;
    }

    @Override
    public boolean HistoryDealGetString(long ticket_number, int property_id, ReferenceString string_var) throws JFException {
        String result = HistoryDealGetString(ticket_number, property_id);

        string_var.set(result);
        return true;
    }

    /**
     * Returns the object that OrderCheck last wrote to, including the retcode of a failed check,
     * or null if OrderCheck never ran.
     */
    @Override
    public MqlTradeCheckResult getCheckResult() {
        return checkResult;
    }


}
