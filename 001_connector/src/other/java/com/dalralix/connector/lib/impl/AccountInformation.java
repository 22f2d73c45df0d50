/*
 * Answers account and terminal queries for scripts, using the account, engine, history and utils
 * objects that MQLModule provides. Margin figures come from credit line, leverage and equity, and
 * the balance is rebuilt by removing the open profit of filled orders from equity. Many terminal
 * flags are fixed constants, four methods throw RuntimeException, and failures record error codes
 * that GetLastError returns.
 */
package com.dalralix.connector.lib.impl;

import com.dalralix.api.IEngine;
import com.dalralix.api.IOrder;
import com.dalralix.api.ITick;
import com.dalralix.api.Instrument;
import com.dalralix.api.JFException;
import com.dalralix.connector.controller.MQLController;
import com.dalralix.connector.lib.MQLModule;
import com.dalralix.connector.lib.interfaces.IAccountInformation;

public class AccountInformation extends MQLModule implements IAccountInformation
{
	public AccountInformation(MQLController controller)
	{
		super(controller);
	}

	private boolean isInitialized()
	{
		// Always true, so every branch guarded by it runs.
		return true;
	}
	
	public synchronized double AccountFreeMargin() throws JFException
	{
		if(isInitialized())
		{
			if(getAccount().getCreditLine() == 0)
			{
				setLastError(64);
				new JFException("Account CreditLine = 0");
			}
			
			// Credit line divided by leverage; for example, 10,000 at leverage 100 gives 100.
			return getAccount().getCreditLine() / getAccount().getLeverage();
		}
		
		return 0;
	}

	/**
	 * Subtracts last bid × volume × 1,000,000 / leverage from AccountFreeMargin, and returns 0
	 * when there is no last tick. Example: free margin 500, bid 1.2, volume 0.1 and leverage 100
	 * give 500 − 1,200, which is clamped to 0 with last error 134.
	 */
	public double AccountFreeMarginCheck(Instrument symbol, int cmd, double volume)
	throws JFException
	{
		ITick last = null;
		
		try 
		{
			last = getHistory().getLastTick(symbol);
		} 
		catch (JFException e) 
		{
			setLastError(64);
			throw e;
		}
		
		double rc = 0;
		
		if(last != null)
		{
			rc = AccountFreeMargin() - last.getBid() * volume * 1000000D / getAccount().getLeverage();
		
			if(rc < 0)
			{
				rc = 0;
				setLastError(134);
			}
		}
		
		return rc;
	}

	public synchronized double AccountMargin() throws JFException
	{
		if(isInitialized())
			return getAccount().getEquity() - getAccount().getCreditLine() / getAccount().getLeverage();
		
		return 0;
	}

	public synchronized int AccountLeverage() throws JFException
	{
		// The cast drops any fractional part of the leverage.
		return (int)getAccount().getLeverage();
	}

	public String AccountCompany()
	{
		return "Example Trading Ltd";
	}

	public double AccountCredit() throws JFException 
	{
		if(isInitialized())
			return getAccount().getCreditLine();
		
		return 0;
	}

	public synchronized String AccountCurrency() throws JFException
	{
		return getAccount().getCurrency().toString();
	}

	public synchronized double AccountEquity() throws JFException 
	{
		return getAccount().getEquity();
	}

	public String AccountName() throws JFException 
	{
		return getEngine().getAccount();
	}

	public int AccountNumber()
	{
		return 1;
	}

	public double AccountProfit() 
	{
		return 0;
	}

	public double AccountFreeMarginMode() 
	{
		throw new RuntimeException("This function not allowed");
	}

	public String AccountServer() 
	{
		throw new RuntimeException("This function not allowed");
	}

	public int AccountStopoutLevel() 
	{
		throw new RuntimeException("This function not allowed");
	}

	public int AccountStopoutMode() 
	{
		throw new RuntimeException("This function not allowed");
	}
	
	public synchronized double AccountBalance() throws JFException 
	{
		// Zero equity is treated as account data not yet received, so the method prints a notice,
		// stops the strategy and throws.
		if(getAccount().getEquity() == 0)
		{
			setLastError(64);
			print("AccountBalance can not be used in init() function. Equity information available only on first onAccount message");
			stopStrategy();
			throw new JFException("Account Equity = 0");
		}
		
		double pnlInBaseCurrency = 0;
		
		try 
		{
			for(IOrder order : getEngine().getOrders())
			{
				// Only FILLED orders count. Each profit is converted from the instrument's
				// secondary currency to the account currency, so equity 10,500 with 500 of open
				// profit gives a balance of 10,000.
				if(order.getState() == IOrder.State.FILLED)
				{
					double profit = getUtils().calculateProfitMoney(order);
					pnlInBaseCurrency += getUtils().convertMoney(profit,order.getInstrument().getSecondaryCurrency(), getAccount().getCurrency());
				}
			}
		} 
		catch (JFException e) 
		{
			// A failure while summing also stops the strategy before the exception is rethrown.
			stopStrategy();
			throw e;
		}
		
		return getAccount().getEquity() - pnlInBaseCurrency;
	}

	// Terminal Information
	
	public int GetLastError()
	{
		// Returns the code stored by earlier setLastError calls, such as the 64 and 134 set above.
		return getLastError();
	}

	public boolean IsTradeAllowed()
	{
		return true;
	}

	public boolean IsTradeContextBusy()
	{
		return false;
	}
	
	public boolean IsStopped() 
	{
		return false;
	}

	public boolean IsConnected()
	{
		return true;
	}

	public boolean IsOptimization() 
	{
		return false;
	}
	
	public boolean IsTesting() 
	{
		// True only for the TEST engine type.
		if(getEngine().getType() == IEngine.Type.TEST)
			return true;
		
		return false;
	}
	
	public boolean IsDemo() 
	{
		// True only for the DEMO engine type.
		if(getEngine().getType() == IEngine.Type.DEMO)
			return true;
		
		return false;
	}

	public boolean IsExpertEnabled() 
	{
		return true;
	}

	public boolean IsDllsAllowed() 
	{
		return false;
	}

	public boolean IsLibrariesAllowed() 
	{
		return false;
	}

	public boolean IsVisualMode() 
	{
		return false;
	}
	
	public boolean UninitializeReason() 
	{
		return false;
	}	
	

	public String TerminalCompany() 
	{
		// The terminal text queries all return null.
		return null;
	}

	public String TerminalName() 
	{
		return null;
	}

	public String TerminalPath() 
	{	
		return null;
	}	
}
