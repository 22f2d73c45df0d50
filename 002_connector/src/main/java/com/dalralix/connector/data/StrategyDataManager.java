/*
 * Serves the same price queries as the indicator manager but reads every bar from the history
 * service instead of keeping a local buffer. Single-bar reads go through history.getBar and ranges
 * go through the superclass getBars. Each reversed result is the straight one reversed in place,
 * and calls without an instrument use the chart's instrument and period.
 */
package com.dalralix.connector.data;

import com.dalralix.api.IBar;
import com.dalralix.api.Instrument;
import com.dalralix.api.JFException;
import com.dalralix.api.Period;
import com.dalralix.connector.engine.controller.ConnectorController;
import com.dalralix.connector.engine.data.AbstractDataManager;

import org.apache.commons.lang3.ArrayUtils;

public class StrategyDataManager extends AbstractDataManager {

	public StrategyDataManager(ConnectorController controller) {
		super(controller);
	}

	@Override
	protected double getPrice(int label) throws JFException {
		return getPrice(0, label);
	}

	@Override
	protected double getPrice(int ago, int label) throws JFException {
		// Uses the chart's instrument and period and the controller's offer side, with ago passed
		// as the bar shift.
		IBar bar = history.getBar(getInstrument(), getPeriod(), controller.getOfferSide(), ago);
		double price = getPrice(bar, label);
		return price;
	}

	@Override
	protected double[] getPricesReversed(int from, int count, int priceType) throws JFException {
		double[] resultArr = getPricesStraight(from, count, priceType);
		ArrayUtils.reverse(resultArr);
		return resultArr;
	}

	@Override
	protected double[] getPricesStraight(int from, int count, int priceType) throws JFException {
		double[] priceArr = getPricesStraight(getInstrument(), getPeriod(), from, count, priceType);
		return priceArr;
	}

	@Override
	protected double getPrice(Instrument instrument, Period period, int shift, int priceIndex) throws JFException {
		// The instrument is resolved through the controller, and a negative shift is raised to 0
		// so that the latest bar is read.
		IBar bar = history.getBar(controller.getInstrument(instrument), period, controller.getOfferSide(), Math.max(shift, 0));
		double price = getPrice(bar, priceIndex);
		return price;
	}

	@Override
	protected double[] getPricesStraight(Instrument instrument, Period period, int from, int count, int priceType) throws JFException {
        // Negative from or count values are raised to 0, and the result holds one value per bar
        // returned, so it can be shorter than count.
        IBar[] bars = getBars(controller.getInstrument(instrument), period, Math.max(from, 0), Math.max(count, 0));
        double[] priceArr = new double[bars.length];
        for (int i = 0; i < bars.length; i++) {
            priceArr[i] = getPrice(bars[i], priceType);
        }
		return priceArr;
	}

	@Override
	protected double[] getPricesReversed(Instrument instrument, Period period, int from, int count, int priceType) throws JFException {
		double[] resultArr = getPricesStraight(instrument, period, from, count, priceType);
		ArrayUtils.reverse(resultArr);
		return resultArr;
	}

	@Override
	public double[][] getReversedPriceInputs(int from, int count) throws JFException {
        // Builds the five rows with one history request per label, in label order 0 to 4, each
        // reversed on its own.
        double[][] resultArray = new double[][]{
                getPricesReversed(from, count, 0),
                getPricesReversed(from, count, 1),
                getPricesReversed(from, count, 2),
                getPricesReversed(from, count, 3),
                getPricesReversed(from, count, 4)
        };
		return resultArray;
	}

	@Override
	public double[][] getStraightPriceInputs(int from, int count) throws JFException {
        // Same layout as the reversed form, with each row oldest first.
        double[][] resultArray = new double[][]{
                getPricesStraight(from, count, 0),
                getPricesStraight(from, count, 1),
                getPricesStraight(from, count, 2),
                getPricesStraight(from, count, 3),
                getPricesStraight(from, count, 4)
        };
		return resultArray;
	}

	@Override
	public double[][] getStraightPriceInputs(Instrument instrument, Period period, int from, int count) throws JFException {
        double[][] resultArray = new double[][]{
                getPricesStraight(instrument, period, from, count, 0),
                getPricesStraight(instrument, period, from, count, 1),
                getPricesStraight(instrument, period, from, count, 2),
                getPricesStraight(instrument, period, from, count, 3),
                getPricesStraight(instrument, period, from, count, 4)
        };
		return resultArray;
	}

	@Override
	public double[][] getReversedPriceInputs(Instrument instrument, Period period, int from, int count) throws JFException {
        double[][] resultArray = new double[][]{
                getPricesReversed(instrument, period, from, count, 0),
                getPricesReversed(instrument, period, from, count, 1),
                getPricesReversed(instrument, period, from, count, 2),
                getPricesReversed(instrument, period, from, count, 3),
                getPricesReversed(instrument, period, from, count, 4)
        };
		return resultArray;
	}

	@Override
	public int getAvailableInputCount() {
		// Returns a fixed count whatever history holds, and the overload below returns the same
		// value for every period.
		return 5000;
	}

	@Override
	public int getAvailableInputCount(Period period) {
		return 5000;
	}
}
