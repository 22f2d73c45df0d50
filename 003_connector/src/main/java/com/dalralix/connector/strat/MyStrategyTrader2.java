/*
 * Runs a tick-driven breakout trader: each start() call pushes the current time and Bid onto the
 * fronts of two parallel 50-slot arrays, drops timestamps older than VVSeconds, trails the stops
 * of this strategy's open orders, and, while fewer than MaxTrades are open, opens an order when
 * the price spread inside the surviving window exceeds pipmove points. Because time and
 * priceHistory are shifted once per tick, index i in both refers to the same tick, and the count
 * of live timestamps tells movecheck how many prices to scan. Lot size comes from lotMaker, and
 * logging goes through a per-day file kept open in handle.
 */
package com.dalralix.connector.strat;

import com.dalralix.api.Configurable;
import com.dalralix.api.IBar;
import com.dalralix.api.Instrument;
import com.dalralix.api.JFException;
import com.dalralix.api.Period;
import com.dalralix.api.RequiresFullAccess;
import com.dalralix.connector.engine.MQL4ConnectorStrategy;
import com.dalralix.connector.engine.Properties;

import java.awt.Color;
import java.math.BigInteger;
import java.text.DecimalFormat;

/**
 * 
 * This strategy requires "Full access". Please set using the settings in JForex platform.<br/>
 * 
 */
@RequiresFullAccess
public class MyStrategyTrader2 extends MQL4ConnectorStrategy {
	@Override
	protected void initProperties() {
		if (properties == null) {
			properties = new Properties();
		}

		properties.setProperty("link", "");
		properties.setProperty("copyright", "Copyright \ufffd 2011");
	}

	/**
	 * Recent Bid prices, newest at index 0; shifted in step with time so both arrays share
	 * indices.
	 */
	double priceHistory[] = new double[50];
	double priceHistoryY[] = new double[50];
	/**
	 * Recent tick timestamps, newest at index 0; a zero marks the end of the live window, as
	 * nonzeroidxdt treats any value <= 0 as the stop.
	 */
	int time[] = new int[50];
	double weights[] = { 4, 1, 6, 3, 9 };
	@Configurable(value = "")
	public int pipmove = toInt(1);
	@Configurable(value = "")
	public int VVSeconds = toInt(10);
	@Configurable(value = "")
	public int MaxTrades = toInt(2);
	@Configurable(value = "")
	public int TP = toInt(72);
	@Configurable(value = "")
	public int SL = toInt(56);
	@Configurable(value = "")
	public int TrailingStop = toInt(7);
	String orderComment = toString("");

	int slippage = toInt(1);
	/**
	 * Orders are counted and trailed only when their magic number equals this exactly, since the
	 * >= and <= checks together demand equality; the four-argument SendTrade adds 0 to it, so its
	 * orders qualify.
	 */
	int MagicNumber = toInt(12262007);
	@Configurable(value = "")
	public boolean WriteLogOn = toBool(true);
	@Configurable(value = "")
	public boolean WriteErrOn = toBool(true);
	/**
	 * Day counter of the open log file, compared with the current time divided by 86400 to decide
	 * when to roll over.
	 */
	int logDay = toInt(0);
	/**
	 * Log file handle; values <= 0 mean no file is open, and LogDebug and LogError then write
	 * nothing.
	 */
	int handle = toInt(-1);
	int stoplevel = 0;
	@Configurable(value = "")
	public String autolot = toString("==== Automatic Lots ====");
	@Configurable(value = "")
	public double Lots = toDouble(0.1);
	@Configurable(value = "")
	public boolean AutoLotSize = toBool(true);
	@Configurable(value = "")
	public double RiskPercentage = toDouble(5.0);
	@Configurable(value = "")
	public double MaxAllowedLotSize = toDouble(0.0);

	private DecimalFormat df = new DecimalFormat("0.000000");

	/**
	 * Reads the market's stop level into stoplevel and raises a non-zero TrailingStop to it when
	 * smaller, e.g. stoplevel 10 and TrailingStop 7 gives TrailingStop 10; a TrailingStop of 0 is
	 * left alone and keeps trailing off.
	 */
	@Override
	public int init() throws JFException {
		stoplevel = toInt(MarketInfo(Instrument(), (14)));
		if (stoplevel > TrailingStop && TrailingStop != 0) {
			TrailingStop = toInt(stoplevel);
			Print("Set TrailingStop to minimum safe value:" + stoplevel);
		}
		return (0);
	}

	@Override
	public int deinit() throws JFException {
		return (0);
	}

	@Override
	public int start() throws JFException {
		int idx = 0;
		OpenLogFile("Vector.txt");
		// The shift must come before writing slot 0, otherwise the previous tick's time would be
		// overwritten instead of moved back.
		arrayshovedt(time);
		time[toInt(0)] = toInt(TimeCurrent());
		// Filtering before counting makes idx the number of timestamps still inside the VVSeconds
		// window, which movecheck uses as its scan length.
		timefilter(time);
		idx = toInt(nonzeroidxdt(time));
		arrayshove(priceHistory);
		priceHistory[toInt(0)] = toDouble(Bid);
		// Trailing runs before counttrades, so stops are adjusted even on ticks when no new order
		// may be opened.
		if (TrailingStop != 0)
			CheckExit();
		if (counttrades() < MaxTrades) {
			movecheck(priceHistory, pipmove, idx);
		}
		FlushLog();
		return (0);
	}

	/**
	 * Walks every order, selecting each so ModifySL can read its open price and take-profit, and
	 * trails only this instrument's orders carrying MagicNumber.
	 */
	public void CheckExit() throws JFException {
		double exit = 0;
		int Trl = 0;
		int i = toInt(0);
		Trl = toInt(TrailingStop);
		for (i = 0; i < OrdersTotal(); i++) {
			if (OrderSelect(i, 0)) {
				if (OrderSymbol() == Instrument()) {
					if (OrderMagicNumber() >= MagicNumber
							&& OrderMagicNumber() <= MagicNumber) {
						// Type 0 is the type SendTrade prices off Ask with the stop below; e.g.
						// Trl 7, Point 0.0001, Bid 1.2010 gives exit 1.2003, applied only if it
						// lifts the current stop.
						if (OrderType() == 0) {
							exit = toDouble(Bid - Point * Trl);
							if (OrderStopLoss() < exit
									&& OrderOpenPrice() < Bid
											+ Trl * Point) {
								ModifySL(exit, OrderTicket());
							}
						} else {
							// Other types trail from Ask upward: the stop moves down to Ask + Trl
							// points when it is higher or still unset (0).
							exit = toDouble(Ask + Point * Trl);
							if ((OrderStopLoss() > exit || OrderStopLoss() == 0)
									&& OrderOpenPrice() > Ask
											- Trl * Point) {
								ModifySL(exit, OrderTicket());
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Each overload converts Number or boolean arguments and delegates to the double/int version.
	 */
	public void ModifySL(Number price, Number ticket) throws JFException {
		ModifySL(price.doubleValue(), ticket.intValue());
	}

	public void ModifySL(Number price, boolean ticket) throws JFException {
		ModifySL(price.doubleValue(), toInt(ticket));
	}

	public void ModifySL(boolean price, Number ticket) throws JFException {
		ModifySL(toDouble(price), ticket.intValue());
	}

	public void ModifySL(boolean price, boolean ticket) throws JFException {
		ModifySL(toDouble(price), toInt(ticket));
	}

	/**
	 * Expects the order to be selected already, because the open price and take-profit passed to
	 * OrderModify come from the selected order, not from ticket.
	 */
	public void ModifySL(double price, int ticket) throws JFException {
		stoplevel = toInt(MarketInfo(Instrument(), (14)));
		if (WriteLogOn)
			LogDebug("MODIFY Ticket:" + ticket + " OpenPrice:" + OrderOpenPrice()
					+ " SL:" + price + " TP:" + OrderTakeProfit());
		if (!OrderModify(ticket, OrderOpenPrice(), price, OrderTakeProfit(),
				0, Red))
			if (WriteErrOn)
				LogError();
	}

	// Clears the oldest timestamps that are more than VVSeconds old
	public void timefilter(int times[]) throws JFException {
		int size = 0;
		int elapsed = 0;
		size = toInt(ArraySize(times));
		elapsed = toInt(TimeCurrent().getTime()
				- times[toInt(nonzeroidxdt(times) - 1)]);
		// Example with VVSeconds 10 at time 110 and times [110,105,98,0,...]: the oldest live
		// entry 98 is 12 old and is zeroed, then 105 is 5 old and the loop stops; it also stops
		// once at most one live entry remains.
		while (elapsed > VVSeconds) {
			times[toInt(nonzeroidxdt(times) - 1)] = toInt(0);
			elapsed = toInt(TimeCurrent().getTime()
					- times[toInt(nonzeroidxdt(times) - 1)]);
			if (nonzeroidxdt(times) < 2) {
				break;
			}
		}
	}

	/**
	 * Returns the index of the first entry <= 0, i.e. the count of live timestamps before the
	 * first gap; e.g. [110,105,0,...] gives 2, and a fully filled 50-slot array gives 49.
	 */
	public int nonzeroidxdt(int times[]) throws JFException {
		int size = 0;
		int index = toInt(0);
		size = toInt(ArraySize(times));
		for (index = 0; index < size; index++) {
			if (times[index] <= 0) {
				return toInt(index);
			}
		}
		return toInt(size - 1);
	}

	/**
	 * Moves every price one slot back, dropping the last, and zeroes slot 0: [a,b,c] becomes
	 * [0,a,b]; start then writes the current Bid into slot 0.
	 */
	public void arrayshove(double values[]) throws JFException {
		int size = 0;
		int i = toInt(size);
		size = toInt(ArraySize(values));
		for (i = size - 1; i > 0; i--) {
			try {
				values[toInt(i)] = toDouble(values[toInt(i - 1)]);
			} catch (ArrayIndexOutOfBoundsException ex) {
				getController()
						.getConsole()
						.getErr()
						.println(
								ex + " arrayshove " + " l_arr_size_4=" + size + " li_8=" + i
										+ " ada_0.length=" + values.length);
			}
		}
		values[toInt(0)] = toDouble(0);
	}

	/**
	 * Same shift as arrayshove for the timestamp array; the caller fills slot 0 with the current
	 * time.
	 */
	public void arrayshovedt(int times[]) throws JFException {
		int size = 0;
		int i = toInt(size);
		size = toInt(ArraySize(times));
		for (i = size - 1; i > 0; i--) {
			try {
				times[toInt(i)] = toInt(times[toInt(i - 1)]);
			} catch (ArrayIndexOutOfBoundsException ex) {
				getController()
						.getConsole()
						.getErr()
						.println(
								ex + " arrayshovedt " + " l_arr_size_4=" + size + " li_8="
										+ i + " aia_0.length=" + times.length);
			}
		}
		times[toInt(0)] = toInt(0);
	}

	/**
	 * Each overload converts Number or boolean arguments and delegates to the int version.
	 */
	public void movecheck(double prices[], Number pips, Number bars)
			throws JFException {
		movecheck(prices, pips.intValue(), bars.intValue());
	}

	public void movecheck(double prices[], boolean pips, Number bars)
			throws JFException {
		movecheck(prices, toInt(pips), bars.intValue());
	}

	public void movecheck(double prices[], Number pips, boolean bars)
			throws JFException {
		movecheck(prices, pips.intValue(), toInt(bars));
	}

	public void movecheck(double prices[], boolean pips, boolean bars)
			throws JFException {
		movecheck(prices, toInt(pips), toInt(bars));
	}

	/**
	 * Compares the spread between the prices at the indices returned by ArrayMaximum and
	 * ArrayMinimum over the first bars entries with pips points, then opens an order in the
	 * direction the current Bid sits at.
	 */
	public void movecheck(double prices[], int pips, int bars)
			throws JFException {
		double orderLots = 0;
		double diff = 0;
		try {
			diff = toDouble(prices[toInt(ArrayMaximum(prices,
					bars))]
					- prices[toInt(ArrayMinimum(prices,
							bars))]);
		} catch (ArrayIndexOutOfBoundsException ex) {
			getController()
					.getConsole()
					.getErr()
					.println(
							ex
									+ " movecheck "
									+ " ArrayMaximum(ada_0, ai_8)="
									+ ArrayMaximum(prices, (int) (bars))
									+ " ArrayMinimum(ada_0, ai_8)="
									+ ArrayMinimum(prices, (int) (bars))
									+ " ada_0.length=" + prices.length
									+ " ai_8=" + bars + " array= "
									+ arrayToString(prices));
		}
		Print("ld_12=" + df.format(diff) + " ai_4=" + df.format(pips) + " Point="
				+ df.format(Point) + " ld_12 > ai_4 * Point="
				+ (diff > pips * Point));
		// Example: pips 1 and Point 0.0001 give a threshold of 0.0001, so a spread of 0.00015
		// triggers sizing and a possible order.
		if (diff > pips * Point) {
			Print("in");
			if (AutoLotSize)
				orderLots = toDouble(lotMaker());
			else
				orderLots = toDouble(Lots);
			Print("in 2");
			// An order goes out only when the current Bid is itself the extreme; Bid at the
			// maximum sends cmd 0, Bid at the minimum sends cmd 1, and a Bid between them sends
			// nothing.
			if (Bid == prices[ArrayMaximum(prices, (int) (bars))]) {
				Print("Price is moving up: Detected difference of: "
						+ diff / Point
						+ " in "
						+ (TimeCurrent().getTime() - time[toInt(nonzeroidxdt(time) - 1)])
						+ " seconds.");
				SendTrade(TP, SL, orderLots, 0);
			}
			if (Bid == prices[ArrayMinimum(prices, (int) (bars))]) {
				Print("Price is moving down: Detected difference of: "
						+ diff / Point
						+ " in "
						+ (TimeCurrent().getTime() - time[toInt(nonzeroidxdt(time) - 1)])
						+ " seconds.");
				SendTrade(TP, SL, orderLots, 1);
			}
			Print("in 3");
		}
	}

	/**
	 * Counts orders that pass the same symbol and exact-magic filter as CheckExit, so MaxTrades
	 * limits only this strategy's orders.
	 */
	public int counttrades() throws JFException {
		int trades = 0;
		int i = toInt(0);
		for (i = 0; i < OrdersTotal(); i++) {
			if (OrderSelect(i, 0)) {
				if (OrderSymbol() == Instrument()) {
					if (OrderMagicNumber() >= MagicNumber
							&& OrderMagicNumber() <= MagicNumber) {
						trades++;
					}
				}
			}
		}
		return toInt(trades);
	}

	/**
	 * Passes magic 0, so the order is sent with MagicNumber itself and its comment is orderComment
	 * followed by "0".
	 */
	int SendTrade(Number takeProfit, Number stopLoss, Number lots, Number cmd)
			throws JFException {
		return SendTrade(takeProfit.intValue(), stopLoss.intValue(),
				lots.doubleValue(), cmd.intValue(), toInt(0));
	}

	/**
	 * The remaining overloads convert Number or boolean arguments and delegate to the int/double
	 * version.
	 */
	public int SendTrade(Number takeProfit, Number stopLoss, Number lots,
			Number cmd, Number magic) throws JFException {
		return SendTrade(takeProfit.intValue(), stopLoss.intValue(),
				lots.doubleValue(), cmd.intValue(), magic.intValue());
	}

	public int SendTrade(boolean takeProfit, Number stopLoss, Number lots,
			Number cmd, Number magic) throws JFException {
		return SendTrade(toInt(takeProfit), stopLoss.intValue(),
				lots.doubleValue(), cmd.intValue(), magic.intValue());
	}

	public int SendTrade(Number takeProfit, boolean stopLoss, Number lots,
			Number cmd, Number magic) throws JFException {
		return SendTrade(takeProfit.intValue(), toInt(stopLoss),
				lots.doubleValue(), cmd.intValue(), magic.intValue());
	}

	public int SendTrade(Number takeProfit, Number stopLoss, Number lots,
			boolean cmd, Number magic) throws JFException {
		return SendTrade(takeProfit.intValue(), stopLoss.intValue(),
				lots.doubleValue(), toInt(cmd), magic.intValue());
	}

	public int SendTrade(Number takeProfit, Number stopLoss, Number lots,
			Number cmd, boolean magic) throws JFException {
		return SendTrade(takeProfit.intValue(), stopLoss.intValue(),
				lots.doubleValue(), cmd.intValue(), toInt(magic));
	}

	public int SendTrade(Number takeProfit, Number stopLoss, boolean lots,
			Number cmd, Number magic) throws JFException {
		return SendTrade(takeProfit.intValue(), stopLoss.intValue(),
				toDouble(lots), cmd.intValue(), magic.intValue());
	}

	public int SendTrade(boolean takeProfit, boolean stopLoss, boolean lots,
			boolean cmd, boolean magic) throws JFException {
		return SendTrade(toInt(takeProfit), toInt(stopLoss), toDouble(lots),
				toInt(cmd), toInt(magic));
	}

	public int SendTrade(boolean takeProfit, boolean stopLoss, Number lots,
			Number cmd, Number magic) throws JFException {
		return SendTrade(toInt(takeProfit), toInt(stopLoss), lots.doubleValue(),
				cmd.intValue(), magic.intValue());
	}

	public int SendTrade(Number takeProfit, Number stopLoss, boolean lots,
			Number cmd, boolean magic) throws JFException {
		return SendTrade(takeProfit.intValue(), stopLoss.intValue(),
				toDouble(lots), cmd.intValue(), toInt(magic));
	}

	public int SendTrade(Number takeProfit, boolean stopLoss, Number lots,
			boolean cmd, Number magic) throws JFException {
		return SendTrade(takeProfit.intValue(), toInt(stopLoss),
				lots.doubleValue(), toInt(cmd), magic.intValue());
	}

	public int SendTrade(Number takeProfit, Number stopLoss, Number lots,
			boolean cmd, boolean magic) throws JFException {
		return SendTrade(takeProfit.intValue(), stopLoss.intValue(),
				lots.doubleValue(), toInt(cmd), toInt(magic));
	}

	public int SendTrade(boolean takeProfit, boolean stopLoss, Number lots,
			boolean cmd, Number magic) throws JFException {
		return SendTrade(toInt(takeProfit), toInt(stopLoss), lots.doubleValue(),
				toInt(cmd), magic.intValue());
	}

	public int SendTrade(Number takeProfit, Number stopLoss, boolean lots,
			boolean cmd, boolean magic) throws JFException {
		return SendTrade(takeProfit.intValue(), stopLoss.intValue(),
				toDouble(lots), toInt(cmd), toInt(magic));
	}

	public int SendTrade(Number takeProfit, boolean stopLoss, Number lots,
			boolean cmd, boolean magic) throws JFException {
		return SendTrade(takeProfit.intValue(), toInt(stopLoss), lots.doubleValue(),
				toInt(cmd), toInt(magic));
	}

	public int SendTrade(boolean takeProfit, boolean stopLoss, Number lots,
			boolean cmd, boolean magic) throws JFException {
		return SendTrade(toInt(takeProfit), toInt(stopLoss), lots.doubleValue(),
				toInt(cmd), toInt(magic));
	}

	public int SendTrade(Number takeProfit, boolean stopLoss, boolean lots,
			boolean cmd, boolean magic) throws JFException {
		return SendTrade(takeProfit.intValue(), toInt(stopLoss), toDouble(lots),
				toInt(cmd), toInt(magic));
	}

	public int SendTrade(int takeProfit, int stopLoss, double lots, int cmd,
			int magic) throws JFException {
		int offset = 0;
		double price = 0;
		double stopLossPrice = 0;
		double takeProfitPrice = 0;
		Color color = CLR_NONE;
		String comment = "";
		int ticket = 0;
		int error = 0;
		comment = toString(orderComment + magic);
		// Even cmd values price off Ask with the stop below and target above: Ask 1.2000, SL 56,
		// TP 72, Point 0.0001 gives stop 1.1944 and target 1.2072; offset is always 0 here.
		if (cmd % 2 == 0) {
			if (cmd == 2)
				price = toDouble(Ask + offset * Point);
			else
				price = toDouble(Ask + offset * Point);
			if (stopLoss != 0)
				stopLossPrice = toDouble(price - (stopLoss + offset)
						* Point);
			if (takeProfit != 0)
				takeProfitPrice = toDouble(price + (takeProfit + offset)
						* Point);
			color = toColor(CLR_NONE);
		}
		// Odd cmd values price off Bid and mirror the levels: Bid 1.2000 with the same inputs
		// gives stop 1.2000 + 56 points = 1.2056 and target 1.1928.
		if (cmd % 2 == 1) {
			if (cmd == 3)
				price = toDouble(Bid + offset * Point);
			else
				price = toDouble(Bid + offset * Point);
			if (stopLoss != 0)
				stopLossPrice = toDouble(price - (-stopLoss - offset)
						* Point);
			if (takeProfit != 0)
				takeProfitPrice = toDouble(price - (takeProfit - offset)
						* Point);
			color = toColor(CLR_NONE);
		}
		// A stop or target argument of 0 leaves its price at 0, so the order is sent without that
		// level.
		ticket = toInt(OrderSend(Instrument(), cmd, lots, price, slippage,
				stopLossPrice, takeProfitPrice, comment, MagicNumber + magic,
				0, color));
		// OrderSend returns -1 on failure; the method then logs the last error and returns 0, so
		// callers see 0 rather than -1.
		if (ticket != -1) {
			if (WriteLogOn)
				LogDebug("Success:" + ticket + " " + cmd + " lot:" + lots
						+ " price:" + price + " SL:" + stopLossPrice + " TP:"
						+ takeProfitPrice + " M:" + magic);
			return toInt(ticket);
		} else {
			error = toInt(GetLastError());
			if (WriteErrOn)
				LogDebug("Error:" + error + " order:" + cmd + " lot:"
						+ lots + " price:" + price + " SL:" + stopLossPrice
						+ " TP:" + takeProfitPrice + " M:" + magic);
		}
		return toInt(0);
	}

	/**
	 * Picks Lots or the risk-based size, caps it at MaxAllowedLotSize when that is non-zero, then
	 * clamps it to the market's lot range.
	 */
	public double lotMaker() throws JFException {
		double LOTS = 0;
		LOTS = toDouble(Lots);
		if (AutoLotSize) {
			LOTS = toDouble(autoLots(MathAbs(RiskPercentage)));
		}
		if (LOTS > MaxAllowedLotSize && MaxAllowedLotSize != 0) {
			LOTS = toDouble(MaxAllowedLotSize);
		}
		LOTS = toDouble(lotWithinBounds(LOTS));
		return toDouble(LOTS);
	}

	public double autoLots(Number lot) throws JFException {
		return autoLots(lot.doubleValue());
	}

	public double autoLots(boolean lot) throws JFException {
		return autoLots(toDouble(lot));
	}

	/**
	 * Turns a risk percentage into a lot count: MyLots = lot / 100 * balance / lotSize, where
	 * lotSize is a MarketInfo value divided by AccountLeverage; e.g. 5 percent of 10000 with
	 * lotSize 1000 gives 0.5.
	 */
	public double autoLots(double lot) throws JFException {
		boolean MM = true;
		double minlot = 0;
		double lotSize = 0;
		double MyLots = 0;

		double lotsy = 0;

		MM = toBool(true);

		minlot = toDouble(MarketInfo(Instrument(), toInt(MODE_MINLOT)));
		lotSize = toDouble(MarketInfo(Instrument(), (short) (15))
				/ AccountLeverage());

		MyLots = toDouble(lot / 100 * AccountBalance() / lotSize);
		lotsy = toDouble(MathFloor(MyLots));
		// Step up by the minimum lot until the risk-based size is exceeded
		while (MM == true) {
			lotsy = lotsy + toDouble(minlot);
			if (lotsy > MyLots) {
				MM = toBool(false);
				lotsy = lotsy - toDouble(minlot);
			}

		}
		// The loop leaves lotsy at the largest floor(MyLots) + k * minlot not above MyLots; with
		// MyLots 0.5 and minlot 0.1 it steps 0.1 to 0.6, then backs off to 0.5.
		return toDouble(lotsy);
	}

	public double lotWithinBounds(Number MinMaxLot)
			throws JFException {
		return lotWithinBounds(MinMaxLot.doubleValue());
	}

	public double lotWithinBounds(boolean MinMaxLot) throws JFException {
		return lotWithinBounds(toDouble(MinMaxLot));
	}

	/**
	 * Values above the market's upper lot figure are cut to that figure truncated to an integer;
	 * values below the minimum lot are raised to it; anything in between is returned unchanged.
	 */
	public double lotWithinBounds(double MinMaxLot) throws JFException {
		if (MinMaxLot > MarketInfo(Instrument(), (25)))
			MinMaxLot = toDouble(Integer.valueOf((int) MarketInfo(
					Instrument(), (25))));
		else if (MinMaxLot < MarketInfo(Instrument(),
				toInt(MODE_MINLOT)))
			MinMaxLot = toDouble(MarketInfo(Instrument(), toInt(MODE_MINLOT)));
		return toDouble(MinMaxLot);
	}


	/**
	 * A null name falls back to the instrument's text form.
	 */
	public void OpenLogFile(Object name) throws JFException {
		if (name == null)
			name = Instrument();
		OpenLogFile(name.toString());
	}

	/**
	 * Opens or rolls the log file when the day counter advances or no handle is held; name
	 * "Vector.txt" with Month 3 and Day 7 yields "Vector.txt_" + year + "0307_log.txt".
	 */
	public void OpenLogFile(String name) throws JFException {
		String month = "";
		String day = "";
		String str_concat = "";
		if (!WriteLogOn && !WriteErrOn)
			return;
		if (TimeCurrent().getTime() / 86400 > logDay || handle <= 0) {
			if (handle > 0)
				FileClose(handle);
			month = toString("");
			if (Month() < 10)
				month = toString("0");
			day = toString("");
			if (Day() < 10)
				day = toString("0");
			str_concat = toString(StringConcatenate(name, "_",
					((int) Year()), month, ((int) Month()), day, ((int) Day()),
					"_log.txt"));
			handle = toInt(FileOpen(str_concat, 11));
			logDay = toInt(TimeCurrent().getTime() / 86400);
		}
		// The flush and seek run on every call, including when the existing handle is kept.
		FileFlush(handle);
		FileSeek(handle, 0, 2);
	}

	public void LogDebug(Object message) throws JFException {
		if (message == null)
			message = Instrument();
		LogDebug(message.toString());
	}

	/**
	 * Prefixes the message with the current time formatted by TimeToStr and writes it only while
	 * logging is on and a file is open.
	 */
	public void LogDebug(String message) throws JFException {
		if (WriteLogOn && handle > 0) {
			message = toString(TimeToStr((TimeCurrent()),
					7) + " " + message);
			FileWrite(handle, message);
		}
	}

	/**
	 * Skips flushing only when both logging switches are off.
	 */
	public void FlushLog() throws JFException {
		if (!WriteLogOn && !WriteErrOn)
			return;
		FileFlush(handle);
	}

	/**
	 * Reports GetLastError together with the type and ticket of the currently selected order, so
	 * it is meant to follow a failed call on a selected order.
	 */
	public void LogError() throws JFException {
		String err = "";
		if (WriteErrOn && handle > 0) {
			err = toString("Error:" + GetLastError() + " OrderType:"
					+ OrderType() + " Ticket:" + OrderTicket());
			err = toString(TimeToStr((TimeCurrent()),
					7) + " " + err);
			FileWrite(handle, err);
		}
	}

	/**
	 * Lists each element with its index and five decimals, e.g. {1.2, 1.3} gives "[0] 1.20000; [1]
	 * 1.30000; ".
	 */
	public static String arrayToString(double[] arr) {
		String str = "";
		for (int r = 0; r < arr.length; r++) {
			str += "[" + r + "] " + new DecimalFormat("0.00000").format(arr[r])
					+ "; ";
		}
		return str;
	}

	@Override
	public void onBar(Instrument instrument, Period period, IBar askBar,
			IBar bidBar) throws JFException {
	}

	/**
	 * Scans indices start through count - 1, so count is an end index, not a length; returns -1
	 * for a null or empty array, and prints a line to the error console on every call.
	 */
	public int ArrayMaximum(double[] array, Number count, Number start) {
		int pos = -1;
		getController().getConsole().getErr().println("Max override");
		if (array != null && array.length > 0) {
			// Double.MIN_VALUE is the smallest positive double, so only positive entries can
			// replace it; otherwise pos stays 0.
			double max = Double.MIN_VALUE;
			pos = 0;
			for (int i = start.intValue(); i < count.intValue(); i++) {
				if (array[i] > max) {
					max = array[i];
					pos = i;
				}
			}
		}
		return pos;
	}

	/**
	 * Scans indices start through count - 1 with no null check and returns 0 when that range is
	 * empty.
	 */
	public int ArrayMinimum(double[] array, Number count, Number start) {
		int pos = -1;
		double min = Double.MAX_VALUE;
		pos = 0;
		getController().getConsole().getErr().println("Min override");

		for (int i = start.intValue(); i < count.intValue(); i++) {
			if (array[i] < min) {
				min = array[i];
				pos = i;
			}
		}
		return pos;
	}

	/**
	 * Held as a BigInteger and passed through toInt wherever the minimum lot is requested from
	 * MarketInfo.
	 */
	public static final BigInteger MODE_MINLOT = new BigInteger(
			String.valueOf((23)));
}
