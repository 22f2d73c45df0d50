/*
 * Runs the same lot sizing and period derivation as RideAlligator but never reads the indicator,
 * so every line value stays 0.0. With all of them zero, both entry conditions and the
 * trailing-stop guard are false, so start queries market data and the account balance yet sends
 * and modifies no orders. onBar is empty.
 */
package com.dalralix.connector.strat;

import com.dalralix.api.Configurable;
import com.dalralix.api.IBar;
import com.dalralix.api.Instrument;
import com.dalralix.api.JFException;
import com.dalralix.api.Period;
import com.dalralix.api.RequiresFullAccess;
import com.dalralix.connector.engine.MQL4ConnectorStrategy;

@RequiresFullAccess
public class RideAlligatorEmpty extends MQL4ConnectorStrategy {
	
	@Configurable("") public int AlligatorPeriod = toInt( 5 );
	@Configurable("") public int AlliggatorMODE = toInt( 3 );                          // moving average method
	@Configurable("") public double RiskFactor = toDouble( 0.5 );
	
	
	@Override
	public int start() throws JFException{
		int wtf = 0;
		double Lots = 0.0, MinLot = 0.0, MMLot = 0.0; 
		double A1 = 0.0, A2 = 0.0, A3 = 0.0, LipsNow = 0.0, LipsPre = 0.0, JawsNow = 0.0, JawsPre = 0.0, Teeth = 0.0;
		int i = toInt( 0 ), Orders = 0;
		// Same lot rule: MinLot 0.01 or less gives two decimals, 0.1 or more gives one.
		MinLot = toDouble( MarketInfo(Instrument(), MODE_MINLOT) );
		// lot precision follows the minimal lot size
		if (MinLot <= 0.01) wtf = toInt( 2 );
		if (MinLot >= 0.1 ) wtf = toInt( 1 );

		
		//calculations
		MMLot = toDouble( NormalizeDouble(AccountBalance()*RiskFactor/100/100, wtf)  );
		// Lots is computed, but with the zero lines no OrderSend below is reached to use it.
		if (MMLot >= MinLot) Lots = toDouble( MMLot );
		else Lots = toDouble( MinLot );
		A1  = toDouble( MathRound(AlligatorPeriod  * 1.61803398874989) );
		A2  = toDouble( MathRound(A1 * 1.61803398874989) );
		A3  = toDouble( MathRound(A2 * 1.61803398874989) );
		
		// the Alligator lines are not read here, so they all stay at zero

		// Buy - long 
		if(LipsNow > JawsNow   && Teeth< JawsNow && LipsPre < JawsPre   &&   OrdersTotal() < 1) {						
			// 0 > 0 is false, so this buy branch does not fire; the sell below fails the same way
			// on 0 < 0.
			OrderSend(Instrument(), 0, Lots, NormalizeDouble(Ask, Digits),
					  0, 0, 0, "RideAlligator", 0, 0, CLR_NONE);
		}

		// SELL - short
		if(LipsNow < JawsNow && Teeth > JawsNow && LipsPre > JawsPre  &&  OrdersTotal() < 1) {
			OrderSend(Instrument(), 1, Lots, NormalizeDouble(Bid, Digits),
					 0, 0, 0, "RideAlligator", 0, 0, CLR_NONE);
		}

		// NEW TRAILING STOP TO REPLACE THE NORMAL STOP LOSS
		Orders = toInt( OrdersTotal() );
		for(i = 0; i < Orders; i++){
			if(!OrderSelect( i, SELECT_BY_POS, MODE_TRADES)) continue;
			// JawsNow > 0 is false at zero, so no stop loss is modified even when other orders are
			// open on this instrument.
			if(OrderSymbol() == Instrument() && OrderStopLoss() != JawsNow && JawsNow > 0 && JawsNow != 2147483647){
				//BUY - long
				if(OrderType()==OP_BUY && ( OrderStopLoss()==0 || JawsNow > OrderStopLoss()) ) {
					OrderModify (OrderTicket(), OrderOpenPrice(), JawsNow, OrderTakeProfit(), 0, CLR_NONE);
				}
				//SELL - short
				if(OrderType()==OP_SELL && ( OrderStopLoss() == 0 || JawsNow < OrderStopLoss()) ){
					OrderModify (OrderTicket(), OrderOpenPrice(), JawsNow, OrderTakeProfit(), 0, CLR_NONE);
				}
			}
		}

		return toInt( 0 );
	}

    @Override
    public void onBar(Instrument instrument, Period period, IBar askBar, IBar bidBar) throws JFException {
    }
}
