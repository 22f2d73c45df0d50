/*
 * Tracks one open position per instrument as a PositionInfo that holds the chain of orders that
 * built it, with the last order standing for the position. mergeSync is the main path. It clears
 * stop loss and take profit on the stored position order and on the incoming order, merges them
 * through the engine into a newly labelled order, puts SL/TP back and stores the result. If the
 * merge leaves nothing open, it drops the instrument instead. Every PositionInfo is also kept by
 * numeric id in a history map that survives removal, so ids can still be looked up after a
 * position leaves openPositions.
 */
package com.dalralix.connector.library.modules.trade;

import com.dalralix.api.IEngine;
import com.dalralix.api.IEngine.Type;
import com.dalralix.api.IOrder;
import com.dalralix.api.IOrder.State;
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

public class StrategyPositionManager {
	private static final Logger LOGGER = LoggerFactory.getLogger(StrategyPositionManager.class);
	/**
	 * At most one entry per instrument; removePositionOrder takes it out.
	 */
	private Map<Instrument, PositionInfo> openPositions;
	/**
	 * Holds open and removed positions alike; entries are never deleted here.
	 */
	private Map<Long, PositionInfo> positionHistoryById;
	private IEngine engine;
	/**
	 * Next id to hand out; it starts at 0 and each new PositionInfo bumps it, so ids are unique
	 * within one manager.
	 */
	private long positionCounter;

	public StrategyPositionManager(StrategyController controller) {
		engine = controller.getEngine();
		openPositions = new HashMap<Instrument, PositionInfo>();
		positionHistoryById = new HashMap<Long, StrategyPositionManager.PositionInfo>();
	}

	/**
	 * Rebuilds state from already filled orders, counting only those whose label ends with
	 * MERGE_LABEL_SUFFIX. Several such orders for one instrument go into one PositionInfo, and the
	 * one listed last becomes its open order, so list order matters. Null or empty input leaves
	 * state untouched.
	 */
	public void init(List<IOrder> filledOrders) {
		if(filledOrders != null && filledOrders.size() > 0){
			for (IOrder order : filledOrders) {
				if(order.getLabel().endsWith(TradeUtils.MERGE_LABEL_SUFFIX)){
					setPositionOrder(order);
				}
			}
		}
	}

	// SL and TP are cleared on both orders before merging and then applied to the merged order.
	public void mergeSync(IOrder order, double stopLossNew, double takeProfitNew) {
		// Declared outside the try so the catch can hand the old order and its original SL/TP to
		// restoreSlTp.
		IOrder lastPositionOrder = null;
		double lastSl = 0, lastTp = 0;
		try {
			Instrument instr = order.getInstrument();
			lastPositionOrder = getPositionOrder(instr); 
			if (lastPositionOrder != null) {
				lastSl = lastPositionOrder.getStopLossPrice();
				lastTp = lastPositionOrder.getTakeProfitPrice();

				if (lastSl > 0 || lastTp > 0) {
					if (lastSl > 0 && ! TradeUtils.inState(lastPositionOrder, IOrder.State.CLOSED)){
						lastPositionOrder.setStopLossPrice(0);
						lastPositionOrder.waitForUpdate(2000);
					}
					if (lastTp > 0 && ! TradeUtils.inState(lastPositionOrder, IOrder.State.CLOSED)){
						lastPositionOrder.setTakeProfitPrice(0);
						lastPositionOrder.waitForUpdate(2000);
					}
					lastPositionOrder.waitForUpdate(900);
				}

				double newSl = order.getStopLossPrice();
				double newTp = order.getTakeProfitPrice();
				if (newSl > 0 || newTp > 0) {
					if (newSl > 0 && ! TradeUtils.inState(order, IOrder.State.CLOSED)){
						order.setStopLossPrice(0);
						order.waitForUpdate(2000);
					}
					if (newTp > 0 && ! TradeUtils.inState(order, IOrder.State.CLOSED)){
						order.setTakeProfitPrice(0);
						order.waitForUpdate(2000);
					}
					order.waitForUpdate(900);
				}

				// A stored order that is already closed leaves nothing to merge with, so the
				// incoming order starts the position on its own with the requested SL/TP.
				if (TradeUtils.inState(lastPositionOrder, IOrder.State.CLOSED)) {
					//recreate position order with SL & TP
					setInitialPosition(order, stopLossNew, takeProfitNew);
				} else {
					// The merged label reuses the incoming order's magic number (0 if its label
					// has none), adds a fresh random part and ends with the merge suffix, so init
					// recognises it later.
					int magic = TradeUtils.getMagicNumber(order.getLabel());
					String lbl = TradeUtils.generateLabel(magic) + TradeUtils.MERGE_LABEL_SUFFIX;
					String comment = order.getComment();
					IOrder mergedOrd = engine.mergeOrders(lbl, comment, lastPositionOrder, order);
					//wait for update, state does not matter
					if (engine.getType().equals(Type.TEST)) {
						mergedOrd.waitForUpdate(5000);
					} else {
						mergedOrd.waitForUpdate(State.FILLED, State.CLOSED);
					}

					//safety check if merge was actually successful
					if (TradeUtils.inState(mergedOrd, IOrder.State.CLOSED)) {
						// A closed merged order leaves nothing open for the instrument, so the
						// position leaves openPositions but stays reachable by id in history.
						removePositionOrder(instr);
					} else {
						// A direction different from the incoming order means the older position
						// was larger and kept its side. For example, long 2 merged with short 1
						// gives long 1, so the old SL/TP are put back instead of the requested
						// ones.
						if (mergedOrd.isLong() != order.isLong()) {
							stopLossNew = lastSl;
							takeProfitNew = lastTp;
						}
						// A level is sent when either the chosen value or the old value is
						// nonzero, so 0 is sent only when the old order had a level. When both are
						// 0, the call is skipped.
						if ( ! TradeUtils.inState(mergedOrd, IOrder.State.CLOSED)
								&& (stopLossNew != 0 || lastSl != 0)) {
							mergedOrd.setStopLossPrice(stopLossNew);
							mergedOrd.waitForUpdate(2000);
						}
						if ( ! TradeUtils.inState(mergedOrd, IOrder.State.CLOSED)
								&& (takeProfitNew != 0 || lastTp != 0)) {
							mergedOrd.setTakeProfitPrice(takeProfitNew);
							mergedOrd.waitForUpdate(2000);
						}
						if ( ! TradeUtils.inState(mergedOrd, IOrder.State.CLOSED)
								&& (stopLossNew != 0 || lastSl != 0 || takeProfitNew != 0 || lastTp != 0) ) {
							mergedOrd.waitForUpdate(800);
						}
						if ( ! TradeUtils.inState(mergedOrd, IOrder.State.CLOSED)) {
							// merge was successful, replace common position order with merged order
							setPositionOrder(mergedOrd);
						}
					}
				}
			} else {
				//create order with SL & TP if no open position found
				setInitialPosition(order, stopLossNew, takeProfitNew);
			}
		} catch (JFException e) {
			// Any JFException part way through is logged; the old position gets back the SL/TP
			// cleared above, and the stored position may not be updated.
			LOGGER.error(e, "Merge orders");
			restoreSlTp(lastPositionOrder, lastSl, lastTp);
		}
	}

	/**
	 * Puts back the SL/TP taken off the old position order when a merge fails. A level is written
	 * only where the order's current value is 0, so anything set since is not overwritten. A null
	 * or closed order is left alone, and a JFException here is logged rather than thrown.
	 */
	private void restoreSlTp(IOrder order, double sl, double tp) {
		try {
			if (order == null || TradeUtils.inState(order, IOrder.State.CLOSED)) {
				return;
			}
			if (sl > 0 && order.getStopLossPrice() == 0) {
				order.setStopLossPrice(sl);
				order.waitForUpdate(2000);
			}
			if (tp > 0 && order.getTakeProfitPrice() == 0 && ! TradeUtils.inState(order, IOrder.State.CLOSED)) {
				order.setTakeProfitPrice(tp);
				order.waitForUpdate(2000);
			}
		} catch (JFException e) {
			LOGGER.error(e, "Restore SL and TP");
		}
	}

	public int getPositionCount() {
		return openPositions.size();
	}

	/**
	 * Builds a new list holding the current order of each open position, one per instrument, in
	 * HashMap order.
	 */
	public List<IOrder> getPositionOrders() {
		List<IOrder> res = new LinkedList<IOrder>(); 
		for (PositionInfo wrapper : openPositions.values()) {
			IOrder op = wrapper.getOpenOrder();
			if(op != null){
				res.add(op);
			}		
		}
		return res;
	}

	public IOrder getPositionOrder(Instrument instr) {
		PositionInfo wrapper = openPositions.get(instr);
		if (wrapper == null) return null;
		IOrder op = wrapper.getOpenOrder();
		return op;
	}

	/**
	 * Either appends order to the instrument's existing position, making it the open order, or
	 * starts a new PositionInfo with the next id and records it in history as well.
	 */
	public void setPositionOrder(IOrder order) {
		Instrument instr = order.getInstrument();
		PositionInfo wrapper = openPositions.get(instr);
		if (wrapper == null) {
			wrapper = new PositionInfo(order);
			openPositions.put(instr, wrapper);
			positionHistoryById.put(wrapper.getPositionId(), wrapper);
		} else {
			wrapper.addOrder(order);
		}
	}

	public void removePositionOrder(Instrument instr) {
		PositionInfo wrapper = openPositions.remove(instr);
		if (wrapper != null) {
			//keep removed position in history
			positionHistoryById.put(wrapper.getPositionId(), wrapper);
		}
	}
	
	/**
	 * Callers must ask only for an instrument with an open position, because the wrapper from
	 * openPositions is used directly.
	 */
	public long getPositionId(Instrument instr){
		PositionInfo wrapper = openPositions.get(instr);
		return wrapper.getPositionId();
	}
	
	/**
	 * Finds open and removed positions alike; returns null for an unknown id.
	 */
	public PositionInfo getHistoryPositionById(long id){
		return positionHistoryById.get(id);
	}

	//helper methods

	private void setInitialPosition(IOrder order, double stopLossNew, double takeProfitNew) throws JFException {
		// Only positive levels are applied, and each step is skipped once the order is closed.
		if (stopLossNew > 0 && ! TradeUtils.inState(order, IOrder.State.CLOSED)) {
			order.setStopLossPrice(stopLossNew);
			order.waitForUpdate(2000);
		}
		if (takeProfitNew > 0 && ! TradeUtils.inState(order, IOrder.State.CLOSED)){
			order.setTakeProfitPrice(takeProfitNew);
			order.waitForUpdate(2000);
		}
		if ( ! TradeUtils.inState(order, IOrder.State.CLOSED) 
				&& (stopLossNew > 0 || takeProfitNew > 0)) {
			order.waitForUpdate(900);
		}
		// A closed order is never registered, so the instrument is left without a position.
		if ( ! TradeUtils.inState(order, IOrder.State.CLOSED)) {
			setPositionOrder(order);
		}
	}


	/**
	 * Orders that built one position, oldest first. The list is never empty, because the
	 * constructor adds the first order and addOrder ignores null.
	 */
	public class PositionInfo {
		private long positionId;
		private List<IOrder> orders;

		PositionInfo(IOrder order) {
			orders = new ArrayList<IOrder>();
			orders.add(order);
			// Reads the enclosing manager's counter, so ids run 0, 1, 2 and so on per manager.
			positionId = positionCounter;
			positionCounter++;
		}

		public void addOrder(IOrder o) {
			if (o != null) orders.add(o);
		}

		/**
		 * Gets the latest order of the position.
		 */
		public IOrder getOpenOrder() {
			return orders.get(orders.size() - 1);
		}

		public int getCount() {
			return orders.size();
		}

		public long getPositionId() {
			return positionId;
		}

		/**
		 * Returns the live list rather than a copy, so changes made by the caller reach this
		 * position.
		 */
		public List<IOrder> getOrders() {
			return orders;
		}
	}
}
