package com.dalralix.connector.library.modules.account;

import com.dalralix.api.IAccount;
import com.dalralix.api.IEngine;
import com.dalralix.api.IOrder;
import com.dalralix.api.ITick;
import com.dalralix.api.Instrument;
import com.dalralix.api.JFException;
import com.dalralix.connector.engine.controller.ConnectorController;
import com.dalralix.connector.library.modules.MqlModule;
import com.dalralix.converter.lib.interfaces.IAccountInformation;

/**
 * Shared account-property logic for the MQL4 and MQL5 modules. Values are read live from the
 * account and open orders on every call. Nothing is cached.
 */
public abstract class AbstractAccountInformation extends MqlModule implements IAccountInformation {

	public AbstractAccountInformation(ConnectorController controller) {
		super(controller);
	}

	@Override
	public double AccountInfoDouble(int property_id) throws JFException {
		// Unknown property ids fall through to the default and return 0, never an exception.
		double result = 0;

		// property ids are the numeric MQL account property identifiers
		switch (property_id) {
		case 37:
			result = AccountBalance();
			break;
		case 38:
			result = AccountCredit();
			break;
		case 39:
			result = AccountProfit();
			break;
		case 40:
			result = AccountEquity();
			break;
		case 41:
			result = AccountMargin();
			break;
		case 42:
			result = AccountFreeMargin();
			break;
		// Margin level in percent. For example, equity 10000 and margin 2000 give 500. A zero
		// margin gives infinity or NaN in double arithmetic rather than throwing.
		case 43:
			result = AccountEquity() / AccountMargin() * 100;
			break;
		case 45:
			result = AccountStopoutMode();
			break;
		case 46:
			result = AccountStopoutLevel();
			break;
		default:
			break;
		}

		return result;
	}

	@Override
	public long AccountInfoInteger(int property_id) throws JFException {
		// Unknown ids return 0, as in AccountInfoDouble.
		long result = 0;

		// property ids are the numeric MQL account property identifiers
		switch (property_id) {
		case 0:
			result = AccountNumber();
			break;
		case 32:
			// Indicator controllers, and engine types other than DEMO and LIVE, keep the initial
			// 0.
			if (!isIndicatorController()) {
				if (getStrategyContext().getEngine().getType().equals(IEngine.Type.DEMO)) {
					result = 0;
				} else if (getStrategyContext().getEngine().getType().equals(IEngine.Type.LIVE)) {
					result = 2;
				}
			}
			break;
		case 35:
			result = AccountLeverage();
			break;
		case 34:
			result = 1;
			break;
		case 44:
			result = AccountStopoutMode();
			break;
		case 33:
			result = 1;
			break;
		case 47:
			result = 0;
			break;
		default:
			break;
		}

		return result;

	}

	@Override
	public String AccountInfoString(int property_id) throws JFException {
		// Unknown ids return an empty string, not null.
		String result = "";

		// property ids are the numeric MQL account property identifiers
		switch (property_id) {
		case 1:
			result = AccountName();
			break;
		case 2:
			result = AccountCompany();
			break;
		case 3:
			result = AccountServer();
			break;
		case 36:
			result = AccountCurrency();
			break;
		default:
			break;
		}

		return result;
	}

	/**
	 * Returns the balance of the account, computed as equity minus the
	 * current profit of the filled orders.
	 *
	 * @return the balance of the account
	 * @throws JFException
	 */
	protected synchronized double AccountBalance() throws JFException {
		// Zero equity means no account update has arrived yet. The strategy is stopped and the
		// call throws instead of returning a balance built from missing data.
		if (getAccount().getEquity() == 0) {
			setLastError(64);
			getController().getConsole().getWarn().println("AccountBalance can not be used in init() function. "
					+ "Equity information available only on first onAccount message");
			stop();
			throw new JFException("Account Equity = 0");
		}
		// Balance is derived by removing floating profit from equity. For example, equity 10500
		// with open profit 500 gives 10000. This also runs AccountProfit, which can stop the
		// strategy on its own failure.
		return getAccount().getEquity() - AccountProfit();
	}

	/**
	 * Returns the credit amount of the account.
	 *
	 * @return the credit of the account
	 * @throws JFException
	 */
	protected double AccountCredit() throws JFException {
		return getAccount().getCreditLine();
	}

	/**
	 * Returns the name of the company that serves the account.
	 *
	 * @return the name of the company that serves the account
	 * @throws JFException
	 */
	protected String AccountCompany() throws JFException {
		return "Dalralix Bank SA";
	}

	protected  synchronized String AccountCurrency() throws JFException {
		return getAccount().getAccountCurrency().toString();
	}

	/**
	 * The current account's equity.
	 *
	 * @return the equity of the account
	 * @throws JFException
	 */
	protected synchronized double AccountEquity() throws JFException {
		return getAccount().getEquity();
	}

	/**
	 *  Returns the free margin of the current account.
	 *
	 * @return the free margin of the account
	 * @throws JFException
	 */
	protected synchronized double AccountFreeMargin() throws JFException {
		// The warning only sets the error code and logs. Execution continues, so a zero credit
		// line returns 0.
		if (getAccount().getCreditLine() == 0) {
			setLastError(64);
			getController().getConsole().getWarn().println("Free Margin is recalculating and isn't available now.");
		}
		// For example, a credit line of 5000 at leverage 100 gives 50.
		double result = getAccount().getCreditLine() / getAccount().getLeverage();
		return result;
	}

	/**
	 * Returns the free margin of the current account that would remain when a
	 * position in the specified symbol with the specified volume and operation
	 * type is opened.
	 *
	 * @param symbol
	 *             the currency pair not necessarily related to current chart
	 * @param cmd
	 *             the operation type the order can take. Can be OP_BUY or OP_SELL.
	 * @param volume
	 *             the order volume.
	 * @return the free margin of the account
	 * @throws JFException
	 */
	protected double AccountFreeMarginCheck(Instrument symbol, int cmd, double volume) throws JFException {
		ITick lastTick;
		try {
			lastTick = getHistory().getLastTick(symbol);
		} catch (JFException e) {
			setLastError(64);
			// The error code is recorded before rethrowing so MQL-side GetLastError reflects the
			// failure.
			throw e;
		}
		double result = 0;
		// With no last tick the result stays 0 and no error code is set.
		if (lastTick != null) {
			// The position value is bid times volume times 1000000. For example, bid 1.1 and
			// volume 0.1 give 110000. Divided by the leverage, this is subtracted from free margin.
			result = AccountFreeMargin() - lastTick.getBid() * volume * 1000000 / getAccount().getLeverage();

			// The result is clamped to 0 and the error code set, so callers never see a negative
			// remaining margin.
			if (result < 0) {
				result = 0;
				setLastError(134);
			}
		}
		return result;
	}

	/**
	 * This method always returns 1, controlling free margin calculation mode
	 *
	 * @return always 1
	 * @throws JFException
	 */
	protected double AccountFreeMarginMode() throws JFException {
		return 1;
	}

	/**
	 * Returns the leverage of the current account.
	 *
	 * @return the leverage of the current account
	 * @throws JFException
	 */
	protected synchronized int AccountLeverage() throws JFException {
		return (int) getAccount().getLeverage();
	}

	/**
	 * Returns the margin value of the current account.
	 *
	 * @return the margin of the account
	 * @throws JFException
	 */
	protected synchronized double AccountMargin() throws JFException {
		// Margin is whatever equity is not free. For example, equity 10000 and free margin 50 give
		// 9950. It inherits the warning side effect of AccountFreeMargin.
		double result = getAccount().getEquity() - AccountFreeMargin();
		return result;
	}

	/**
	 * Returns the client name of the current account.
	 *
	 * @return the client name of the account
	 * @throws JFException
	 */
	protected String AccountName() throws JFException {
		IAccount account = getAccount();
		// A missing account yields an empty name rather than a null pointer failure.
		return (account != null) ? account.getUserName() : "";
	}

	/**
	 * Returns the account number.
	 *
	 * @return always 1
	 */
	protected int AccountNumber() throws JFException {
		return 1;
	}

	/**
	 * Returns the current profit of the account.
	 *
	 * @return the profit of the account
	 * @throws JFException
	 */
	protected double AccountProfit() throws JFException {
		double pnlInBaseCurrency = 0;
		// An indicator has no engine to list the orders, so the account gives the profit.
		if (getEngine() == null) {
			return getAccount().getEquity() - getAccount().getBalance();
		}
		try {
			for (IOrder order : getEngine().getOrders()) {
				// Only FILLED orders count. Pending, closed or cancelled orders contribute
				// nothing.
				if (order.getState() == IOrder.State.FILLED) {
					double profit = getMoneyHelper().calculateProfitMoney(order);
					// Profit is in the instrument's secondary currency and must be converted
					// before summing. Otherwise pairs with different quote currencies would be
					// added in mixed units.
					pnlInBaseCurrency += getMoneyHelper().convertMoney(profit, order.getInstrument()
							.getSecondaryJFCurrency(), getAccount().getAccountCurrency());
				}
			}
		} catch (JFException e) {
			// Any failure while iterating stops the strategy before the exception propagates.
			// Partial sums are never returned.
			stop();
			throw e;
		}
		return pnlInBaseCurrency;
	}

	/**
	 * Returns the trade server name.
	 *
	 * @return string with server name
	 * @throws JFException
	 */
	protected String AccountServer() throws JFException {
		return AccountCompany();
	}

	/**
	 * Returns the value of the Stop Out level.
	 *
	 * @return always 100
	 * @throws JFException
	 */
	protected int AccountStopoutLevel() throws JFException {
		return 100;
	}

	/**
	 * Returns the Stop Out mode.
	 *
	 * @return always 0
	 * @throws JFException
	 */
	protected int AccountStopoutMode() throws JFException {
		return 0;
	}


}
