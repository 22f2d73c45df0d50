/*
 * Implements array and timeseries functions for the MQL-style layer on top of the trading API. The
 * array helpers work in place on arrays the caller passes in, using System.arraycopy,
 * java.util.Arrays and reflection, and return counts or indices as ints. The Number parameters
 * accept any numeric type, and the shorter overloads fill in zeros and delegate to the fullest
 * one. Timeseries reads go through getBar, getBars and getHistory inherited from MQLModule, which
 * are bound to the controller given at construction. On a JFException from a bar read they record
 * last error 2 and then rethrow it.
 */
package com.dalralix.connector.lib.impl;

import com.dalralix.api.IBar;
import com.dalralix.api.Instrument;
import com.dalralix.api.JFException;
import com.dalralix.api.OfferSide;
import com.dalralix.api.Period;
import com.dalralix.connector.controller.MQLController;
import com.dalralix.connector.lib.MQLModule;
import com.dalralix.connector.lib.helpers.ArrayHelpers;
import com.dalralix.converter.lib.helpers.CommonHelpers;
import com.dalralix.connector.lib.helpers.ReflectionHelpers;
import com.dalralix.connector.lib.interfaces.IArraysTimeseries;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Collections;

import org.apache.commons.lang3.ArrayUtils;

public class ArraysTimeseries extends MQLModule implements IArraysTimeseries 
{

	public ArraysTimeseries(MQLController controller) 
	{
		super(controller);
	}

	/**
	 * Copies count elements from source, starting at start_source, into dest, starting at
	 * start_dest, and returns count. System.arraycopy throws on mismatched types or out-of-range
	 * indices, so this method never returns -1. Example: count 3, start_source 2 and start_dest 0
	 * copy source[2..4] into dest[0..2].
	 */
	public int ArrayCopy(Object dest, Object source, int start_dest, Number start_source, Number count)
	{
		int result = -1;
		
		System.arraycopy(source, start_source.intValue(), dest, start_dest, count.intValue());
			
		result = count.intValue();
		
		return result;
	}

	public int ArrayCopy(Object dest, Object source) throws JFException
	{
		// Copies all of source into dest, both starting at index 0, so dest must be at least as
		// long as source.
		return ArrayCopy(dest, source, 0, 0, Array.getLength(source));
	}

	public int ArraySort(double[] array)
	{
		return ArraySort(array, array.length);
	}

	public int ArraySort(double[] array, Number count)
	{
		return ArraySort(array, count, 0);
	}

	public int ArraySort(double[] array, Number count, Number start)
	{
		return ArraySort(array, count, start, 0);
	}

	/**
	 * When sort_dir is 1 the range [start, start+count) is sorted in descending order; any other
	 * value sorts it ascending. The method always returns 0.
	 */
	protected int ArraySort(double[] array, Number count, Number start, Number sort_dir)
	{
		if(sort_dir.intValue() == 1)
		{
			// A reverse comparator only works on object arrays, so the values are boxed, sorted
			// and then unboxed back.
			Double[] doubleArray = ArrayUtils.toObject(array);
			Arrays.sort(doubleArray, start.intValue(), start.intValue() + count.intValue(), Collections.reverseOrder());
			// The whole boxed array is copied back, not only the sorted range, so elements outside
			// the range return with their old values.
			System.arraycopy(ArrayUtils.toPrimitive(doubleArray), 0, array, 0, doubleArray.length);
		}
		else
			Arrays.sort(array, start.intValue(), start.intValue() + count.intValue());
		
		return 0;
	}

	public int ArrayBsearch(double[] array, Number value)
	{
		// Searches the whole array as ascending data. A miss returns -(insertion point) - 1; for
		// example, 2.5 in {1,2,3} gives -3.
		return Arrays.binarySearch(array, value.doubleValue());
	}

	public int ArrayBsearch(double[] array, Number value, Number count)
	{
		return ArrayBsearch(array, value, count, 0, 0 );
	}

	public int ArrayBsearch(double[] array, Number value, Number count,
			Number start)
	{
		return ArrayBsearch(array, value, count, start, 0);
	}

	public int ArrayBsearch(double[] array, Number value, Number count,
			Number start, Number direction)
	{
		int result = -1;
		// end is exclusive, so start 2 with count 3 searches indices 2 to 4.
		int end = start.intValue() + count.intValue();
		
		// a count of 0 searches up to the end of the array
		if(count.intValue() == 0)
			end = array.length;
		
		// Direction 0 expects ascending data. Any other value uses a reversed comparator, so the
		// range must be in descending order, which is how ArraySort leaves it with sort_dir 1.
		if( direction.intValue() == 0 )
			result = Arrays.binarySearch( array, start.intValue(), end, value.doubleValue() );
		else
		{
			Double[] doubleArray = ArrayUtils.toObject(array);
			result = Arrays.binarySearch(doubleArray, start.intValue(), end, value.doubleValue(), Collections.reverseOrder() );
			array = ArrayUtils.toPrimitive(doubleArray);
		}
		
		return result;
	}

	public int ArrayCopyRates(Object dest_array, Object symbol, Number timeframe)
	throws JFException
	{
		// Resolves symbol to an Instrument and narrows timeframe to an int, then fills the array
		// through the Instrument overload.
		return ArrayCopyRates(dest_array, getInstrument(symbol), timeframe.intValue() );
	}

	public int ArrayCopySeries(Object array, Number series_index, Object symbol, Number timeframe)
	throws JFException
	{
		return ArrayCopySeries(array, series_index.intValue(), getInstrument(symbol), timeframe.intValue());
	}

	public int ArrayDimension(Object array)
	{
		return ArrayHelpers.ArrayDimensionInfo(array).length;
	}

	public boolean ArrayGetAsSeries(Object array)
	throws JFException
	{
		// No series flag is stored, so arrays are never reported as series.
		return false;
	}

	/**
	 * Sets every element of a 1-, 2- or 3-dimensional array to value and returns how many elements
	 * were set; any other depth sets nothing and returns 0. The loop bounds come from dim, so if
	 * dim is {2,3} the nested loops set 6 elements and return 6.
	 */
	public int ArrayInitialize(Object obj, int value)
	throws JFException
	{
		int count = 0;
		int dim[] = ArrayHelpers.ArrayDimensionInfo(obj);
		
		if (dim == null || dim.length < 1)
			CommonHelpers.notOpperationSupported();

		
		if (dim.length == 1)
		{
			for (int i = 0; i < dim[0]; i++)
			{
				// Array.set unwraps the int and widens it to the element type, so a double[]
				// accepts it; an element type it can't widen to throws IllegalArgumentException.
				Array.set(obj, i, value);
				count++;
			}
			
			return count;
		}
		else if (dim.length == 2)
		{
			for (int i = 0; i < dim[0]; i++)
			{
				Object firstLevelObject = Array.get(obj, i);
				for (int j = 0; j < dim[1]; j++)
				{
					Array.set(firstLevelObject, j, value);
					count++;
				}
			}
			
			return count;
		}
		else if (dim.length == 3)
		{
			for (int i = 0; i < dim[0]; i++)
			{
				Object firstLevelObject = Array.get(obj, i);
				for (int j = 0; j < dim[1]; j++)
				{
					Object secondtLevelObject = Array.get(firstLevelObject, j);
					for (int k = 0; k < dim[2]; k++)
					{
						Array.set(secondtLevelObject, k, value);
						count++;
					}
				}
			}
			
			return count;
		}
		else
		{
			return count;
		}
	}

	/**
	 * Same walk as the int overload. Array.set won't narrow, so a double value stored into an
	 * int[] throws IllegalArgumentException.
	 */
	public int ArrayInitialize(Object obj, double value)
	throws JFException
	{
		int count = 0;
		int dim[] = ArrayHelpers.ArrayDimensionInfo(obj);
		
		if (dim == null || dim.length < 1)
			CommonHelpers.notOpperationSupported();

		
		if (dim.length == 1)
		{
			for (int i = 0; i < dim[0]; i++)
			{
				Array.set(obj, i, value);
				count++;
			}
			
			return count;
		}
		else if (dim.length == 2)
		{
			for (int i = 0; i < dim[0]; i++)
			{
				Object firstLevelObject = Array.get(obj, i);
				for (int j = 0; j < dim[1]; j++)
				{
					Array.set(firstLevelObject, j, value);
					count++;
				}
			}
			
			return count;
		}
		else if (dim.length == 3)
		{
			for (int i = 0; i < dim[0]; i++)
			{
				Object firstLevelObject = Array.get(obj, i);
				for (int j = 0; j < dim[1]; j++)
				{
					Object secondtLevelObject = Array.get(firstLevelObject, j);
					for (int k = 0; k < dim[2]; k++)
					{
						Array.set(secondtLevelObject, k, value);
						count++;
					}
				}
			}
			
			return count;
		}
		else
		{
			return count;
		}
	}

	public boolean ArrayIsSeries(Object array) throws JFException
	{
		// No series flag is stored, so arrays are never reported as series.
		return false;
	}

	/**
	 * count acts as an exclusive end index, not a length. The method returns -1 for a null or
	 * empty array, 0 when the range holds nothing, and otherwise the first index of the largest
	 * value because the comparison is strict. Example: {3,7,7} with start 0 and count 3 gives 1.
	 */
	public int ArrayMaximum(double[] array, Number count, Number start)
	{
		int pos = -1;
		
		if( array == null || array.length <= 0 )
			return pos;
		
		// -Double.MAX_VALUE is the most negative finite double, so the first finite element
		// replaces it.
		double max = -Double.MAX_VALUE;
		pos = 0;
		
		for (int i = start.intValue(); i < count.intValue(); i++ )
		{
			if ( array[i] > max )
			{
				max = array[i];
				pos = i;
			}
		}
		
		return pos;
	}

	public int ArrayMaximum( double[] array )
	throws JFException
	{
		return ArrayMaximum( array, array == null ? 0 : array.length, 0 );
	}

	public int ArrayMaximum( double[] array, Number count )
	throws JFException
	{
		return ArrayMaximum( array, count, 0 );	
	}

	/**
	 * Mirrors ArrayMaximum with count as the end index. With no null check, an empty range returns
	 * 0, and that includes a null array passed through the one-argument overload.
	 */
	public int ArrayMinimum( double [ ] array, Number count, Number start )
	{
		int pos = -1;

		double min = Double.MAX_VALUE;
		pos = 0;
		
		for ( int i = start.intValue(); i < count.intValue(); i++ )
		{
			if(array[i] < min)
			{
				min = array[i];
				pos = i;
			}
		}
		
		return pos;
	}

	public int ArrayMinimum( double [ ] array )
	{
		return ArrayMinimum( array, array == null ? 0 : array.length, 0 );
	}

	public int ArrayMinimum( double[] array, Number count )
	{
		return ArrayMinimum( array, count, 0 );
	}

	/**
	 * Returns the length of dimension range_index by following element 0 down through each level.
	 * For int[4][6], index 0 gives 4 and index 1 gives 6; an index past the innermost level still
	 * gives 6, and input that isn't an array gives 0.
	 */
	public int ArrayRange(Object array, int range_index)
	{
		int rc = 0;
		int dimention = 0;

		// walk down to the requested dimension, reading each level's length
		Object level = array;
		while (level != null && level.getClass().isArray() && dimention <= range_index)
		{
			rc = Array.getLength(level);
			// The walk stops once the requested level has been measured, or at an empty level,
			// where element 0 doesn't exist.
			level = (rc > 0 && dimention < range_index) ? Array.get(level, 0) : null;
			dimention++;
		}

		return rc;
	}

	/**
	 * ReflectionHelpers finds the field of this object that holds array, and the array returned by
	 * resizeArray is stored into that field. The caller's own variable is not reassigned, and the
	 * method returns -1 when no field is found.
	 */
	public int ArrayResize(Object array, Number new_size)
	throws JFException
	{
		int result = -1;
		
		Field array_field = ReflectionHelpers.getVariableField(this, array);
		
		if(array_field != null)
		{
			Object new_array = com.dalralix.connector.library.modules.array.ArrayUtils.resizeArray( array, new_size.intValue() );
		
			try 
			{
				// A reflection failure is only printed, and result still becomes new_size below.
				array_field.set( this, new_array );
			} 
			catch (IllegalArgumentException e) 
			{
				e.printStackTrace();
			} 
			catch (IllegalAccessException e) 
			{
				e.printStackTrace();
			}
			
			result = new_size.intValue();
		}
		
		return result;
	}

	public boolean ArraySetAsSeries(Object array, boolean set)
	{
		// Echoes set back without storing it, which is why ArrayGetAsSeries and ArrayIsSeries
		// always report false.
		return set;
	}

	public int ArraySize(Object array)
	{
		return ArrayHelpers.ArraySize(array);
	}

	/**
	 * Fills a double[][] whose row count is set by its outer length and whose bar count is set by
	 * the length of row 0. It reads bid bars from shift 0 and reshapes them with
	 * getIndicatorInputDataReverse. It returns rows × bars, or -1 for any other type; for example,
	 * a double[5][100] requests 100 bars and returns 500.
	 */
	public int ArrayCopyRates(Object dest_array, Instrument symbol, int timeframe)
	throws JFException
	{
		int size = -1;
		
		if(dest_array instanceof double[][] )
		{
			double[][] array = (double[][])dest_array;
			
			// An empty outer array throws ArrayIndexOutOfBoundsException here.
			size = array[0].length;
			int dimentions = array.length;
			
			IBar[] bars = getBars(symbol, timeframe, OfferSide.BID, 0, size);
			double[][] src = CommonHelpers.getIndicatorInputDataReverse(bars);
			
			for(int i = 0; i < dimentions; i++)
				System.arraycopy(src[i], 0, array[i], 0, size );				
			
			size *= dimentions;
		}
		
		return size;
	}
	
	/**
	 * A double[] receives price data for series_index and a long[] receives time data. The array's
	 * length sets how many bid bars are requested, and any other array type returns -1.
	 */
	public int ArrayCopySeries(Object array, int series_index, Instrument symbol, int timeframe)
	throws JFException
	{
		int size = -1;
		
		if(array instanceof double[])
		{
			size = ((double[]) array).length;
		
			IBar[] bars = getBars(symbol, timeframe, OfferSide.BID, 0, ((double[]) array).length);
			
			double[] src = CommonHelpers.getIndicatorInputData(bars, series_index);
			
			System.arraycopy(src, 0, array, 0, size);
		} 
		else if(array instanceof long[])
		{
			size = ((long[]) array).length;
			
			IBar[] bars = getBars(symbol, timeframe, OfferSide.BID, 0, ((long[]) array).length);
			
			long[] src = CommonHelpers.getIndicatorTimeInputData(bars, series_index);
			
			System.arraycopy(src, 0, array, 0, size);
		}
		
		return size; 
	}
	

	//timeseries access
	
	public double iClose( Instrument symbol, int timeframe, int shift, OfferSide offerSide ) 
	throws JFException
	{
		try
		{
			// shift is passed straight to getBar. A JFException records last error 2 and is
			// rethrown unchanged, and the same pattern repeats in the other single-bar getters.
			return getBar(symbol, timeframe, offerSide, shift).getClose();
		}
		catch (JFException e)
		{
			setLastError(2);
			throw e;
		}
	}

	public double iHigh( Instrument symbol, int timeframe, int shift, OfferSide offerSide )
	throws JFException
	{
		try
		{
			return getBar(symbol, timeframe, offerSide, shift).getHigh();
		}
		catch (JFException e)
		{
			setLastError(2);
			throw e;
		}
	}

	public double iLow( Instrument symbol, int timeframe, int shift, OfferSide offerSide )
	throws JFException
	{
		try
		{
			return getBar(symbol, timeframe, offerSide, shift).getLow();
		}
		catch (JFException e)
		{
			setLastError(2);
			throw e;
		}
	}

	public double iOpen( Instrument symbol, int timeframe, int shift, OfferSide offerSide )
	throws JFException
	{
		try
		{
			return getBar(symbol, timeframe, offerSide, shift).getOpen();
		}
		catch (JFException e)
		{
			setLastError(2);
			throw e;
		}
	}

	public long iTime( Instrument symbol, int timeframe, int shift )
	throws JFException
	{
		try
		{
			// Bar times are in milliseconds, and dividing by 1000 gives MQL seconds, so 90,500 ms
			// becomes 90.
			return getBar(symbol, timeframe, OfferSide.BID, shift).getTime() / 1000;
		}
		catch (JFException e)
		{
			setLastError(2);
			throw e;
		}
	}

	public double iVolume( Instrument symbol, int timeframe, int shift )
	throws JFException
	{
		try
		{
			// Volume is always read from the bid side, whatever side prices use.
			return getBar(symbol, timeframe, OfferSide.BID, shift).getVolume();
		}
		catch (JFException e)
		{
			setLastError(2);
			throw e;
		}
	}

	public int iLowest( Instrument symbol, int timeframe, int type, int count, int start, OfferSide offerSide )
	throws JFException
	{
		int rc = -1;
		
		try
		{
			// Requests count bars from shift start and returns start plus the offset of the lowest
			// value of the field picked by type. The codes are 0 open, 1 low, 2 high, 3 close, 4
			// volume and 5 time in seconds, and any other code uses open. For example, start 10
			// with the minimum in bars[2] returns 12.
			IBar[] bars = getBars(symbol, timeframe, offerSide, start, count); 	
			
			double lowValue = Double.MAX_VALUE;
			
			for( int i = 0; i < bars.length; i++ )
			{
				IBar bar = bars[i];
				
				double value = 0;
				
				switch(type)
				{
					case 0:
						value = bar.getOpen();
						break;
					case 1:
						value = bar.getLow();
						break;
					case 2:
						value = bar.getHigh();
						break;
					case 3:
						value = bar.getClose();
						break;
					case 4:
						value = bar.getVolume();
						break;
					case 5:
						value = bar.getTime() / 1000;
						break;
					default:
						value = bar.getOpen();
				}
				
				// The strict comparison keeps the first of equal lows, and rc stays -1 when no
				// bars are returned.
				if(value < lowValue)
				{ 
					rc = i + start;
					lowValue = value; 
				}
			}
		}
		catch (JFException e)
		{
			setLastError(2);
			throw e;
		}
		
		return rc;
	}

	public int iHighest( Instrument symbol, int timeframe, int type, int count, int start, OfferSide offerSide )
	throws JFException
	{
		int rc = -1;
		
		try
		{
			// Uses the same field codes and offset arithmetic as iLowest, but keeps the first
			// highest value.
			IBar[] bars = getBars(symbol, timeframe, offerSide, start, count); 	
			
			double highValue = -Double.MAX_VALUE;
			
			for(int i = 0; i < bars.length; i++)
			{
				IBar bar = bars[i];
				
				double value = 0;
				
				switch(type)
				{
					case 0:
						value = bar.getOpen();
						break;
					case 1:
						value = bar.getLow();
						break;
					case 2:
						value = bar.getHigh();
						break;
					case 3:
						value = bar.getClose();
						break;
					case 4:
						value = bar.getVolume();
						break;
					case 5:
						value = bar.getTime() / 1000;
						break;
					default:
						value = bar.getOpen();
				}
					
				if(value > highValue)
				{ 
					rc = i + start;
					highValue = value; 
				}
			}
		}
		catch (JFException e)
		{
			setLastError(2);
			throw e;
		}
		
		return rc;
	}

	public int iBarShift( Instrument symbol, int timeframe, long time, boolean exact )
	throws JFException
	{
		Period period = getController().getJForexPeriod(timeframe);
		// MQL seconds become milliseconds. The result counts the bars in history after the bar
		// holding time up to the last tick's bar, so gaps without bars are not counted. For
		// example, three bars back gives 3.
		long shiftedBarStartTime = getHistory().getBarStart(period, time * 1000L);
		long lastBarStartTime = getHistory().getBarStart(period, getController().getLastTickTime());
		
		// With exact set, time×1000 must equal the bar start that getBarStart returned, or the
		// method returns -1.
		if (exact && shiftedBarStartTime != time * 1000L)
			return -1;
		
		return getHistory().getBars(symbol, period, OfferSide.BID, shiftedBarStartTime, lastBarStartTime).size() - 1;
	}

	public int iBars( Instrument symbol, int timeframe )
	{
		// Ignores symbol and timeframe and returns the controller's on-screen bar count.
		return getController().getBarCountOnScreen();
	}
}
