package com.dalralix.connector;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.dalralix.connector.ind.Mql4SeriesInputs;
import com.dalralix.connector.strat.MyStrategyTrader2;
import com.dalralix.connector.strat.Mql4TradingExpert;
import com.dalralix.connector.strat.Mql5TradingExpert;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;

/**
 * The trading and data side on the sample bars: MQL4 and MQL5 experts trading, reading series and
 * indicators, and an MQL4 indicator reading its bars.
 */
public class TradingAndDataTest {

	private static final int OPEN = 0, HIGH = 1, LOW = 2, CLOSE = 3;
	/**
	 * Tolerance for prices that must match apart from floating-point noise.
	 */
	private static final double PRICE = 1e-9;
	/**
	 * Each plug-in's output is cached so that several tests share one run. The cache is keyed by
	 * class only, so the mode of the first call is the one used.
	 */
	private static final Map<Class<?>, String> RUNS = new HashMap<>();

	@Test
	public void mql4SeriesCountShiftsBackFromTheCurrentBar() throws Exception {
		Map<String, String> series = line(run("strategy", Mql4TradingExpert.class), "series");
		double[][] bars = Runs.bars();
		// current is the index of the bar at shift 0, so shift s is index current - s.
		int current = barAt(number(series, "time0"));
		assertEquals(bars[current - 1][CLOSE], number(series, "close1"), PRICE);
		// Covers shifts 1 to 4. Only a strictly higher high or lower low moves the pick, so a tie
		// keeps the smaller shift.
		int highest = 1, lowest = 1;
		for (int shift = 2; shift <= 4; shift++) {
			highest = bars[current - shift][HIGH] > bars[current - highest][HIGH] ? shift : highest;
			lowest = bars[current - shift][LOW] < bars[current - lowest][LOW] ? shift : lowest;
		}
		assertEquals(highest, number(series, "highest"), 0);
		assertEquals(lowest, number(series, "lowest"), 0);
		// By time, the newest and the oldest of the bars 1 to 4.
		assertEquals(1, number(series, "newest"), 0);
		assertEquals(4, number(series, "oldest"), 0);
		// A NULL symbol is the chart's; a time inside a bar is that bar's; a later one has no bar.
		assertEquals(3, number(series, "shift3"), 0);
		assertEquals(3, number(series, "inside3"), 0);
		assertEquals(-1, number(series, "future"), 0);
		// Bars and iBars both count the bars so far, the current one included.
		assertEquals(current + 1, number(series, "ibars"), 0);
		assertEquals(current + 1, number(series, "bars"), 0);
	}

	@Test
	public void mql4OrdersAreSelectedModifiedAndClosedByTicket() throws Exception {
		String printed = run("strategy", Mql4TradingExpert.class);
		Map<String, String> market = line(printed, "market");
		assertEquals(number(market, "bid"), number(market, "infobid"), PRICE);
		assertEquals(number(market, "ask"), number(market, "infoask"), PRICE);
		assertEquals(5, number(market, "digits"), 0);
		// A 0.1 lot buy takes its value over the leverage (100) from the free margin.
		assertEquals(number(market, "freemargin") - number(market, "bid") * 0.1 * 1e6 / 100, number(market, "margincheck"), 1e-6);

		Map<String, String> open = line(printed, "open");
		double ticket = number(open, "ticket");
		assertTrue(printed, ticket > 0);
		assertEquals(ticket, number(open, "tkt"), 0);
		// Compared as one list so that a failure shows all six values together.
		assertEquals("[1, true, 0, 0.1, 77, probe]", List.of(open.get("total"), open.get("selected"), open.get("type"),
				open.get("lots"), open.get("magic"), open.get("comment")).toString());
		assertEquals(number(market, "ask"), number(open, "price"), PRICE);
		// A market order with an expiration is refused with ERR_TRADE_EXPIRATION_DENIED.
		assertEquals("-1 147", line(printed, "expiring").get("ticket") + " " + line(printed, "expiring").get("error"));
		Map<String, String> pending = line(printed, "pending");
		assertEquals("2 true 2", pending.get("total") + " " + pending.get("selected") + " " + pending.get("type"));

		Map<String, String> held = line(printed, "held");
		// Example: a bid of 1.1010 over an open price of 1.1000 gives 0.001 * 0.1 * 1e6 = 100.
		double profit = (number(held, "bid") - number(open, "price")) * 0.1 * 1e6;
		assertEquals(profit, number(held, "profit"), 1e-6);
		assertEquals(10000 + profit, number(held, "equity"), 1e-6);
		// While the order is open, the balance stays at 10000 and only the equity carries the
		// floating profit.
		assertEquals(10000, number(held, "balance"), 1e-6);
		Map<String, String> modify = line(printed, "modify");
		assertEquals("true false 1", modify.get("done") + " " + modify.get("again") + " " + modify.get("error"));
		// The stop loss sits 0.005 below the bid at the time of the held line.
		assertEquals(number(held, "bid") - 0.005, number(modify, "sl"), 1e-6);
		// A part closed leaves the rest of the order open; a position past the orders selects none.
		Map<String, String> close = line(printed, "close");
		// Part-closing 0.04 of the 0.1 lots leaves 0.06.
		assertEquals("true true 0.06 true false", close.get("deleted") + " " + close.get("part") + " " + close.get("left") + " "
				+ close.get("closed") + " " + close.get("missing"));

		// The closed order and the deleted one are history, found by position.
		Map<String, String> after = line(printed, "after");
		assertEquals("0 2", after.get("total") + " " + after.get("history"));
		Map<String, String> history = line(printed, "history");
		assertEquals(ticket, number(history, "tkt"), 0);
		assertEquals(number(held, "bid"), number(history, "closeprice"), PRICE);
		// The balance gains the result of all 0.1 lots, which means both parts closed at the held
		// bid.
		assertEquals(10000 + (number(held, "bid") - number(open, "price")) * 0.1 * 1e6, number(after, "balance"), 1e-6);
		// The history entry under the original ticket covers only the 0.06 lots that remained
		// after the part close.
		assertEquals((number(held, "bid") - number(open, "price")) * 0.06 * 1e6, number(history, "profit"), 1e-6);
		// A pending order that was never filled has no profit.
		assertEquals(0, number(line(printed, "deleted"), "profit"), 0);
	}

	@Test
	public void mql4CloseBySettlesBothOrdersAtOnePriceAndKeepsTheRestOpen() throws Exception {
		Map<String, String> closeBy = line(run("strategy", Mql4TradingExpert.class), "closeby");
		assertEquals("true 1 true 0.1", closeBy.get("done") + " " + closeBy.get("total") + " " + closeBy.get("selected") + " "
				+ closeBy.get("lots"));
		assertEquals(number(closeBy, "ask"), number(closeBy, "price"), PRICE);
		// Only the spread between the buy and the sell is lost, once.
		assertEquals((number(closeBy, "bid") - number(closeBy, "ask")) * 0.1 * 1e6, number(closeBy, "realized"), 1e-6);
	}

	@Test
	public void mql4IndicatorsAnswerTheLineAskedFor() throws Exception {
		String printed = run("strategy", Mql4TradingExpert.class);
		double[][] bars = Runs.bars();
		int current = barAt(number(line(printed, "series"), "time0"));
		Map<String, String> bands = line(printed, "bands");
		// The 20 closes from shift 20 through shift 1.
		assertEquals(average(bars, current - 20, current - 1), number(bands, "main"), 1e-6);
		// The bands lie the deviation away on both sides, whatever their shift.
		assertEquals(number(bands, "upper") - number(bands, "main"), number(bands, "main") - number(bands, "lower"), 1e-6);
		assertEquals(number(bands, "supper") - number(bands, "smain"), number(bands, "smain") - number(bands, "slower"), 1e-6);

		Map<String, String> ma = line(printed, "ma");
		// The 5 closes from shift 7 through shift 3. The shifted line must give the same value.
		assertEquals(average(bars, current - 7, current - 3), number(ma, "ma3"), 1e-6);
		assertEquals(number(ma, "ma3"), number(ma, "shifted"), PRICE);
		// The signal line is the 3-bar average of the main line.
		double mean = (number(ma, "stoch1") + number(ma, "stoch2") + number(ma, "stoch3")) / 3;
		assertEquals(mean, number(ma, "signal1"), 1e-6);
		// Keeps the signal from passing by simply echoing the main line.
		assertNotEquals(number(ma, "stoch1"), number(ma, "signal1"), 1e-6);
		// The Awesome Oscillator: the 5-bar less the 34-bar average of the median prices
		assertEquals(median(bars, current - 5, current - 1) - median(bars, current - 34, current - 1), number(ma, "ao1"), 1e-6);
		// The 3 closes from shift 3 through shift 1.
		assertEquals(average(bars, current - 3, current - 1), number(line(printed, "custom"), "ma1"), 1e-6);
	}

	@Test
	public void mql4ExpertMeasuresTheMoveOverTheTicksOfItsWindowOnly() throws Exception {
		// One tick per hourly bar falls in the expert's 10-second window, so there is no move to trade on.
		String printed = Runs.run("strategy", MyStrategyTrader2.class);
		assertTrue(printed, Runs.orders(printed).isEmpty() && printed.contains("ld_12=0.000000"));
	}

	@Test
	public void mql4IndicatorReadsItsBarsAndThePriceItIsAskedFor() throws Exception {
		String printed = run("indicator", Mql4SeriesInputs.class);
		double[][] bars = Runs.bars();
		long[] times = times();
		double[] closes = Runs.output(printed, 0), weighted = Runs.output(printed, 1);
		double[] lowest = Runs.output(printed, 2), opened = Runs.output(printed, 3);
		// Starts at 2 because the lowest-low check reads the two bars before each bar.
		for (int i = 2; i < bars.length; i++) {
			double[] bar = bars[i];
			assertEquals("bar " + i, bar[CLOSE], closes[i], PRICE);
			// PRICE_WEIGHTED: (high + low + close + close) / 4
			assertEquals("bar " + i, (bar[HIGH] + bar[LOW] + 2 * bar[CLOSE]) / 4, weighted[i], 1e-5);
			assertEquals("bar " + i, Math.min(bar[LOW], Math.min(bars[i - 1][LOW], bars[i - 2][LOW])), lowest[i], PRICE);
			assertEquals("bar " + i, times[i], opened[i], 0);
		}
	}

	@Test
	public void mql5PositionFollowsTheDealsAndTheHistoryListsThem() throws Exception {
		String printed = run("strategy", Mql5TradingExpert.class);
		Map<String, String> buy = line(printed, "buy");
		assertEquals("true true 0.1 0", buy.get("sent") + " " + buy.get("selected") + " " + buy.get("volume") + " " + buy.get("type"));
		assertEquals(number(buy, "ask"), number(buy, "open"), PRICE);
		// The take profit lies 0.02 above the stop loss.
		assertEquals(number(buy, "sl") + 0.02, number(buy, "tp"), 1e-6);
		// The margin OrderCalcMargin gives is the account's for the position; the spread is in whole points.
		Map<String, String> margin = line(printed, "margin");
		assertEquals(number(margin, "account"), number(margin, "calc"), 1e-6);
		// Compared as text so that a fractional spread fails.
		assertEquals("20", margin.get("spread"));
		Map<String, String> check = line(printed, "check");
		assertEquals("true true 10016", check.get("nosl") + " " + check.get("notp") + " " + check.get("highsl"));
		Map<String, String> sell = line(printed, "sell");
		assertEquals("true false 0", sell.get("sent") + " " + sell.get("selected") + " " + sell.get("positions"));

		Map<String, String> history = line(printed, "history");
		assertEquals("2 2 0 1", history.get("orders") + " " + history.get("deals") + " " + history.get("type0") + " "
				+ history.get("type1"));
		// Neither order had an expiration; both are done.
		assertEquals("0 0", history.get("expires0") + " " + history.get("expires1"));
		// The done times must be set and must not go backwards.
		assertTrue(printed, number(history, "done0") > 0 && number(history, "done1") >= number(history, "done0"));
		Map<String, String> pending = line(printed, "pending");
		assertEquals("true true true 2", pending.get("placed") + " " + pending.get("modified") + " " + pending.get("selected") + " "
				+ pending.get("days"));
		// The balance text lies between "balance " (8 characters) and " USD". The two deals'
		// profits must add up to its change from 10000.
		String balance = printed.substring(printed.indexOf("balance ") + 8, printed.indexOf(" USD"));
		assertEquals(Double.parseDouble(balance) - 10000, number(history, "profit0") + number(history, "profit1"), 1e-6);
	}

	@Test
	public void mql5BuffersAndRatesAreTheOnesAskedFor() throws Exception {
		String printed = run("strategy", Mql5TradingExpert.class);
		double[][] bars = Runs.bars();
		long[] times = times();
		Map<String, String> rates = line(printed, "rates");
		// time2 is the newest of the three rates, so rate k is bar last - 2 + k.
		int last = barAt(number(rates, "time2"));
		// Oldest first, by position and by a range of times alike.
		assertEquals("3 3", rates.get("count") + " " + rates.get("ranged"));
		for (int i = 0; i < 3; i++) {
			assertEquals(times[last - 2 + i], number(rates, "time" + i), 0);
			assertEquals(bars[last - 2 + i][OPEN], number(rates, "open" + i), PRICE);
			assertEquals(times[last - 2 + i], number(rates, "rtime" + i), 0);
			assertEquals(bars[last - 2 + i][OPEN], number(rates, "ropen" + i), PRICE);
		}

		// By a start time, the bar at it and the one before; a NULL symbol up to the current bar, newest first into a series.
		Map<String, String> copies = line(printed, "copies");
		for (int i = 0; i < 2; i++) {
			// The current bar is last + 1, so series0 is that bar and series1 is bar last.
			assertEquals(times[last - 3 + i], number(copies, "time" + i), 0);
			assertEquals(bars[last - 3 + i][CLOSE], number(copies, "close" + i), PRICE);
			assertEquals(times[last + 1 - i], number(copies, "series" + i), 0);
		}
		// A range of times that ends inside a bar: the open times of the bars it holds.
		Map<String, String> midbar = line(printed, "midbar");
		assertEquals("3", midbar.get("count"));
		assertEquals(times[last - 2], number(midbar, "first"), 0);
		assertEquals(times[last], number(midbar, "last"), 0);

		Map<String, String> buffers = line(printed, "buffers");
		// The 20 closes ending at bar last.
		assertEquals(average(bars, last - 19, last), number(buffers, "base"), 1e-6);
		assertEquals(number(buffers, "upper") - number(buffers, "base"), number(buffers, "base") - number(buffers, "lower"), 1e-6);
		assertEquals(number(buffers, "supper") - number(buffers, "sbase"), number(buffers, "sbase") - number(buffers, "slower"), 1e-6);
		assertEquals(number(buffers, "upper"), number(buffers, "cupper"), PRICE);
		double[] bar = bars[last];
		assertEquals((bar[HIGH] + bar[LOW] + 2 * bar[CLOSE]) / 4, number(buffers, "weighted"), 1e-6);
	}

	/**
	 * synchronized because RUNS is a plain HashMap shared by every test in the class.
	 */
	private static synchronized String run(String mode, Class<?> plugin) throws Exception {
		if (!RUNS.containsKey(plugin)) {
			RUNS.put(plugin, Runs.run(mode, plugin));
		}
		return RUNS.get(plugin);
	}

	/** The name=value pairs of the printed line that starts with the word. */
	private static Map<String, String> line(String printed, String word) {
		for (String line : printed.split("\n")) {
			// The trailing space keeps "ma" from matching the line that starts with "market". Only
			// the first matching line is used.
			if (line.startsWith(word + " ")) {
				Map<String, String> values = new HashMap<>();
				for (String pair : line.trim().split(" ")) {
					if (pair.contains("=")) {
						// Splits at the first '=', so a value may itself contain '='. If a name
						// repeats, its last value wins.
						values.put(pair.substring(0, pair.indexOf('=')), pair.substring(pair.indexOf('=') + 1));
					}
				}
				return values;
			}
		}
		throw new AssertionError("no line " + word + " in:\n" + printed);
	}

	private static double number(Map<String, String> values, String name) {
		// A missing name fails here, because parseDouble is given null.
		return Double.parseDouble(values.get(name));
	}

	/** The sample bars' open times in MQL seconds. */
	private static long[] times() throws Exception {
		List<String> lines = Files.readAllLines(Paths.get(Runs.BARS));
		long[] times = new long[lines.size() - 1];
		for (int i = 1; i < lines.size(); i++) {
			String time = lines.get(i).substring(0, lines.get(i).indexOf(','));
			// Read as UTC, so each open time maps to the same epoch seconds whatever the machine's
			// time zone is.
			times[i - 1] = LocalDateTime.parse(time, DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm")).toEpochSecond(ZoneOffset.UTC);
		}
		return times;
	}

	private static int barAt(double time) throws Exception {
		long[] times = times();
		for (int i = 0; i < times.length; i++) {
			if (times[i] == time) {
				return i;
			}
		}
		throw new AssertionError("no bar at " + time);
	}

	/** The average median price of the bars from one index to another. */
	private static double median(double[][] bars, int from, int to) {
		double sum = 0;
		for (int i = from; i <= to; i++) {
			sum += (bars[i][HIGH] + bars[i][LOW]) / 2;
		}
		// Both ends are included, so from 5 to 9 averages 5 bars.
		return sum / (to - from + 1);
	}

	/** The average close of the bars from one index to another. */
	private static double average(double[][] bars, int from, int to) {
		double sum = 0;
		for (int i = from; i <= to; i++) {
			sum += bars[i][CLOSE];
		}
		return sum / (to - from + 1);
	}
}
