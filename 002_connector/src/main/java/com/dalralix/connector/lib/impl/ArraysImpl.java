/*
 * Implements the IArrays operations on plain Java arrays: copy, sort, binary search, minimum and
 * maximum, filling up to three dimensions, size queries, resizing, and loading price history.
 * Overloads with fewer parameters fill in defaults and forward to the fullest variant. Java arrays
 * cannot grow in place, so resizing finds the connector's public field that holds the array and
 * assigns a new array to it. The rate and series copies fill the caller's array from the data
 * manager's reversed price and time getters.
 */
package com.dalralix.connector.lib.impl;

import com.dalralix.api.Instrument;
import com.dalralix.api.JFException;
import com.dalralix.api.Period;
import com.dalralix.connector.engine.controller.ConnectorController;
import com.dalralix.connector.library.modules.MqlModule;
import com.dalralix.connector.lib.helpers.ArrayHelpers;
import com.dalralix.converter.lib.helpers.CommonHelpers;
import com.dalralix.connector.lib.helpers.ReflectionHelpers;
import com.dalralix.connector.lib.interfaces.IArrays;
import com.dalralix.connector.log.Logger;
import com.dalralix.connector.log.LoggerFactory;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Collections;

import org.apache.commons.lang3.ArrayUtils;

public class ArraysImpl extends MqlModule implements IArrays {
    private static final Logger LOGGER = LoggerFactory.getLogger(ArraysImpl.class);

    public ArraysImpl(ConnectorController controller) {
        super(controller);
    }

    @Override
    public int ArrayCopy(Object dest, Object source, int start_dest, int start_source, int count) {
        int result = -1;
        // System.arraycopy throws when the element types differ or a range falls outside either
        // array. Otherwise count is reported as copied.
        System.arraycopy(source, start_source, dest, start_dest, count);
        result = count;
        return result;
    }

    @Override
    public int ArrayCopy(Object dest, Object source) throws JFException {
        // The whole source is copied to the start of dest, so dest must be at least as long as
        // source.
        return ArrayCopy(dest, source, 0, 0, Array.getLength(source));
    }

    @Override
    public int ArraySort(double[] array) {
        return ArraySort(array, array.length);
    }

    @Override
    public int ArraySort(double[] array, int count) {
        return ArraySort(array, count, 0);
    }

    @Override
    public int ArraySort(double[] array, int count, int start) {
        return ArraySort(array, count, start, 0);
    }

    @Override
    public int ArraySort(double[] array, int count, int start, int sort_dir) {
        // A count of 0 means the whole array, and it also resets start to 0.
        if (count == 0) {
            start = 0;
            count = array.length;
        }
        Arrays.sort(array, start, start + count);
        // Descending order comes from reversing after the ascending sort. ArrayUtils.reverse acts
        // on the sorted range only.
        if (sort_dir == 1) {
            ArrayUtils.reverse(array, start, start + count);
        }
        // For example, [3, 1, 2] with count 0 and sort_dir 1 is sorted to [1, 2, 3] and then
        // reversed to [3, 2, 1]. The return value is 0 in every case.
        return 0; // TODO find out what to return in this case
    }

    @Override
    public int ArraySort(int[] array) {
        return ArraySort(array, array.length);
    }

    @Override
    public int ArraySort(int[] array, int count) {
        return ArraySort(array, count, 0);
    }

    @Override
    public int ArraySort(int[] array, int count, int start) {
        return ArraySort(array, count, start, 0);
    }

    @Override
    public int ArraySort(int[] array, int count, int start, int sort_dir) {
        // Same rules as the double version: count 0 sorts the whole array, and sort_dir 1 reverses
        // the sorted range.
        if (count == 0) {
            start = 0;
            count = array.length;
        }
        Arrays.sort(array, start, start + count);
        if (sort_dir == 1) {
            ArrayUtils.reverse(array, start, start + count);
        }
        return 0; // TODO find out what to return in this case
    }

    @Override
    public int ArrayBsearch(double[] array, double value) {
        // The array must be sorted ascending. A missing value gives a negative result that encodes
        // the insertion point.
        return Arrays.binarySearch(array, value);
    }

    @Override
    public int ArrayBsearch(double[] array, double value, int count) {
        return ArrayBsearch(array, value, count, 0, 0);
    }

    @Override
    public int ArrayBsearch(double[] array, double value, int count, int start) {
        return ArrayBsearch(array, value, count, start, 0);
    }

    @Override
    public int ArrayBsearch(double[] array, double value, int count, int start, int direction) {
        int result = -1;

        // Unlike the sort, count 0 keeps start and searches from start to the end of the array.
        // For example, start 2 and count 0 on 10 elements searches indexes 2 to 9.
        int end = (start + count);
        if (count == 0) {
            end = array.length;
        }

        // Any direction other than 0 is treated as descending.
        if (direction == 0) {
            result = Arrays.binarySearch(array, start, end, value);
        } else { // descend
            // A descending range is searched by boxing to Double and using a reversed comparator,
            // so that range must be sorted descending. The index returned is counted from the
            // start of the whole array, not from start.
            Double[] doubleArray = ArrayUtils.toObject(array);
            result = Arrays.binarySearch(doubleArray, start, end, value, Collections.reverseOrder());
            array = ArrayUtils.toPrimitive(doubleArray);
        }

        return result;
    }

    @Override
    public int ArrayDimension(Object array) {
        // The number of entries in the dimension info is returned.
        return ArrayHelpers.ArrayDimensionInfo(array).length;
    }

    @Override
    public boolean ArrayGetAsSeries(Object array) throws JFException {
        return false;
    }

    /**
     * Each entry of the dimension info is used as the length of every sub-array at that level. The
     * return value counts the cells set, so dim {2, 3} sets and returns 6. Arrays with more than
     * three dimensions are left untouched and give 0.
     */
    @Override
    public int ArrayInitialize(Object obj, int value) throws JFException {
        int count = 0;

        // int [] array : 1 dim - value
        // int [][] array : 2 dim - value
        // int [][][] array : 3 dim - value

        int dim[] = ArrayHelpers.ArrayDimensionInfo(obj);
        if ((dim == null) || (dim.length < 1)) {
            CommonHelpers.notOpperationSupported();
        }
        // going by the dimension of the array line-by-line
        if (dim.length == 1) { // int [] array
            for (int i = 0; i < dim[0]; i++) {
                Array.set(obj, i, value);
                count++;
            }
        } else if (dim.length == 2) { // int [][] array
            for (int i = 0; i < dim[0]; i++) {
                Object firstLevelObject = Array.get(obj, i);
                for (int j = 0; j < dim[1]; j++) {
                    Array.set(firstLevelObject, j, value);
                    count++;
                }
            }
        } else if (dim.length == 3) { // int [][][] array
            for (int i = 0; i < dim[0]; i++) {
                Object firstLevelObject = Array.get(obj, i);
                for (int j = 0; j < dim[1]; j++) {
                    Object secondtLevelObject = Array.get(firstLevelObject, j);
                    for (int k = 0; k < dim[2]; k++) {
                        Array.set(secondtLevelObject, k, value);
                        count++;
                    }
                }
            }
        }

        return count;

    }

    /**
     * Works like the int version, but each cell goes through setArrayValue so that int and long
     * arrays accept the double value.
     */
    @Override
    public int ArrayInitialize(Object obj, double value) throws JFException {
        int count = 0;

        // double [] array : 1 dim - value
        // double [][] array : 2 dim - value
        // double [][][] array : 3 dim - value

        int dim[] = ArrayHelpers.ArrayDimensionInfo(obj);
        if ((dim == null) || (dim.length < 1)) {
            CommonHelpers.notOpperationSupported();
        }
        // going by the dimension of the array line-by-line
        if (dim.length == 1) { // 1-dim array
            for (int i = 0; i < dim[0]; i++) {
                setArrayValue(obj, i, value);
                count++;
            }
        } else if (dim.length == 2) { // 2-dim array
            for (int i = 0; i < dim[0]; i++) {
                Object firstLevelObject = Array.get(obj, i);
                for (int j = 0; j < dim[1]; j++) {
                    setArrayValue(firstLevelObject, j, value);
                    count++;
                }
            }
        } else if (dim.length == 3) { // 3-dim array
            for (int i = 0; i < dim[0]; i++) {
                Object firstLevelObject = Array.get(obj, i);
                for (int j = 0; j < dim[1]; j++) {
                    Object secondtLevelObject = Array.get(firstLevelObject, j);
                    for (int k = 0; k < dim[2]; k++) {
                        setArrayValue(secondtLevelObject, k, value);
                        count++;
                    }
                }
            }
        }

        return count;
    }

    // Tries double, then int, then long, depending on the array's component type
    private void setArrayValue(Object obj, int i, double value) {
        // A Double cannot be stored into an int[] and is refused, so the value is stored as an int
        // truncated toward zero, e.g. 2.7 becomes 2. If every attempt fails, the cell keeps its
        // old value and only the first error is logged.
        try {
            Array.set(obj, i, value);
        } catch (Exception e) {
            try {
                Array.set(obj, i, (int) value);
            } catch (Exception e1) {
                try {
                    Array.set(obj, i, (long) value);
                } catch (Exception e2) {
                    LOGGER.error(String.format("%s %s: %s", obj.getClass(), i, e));
                }
            }
        }
    }

    @Override
    public boolean ArrayIsSeries(Object array) throws JFException {
        return false;
    }

    @Override
    public int ArrayMaximum(double[] array, int count, int start) {
        int pos = -1;
        // A null or empty array gives -1 without scanning.
        if (array != null && array.length > 0) {
            double max = -Double.MAX_VALUE;
            pos = 0;

            // The comparison is strict, so ties keep the first index: within [1, 5, 5] the result
            // is 1.
            for (int i = start; i < (start + count); i++) {
                if (array[i] > max) {
                    max = array[i];
                    pos = i;
                }
            }
        }
        return pos;
    }

    @Override
    public int ArrayMaximum(double[] array) throws JFException {
        // Passing a count of 0 for null leads to the -1 result above.
        return ArrayMaximum(array, array != null ? array.length : 0, 0);
    }

    @Override
    public int ArrayMaximum(double[] array, int count) throws JFException {
        return ArrayMaximum(array, count, 0);
    }

    @Override
    public int ArrayMinimum(double[] array, int count, int start) {
        // There is no null or empty check here. An empty range returns 0, and so does
        // ArrayMinimum(null), whereas ArrayMaximum(null) returns -1.
        int pos = -1;
        double min = Double.MAX_VALUE;
        pos = 0;

        for (int i = start; i < (start + count); i++) {
            // Strict less-than keeps the first index among equal minimum values.
            if (array[i] < min) { // find the smallest value
                min = array[i];
                pos = i;
            }
        }
        return pos;
    }

    @Override
    public int ArrayMinimum(double[] array) {
        return ArrayMinimum(array, array != null ? array.length : 0, 0);
    }

    @Override
    public int ArrayMinimum(double[] array, int count) {
        return ArrayMinimum(array, count, 0);
    }

    @Override
    public int ArrayRange(Object array, int range_index) {
        int rc = 0;
        int dimention = 0;
        // A null array returns 0.
        if (array != null) {
            Object a = array;
            // Each step goes one level deeper through element 0 until range_index is reached. For
            // int[3][4], range_index 1 records 3, steps into element 0 and then records 4, so it
            // returns 4. An index past the deepest level returns that level's length. An empty
            // level stops the descent, so deeper indexes give 0.
            for (Class<?> c = array.getClass(); c.isArray() && dimention <= range_index; c = c.getComponentType()) {
                rc = Array.getLength(a);
                if (++dimention <= range_index && rc > 0) {
                    a = Array.get(a, 0);
                }
            }
        }
        return rc;
    }

    @Override
    public int ArrayResize(Object array, int new_size) throws JFException {
        int result = -1;
        // The lookup matches by identity among the connector instance's public fields. An array
        // held only in a local or non-public field is not found, and -1 is returned.
        Field array_field = ReflectionHelpers.getVariableField(getController().getConnectorInstance(), array);

        if (array_field != null) {
            // The caller's own reference still points to the old array, so the resized one is
            // reached only by reading the field again.
            Object new_array = com.dalralix.connector.library.modules.array.ArrayUtils.resizeArray(array, new_size);
            try {
                array_field.set(getController().getConnectorInstance(), new_array);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
            result = new_size;
        }
        return result;
    }

    /**
     * The flag is returned as given and has no other effect.
     */
    @Override
    public boolean ArraySetAsSeries(Object array, boolean set) {
        // TODO not sure what else to do in this case
        return set;
    }

    @Override
    public int ArraySize(Object array) {
        return ArrayHelpers.ArraySize(array);
    }

    @Override
    public int ArrayCopyRates(Object dest_array, Instrument symbol, Period period) throws JFException {
        // Only double[][] is accepted, and any other destination returns -1.
        if (!(dest_array instanceof double[][])) {
            return -1; // error!
        }

        // The number of rows is the controller's count of bars on screen, not the length of the
        // destination.
        int count = getController().getBarCountOnScreen();
        // TODO move magic constant convert to method getStride
        double[][] rateArr = new double[count][6];

        double[] opens = getDataManager().getOpensReversed(symbol, period, count);
        double[] highs = getDataManager().getHighsReversed(symbol, period, count);
        double[] lows = getDataManager().getLowsReversed(symbol, period, count);
        double[] closes = getDataManager().getClosesReversed(symbol, period, count);
        double[] volumes = getDataManager().getVolumesReversed(symbol, period, count);
        int[] times = getDataManager().getTimesReversed(period, count);

        // columns: 0 - time, 1 - open, 2 - low, 3 - high, 4 - close, 5 - volume
        for (int i = 0; i < count; i++) {
            // Row i takes index i of each reversed getter, and the int times are widened to
            // double.
            rateArr[i][0] = times[i];
            rateArr[i][1] = opens[i];
            rateArr[i][2] = lows[i];
            rateArr[i][3] = highs[i];
            rateArr[i][4] = closes[i];
            rateArr[i][5] = volumes[i];
        }
        // The newly built row arrays replace the destination's rows by reference. The destination
        // must have at least count rows, or arraycopy throws.
        System.arraycopy(rateArr, 0, dest_array, 0, count);

        return count;
    }

    @Override
    public int ArrayCopySeries(Object array, int series_index, Instrument symbol, Period period) throws JFException {
        int count = -1;

        // The length of the caller's array decides how many values are requested and copied.
        // Arrays that are neither double[] nor long[] are left untouched and give -1.
        if (array instanceof double[]) {
            count = ((double[]) array).length;
            // series index:
            // 0 - open,
            // 1 - low prices,
            // 2 - high prices,
            // 3 - close,
            // 4 - volume
            double[] priceArr; // by default return close prices
            switch (series_index) {
            case 0:
                priceArr = getDataManager().getOpensReversed(symbol, period, count);
                break;
            case 1:
                priceArr = getDataManager().getLowsReversed(symbol, period, count);
                break;
            case 2:
                priceArr = getDataManager().getHighsReversed(symbol, period, count);
                break;
            case 3:
                priceArr = getDataManager().getClosesReversed(symbol, period, count);
                break;
            case 4:
                priceArr = getDataManager().getVolumesReversed(symbol, period, count);
                break;
            // An unknown index falls back to close prices and sends a warning through the
            // controller rather than failing.
            default:
                priceArr = getDataManager().getClosesReversed(symbol, period, count);
                getController().onConnectorWarning("ArrayCopySeries unrecognized index: " + series_index
                        + ". Take close prices");
                break;
            }
            System.arraycopy(priceArr, 0, array, 0, count);
        } else if (array instanceof long[]) {
            count = ((long[]) array).length;

            int[] timeArr = getDataManager().getTimesReversed(period, count);
            long[] timeArrLong = new long[timeArr.length];

            // The int times are widened one by one because System.arraycopy cannot copy an int[]
            // into a long[].
            for (int i = 0; i < count; i++) {
                timeArrLong[i] = timeArr[i];
            }

            System.arraycopy(timeArrLong, 0, array, 0, count);
        }

        return count;
    }
}
