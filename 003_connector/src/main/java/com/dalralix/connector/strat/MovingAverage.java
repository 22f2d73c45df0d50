package com.dalralix.connector.strat;

import com.dalralix.api.Configurable;
import com.dalralix.api.IBar;
import com.dalralix.api.Instrument;
import com.dalralix.api.JFException;
import com.dalralix.api.Period;
import com.dalralix.api.RequiresFullAccess;
import com.dalralix.connector.engine.MQL4ConnectorStrategy;

@RequiresFullAccess
public class MovingAverage extends MQL4ConnectorStrategy  {

	// Expert Moving Average
	// Variables
	public static final int MAGICMA=20050610; 
	// Inputs
	 @Configurable("") public double Lots =toDouble(0.1);
	 @Configurable("") public double MaximumRisk =toDouble(0.02);
	 @Configurable("") public double DecreaseFactor =toDouble(3);
	 @Configurable("") public double MovingPeriod =toDouble(12);
	 @Configurable("") public double MovingShift =toDouble(6);
	 // | Calculate open positions |
	 // +------------------------------------------------------------------+
	 public int CalculateCurrentOrders(Object Symbol) throws JFException
	 {
	// A null symbol falls back to the chart instrument.
	if (Symbol == null) Symbol = Instrument();
	return CalculateCurrentOrders(Symbol.toString());
	 }
	// +------------------------------------------------------------------+
	// | Calculate open positions
	// |
	// +------------------------------------------------------------------+
	public int CalculateCurrentOrders(String symbol) throws JFException
	{
	int buys=toInt(0),sells=toInt(0);
	int i=toInt(0);
	//---
	
	for(i=0;i<OrdersTotal();i++)
	{
	if (OrderSelect(i,SELECT_BY_POS,MODE_TRADES)==false) break;
	// Compares by reference, so only the same Instrument instance counts.
	if(OrderSymbol()==Instrument() && OrderMagicNumber()==MAGICMA)
	{
	if(OrderType()==OP_BUY)  buys++;
	if(OrderType()==OP_SELL) sells++;
	}
	}
	//--- return orders volume
	
	if(buys>0) return toInt(buys);
	else
		{return toInt(-sells);}
	}
	
	// +------------------------------------------------------------------+
	// | Calculate optimal lot size
	// |
	// +------------------------------------------------------------------+
	public double LotsOptimized() throws JFException
	{
	double lot=0.0;
	int orders=0;
	int losses=0;  // number of losses orders without a break
	// Overwritten by the loop below before it is read.
	int i=toInt(orders-1);
	lot=toDouble(Lots);
	orders=toInt(HistoryTotal());
	losses=toInt(0);
	
	//---- select lot size
	
	lot=toDouble(NormalizeDouble(Double.valueOf(AccountFreeMargin()*MaximumRisk/1000.0),Integer.valueOf(1)));
		
	//---- calcuulate number of losses orders without a break
	
	if(DecreaseFactor>0){
		// Walks history from newest to oldest and counts losses until the first winning trade.
		for(i=orders-1;i>=0;i--){
			if(OrderSelect(i,SELECT_BY_POS,MODE_HISTORY)==false){
				Print("Error in history!"); 
				break;
			}
			if(OrderSymbol()!=Instrument() || 
					OrderType()>OP_SELL)continue;
				//---
				if(OrderProfit()>0) break;
				if(OrderProfit()<0) losses++;
		}
		// Two or more straight losses cut the size: e.g. 0.6 lots, 3 losses, factor 3 gives 0.6 -
		// 0.6 = 0.0, raised to 0.1 below.
		if(losses>1)
			lot=toDouble(NormalizeDouble(lot-lot*losses/DecreaseFactor,1));
	}
	//---- return lot size
	
	if(lot<0.1) lot=toDouble(0.1);
	return(toDouble(lot));
	}
	
	// +------------------------------------------------------------------+
	// | Check for open order conditions
	// |
	// +------------------------------------------------------------------+
	public void CheckForOpen() throws JFException
	{
	double ma;int res;
	//--- go trading only for first tiks of new bar
	
	if(Volume(0)>5) return;
	//--- get Moving Average
	
	ma=toDouble(iMA(null,toPeriod(0),toInt(MovingPeriod),toInt(MovingShift),0,0,0));
	//--- sell conditions
	
	if(Open(1)>ma && Close(1)<ma)
	{
	res=toInt(OrderSend(Instrument(),OP_SELL,LotsOptimized(),Bid,3,0,0,"",MAGICMA,0,Red));
	return;
	}
	//--- buy conditions
	
	if(Open(1)<ma && Close(1)>ma)
	{
	res=toInt(OrderSend(Instrument(),OP_BUY,LotsOptimized(),Ask,3,0,0,"",MAGICMA,0,Blue));
	return;
	}
	//---
	}
	// +------------------------------------------------------------------+
	// | Check for close order conditions
	// |
	// +------------------------------------------------------------------+
	public void CheckForClose()  throws JFException
	{
	double ma;
	int i=toInt(0);
	//--- go trading only for first tiks of new bar
	
	if(Volume(0)>5) return;
	//--- get Moving Average
	
	ma=toDouble(iMA(null,toPeriod(0),toInt(MovingPeriod),toInt(MovingShift),0,0,0));
	//--- 
	
	for(i=0;i<OrdersTotal();i++)
	{
	if (OrderSelect(i,SELECT_BY_POS,MODE_TRADES)==false) break;
	if(OrderMagicNumber()!=MAGICMA || OrderSymbol()!=Instrument()) continue;
	//--- check order type 
	
	if(OrderType()==OP_BUY)
	{
	if(Open(1)>ma && Close(1)<ma)
	{
	OrderClose(OrderTicket(),OrderLots(),Bid,3,White); // close position
	}
	// Only the first matching order is examined each call.
	return; // exit
	}
	if(OrderType()==OP_SELL)
	{
	if(Open(1)<ma && Close(1)>ma)
	{
	OrderClose(OrderTicket(),OrderLots(),Ask,3,White); // close position
	}
	return; // exit
	}
	}
	//---
	}
	// +------------------------------------------------------------------+
	// | Start function
	// |
	// +------------------------------------------------------------------+
	@Override
	public int start() throws JFException
	{
	//--- check for history and trading
	
	if(Bars<100 || !IsTradeAllowed()) return 0;
	//--- calculate open orders by current symbol
	
	if( CalculateCurrentOrders(Instrument())==0) CheckForOpen();
	else CheckForClose();
	//---
	return(0);
	}

	@Override
	public void onBar(Instrument instrument, Period period, IBar askBar,
			IBar bidBar) throws JFException {
	}

}
