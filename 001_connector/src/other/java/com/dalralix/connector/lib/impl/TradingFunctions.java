/*
 * Implements MQL-style order functions on top of the platform's IEngine and IOrder, with tickets
 * as order IDs parsed to int and times converted between seconds on the MQL side and milliseconds
 * on the platform side. One shared field, selectedOrder, links the calls: OrderSelect sets it,
 * OrderClose sets it when empty, and the Order* accessors read it through getSelectedOrder, so
 * OrderSelect must succeed before they are used. Outcomes are reported through setLastError codes,
 * and most platform failures set a code and are rethrown. OrderClose, OrderSend and OrderModify
 * wait a bounded time for the order's update before returning.
 */
package com.dalralix.connector.lib.impl;

import com.dalralix.api.IEngine;
import com.dalralix.api.IOrder;
import com.dalralix.api.ITick;
import com.dalralix.api.Instrument;
import com.dalralix.api.JFException;
import com.dalralix.connector.controller.MQLController;
import com.dalralix.connector.lib.MQLModule;
import com.dalralix.connector.lib.helpers.CommonHelpers;
import com.dalralix.connector.lib.interfaces.ITradingFunctions;

import java.awt.Color;
import java.text.DecimalFormat;
import java.util.Formatter;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TradingFunctions extends MQLModule implements ITradingFunctions {

	private static final Logger LOGGER = LoggerFactory.getLogger(TradingFunctions.class);
	/**
	 * Current selection shared by the accessors; it persists across calls until OrderSelect
	 * replaces or clears it, and OrderClose fills it only when it is null.
	 */
	private IOrder selectedOrder = null;

	public TradingFunctions(MQLController controller) {
		super(controller);
	}
	
	/**
	 * Guard for each accessor that uses it: with nothing selected it sets error 2 and throws
	 * instead of returning null.
	 */
	protected IOrder getSelectedOrder() throws JFException {
		if (selectedOrder == null) {
			setLastError(2);
			throw new JFException("Order not selected.");
		}
		return selectedOrder;
	}

	@Override
	public boolean OrderClose(int ticket, double lots, double price,
			int slippage, Color arrow_color) throws JFException {
		boolean rc = false;
		// The ticket is looked up as an ID string; an unknown ticket returns false with no error
		// code set.
		IOrder orderToClose = getEngine().getOrderById(Integer.toString(ticket));
		if (orderToClose != null) {
			if (selectedOrder == null) {
				selectedOrder = orderToClose;
			}
			if (orderToClose.getState() == IOrder.State.OPENED && lots == orderToClose.getRequestedAmount()) {
				lots = 0;
			}
			try {
				// OPENED orders are closed with the no-argument close(); for other states the
				// lots, price and slippage are passed.
				if (orderToClose.getState() == IOrder.State.OPENED) {
					orderToClose.close();
				} else {
					orderToClose.close(lots, price, slippage);
				}
				// Waits at most 2000 ms for the order to update; true follows the wait without
				// checking what it returned.
				orderToClose.waitForUpdate(2000);
				rc = true;
			} catch (JFException e) {
				setLastError(3);
				throw e;
			} 
		}
		return rc;
	}

	@Override
	public boolean OrderCloseBy(int ticket, int opposite, Color arrow_color)
			throws JFException {
		String strTicket1 = String.valueOf(ticket);
		String strTicket2 = String.valueOf(opposite);
		IOrder order = null;
		IOrder oppositeOrder = null;
		// Finds both orders in one pass and merges them with the first ticket's ID as label; if
		// ticket equals opposite, the else-if leaves oppositeOrder null, so the call returns false
		// with error 3.
		for (IOrder o : getEngine().getOrders()) {
			if (o.getId().equals(strTicket1)) {
				order = o;
			} else if (o.getId().equals(strTicket2)) {
				oppositeOrder = o;
			}
		}
		if (order != null && oppositeOrder != null) {
			getEngine().mergeOrders(strTicket1, new IOrder[] {order, oppositeOrder});
			return true;
		}
		setLastError(3);
		return false;
	}

	@Override
	public double OrderClosePrice() throws JFException {
		double rc = 0;
		rc = getSelectedOrder().getClosePrice();
		// A close price of 0 is taken as not yet closed, and the current market price is returned
		// instead: the bid for a long order, the ask for a short one; a failed tick lookup sets
		// error 129.
		if (rc == 0) {
			try {
				ITick iTick =  getHistory().getLastTick(getSelectedOrder().getInstrument());
				if (getSelectedOrder().isLong()) {
					rc = iTick.getBid();
				} else {
					rc = iTick.getAsk();
				}
			} catch (JFException e) {
				setLastError(129);
				throw e;
			}
		}
		return rc;
	}

	@Override
	public long OrderCloseTime() throws JFException {
		// Platform milliseconds become MQL seconds by integer division, so 5999 ms gives 5.
		return getSelectedOrder().getCloseTime() / 1000;
	}

	@Override
	public String OrderComment() throws JFException {
		return getSelectedOrder().getComment();
	}

	@Override
	public double OrderCommission() throws JFException {
		return 0;
	}

	@Override
	public boolean OrderDelete(int ticket, Color arrow_color)
			throws JFException {
		boolean rc = false;
		IOrder order = getEngine().getOrderById(Integer.toString(ticket));
		if (order != null) {
			try {
				order.close();
				rc = true;
			} catch (JFException e) {
				setLastError(3);
				throw e;
			} 
		}
		return rc;
	}

	@Override
	public long OrderExpiration() throws JFException {
		return getSelectedOrder().getGoodTillTime() / 1000;
	}

	@Override
	public double OrderLots() throws JFException {
		return getSelectedOrder().getAmount();
	}

	@Override
	public int OrderMagicNumber() throws JFException {
		// Reads the field directly instead of through getSelectedOrder, so no error 2 is set here;
		// OrderPrint reaches it only after its own selection check.
		return getUtils().getMagicNumber(selectedOrder);
	}

	@Override
	public boolean OrderModify(int ticket, double price, double stoploss,
			double takeprofit, long expiration, Color arrow_color)
			throws JFException {
		// Prices are rounded with roundHalfPip so the comparisons below use rounded values, and
		// expiration is scaled to milliseconds, e.g. 60 s becomes 60000, to match getGoodTillTime.
		price = getUtils().roundHalfPip(price);
		stoploss = getUtils().roundHalfPip(stoploss);
		takeprofit = getUtils().roundHalfPip(takeprofit);
		expiration *= 1000;
		boolean rc = false;
		IOrder order = getEngine().getOrderById(Integer.toString(ticket));
		if (order != null) {
			double currentPrice = order.getOpenPrice();
			double currentStoploss = order.getStopLossPrice();
			double currentTakeprofit = order.getTakeProfitPrice();
			// In milliseconds, as expiration now is.
			double currentExpiration = order.getGoodTillTime();
			// Only when nothing changes, expiration included, does the call end with error 1 and
			// false.
			if (currentPrice == price && currentStoploss == stoploss && currentTakeprofit == takeprofit
					&& currentExpiration == expiration) {
				setLastError(1);
				return rc;
			}
			// The open price is changed only while the order is not FILLED; stop loss, take profit
			// and expiration are checked in any state.
			if (order.getState() != IOrder.State.FILLED) {
				if (currentPrice != price) {
					LOGGER.info("OrderModify - price change to " + price);
					try {
						order.setOpenPrice(price);
						order.waitForUpdate(5000);
						rc = true;
					} catch (JFException e) {
						setLastError(1);
						throw e;
					}
				}
			} 
			// Each change is a separate request followed by a wait of at most 5000 ms, so earlier
			// changes are already sent when a later one fails.
			if (currentStoploss != stoploss) {
				LOGGER.info("OrderModify - stoploss change to " + stoploss);
				try {
					order.setStopLossPrice(stoploss);
					order.waitForUpdate(5000);
					rc = true;
				} catch (JFException e) {
					setLastError(1);
					throw e;
				}
			}
			if (currentTakeprofit != takeprofit) {
				LOGGER.info("OrderModify - takeprofit change to " + takeprofit);
				try {
					order.setTakeProfitPrice(takeprofit);
					order.waitForUpdate(5000);
					rc = true;
				} catch (JFException e) {
					throw e;
				} 
			}
			if (expiration != currentExpiration) {
				// Expiration is changed only for PLACE_BID and PLACE_OFFER orders; for other
				// commands a different expiration is skipped without error.
				if (order.getOrderCommand() == IEngine.OrderCommand.PLACE_BID || order.getOrderCommand() == IEngine.OrderCommand.PLACE_OFFER) {
					LOGGER.info("OrderModify - expiration change to " + expiration);
					try {
						order.setGoodTillTime(expiration);
						order.waitForUpdate(5000);
						rc = true;
					} catch (JFException e) {
						setLastError(1);
						throw e;
					} 
				}
			}
			// Once the order is found and something differs, the result is true even if no branch
			// above made a change, for example a new price on a FILLED order; an unknown ticket
			// arrives here with false, and both cases end with error 0.
			rc = true;
		}
		setLastError(0);
		return rc;
	}

	@Override
	public double OrderOpenPrice() throws JFException {
		return getSelectedOrder().getOpenPrice();
	}

	@Override
	public long OrderOpenTime() throws JFException {
		return getSelectedOrder().getCreationTime() / 1000;
	}

	@Override
	public void OrderPrint() throws JFException {
		// Prints one line for the selected order: ticket, times formatted with CommonHelpers.sdf
		// or "-" when 0, "OP_" plus the command name, lots with up to four decimals (1.23456 gives
		// 1.2346), prices and profit with CommonHelpers.df, fixed "0" commission and swap,
		// comment, magic number and expiry.
		IOrder o = getSelectedOrder();
		
		String ticketNumber = o.getId();
		String openTime = o.getCreationTime() > 0 ? CommonHelpers.sdf.format(o.getCreationTime()) : "-";
		String tradeOperation = "OP_" + o.getOrderCommand().name();
		String amountOfLots = new DecimalFormat("#.####").format(o.getAmount());
		String openPrice = CommonHelpers.df.format(o.getOpenPrice());
		String stopLoss = CommonHelpers.df.format(o.getStopLossPrice()); 
		String takeProfit = CommonHelpers.df.format(o.getTakeProfitPrice());
		String closeTime = o.getCloseTime() > 0 ? CommonHelpers.sdf.format(o.getCloseTime()) : "-" ;
		String commission = "0";
		String swap = "0";
		String profit = CommonHelpers.df.format(o.getProfitLossInAccountCurrency());
		String comment = o.getComment();
		String magicNumber = String.valueOf(OrderMagicNumber());
		String expiryDate = o.getGoodTillTime() > 0 ? CommonHelpers.sdf.format(o.getGoodTillTime()) : "-";
		
		String infoString = new Formatter().format("#%s %s %s %s %s %s %s %s %s %s %s %s %s %s", 
				ticketNumber, openTime, tradeOperation, amountOfLots, openPrice, stopLoss, takeProfit,
				closeTime, commission, swap, profit, comment, magicNumber, expiryDate).toString();
		
		print(infoString);
	}

	@Override
	synchronized public double OrderProfit() throws JFException {
		double rc = 0;
		// Returns 0 without an account; otherwise profit from calculateProfitMoney is converted
		// from the instrument's secondary currency into the account currency.
		if (getAccount() != null) {
			try {
				rc = getUtils().calculateProfitMoney(getSelectedOrder());
				rc = getUtils().convertMoney(rc, getSelectedOrder().getInstrument().getSecondaryCurrency(), getAccount().getCurrency());
			} catch (JFException e) {
				setLastError(1);
				throw e;
			}
		} 
		return rc;		
	}

	@Override
	public boolean OrderSelect(int index, int mode, int pool)
			throws JFException {
		LOGGER.info("OrderSelect("+index+", "+mode+", "+pool+")");
		String strIndex = String.valueOf(index);
		List<IOrder> list = null;
		// pool: 1 = history, 0 = open trades
		if (pool == 1) {
			list = getStrategyController().getClosedOrders();
		} else if (pool == 0) {
			try {
				list = getEngine().getOrders();
			} catch (JFException e) {
				setLastError(1);
				throw e;
			} 
		} else {
			setLastError(3);
			CommonHelpers.notSupported();
		}
		// mode: 0 = by position, 1 = by ticket
		if (mode == 0) {
			// Position selection accepts 0 to size-1; any other index clears the selection, so
			// with 2 orders index 2 ends with nothing selected and false.
			if (index < list.size() && index >=0) {
				selectedOrder = list.get(index);
			} else {
				LOGGER.info("!!! - index out of bounds index=" + index + " list.size()=" + list.size());
				selectedOrder = null;
			}
			LOGGER.info("selected - "  + selectedOrder);
		} else if (mode == 1) {
			// Cleared first, so a ticket not in the chosen pool leaves nothing selected rather
			// than the previous order.
			selectedOrder = null;
			for (IOrder o : list) {
				if (o.getId().equals(strIndex)) {
					selectedOrder = o;
					LOGGER.info("selected-" + selectedOrder);
					break;
				}
			}
		} else {
			setLastError(1);
			CommonHelpers.notSupported();			
		}
		// A failed selection sets error 1 and calls onConnectorError with the index or ticket
		// before returning false.
		if (selectedOrder != null) {
			setLastError(0);
			return true;
		} else {
			setLastError(1);
			onConnectorError("Order not selected [ " + strIndex + " ]");
			return false;
		}
	}

	@Override
	public int OrderSend(Instrument symbol, int cmd, double volume,
			double price, int slippage, double stoploss, double takeprofit,
			String comment, int magic, long expiration, Color arrow_color)
			throws JFException {
		price = getUtils().roundHalfPip(price);
		stoploss = getUtils().roundHalfPip(stoploss);
		takeprofit = getUtils().roundHalfPip(takeprofit);
		LOGGER.info("OrderSend(symbol=" + symbol + ", cmd=" + cmd + ", volume=" + volume + ", price=" + price + ", slippage=" + 
				slippage + ", stoploss=" + stoploss + ", takeprofit=" + takeprofit + ", comment=" + comment + ", magic=" 
				+ magic + ", expiration=" + expiration + ", arrow_color=" + arrow_color + ")");
		
		int rc = -1;
		// The magic number is carried in the order label built here; a null label is sent as an
		// empty string.
		String label = getUtils().generateLabel(magic);
		IEngine.OrderCommand oCommand = CommonHelpers.getOrderCommand(cmd);
		// expiration is only allowed for the BID/OFFER limit commands (7 and 6)
		if (expiration > 0 && (cmd != 7 && cmd != 6)) {
			onConnectorError("Can not set expiration time for orders that are not BID or OFFER (i.e. OP_SELLLIMIT_BIDOFFER or OP_BUYLIMIT_BIDOFFER).");
			return rc;
		}
		// Only after the check above is expiration scaled to milliseconds, e.g. 3600 s becomes
		// 3600000 and 0 stays 0; cmd 0 with expiration 10 has already returned -1 there.
		expiration *= 1000;
		try { 
			LOGGER.info("submitOrder(" +
					label + ", " +
					symbol + ", " +
					oCommand + ", " +
					volume + "," +
					price + ", " +
					slippage + ", " +
					stoploss + ", " +
					takeprofit + ", " +
					0 + ", " +
					comment + ")");
			IOrder order = getEngine().submitOrder(label != null ? label : "", getInstrument(symbol), oCommand, volume, price, 
					slippage, stoploss, takeprofit, expiration, comment);
			// Waits up to 2000 ms for the submission; a market BUY or SELL still OPENED after that
			// gets one more wait of up to 2000 ms, so the call can block about 4 s.
			order.waitForUpdate(2000);
			if (order.getOrderCommand() == IEngine.OrderCommand.BUY || order.getOrderCommand() == IEngine.OrderCommand.SELL) {
				if (order.getState() == IOrder.State.OPENED) {
					order.waitForUpdate(2000);
				}
			}
			// The ticket is the order ID as an int; a null ID leaves -1, and a non-numeric ID
			// fails parseInt, which is wrapped in a JFException with error 1 and then passes
			// through the outer handler, which sets error 1 again.
			try {
				String group = order.getId();
				if (group != null) {
					rc = Integer.parseInt(group);
					setLastError(0);
				}
			} catch (Exception e) {
				setLastError(1);
				throw new JFException(e);
			}
		} catch (JFException e) {
			setLastError(1);
			throw e;
		}
		return rc;
	}

	@Override
	public int OrdersHistoryTotal() throws JFException {
		return getStrategyController().getClosedOrders().size();
	}

	@Override
	public Instrument OrderSymbol() throws JFException {
		return getSelectedOrder().getInstrument();
	}

	@Override
	public double OrderStopLoss() throws JFException {
		return getSelectedOrder().getStopLossPrice();
	}

	@Override
	public int OrdersTotal() throws JFException {
		int rc = 0;
		try {
			// Counts the engine's current orders, whereas OrdersHistoryTotal counts the strategy
			// controller's closed orders.
			List<IOrder> orders = getEngine().getOrders();
			rc = orders.size();
			LOGGER.info(rc + "=OrdersTotal()");
		} catch (JFException e) {
			setLastError(1);
			throw e;
		}
		return rc;
	}

	@Override
	public double OrderSwap() {
		return 0;
	}

	@Override
	public double OrderTakeProfit() throws JFException {
		return getSelectedOrder().getTakeProfitPrice();
	}

	@Override
	public int OrderTicket() throws JFException {
		// Uses the same int parse of the ID as OrderSend, so a non-numeric ID throws
		// NumberFormatException here.
		return Integer.parseInt(getSelectedOrder().getId());
	}

	@Override
	public int OrderType() throws JFException {
		return CommonHelpers.getOrderType(getSelectedOrder().getOrderCommand());
	}

}
