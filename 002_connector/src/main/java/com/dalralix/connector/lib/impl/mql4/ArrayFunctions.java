/*
 * Maps the MQL4 array functions onto CommonArrayFunctions and the connector's data manager. The
 * shorter overloads of search, resize and sort fill missing arguments with 0 and chain to the
 * fullest overload, which calls the matching Common helper. ArrayResize and ArrayCopyRates put a
 * new array into the caller's ReferenceArray holder. ArrayCopySeries instead writes into the array
 * it is given. Both copy functions read the data manager's reversed open, high, low, close, volume
 * and time series.
 */
package com.dalralix.connector.lib.impl.mql4;

import com.dalralix.api.Instrument;
import com.dalralix.api.JFException;
import com.dalralix.api.Period;
import com.dalralix.connector.engine.controller.ConnectorController;
import com.dalralix.connector.engine.data.AbstractDataManager;
import com.dalralix.connector.lib.impl.CommonArrayFunctions;
import com.dalralix.converter.helpers.ref.ReferenceArray;
import com.dalralix.converter.lib.TimeWrapperMql;
import com.dalralix.converter.lib.helpers.CommonHelpers;
import com.dalralix.converter.lib.interfaces.mql4.IArrayFunctions;
import com.dalralix.converter.lib.objects.MqlRates;

public class ArrayFunctions extends CommonArrayFunctions implements IArrayFunctions {

    public ArrayFunctions(ConnectorController controller) {
        super(controller);
    }

    @Override
    public int ArrayBsearch(Object array, double value) {
        // Each shorter overload passes 0 for the next missing argument and calls the next longer
        // one. All four therefore reach ArrayBsearchCommon with zeros as the defaults for count,
        // start and direction.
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

    /**
     * The direction argument is passed on as given, so each search uses the direction the caller
     * asks.
     */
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
        // Passes a reserve of 0 to the three-argument overload below.
        return ArrayResize(array, new_size, 0);
    }

    @Override
    public int ArrayResize(ReferenceArray array, int new_size, int reserve_size) {
        // The current array is read out of the holder and resized through the inherited Object
        // overload. A null result counts as failure: -1 is returned and the holder keeps its old
        // array. Otherwise the holder gets the new array and its size is returned.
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
        // Chains like ArrayBsearch, giving count, start and sort direction 0 before
        // ArraySortCommon runs.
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
        Object arr = dest_array.get();
        // Only a double[][] or MqlRates[] target is filled. For any other content the method
        // returns -1 and leaves the holder as it was.
        if (arr instanceof double[][] || arr instanceof MqlRates[]) {
            // The bar count comes from the bars on screen, not from the destination's length, and
            // the result is a new array of that size.
            int count = getController().getBarCountOnScreen();
            AbstractDataManager dataManager = getDataManager();
            double[] opens = dataManager.getOpensReversed(symbol, period, count);
            double[] highs = dataManager.getHighsReversed(symbol, period, count);
            double[] lows = dataManager.getLowsReversed(symbol, period, count);
            double[] closes = dataManager.getClosesReversed(symbol, period, count);
            double[] volumes = dataManager.getVolumesReversed(symbol, period, count);
            // Times are fetched with the period argument, like the price series above.
            int[] times = dataManager.getTimesReversed(period, count);

            // The start of the bar that holds the last tick, also converted to MQL time, is what
            // the loop below uses to tell which rows belong to the current bar.
            long currentTime = getController().getLastTickTime();
            long currentBarStart = getController().getHistory().getBarStart(period, currentTime);
            long currentBarStartMql = CommonHelpers.getTimeMql(currentBarStart);

            Object result;
            if (arr instanceof double[][]) {
                // Each row holds six columns in this order: 0 time, 1 open, 2 low, 3 high, 4
                // close, 5 volume.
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
                    // The volume is truncated to int, so any fraction is dropped.
                    rates.real_volume = (int) volumes[i];

                    // Only rows timed at or after the current bar's start get a tick_volume, and
                    // it is the number of ticks from that bar start to the last tick. Earlier rows
                    // keep MqlRates' default, and the tick history is queried once for each
                    // matching row.
                    if (rates.time >= currentBarStartMql){
                        rates.tick_volume = getHistory().getTicks(symbol, currentBarStart, currentTime).size();
                    }
                    ratesArr[i] = rates;
                }
                result = ratesArr;
            }
            // The holder now points at the new array, and the returned count equals its length.
            dest_array.set(result);
            return count;
        }
        return -1;
    }

    @Override
    public int ArrayCopySeries(Object array, int series_index, Instrument symbol, Period period) throws JFException {
        // Stays -1 when the array matches none of the handled types, and nothing is copied in that
        // case.
        int count = -1;
        AbstractDataManager dataManager = getDataManager();
        if (array instanceof double[]) {
            count = ((double[]) array).length;
            double[] priceArr;
            // Indexes 0 to 4 pick open, low, high, close and volume. Any other index falls back to
            // closes and raises a connector warning.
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
                priceArr = dataManager.getClosesReversed(symbol, period, count);
                getController().onConnectorWarning("ArrayCopySeries unrecognized index: " + series_index + ". Take close prices");
                break;
            }
            // The series is copied into the caller's own array, so unlike ArrayCopyRates the array
            // object stays the same and only its contents change.
            System.arraycopy(priceArr, 0, array, 0, count);
        } else if (array instanceof long[]){
            count = ((long[]) array).length;
            int[] timeArr = dataManager.getTimesReversed(period, count);
            long[] timeArrLong = new long[timeArr.length];
            for (int i = 0; i < count; i++) {
                timeArrLong[i] = timeArr[i];
            }
            System.arraycopy(timeArrLong, 0, array, 0, count);
        } else if (array instanceof int[]) {
            count = ((int[]) array).length;
            int[] timeArr = dataManager.getTimesReversed(period, count);
            System.arraycopy(timeArr, 0, array, 0, count);
        } else if (array instanceof TimeWrapperMql[]) {
            // Every element of the caller's array is replaced by a new TimeWrapperMql built from
            // the int time at the same index.
            TimeWrapperMql[] timeWrapperArray = (TimeWrapperMql[]) array;
            count = timeWrapperArray.length;
            int[] timeArr = dataManager.getTimesReversed(period, count);
            for (int i = 0; i < count; i++) {
                TimeWrapperMql newTime = new TimeWrapperMql(timeArr[i]);
                timeWrapperArray[i] = newTime;
            }
        }
        return count;
    }

    @Override
    public int ArrayDimension(Object array) {
        // Starts counting dimensions at level 0 of the given array.
        return getArrayDimension(array, 0);
    }
}
