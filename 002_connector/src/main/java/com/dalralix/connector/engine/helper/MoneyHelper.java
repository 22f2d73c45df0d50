package com.dalralix.connector.engine.helper;

import com.dalralix.api.ICurrency;
import com.dalralix.api.IOrder;
import com.dalralix.api.ITick;
import com.dalralix.api.Instrument;
import com.dalralix.api.JFException;
import com.dalralix.connector.engine.controller.ConnectorController;

/**
 * Profit of orders in the quote currency and conversion of money between currencies at the
 * current prices.
 */
public class MoneyHelper {

	/**
	 * Units in one lot of order amount, as SYMBOL_TRADE_CONTRACT_SIZE reports it.
	 */
	private static final double CONTRACT_SIZE = 1000000d;

	private ConnectorController controller;

	public MoneyHelper(ConnectorController controller) {
		this.controller = controller;
	}

	/**
	 * Profit of a filled or closed order in its instrument's secondary (quote) currency. A filled
	 * order is valued at the current price it would close at: bid for a long order, ask for a short
	 * one. An order that was never filled (pending or canceled) has none.
	 */
	public double calculateProfitMoney(IOrder order) throws JFException {
		double closePrice;
		// A closed order keeps its own close price. Only a filled one is priced at the last tick.
		if (order.getState() == IOrder.State.CLOSED) {
			closePrice = order.getClosePrice();
		} else if (order.getState() != IOrder.State.FILLED) {
			return 0;
		} else {
			ITick tick = controller.getHistory().getLastTick(order.getInstrument());
			closePrice = order.isLong() ? tick.getBid() : tick.getAsk();
		}
		return calculateProfitMoney(order.getOpenPrice(), closePrice, order.isLong(), order.getAmount());
	}

	/**
	 * Profit in the quote currency of a position of the given lots opened and closed at the given
	 * prices.
	 */
	public double calculateProfitMoney(double priceOpen, double priceClose, boolean isLong, double lots) {
		// For example, a long position from 1.1000 to 1.1050 with 0.1 lots gives 0.0050 * 0.1 *
		// 1,000,000 = 500. The same short position gives -500.
		return (isLong ? priceClose - priceOpen : priceOpen - priceClose) * lots * CONTRACT_SIZE;
	}

	/**
	 * Converts the amount at the current bid of the instrument that pairs the two currencies,
	 * in either order.
	 *
	 * @throws JFException when no instrument pairs the two currencies
	 */
	public double convertMoney(double amount, ICurrency from, ICurrency to) throws JFException {
		if (from.equals(to)) {
			return amount;
		}
		// The first instrument in Instrument.values() order that pairs the two currencies is used.
		// With a bid of 1.10 for EURUSD, 100 EUR gives 110 USD, and 110 USD gives 100 EUR.
		for (Instrument instrument : Instrument.values()) {
			if (instrument.getPrimaryJFCurrency().equals(from) && instrument.getSecondaryJFCurrency().equals(to)) {
				return amount * controller.getHistory().getLastTick(instrument).getBid();
			}
			if (instrument.getPrimaryJFCurrency().equals(to) && instrument.getSecondaryJFCurrency().equals(from)) {
				return amount / controller.getHistory().getLastTick(instrument).getBid();
			}
		}
		throw new JFException("No instrument to convert " + from + " to " + to);
	}
}
