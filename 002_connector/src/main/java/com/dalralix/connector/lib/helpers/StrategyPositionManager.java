/*
 * Tracks one open position per instrument as a growing list of orders, whose last entry is the
 * live order, and folds each new order for that instrument into it with the engine's order merge.
 * In mergeSync, stop loss and take profit are stripped from both the current position order and
 * the new order. The two are then merged under a fresh label ending in the merge suffix, and
 * protection is re-applied to the result before it is recorded. That suffix lets init rebuild the
 * map from filled orders. Each position gets an ID from a shared counter and stays in a history
 * map after it closes.
 */
package com.dalralix.connector.lib.helpers;

import com.dalralix.api.IEngine;
import com.dalralix.api.IOrder;
import com.dalralix.api.Instrument;
import com.dalralix.api.JFException;
import com.dalralix.connector.engine.controller.StrategyController;
import com.dalralix.connector.log.Logger;
import com.dalralix.connector.log.LoggerFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class StrategyPositionManager
{

    private static final Logger LOGGER = LoggerFactory.getLogger(StrategyPositionManager.class);

    /**
     * Keyed by instrument, so there is at most one open position per instrument; each value's last
     * order is the one that merges start from.
     */
    private Map<Instrument, PositionInfo> openPositions;

    /**
     * Holds every position created, open or closed, by its ID; entries are only ever added.
     */
    private Map<Long, PositionInfo> positionHistoryById;

    private IEngine engine;

    private long positionCounter;

    public StrategyPositionManager(StrategyController controller)
    {
        this.engine = controller.getEngine();
        openPositions = new HashMap<Instrument, PositionInfo>();
        positionHistoryById = new HashMap<Long, PositionInfo>();
    }

    /**
     * Only orders whose label ends with the merge suffix are registered. Several such orders for
     * one instrument are appended in list order, so the last becomes the open order. A null or
     * empty list does nothing.
     */
    public void init(List<IOrder> filledOrders)
    {
        if (filledOrders != null && filledOrders.size() > 0)
        {
            for (IOrder order : filledOrders)
            {
                if (order.getLabel().endsWith(TradeUtils.MERGE_LABEL_SUFFIX))
                {
                    setPositionOrder(order);
                }
            }
        }
    }

    /**
     * If the instrument has no position, or its position order is already CLOSED, the generated
     * order simply becomes the position with the new levels. Otherwise the two orders are merged.
     * A JFException at any step is logged, and the old levels are put back on the position order.
     */
    public void mergeSync(IOrder generatedOrder, double stopLossNew, double takeProfitNew)
    {
        IOrder positionOrder = null;
        double stopLossOld = 0.0;
        double takeProfitOld = 0.0;
        try
        {
            Instrument instrument = generatedOrder.getInstrument();

            positionOrder = getPositionOrder(instrument);
            if (positionOrder != null)
            {
                stopLossOld = positionOrder.getStopLossPrice();
                takeProfitOld = positionOrder.getTakeProfitPrice();
                if (stopLossOld > 0 || takeProfitOld > 0)
                {
                    // Each removal is followed by its own wait and is skipped if the order has
                    // closed meanwhile. The old values stay in locals so the catch block and a
                    // direction change can reuse them.
                    if (stopLossOld > 0 && !TradeUtils.inState(positionOrder, IOrder.State.CLOSED))
                    {
                        // Stop loss and take profit are cleared before merging; new values are set afterwards.
                        positionOrder.setStopLossPrice(0.0);
                        positionOrder.waitForUpdate(2000L);
                    }
                    if (takeProfitOld > 0 && !TradeUtils.inState(positionOrder, IOrder.State.CLOSED))
                    {
                        positionOrder.setTakeProfitPrice(0.0);
                        positionOrder.waitForUpdate(2000L);
                    }
                    positionOrder.waitForUpdate(900L);
                }
                // The generated order's levels are stripped the same way, so neither input to the
                // merge carries protection.
                double stopLoss = generatedOrder.getStopLossPrice();
                double takeProfit = generatedOrder.getTakeProfitPrice();
                if (stopLoss > 0 || takeProfit > 0)
                {
                    if (stopLoss > 0 && !TradeUtils.inState(generatedOrder, IOrder.State.CLOSED))
                    {
                        generatedOrder.setStopLossPrice(0.0);
                        generatedOrder.waitForUpdate(2000L);
                    }
                    if (takeProfit > 0 && !TradeUtils.inState(generatedOrder, IOrder.State.CLOSED))
                    {
                        generatedOrder.setTakeProfitPrice(0.0);
                        generatedOrder.waitForUpdate(2000L);
                    }
                    generatedOrder.waitForUpdate(900L);
                }

                // The position may close during the waits above; then there is nothing to merge
                // into, and the generated order starts a new position.
                if (TradeUtils.inState(positionOrder, IOrder.State.CLOSED))
                {
                    setInitialPosition(generatedOrder, stopLossNew, takeProfitNew);
                }
                else
                {

                    // Reuses the magic number from the generated order's label: "MTJF42__..."
                    // produces a new "MTJF42__" label ending in the merge suffix, which init can
                    // recognise later.
                    int magicNumber = TradeUtils.getMagicNumber(generatedOrder.getLabel());
                    String mergeLabel = TradeUtils.generateLabel(magicNumber) + TradeUtils.MERGE_LABEL_SUFFIX;
                    String comment = generatedOrder.getComment();

                    IOrder mergedOrder = engine.mergeOrders(mergeLabel, comment,
                            new IOrder[] { positionOrder, generatedOrder });

                    // TEST engines use the timeout form of the wait; other engines wait until the
                    // merged order reaches FILLED or CLOSED.
                    if (engine.getType().equals(IEngine.Type.TEST))
                    {
                        mergedOrder.waitForUpdate(5000L);
                    }
                    else
                    {
                        mergedOrder.waitForUpdate(new IOrder.State[] { IOrder.State.FILLED, IOrder.State.CLOSED });
                    }
                    // A CLOSED merge result leaves no position, so the instrument's entry leaves
                    // the open map and stays only in the history.
                    if (TradeUtils.inState(mergedOrder, IOrder.State.CLOSED))
                    {
                        removePositionOrder(instrument);
                    }
                    else
                    {
                        // When the merged order points the other way from the generated order, the
                        // old position's levels are kept instead of the requested ones.
                        if (mergedOrder.isLong() != generatedOrder.isLong())
                        {
                            stopLossNew = stopLossOld;
                            takeProfitNew = takeProfitOld;
                        }

                        // A level is written when either the new or the old value is non-zero: an
                        // old stop loss of 1.1 with a new one of 0 writes 0.0, while two zeros
                        // skip the call.
                        if (!TradeUtils.inState(mergedOrder, IOrder.State.CLOSED)
                                && (stopLossNew != 0.0 || stopLossOld != 0.0))
                        {
                            mergedOrder.setStopLossPrice(stopLossNew);
                            mergedOrder.waitForUpdate(2000L);
                        }
                        if (!TradeUtils.inState(mergedOrder, IOrder.State.CLOSED)
                                && (takeProfitNew != 0.0 || takeProfitOld != 0.0))
                        {
                            mergedOrder.setTakeProfitPrice(takeProfitNew);
                            mergedOrder.waitForUpdate(2000L);
                        }
                        if (!TradeUtils.inState(mergedOrder, IOrder.State.CLOSED)
                                && (stopLossNew != 0.0 || stopLossOld != 0.0 || takeProfitNew != 0.0 || takeProfitOld != 0.0))
                        {
                            mergedOrder.waitForUpdate(800L);
                        }
                        // Appends the merged order to the instrument's PositionInfo, where it
                        // becomes the open order.
                        if (!TradeUtils.inState(mergedOrder, IOrder.State.CLOSED))
                        {
                            setPositionOrder(mergedOrder);
                        }
                    }
                }
            }
            else
            {
                setInitialPosition(generatedOrder, stopLossNew, takeProfitNew);
            }
        }
        catch (JFException e)
        {
            LOGGER.error(e, "Merge orders");
            restoreProtection(positionOrder, stopLossOld, takeProfitOld);
        }
    }

    /**
     * Restores only levels that were positive and are now 0, and never on a null or closed order.
     * Its own JFException is logged and swallowed, so the caller's catch block ends normally.
     */
    private void restoreProtection(IOrder order, double stopLoss, double takeProfit)
    {
        try
        {
            if (order == null || TradeUtils.inState(order, IOrder.State.CLOSED))
            {
                return;
            }
            if (stopLoss > 0 && order.getStopLossPrice() == 0.0)
            {
                order.setStopLossPrice(stopLoss);
                order.waitForUpdate(2000L);
            }
            if (takeProfit > 0 && order.getTakeProfitPrice() == 0.0
                    && !TradeUtils.inState(order, IOrder.State.CLOSED))
            {
                order.setTakeProfitPrice(takeProfit);
                order.waitForUpdate(2000L);
            }
        }
        catch (JFException e)
        {
            LOGGER.error(e, "Restore stop loss and take profit");
        }
    }

    /**
     * Applies the requested positive levels to the order that starts a position, then registers it
     * unless it closed during the waits.
     */
    private void setInitialPosition(IOrder generatedOrder, double stopLossNew, double takeProfitNew) throws JFException
    {
        if (stopLossNew > 0
                && !TradeUtils.inState(generatedOrder, IOrder.State.CLOSED))
        {
            generatedOrder.setStopLossPrice(stopLossNew);
            generatedOrder.waitForUpdate(2000L);
        }
        if (takeProfitNew > 0
                && !TradeUtils.inState(generatedOrder, IOrder.State.CLOSED))
        {
            generatedOrder.setTakeProfitPrice(takeProfitNew);
            generatedOrder.waitForUpdate(2000L);
        }
        if (!TradeUtils.inState(generatedOrder, IOrder.State.CLOSED)
                && (stopLossNew > 0 || takeProfitNew > 0))
        {
            generatedOrder.waitForUpdate(900L);
        }
        if (!TradeUtils.inState(generatedOrder, IOrder.State.CLOSED))
        {
            setPositionOrder(generatedOrder);
        }
    }

    public int getPositionCount()
    {
        return openPositions.size();
    }

    public List<IOrder> getPositionOrders()
    {
        // Collects the last order of each open position, one per instrument, in HashMap iteration
        // order.
        List<IOrder> orders = new LinkedList<IOrder>();
        for (PositionInfo positionInfo : openPositions.values())
        {
            IOrder order = positionInfo.getOpenOrder();
            if (order != null)
            {
                orders.add(order);
            }
        }
        return orders;
    }

    public IOrder getPositionOrder(Instrument instrument)
    {

        PositionInfo positionInfo = openPositions.get(instrument);

        if (positionInfo == null)
        {
            return null;
        }

        IOrder order = positionInfo.getOpenOrder();

        return order;
    }

    /**
     * The first order for an instrument creates a PositionInfo with the next ID and stores it in
     * both maps. Later orders are appended, making the newest one the open order.
     */
    public void setPositionOrder(IOrder order)
    {
        Instrument instrument = order.getInstrument();

        PositionInfo positionInfo = openPositions.get(instrument);
        if (positionInfo == null)
        {
            positionInfo = new PositionInfo(order);
            openPositions.put(instrument, positionInfo);
            // Add this position for the history.
            positionHistoryById.put(positionInfo.getPositionId(), positionInfo);
        }
        else
        {
            positionInfo.addOrder(order);
        }
    }

    public void removePositionOrder(Instrument instrument)
    {

        // The history entry already exists from creation, so this put stores the same object
        // again; an instrument with no position is ignored.
        PositionInfo positionInfo = openPositions.remove(instrument);

        if (positionInfo != null)
        {
            positionHistoryById.put(positionInfo.getPositionId(), positionInfo);
        }
    }

    /**
     * Requires an open position for the instrument; otherwise get returns null and the call throws
     * NullPointerException.
     */
    public long getPositionId(Instrument instrument)
    {
        PositionInfo positionInfo = openPositions.get(instrument);
        return positionInfo.getPositionId();
    }

    public PositionInfo getHistoryPositionById(long positionId)
    {
        return positionHistoryById.get(positionId);
    }

    /**
     * An inner class, so each instance reads and advances the enclosing manager's positionCounter.
     * Its order list is never empty, because the constructor adds the first order.
     */
    public class PositionInfo
    {

        private long positionId;

        private List<IOrder> orders = new ArrayList<IOrder>();

        PositionInfo(IOrder order)
        {
            // Adding open order.
            orders.add(order);
            // Increment and add unique ID to position.
            positionId = positionCounter++;
        }

        public void addOrder(IOrder order)
        {
            if (order != null)
            {
                orders.add(order);
            }
        }

        /**
         * Returns the newest order: after an initial order and two merges, the list holds three
         * entries and the second merge result is returned.
         */
        public IOrder getOpenOrder()
        {
            return orders.get(orders.size() - 1);
        }

        public int getCount()
        {
            return orders.size();
        }

        public long getPositionId()
        {
            return positionId;
        }

        public List<IOrder> getOrders()
        {
            // Returns the live list rather than a copy, so a caller's changes alter this position.
            return orders;
        }

    }

}
