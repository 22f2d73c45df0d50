/*
 * On every start call, sizes a lot from the account balance, derives three Alligator periods from
 * AlligatorPeriod, and reads lips, jaws and teeth on the last two closed bars. It opens one buy or
 * sell on a lips–jaws cross confirmed by the teeth, only while no order at all is open, then
 * trails each open order's stop loss on this instrument to the current jaws value. onBar is empty.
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
public class RideAlligator extends MQL4ConnectorStrategy {
	
	@Configurable("") public int AlligatorPeriod = toInt( 5 );
	@Configurable("") public int AlliggatorMODE = toInt( 3 );                          // moving average method
	@Configurable("") public double RiskFactor = toDouble( 0.5 );
	
	
	@Override
	public int start() throws JFException{
		int wtf = 0;
		double Lots = 0.0, MinLot = 0.0, MMLot = 0.0; 
		double A1 = 0.0, A2 = 0.0, A3 = 0.0, LipsNow = 0.0, LipsPre = 0.0, JawsNow = 0.0, JawsPre = 0.0, Teeth = 0.0;
		int i = toInt( 0 ), Orders = 0;
		MinLot = toDouble( MarketInfo(Instrument(), MODE_MINLOT) );
		// lot precision follows the minimal lot size
		if (MinLot <= 0.01) wtf = toInt( 2 );
		if (MinLot >= 0.1 ) wtf = toInt( 1 );

		
		//calculations
		MMLot = toDouble( NormalizeDouble(AccountBalance()*RiskFactor/100/100, wtf)  );
		// Balance 10000 with RiskFactor 0.5 gives 10000 × 0.5 / 10000 = 0.5 lots; a result below
		// MinLot is raised to MinLot.
		if (MMLot >= MinLot) Lots = toDouble( MMLot );
		else Lots = toDouble( MinLot );
		// Each period is the previous one times the golden ratio, rounded: 5 gives 8, 13 and 21.
		A1  = toDouble( MathRound(AlligatorPeriod  * 1.61803398874989) );
		A2  = toDouble( MathRound(A1 * 1.61803398874989) );
		A3  = toDouble( MathRound(A2 * 1.61803398874989) );
		// Shift 1 reads the last closed bar and 2 the one before, so each Pre/Now pair detects a
		// cross completed on the last bar.
		LipsNow = toDouble( iAlligator(null,toPeriod(0),toInt(A3),toInt(A2),toInt(A2),toInt(A1),toInt(A1),AlligatorPeriod,AlliggatorMODE,4,2,1) );  //Alligator's lips
		LipsPre = toDouble( iAlligator(null,toPeriod(0),toInt(A3),toInt(A2),toInt(A2),toInt(A1),toInt(A1),AlligatorPeriod,AlliggatorMODE,4,2,2) );  //Alligator's lips, previous bar
		JawsNow = toDouble( iAlligator(null,toPeriod(0),toInt(A3),toInt(A2),toInt(A2),toInt(A1),toInt(A1),AlligatorPeriod,AlliggatorMODE,4,0,1) );  //Alligator's jaws
		JawsPre = toDouble( iAlligator(null,toPeriod(0),toInt(A3),toInt(A2),toInt(A2),toInt(A1),toInt(A1),AlligatorPeriod,AlliggatorMODE,4,0,2) );  //Alligator's jaws, previous bar
		Teeth = toDouble(   iAlligator(null,toPeriod(0),toInt(A3),toInt(A2),toInt(A2),toInt(A1),toInt(A1),AlligatorPeriod,AlliggatorMODE,4,1,1) );  //Alligator's teeth

		// Buy - long 
		if(LipsNow > JawsNow   && Teeth< JawsNow && LipsPre < JawsPre   &&   OrdersTotal() < 1) {						
			// Buy needs lips crossing above jaws with teeth below jaws; the order carries no stop
			// or target and is priced at Ask rounded to Digits.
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
		// Orders is read once before the loop, and positions that cannot be selected are skipped.
		for(i = 0; i < Orders; i++){
			if(!OrderSelect( i, SELECT_BY_POS, MODE_TRADES)) continue;
			// Updates only when jaws is positive, differs from the current stop and is not
			// 2147483647.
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
