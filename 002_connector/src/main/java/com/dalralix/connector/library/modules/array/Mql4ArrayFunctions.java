/*
 * Provides the MQL4 array functions on top of shared helpers from the parent class. Shorter
 * overloads pass zeros for the missing arguments down a chain that ends in one common helper.
 * ArrayResize swaps a new array into the caller's ReferenceArray holder. ArrayCopyRates and
 * ArrayCopySeries read reversed bar series from the data manager. They copy those series into the
 * caller's array and cut the count to the shortest series returned, so no index runs past any
 * source array.
 */
package com.dalralix.connector.library.modules.array;

import com.dalralix.api.Instrument;
import com.dalralix.api.JFException;
import com.dalralix.api.Period;
import com.dalralix.connector.engine.controller.ConnectorController;
import com.dalralix.connector.engine.data.AbstractDataManager;
import com.dalralix.converter.helpers.ref.ReferenceArray;
import com.dalralix.converter.lib.TimeWrapperMql;
import com.dalralix.converter.lib.helpers.CommonHelpers;
import com.dalralix.converter.lib.interfaces.mql4.IMql4ArrayFunctions;
import com.dalralix.converter.lib.objects.MqlRates;

public class Mql4ArrayFunctions extends AbstractArrayFunctions implements IMql4ArrayFunctions {

	public Mql4ArrayFunctions(ConnectorController controller) {
		super(controller);
	}
	
	/**
	 * Each shorter overload adds one zero argument and calls the next, so every search ends in
	 * ArrayBsearchCommon with count, start and direction defaulting to 0.
	 */
	@Override
	public int ArrayBsearch(Object array, double value) {
		return ArrayBsearch(array, value, 0);
	}

	@Override
	public int ArrayBsearch(Object array, double value, int count) {
		return ArrayBsearch(array, value, count, 0);
	}

	@Override
	public int ArrayBsearch(Object array, double value, int count, int start) {
		return ArrayBsearch(array, value, count, start, 0);
	}

	@Override
	public int ArrayBsearch(Object array, double value, int count, int start, int direction) {
		return ArrayBsearchCommon(array, value, count, start, direction);
	}

	@Override
	public int ArrayInitialize(Object obj, Object value) {
		return ArrayInitializeCommon(obj, value);
	}

	@Override
	public int ArrayResize(ReferenceArray array, int new_size) {
		return ArrayResize(array, new_size, 0);
	}

	@Override
	public int ArrayResize(ReferenceArray array, int new_size, int reserve_size) {
		// A null from the inherited resize helper gives -1 and leaves the holder untouched.
		// Otherwise the holder gets the new array object, so the caller's reference sees it, and
		// the size reported by ArraySize is returned.
		Object oldArray = array.get();
		Object newArray = ArrayResize(oldArray, new_size);
		if (newArray == null) {
			return -1;
		}
		array.set(newArray);
		return ArraySize(newArray);
	}

	@Override
	public int ArraySort(Object array) {
		return ArraySort(array, 0);
	}

	@Override
	public int ArraySort(Object array, int count) {
		return ArraySort(array, count, 0);
	}

	@Override
	public int ArraySort(Object array, int count, int start) {
		return ArraySort(array, count, start, 0);
	}

	@Override
	public int ArraySort(Object array, int count, int start, int sort_dir) {
		return ArraySortCommon(array, count, start, sort_dir);
	}

	@Override
	public int ArrayCopyRates(ReferenceArray dest_array, Instrument symbol, Period period) throws JFException {
		// Only a double[][] or MqlRates[] held in the reference is accepted; any other content
		// returns -1 and nothing is fetched. The holder's array is replaced by a new one rather
		// than filled in place.
		Object arr = dest_array.get();
		if (arr instanceof double[][] || arr instanceof MqlRates[]) {
			
			int count = getController().getBarCountOnScreen();
			// A bar count of 0 from the controller falls back to 100 bars.
			count = count == 0 ? 100 : count;
			AbstractDataManager dataManager = getDataManager();
			double[] opens = dataManager.getOpensReversed(symbol, period, count);
			double[] highs = dataManager.getHighsReversed(symbol, period, count);
			double[] lows = dataManager.getLowsReversed(symbol, period, count);
			double[] closes = dataManager.getClosesReversed(symbol, period, count);
			double[] volumes = dataManager.getVolumesReversed(symbol, period, count);
			int[] times = dataManager.getTimesReversed(period, count);
			
			// The count becomes the smallest of the requested count and all six series lengths.
			// For example, a request of 100 with only 80 closes returned gives 80 rows, so the
			// loops below index every series safely.
			count = Math.min(
					Math.min(
							Math.min(
									Math.min(
											Math.min(
													Math.min(
															count, 
														opens.length), 
													highs.length), 
												lows.length), 
											closes.length), 
										volumes.length), 
									times.length);
			
			// The start of the bar holding the last tick is kept in platform time, for the tick
			// query, and in MQL time, to compare with each bar's time.
			long currentTime = getController().getLastTickTime();
			long currentBarStart = getController().getHistory().getBarStart(period, currentTime);
			long currentBarStartMql = CommonHelpers.getTimeMql(currentBarStart);
			
			Object result;
			if (arr instanceof double[][]) {
				// Each row holds time, open, low, high, close and volume, in that order; low comes
				// before high here.
				double[][] rateArr = new double[count][6];
				for (int i = 0; i < count; i++) {
					rateArr[i][0] = times[i];
					rateArr[i][1] = opens[i];
					rateArr[i][2] = lows[i];
					rateArr[i][3] = highs[i];
					rateArr[i][4] = closes[i];
					rateArr[i][5] = volumes[i];
				}
				result = rateArr;
			} else {
				MqlRates[] ratesArr = new MqlRates[count];
				for (int i = 0; i < count; i++) {
					MqlRates rates = new MqlRates();
					rates.time = times[i];
					rates.open = opens[i];
					rates.low = lows[i];
					rates.high = highs[i];
					rates.close = closes[i];
					// The volume is truncated to int for real_volume.
					rates.real_volume = (int) volumes[i];
					// Only bars starting at or after the current bar's start get a tick_volume,
					// which is the number of ticks from that bar's start to the last tick time.
					// Earlier bars keep the field's default.
					if (rates.time >= currentBarStartMql) {
						rates.tick_volume = getHistory().getTicks(symbol, currentBarStart, currentTime).size(); // TODO i think it's not a correct method
						// TODO check spread and 'volume'
					}
					ratesArr[i] = rates;
				}
				result = ratesArr;
			}
			dest_array.set(result);
			return count;
		}
		return -1;
	}

	@Override
	public int ArrayCopySeries(Object array, int series_index, Instrument symbol, Period period) throws JFException {
		// The count stays -1 when the array is none of the four handled types. Unlike
		// ArrayCopyRates, this method fills the caller's array in place, sized by the array's own
		// length.
		int count = -1;
		AbstractDataManager dataManager = getDataManager();
		
		if (array instanceof double[]) {
			count = ((double[]) array).length;
			
			double[] priceArr;
			// series index: 0 open, 1 low, 2 high, 3 close, 4 volume
			switch (series_index) {
			case 0:
				priceArr = dataManager.getOpensReversed(symbol, period, count);
				break;
			case 1:
				priceArr = dataManager.getLowsReversed(symbol, period, count);
				break;
			case 2:
				priceArr = dataManager.getHighsReversed(symbol, period, count);
				break;
			case 3:
				priceArr = dataManager.getClosesReversed(symbol, period, count);
				break;
			case 4:
				priceArr = dataManager.getVolumesReversed(symbol, period, count);
				break;
			default:
				// An unknown index still copies close prices but raises a connector warning.
				priceArr = dataManager.getClosesReversed(symbol, period, count);
				getController().onConnectorWarning("ArrayCopySeries unrecognized index: " + series_index + ". Take close prices");
			}
			// Only as many elements as the data manager returned are copied, so trailing slots
			// keep their earlier contents.
			count = Math.min(count, priceArr.length);
			System.arraycopy(priceArr, 0, array, 0, count);
		} else if (array instanceof long[]) {
			count = ((long[]) array).length;
			
			int[] timeArr = dataManager.getTimesReversed(period, count);
			count = Math.min(count, timeArr.length);
			// Times arrive as int, so they are widened into a temporary long array before the copy
			// into the caller's array.
			long[] timeArrLong = new long[count];
			for (int i = 0; i < count; i++) {
				timeArrLong[i] = timeArr[i];
			}
			System.arraycopy(timeArrLong, 0, array, 0, count);
		} else if (array instanceof int[]) {
			count = ((int[]) array).length;
			
			int[] timeArr = dataManager.getTimesReversed(period, count);
			count = Math.min(count, timeArr.length);
			System.arraycopy(timeArr, 0, array, 0, count);
		} else if (array instanceof TimeWrapperMql[]) {
			TimeWrapperMql[] timeWrapperArray = (TimeWrapperMql[]) array;
			count = timeWrapperArray.length;
			int[] timeArr = dataManager.getTimesReversed(period, count);
			count = Math.min(count, timeArr.length);
			// A new TimeWrapperMql is stored in each slot rather than updating the wrappers
			// already there.
			for (int i = 0; i < count; i++) {
				TimeWrapperMql newTime = new TimeWrapperMql(timeArr[i]);
				timeWrapperArray[i] = newTime;
			}
		}
		return count;
	}

	@Override
	public int ArrayDimension(Object array) {
		// The dimension comes from the inherited getArrayDimension helper, called with 0 as its
		// second argument.
		return getArrayDimension(array, 0);
	}
}
