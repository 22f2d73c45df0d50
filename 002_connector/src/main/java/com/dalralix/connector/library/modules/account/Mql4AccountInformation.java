/*
 * Exposes the account queries of AbstractAccountInformation as public MQL4 account functions. Each
 * override only delegates to the superclass method of the same name, so all results and error
 * codes come from there. The synchronized overrides lock the same instance monitor that their
 * superclass methods already hold, so the lock is simply re-entered.
 */
package com.dalralix.connector.library.modules.account;

import com.dalralix.api.Instrument;
import com.dalralix.api.JFException;
import com.dalralix.connector.engine.controller.ConnectorController;
import com.dalralix.converter.lib.interfaces.mql4.IMql4AccountInformation;

public class Mql4AccountInformation extends AbstractAccountInformation implements IMql4AccountInformation {

	public Mql4AccountInformation(ConnectorController controller) {
		super(controller);
	}

	/**
	 * Throws JFException and stops the module while equity is still 0, before the first account
	 * update arrives.
	 */
	@Override
	synchronized public double AccountBalance() throws JFException {
		return super.AccountBalance();
	}

	@Override
	public double AccountCredit() throws JFException {
		return super.AccountCredit();
	}

	@Override
	public String AccountCompany() throws JFException {
		return super.AccountCompany();
	}

	@Override
	synchronized public String AccountCurrency() throws JFException {
		return super.AccountCurrency();
	}

	@Override
	synchronized public double AccountEquity() throws JFException {
		return super.AccountEquity();
	}

	@Override
	synchronized public double AccountFreeMargin() throws JFException {
		return super.AccountFreeMargin();
	}

	/**
	 * The result depends only on the symbol's last bid, the volume and the leverage. It is floored
	 * at 0 with last error 134.
	 */
	@Override
	public double AccountFreeMarginCheck(Instrument symbol, int cmd, double volume) throws JFException {
		return super.AccountFreeMarginCheck(symbol, cmd, volume);
	}

	@Override
	public double AccountFreeMarginMode() throws JFException {
		return super.AccountFreeMarginMode();
	}

	@Override
	synchronized public int AccountLeverage() throws JFException {
		return super.AccountLeverage();
	}

	@Override
	synchronized public double AccountMargin() throws JFException {
		return super.AccountMargin();
	}

	@Override
	public String AccountName() throws JFException {
		return super.AccountName();
	}

	@Override
	public int AccountNumber() throws JFException {
		return super.AccountNumber();
	}

	/**
	 * Sums the profit of filled orders converted to the account currency. Without an engine it
	 * returns equity minus balance instead.
	 */
	@Override
	public double AccountProfit() throws JFException {
		return super.AccountProfit();
	}

	@Override
	public String AccountServer() throws JFException {
		return super.AccountServer();
	}

	@Override
	public int AccountStopoutLevel() throws JFException {
		return super.AccountStopoutLevel();
	}

	@Override
	public int AccountStopoutMode() throws JFException {
		return super.AccountStopoutMode();
	}
}
