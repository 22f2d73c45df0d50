/*
 * Maps MQL4-style order functions onto the order API of IEngine, tracking one "selected" order
 * that most read-only accessors report on. OrderSelect sets the selection, either by position or
 * by ticket, from the open orders or from the strategy controller's closed orders. Each OrderXxx
 * getter reads the selection through getSelectedOrder, and OrderClose may also adopt the order it
 * closes. The calls that change orders (send, modify, close, delete, close-by) find orders by the
 * ticket written as a decimal string, issue the change and block on waitForUpdate. Outcomes are
 * reported through setLastError, and JFExceptions are rethrown after the error code is set.
 */
package com.dalralix.connector.lib.impl;

import com.dalralix.api.IEngine;
import com.dalralix.api.IOrder;
import com.dalralix.api.ITick;
import com.dalralix.api.Instrument;
import com.dalralix.api.JFException;
import com.dalralix.connector.engine.controller.ConnectorController;
import com.dalralix.connector.library.modules.MqlModule;
import com.dalralix.converter.lib.helpers.CommonHelpers;
import com.dalralix.connector.lib.helpers.MathUtils;
import com.dalralix.connector.lib.helpers.TradeUtils;
import com.dalralix.connector.lib.interfaces.ITradingFunctions;
import com.dalralix.connector.log.Logger;
import com.dalralix.connector.log.LoggerFactory;

import java.awt.Color;
import java.text.DecimalFormat;
import java.util.List;

/**
 * Relies on accessors inherited from MqlModule, such as getEngine, getHistory, getController,
 * getMoneyHelper and setLastError, so it needs the controller passed to the constructor.
 */
public class TradingFunctions extends MqlModule implements ITradingFunctions {
       
	private static final Logger LOGGER = LoggerFactory.getLogger(TradingFunctions.class);
	
	/**
	 * Selected Order
	 */
	private IOrder selectedOrder = null;
	/**
	 * Gates the extra debug lines written by the time and close-price getters; nothing in this
	 * class changes it.
	 */
	private boolean logMinor = true;

    public TradingFunctions(ConnectorController controller) {
    	super(controller);
    }    
	
	/**
	 * Gets selected order.
	 * @return selected order object
	 * @throws JFException 
	 */
	private IOrder getSelectedOrder() throws JFException {
		// Same check as the overload below, but its warning has no caller-name prefix.
		return getSelectedOrder("");
	}
    
	/**
	 * Returns the selection unchanged. When nothing is selected it also sets error code 2 and
	 * raises a connector warning, then returns null. The comment becomes a prefix, so "OrderLots"
	 * gives "OrderLots: order not selected ...", while "" gives no prefix. Getters call this once
	 * as a null check and then call the no-argument form. The second call cannot warn, because the
	 * field is already known to be non-null.
	 */
	private IOrder getSelectedOrder(String comment) throws JFException {
		if (this.selectedOrder == null) {
			setLastError(2);
			getController().onConnectorWarning((comment.equals("") ? "" : comment + ": ") + "order not selected (if this is not expected by strategy logic then it may lead to wrong calculations).");			
		}
		return this.selectedOrder;
	}
		
	private static double round(double amount, Instrument instrument) {
		// Rounds to one digit past the pip scale. An instrument with pip scale 4 is rounded to 5
		// decimal places.
		return MathUtils.round(amount, instrument.getPipScale() + 1);
	}	
    
    // ===============------------------   ITradingFunctions Implementation -----------------------=============================    
	
	@Override
	public boolean OrderClose(int ticket, double lots, double price,
			int slippage,  Color color) throws JFException {
		// Tickets are order ids written as decimal strings, so ticket 123 looks up id "123". When
		// no order matches, the method returns false without setting an error code.
		boolean result = false;
		IOrder order = getEngine().getOrderById(ticket + "");
		if (order != null) {
			// Adopts the closed order as the selection only if none exists, so later getters such
			// as OrderClosePrice can read it.
			if (this.selectedOrder == null) {
				this.selectedOrder = order;
			}
			// A full-size request on an OPENED order has its logged lots set to 0. OPENED orders
			// are then closed with no arguments, and orders in other states get a close with lots,
			// price and slippage.
			if (order.getState() == IOrder.State.OPENED &&
					lots == order.getRequestedAmount()) {
				lots = 0;
			}
			try {
				if (order.getState() == IOrder.State.OPENED) {
					order.close();
				} else {
					order.close(lots, price, slippage);					
				}
				// Blocks for up to 2000 ms for the order's next update. The result is true once
				// close returns without an exception, and what the wait returns is not checked.
				order.waitForUpdate(2000L);
				result = true;
			} catch (JFException e) {
				setLastError(3);
				throw e;
			}
		}
		if (LOGGER.isDebugEnabled()) {
			LOGGER.debug(String.format("OrderClose result=%s, ticket=%s, lots=%s, price=%s, slippage=%s, color=%s", result, ticket, lots, price, slippage, color));
		}
		return result;
	}
	
	@Override
	public boolean OrderClose(int ticket, double lots, double price,
			int slippage) throws JFException {
		return OrderClose(ticket, lots, price, slippage, null);
	}

	@Override
	public boolean OrderCloseBy(int ticket, int opposite, Color color)
			throws JFException {
		// Both tickets are matched as id strings in a single pass over all open orders. The
		// else-if means that when ticket equals opposite, only the first is set, so the method
		// fails with error 3.
		String ticketStr = String.valueOf(ticket);
		String oppTicketStr = String.valueOf(opposite);		
		IOrder order = null;
		IOrder oppOrder = null;
		for (IOrder o : getEngine().getOrders()){
			if (o.getId().equals(ticketStr)) {
				order = o;
			} else 
			if (o.getId().equals(oppTicketStr)) {
				oppOrder = o;			
			}
		}
		if (order == null || oppOrder == null) {
			setLastError(3);
			return false;
		} 
		// Stop loss and take profit are cleared on both orders before merging. Each change is
		// awaited for up to 2000 ms, and a price that is already 0 is skipped.
		if (order.getStopLossPrice() != 0d) {
			order.setStopLossPrice(0d);
			order.waitForUpdate(2000L);
		}
		if (oppOrder.getStopLossPrice() != 0d) {
			oppOrder.setStopLossPrice(0d);
			oppOrder.waitForUpdate(2000L);
		}
		if (order.getTakeProfitPrice() != 0d) {
			order.setTakeProfitPrice(0d);
			order.waitForUpdate(2000L);
		}
		if (oppOrder.getTakeProfitPrice() != 0d) {
			oppOrder.setTakeProfitPrice(0d);
			oppOrder.waitForUpdate(2000L);
		}
		// The merged order's label joins the two labels, so "a" and "b" give "ab". The merge is
		// not awaited, and true is returned once it is submitted.
		getEngine().mergeOrders(order.getLabel() + oppOrder.getLabel(), new IOrder[] { order, oppOrder } );
		if (LOGGER.isDebugEnabled()) {
			LOGGER.debug(String.format("OrderCloseBy: ticket=%s, opposite=%s, color=%s", ticket, opposite, color));
		}
		return true;
	}

	@Override
	public double OrderClosePrice() throws JFException {
		double rc = 0;
		if (getSelectedOrder("OrderClosePrice") == null) {
			return 0;
		} else {
			rc = getSelectedOrder().getClosePrice();
			// A close price of 0 is replaced by the current quote for the exit side: the bid for a
			// long order, the ask for a short one. If the tick lookup fails, the method sets error
			// 129 and rethrows.
			if (rc == 0d) {
				try {
					ITick iTick = getHistory().getLastTick(getSelectedOrder().getInstrument());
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
		}
		if (logMinor && LOGGER.isDebugEnabled()) {
			LOGGER.debug(String.format("OrderClosePrice: result=%s", rc));
		}
		return rc;
	}

	@Override
	public int OrderCloseTime() throws JFException {
		int result;
		if (getSelectedOrder("OrderCloseTime") == null) {
			result = 0;
		} else {
			// Close time is converted by CommonHelpers.getTimeMql into the int time value the
			// interface returns. With no selection the result is 0.
			result = CommonHelpers.getTimeMql(getSelectedOrder().getCloseTime());				
		}
		if (logMinor && LOGGER.isDebugEnabled()) {
			LOGGER.debug(String.format("OrderCloseTime: result=%s", CommonHelpers.sdf.format(CommonHelpers.getTimeJForex(result))));
		}
		return result;		
	}

	@Override
	public String OrderComment() throws JFException {
		String result;
		if (getSelectedOrder("OrderComment") == null) {
			result = "";
		} else {
			result = getSelectedOrder().getComment();				
		}
		return result;		
	}

	@Override
	public double OrderCommission() throws JFException {
		// Commission is always 0.
		return 0;
	}	
	
	@Override
	public boolean OrderDelete(int ticket, Color color)	throws JFException {
		boolean rc = false;
		// Closes any order found under the ticket, whatever its state, and does not wait for an
		// update. A ticket with no order gives false and sets no error code.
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
		if (LOGGER.isDebugEnabled()) {
			LOGGER.debug(String.format("OrderDelete result=%s, ticket=%s, color=%s", rc, ticket, color));
		}
		return rc;
	}
	
	@Override
	public boolean OrderDelete(int ticket) throws JFException {
		return OrderDelete(ticket, null);
	}
	
	@Override
	public int OrderExpiration() throws JFException {
		int result;
		if (getSelectedOrder("OrderExpiration") == null) {
			result = 0;
		} else {
			// Expiration comes from the order's good-till time, converted the same way as the
			// other time getters.
			result = CommonHelpers.getTimeMql(getSelectedOrder().getGoodTillTime());				
		}
		if (logMinor && LOGGER.isDebugEnabled()) {
			LOGGER.debug(String.format("OrderExpiration: result=%s", CommonHelpers.sdf.format(CommonHelpers.getTimeJForex(result))));
		}
		return result;
	}

	@Override	
	public double OrderLots() throws JFException {
		double result;
		if (getSelectedOrder("OrderLots") == null) {
			result = 0;
		} else {
			result = getSelectedOrder().getAmount();				
		}
		return result;
	}
	
	@Override
	public int OrderMagicNumber() throws JFException {
		// Reads the field directly, so an empty selection returns 0 without the warning or error
		// code 2. The magic number is recovered from the label that OrderSend builds with
		// TradeUtils.generateLabel.
		if (selectedOrder == null) {
			return 0;
		}
		return TradeUtils.getMagicNumber(selectedOrder.getLabel());
	}

	@Override
	public boolean OrderModify(int ticket, double price, double stoploss,
			double takeprofit, int expiration, Color arrow_color)
			throws JFException {
		if (LOGGER.isDebugEnabled()) {
			LOGGER.debug(String.format("OrderModify - ticket=%s, price=%.5f, stoploss=%.5f, takeprofit=%.5f, expiration=%s, arrow_color=%s", 
					ticket, price, stoploss, takeprofit, CommonHelpers.sdf.format(expiration), arrow_color));
		}
		// Works on the order looked up by ticket, not on the current selection. A missing order
		// gives false with error code 0.
		IOrder toModify = getEngine().getOrderById(ticket + "");
		if (toModify == null) {
			if (LOGGER.isDebugEnabled()) {
				LOGGER.debug("No order selected");
			}
			setLastError(0);
			return false;
		}
		// Exact comparisons with Double.compare. When price, stop loss, take profit and expiration
		// all match the order, nothing is sent and the method returns false with error 1.
		if (Double.compare(toModify.getOpenPrice(), price) == 0 
			&& Double.compare(toModify.getStopLossPrice(), stoploss) == 0
			&& Double.compare(toModify.getTakeProfitPrice(), takeprofit) == 0
			&& Double.compare(CommonHelpers.getTimeMql(toModify.getGoodTillTime()), expiration) == 0
		) {
			if (LOGGER.isDebugEnabled()) {
				LOGGER.debug("No parameter changed");
			}
			setLastError(1);
			return false;
		}
		try {
			// Each changed field gets its own setter and a wait of up to 5000 ms, in this order:
			// price, stop loss, take profit, expiration. The open price is changed only for orders
			// not yet FILLED. A filled order whose only difference is price makes no change yet
			// still returns true.
			if (toModify.getState() != IOrder.State.FILLED && Double.compare(toModify.getOpenPrice(), price) != 0) {
				if (LOGGER.isDebugEnabled()) {
					LOGGER.debug("OrderModify - price change to " + price);
				}
				toModify.setOpenPrice(price);			
				toModify.waitForUpdate(5000L);
			}
			if (Double.compare(toModify.getStopLossPrice(), stoploss) != 0) {
				if (LOGGER.isDebugEnabled()) {
					LOGGER.debug("OrderModify - stoploss change to " + stoploss);
				}
				toModify.setStopLossPrice(stoploss);
				toModify.waitForUpdate(5000L);
			}
			if (Double.compare(toModify.getTakeProfitPrice(), takeprofit) != 0) {
				if (LOGGER.isDebugEnabled()) {
					LOGGER.debug("OrderModify - takeprofit change to " + takeprofit);
				}
				toModify.setTakeProfitPrice(takeprofit);
				toModify.waitForUpdate(5000L);
			}
			// Expiration is changed only for PLACE_BID and PLACE_OFFER orders. For other commands
			// a different expiration is skipped.
			if (Double.compare(CommonHelpers.getTimeMql(toModify.getGoodTillTime()), expiration) != 0
					&& (toModify.getOrderCommand() == IEngine.OrderCommand.PLACE_BID || toModify.getOrderCommand() == IEngine.OrderCommand.PLACE_OFFER) ) {
				if (LOGGER.isDebugEnabled()) {
					LOGGER.debug("OrderModify - expiration change to " + CommonHelpers.sdf.format(CommonHelpers.getTimeJForex(expiration)));
				}
				toModify.setGoodTillTime(CommonHelpers.getTimeJForex(expiration));
				toModify.waitForUpdate(5000L);
			}		
		} catch (JFException e) {
			setLastError(1);			
			throw e;
		}
		setLastError(0);
		return true;
	}

	@Override
	public double OrderOpenPrice() throws JFException {
		double result;
		if (getSelectedOrder("OrderOpenPrice") == null) {
			result = 0;
		} else {
			result = getSelectedOrder().getOpenPrice();				
		}
		return result;
	}

	@Override
	public int OrderOpenTime() throws JFException {
		int result;
		if (getSelectedOrder("OrderOpenTime") == null) {
			result = 0;
		} else {
			result = CommonHelpers.getTimeMql(getSelectedOrder().getCreationTime());				
		}
		if (logMinor && LOGGER.isDebugEnabled()) {
			LOGGER.debug(String.format("OrderOpenTime: result=%s", CommonHelpers.sdf.format(CommonHelpers.getTimeJForex(result))));
		}
		return result;		
	}

	@Override
	public void OrderPrint() throws JFException {
		// Does nothing beyond the warning when no order is selected.
		IOrder o = getSelectedOrder("OrderPrint");
		if (o == null) {
			return;
		}
//		Prints data about the selected order.
//		#ticket_number open_time trade_operation number_of_lots open_price stop_loss take_profit close_time commission taxes profit comment magic_number pending_order_expiration
		String ticketNumber = o.getId();
		// Times print as "-" when the value is not positive.
		String openTime = (o.getCreationTime() > 0) ? CommonHelpers.sdf.format(o.getCreationTime()) : "-";
		// The command name gets an "OP_" prefix, so BUY prints as "OP_BUY".
		String tradeOperation = "OP_" + o.getOrderCommand().name();
		String amountOfLots = new DecimalFormat("#.####").format(o.getAmount());
		String openPrice = CommonHelpers.df.format(o.getOpenPrice());
		String stopLoss = CommonHelpers.df.format(o.getStopLossPrice());
		String takeProfit = CommonHelpers.df.format(o.getTakeProfitPrice());
		String closeTime = (o.getCloseTime() > 0) ? CommonHelpers.sdf.format(o.getCloseTime()) : "-";
		//TODO - unsupported
		String commission = "0";
		//TODO - unsupported
		String swap = "0";
		String profit = CommonHelpers.df.format(o.getProfitLossInAccountCurrency());
		String comment = o.getComment();
		// OrderMagicNumber reads the selection field, which is the same order o here.
		String magicNumber = String.valueOf(OrderMagicNumber());
		String expiryDate = (o.getGoodTillTime() > 0) ? CommonHelpers.sdf.format(o.getGoodTillTime()) : "-";
		String infoString = String.format("#%s %s %s %s %s %s %s %s %s %s %s %s %s %s",
				ticketNumber,openTime,tradeOperation,amountOfLots,openPrice,stopLoss,takeProfit,closeTime,commission,swap,profit,comment,magicNumber,expiryDate).toString();					    
		this.print(infoString);
	}

	@Override
	public synchronized double OrderProfit() throws JFException {
		if (getSelectedOrder("OrderProfit") == null) {
			return 0;
		}
		/**
		 * Get profit in account currency.
		 */
		double rc = 0;
		// Without an account the result stays 0.
		if (this.getAccount() != null) {	     	    	
			try {
				rc = getMoneyHelper().calculateProfitMoney(getSelectedOrder());			
				// The profit from calculateProfitMoney is converted from the instrument's
				// secondary currency into the account currency. If either step fails, the method
				// sets error 1 and rethrows.
				rc = getMoneyHelper().convertMoney(rc, getSelectedOrder().getInstrument().getSecondaryCurrency(), getAccount().getCurrency());
			} catch (JFException e) {
				setLastError(1);			
				throw e;
			}
		}
		return rc;
	}

	@Override
	public boolean OrderSelect(int index, int select, int pool)
			throws JFException {
		if (LOGGER.isDebugEnabled()) {
			LOGGER.debug(String.format("OrderSelect( index=%s, select=%s, pool=%s)", index , select, pool));
		}
		String indexStr = String.valueOf(index);
		List<IOrder> list = null;
		// pool: 1 - history, 0 - trades
		if (pool == 1) {
			// Pool 1 reads the strategy controller's closed orders, and pool 0 reads the engine's
			// current orders.
			list = getStrategyController().getClosedOrders();
		} else if (pool == 0){
			try {
				list = getEngine().getOrders();
			} catch (JFException e) {
				setLastError(1);
				getController().onConnectorError(e, "OrderSelect " + e);
			}
		} else {
			setLastError(3);
			CommonHelpers.notSupported();
		}
		// select: 0 - by position, 1 - by ticket
		if (select == 0) {
			// Selecting by position needs 0 <= index < size. With three orders, index 2 picks the
			// third, while index 3 logs an error and clears the selection.
			if (index < list.size() && index >= 0) {
				this.selectedOrder = list.get(index);
			} else {
				LOGGER.error("!!! - index out of bounds index=" + index + " list.size()=" + list.size() );
				this.selectedOrder = null;
			}
			if (LOGGER.isDebugEnabled()) {
				LOGGER.debug("SELECT_BY_POS selected - " + this.selectedOrder);
			}
		} else if (select == 1) {
			// Selecting by ticket clears the previous selection when no id matches, so the return
			// value is false.
			this.selectedOrder = null;
			for (IOrder o : list) {
				if (o.getId().equals(indexStr)) {
					this.selectedOrder = o;
					if (LOGGER.isDebugEnabled()) {
						LOGGER.debug("SELECT_BY_TICKET selected-" + this.selectedOrder);
					}
					break;
				}
			}
		} else {
			setLastError(1);
			CommonHelpers.notSupported();
		}
        // Success depends only on whether a selection exists after the lookup. A selection gives
        // error 0 and true; otherwise the method sets error 1, warns with the index and returns
        // false.
        if (this.selectedOrder != null){
        	setLastError(0);
            return true;
        }else {
        	setLastError(1);
        	onConnectorWarning("Order not selected [ " + indexStr + " ]");
        	return false;
        }		 		
	}

	@Override
	public boolean OrderSelect(int index, int select) throws JFException {
		// Defaults to pool 0, the engine's current orders.
		return OrderSelect(index, select, 0);
	}

	@Override
	public int OrderSend(Instrument instrument, int cmd, double volume, double price,
			int slippage, double stoploss, double takeprofit, String comment,
			int magic, int expiration, Color arrow_color) throws JFException {
		/**
		 * Makes pre-check
		 * Generate label from magicNumber
		 * Apply OrderSend
		 * Returns assigned Order Id if success or exception.
		 */
		price = round(price, instrument);
		// Price, stop loss and take profit are each rounded to the instrument's pip scale plus one
		// digit before they are submitted.
		stoploss = round(stoploss, instrument);
		takeprofit = round(takeprofit, instrument);
		
		int rc = -1;
		String label = TradeUtils.generateLabel(magic);
		IEngine.OrderCommand oCommand = TradeUtils.getOrderCommandMql4(cmd);
		// A positive expiration is accepted only for cmd 6 or 7. Any other command returns -1 with
		// error 147 before anything is submitted.
		if (expiration > 0 && cmd != 7 && cmd != 6)
		{
			setLastError(147);
			onConnectorWarning("Can not set expiration time for orders that are not BID or OFFER (i.e. OP_SELLLIMIT_BIDOFFER or OP_BUYLIMIT_BIDOFFER).");
			return -1;
		}
		// An expiration of 0 is converted as well, and that converted value is passed to
		// submitOrder.
		long expirationLong =  CommonHelpers.getTimeJForex(expiration);
		if (LOGGER.isDebugEnabled()) {
			LOGGER.debug(String.format("OrderSend - %s, %s, %s, volume=%.3f, price=%.5f, slippage=%s, sl=%.5f, tp=%.5f, expiration=%s, comment=%s)", 
					label, instrument, oCommand, volume, price, slippage, stoploss, takeprofit, CommonHelpers.sdf.format(expirationLong), comment));
		}
		try {
			// A null label from generateLabel is sent as an empty string.
			IOrder order = getEngine().submitOrder(label != null ? label : "", instrument, oCommand, volume, price, slippage, stoploss, takeprofit, expirationLong, comment);
			// Market BUY and SELL orders wait for up to two updates, 4000 ms in all. Other
			// commands wait for one update.
			if (oCommand == IEngine.OrderCommand.BUY || oCommand == IEngine.OrderCommand.SELL) {
				order.waitForUpdate(2000L);
				order.waitForUpdate(2000L);
			} else {
				order.waitForUpdate(2000L);
			}
			// A cancelled order returns -1 with error 1.
			if (order.getState() == IOrder.State.CANCELED){
				setLastError(1);
				return -1;
			}
			try {
				// The ticket is the order id parsed as an int. A null id leaves -1 with no error
				// code. A non-numeric id is wrapped in a JFException with error 1, then caught
				// below, which sets error 1 again and rethrows it.
				String group = order.getId();
				if (group != null) {
					rc = Integer.parseInt(group);
					setLastError(0);
				}
			} catch (Exception e) {
				setLastError(1);
				throw new JFException(e);
			}
			return rc;
		} catch (JFException e) {
			setLastError(1);			
			throw e;
		}		
	}
	
	@Override
	public int OrdersHistoryTotal() throws JFException {
		// Counts the same closed-order list that OrderSelect uses for pool 1.
		return getStrategyController().getClosedOrders().size();
	}
	
	@Override
	public Instrument OrderSymbol() throws JFException {
		Instrument result;
		if (getSelectedOrder("OrderSymbol") == null) {
			// With no selection this returns the controller's instrument rather than null.
			result = getController().getInstrument();
		} else {
			result = getSelectedOrder().getInstrument();				
		}
		return result;		
	}

	@Override
	public double OrderStopLoss() throws JFException {
		double result;
		if (getSelectedOrder("OrderStopLoss") == null) {
			result = 0;
		} else {
			result = getSelectedOrder().getStopLossPrice();				
		}
		return result;
	}

	@Override
	public int OrdersTotal() throws JFException {
		// Counts the engine's current orders, the same list OrderSelect uses for pool 0. If the
		// engine fails, the method sets error 1 and rethrows.
		int rc = 0;
		try {
			List<IOrder> orders = getEngine().getOrders();
			rc = orders.size();	
			if (LOGGER.isDebugEnabled()) {
	        	LOGGER.debug(rc + "=OrdersTotal()");
	        }		
		} catch (JFException e) {
			setLastError(1);
			throw e;
		}
		return rc;
	}

	@Override
	public double OrderSwap() {
		// Swap is always 0.
		return 0;
	}

	@Override
	public double OrderTakeProfit() throws JFException {
		double result;
		if (getSelectedOrder("OrderTakeProfit") == null) {
			result = 0;
		} else {
			result = getSelectedOrder().getTakeProfitPrice();				
		}
		if (logMinor) {
			LOGGER.debug(String.format("OrderTakeProfit: result=%s", CommonHelpers.sdf.format(result * 1000)));
		}		
		return result;		
	}

	@Override
	public int OrderTicket() throws JFException {
		int result;
		if (getSelectedOrder("OrderTicket") == null) {
			result = 0;
		} else {
			// Parses the id back into the int ticket, mirroring how OrderSend produced it.
			result = Integer.parseInt(getSelectedOrder().getId());				
		}
		return result;
	}

	@Override
	public int OrderType() throws JFException {
		int result;
		if (getSelectedOrder("OrderType") == null) {
			// With no selection this returns -1 rather than 0. Otherwise TradeUtils maps the order
			// command to its MQL4 type number.
			result = -1;
		} else {
			result = TradeUtils.getOrderTypeMql4(getSelectedOrder().getOrderCommand());
		}
		return result;
	}

	@Override
	public boolean OrderCloseBy(int ticket, int opposite) throws JFException {
		// Passes a null colour, which only appears in the debug log.
		return OrderCloseBy(ticket, opposite, null);
	}

	@Override
	public boolean OrderModify(int ticket, double price, double stoploss,
			double takeprofit, int expiration) throws JFException {
		// Passes a null arrow colour; the full overload only logs that argument.
		return OrderModify(ticket, price, stoploss, takeprofit, expiration, null);
	}

	@Override
	public int OrderSend(Instrument symbol, int cmd, double volume, double price,
			int slippage, double stoploss, double takeprofit, String comment,
			int magic, int expiration) throws JFException {
		// The shorter OrderSend overloads fill in defaults: magic 0, expiration 0, and a null
		// comment and colour.
		return OrderSend(symbol, cmd, volume, price, slippage, stoploss, takeprofit, comment,
				magic, expiration, null);
	}

	@Override
	public int OrderSend(Instrument symbol, int cmd, double volume, double price,
			int slippage, double stoploss, double takeprofit, String comment,
			int magic) throws JFException {
		return OrderSend(symbol, cmd, volume, price, slippage, stoploss, takeprofit, comment,
				magic, 0, null);
	}

	@Override
	public int OrderSend(Instrument symbol, int cmd, double volume, double price,
			int slippage, double stoploss, double takeprofit, String comment)
			throws JFException {
		return OrderSend(symbol, cmd, volume, price, slippage, stoploss, takeprofit, comment,
				0, 0, null);
	}

	@Override
	public int OrderSend(Instrument symbol, int cmd, double volume, double price,
			int slippage, double stoploss, double takeprofit)
			throws JFException {
		// A null comment is passed on to submitOrder unchanged.
		return OrderSend(symbol, cmd, volume, price, slippage, stoploss, takeprofit, null,
				0, 0, null);
	}

	@Override
	@Deprecated
	public int HistoryTotal() throws JFException {
		// Kept as a deprecated alias that returns the same count as OrdersHistoryTotal.
		return OrdersHistoryTotal();
	}

}
