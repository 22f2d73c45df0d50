package com.dalralix.connector.strat;

import com.dalralix.api.JFException;
import com.dalralix.connector.engine.MQL5ConnectorStrategy;
import com.dalralix.converter.helpers.ref.ReferenceArray;
import com.dalralix.converter.helpers.ref.ReferenceDouble;
import com.dalralix.converter.lib.TimeWrapperMql;
import com.dalralix.converter.lib.objects.MqlParam;
import com.dalralix.converter.lib.objects.MqlRates;
import com.dalralix.converter.lib.objects.MqlTradeCheckResult;
import com.dalralix.converter.lib.objects.MqlTradeRequest;
import com.dalralix.converter.lib.objects.MqlTradeResult;

/**
 * A converted MQL5 expert for the trading and data tests. On its first tick it reads an EMA; on its 20th tick it copies indicator
 * buffers and rates and buys with stops; on the 21st it sells the position off; on the 22nd it
 * reads the history and places and modifies a pending order. It prints what each call answered as
 * name=value pairs.
 */
public class Mql5TradingExpert extends MQL5ConnectorStrategy {

	int ticks;
	int bands;
	int shiftedBands;
	int weighted;
	int exponential;
	int created;

	@Override
	protected int OnInit() throws JFException {
		// period 20, bands_shift 0, deviation 2, PRICE_CLOSE
		bands = iBands(null, toPeriod(0), 20, 0, 2.0, 0);
		shiftedBands = iBands(null, toPeriod(0), 20, 1, 2.0, 0);
		// The same bands by IND_BANDS, the deviation given as TYPE_DOUBLE
		MqlParam[] params = new MqlParam[4];
		for (int i = 0; i < 4; i++) {
			params[i] = new MqlParam();
			params[i].type = i == 2 ? 13 : 7;
		}
		params[0].integer_value = 20;
		params[2].double_value = 2.0;
		// The count 4 must match the four entries in params.
		created = IndicatorCreate(null, toPeriod(0), 13, 4, new ReferenceArray(params));
		// period 1, ma_shift 0, MODE_SMA, PRICE_WEIGHTED
		weighted = iMA(null, toPeriod(0), 1, 0, 0, 6);
		// period 10, ma_shift 0, MODE_EMA, PRICE_CLOSE
		exponential = iMA(null, toPeriod(0), 10, 0, 1, 0);
		return 0;
	}

	@Override
	protected void OnTick() throws JFException {
		ticks++;
		if (ticks == 1) {
			// On the first tick the EMA may have too few bars, in which case value gives NaN.
			Print("first bars=", Bars(null, toPeriod(0)), " ema=", value(exponential, 0));
		}
		if (ticks == 20) {
			// BASE_LINE, UPPER_BAND, LOWER_BAND of the last complete bar
			Print("buffers base=", value(bands, 0), " upper=", value(bands, 1), " lower=", value(bands, 2),
					" sbase=", value(shiftedBands, 0), " supper=", value(shiftedBands, 1), " slower=", value(shiftedBands, 2),
					" weighted=", value(weighted, 0), " cupper=", value(created, 1));
			ReferenceArray rates = new ReferenceArray(new MqlRates[0]);
			// Start 1 and count 3 give bars 1 to 3, oldest first. The copy by times from
			// byPosition[0] to byPosition[2] covers the same bars.
			int count = CopyRates(null, toPeriod(0), 1, 3, rates);
			MqlRates[] byPosition = (MqlRates[]) rates.get();
			// byPosition was read before rates is filled again here.
			int ranged = CopyRates(null, toPeriod(0), new TimeWrapperMql(byPosition[0].time), new TimeWrapperMql(byPosition[2].time), rates);
			MqlRates[] byTime = (MqlRates[]) rates.get();
			StringBuilder line = new StringBuilder("rates count=" + count + " ranged=" + ranged);
			for (int i = 0; i < count; i++) {
				line.append(" time" + i + "=" + byPosition[i].time + " open" + i + "=" + byPosition[i].open);
			}
			for (int i = 0; i < ranged; i++) {
				line.append(" rtime" + i + "=" + byTime[i].time + " ropen" + i + "=" + byTime[i].open);
			}
			Print(line.toString());
			// By a start time: the bar at it and the older ones. Into an array set as series: newest first.
			ReferenceArray times = new ReferenceArray(new TimeWrapperMql[0]);
			ReferenceArray closes = new ReferenceArray(new double[0]);
			CopyTime(null, toPeriod(0), new TimeWrapperMql(byPosition[0].time), 2, times);
			CopyClose(null, toPeriod(0), new TimeWrapperMql(byPosition[0].time), 2, closes);
			MqlRates[] series = new MqlRates[0];
			// The array is set as series before the copy, so seriesRates[0] is bar 0, the newest.
			ArraySetAsSeries(series, true);
			ReferenceArray seriesRates = new ReferenceArray(series);
			CopyRates(null, toPeriod(0), 0, 2, seriesRates);
			Print("copies time0=", ((TimeWrapperMql[]) times.get())[0].getTime(), " time1=", ((TimeWrapperMql[]) times.get())[1].getTime(),
					" close0=", ((double[]) closes.get())[0], " close1=", ((double[]) closes.get())[1],
					" series0=", ((MqlRates[]) seriesRates.get())[0].time, " series1=", ((MqlRates[]) seriesRates.get())[1].time);
			// The end lies 1800 s after bar 2 opens, so the count shows whether a bar started
			// before the end is included.
			int inRange = CopyTime(null, toPeriod(0), new TimeWrapperMql(byPosition[0].time), new TimeWrapperMql(byPosition[2].time + 1800), times);
			Print("midbar count=", inRange, " first=", ((TimeWrapperMql[]) times.get())[0].getTime(), " last=", ((TimeWrapperMql[]) times.get())[inRange - 1].getTime());

			double bid = SymbolInfoDouble(toInstrument(Symbol()), 1);
			Print("buy sent=", send(0, 0.1, bid - 0.01, bid + 0.01), " selected=", PositionSelect(toInstrument(Symbol())),
					" volume=", PositionGetDouble(3), " open=", PositionGetDouble(4), " sl=", PositionGetDouble(6),
					" tp=", PositionGetDouble(7), " type=", PositionGetInteger(2), " ask=", SymbolInfoDouble(toInstrument(Symbol()), 4));
			// ORDER_TYPE_BUY margin at the bid, as the account values the position; ACCOUNT_MARGIN; SYMBOL_SPREAD
			ReferenceDouble margin = new ReferenceDouble(0.0);
			// -1 marks a failed margin calculation.
			Print("margin calc=", OrderCalcMargin(0, toInstrument(Symbol()), 0.1, bid, margin) ? margin.get() : -1,
					" account=", AccountInfoDouble(41), " spread=", SymbolInfoInteger(toInstrument(Symbol()), 18));
			// TRADE_ACTION_SLTP on the long position: a stop of 0 is none, a stop loss above the bid is invalid.
			Print("check nosl=", check(0, bid + 0.02), " notp=", check(bid - 0.02, 0), " highsl=", check(bid + 0.001, 0));
		}
		if (ticks == 21) {
			// A 0.1 sell without stops offsets the 0.1 long, so no position should remain.
			Print("sell sent=", send(1, 0.1, 0, 0), " selected=", PositionSelect(toInstrument(Symbol())), " positions=", PositionsTotal());
		}
		if (ticks == 22) {
			// The range from time 0 to now selects the whole history.
			HistorySelect(0, TimeCurrent().getTime());
			StringBuilder line = new StringBuilder("history orders=" + HistoryOrdersTotal() + " deals=" + HistoryDealsTotal());
			for (int i = 0; i < HistoryOrdersTotal(); i++) {
				long order = HistoryOrderGetTicket(i);
				// ORDER_TYPE, ORDER_TIME_EXPIRATION, ORDER_TIME_DONE, DEAL_PROFIT
				line.append(" type" + i + "=" + HistoryOrderGetInteger(order, 4) + " expires" + i + "=" + HistoryOrderGetInteger(order, 2)
						+ " done" + i + "=" + HistoryOrderGetInteger(order, 3) + " profit" + i + "=" + HistoryDealGetDouble(HistoryDealGetTicket(i), 9));
			}
			Print(line.toString());

			// A buy limit expiring in a day (ORDER_TIME_SPECIFIED), then given a day more.
			int day = 86400, now = TimeCurrent().getTime();
			MqlTradeRequest request = new MqlTradeRequest();
			request.action = 5; // TRADE_ACTION_PENDING
			request.type = 2; // ORDER_TYPE_BUY_LIMIT
			request.symbol = Symbol();
			request.volume = 0.1;
			request.price = SymbolInfoDouble(toInstrument(Symbol()), 1) - 0.02;
			// 2 is ORDER_TIME_SPECIFIED, so the expiration is used.
			request.type_time = 2;
			request.expiration = now + day;
			request.comment = "";
			MqlTradeResult result = new MqlTradeResult();
			boolean placed = OrderSend(request, result);
			request.action = 7; // TRADE_ACTION_MODIFY
			// The same request is sent again with only the action, order and expiration changed.
			// The ticket comes from the first result.
			request.order = result.order;
			request.expiration = now + 2 * day;
			boolean modified = OrderSend(request, new MqlTradeResult());
			// ORDER_TIME_EXPIRATION
			Print("pending placed=", placed, " modified=", modified, " selected=", OrderSelect(result.order),
					" days=", (OrderGetInteger(2) - now) / (double) day);
		}
	}

	/** The indicator's value of the buffer at bar 1, or NaN if it could not be copied. */
	private double value(int handle, int buffer) throws JFException {
		ReferenceArray values = new ReferenceArray(new double[1]);
		// Start 1 and count 1 copy bar 1 only. Any other count gives NaN.
		return CopyBuffer(handle, buffer, 1, 1, values) == 1 ? ((double[]) values.get())[0] : Double.NaN;
	}

	/** What OrderCheck answers to new stops for the position: true, or the return code. */
	private String check(double sl, double tp) throws JFException {
		MqlTradeRequest request = new MqlTradeRequest();
		request.action = 6; // TRADE_ACTION_SLTP
		request.symbol = Symbol();
		request.sl = sl;
		request.tp = tp;
		MqlTradeCheckResult result = new MqlTradeCheckResult();
		return OrderCheck(request, result) ? "true" : String.valueOf(result.retcode);
	}

	/** A market deal of the volume (type 0 buys at the ask, 1 sells at the bid) with the stops. */
	private boolean send(int type, double volume, double sl, double tp) throws JFException {
		MqlTradeRequest request = new MqlTradeRequest();
		request.action = 1; // TRADE_ACTION_DEAL
		request.type = type;
		request.symbol = Symbol();
		request.volume = volume;
		// 4 is SYMBOL_ASK and 1 is SYMBOL_BID.
		request.price = SymbolInfoDouble(toInstrument(Symbol()), type == 0 ? 4 : 1);
		request.sl = sl;
		request.tp = tp;
		request.comment = "";
		return OrderSend(request, new MqlTradeResult());
	}
}
