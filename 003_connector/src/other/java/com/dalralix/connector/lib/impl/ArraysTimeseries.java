/*
 * Implements MQL array and timeseries functions on top of Java arrays and the platform's bar
 * history. The array helpers work in place through System.arraycopy, Arrays.sort and binarySearch,
 * and reflection, and they handle up to three dimensions where shape matters. The i* functions
 * fetch one bar or a run of bars with getBar or getBars, counting shift from the newest bar, and
 * they turn bar times from milliseconds into seconds. Most of them pass a JFException to
 * onCommonError and return a default instead of throwing. ArrayCopyRates and ArrayCopySeries fill
 * caller arrays from BID bars.
 */
package com.dalralix.connector.lib.impl;

import com.dalralix.api.IBar;
import com.dalralix.api.IChart;
import com.dalralix.api.Instrument;
import com.dalralix.api.JFException;
import com.dalralix.api.OfferSide;
import com.dalralix.connector.lib.MQLController;
import com.dalralix.connector.lib.MQLModule;
import com.dalralix.connector.lib.helpers.ArrayHelpers;
import com.dalralix.connector.lib.helpers.CommonHelpers;
import com.dalralix.connector.lib.helpers.ReflectionHelpers;
import com.dalralix.connector.lib.interfaces.IArraysTimeseries;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Collections;

public class ArraysTimeseries extends MQLModule implements IArraysTimeseries {

	public ArraysTimeseries(MQLController controller) {
		super(controller);
	}

	/**
	 * Copies count elements from source[start_source] into dest[start_dest] and returns count. Bad
	 * bounds or mismatched types surface as System.arraycopy exceptions, so -1 is never returned.
	 */
	@Override
	public int ArrayCopy(Object dest, Object source, int start_dest,
			Number start_source, Number count) {
		int result = -1;
		
		System.arraycopy(source,start_source.intValue(), dest, start_dest,count.intValue());
		result = count.intValue();
		return result;
	}

	@Override
	public int ArrayCopy(Object dest, Object source) throws JFException {


		// Copies the whole source to the start of dest, so dest must be at least as long as
		// source.
		return ArrayCopy(dest, source, 0, 0, Array.getLength(source));
	}

	@Override
	public int ArraySort(double[] array) {

		return ArraySort(array, array.length);
	}

	@Override
	public int ArraySort(double[] array, Number count) {

		return ArraySort(array, count, 0);
	}

	@Override
	public int ArraySort(double[] array, Number count, Number start) {

		return ArraySort(array, count, start, 0);
	}

	/**
	 * sort_dir 1 sorts the slice [start, start+count) in descending order on a boxed copy, then
	 * writes the whole copy back. Any other value sorts ascending in place. With direction 1,
	 * {3,1,2} with count 3 and start 0 becomes {3,2,1}. The public overloads pass direction 0.
	 */
	protected int ArraySort(double[] array, Number count, Number start,
			Number sort_dir) {
		if (sort_dir.intValue() == 1) {
			Double array_obj[] = ArrayHelpers.toObject(array);
			Arrays.sort(array_obj, start.intValue(),
					start.intValue() + count.intValue(),
					Collections.reverseOrder());
			System.arraycopy(ArrayHelpers.toPrimitive(array_obj), 0, array, 0,
					array_obj.length);
		} else {
			Arrays.sort(array, start.intValue(), start.intValue()
					+ count.intValue());
		}

		return 0;
	}

	@Override
	public int ArrayBsearch(double[] array, Number value) {

		// Searches the whole array, which must be sorted ascending. A miss returns -(insertion
		// point) - 1, as Arrays.binarySearch defines.
		return Arrays.binarySearch(array, value.doubleValue());
	}

	@Override
	public int ArrayBsearch(double[] array, Number value, Number count) {

		// Passes start 0 and direction 0, so this searches ascending from index 0.
		return ArrayBsearch(array, value, count, 0, 0);
	}

	@Override
	public int ArrayBsearch(double[] array, Number value, Number count,
			Number start) {

		return ArrayBsearch(array, value, count, start, 0);
	}

	@Override
	public int ArrayBsearch(double[] array, Number value, Number count,
			Number start, Number direction) {
		int result = -1;
		// A count of 0 means "search to the end of the array". Start 2 with count 0 on a length-10
		// array searches [2, 10).
		int end = start.intValue() + count.intValue();

		if (count.intValue() == 0) {
			end = array.length;

		}

		// Direction 0 expects ascending order. Any other direction searches a boxed copy with a
		// reverse comparator, so the data must be sorted descending.
		if (direction.intValue() == 0) {
			result = Arrays.binarySearch(array, start.intValue(), end,
					value.doubleValue());
		} else {
			Double array_obj[] = ArrayHelpers.toObject(array);
			result = Arrays.binarySearch(array_obj, start.intValue(), end,
					value.doubleValue(), Collections.reverseOrder());
			array = ArrayHelpers.toPrimitive(array_obj);
		}
		return result;
	}

	@Override
	public int ArrayCopyRates(Object dest_array, Object symbol, Number timeframe)
			throws JFException {

		return ArrayCopyRates(dest_array, getInstrument(symbol),
				timeframe.intValue());
	}

	@Override
	public int ArrayCopySeries(Object array, Number series_index,
			Object symbol, Number timeframe) throws JFException {

		return ArrayCopySeries(array, series_index.intValue(),
				getInstrument(symbol), timeframe.intValue());
	}

	@Override
	public int ArrayDimension(Object array) {

		// ArrayHelpers gives one size per dimension, so a double[3][5] yields 2.
		return ArrayHelpers.ArrayDimensionInfo(array).length;
	}

	@Override
	public boolean ArrayGetAsSeries(Object array) throws JFException {

		return false;
	}

	@Override
	public int ArrayInitialize(Object array, int value) throws JFException {
		int count = 0;
		// The dimension sizes drive nested loops for up to three dimensions. The method returns
		// the number of elements written, so a [2][3] array gives 6. Arrays with more than three
		// dimensions are left unchanged and return 0.
		int dim[] = ArrayHelpers.ArrayDimensionInfo(array);

		if (dim == null || dim.length < 1) {
			// A null or empty dimension list goes to notOpperationSupported before any element is
			// written.
			CommonHelpers.notOpperationSupported();
		}

		if (dim.length == 1) {
			for (int i = 0; i < dim[0]; i++, count++) {
				// Array.set unboxes and widens the value, so an int can fill double[] elements.
				// Component types it cannot widen to throw IllegalArgumentException.
				Array.set(array, i, value);
			}
		} else if (dim.length == 2) {
			for (int i = 0; i < dim[0]; i++) {
				Object objArray = Array.get(array, i);
				for (int j = 0; j < dim[1]; j++, count++) {
					Array.set(objArray, j, value);
				}
			}
		} else if (dim.length == 3) {
			for (int i = 0; i < dim[0]; i++) {
				Object objArray = Array.get(array, i);
				for (int j = 0; j < dim[1]; j++) {
					Object objArray2 = Array.get(objArray, j);
					for (int k = 0; k < dim[2]; k++, count++) {
						Array.set(objArray2, k, value);
					}
				}
			}
		}
		return count;
	}

	/**
	 * Uses the same traversal as the int overload. Array.set will not narrow a double, so an int[]
	 * target throws IllegalArgumentException.
	 */
	@Override
	public int ArrayInitialize(Object array, double value) throws JFException {
		int count = 0;
		int dim[] = ArrayHelpers.ArrayDimensionInfo(array);

		if (dim == null || dim.length < 1) {
			CommonHelpers.notOpperationSupported();
		}

		if (dim.length == 1) {
			for (int i = 0; i < dim[0]; i++, count++) {
				Array.set(array, i, value);
			}
		} else if (dim.length == 2) {
			for (int i = 0; i < dim[0]; i++) {
				Object objArray = Array.get(array, i);
				for (int j = 0; j < dim[1]; j++, count++) {
					Array.set(objArray, j, value);
				}
			}
		} else if (dim.length == 3) {
			for (int i = 0; i < dim[0]; i++) {
				Object objArray = Array.get(array, i);
				for (int j = 0; j < dim[1]; j++) {
					Object objArray2 = Array.get(objArray, j);
					for (int k = 0; k < dim[2]; k++, count++) {
						Array.set(objArray2, k, value);
					}
				}
			}
		}
		return count;
	}

	@Override
	public boolean ArrayIsSeries(Object array) throws JFException {

		return false;
	}

	@Override
	public int ArrayMaximum(double[] array, Number count, Number start) {
		// Returns -1 only for a null or empty array. Otherwise the position starts at 0. count is
		// used as the exclusive end index rather than a length, so start 2 with count 5 scans
		// indices 2 to 4.
		int pos = -1;
		if (array != null && array.length > 0) {
			double max = -Double.MAX_VALUE;
			pos = 0;

			for (int i = start.intValue(); i < count.intValue(); i++)
				if (array[i] > max) {
					max = array[i];
					pos = i;
				}
		}

		return pos;
	}

	@Override
	public int ArrayMaximum(double[] array) throws JFException {

		// A null array passes count 0, so the three-argument version returns -1.
		return ArrayMaximum(array, array != null ? array.length : 0, 0);
	}

	@Override
	public int ArrayMaximum(double[] array, Number count) throws JFException {

		return ArrayMaximum(array, count, 0);
	}

	@Override
	public int ArrayMinimum(double[] array, Number count, Number start) {
		int pos = -1;
		// The position defaults to 0 even when nothing is scanned, and count is again the
		// exclusive end index. {4,2,7} with count 3 and start 0 returns 1.
		double min = Double.MAX_VALUE;
		pos = 0;

		for (int i = start.intValue(); i < count.intValue(); i++)
			if (array[i] < min) {
				min = array[i];
				pos = i;
			}

		return pos;
	}

	@Override
	public int ArrayMinimum(double[] array) {

		// A null array passes count 0, the loop does not run, and the result is 0.
		return ArrayMinimum(array, array != null ? array.length : 0, 0);
	}

	@Override
	public int ArrayMinimum(double[] array, Number count) {

		return ArrayMinimum(array, count, 0);
	}

	@Override
	public int ArrayRange(Object array, int range_index) {
		int rc = 0;
		int dimention = 0;

		if (array != null) {
			Class<?> c = array.getClass();
			Object a = array;

			// Descends one dimension per step, following element 0 at each level, until
			// range_index is passed. For double[3][5], index 1 gives 5. An index past the last
			// dimension gives that last dimension's length. An empty level stops the walk with
			// length 0.
			while( a != null && c.isArray() && (dimention <= range_index) ){
				rc = Array.getLength(a);
				c = c.getComponentType();
				a = rc > 0 ? Array.get(a, 0) : null;
				dimention++;
			}
		}

		return rc;
	}

	@Override
	public int ArrayResize(Object array, Number new_size) throws JFException {
		int result = -1;

		// Looks up a field of this object for the given array and stores the resized array in it.
		// When no field is found, the result is -1. Reflection failures are only printed, and the
		// new size is still returned.
		Field array_field = ReflectionHelpers.getVariableField(this, array);

		if (array_field != null) {

			Object new_array = ArrayHelpers.resizeArray(array, new_size.intValue());
			try {
				array_field.set(this, new_array);
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}
			result = new_size.intValue();
		}
		return result;
	}

	@Override
	public boolean ArraySetAsSeries(Object array, boolean set) {

		// NOT USED in JAVA

		return set;
	}

	@Override
	public int ArraySize(Object array) {

		return ArrayHelpers.ArraySize(array);
	}

	@Override
	public int ArrayCopyRates(Object dest_array, Instrument symbol,
			int timeframe) throws JFException {
		int size = -1;

		if (dest_array instanceof double[][]) {
			double array[][] = (double[][]) dest_array;
			// Column count comes from array[0]. That many BID bars are fetched from shift 0, and
			// each row receives the matching row from getIndicatorInputDataReverse. The result is
			// rows times columns, so 6 rows of 100 give 600. A target that is not double[][]
			// returns -1.
			size = array[0].length;

			int dimentions = array.length;

			IBar bars[] = getBars(symbol, timeframe, OfferSide.BID, 0, size);

			double src[][] = CommonHelpers.getIndicatorInputDataReverse(bars);
			for( int i=0; i< dimentions;i++){
				System.arraycopy( src[i], 0, array[i], 0, size );
			}
			size = size*dimentions;
		}
		return size;
	}

	@Override
	public int ArrayCopySeries(Object array, int series_index,
			Instrument symbol, int timeframe) throws JFException {
		int size = -1;

		if (array instanceof double[]) {
			// Fills the whole double[] with the series chosen by series_index, taken from BID bars
			// starting at shift 0, and returns its length. Any other array type returns -1.
			size = ((double[]) array).length;

			IBar bars[] = getBars(symbol, timeframe, OfferSide.BID, 0,
					((double[]) array).length);
			
			double src[] = CommonHelpers.getIndicatorInputData(bars, series_index);
			System.arraycopy(src , 0, array, 0, size);


		}
		return size;
	}
	

	@Override
	public double iClose(Instrument symbol, int timeframe, int shift,
			OfferSide offerSide) throws JFException {
		// A JFException goes to onCommonError and the result stays 0.0. iHigh, iOpen and iVolume
		// follow the same pattern.
		IBar bar = null;
		double rc = 0.0;
		try {
			bar = getBar(symbol, timeframe, offerSide, shift);
		} catch (JFException e) {
			onCommonError(e);
		}

		if (bar != null) {
			rc = bar.getClose();
		}

		return rc;
	}

	@Override
	public double iHigh(Instrument symbol, int timeframe, int shift,
			OfferSide offerSide) throws JFException {
		double rc = 0.0;
		IBar bar = null;
		try {
			bar = getBar(symbol, timeframe, offerSide, shift);
		} catch (JFException e) {
			onCommonError(e);
		}

		if (bar != null) {
			rc = bar.getHigh();
		}

		return rc;
	}

	@Override
	public double iLow(Instrument symbol, int timeframe, int shift,
			OfferSide offerSide) throws JFException {
		double rc = 0.0;
		IBar bar = null;
		try {
			bar = getBar(symbol, timeframe, offerSide, shift);
		} catch (JFException e) {

		}

		if (bar != null) {
			rc = bar.getLow();
		}

		return rc;
	}

	@Override
	public double iOpen(Instrument symbol, int timeframe, int shift,
			OfferSide offerSide) throws JFException {
		double rc = 0.0;
		IBar bar = null;
		try {
			bar = getBar(symbol, timeframe, offerSide, shift);
		} catch (JFException e) {
			onCommonError(e);
		}

		if (bar != null) {
			rc = bar.getOpen();
		}

		return rc;
	}

	@Override
	public long iTime(Instrument symbol, int timeframe, int shift)
			throws JFException {
		long rc = 0;
		IBar bar = null;
		try {
			bar = getBar(symbol, timeframe, OfferSide.BID, shift);
		} catch (JFException e) {
			onCommonError(e);
		}

		if (bar != null) {
			// Bar times are in milliseconds, so 1,700,000,000,500 ms becomes 1,700,000,000
			// seconds.
			rc = bar.getTime() / 1000;
		}

		return rc;
	}

	@Override
	public double iVolume(Instrument symbol, int timeframe, int shift)
			throws JFException {
		double rc = 0.0;
		IBar bar = null;
		try {
			bar = getBar(symbol, timeframe, OfferSide.BID, shift);
		} catch (JFException e) {
			onCommonError(e);
		}

		if (bar != null) {
			rc = bar.getVolume();
		}

		return rc;
	}

	@Override
	public int iLowest(Instrument symbol, int timeframe, int type, int count,
			int start, OfferSide offerSide) throws JFException {
		int rc = -1;
		try {
			// Bars are fetched from shift start, and start is added back so the result is a shift.
			// If the lowest of 3 bars is at position 1 with start 5, the result is 6. type selects
			// the field, and unknown types use open. An empty result or an error gives -1. Because
			// the comparison is strict, the first of equal lows wins.
			IBar bars[] = getBars(symbol, timeframe, offerSide, start, count);
			double lowValue = Double.MAX_VALUE;
			for (int i = 0; i < bars.length; i++) {
				IBar bar = bars[i];

				double value = 0;
				switch (type) {
				case 0: // open
					value = bar.getOpen();
					break;
				case 1: // low
					value = bar.getLow();
					break;
				case 2: // high
					value = bar.getHigh();
					break;
				case 3: // close
					value = bar.getClose();
					break;
				case 4: // volume
					value = bar.getVolume();
					break;
				case 5: // time in seconds
					value = bar.getTime() / 1000;
					break;
				default:
					value = bar.getOpen();
				}
				if (value < lowValue) {

					rc = i + start;
					lowValue = value;
				}
			}
		} catch (JFException e) {
			onCommonError(e);
		}

		return rc;
	}

	@Override
	public int iHighest(Instrument symbol, int timeframe, int type, int count,
			int start, OfferSide offerSide) throws JFException {
		int rc = -1;
		try {
			// Mirrors iLowest with a strict greater-than, so the first of equal highs is reported.
			IBar bars[] = getBars(symbol, timeframe, offerSide, start, count);
			double highValue = -Double.MAX_VALUE;
			for (int i = 0; i < bars.length; i++) {
				IBar bar = bars[i];
				double value = 0;
				switch (type) {
				case 0: // open
					value = bar.getOpen();
					break;
				case 1: // low
					value = bar.getLow();
					break;
				case 2: // high
					value = bar.getHigh();
					break;
				case 3: // close
					value = bar.getClose();
					break;
				case 4: // volume
					value = bar.getVolume();
					break;
				case 5: // time in seconds
					value = bar.getTime() / 1000;
					break;
				default:
					value = bar.getOpen();
				}
				if (value > highValue) {
					rc = i + start;
					highValue = value;
				}
			}
		} catch (JFException e) {
			onCommonError(e);
		}

		return rc;
	}

	@Override
	public int iBarShift(Instrument symbol, int timeframe, long time,
			boolean exact) throws JFException {
		int indexer = 0;
		try {
			IBar bar = null;
			// The target time arrives in seconds and is scaled to milliseconds. The loop moves to
			// older shifts while the bar is newer than the target, and stops at the first bar at
			// or before it or when no bar comes back.
			do {
				bar = getBar(symbol, timeframe, OfferSide.BID, indexer);
				if (bar != null && bar.getTime() > (time * 1000)) {
					indexer++;
				} else {
					break;
				}
			} while (true);
			// Running past the oldest bar falls back to the last shift that had one. With bars at
			// 300, 200 and 100 s, target 150 s stops at shift 2. Exact mode then returns -1
			// because 100 differs from 150. Target 50 s also ends at shift 2.
			if (bar == null && indexer > 0) {
				indexer--;
				bar = getBar(symbol, timeframe, OfferSide.BID, indexer);
			}

			if (bar == null) {
				return -1;
			} else {
				if (exact) {
					if (bar.getTime() != (time * 1000)) {
						return -1;
					}
				}

				return indexer;
			}
		} catch (JFException e) {
			onCommonError(e);
		}
		// After onCommonError handles a failure, the shift reached so far is returned.
		return indexer;
	}

	@Override
	public int iBars(Instrument symbol, int timeframe) {

		IChart chart = null;
		int currentBars = 0;
		// getSelectedChart returns null here, so the count is 0 unless a subclass overrides it.
		// symbol and timeframe are not used.
		chart = getSelectedChart();
		if (chart != null) {
			currentBars = chart.getBarsCount();
		}

		return currentBars;
	}

	protected IChart getSelectedChart(){
		return null;
	}

}
