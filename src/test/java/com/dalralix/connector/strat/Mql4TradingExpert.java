package com.dalralix.connector.strat;

import com.dalralix.api.JFException;
import com.dalralix.connector.engine.MQL4ConnectorStrategy;
import com.dalralix.converter.lib.TimeWrapperMql;

/**
 * A converted MQL4 expert for the trading and data tests. On its 20th tick it reads the series,
 * the market and the indicators and opens orders; on the 21st it modifies, deletes and closes
 * them; on the 22nd it reads the history and closes one order by another. It prints what each call answered as name=value pairs.
 */
public class Mql4TradingExpert extends MQL4ConnectorStrategy {

	int ticks;
	int ticket;
	int pending;

	@Override
	protected int start() throws JFException {
		ticks++;
		// Each phase runs on one exact tick, so it runs once. The ticket and pending fields carry
		// the orders from one tick to the next.
		if (ticks == 20) {
			TimeWrapperMql time3 = iTime(null, toPeriod(0), 3);
			// With MODE_TIME over shifts 1 to 4, the highest is the newest bar (1) and the lowest
			// is the oldest (4). With exact set, a time after the newest bar gives -1.
			Print("series time0=", Time(0).getTime(), " close1=", iClose(null, toPeriod(0), 1),
					" highest=", iHighest(null, toPeriod(0), MODE_HIGH, 4, 1), " lowest=", iLowest(null, toPeriod(0), MODE_LOW, 4, 1),
					" newest=", iHighest(null, toPeriod(0), MODE_TIME, 4, 1), " oldest=", iLowest(null, toPeriod(0), MODE_TIME, 4, 1),
					" shift3=", iBarShift(null, toPeriod(0), time3),
					" inside3=", iBarShift(null, toPeriod(0), new TimeWrapperMql(time3.getTime() + 1800)),
					" future=", iBarShift(null, toPeriod(0), new TimeWrapperMql(Time(0).getTime() + 7200), true),
					" bars=", Bars, " ibars=", iBars(null, toPeriod(0)));
			// MODE_BID, MODE_ASK, MODE_DIGITS
			Print("market bid=", Bid, " ask=", Ask, " infobid=", MarketInfo(null, 9), " infoask=", MarketInfo(null, 10),
					" digits=", MarketInfo(null, MODE_DIGITS), " freemargin=", AccountFreeMargin(),
					" margincheck=", AccountFreeMarginCheck(Instrument(), OP_BUY, 0.1));
			// iBands(period 20, deviation 2, bands_shift, PRICE_CLOSE, MODE_MAIN / MODE_UPPER / MODE_LOWER)
			Print("bands main=", iBands(null, toPeriod(0), 20, 2, 0, 0, 0, 1), " upper=", iBands(null, toPeriod(0), 20, 2, 0, 0, 1, 1),
					" lower=", iBands(null, toPeriod(0), 20, 2, 0, 0, 2, 1), " smain=", iBands(null, toPeriod(0), 20, 2, 1, 0, 0, 1),
					" supper=", iBands(null, toPeriod(0), 20, 2, 1, 0, 1, 1), " slower=", iBands(null, toPeriod(0), 20, 2, 1, 0, 2, 1));
			// iMA(period 5, MODE_SMA, PRICE_CLOSE); iStochastic(5, 3, 3, MODE_SMA, low/high, MODE_MAIN / MODE_SIGNAL)
			Print("ma ma3=", iMA(null, toPeriod(0), 5, 0, 0, 0, 3), " shifted=", iMA(null, toPeriod(0), 5, 2, 0, 0, 1),
					" stoch1=", iStochastic(null, toPeriod(0), 5, 3, 3, 0, 0, 0, 1), " stoch2=", iStochastic(null, toPeriod(0), 5, 3, 3, 0, 0, 0, 2),
					" stoch3=", iStochastic(null, toPeriod(0), 5, 3, 3, 0, 0, 0, 3), " signal1=", iStochastic(null, toPeriod(0), 5, 3, 3, 0, 0, 1, 1), " ao1=", iAO(null, toPeriod(0), 1));

			// The custom indicator IndMQL3 (inputs 8, 12, 9, 0.0001): the 3-bar average of the closes
			Print("custom ma1=", iCustom(null, toPeriod(0), "IndMQL3", 8, 12, 9, 0.0001, 0, 1));

			// Slippage is 3, there are no stops and magic is 77. The ticket is kept for ticks 21
			// and 22.
			ticket = OrderSend(Instrument(), OP_BUY, 0.1, Ask, 3, 0, 0, "probe", 77);
			Print("open ticket=", ticket, " total=", OrdersTotal(), " selected=", OrderSelect(0, SELECT_BY_POS, MODE_TRADES),
					" tkt=", OrderTicket(), " type=", OrderType(), " lots=", OrderLots(), " price=", OrderOpenPrice(),
					" magic=", OrderMagicNumber(), " comment=", OrderComment());
			// A market order cannot expire.
			int expiring = OrderSend(Instrument(), OP_BUY, 0.1, Ask, 3, 0, 0, "", 0, Time(0).getTime() + 7200);
			// GetLastError also resets the code, so the later read after OrderModify starts clean.
			Print("expiring ticket=", expiring, " error=", GetLastError());
			// OP_BUYLIMIT
			pending = OrderSend(Instrument(), 2, 0.1, Bid - 0.01, 3, 0, 0, "", 0);
			Print("pending ticket=", pending, " total=", OrdersTotal(), " selected=", OrderSelect(pending, 1), " type=", OrderType());
		}
		if (ticks == 21) {
			// SELECT_BY_TICKET
			Print("held selected=", OrderSelect(ticket, 1), " profit=", OrderProfit(), " bid=", Bid,
					" equity=", AccountEquity(), " balance=", AccountBalance());
			// The second call changes nothing, which MQL4 answers with false and error 1.
			Print("modify done=", OrderModify(ticket, OrderOpenPrice(), Bid - 0.005, Bid + 0.005, 0), " sl=", OrderStopLoss(),
					" tp=", OrderTakeProfit(), " again=", OrderModify(ticket, OrderOpenPrice(), OrderStopLoss(), OrderTakeProfit(), 0),
					" error=", GetLastError());
			boolean part = OrderClose(ticket, 0.04, Bid, 3);
			// Arguments run left to right. The pending order is deleted first. OrderSelect then
			// picks the held order, whose OrderLots (the 0.06 left after the partial close) feeds
			// the final close. No order sits at position 5.
			Print("close deleted=", OrderDelete(pending), " part=", part, " left=", OrderSelect(ticket, 1) ? OrderLots() : -1,
					" closed=", OrderClose(ticket, OrderLots(), Bid, 3), " missing=", OrderSelect(5, SELECT_BY_POS, MODE_TRADES));
		}
		if (ticks == 22) {
			Print("after total=", OrdersTotal(), " history=", OrdersHistoryTotal(), " balance=", AccountBalance());
			for (int i = 0; i < OrdersHistoryTotal(); i++) {
				if (OrderSelect(i, SELECT_BY_POS, MODE_HISTORY) && OrderTicket() == ticket) {
					Print("history tkt=", OrderTicket(), " closeprice=", OrderClosePrice(), " profit=", OrderProfit());
				}
				if (OrderSelect(i, SELECT_BY_POS, MODE_HISTORY) && OrderTicket() == pending) {
					Print("deleted profit=", OrderProfit());
				}
			}
			// A 0.2 buy closed by a 0.1 sell: the two settle at one price, the rest stays open at its price.
			int buy = OrderSend(Instrument(), OP_BUY, 0.2, Ask, 3, 0, 0, "", 0);
			int sell = OrderSend(Instrument(), OP_SELL, 0.1, Bid, 3, 0, 0, "", 0);
			double balance = AccountBalance();
			Print("closeby done=", OrderCloseBy(buy, sell), " ask=", Ask, " bid=", Bid, " total=", OrdersTotal(),
					" selected=", OrderSelect(0, SELECT_BY_POS, MODE_TRADES), " lots=", OrderLots(), " price=", OrderOpenPrice(),
					" realized=", AccountBalance() - balance);
		}
		return 0;
	}
}
