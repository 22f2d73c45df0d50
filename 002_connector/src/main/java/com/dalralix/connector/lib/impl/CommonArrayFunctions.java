/*
 * Provides array helpers over Java primitive arrays passed as plain Object, choosing a code path
 * by runtime type (double[], int[], and their two- or three-dimensional forms) and falling back to
 * java.lang.reflect.Array for length and element access. The short overloads each fill in defaults
 * and call one full-argument method, where a count of 0 or -1 stands for the rest of the array.
 * Series state lives in the controller: ArraySetAsSeries and ArrayGetAsSeries read and change the
 * controller's set of series arrays, and ArrayResize tells the controller about each replacement
 * array so that set can follow it. Compare and search treat a two-dimensional array as one flat
 * row-major sequence, sized from the length of row 0.
 */
package com.dalralix.connector.lib.impl;

import com.dalralix.api.JFException;
import com.dalralix.connector.engine.controller.ConnectorController;
import com.dalralix.connector.library.modules.MqlModule;
import com.dalralix.connector.log.Logger;
import com.dalralix.connector.log.LoggerFactory;
import com.dalralix.converter.helpers.ref.ReferenceArray;
import com.dalralix.converter.lib.interfaces.ICommonArrayFunctions;

import java.lang.reflect.Array;
import java.util.Arrays;
import java.util.Set;

import org.apache.commons.lang3.ArrayUtils;

/**
 * Keeps no state of its own besides the logger; everything shared, such as the series set,
 * warnings and the last error, is reached through the inherited controller.
 */
public abstract class CommonArrayFunctions extends MqlModule implements ICommonArrayFunctions {

    private static final Logger LOGGER = LoggerFactory.getLogger(CommonArrayFunctions.class);

    public CommonArrayFunctions(ConnectorController controller) {
        super(controller);
    }

    @Override
    public int ArrayCopy(Object dest, Object source) throws JFException {
        // Copies the whole source from index 0 into dest at index 0. Array.getLength throws if
        // source is not an array, and the copy throws if dest is shorter than source.
        return ArrayCopy(dest, source, 0, 0, Array.getLength(source));
    }

    @Override
    public int ArrayCopy(Object dest, Object source, int start_dest,
            int start_source, int count) {
        // Both arguments must be arrays of compatible type and both ranges must lie in bounds, or
        // System.arraycopy throws instead of returning. The returned value is the requested count
        // as given.
        System.arraycopy(source, start_source, dest, start_dest, count);
        return count;
    }

    @Override
    public int ArrayCompare(Object array1, Object array2) {
        return ArrayCompare(array1, array2, 0);
    }

    public int ArrayCompare(Object array1, Object array2, int start1) {
        return ArrayCompare(array1, array2, start1, 0);
    }

    public int ArrayCompare(Object array1, Object array2, int start1,
            int start2) {
        // -1 is the count marker that the full overload turns into "as far as both arrays reach".
        return ArrayCompare(array1, array2, start1, start2, -1);
    }

    @Override
    public int ArrayCompare(Object array1, Object array2, int start1,
            int start2, int count) {
        // TO DO: this method may cause AIOOBE
        // checking about array sizes
        int a1d1 = -1;
        int a1d2 = -1;
        // Bounds are checked on the flat length, which for a 2-D array is its row count times the
        // length of row 0. A range past the end returns -2 before any element is read. Other array
        // types skip the check and keep their lengths at -1.
        if (array1 instanceof double[]) {
            a1d1 = ((double[]) array1).length;
            if (start1 + count > a1d1)
                return -2;

        } else if (array1 instanceof double[][]) {
            a1d1 = ((double[][]) array1).length;
            a1d2 = ((double[][]) array1)[0].length;
            if (start1 + count > a1d1 * a1d2)
                return -2;
        } else if (array1 instanceof int[]) {
            a1d1 = ((int[]) array1).length;
            if (start1 + count > a1d1)
                return -2;

        } else if (array1 instanceof int[][]) {
            a1d1 = ((int[][]) array1).length;
            a1d2 = ((int[][]) array1)[0].length;
            if (start1 + count > a1d1 * a1d2)
                return -2;
        }

        int a2d1 = -1;
        int a2d2 = -1;
        if (array2 instanceof double[]) {
            a2d1 = ((double[]) array2).length;
            if (start2 + count > a2d1)
                return -2;

        } else if (array2 instanceof double[][]) {
            a2d1 = ((double[][]) array2).length;
            a2d2 = ((double[][]) array2)[0].length;
            if (start2 + count > a2d1 * a2d2)
                return -2;
        } else if (array2 instanceof int[]) {
            a2d1 = ((int[]) array2).length;
            if (start2 + count > a2d1)
                return -2;

        } else if (array2 instanceof int[][]) {
            a2d1 = ((int[][]) array2).length;
            a2d2 = ((int[][]) array2)[0].length;
            if (start2 + count > a2d1 * a2d2)
                return -2;
        }
        // A count of -1, the default from the shorter overloads, means compare up to the smaller
        // flat length left after each start; the bounds checks above ran with -1 and so only reject ranges already short
        // by one or more.
        if (count == -1) {
            int len1 = a1d1;
            if (a1d2 > -1)
                len1 = a1d1 * a1d2;

            int len2 = a2d1;
            if (a2d2 > -1)
                len2 = a2d1 * a2d2;

            // Picks the smaller remaining length. For example, a double[5] from start 1 and an
            // int[2][3] from start 2 give 5-1 = 4 and 6-2 = 4, and count becomes 4.
            if (len1 - start1 < len2 - start2)
                count = len1 - start1;
            else
                count = len2 - start2;
        }

        int a1 = start1;
        int a2 = start2;
        while (a1 < start1 + count) {
            int a1i1 = a1;
            int a1i2 = -1;

            // A flat index becomes row a / rowLength and column a % rowLength. With rows of 3,
            // flat index 4 is [1][1]. A 1-D array keeps -1 as its second index, and getValue
            // ignores it.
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

            double a1Value = getValue(array1, a1i1, a1i2);
            double a2Value = getValue(array2, a2i1, a2i2);
            // Both values are widened to double, so an int array can be compared against a double
            // array. The sign of the first unequal pair is returned; 0 means every pair in the
            // range matched, which includes a count of 0.
            int retval = Double.compare(a1Value, a2Value);
            if (retval != 0)
                return retval;

            a1++;
            a2++;
        }

        return 0;
    }

    @Override
    public void ArrayFree(ReferenceArray array) throws JFException {
        Object oldArray = array.get();
        // ArrayResize returns null for an indicator output buffer, and the reference then holds
        // null.
        Object newArray = ArrayResize(oldArray, 0);
        array.set(newArray);
    }

    @Override
    public boolean ArrayGetAsSeries(Object array) throws JFException {
        Set<Object> seriesArrays = getController().getSeriesArrays();

        for (Object value : seriesArrays) {
            // For arrays, equals is object identity, so only the very same array object is found,
            // not a copy with equal contents.
            if (value.equals(array)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void ArrayFill(Object array, int start, int count, Object value)
            throws JFException {
        for (int i = start; i < start + count; i++) {
            // Array.set unboxes value into the element type and throws if it cannot be converted.
            // start+count is not clipped to the array length.
            Array.set(array, i, value);
        }
    }

    @Override
    public boolean ArrayIsDynamic(Object array) throws JFException {
        return true;
    }

    @Override
    public boolean ArrayIsSeries(Object array) throws JFException {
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
        // A count of 0 means the whole array; for a multi-dimensional one, the whole first row.
        if (count == 0 && !isNumArray(arr)) {
            count = Array.getLength(arr);
        }

        if (arr instanceof double[]) {
            return maxIndex((double[]) arr, count, start);
        } else if (arr instanceof int[]) {
            return maxIndex((int[]) arr, count, start);
        } else if (isNumArray(arr)) {
            // For multi-dimensional arrays only the first row is searched.
            return ArrayMaximum(Array.get(arr, 0), count, start);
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
        // Same count and row-0 rules as ArrayMaximum.
        if (count == 0 && !isNumArray(arr)) {
            count = Array.getLength(arr);
        }

        if (arr instanceof double[]) {
            return minIndex((double[]) arr, count, start);
        } else if (arr instanceof int[]) {
            return minIndex((int[]) arr, count, start);
        } else if (isNumArray(arr)) {
            return ArrayMinimum(Array.get(arr, 0), count, start);
        }
        return -1;
    }

    @Override
    public int ArrayRange(Object array, int range_index) {
        if (array == null) {
            LOGGER.warn("array is null!");
            return 0;
        }
        if (!array.getClass().isArray()) {
            LOGGER.warn(array.toString() + " is not an array!");
            return 0;
        }
        if (range_index == 0) {
            return Array.getLength(array);
        }
        if (Array.getLength(array) == 0) {
            LOGGER.warn(array.toString() + " is empty!");
            return 0;
        }
        return ArrayRange(Array.get(array, 0), range_index - 1);
    }

    @Override
    public boolean ArraySetAsSeries(Object array, boolean set) {
        // Only arrays with at most one dimension are accepted; a null array counts as zero
        // dimensions and passes.
        if (getArrayDimension(array, 0) > 1)
            return false;

        Set<Object> seriesArrays = getController().getSeriesArrays();
        boolean doReverse = false;
        boolean isSet = seriesArrays.contains(array);

        if (set) {
            // to set
            if (!isSet) {
                // arr is not set
                seriesArrays.add(array);
                doReverse = true;
            }

        } else {
            // to reset
            if (isSet) {
                // arr is set
                seriesArrays.remove(array);
                doReverse = true;
            }
        }

        // Contents are reversed only when the flag actually changes, so setting it twice does not
        // reverse twice and the stored order matches the flag. Arrays other than double[] and
        // int[] are recorded in the set but not reversed.
        if (doReverse) {
            if (array instanceof double[])
                ArrayUtils.reverse((double[]) array);
            if (array instanceof int[])
                ArrayUtils.reverse((int[]) array);
        }

        return true;
    }

    @Override
    public int ArraySize(Object array) {
        if (array == null || !array.getClass().isArray() || Array.getLength(array) == 0)
            return 0;

        // The product of the sizes of each dimension: an int[3][4] gives 1*3*4 = 12. Sizes come
        // from ArrayRange, so only the first element of each level is measured.
        int size = 1;
        for (int i = 0; i < getArrayDimension(array, 0); i++) {
            size *= ArrayRange(array, i);
        }

        return size;
    }

    /* --------------------------------- */
    // Internal methods
    /* --------------------------------- */

    // direction 0 = search forward from start
    // any other direction = search backward from the end of the range
    protected int ArrayBsearchCommon(Object array, Object value, int count, int start, int direction) {
        if (count == 0) {
            start = 0;
            count = Array.getLength(array);
        }

        int result = -1;
        int end = start + count;

        if ((array instanceof double[]) && (value instanceof Double)) {
            double[] arr = (double[]) array;
            double val = ((Double) value).doubleValue();
            if (direction == 0) {
                int j = start;
                for (; j < end && j < arr.length; j++) {
                    // Forward scan: returns the first equal index, or j where arr[j] < val <
                    // arr[j+1]. With {1,3,5} and 4, j=1 is returned. If nothing matches, the last
                    // index reached is returned, clipped to length-1, so 9 in {1,3,5} gives 2.
                    if (Double.compare(val, arr[j]) == 0)
                        return j;

                    if (j + 1 < end && j + 1 < arr.length) {
                        if (val > arr[j] && val < arr[j + 1])
                            return j;
                    }
                }
                return Math.min(j, arr.length - 1);
            } else {
                // Backward scan from the end of the range: returns the equal index, or j-1 where
                // arr[j] < val < arr[j-1]. With {5,3,1} and 4 it returns 0. When nothing matches
                // the loop leaves j at start-1, so the result is start-1, or 0 if that is
                // negative.
                int j = Math.min(end - 1, arr.length - 1);
                for (; j >= start; j--) {
                    if (Double.compare(val, arr[j]) == 0)
                        return j;

                    if (j - 1 >= start) {
                        if (val > arr[j] && val < arr[j - 1])
                            return j - 1;
                    }
                }
                return Math.max(j, 0);
            }
        } else if ((array instanceof int[]) && (value instanceof Integer)) {
            int[] arr = (int[]) array;
            int val = ((Integer) value).intValue();

            if (direction == 0) {
                int j = start;
                for (; j < end && j < arr.length; j++) {
                    if (val == arr[j])
                        return j;

                    if (j + 1 < end && j + 1 < arr.length) {
                        if (val > arr[j] && val < arr[j + 1])
                            return j;
                    }
                }
                return Math.min(j, arr.length - 1);
            } else {

                int j = Math.min(end - 1, arr.length - 1);
                for (; j >= start; j--) {
                    if (val == arr[j])
                        return j;

                    if (j - 1 >= start) {
                        if (val > arr[j] && val < arr[j - 1])
                            return j - 1;
                    }
                }
                return Math.max(j, 0);
            }
        } else if ((array instanceof double[][])) {
            double[][] arr = (double[][]) array;
            // Rows are flattened into a copy using row 0's length. A shorter row makes arraycopy
            // throw. The flat hit is divided by that length, so the result is a row index.
            double[] arrFlat = new double[arr.length * arr[0].length];

            for (int i = 0; i < arr.length; i++) {
                System.arraycopy(arr[i], 0, arrFlat, (i * arr[0].length), arr[0].length);
            }
            int absoluteIndex = ArrayBsearchCommon(arrFlat, value, arrFlat.length, start, direction);
            result = absoluteIndex / arr[0].length;
        }
        if ((array instanceof int[][])) {
            int[][] arr = (int[][]) array;
            int[] arrFlat = new int[arr.length * arr[0].length];

            for (int i = 0; i < arr.length; i++)
                System.arraycopy(arr[i], 0, arrFlat, (i * arr[0].length), arr[0].length);

            int absoluteIndex = ArrayBsearchCommon(arrFlat, value, arrFlat.length, start, direction);
            result = absoluteIndex / arr[0].length;
        }

        return result;
    }

    /**
     * Fills only when the boxed value matches the element type exactly, and returns the element
     * count. A mismatch returns -1.
     */
    protected int ArrayInitializeCommon(Object obj, Object value) {
        int result = -1;

        if ((obj instanceof double[]) && (value instanceof Double)) {
            Arrays.fill((double[]) obj, ((Double) value).doubleValue());
            result = Array.getLength(obj);

        } else if ((obj instanceof int[]) && (value instanceof Integer)) {
            Arrays.fill((int[]) obj, ((Integer) value).intValue());
            result = Array.getLength(obj);

        } else if ((obj instanceof long[]) && (value instanceof Long)) {
            Arrays.fill((long[]) obj, ((Long) value).longValue());
            result = Array.getLength(obj);

        } else if ((obj instanceof char[]) && (value instanceof Character)) {
            Arrays.fill((char[]) obj, ((Character) value).charValue());
            result = Array.getLength(obj);

        } else if ((obj instanceof boolean[]) && (value instanceof Boolean)) {
            Arrays.fill((boolean[]) obj, ((Boolean) value).booleanValue());
            result = Array.getLength(obj);

        } else if (isNumArray(obj)) {
            result = 0;
            for (int i = 0; i < Array.getLength(obj); i++) {
                // Multi-dimensional arrays recurse per row and sum the results. A double[2][3]
                // with a Double gives 6, and with an Integer it gives -1 + -1 = -2.
                result += ArrayInitializeCommon(Array.get(obj, i), value);
            }
        }
        return result;
    }

    protected Object ArrayResize(Object oldArray, int new_size) {
        // A negative size, or an output buffer of a running indicator, returns null and leaves the
        // old array as it is.
        if (new_size < 0 || (isIndicatorController() && getOutputManager().isIndicatorBuffer(oldArray))) {
            return null;
        }

        // Uses the module's own ArrayUtils, named in full because commons-lang ArrayUtils is
        // imported.
        Object newArray = com.dalralix.connector.library.modules.array.ArrayUtils.resizeArray(oldArray, new_size);
        if (newArray != null) {
            // Lets the controller swap the old object for the new one, so series membership
            // follows the resized array.
            getController().updateSeries(oldArray, newArray);
        }
        return newArray;
    }

    /**
     * Counts nesting depth by following element 0, with dim as an accumulator that callers start
     * at 0. A double[2][3] gives 2. An empty level counts itself and stops, so new int[0][5] gives
     * 1, and a null element also stops the count.
     */
    protected int getArrayDimension(Object array, int dim) {
        if (array == null) {
            LOGGER.warn("array is null");
            return dim;
        }

        if (!array.getClass().isArray()) {
            getController().onConnectorWarning(array.toString() + " is not an array!");
            return dim;
        }

        dim++;
        if (Array.getLength(array) == 0) {
            return dim;
        }

        Object nextDimArray = Array.get(array, 0);
        if (nextDimArray != null && nextDimArray.getClass().isArray()) {
            return getArrayDimension(nextDimArray, dim);
        } else {
            return dim;
        }
    }

    protected int ArraySortCommon(Object array, int count, int start, int sort_dir) {
        // array.getClass() throws on a null array. 2-D and 3-D numeric arrays are left unsorted
        // but return their outer length, while any other type sets last error 4051 and returns -1.
        if (!(array instanceof double[]) && !(array instanceof int[])) {
            getController().onConnectorWarning(String.format("ArraySort for %s not supported", array.getClass()));

            if (isNumArray(array)) {
                // TODO: empty implementation for two-dim, etc array types
                return Array.getLength(array);
            }

            getController().setLastError(4051);
            return -1;
        }

        if (count == 0) {
            start = 0;
            count = Array.getLength(array);
        }

        if (array instanceof double[]) {
            double[] arr = (double[]) array;
            // Sorts [start, start+count) in ascending order and reverses that range when sort_dir
            // is 1. The return value is the full array length, not count.
            Arrays.sort(arr, start, start + count);
            if (sort_dir == 1)
                ArrayUtils.reverse(arr, start, start + count);
            return arr.length;
        } else if (array instanceof int[]) {
            int[] arr = (int[]) array;
            Arrays.sort(arr, start, start + count);
            if (sort_dir == 1)
                ArrayUtils.reverse(arr, start, start + count);
            return arr.length;
        }
        return 0;
    }

    /**
     * True only for 2-D and 3-D double and int arrays. 1-D arrays and other element types give
     * false, which keeps them out of the recursive row paths.
     */
    protected boolean isNumArray(Object arr) {
        return (arr instanceof double[][]) || (arr instanceof int[][]) || (arr instanceof double[][][])
                || (arr instanceof int[][][]);
    }

    /* --------------------------------- */
    // Private methods
    /* --------------------------------- */
    private double getValue(Object array, int i1, int i2) {
        if (array instanceof double[]) {
            return ((double[]) array)[i1];
        } else if (array instanceof double[][]) {
            double[][] castArray = (double[][]) array;
            return castArray[i1][i2];
        } else if (array instanceof int[]) {
            return ((int[]) array)[i1];
        } else if (array instanceof int[][]) {
            int[][] castArray = (int[][]) array;
            return castArray[i1][i2];
        }
        return 0;
    }

    private int maxIndex(double[] array, int count, int start) {
        if (array == null || array.length == 0) {
            return -1;
        }
        // Strict > keeps the earliest of equal maxima, so {2,5,5} gives 1. pos starts at 0, so an
        // empty range, or one with no element above -Double.MAX_VALUE, gives 0.
        double max = -Double.MAX_VALUE;
        int pos = 0;
        for (int i = start; i < start + count && i < array.length; i++) {
            if (array[i] > max) {
                max = array[i];
                pos = i;
            }
        }
        return pos;
    }

    private int maxIndex(int[] array, int count, int start) {
        if (array == null || array.length == 0) {
            return -1;
        }
        // The int search keeps its running max in a double; an element equal to Integer.MIN_VALUE
        // never replaces it.
        double max = Integer.MIN_VALUE;
        int pos = 0;
        for (int i = start; i < start + count && i < array.length; i++) {
            if (array[i] > max) {
                max = array[i];
                pos = i;
            }
        }
        return pos;
    }

    // TO DO: need to check min/maxIndexes
    private int minIndex(int[] array, int count, int start) {
        if (array == null || array.length == 0) {
            return -1;
        }
        // Mirror of maxIndex: strict < keeps the earliest minimum, and an empty range gives 0.
        double min = Integer.MAX_VALUE;
        int pos = 0;
        for (int i = start; i < start + count && i < array.length; i++) {
            if (array[i] < min) {
                min = array[i];
                pos = i;
            }
        }
        return pos;
    }

    private int minIndex(double[] array, int count, int start) {
        if (array == null || array.length == 0) {
            return -1;
        }
        double min = Double.MAX_VALUE;
        int pos = 0;
        for (int i = start; i < start + count && i < array.length; i++) {
            if (array[i] < min) {
                min = array[i];
                pos = i;
            }
        }
        return pos;
    }
}
