/*
 * Serves strategy price queries straight from the history service instead of local buffers: each
 * value, series or five-row input block becomes bar lookups converted by the base class's
 * bar-to-price step. Chart-level calls fill in the chart's instrument and period and then share
 * the explicit-request path, reversed series are the straight ones turned around, and available
 * input counts are fixed.
 */
package com.dalralix.connector.engine.data;

import com.dalralix.api.IBar;
import com.dalralix.api.Instrument;
import com.dalralix.api.JFException;
import com.dalralix.api.Period;
import com.dalralix.connector.engine.controller.ConnectorController;

import org.apache.commons.lang3.ArrayUtils;

public class StrategyDataManager extends AbstractDataManager {

	public StrategyDataManager(ConnectorController controller) {
		super(controller);
	}

	@Override
	protected double getPrice(int priceIndex) throws JFException {
		return getPrice(0, priceIndex);
	}

	@Override
	protected double getPrice(int shift, int priceIndex) throws JFException {
		// Reads the bar shift positions back on the chart's instrument and period for the
		// controller's offer side; history errors propagate as JFException.
		IBar bar = history.getBar(getInstrument(), getPeriod(), controller.getOfferSide(), shift);
		double price = getPrice(bar, priceIndex);
		return price;
	}

	@Override
	protected double[] getPricesReversed(int shift, int count, int priceIndex) throws JFException {
		double[] resultArr = getPricesStraight(shift, count, priceIndex);
		ArrayUtils.reverse(resultArr);
		return resultArr;
	}

	@Override
	protected double[] getPricesStraight(int shift, int count, int priceIndex) throws JFException {
		// Goes through the instrument overload, so chart requests share its clamping and
		// conversion.
		double[] priceArr = getPricesStraight(getInstrument(), getPeriod(), shift, count, priceIndex);
		return priceArr;
	}

	@Override
	protected double getPrice(Instrument instrument, Period period, int shift, int priceIndex) throws JFException {
		// Negative shifts are clamped to 0, the current bar; the instrument passes through
		// controller.getInstrument first.
		IBar bar = history.getBar(controller.getInstrument(instrument), period, controller.getOfferSide(),
				Math.max(shift, 0));
		double price = getPrice(bar, priceIndex);
		return price;
	}

	@Override
	protected double[] getPricesStraight(Instrument instrument, Period period, int shift, int count, int priceIndex)
			throws JFException {
		// Negative shift and count are clamped to 0; the result length is taken from the returned
		// bars, not from count.
		IBar[] bars = getBars(controller.getInstrument(instrument), period, Math.max(shift, 0), Math.max(count, 0));

		double[] priceArr = new double[bars.length];

		for (int i = 0; i < bars.length; i++) {
			priceArr[i] = getPrice(bars[i], priceIndex);
		}

		return priceArr;
	}

	@Override
	protected double[] getPricesReversed(Instrument instrument, Period period, int shift, int count, int priceIndex)
			throws JFException {

		double[] resultArr = getPricesStraight(instrument, period, shift, count, priceIndex);
		ArrayUtils.reverse(resultArr);
		return resultArr;
	}

	@Override
	public double[][] getReversedPriceInputs(int shift, int count) throws JFException {
		// Rows follow price indexes 0 to 4, and each row is a separate history query, so one call
		// makes five.
		double[][] resultArray = new double[][] { getPricesReversed(shift, count, 0),
				getPricesReversed(shift, count, 1), getPricesReversed(shift, count, 2),
				getPricesReversed(shift, count, 3), getPricesReversed(shift, count, 4) };
		return resultArray;
	}

	@Override
	public double[][] getStraightPriceInputs(int shift, int count) throws JFException {
		double[][] resultArray = new double[][] { getPricesStraight(shift, count, 0),
				getPricesStraight(shift, count, 1), getPricesStraight(shift, count, 2),
				getPricesStraight(shift, count, 3), getPricesStraight(shift, count, 4) };
		return resultArray;
	}

	@Override
	public double[][] getStraightPriceInputs(Instrument instrument, Period period, int shift, int count)
			throws JFException {
		double[][] resultArray = new double[][] { getPricesStraight(instrument, period, shift, count, 0),
				getPricesStraight(instrument, period, shift, count, 1),
				getPricesStraight(instrument, period, shift, count, 2),
				getPricesStraight(instrument, period, shift, count, 3),
				getPricesStraight(instrument, period, shift, count, 4) };
		return resultArray;
	}

	@Override
	public double[][] getReversedPriceInputs(Instrument instrument, Period period, int shift, int count)
			throws JFException {
		double[][] resultArray = new double[][] { getPricesReversed(instrument, period, shift, count, 0),
				getPricesReversed(instrument, period, shift, count, 1),
				getPricesReversed(instrument, period, shift, count, 2),
				getPricesReversed(instrument, period, shift, count, 3),
				getPricesReversed(instrument, period, shift, count, 4) };
		return resultArray;
	}

	@Override
	public int getAvailableInputCount() {
		// A fixed count, independent of how much history exists.
		return 5000;
	}

	@Override
	public int getAvailableInputCount(Period period) {
		// The same fixed count for every period; unlike IndicatorDataManager, no interval ratio is
		// applied.
		return 5000;
	}
}
