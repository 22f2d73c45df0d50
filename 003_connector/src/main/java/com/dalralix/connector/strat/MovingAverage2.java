/*
 * Trades a single moving-average crossover on the chart instrument, driven entirely from start()
 * while onBar stays empty. start needs at least 100 bars and trading permission, then uses
 * CalculateCurrentOrders to choose between CheckForOpen, when no tagged order is open, and
 * CheckForClose otherwise. Both checks act only while the current bar's volume is at most 5 and
 * compare the last closed bar's open and close against the same moving average. Opening sizes the
 * order through LotsOptimized, and Print emits output only when log is set.
 */
package com.dalralix.connector.strat;

import com.dalralix.api.Configurable;
import com.dalralix.api.IBar;
import com.dalralix.api.Instrument;
import com.dalralix.api.JFException;
import com.dalralix.api.Period;
import com.dalralix.api.RequiresFullAccess;
import com.dalralix.connector.engine.MQL4ConnectorStrategy;
import com.dalralix.converter.lib.helpers.CommonHelpers;

/**
 * Moving average strategy for the MQL4 connector
 */
@RequiresFullAccess
public class MovingAverage2 extends MQL4ConnectorStrategy {
	/**
	 * Stamped on every order this strategy sends, so counting and closing skip orders placed by
	 * anything else.
	 */
	public static final int MAGICMA = 20050610;
	@Configurable("") public double Lots = toDouble( 0.1 );
	@Configurable("") public double MaximumRisk = toDouble( 0.02 );
	@Configurable("") public double DecreaseFactor = toDouble( 3 );
	/**
	 * Truncated with toInt when passed to iMA, so a period of 12.7 acts as 12.
	 */
	@Configurable("") public double MovingPeriod = toDouble( 12 );
	@Configurable("") public double MovingShift = toDouble( 6 );

    @Configurable("Log") public boolean log = false;

	// CHECK CURRENT NUMBER OF ORDERS
	public int CalculateCurrentOrders(Object symbol) throws JFException {
	    if (symbol == null) symbol = Instrument();
	    return CalculateCurrentOrders(symbol.toString());
	}

	/**
	 * Returns the buy count when any buy matches, otherwise the sell count negated, so 0 means no
	 * tagged order is open; two sells and no buys give -2, and a mix of buys and sells reports
	 * only the buys.
	 */
	public int CalculateCurrentOrders(String symbol) throws JFException{
		int i = toInt( 0 ), buys = toInt( 0 ), sells = toInt( 0 );
		// Counting stops at the first position that cannot be selected.
		for( i = 0; i < OrdersTotal(); i++ ) {
			if (!OrderSelect( i, SELECT_BY_POS, MODE_TRADES ))
                break;
			if( OrderSymbol() == Instrument() && OrderMagicNumber() == MAGICMA){
				if(OrderType() == OP_BUY) buys++;
				if(OrderType() == OP_SELL) sells++;
			}
		}
		if(buys > 0) return toInt( buys );
		else return toInt( -sells );
	}

	// CALCULATE OPTIMAL LOT SIZE
	public double LotsOptimized() throws JFException{
		double lot = 0.0;
		int orders = 0,losses = 0;
		int i = toInt( orders-1 );
		lot = toDouble( Lots );
		orders = toInt( HistoryTotal() ); // history orders total
		// The base lot computed next is free margin times MaximumRisk over 1000, rounded to one
		// decimal: 10000 free margin at 0.02 gives 0.2.
		losses = toInt( 0 ); // number of losses orders without a break
		//---- select lot size
		lot = toDouble( NormalizeDouble(AccountFreeMargin()*MaximumRisk/1000.0,1) );

		//---- calcuulate number of losses orders without a break
		if(DecreaseFactor > 0) {
			// Walks history positions from the last down to 0, skipping other instruments and type
			// codes above 1, and counts losing orders until the first profitable one; a
			// zero-profit order neither counts nor stops the walk.
			for(i = orders-1; i >= 0; i--) {
				if(!OrderSelect( i, SELECT_BY_POS, 1))
                {
					Print("Error in history!");
					break;
				}
				if(OrderSymbol() != Instrument() || (OrderType() > 1)) continue;
				if(OrderProfit() > 0) break;
				if(OrderProfit() < 0) losses++;
			}
			// A single loss leaves the lot unchanged; from two losses it shrinks by
			// losses/DecreaseFactor of itself, so 0.2 with three losses and factor 3 becomes 0,
			// which the floor below raises to 0.1.
			if(losses > 1){ 
			    lot = toDouble( NormalizeDouble(lot - lot * losses/DecreaseFactor,1 ));
			}
		}
		//---- return lot size
		if(lot < 0.1){
		    lot = toDouble( 0.1 );
        }
		return toDouble( lot );
	}

	// CHECK FOR OPEN CONDITIONS
	public void CheckForOpen() throws JFException{
		double ma = 0.0;
		int res = 0;
		//---- go trading only for first tiks of new bar
		Print("3.1 Volume(0)="+ Volume( Integer.valueOf(0) ));
		// Returns once the current bar has more than five ticks of volume, so entries are tried
		// only at the start of a bar.
		if(Volume( 0 ) > 5) return;
		//---- get Moving Average
		ma = toDouble( 
				iMA(null, 
						toPeriod(0), 
						toInt(MovingPeriod),
						toInt(MovingShift), 
						0,
						0, 
						0
					) 
				);
		Print(getController().getHistory().getLastTick(Instrument())+" ma="+ma);

		//---- sell conditions
		if(Open( 1 ) > ma && Close( 1 ) < ma) {
			Print("OP_SELL" );
			// Sells fill at Bid and buys at Ask.
			res = toInt( OrderSend(Instrument(),OP_SELL,LotsOptimized(),Bid,3,0,0,"",MAGICMA,0,Red)) ;
			return;
		}
		//---- buy conditions
		if(Open( 1 ) < ma && Close( 1 ) > ma) {
			Print("OP_BUY");
			res = toInt( OrderSend(Instrument(),OP_BUY,LotsOptimized(),Ask,3,0,0,"",MAGICMA,0,Blue)) ;
			return;
		}
	}

	// CHECK FOR CLOSE
	public void CheckForClose() throws JFException{
		double ma = 0.0;
		int i = toInt( 0 );
		//---- go trading only for first tiks of new bar
		if(Volume( 0 ) > 5) return ;

		//---- get Moving Average 
		ma = toDouble( 
				iMA(null,
						toPeriod(0), 
						toInt(MovingPeriod),
						toInt(MovingShift), 
						0,
						0, 
						0
						) 
				);
		//---- 
		for( i = 0; i < OrdersTotal(); i++){
			if(!OrderSelect( i, SELECT_BY_POS, MODE_TRADES ))
                break;
			if(OrderMagicNumber() != MAGICMA || OrderSymbol() != Instrument()) continue;
			// The break after the first tagged buy or sell means at most one order is examined and
			// closed per call.
			if(OrderType() == OP_BUY){
				if(Open( 1 ) > ma && Close( 1 ) < ma) {
					// A buy closes at Bid on a downward cross, a sell at Ask on an upward cross.
					OrderClose(OrderTicket(),OrderLots(),Bid,3,White);
				}
				break;
			}     
			if(OrderType() == OP_SELL){
				if(Open( 1 ) < ma && Close( 1 ) > ma) {
					OrderClose(OrderTicket(),OrderLots(),Ask,3,White);
				}
				break;
			}
		}
	}

    @Override
	public int start() throws JFException{
		//---- check for history and tranding
		if(Bars < 100 || !IsTradeAllowed()) return 0;
		//---- calculate open orders by current symbol
		if(CalculateCurrentOrders(Instrument()) == 0) CheckForOpen();
		else                                         CheckForClose();
		//----
		return 0;
	}

    @Override
    public void onBar(Instrument instrument, Period period, IBar askBar, IBar bidBar) throws JFException {
    }


    @Override
    public void Print(Object... objects) {
        // With log off, the Print calls in CheckForOpen and LotsOptimized produce no output.
        if (!log) return;
        String str = CommonHelpers.multiargToString("", objects);
        String timeStr = "";
        try {
            // If reading the last tick time fails, the stack trace is printed and the message goes
            // out with an empty time prefix.
            timeStr = CommonHelpers.sdf.format(getController().getHistory().getTimeOfLastTick(Instrument()));
        } catch (JFException e) {
        	e.printStackTrace();
        }
        super.Print(timeStr + " " + str);
    }
}
