package com.dalralix.connector;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dalralix.connector.ind.Mql4BufferRules;
import com.dalralix.connector.ind.Mql4SeriesInputs;
import com.dalralix.connector.ind.Mql5SeriesBuffer;
import com.dalralix.connector.ind.old.OneBarInputCallMa5;
import com.dalralix.connector.strat.Mql5TradingExpert;

import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;

/**
 * Indicator buffers and optional inputs as converted indicators use them, run on the sample bars.
 */
public class IndicatorBuffersTest {

	private static final int CLOSE = 3;

	@Test
	public void mql4BuffersComeOutOldestFirstWithGapsAtTheEmptyValue() throws Exception {
		String printed = Runs.run("indicator", Mql4BufferRules.class);
		double[][] bars = Runs.bars();
		// Two drawn buffers and the object output; the hidden third buffer is not an output.
		assertTrue(printed, printed.contains(", 3 outputs,"));
		double[] scaled = Runs.output(printed, 0);
		double[] sparse = Runs.output(printed, 1);
		assertEquals(bars.length, scaled.length);
		for (int i = 0; i < bars.length; i++) {
			// The optional inputs keep their defaults (Every 2, Factor 2.0) on their own fields.
			assertEquals("bar " + i, bars[i][CLOSE] * 2, scaled[i], 1e-5);
			// Bar i is shift n-1-i; shifts that are not a multiple of Every hold the empty value 0.
			int shift = bars.length - 1 - i;
			assertEquals("bar " + i, shift % 2 == 0 ? bars[i][CLOSE] : Double.NaN, sparse[i], 1e-5);
		}
		// Asking for the optional input or output one past the last gives none.
		assertTrue(printed, printed.contains("beyondLast=true true\n"));
		// An indicator has no strategy context and reports the tester as IsTesting does.
		assertTrue(printed, printed.contains("tester=1\n"));
		// Without an engine the balance and profit come from the account.
		assertTrue(printed, printed.contains("account=10000 0\n"));
	}

	@Test
	public void mql5SeriesBufferComesOutOldestFirstOnEveryBar() throws Exception {
		double[] price = Runs.output(Runs.run("indicator", Mql5SeriesBuffer.class), 0);
		double[][] bars = Runs.bars();
		assertEquals(bars.length, price.length);
		for (int i = 0; i < bars.length; i++) {
			assertEquals("bar " + i, bars[i][CLOSE], price[i], 1e-5);
		}
	}

	@Test
	public void mql4IndicatorAveragesFollowTheWholeSeriesAndOnlyTheArrayGiven() throws Exception {
		String printed = Runs.run("indicator", Mql4SeriesInputs.class);
		double[][] bars = Runs.bars();
		double[] closes = closes(bars);
		double[] ema = ema(closes), own = Runs.output(printed, 4), adx = Runs.output(printed, 5);
		for (int i = 30; i < bars.length; i++) {
			// An EMA carries on from the bars before its period, not from a fresh SMA.
			assertEquals("bar " + i, ema[i], own[i], 1e-5);
			assertTrue("bar " + i, adx[i] > 0 && adx[i] < 100);
		}
		// iMAOnArray with total 20 of 30 closes: the EMA of those 20 alone, with nothing before them.
		double[] given = ema(Arrays.copyOfRange(closes, bars.length - 20, bars.length));
		Matcher onArray = Pattern.compile("onarray ema=(\\S+)").matcher(printed);
		assertTrue(printed, onArray.find());
		assertEquals(given[19], Double.parseDouble(onArray.group(1)), 1e-8);
	}

	@Test
	public void mql5ExpertReadsAnExponentialAverageFromItsFirstTick() throws Exception {
		String printed = Runs.run("strategy", Mql5TradingExpert.class);
		Matcher first = Pattern.compile("first bars=(\\d+) ema=(\\S+)").matcher(printed);
		// The history is shorter than the EMA's settling values; the run still goes on to trade.
		assertTrue(printed, first.find() && printed.contains("buy sent=true"));
		int barOne = Integer.parseInt(first.group(1)) - 2;
		assertEquals(ema(closes(Runs.bars()))[barOne], Double.parseDouble(first.group(2)), 1e-8);
	}

	@Test
	public void platformIndicatorReadsItsMovingAverageAtEachShift() throws Exception {
		double[] shifted = Runs.output(Runs.run("indicator", OneBarInputCallMa5.class), 0);
		double[] closes = closes(Runs.bars());
		// iMA(period 3, shift n-1-i) lands on bar i for the newest 100 bars: the 3-close average there.
		for (int i = closes.length - 100; i < closes.length; i++) {
			assertEquals("bar " + i, (closes[i - 2] + closes[i - 1] + closes[i]) / 3, shifted[i], 1e-5);
		}
	}

	private static double[] closes(double[][] bars) {
		double[] closes = new double[bars.length];
		for (int i = 0; i < bars.length; i++) {
			closes[i] = bars[i][CLOSE];
		}
		return closes;
	}

	/** The EMA 10 of the values, started from the SMA of the first 10. */
	private static double[] ema(double[] values) {
		double[] ema = new double[values.length];
		ema[9] = Arrays.stream(values, 0, 10).average().getAsDouble();
		for (int i = 10; i < values.length; i++) {
			ema[i] = ema[i - 1] + (values[i] - ema[i - 1]) * 2 / 11;
		}
		return ema;
	}
}
