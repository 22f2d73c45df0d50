/*
 * Maps MQL4-style order calls onto engine IOrder objects, using each order's id string as the
 * integer ticket. OrderSelect stores one order in selectedOrder, and the Order* accessors read it
 * through getSelectedOrder, so callers must select before reading. Engine times are divided by
 * 1000 on the way out, and expirations are multiplied by 1000 on the way in. Failures record a
 * last-error code before returning false or rethrowing.
 */
package com.dalralix.connector.lib.impl;

import com.dalralix.api.IEngine;
import com.dalralix.api.IOrder;
import com.dalralix.api.ITick;
import com.dalralix.api.Instrument;
import com.dalralix.api.JFException;
import com.dalralix.connector.lib.MQLController;
import com.dalralix.connector.lib.MQLModule;
import com.dalralix.connector.lib.helpers.CommonHelpers;
import com.dalralix.connector.lib.interfaces.ITradingFunctions;

import java.awt.Color;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TradingFunctions extends MQLModule implements ITradingFunctions {

	private final static Logger LOGGER = LoggerFactory
			.getLogger(TradingFunctions.class);

	/**
	 * The order every accessor reads. OrderSelect replaces it and clears it when a lookup fails,
	 * while OrderClose fills it only when it is empty.
	 */
	private IOrder selectedOrder = null;

	public TradingFunctions(MQLController controller) {
		super(controller);
	}

	private List<IOrder> getClosedOrders() {
		// TODO implement
		return null;
	}

	/**
	 * Throws instead of returning null, so each accessor that uses it fails with last error 2 when
	 * nothing is selected.
	 */
	protected IOrder getSelectedOrder() throws JFException {
		if (selectedOrder == null) {
			setLastError(2);
			throw new JFException("Order not selected.");
		}
		return selectedOrder;
	}

	/**
	 * MOL4 implemetation
	 */
	@Override
	public boolean OrderClose(int ticket, double lots, double price,
			int slippage, Color arrow_color) throws JFException {
		boolean rc = false;
		// If no order has this ticket, nothing is closed and the method returns false without
		// setting an error.
		IOrder order = getEngine().getOrderById(ticket + "");
		if (order != null) {
			// The closed order also becomes the selection when nothing is selected, so accessors
			// can read it afterwards.
			if (selectedOrder == null) {
				selectedOrder = order;

			}
			if (order.getState() == IOrder.State.OPENED
					&& lots == order.getRequestedAmount()) {
				lots = 0;
			}
			try {
				// An OPENED order is closed with no arguments, and every other state passes lots,
				// price and slippage.
				if (order.getState() == IOrder.State.OPENED) {
					order.close();
				} else {
					order.close(lots, price, slippage);
				}

				// After the update wait, true is returned whatever state the order reached.
				order.waitForUpdate(2000L);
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
		String ticketStr = String.valueOf(ticket);
		String oppTicketStr = String.valueOf(opposite);

		IOrder order = null;
		IOrder oppOrder = null;
		// A single pass over all engine orders, where continue keeps one order from filling both
		// slots. If ticket equals opposite, oppOrder stays null, so the call returns false with
		// error 3.
		for (IOrder o : getEngine().getOrders()) {
			if (o.getId().equals(ticketStr)) {
				order = o;
				continue;
			}
			if (o.getId().equals(oppTicketStr)) {
				oppOrder = o;
			}
		}

		if (order == null || oppOrder == null) {
			setLastError(3);
			return false;
		}

		getEngine().mergeOrders(ticketStr, new IOrder[] { order, oppOrder });
		return true;
	}

	@Override
	public double OrderClosePrice() throws JFException {
		double rc = 0.0;
		rc = getSelectedOrder().getClosePrice();

		// A close price of 0 counts as not closed yet, so the last tick is used instead: bid for a
		// long order and ask for a short one, the side it would close on.
		if (rc == 0) {
			try {
				ITick iTick = getHistory().getLastTick(
						getSelectedOrder().getInstrument());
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
		// Integer division drops the remainder, so 1500999 becomes 1500.
		return getSelectedOrder().getCloseTime() / 1000L;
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
		IOrder order = getEngine().getOrderById(ticket + "");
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
		return getSelectedOrder().getGoodTillTime() / 1000L;
	}

	@Override
	public double OrderLots() throws JFException {
		return getSelectedOrder().getAmount();
	}

	@Override
	public int OrderMagicNumber() throws JFException {
		// Passes the field directly instead of going through getSelectedOrder, so this accessor
		// does no selection check and sets no error 2.
		return getUtils().getMagicNumber(selectedOrder);
	}

	@Override
	public boolean OrderModify(int ticket, double price, double stoploss,
			double takeprofit, long expiration, Color arrow_color)
			throws JFException {
		// Rounding happens before the comparisons below, so differences that vanish at half-pip
		// rounding cause no change.
		price = getUtils().roundHalfPip(price);
		stoploss = getUtils().roundHalfPip(stoploss);
		takeprofit = getUtils().roundHalfPip(takeprofit);
		expiration = expiration * 1000;
		boolean rc = false;
		IOrder toModify = getEngine().getOrderById(ticket + "");
		if (toModify != null) {
			double oldPrice = toModify.getOpenPrice();
			double oldStopLoss = toModify.getStopLossPrice();
			double oldTakeProfit = toModify.getTakeProfitPrice();
			double oldExpiration = toModify.getGoodTillTime();

			// A change in any of them, expiration included, is applied; if all match, the call
			// returns false with error 1.
			if (oldPrice != price || oldStopLoss != stoploss
					|| oldTakeProfit != takeprofit || oldExpiration != expiration) {

				// The open price is changed only on orders not yet FILLED.
				if (toModify.getState() != IOrder.State.FILLED && oldPrice != price) {
					LOGGER.info("OrderModify - price change to " + price);
					try {
						toModify.setOpenPrice(price);
						toModify.waitForUpdate(5000L);
						rc = true;
					} catch (JFException e) {
						setLastError(1);
						throw e;
					}
				}

				// Each field is set and awaited on its own, so changes already applied stay in
				// place if a later one throws.
				if (oldStopLoss != stoploss) {
					LOGGER.info("OrderModify - stoploss change to " + stoploss);
					try {
						toModify.setStopLossPrice(stoploss);
						toModify.waitForUpdate(5000L);
						rc = true;
					} catch (JFException e) {
						setLastError(1);
						throw e;
					}
				}

				if (oldTakeProfit != takeprofit) {
					LOGGER.info("OrderModify - takeprofit change to " + takeprofit);
					try {
						toModify.setTakeProfitPrice(takeprofit);
						toModify.waitForUpdate(5000L);
						rc = true;
					} catch (JFException e) {
						throw e;
					}
				}

				// Expiration is changed only for PLACE_BID or PLACE_OFFER orders, and for other
				// orders the difference is ignored.
				if (expiration != oldExpiration
						&& (toModify.getOrderCommand() == IEngine.OrderCommand.PLACE_BID ||
								toModify.getOrderCommand() == IEngine.OrderCommand.PLACE_OFFER)
						) {
					LOGGER.info("OrderModify - expiration change to " + expiration);
					try {
						toModify.setGoodTillTime(expiration);
						toModify.waitForUpdate(5000L);
						rc = true;
					} catch (JFException e) {
						setLastError(1);
						throw e;
					}
				}
				// Set once any field differed, even when no branch applied, for example a FILLED
				// order whose only difference is price.
				rc = true;
			} else {
				setLastError(1);
				return rc;
			}
		}
		// An unknown ticket also reaches this point, returning false with error 0.
		setLastError(0);
		return rc;
	}

	@Override
	public double OrderOpenPrice() throws JFException {
		return getSelectedOrder().getOpenPrice();
	}

	@Override
	public long OrderOpenTime() throws JFException {
		return getSelectedOrder().getFillTime() / 1000L;
	}

	@Override
	public void OrderPrint() throws JFException {
		String swap = "0";
		String closeTime = "";
		String closePrice = "";

	}

	@Override
	public synchronized double OrderProfit() throws JFException {
		double rc = 0.0;
		// With no account the result is 0. Otherwise profit is converted from the instrument's
		// secondary currency into the account currency.
		if (getAccount() != null) {
			try {
				rc = getUtils().calculateProfitMoney(getSelectedOrder());
				rc = getUtils().convertMoney(rc,
						getSelectedOrder().getInstrument()
								.getSecondaryCurrency(), getAccount()
								.getCurrency());
			} catch (JFException e) {
				setLastError(1);
				throw e;
			}
		}
		return rc;
	}

	/**
	 * MQL4 implemetation
	 */
	@Override
	public boolean OrderSelect(int index, int select, int pool)
			throws JFException {
		LOGGER.info("OrderSelect(" + index + ", " + select + ", " + pool + ")");

		String indexStr = String.valueOf(index);

		List<IOrder> list = null;
		if (pool == 1) {
			list = getClosedOrders();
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

		// select 0 picks by list position and select 1 by ticket id. With three orders, index 3 is
		// out of range, so the selection is cleared and the call returns false.
		if (select == 0) {

			if (index < list.size() && index >= 0) {
				selectedOrder = list.get(index);
			} else {
				LOGGER.info("!!! - index out of bounds index=" + index
						+ " list.size()=" + list.size());
				selectedOrder = null;
			}
			LOGGER.info("selected - " + selectedOrder);
		} else if (select == 1) {
			// With no matching id the selection is cleared rather than keeping the previous
			// order.
			selectedOrder = null;
			for (IOrder order : list) {
				if (order.getId().equals(indexStr)) {
					selectedOrder = order;
					LOGGER.info("selected-" + selectedOrder);
					break;
				}
			}
		} else {
			setLastError(1);
			CommonHelpers.notSupported();
		}

		// Every path that leaves nothing selected ends here with error 1 and a console message.
		if (selectedOrder == null) {
			setLastError(1);
			getConsole().getOut().println("Order not selected [ " + indexStr + " ]");
			return false;
		}

		setLastError(0);
		return true;
	}

	/**
	 * Prices are rounded to half a pip before the order is submitted.
	 */
	@Override
	public int OrderSend(Instrument symbol, int cmd, double volume,
			double price, int slippage, double stoploss, double takeprofit,
			String comment, int magic, long expiration, Color arrow_color)
			throws JFException {
		price = getUtils().roundHalfPip(price);
		stoploss = getUtils().roundHalfPip(stoploss);
		takeprofit = getUtils().roundHalfPip(takeprofit);

		LOGGER.info("OrderSend(symbol=" + symbol + ", cmd=" + cmd + ", volume="
				+ volume + ", price=" + price + ", slippage=" + slippage
				+ ", stoploss=" + stoploss + ", takeprofit=" + takeprofit
				+ ", comment=" + comment + ", magic=" + magic + ", expiration="
				+ expiration + ", arrow_color=" + arrow_color + ")");

		// value < 0 in case of error
		int rc = -1;

		// The label comes from the magic number, and an empty string is used when it is null.
		String label = getUtils().generateLabel(magic);

		IEngine.OrderCommand oCommand = CommonHelpers.getOrderCommand(cmd);

		// Expiration is accepted only for cmd 6 or 7. Otherwise the call returns -1 without
		// submitting anything.
		if (expiration > 0 && !(cmd == 7 || cmd == 6)) {
			CommonHelpers.notOpperationSupported();
			return rc;
		} else {
			expiration = expiration * 1000L;
			try {
				LOGGER.info("submitOrder(" + label + ", " + symbol + ", "
						+ oCommand + ", " + volume + "," + price + ", "
						+ slippage + ", " + stoploss + ", " + takeprofit + ", "
						+ 0 + ", " + comment + ")");
				IOrder order = getEngine().submitOrder(
						label != null ? label : "", symbol, oCommand, volume,
						price, slippage, stoploss, takeprofit, expiration,
						comment);

				order.waitForUpdate(2000L);

				// Market BUY or SELL orders still OPENED after the first wait get a second wait.
				if ((order.getOrderCommand() == IEngine.OrderCommand.BUY || order
						.getOrderCommand() == IEngine.OrderCommand.SELL)
						&& order.getState() == IOrder.State.OPENED) {
					order.waitForUpdate(2000L);
				}

				try {
					// The ticket is the id parsed as an int. A null id returns -1 with the error
					// left unchanged, and a non-numeric id throws with error 1.
					String group = order.getId();
					if (group != null) {
						rc = Integer.parseInt(group);
						setLastError(0);
					}
					return rc;
				} catch (Exception e) {
					setLastError(1);
					throw new JFException(e);
				}
			} catch (JFException e) {
				setLastError(1);
				throw e;
			}
		}
	}

	@Override
	public int OrdersHistoryTotal() throws JFException {
		int rc = 0;
		return rc;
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
			// Counts every engine order, with no filter by symbol or state.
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
		// TODO implement;
		return 0;
	}

	@Override
	public double OrderTakeProfit() throws JFException {
		return getSelectedOrder().getTakeProfitPrice();
	}

	@Override
	public int OrderTicket() throws JFException {
		// Throws NumberFormatException if the id is not numeric.
		return Integer.parseInt(getSelectedOrder().getId());
	}

	@Override
	public int OrderType() throws JFException {
		return CommonHelpers.OrderCommand2OrderType(getSelectedOrder()
				.getOrderCommand());
	}
}
