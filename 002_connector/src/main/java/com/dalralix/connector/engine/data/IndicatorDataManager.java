/*
 * Keeps a local copy of the chart's open, close, high, low and volume series so indicator code can
 * read prices by shift without history calls. Each series is held twice, oldest-first in
 * straightInputs and newest-first in reversedInputs, and the two cursors move in step as addInput
 * appends bars, with resetBuffers sliding both arrays when the spare room runs out. Longer-period
 * values are rebuilt by aggregating the chart bars inside the longer bar, or read from history
 * when local data does not reach back; other instruments go to the base class.
 */
package com.dalralix.connector.engine.data;

import com.dalralix.api.Filter;
import com.dalralix.api.IBar;
import com.dalralix.api.Instrument;
import com.dalralix.api.JFException;
import com.dalralix.api.OfferSide;
import com.dalralix.api.Period;
import com.dalralix.connector.engine.controller.ConnectorController;
import com.dalralix.connector.log.Logger;
import com.dalralix.connector.log.LoggerFactory;
import com.dalralix.converter.lib.helpers.CommonHelpers;

import java.util.List;

import org.apache.commons.lang3.ArrayUtils;

public class IndicatorDataManager extends AbstractDataManager {

	private static final Logger LOGGER = LoggerFactory
			.getLogger(IndicatorDataManager.class);

	/**
	 * Rows are 0 open, 1 close, 2 high, 3 low, 4 volume, matching the write order in
	 * updateLatestInput; each row holds the initial bars plus buffer spare slots, filled oldest to
	 * newest.
	 */
	private double[][] straightInputs;
	/**
	 * Same rows and length but newest-first: spare slots sit at the start, the newest bar is at
	 * reversedCurPos and older bars are at higher indexes.
	 */
	private double[][] reversedInputs;

	private int straightCurPos;
	/**
	 * Falls as straightCurPos rises, so both cursors point at the same bar.
	 */
	private int reversedCurPos;
	private final int buffer;

	public static final int PRICE_INPUT_SIZE = 5;

	/**
	 * Only priceInputs[0] is read, as five rows of length N. Example with N = 3 and bufferSize 2:
	 * the straight row becomes [o1, o2, o3, 0, 0] with cursor 2, and reversing the whole padded
	 * copy gives [0, 0, o3, o2, o1] with cursor 2 on the newest bar.
	 */
	public IndicatorDataManager(double[][][] priceInputs,
			ConnectorController controller, int bufferSize) {
		super(controller);

		this.buffer = bufferSize;
		this.straightInputs = new double[PRICE_INPUT_SIZE][priceInputs[0][0].length
				+ this.buffer];
		this.reversedInputs = new double[PRICE_INPUT_SIZE][priceInputs[0][0].length
				+ this.buffer];

		for (int i = 0; i < PRICE_INPUT_SIZE; i++) {
			System.arraycopy(priceInputs[0][i], 0, this.straightInputs[i], 0,
					priceInputs[0][i].length);
			System.arraycopy(priceInputs[0][i], 0, this.reversedInputs[i], 0,
					priceInputs[0][i].length);
			ArrayUtils.reverse(this.reversedInputs[i]);
		}

		this.straightCurPos = priceInputs[0][0].length - 1;
		this.reversedCurPos = this.buffer;
	}

	public IndicatorDataManager(double[][][] priceInputs,
			ConnectorController controller) {
		this(priceInputs, controller, 100);
	}

	/**
	 * Both cursors hit their limit on the same call, buffer + 1 appends after construction or the
	 * last reset, so the rows slide before the write lands in the freed slot.
	 */
	public void addInput(double open, double close, double high, double low,
			double volume) {

		this.straightCurPos++;
		this.reversedCurPos--;

		if (this.straightCurPos >= this.straightInputs[0].length
				|| this.reversedCurPos < 0) {
			resetBuffers();
		}

		updateLatestInput(open, close, high, low, volume);
	}

	/**
	 * Overwrites the newest bar in place without moving the cursors, so a still-forming bar can be
	 * refreshed on each tick.
	 */
	public void updateLatestInput(double open, double close, double high,
			double low, double volume) {

		this.straightInputs[0][this.straightCurPos] = open;
		this.straightInputs[1][this.straightCurPos] = close;
		this.straightInputs[2][this.straightCurPos] = high;
		this.straightInputs[3][this.straightCurPos] = low;
		this.straightInputs[4][this.straightCurPos] = volume;

		this.reversedInputs[0][this.reversedCurPos] = open;
		this.reversedInputs[1][this.reversedCurPos] = close;
		this.reversedInputs[2][this.reversedCurPos] = high;
		this.reversedInputs[3][this.reversedCurPos] = low;
		this.reversedInputs[4][this.reversedCurPos] = volume;
	}

	/**
	 * Writes the bar just before the newest: one slot left of straightCurPos and one slot right of
	 * reversedCurPos.
	 */
	public void updateInput(int shift, double open, double close, double high,
			double low, double volume) {
		int straightShift = this.straightCurPos - 1;
		int reversedShift = this.reversedCurPos + 1;

		this.straightInputs[0][straightShift] = open;
		this.straightInputs[1][straightShift] = close;
		this.straightInputs[2][straightShift] = high;
		this.straightInputs[3][straightShift] = low;
		this.straightInputs[4][straightShift] = volume;

		this.reversedInputs[0][reversedShift] = open;
		this.reversedInputs[1][reversedShift] = close;
		this.reversedInputs[2][reversedShift] = high;
		this.reversedInputs[3][reversedShift] = low;
		this.reversedInputs[4][reversedShift] = volume;

	}

	/**
	 * Called after addInput has already moved the cursors. Drops the oldest buffer bars while
	 * keeping row length; example with length 5 and buffer 2: the previous newest bar moves from
	 * straight index 4 to 2 and from reversed index 0 to 2, so the cursors become 3 and 1, the
	 * slots about to be written.
	 */
	private void resetBuffers() {
		double[][] emptyBufferArray = new double[PRICE_INPUT_SIZE][this.buffer];

		for (int i = 0; i < PRICE_INPUT_SIZE; i++) {
			System.arraycopy(this.straightInputs[i], this.buffer,
					this.straightInputs[i], 0, this.straightInputs[i].length
							- this.buffer);
			System.arraycopy(emptyBufferArray[i], 0, this.straightInputs[i],
					this.straightInputs[i].length - this.buffer, this.buffer);

			System.arraycopy(this.reversedInputs[i], 0, this.reversedInputs[i],
					this.buffer, this.reversedInputs[i].length - this.buffer);
			System.arraycopy(emptyBufferArray[i], 0, this.reversedInputs[i], 0,
					this.buffer);
		}

		this.straightCurPos = this.straightInputs[0].length - this.buffer;
		this.reversedCurPos = this.buffer - 1;
	}

	@Override
	protected double[] getPricesReversed(int shift, int count, int priceIndex) {
		double[] resultArray = ArrayUtils.subarray(
				this.reversedInputs[priceIndex], this.reversedCurPos + shift,
				this.reversedCurPos + shift + count);

		return resultArray;
	}

	/**
	 * Oldest-first slice ending shift bars back from the newest; with straightCurPos 10, shift 0
	 * and count 3 it covers indexes 8 to 10. ArrayUtils.subarray clamps the bounds, so near the
	 * start the result is shorter instead of throwing.
	 */
	@Override
	protected double[] getPricesStraight(int shift, int count, int priceIndex) {
		double[] resultArray = ArrayUtils.subarray(
				this.straightInputs[priceIndex], this.straightCurPos - count
						- shift + 1, this.straightCurPos - shift + 1);

		return resultArray;
	}

	@Override
	public int getAvailableInputCount() {
		return this.straightInputs[0].length - this.buffer;
	}

	@Override
	public int getAvailableInputCount(Period period) {
		Period chartPeriod = this.getPeriod();
		int availableCount = this.getAvailableInputCount();

		if (period.getInterval() <= chartPeriod.getInterval()) {
			return availableCount;
		} else {
			// Integer ratio of intervals; 500 one-minute bars give 500 / 5 = 100 five-minute bars.
			int periodRatio = (int) (period.getInterval() / chartPeriod
					.getInterval());
			availableCount /= periodRatio;
		}

		return availableCount;
	}

	@Override
	protected double getPrice(int priceIndex) {
		return getPrice(0, priceIndex);
	}

	@Override
	protected double getPrice(int shift, int priceIndex) {
		int index = this.straightCurPos - shift;
		if (index >= 0 && index < this.straightInputs[priceIndex].length)
			return this.straightInputs[priceIndex][this.straightCurPos - shift];

		controller
				.onConnectorWarning("Not sufficient inputs available - "
						+ this.straightInputs[priceIndex].length
						+ ". Please wait till indicator gets recalculated.");

		return 0;
	}

	@Override
	protected double getPrice(Instrument instrument, Period period, int shift,
			int priceIndex) {

		// Other instruments go to the base class; if it throws, 0 is returned, as for missing
		// local inputs.
		if (instrument != null && instrument != getInstrument()) {
			try {
				return super.getPrice(instrument, period, shift, priceIndex);
			} catch (JFException e) {
				e.printStackTrace();
				return 0;
			}
		}

		Period chartPeriod = getPeriod();

		// A period object other than the chart's with an interval at least as long is aggregated
		// from chart bars.
		if (period != chartPeriod
				&& period.getInterval() >= chartPeriod.getInterval()) {
			return getPriceFromBiggerPeriod(instrument, period, shift,
					priceIndex);
		}
		// smaller period, default to current time frame
		else
			return getPrice(shift, priceIndex);
	}

	private double getPriceFromBiggerPeriod(Instrument instrument,
			Period biggerPeriod, int shift, int priceIndex) {
		// A null instrument stands for this chart's own; the history calls below need it named.
		if (instrument == null) {
			instrument = getInstrument();
		}
		long chartInterval = getPeriod().getInterval();
		long biggerInterval = biggerPeriod.getInterval();
		long lastTickTime = controller.getLastTickTime();

		// lastTickTime rounded down to a multiple of biggerInterval, then moved back shift bars.
		// Example with 5-minute chart bars, a one-hour period, the last tick at 10:25 and shift 1:
		// the bar starts at 09:00.
		long barStartTime = lastTickTime - lastTickTime % biggerInterval
				- biggerInterval * shift;

		// ensure that start time of the bar does fall inside the time range
		// of the input array
		int oldestBarIndex = (int) ((lastTickTime - barStartTime) / chartInterval) + 1;
		// Local data cannot reach back far enough, so the bar is read from history; if that
		// throws, 0 is returned, as when the local path fails, since local data cannot make up
		// the bar.
		if (oldestBarIndex > getAvailableInputCount()) {
			// not enough local inputs, fetch the bar from history
			try {
				OfferSide offerSide = controller.getOfferSide();
				Filter filter = controller.getFilter();
				// Requests shift + 1 bigger bars counted back from the current bigger bar's start
				// and converts the first of them.
				long currentBarTime = controller.getHistory()
						.getStartTimeOfCurrentBar(instrument, biggerPeriod);
				List<IBar> bars = controller.getHistory().getBars(instrument,
						biggerPeriod, offerSide, filter, shift + 1,
						currentBarTime, 0);

				return getPrice(bars.get(0), priceIndex);

			} catch (JFException e) {
				e.printStackTrace();
				return 0;
			}
		}

		// For shift 0 only the bars elapsed so far in the forming bar count, 25 / 5 + 1 = 6 at
		// 10:25; otherwise the full ratio, 60 / 5 = 12.
		int chartBarCount = (int) (shift == 0 ? lastTickTime % biggerInterval
				/ chartInterval + 1 : (biggerInterval / chartInterval));

		double[] prices = null;

		try {
			// In the shift 1 example this is shift 18 - 12 = 6 and count 12, the chart bars from
			// 09:00 to 09:55; for shift 0 it is shift 0 and count 6, the bars from 10:00 to 10:25.
			prices = getPricesStraight(oldestBarIndex - chartBarCount,
					chartBarCount, priceIndex);
			double result = getBiggerPeriodPrices(prices, priceIndex);
			return result;
		} catch (Exception e) {
			e.printStackTrace(System.err);
			int from = this.straightCurPos - chartBarCount - oldestBarIndex
					- chartBarCount + 1;
			int to = this.straightCurPos - oldestBarIndex - chartBarCount + 1;

			LOGGER.error(e + " barStartTime: "
					+ CommonHelpers.sdf.format(barStartTime) + " getLastTickTime: "
					+ CommonHelpers.sdf.format(lastTickTime) + " shift=" + shift + " oldestBarIndex="
					+ oldestBarIndex + " chartBarCount=" + chartBarCount
					+ " prices: " + CommonHelpers.arrayToString(prices));
			LOGGER.error("straightInputs[priceIndex].length="
					+ this.straightInputs[priceIndex].length + " priceIndex="
					+ priceIndex + " from=" + from + " to=" + to + " straightCurPos=" + this.straightCurPos);
		}

		return 0;
	}

	@Override
	protected double[] getPricesStraight(Instrument instrument, Period period,
			int shift, int count, int priceIndex) {

		if (instrument != null && instrument != getInstrument()) {
			try {
				return super.getPricesStraight(instrument, period, shift,
						count, priceIndex);
			} catch (JFException e) {
				e.printStackTrace();
				return ArrayUtils.EMPTY_DOUBLE_ARRAY;
			}
		}

		Period chartPeriod = getPeriod();

		if (period != chartPeriod
				&& period.getInterval() >= chartPeriod.getInterval()) {
			double[] priceArray = new double[count];

			// Element i uses shift + count - 1 - i, so the array is oldest-first and ends at the
			// bar at shift; for shift 0 and count 3 the shifts are 2, 1, 0.
			for (int i = 0; i < priceArray.length; i++) {
				priceArray[i] = getPriceFromBiggerPeriod(instrument, period,
						shift + priceArray.length - 1 - i, priceIndex);
			}

			return priceArray;
		}
		// smaller or same period, use the chart time frame
		else
			return getPricesStraight(shift, count, priceIndex);
	}

	@Override
	protected double[] getPricesReversed(Instrument instrument, Period period,
			int shift, int count, int priceIndex) {
		double[] array = getPricesStraight(instrument, period, shift, count,
				priceIndex);
		ArrayUtils.reverse(array);
		return array;
	}

	@Override
	public double[][] getReversedPriceInputs(int shift, int count) {
		double[][] resultArray = new double[PRICE_INPUT_SIZE][shift + count];

		for (int i = 0; i < PRICE_INPUT_SIZE; i++) {
			resultArray[i] = ArrayUtils.subarray(this.reversedInputs[i],
					this.reversedCurPos + shift, this.reversedCurPos + shift
							+ count);
		}

		return resultArray;
	}

	@Override
	public double[][] getStraightPriceInputs(int shift, int count) {
		double[][] resultArray = new double[PRICE_INPUT_SIZE][shift + count];

		for (int i = 0; i < PRICE_INPUT_SIZE; i++) {
			resultArray[i] = ArrayUtils.subarray(this.straightInputs[i],
					this.straightCurPos - count - shift + 1, this.straightCurPos
							- shift + 1);
		}

		return resultArray;
	}

	@Override
	public double[][] getStraightPriceInputs(Instrument instrument,
			Period period, int shift, int count) {
		double[][] resultArray = new double[PRICE_INPUT_SIZE][shift + count];

		for (int i = 0; i < PRICE_INPUT_SIZE; i++) {
			resultArray[i] = getPricesStraight(instrument, period, shift, count,
					i);
		}

		return resultArray;
	}

	@Override
	public double[][] getReversedPriceInputs(Instrument instrument,
			Period period, int shift, int count) {
		double[][] resultArray = new double[PRICE_INPUT_SIZE][shift + count];

		for (int i = 0; i < PRICE_INPUT_SIZE; i++) {
			resultArray[i] = getPricesReversed(instrument, period, shift,
					count, i);
		}

		return resultArray;
	}

	/**
	 * Merges chart-bar values by price index: first open, last close, largest high, smallest low,
	 * summed volume, NaN for other indexes. An empty array makes the open and close cases throw,
	 * which getPriceFromBiggerPeriod catches and turns into 0.
	 */
	private double getBiggerPeriodPrices(double[] priceArray, int priceIndex) {
		switch (priceIndex) {
		// open
		case 0:
			return priceArray[0];

			// close
		case 1:
			return priceArray[priceArray.length - 1];

			// high
		case 2: {
			double result = Double.MIN_VALUE;

			for (double aPriceArray : priceArray) {
				if (aPriceArray > result)
					result = aPriceArray;
			}

			return result;

		}

		// low
		case 3:

		{
			double result = Double.MAX_VALUE;

			for (double aPriceArray : priceArray) {
				if (aPriceArray < result)
					result = aPriceArray;
			}

			return result;
		}

		// volume
		case 4: {
			double result = 0;

			for (double aPriceArray : priceArray) {
				result += aPriceArray;
			}

			return result;

		}
		default:
			return Double.NaN;
		}
	}

}
