/*
 * Provides array helpers for a scripting-style API that work on Java primitive arrays: copying,
 * comparing, filling, initializing, min/max search, sorting, nearest-value search, resizing and
 * series (reversed) indexing. Each method picks its path with instanceof checks on double[],
 * int[], their two-dimensional forms and sometimes three-dimensional ones, and several treat a
 * two-dimensional array as one row-major sequence whose row length is taken from row 0. Overloads
 * with fewer parameters fill in defaults and delegate to the fullest form. Series membership lives
 * in the controller's set of series arrays, which ArraySetAsSeries changes, ArrayGetAsSeries
 * reads, and ArrayResize reports replacements to through updateSeries.
 */
package com.dalralix.connector.library.modules.array;

import com.dalralix.api.JFException;
import com.dalralix.connector.engine.controller.ConnectorController;
import com.dalralix.connector.lib.impl.ArrayComparator;
import com.dalralix.connector.lib.impl.Converter;
import com.dalralix.connector.library.modules.MqlModule;
import com.dalralix.connector.log.Logger;
import com.dalralix.connector.log.LoggerFactory;
import com.dalralix.converter.helpers.ref.ReferenceArray;
import com.dalralix.converter.lib.interfaces.IArrayFunctions;

import java.lang.reflect.Array;
import java.util.Arrays;
import java.util.Set;

public abstract class AbstractArrayFunctions extends MqlModule implements IArrayFunctions {

	private static final Logger LOGGER = LoggerFactory.getLogger(AbstractArrayFunctions.class);
	
	/**
	 * Orders the rows of a double[][] by their element 0, for ArraySortCommon; each row must have
	 * at least one element.
	 */
	private static final ArrayComparator<double[]> doubleArrayComparator  
		= new ArrayComparator<double[]>(true, new Converter<double[]>() {
					@Override
					public Comparable convert(double[] o) {
						return o[0];
					}
				});
	/**
	 * Same ordering by element 0, for the rows of an int[][].
	 */
	private static final ArrayComparator<int[]> intArrayComparator 
		= new ArrayComparator<int[]>(true, new Converter<int[]>() {
					@Override
					public Comparable convert(int[] o) {
						return o[0];
					}
				});
	 
	public AbstractArrayFunctions(ConnectorController controller) {
		super(controller);
	}
    
	@Override
    public int ArrayCopy(	Object dest,
    						Object source 	) throws JFException {
    	// Copies the whole source into dest from index 0; Array.getLength throws
    	// IllegalArgumentException when source is not an array.
    	return ArrayCopy(dest, source, 0, 0, Array.getLength(source));
    }
	
	@Override
    public int ArrayCopy(	Object dest,
		    				Object source,
		    				int start_dest,
		    				int start_source,
		    				int count 		) {
		// System.arraycopy throws on out-of-range indexes or incompatible types, and for
		// two-dimensional arrays it copies row references, not row contents. The count is returned
		// unchanged, with no clipping.
		System.arraycopy(source, start_source, dest, start_dest, count);
		return count;
	}
	
	@Override
	public int ArrayCompare( 	Object array1, 
								Object array2 	) {
		return ArrayCompare(array1, array2, 0);
	}
	
	@Override
	public int ArrayCompare( 	Object array1, 
								Object array2,
                                int start1		) {
		return ArrayCompare(array1, array2, start1, 0);
	}
	
	@Override
	public int ArrayCompare( 	Object array1, 
								Object array2,
                                int start1,
                                int start2		) {
		// A count of 0 makes the full form compare as many elements as both arrays still hold
		// after their start positions.
		return ArrayCompare(array1, array2, start1, start2, 0);
	}
	
	@Override
	public int ArrayCompare( 	Object array1, 
								Object array2,
                                int start1,
                                int start2,
                                int count 		) {
		
		// The first and second dimension of array1; -1 means the dimension is absent, and both
		// stay -1 for unlisted types, which then skip the bounds check.
		int a1d1 = -1;
		int a1d2 = -1;

		if(array1 instanceof double[]) {
			a1d1 = ((double[])array1).length;
			// Bounds are checked in flattened terms, and -2 signals a range past the end.
			if(start1 + count > a1d1){
				return -2;
			}
		} else if(array1 instanceof double[][]) {
			a1d1 = ((double[][])array1).length;
			// Every row is assumed to be as long as row 0, so a double[3][4] counts as 12 cells
			// and start1 10 with count 3 returns -2. An empty outer array throws here.
			a1d2 = ((double[][])array1)[0].length;
			if(start1 + count > a1d1 * a1d2){
				return -2;
			}
		} else if(array1 instanceof int[]) {
			a1d1 = ((int[])array1).length;
			if(start1 + count > a1d1){
				return -2;
			}	
		} else if(array1 instanceof int[][]) {
			a1d1 = ((int[][])array1).length;
			a1d2 = ((int[][])array1)[0].length;
			if(start1 + count > a1d1 * a1d2){
				return -2;
			}	
		}
	
		int a2d1 = -1;
		int a2d2 = -1;

		if(array2 instanceof double[]) {
			a2d1 = ((double[])array2).length;
			if(start2 + count > a2d1){
				return -2;
			}
		} else if(array2 instanceof double[][]) {
			a2d1 = ((double[][])array2).length;
			a2d2 = ((double[][])array2)[0].length;
			if(start2 + count > a2d1 * a2d2){
				return -2;
			}
		} else if(array2 instanceof int[]) {
			a2d1 = ((int[])array2).length;
			if(start2 + count > a2d1){
				return -2;
			}	
		} else if(array2 instanceof int[][]) {
			a2d1 = ((int[][])array2).length;
			a2d2 = ((int[][])array2)[0].length;
			if(start2 + count > a2d1 * a2d2){
				return -2;
			}	
		}

		// A count of 0 or -1 becomes the smaller remaining length. For example, a double[10] from
		// start1 2 leaves 8 and an int[2][3] from start2 1 leaves 5, so count becomes 5.
		if (count == 0 || count == -1) {
			int len1 = a1d1;
			if (a1d2 > -1) {
				len1 = a1d1 * a1d2;
			}
			len1 -= start1;
			int len2 = a2d1;
			if (a2d2 > -1) {
				len2 = a2d1 * a2d2;
			}
			len2 -= start2;
			if (len1<len2) {
				count = len1;
			} else {
				count = len2;
			}
		}

		int a1 = start1;
		int a2 = start2;
		
		// Walks both arrays in step over flattened indexes until count pairs have been compared.
		while (a1 < start1 + count) {
		
		    int a1i1 = a1;
		    int a1i2 = -1;    
		
		    // Turns a flat index into row and column; with a row length of 4, index 6 is row 1,
		    // column 2.
		    if (a1d2 >= 0) {
		        a1i1 = a1 / a1d2;
                a1i2 = a1 % a1d2;
            }
		
            int a2i1 = a2;
            int a2i2 = -1;

            if (a2d2 >= 0) {
                a2i1 = a2 / a2d2;
                a2i2 = a2 % a2d2;
            }
           
            // Both values are widened to double, so int and double arrays compare numerically, and
            // the sign of the first unequal pair is the result.
            int retval = Double.compare( getValue(array1, a1i1, a1i2),
                             getValue(array2, a2i1, a2i2)          );
            
            if (retval != 0) {
                return retval;
            }
                               
            a1++;
            a2++;
        }
	    
        // Returned when every compared pair is equal, and also when count leaves nothing to
        // compare.
        return 0;
	}

	@Override
	public void ArrayFree(ReferenceArray array) throws JFException  {
		Object oldArray = array.get();
		// When ArrayResize refuses (for example, for an indicator buffer), it returns null, and
		// the reference is then set to null.
		Object newArray = ArrayResize(oldArray, 0);
		array.set(newArray);
	}
	
	@Override
	public boolean ArrayGetAsSeries(Object array) throws JFException {
        // Arrays inherit identity equals, so this matches only the very array object that
        // ArraySetAsSeries registered.
        for(Object value : getController().getSeriesArrays()) {
	        if(value.equals(array)) {
	            return true;
			}
		}

		return false;
	}
	
	@Override
	public void ArrayFill(Object array, int start, int count, Object value) throws JFException {
		// Array.set unboxes and widens the value, so an Integer can fill a double[], but a Double
		// put into an int[] throws IllegalArgumentException.
		for(int i=start; i<start + count; i++){
	        Array.set(array, i, value);
      	}
	}
	
	@Override
	public boolean ArrayIsDynamic(Object array) throws JFException {
		// Answers true for any argument; the array is not inspected.
		return true;
	}

	@Override
	public boolean ArrayIsSeries(Object array) throws JFException {
		// Always false, even for arrays registered through ArraySetAsSeries; ArrayGetAsSeries
		// reports that state.
		return false;
	}

	@Override
	public int ArrayMaximum(Object array) throws JFException {
		return ArrayMaximum(array, 0);
	}
	
	@Override
	public int ArrayMaximum(Object array, int count) throws JFException {
		return ArrayMaximum(array, count, 0);
	}
	
	@Override
	public int ArrayMaximum(Object arr, int count, int start) {
		/**
		 * Поиск в массиве элемента с максимальным значением и возврат его позиции.
		 * @param array – массив, среди элементов которого будет производиться поиск.
		 * @param count=WHOLE_ARRAY в диапазоне элементов, которые участвуют в поиске.
		 * @param start - начальный индекс, с которого производится поиск.
		 */
		if (count == 0 && !isNumArray(arr)) {
            // For a one-dimensional array, count 0 means the whole array. Nested arrays keep 0 so
            // that the recursion below resolves it against the inner row.
            count = Array.getLength(arr);
		}

		if (arr instanceof double[]) {
			return maxIndex((double[])arr, count, start);
		}
		if (arr instanceof int[]) {
			return maxIndex((int[])arr, count, start); 	
		}

		// Nested arrays are searched only through their row 0, so the result is an index inside
		// that row; for {{1,5},{9,0}} the answer is 1.
		if (isNumArray(arr)) {
			return ArrayMaximum(Array.get(arr,0), count, start);
		}
		return -1;
	}

	@Override
	public int ArrayMinimum(Object array) {
		return ArrayMinimum(array, 0);
	}
	
	@Override
	public int ArrayMinimum(Object array, int count) {
		return ArrayMinimum(array, count, 0);
	}
	
	@Override
	public int ArrayMinimum(Object arr, int count, int start) {
		// Count 0 means the whole array for one-dimensional input, as in ArrayMaximum; nested
		// input likewise searches only row 0.
		if (count == 0 && !isNumArray(arr)) {
			count = Array.getLength(arr);
		}
		if (arr instanceof double[]) {
			return minIndex((double[])arr, count, start); 	
		}
		if (arr instanceof int[]) {
			return minIndex((int[])arr, count, start); 	
		}
		if (isNumArray(arr)) {
			return ArrayMinimum(Array.get(arr,0), count, start);
		}
		return -1;
	}
	
	@Override
	public int ArrayRange(Object array, int range_index) {
		// Returns the length of dimension range_index by stepping into element 0 once per level;
		// for new int[3][5], index 1 gives 5.
		if(array == null) {
			LOGGER.warn("array is null!");
			return 0;
		}
		if(!array.getClass().isArray()){
			LOGGER.warn(array.toString() + " is not an array!");
			return 0;
		}
		if(range_index==0) {
			return Array.getLength(array);
		}
		// An empty array at an intermediate level has no element 0 to descend into, so the result
		// is 0.
		if(Array.getLength(array)==0) {
			LOGGER.warn(array.toString() + " is empty!");
			return 0;
		}
		return ArrayRange(Array.get(array, 0), range_index-1);
	}
	
	@Override
	public boolean ArraySetAsSeries(Object array, boolean set) {
		/**
		 * Функция устанавливает для одномерного массива флажок AS_SERIES, 
		 * который переключает индексации элементов массива как в таймсериях.
		 * 
		 * С флажком AS_SERIES нулевой элемент соответствует текущему бару,
		 * а последний соответствует самому первому исторически сохраненному.
		 */

		if(getArrayDimension(array, 0) > 1) {
			// Only one-dimensional arrays can take the flag; deeper ones are rejected with false.
			return false;
		}

		Set<Object> seriesArrays = getController().getSeriesArrays();

		// Reversal happens only when membership actually changes. On {1,2,3}, setting true gives
		// {3,2,1}, setting true again leaves it alone, and setting false restores {1,2,3}.
		boolean doReverse = false;
        boolean isSet = seriesArrays.contains(array);
        if(set) {
            if(!isSet) {
                seriesArrays.add(array);
                doReverse = true;
            }
        } else {
            if(isSet) {
                seriesArrays.remove(array);
                doReverse = true;
            }
        }

        // Only double[] and int[] contents are reversed; other one-dimensional types are
        // registered or removed without being reordered.
        if(doReverse) {
            if (array instanceof double[]) {
                org.apache.commons.lang3.ArrayUtils.reverse((double[]) array);
            }
            if (array instanceof int[]) {
                org.apache.commons.lang3.ArrayUtils.reverse((int[]) array);
            }
        }

        return true;
	}

	@Override
	public int ArraySize(Object array) {
		// Multiplies the ranges of every dimension, each measured through element 0, so a
		// double[4][3] gives 12; null, non-arrays and empty arrays give 0.
		if(array == null || !array.getClass().isArray() || Array.getLength(array)==0) {
			return 0;
		}
		int size = 1;
		for(int i=0; i<getArrayDimension(array, 0); i++) {
			size *= ArrayRange(array, i);
		}
		return size;
	}

	protected int ArrayBsearchCommon(Object array, Object value, int count, int start, int direction) {
		/**
		 * Функция поиска значения в массиве (последовательный перебор элементов).
		 * @param array – одномерный массив числового типа, числовых данных и элементов типа datetime
		 * отсортированный по возрастанию значений
		 * @param value – искомое значение определенного типа, которое должно быть приведено к типу array[].
		 * @param count - количество элементов, среди которых производится поиск, 0 - весь массив
		 * @param start - индекс, с которого начинается поиск
		 * @param direction - направление поиска
		 * @return – возвращает индекс найденного значения. Если элемент не найден,
		 * то возвращает индекс ближайшего элемента. direction определяет, какой индекс должен вернуться - левый или правый.
		 */
		if(count == 0){
			// Count 0 means the whole array, measured from index 0 rather than from start.
			count = Array.getLength(array);
		}
		int result = -1;
	    int end   = start + count;
		// Searching up returns the first index whose value is at least val, or the lower neighbour
		// of a gap val falls into. In {1,3,5}, val 4 returns 1, val 0 returns 0, and val 6 runs
		// off the end and returns 2.
		if(array instanceof double[] && value instanceof Number) {
			double[] arr = (double[]) array;
			double val   = ((Number) value).doubleValue();
            int j;
			if(direction==0){
				for(j = start; j<end && j<arr.length; j++) { //up
					if (Double.compare(val, arr[j])<=0) {
						return j;
					}
					if (j+1<end && j+1<arr.length
					    && val >arr[j] && val <arr[j+1]) {
						return j;
					}
				}
				return Math.min(j, arr.length-1);
			} else {
				// Searching down matches an equal value, or returns j-1 when val lies between
				// arr[j] and the larger arr[j-1]. In {5,3,1}, val 4 returns 0; when the loop ends
				// without a match, the index is clamped to 0.
				for( j = Math.min(end-1, arr.length-1); j>=start; j--) { //down
				    if (Double.compare(val, arr[j])==0) {
                        return j;
                    }
                    if (j-1>=start
                        && val > arr[j] && val < arr[j-1]) {
                        return j-1;
                    }
                }
				return Math.max(j, 0);
			}
		}
		if(array instanceof int[] && value instanceof Number) {
			int[] arr = (int[]) array;
			// intValue truncates the value, so 4.7 is searched as 4.
			int val   = ((Number) value).intValue();
            int j;
			if(direction==0){
				for(j = start; j<end && j<arr.length; j++) { //up
					if (val <= arr[j]) {
						return j;
					}
					if (j+1<end && j+1<arr.length
					    && val >arr[j] && val <arr[j+1]) {
						return j;
					}
				}
				return Math.min(j, arr.length-1);
			} else {
				for( j = Math.min(end-1, arr.length-1); j>=start; j--) { //down
                    if (val == arr[j]) {
                        return j;
                    }
                    if (j-1>=start
                        && val >arr[j] && val <arr[j-1]) {
                        return j-1;
                    }
                }
				return Math.max(j, 0);
			}
		}
		
		// The rows are copied into one row-major array, which is searched over its full length, so
		// count is not used here and start is a flattened index. The hit is turned back into a
		// row: {{1,2},{3,4}} with val 3.5 searching up gives flat index 2, which is row 1.
		if(array instanceof double[][]) {
            double[][] arr  = (double[][]) array;
            double[] arrFlat = new double[arr.length * arr[0].length];
            for(int i = 0; i<arr.length; i++){
                System.arraycopy(arr[i], 0, arrFlat, i*arr[0].length, arr[0].length);
            }
            int absoluteIndex = ArrayBsearchCommon(arrFlat, value, arrFlat.length, start, direction);
            result = absoluteIndex / arr[0].length;
        }
        if(array instanceof int[][]) {
            int[][] arr  = (int[][]) array;
            int[] arrFlat = new int[arr.length * arr[0].length];
            for(int i = 0; i<arr.length; i++){
                System.arraycopy(arr[i], 0, arrFlat, i*arr[0].length, arr[0].length);
            }
            int absoluteIndex = ArrayBsearchCommon(arrFlat, value, arrFlat.length, start, direction);
            result = absoluteIndex / arr[0].length;
        }
        return result;
    }

	/**
	 * Fills every element when the value type suits the array and returns the number filled.
	 * Nested arrays sum the counts of their rows. The result is -1, with a warning, when no
	 * combination matched.
	 */
	protected int ArrayInitializeCommon(Object obj, Object value) {
		int result = -1;
		boolean fillSuccess = false;

		if(obj instanceof double[]) {
			if(value instanceof Double) {
				Arrays.fill((double[])obj, (Double)value);
				result = Array.getLength(obj);
				fillSuccess = true;
			}else if(value instanceof Integer) {
				// The Integer is unboxed and widened to double; Long is handled the same way
				// below.
				Arrays.fill((double[])obj, (Integer)value);
				result = Array.getLength(obj);
				fillSuccess = true;
			}else if(value instanceof Long) {
				Arrays.fill((double[])obj, (Long)value);
				result = Array.getLength(obj);
				fillSuccess = true;
			}
		}else if(obj instanceof int[]) {
			if(value instanceof Number) {
				// Any Number is accepted and truncated by intValue, so 2.9 fills with 2.
				Arrays.fill((int[])obj, ((Number)value).intValue());
				result = Array.getLength(obj);
				fillSuccess = true;
			}
		}else if(obj instanceof long[]) {
			if(value instanceof Long) {
				Arrays.fill((long[])obj, (Long)value);
				result = Array.getLength(obj);
				fillSuccess = true;
			}else if(value instanceof Number) {
				Arrays.fill((long[])obj, ((Number)value).longValue());
				result = Array.getLength(obj);
				fillSuccess = true;
			}
		}else  if(obj instanceof char[]) {
			if(value instanceof Character) {
				Arrays.fill((char[])obj, (Character)value);
				result = Array.getLength(obj);
				fillSuccess = true;
			}
		}else if(obj instanceof boolean[]) {
			if(value instanceof Boolean) {
				Arrays.fill((boolean[])obj, (Boolean)value);
				result = Array.getLength(obj);
				fillSuccess = true;
			}
		}else if(isNumArray(obj)){
			// Recurses into each row; an inner call that does not match logs its own warning and
			// adds -1 to the total.
			result = 0;
			for(int i = 0; i<Array.getLength(obj); i++) {
				result += ArrayInitializeCommon(Array.get(obj, i), value);
			}
			fillSuccess = true;
		}


		if(!fillSuccess) LOGGER.warn("Incorrect parameters for ArrayInitialize");
		return result;
	}

	protected Object ArrayResize(Object oldArray, int new_size) {
		// A negative size, or an indicator buffer when running under an indicator controller,
		// yields null and leaves the array untouched.
		if(new_size<0 || (isIndicatorController() && getOutputManager().isIndicatorBuffer(oldArray))) {
			return null;
		}

		// This unqualified ArrayUtils is not the commons-lang ArrayUtils that this class names in
		// full when reversing.
		Object newArray = ArrayUtils.resizeArray(oldArray, new_size);

        if(newArray != null){
            // Series membership is matched by array identity, so the controller is told about the
            // replacement object; it is not told when the result is null.
            getController().updateSeries(oldArray, newArray);
        }

		return newArray;
	}

    /**
     * Counts nesting depth by following element 0, adding one per array level to the starting dim.
     * new double[2][3] gives 2, while an empty outer array, or a first row that is null, stops at
     * 1.
     */
    protected int getArrayDimension(Object array, int dim) {
		if(array == null) {
			LOGGER.warn("array is null");
			//not accumulate dimension, because null array has 0 dim
			return dim;
		}
		
		if(!array.getClass().isArray()) {
			getController().onConnectorWarning(array.toString() + " is not an array!");
			return dim;
		}

		dim++;
		if(Array.getLength(array)==0) return dim;

		Object nextDimArray = Array.get(array, 0);
		if(nextDimArray == null|| !nextDimArray.getClass().isArray() ) {
			return dim;
		}
		return getArrayDimension(nextDimArray, dim);
	}

    protected int ArraySortCommon(Object array, int count, int start, final int sort_dir){
        // For unlisted types, a warning is raised. Three-dimensional double or int arrays return
        // their length unsorted, and anything else sets error 4051 and returns -1.
        if (!(array instanceof double[])
                && !(array instanceof int[])
                && !(array instanceof double[][])
                && !(array instanceof int[][])){
            getController().onConnectorWarning(
                    String.format("ArraySort for %s not supported", array.getClass()));
            if (isNumArray(array)) {
                return Array.getLength(array);
            }
            getController().setLastError(4051);
            return -1;
        }

        if(count == 0){
            // Count 0 sorts from start to the end of the array.
            count = Array.getLength(array) - start;
        }

        if(array instanceof double[]){
            double[] arr = (double[]) array;
            // Sorts the range ascending, and sort_dir 1 then reverses that same range. {3,1,2}
            // with sort_dir 1 becomes {1,2,3} and then {3,2,1}. The total length is returned, not
            // count.
            Arrays.sort(arr, start, start + count);
            if(sort_dir == 1){
                org.apache.commons.lang3.ArrayUtils.reverse(arr, start, start + count);
            }
            return arr.length;
        }
        if(array instanceof int[]){
            int[] arr = (int[]) array;
            Arrays.sort(arr, start, start + count);
            if(sort_dir == 1){
                org.apache.commons.lang3.ArrayUtils.reverse(arr, start, start + count);
            }
            return arr.length;
        }
        if(array instanceof double[][]){
            double[][] arr = (double[][]) array;
            // Whole rows move, ordered by element 0. Arrays.sort on objects is stable, so a
            // descending reverse also flips the order of rows with equal keys.
            Arrays.sort(arr, start, start + count, doubleArrayComparator);
            if(sort_dir == 1){
                org.apache.commons.lang3.ArrayUtils.reverse(arr, start, start + count);
            }
            return arr.length;
        }
        if(array instanceof int[][]){
            int[][] arr = (int[][]) array;
            Arrays.sort(arr, start, start + count, intArrayComparator);
            if(sort_dir == 1){
                org.apache.commons.lang3.ArrayUtils.reverse(arr, start, start + count);
            }
            return arr.length;
        }
        return 0;
    }

	/**
	 * True only for two- and three-dimensional double or int arrays; the other methods use this to
	 * decide when to recurse into row 0.
	 */
	protected boolean isNumArray(Object arr) {
		return arr instanceof double[][]	||
			      arr instanceof int[][]	||
			      arr instanceof double[][][]	||
			      arr instanceof int[][][];
	}

	/**
	 * i2 is ignored for one-dimensional arrays, int values are widened, and any other type reads
	 * as 0.
	 */
	private double getValue(Object array, int i1, int i2) {
		if (array instanceof double[]) {
			return ((double[])array)[i1];
		} else if (array instanceof double[][]) {
			double[][] castArray = (double[][])array;
			return castArray[i1][i2];
		} else if (array instanceof int[]) {
			return ((int[])array)[i1];
		} else if (array instanceof int[][]) {
			int[][] castArray = (int[][])array;
			return castArray[i1][i2];
		}
		return 0;
	}
	
	private int maxIndex(final double[] array, int count, int start) {
		if(array == null || array.length==0) {
			return -1;
		}
		// The strict comparison keeps the first of equal maxima, so {2,7,7} gives 1. Indexes past
		// the array end are skipped even if count reaches beyond it.
		double max = -Double.MAX_VALUE;
		int pos = 0;
		for(int i=start; i<start+count && i<array.length; i++) {
			if(array[i] > max) {
				max = array[i];
				pos = i;
			}
		}
		return pos;
	}

	private int maxIndex(final int[] array, int count, int start) {
		if(array == null || array.length==0) {
			return -1;
		}
		double max = Integer.MIN_VALUE;
		// pos stays 0 when no element in the range exceeds the starting bound, for example when
		// start is past the end.
		int pos = 0;
		for(int i=start; i<start+count && i<array.length; i++) {
			if(array[i] > max) {
				max = array[i];
				pos = i;
			}
		}
		return pos;
	}

	private int minIndex(final int[] array, int count, int start) {
		if(array == null || array.length==0) {
			return -1;
		}
		// The bound starts at Integer.MAX_VALUE held in a double, and the strict comparison keeps
		// the first of equal minima.
		double min = Integer.MAX_VALUE;
		int pos = 0;
		for(int i=start; i<start+count && i<array.length; i++) {
			if(array[i] < min) {
				min = array[i];
				pos = i;
			}
		}
		return pos;
	}

	private int minIndex(final double[] array, int count, int start) {
		if(array == null || array.length==0) {
			return -1;
		}
		// Mirrors maxIndex: the first smallest value wins, and pos stays 0 if nothing in range is
		// below Double.MAX_VALUE.
		double min = Double.MAX_VALUE;
		int pos = 0;
		for(int i=start; i<start+count && i<array.length; i++) {
			if(array[i] < min) {
				min = array[i];
				pos = i;
			}
		}
		return pos;
	}

}
