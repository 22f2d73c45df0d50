/*
 * Answers MQL-style account queries using the engine, account, history and utils objects that the
 * module base class provides. Balance is equity minus the profit of filled orders. Free margin is
 * the credit line divided by leverage. Several queries return fixed values, and some throw
 * RuntimeException on every call. Failures are recorded in the shared last-error code, which
 * GetLastError reads back.
 */
package com.dalralix.connector.lib.impl;

import com.dalralix.api.IEngine;
import com.dalralix.api.IOrder;
import com.dalralix.api.ITick;
import com.dalralix.api.Instrument;
import com.dalralix.api.JFException;
import com.dalralix.connector.lib.MQLController;
import com.dalralix.connector.lib.MQLModule;
import com.dalralix.connector.lib.interfaces.IAccountInformation;

import java.util.Collection;
import java.util.Iterator;

public class AccountInformation extends MQLModule implements IAccountInformation {

	public AccountInformation(MQLController controller) {
		super(controller);
	}
	/**
	 * Returns true on every call, so each caller takes its initialized branch.
	 */
	private boolean isInitialized(){
		return true;
	}
	@Override
	public synchronized double AccountBalance() throws JFException {

		// Zero equity is taken to mean no account data has arrived yet. The method sets error 64,
		// prints a message, stops the strategy and then throws.
		if (getAccount().getEquity() == 0) {
			setLastError(64);
			print("AccountBalance can not be used in init() function. Equity information available only on first onAccount message");
			stopStrategy();
			throw new JFException("Account Equity = 0");
		}
		// Only FILLED orders count toward pnl. Each order's profit is converted from the
		// instrument's secondary currency to the account currency before it is added. Equity
		// 10,000 with filled-order profits of 150 gives a balance of 9,850.
		double pnl = 0.0;
		try{
			Collection<IOrder> orderInfo = getEngine().getOrders();

			Iterator<IOrder> orderDataIterator = orderInfo.iterator();
			while (orderDataIterator.hasNext()) {
				IOrder odrInf = orderDataIterator.next();

				if (odrInf.getState() == IOrder.State.FILLED) {
					double profit = getUtils().calculateProfitMoney(odrInf);
					pnl += getUtils().convertMoney(profit,
							odrInf.getInstrument().getSecondaryCurrency(), getAccount().getCurrency());
				}
			}
		}catch( JFException e){
			// A failure in the order or conversion calls also stops the strategy before the
			// exception is rethrown.
			stopStrategy();
			throw e;
		}

		return getAccount().getEquity() - pnl;
	}

	@Override
	public double AccountCredit() throws JFException {
		if (isInitialized()) {
			return getAccount().getCreditLine();
		} else {
			return 0;
		}
	}

	@Override
	public synchronized String AccountCurrency() throws JFException {
		return getAccount().getCurrency().toString();
	}

	@Override
	public synchronized double AccountEquity() throws JFException {
		return getAccount().getEquity();
	}

	@Override
	public synchronized int AccountLeverage() throws JFException {
		// The int cast truncates fractional leverage, so 33.3 becomes 33.
		return (int) getAccount().getLeverage();
	}

	@Override
	public synchronized double AccountFreeMargin() throws JFException {
		if (isInitialized()) {
			if (getAccount().getCreditLine() == 0){
				setLastError(64);
				new JFException("Account CreditLine = 0");
			}
			// A credit line of 50,000 with leverage 100 gives 500.
			return getAccount().getCreditLine() / getAccount().getLeverage();

		}
		return 0;
	}

	@Override
	public double AccountFreeMarginCheck(Instrument symbol, int cmd,
			double volume) throws JFException {
		ITick tick = null;
		try{
			// A history failure sets error 64 and rethrows. A null tick skips the calculation and
			// returns 0.
			tick = getHistory().getLastTick(symbol);
		}catch( JFException e){
			setLastError(64);
			throw e;
		}
		
		double rc = 0.0;
		if(tick != null){
			// Volume is priced at bid, scaled by 1,000,000 and divided by leverage. For example, volume 0.01
			// at bid 1.2 with leverage 100 subtracts 120. A negative result is floored to 0 with error 134.
			rc = AccountFreeMargin() - ((tick.getBid()* volume)*1000000) / getAccount().getLeverage();
			
			if(rc < 0){
				rc = 0;
				setLastError(134);
			}
		}
		return rc;
	}

	@Override
	public double AccountFreeMarginMode() {
		throw new RuntimeException("This function not allowed");
	}

	@Override
	public String AccountName() throws JFException {
		return getEngine().getAccount();
	}

	@Override
	public int AccountNumber() {
		return 1;
	}

	@Override
	public synchronized double AccountMargin() throws JFException {
		if (isInitialized()) {
			// By operator precedence, only the credit line is divided by leverage before it is
			// subtracted from equity. Equity 10,000, credit 50,000 and leverage 100 give 9,500.
			return getAccount().getEquity() - getAccount().getCreditLine() / getAccount().getLeverage();
		}
		return 0;
	}

	@Override
	public double AccountProfit() {
		return 0;
	}

	@Override
	public int AccountStopoutLevel() {
		throw new RuntimeException("This function not allowed");
	}

	@Override
	public int AccountStopoutMode() {
		throw new RuntimeException("This function not allowed");
	}

	@Override
	public String AccountCompany() {
		// Returns a fixed company name instead of asking the engine.
		return "Dalralix (Suisse) SA";
	}

	@Override
	public int GetLastError() {
		return getLastError();
	}

	@Override
	public boolean IsConnected() {
		return true;
	}

	@Override
	public boolean IsDemo() {
		// The demo and testing flags come from the engine type. The other Is* and Terminal*
		// queries return fixed values.
		return getEngine().getType() == IEngine.Type.DEMO;
	}

	@Override
	public boolean IsDllsAllowed() {
		return false;
	}

	@Override
	public boolean IsStopped() {
		return false;
	}

	@Override
	public boolean IsTesting() {
		return getEngine().getType() == IEngine.Type.TEST;
	}

	@Override
	public boolean IsLibrariesAllowed() {
		return false;
	}

	@Override
	public boolean IsOptimization() {
		return false;
	}

	@Override
	public boolean IsTradeAllowed() {
		return true;
	}

	@Override
	public boolean IsTradeContextBusy() {
		return false;
	}

	@Override
	public boolean UninitializeReason() {
		return false;
	}

	@Override
	public boolean IsVisualMode() {
		return false;
	}

	@Override
	public String TerminalCompany() {
		return null;
	}

	@Override
	public String TerminalName() {
		return null;
	}

	@Override
	public boolean IsExpertEnabled() {
		return true;
	}

	@Override
	public String TerminalPath() {
		return null;
	}

	@Override
	public String AccountServer() {
		throw new RuntimeException("This function not allowed");
	}

}
