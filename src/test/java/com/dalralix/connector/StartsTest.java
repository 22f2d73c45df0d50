/*
 * Each test starts its own run through Runs.run and shares no state with the others. Strategy runs
 * are judged by the order summary that Runs.orders splits into columns. Indicator runs are judged
 * by one output column from Runs.output, compared bar by bar with the sample bars from Runs.bars.
 */
package com.dalralix.connector;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.dalralix.connector.ind.CustomMovingAverage3;
import com.dalralix.connector.ind.Mql5Momentum1;
import com.dalralix.connector.strat.MovingAverage;
import com.dalralix.connector.strat.Mql5MovingAverage;

import java.util.List;

import org.junit.Test;

/**
 * Each start of the README, on the sample bars: an MQL4 and an MQL5 strategy, an MQL4 and an MQL5
 * indicator.
 */
public class StartsTest {

	/**
	 * Column indexes into each row of Runs.bars, where 0 is the open.
	 */
	private static final int HIGH = 1, LOW = 2, CLOSE = 3;

	@Test
	public void mql4StrategyOpensAndClosesOrders() throws Exception {
		String printed = Runs.run("strategy", MovingAverage.class);
		List<String[]> orders = Runs.orders(printed);
		assertTrue(printed, orders.size() > 1);
		for (String[] order : orders) {
			// The second-to-last column of an order line is its state, so every order must have
			// been closed.
			assertEquals(printed, "CLOSED", order[order.length - 2]);
		}
		// The balance must exist and differ from 10000.00, so the closed orders realized a profit
		// or a loss.
		assertTrue(printed, printed.contains("balance ") && !printed.contains("balance 10000.00"));
	}

	@Test
	public void mql4IndicatorMarksTheZigzagTurningPoints() throws Exception {
		double[] zigzag = Runs.output(Runs.run("indicator", CustomMovingAverage3.class), 0);
		double[][] bars = Runs.bars();
		assertEquals(bars.length, zigzag.length);
		// The running extremes start at 0 and at MAX_VALUE, so the first bar sets both.
		double highest = 0, lowest = Double.MAX_VALUE;
		int highestBar = -1, lowestBar = -1, points = 0;
		Boolean lastWasHigh = null;
		for (int i = 0; i < bars.length; i++) {
			if (bars[i][HIGH] > highest) {
				highest = bars[i][HIGH];
				highestBar = i;
			}
			if (bars[i][LOW] < lowest) {
				lowest = bars[i][LOW];
				lowestBar = i;
			}
			// They are updated before this skip, so they cover every bar and not only the turning
			// points.
			if (Double.isNaN(zigzag[i]) || zigzag[i] == 0) {
				continue;
			}
			// Each turning point is its bar's high or low, and highs and lows take turns.
			boolean isHigh = Math.abs(zigzag[i] - bars[i][HIGH]) < 1e-9;
			assertTrue("bar " + i, isHigh || Math.abs(zigzag[i] - bars[i][LOW]) < 1e-9);
			// lastWasHigh starts as null, so the first point passes whichever side it is on.
			assertNotEquals("bar " + i, lastWasHigh, isHigh);
			lastWasHigh = isHigh;
			points++;
		}
		assertTrue(points >= 4);
		assertEquals(highest, zigzag[highestBar], 1e-9);
		assertEquals(lowest, zigzag[lowestBar], 1e-9);
	}

	@Test
	public void mql5StrategyOpensAndClosesPositions() throws Exception {
		String printed = Runs.run("strategy", Mql5MovingAverage.class);
		int buys = 0, sells = 0;
		for (String[] order : Runs.orders(printed)) {
			assertEquals(printed, "CLOSED", order[order.length - 2]);
			// A buy whose second column ends in Merge_322 is not counted, so buys and sells can
			// match one to one.
			buys += order[2].equals("BUY") && !order[1].endsWith("Merge_322") ? 1 : 0;
			sells += order[2].equals("SELL") ? 1 : 0;
		}
		// Each position is closed by a sell that the connector merges with it.
		assertTrue(printed, buys > 1);
		assertEquals(printed, buys, sells);
	}

	@Test
	public void mql5IndicatorCalculatesOnTheClosePrices() throws Exception {
		double[] change = Runs.output(Runs.run("indicator", Mql5Momentum1.class), 0);
		double[][] bars = Runs.bars();
		assertEquals(bars.length, change.length);
		// This starts at bar 1 because bar 0 has no close before it; for example, closes 1.1000
		// then 1.1010 give 0.0010.
		for (int i = 1; i < bars.length; i++) {
			assertEquals("bar " + i, bars[i][CLOSE] - bars[i - 1][CLOSE], change[i], 1e-5);
		}
	}
}
