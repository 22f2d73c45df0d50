/*
 * Keeps a rolling window of chart bars for indicator calculation in two parallel arrays, one
 * oldest first and one newest first, so either order can be sliced directly on each read. Each
 * array has five rows (open, close, high, low, volume) sized for the initial bars plus a block of
 * free slots. addInput moves both cursors and, when the free slots run out, resetBuffers drops the
 * oldest block to make room again. Reads for the chart's own instrument at the chart period or
 * shorter come from these arrays. Longer periods are built by aggregating chart bars, or read from
 * history when the window is too short, and other instruments go to the superclass.
 */
package com.dalralix.connector.data;

import com.dalralix.api.Filter;
import com.dalralix.api.IBar;
import com.dalralix.api.IHistory;
import com.dalralix.api.Instrument;
import com.dalralix.api.JFException;
import com.dalralix.api.OfferSide;
import com.dalralix.api.Period;
import com.dalralix.connector.engine.controller.ConnectorController;
import com.dalralix.connector.engine.data.AbstractDataManager;
import com.dalralix.connector.log.Logger;
import com.dalralix.connector.log.LoggerFactory;
import com.dalralix.converter.lib.helpers.CommonHelpers;

import java.util.Arrays;
import java.util.List;

import org.apache.commons.lang3.ArrayUtils;

public class IndicatorDataManager extends AbstractDataManager{

    private static final Logger LOGGER = LoggerFactory.getLogger(IndicatorDataManager.class);
    /**
     * Rows are indexed by price label and each row runs oldest to newest, with the newest bar at
     * straightCurPos and zero-filled free slots after it.
     */
    private double[][] straightInputs;
    /**
     * Holds the same bars newest first: the free zero slots come before reversedCurPos, the newest
     * bar sits at reversedCurPos and older bars sit at higher indices.
     */
    private double[][] reversedInputs;
    /**
     * The two cursors move in lockstep, one up and one down, so both arrays run out of free slots
     * on the same addInput call.
     */
    private int straightCurPos;
    private int reversedCurPos;
    /**
     * Number of free slots added to each row, and the number of oldest bars dropped on each reset.
     */
    private final int buffer;
    public final static int PRICE_INPUT_SIZE = 5;
    private IHistory history;

    public IndicatorDataManager(double[][][] priceInputs, ConnectorController priceGenerator, int buffer){
        super(priceGenerator);
        this.buffer = buffer;
        // Rows are sized from the first row of the first input set, and only priceInputs[0] is
        // read; each row gets buffer extra slots.
        straightInputs = new double[PRICE_INPUT_SIZE][priceInputs[0][0].length + buffer];
        reversedInputs = new double[PRICE_INPUT_SIZE][priceInputs[0][0].length + buffer];

        for(int i = 0; i < PRICE_INPUT_SIZE; i++){
            System.arraycopy(priceInputs[0][i],
                             0, straightInputs[i],
                             0, priceInputs[0][i].length);

            System.arraycopy(priceInputs[0][i],
                             0, reversedInputs[i],
                             0, priceInputs[0][i].length);

            // Reversing the whole row, padding included, moves the zero padding to the front: with
            // bars a, b, c and buffer 2, [a,b,c,0,0] becomes [0,0,c,b,a], so the newest bar sits
            // at index buffer.
            ArrayUtils.reverse(reversedInputs[i]);
        }

        // Both cursors start on the newest initial bar: index n - 1 in the straight rows and index
        // buffer in the reversed rows.
        straightCurPos = priceInputs[0][0].length - 1;
        reversedCurPos = buffer;
        history = priceGenerator.getHistory();
    }

    public IndicatorDataManager(double[][][] priceInputs, ConnectorController priceGenerator){
        this(priceInputs, priceGenerator, 100);
    }

    public void addInput(double open, double close, double high, double low, double vol){
        // The cursors move before the bounds check, so a reset happens before the new bar is
        // written, and the reset leaves each cursor on the slot the bar goes into.
        straightCurPos++;
        reversedCurPos--;
        if(straightCurPos >= straightInputs[0].length || reversedCurPos < 0){
            resetBuffers();
        }
        updateLatestInput(open, close, high, low, vol);
    }

    /**
     * Overwrites the bar under both cursors without moving them, so a bar that is still forming
     * can be refreshed in place.
     */
    public void updateLatestInput(double open, double close, double high, double low, double vol){
        straightInputs[0][straightCurPos] = open;
        straightInputs[1][straightCurPos] = close;
        straightInputs[2][straightCurPos] = high;
        straightInputs[3][straightCurPos] = low;
        straightInputs[4][straightCurPos] = vol;

        reversedInputs[0][reversedCurPos] = open;
        reversedInputs[1][reversedCurPos] = close;
        reversedInputs[2][reversedCurPos] = high;
        reversedInputs[3][reversedCurPos] = low;
        reversedInputs[4][reversedCurPos] = vol;
    }

    /**
     * Overwrites the bar one step older than the latest, at straightCurPos - 1 and reversedCurPos
     * + 1, and leaves the cursors where they are.
     */
    public void updateInput(int ago, double open, double close, double high, double low, double vol){
        int straightShift = straightCurPos - 1;
        int reversedShift = reversedCurPos + 1;
        straightInputs[0][straightShift] = open;
        straightInputs[1][straightShift] = close;
        straightInputs[2][straightShift] = high;
        straightInputs[3][straightShift] = low;
        straightInputs[4][straightShift] = vol;

        reversedInputs[0][reversedShift] = open;
        reversedInputs[1][reversedShift] = close;
        reversedInputs[2][reversedShift] = high;
        reversedInputs[3][reversedShift] = low;
        reversedInputs[4][reversedShift] = vol;
    }

    /**
     * Frees space by dropping the oldest buffer bars: straight rows shift left and reversed rows
     * shift right, and the vacated slots are zeroed from tempArray. For example, with five slots
     * and buffer 2, straight [a,b,c,d,e] becomes [c,d,e,0,0] with its cursor at 3, and reversed
     * [e,d,c,b,a] becomes [0,0,e,d,c] with its cursor at 1.
     */
    private void resetBuffers(){
        double[][] tempArray = new double[PRICE_INPUT_SIZE][buffer];
        for(int i = 0; i < PRICE_INPUT_SIZE; i++){
            System.arraycopy(straightInputs[i],
                             buffer,
                             straightInputs[i],
                             0,
                             straightInputs[i].length - buffer);

            System.arraycopy(tempArray[i],
                             0,
                             straightInputs[i],
                             straightInputs[i].length - buffer,
                             buffer);

            System.arraycopy(reversedInputs[i],
                             0,
                             reversedInputs[i],
                             buffer,
                             reversedInputs[i].length - buffer);

            System.arraycopy(tempArray[i],
                             0,
                             reversedInputs[i],
                             0,
                             buffer);
        }
        // Each cursor lands on the slot just past the newest kept bar, which addInput then fills.
        straightCurPos = straightInputs[0].length - buffer;
        reversedCurPos = buffer - 1;
    }

    /**
     * Returns count values newest first, starting shift bars back from the latest.
     * ArrayUtils.subarray clamps the end to the row length, so fewer values come back near the
     * oldest end.
     */
    @Override protected double[] getPricesReversed(int shift, int count, int index){
        double[] resultArray = ArrayUtils.subarray(reversedInputs[index], reversedCurPos + shift,
                                                   reversedCurPos + shift + count);

        return resultArray;
    }

    /**
     * Returns count values oldest first, ending shift bars back from the latest. For example, with
     * straightCurPos 10, shift 0 and count 3, the range [8, 11) gives bars 8, 9 and 10.
     */
    @Override protected double[] getPricesStraight(int shift, int count, int index){
        double[] resultArray = ArrayUtils.subarray(straightInputs[index],
                                                   straightCurPos - count - shift + 1,
                                                   straightCurPos - shift + 1);

        return resultArray;
    }

    /**
     * Equals the number of bars given to the constructor, and it does not grow as bars are added
     * because resets keep the row length fixed.
     */
    @Override public int getAvailableInputCount(){
        return straightInputs[0].length - buffer;
    }

    /**
     * For a longer period the count is divided by the whole ratio of the intervals: 600 one-minute
     * bars read as five-minute bars give 600 / 5 = 120.
     */
    @Override public int getAvailableInputCount(Period period){
        Period chartPeriod = getPeriod();
        int availableCount = getAvailableInputCount();
        if (period.getInterval() <= chartPeriod.getInterval()) {
            return availableCount;
        }
        int periodRatio = (int) (period.getInterval() / chartPeriod.getInterval());
        availableCount = availableCount / periodRatio;
        return availableCount;
    }

    @Override protected double getPrice(int label){
        return getPrice(0, label);
    }

    /**
     * Reads ago bars back from the latest; an index outside the row sends a warning through the
     * controller and returns 0 instead of throwing.
     */
    @Override protected double getPrice(int ago, int label){
        int index = straightCurPos - ago;
        if(index >= 0 && index < straightInputs[label].length){
            return straightInputs[label][straightCurPos - ago];
        }else{
            controller.onConnectorWarning("Not sufficient inputs available - " + straightInputs[label].length+". Please wait till indicator gets recalculated.");
            return 0;
        }
    }

    /**
     * Other instruments are read through the superclass; if that throws, NaN is returned.
     */
    @Override protected double getPrice(Instrument instrument, Period period, int shift, int priceIndex){
        if(instrument != null && instrument != getInstrument()){
            try{
                return super.getPrice(instrument, period, shift, priceIndex);
            }catch(JFException e){
                e.printStackTrace();
                return Double.NaN;
            }
        }

        // A null instrument or the chart's own one is read from the local buffers, and a period
        // equal to or shorter than the chart's is served as chart bars, with shift counted in
        // chart bars.
        Period chartPeriod = getPeriod();

        if	(	period == chartPeriod || period.getInterval() < chartPeriod.getInterval()) {
            return getPrice(shift, priceIndex);
        }

        return getPriceFromBiggerPeriod(instrument, period, shift, priceIndex);
    }


    /**
     * Builds one bar of the longer period from the chart bars it covers, and returns 0 when the
     * slice cannot be read.
     */
    private double getPriceFromBiggerPeriod(Instrument instrument, Period period, int shift, int priceIndex) {
        if (instrument == null) instrument = getInstrument();

        long chartInterval = getPeriod().getInterval();
        long biggerInterval = period.getInterval();
        long lastTickTime = controller.getLastTickTime();
        // barStartTime floors the last tick time to the longer interval and steps back shift
        // intervals, and oldestBarIndex is how many chart bars back that start lies, plus one. For
        // example, with one-minute chart bars, a five-minute period and the last tick at minute
        // 12, shift 1 gives a start at minute 5, oldestBarIndex 8 and chartBarCount 5.
        // getPricesStraight(3, 5) then reads minutes 5 to 9.
        long barStartTime = lastTickTime - lastTickTime % biggerInterval - biggerInterval * shift;
        int oldestBarIndex = (int)	((lastTickTime - barStartTime) / chartInterval) + 1;

        // When the buffered chart bars do not reach back far enough, the bar is read from history;
        // if that fails, 0 is returned, as when aggregating fails, since the buffered bars cannot
        // make up the bar.
        if ( oldestBarIndex > getAvailableInputCount()) {
                try {
                    OfferSide offerSide = controller.getOfferSide();
                    Filter filter = controller.getFilter();
                    long endTime = controller.getHistory().getStartTimeOfCurrentBar(instrument, period);
                    List<IBar> bars = controller.getHistory().getBars(instrument, period, offerSide, filter, shift + 1, endTime, 0);
                    return	getPrice(bars.get(0), priceIndex);
                } catch (JFException e) {
                    e.printStackTrace();
                    return 0;
                }
            }

        // The current longer bar is still forming, so shift 0 counts only the chart bars since its
        // start, plus one: at minute 12 on a five-minute period that is 2 + 1 = 3 bars, read with
        // getPricesStraight(0, 3).
        int chartBarCount = (int) ( ( shift == 0)
                ?	lastTickTime % biggerInterval / chartInterval + 1L
                :	biggerInterval / chartInterval);


        double[] prices = null;
        try {
            prices = getPricesStraight(oldestBarIndex - chartBarCount, chartBarCount, priceIndex);
            return	getBiggerPeriodPrices(prices, priceIndex);
        } catch (Exception e) {
            e.printStackTrace(System.err);
            LOGGER.error(e + " barStartTime: " + CommonHelpers.sdf.format(barStartTime) + " getLastTickTime: " + CommonHelpers.sdf.format(lastTickTime) + " shift=" + shift + " oldestBarIndex=" + oldestBarIndex + " chartBarCount=" + chartBarCount + " prices: " + CommonHelpers.arrayToString(prices));
            int from = straightCurPos - chartBarCount - oldestBarIndex - chartBarCount + 1;
            int to = straightCurPos - oldestBarIndex - chartBarCount + 1;
            LOGGER.error("straightInputs[priceIndex].length=" + straightInputs[priceIndex].length + " priceIndex=" + priceIndex + " from=" + from + " to=" + to + " straightCurPos=" + straightCurPos);
        }
        return 0;
    }


    @Override
    protected double[] getPricesStraight(Instrument instrument, Period period, int from, int count,
        int priceType) {
        // Only the call to the superclass sits inside the try, so a failure for another instrument
        // yields an array of count NaN values.
        try {
            if (instrument != null && instrument != getInstrument()) { // instrument differs from the chart's one
                return super.getPricesStraight(instrument, period, from, count, priceType);
            }
        } catch (JFException e) {
            e.printStackTrace();
            double[] nanArray = new double[count];
            Arrays.fill(nanArray, Double.NaN);
            return nanArray;
        }
        Period chartPeriod = getPeriod();
        if (	period == chartPeriod || period.getInterval() < chartPeriod.getInterval()) {
            return getPricesStraight(from, count, priceType);
        }
        // Each longer-period bar is built separately, oldest first: element i uses shift from +
        // count - 1 - i, so from 0 and count 3 request shifts 2, 1 and 0.
        double[] priceArray = new double[count];
        for(int i = 0; i < priceArray.length; i++){
            priceArray[i] = getPriceFromBiggerPeriod(instrument, period, from + priceArray.length - 1 - i, priceType);
        }
        return priceArray;
    }




    @Override protected double[] getPricesReversed(Instrument instrument, Period period, int from, int count,
        int priceType){
        // The straight result is reversed in place, so the newest value comes first.
        double[] array = getPricesStraight(instrument, period, from, count, priceType);
        ArrayUtils.reverse(array);
        return array;
    }

    @Override
    public double[][] getReversedPriceInputs(int shift, int count){
        // The rows allocated here are replaced by the subarrays, so each returned row holds at
        // most count values.
        double[][] resultArray = new double[PRICE_INPUT_SIZE][shift + count];
        for(int i = 0; i < PRICE_INPUT_SIZE; i++){
            resultArray[i] = ArrayUtils.subarray(reversedInputs[i], reversedCurPos + shift,
                                                 reversedCurPos + shift + count);
        }

        return resultArray;
    }

    @Override
    public double[][] getStraightPriceInputs(int shift, int count){
        double[][] resultArray = new double[PRICE_INPUT_SIZE][shift + count];
        for(int i = 0; i < PRICE_INPUT_SIZE; i++){
            resultArray[i] = ArrayUtils.subarray(straightInputs[i], straightCurPos - count - shift + 1,
                                                 straightCurPos - shift + 1);
        }
        return resultArray;

    }

    @Override
    public double[][] getStraightPriceInputs(Instrument instrument, Period period, int shift, int count){
        // Each of the five rows is fetched separately through the instrument-aware path, so a
        // longer period repeats the aggregation once per label.
        double[][] resultArray = new double[PRICE_INPUT_SIZE][shift + count];
        for(int i = 0; i < PRICE_INPUT_SIZE; i++){
            resultArray[i] = getPricesStraight(instrument, period, shift, count, i);
        }
        return resultArray;
    }

    @Override
    public double[][] getReversedPriceInputs(Instrument instrument, Period period, int shift, int count){
        double[][] resultArray = new double[PRICE_INPUT_SIZE][shift + count];
        for(int i = 0; i < PRICE_INPUT_SIZE; i++){
            resultArray[i] = getPricesReversed(instrument, period, shift, count, i);
        }
        return resultArray;
    }

    /**
     * Combines chart-bar values into one longer-period value by label: the first for open, the
     * last for close, the largest for high, the smallest for low, the sum for volume, and NaN for
     * any other label. An empty array makes labels 0 and 1 throw, and the caller catches that.
     */
    private double getBiggerPeriodPrices(double[] prices, int label) {
        double result;
        switch (label) {
        case 0:
            return prices[0]; //open
        case 1:
            return prices[prices.length - 1]; //close
        case 2:
            result = Double.MIN_VALUE;
            for (int i = 0; i < prices.length; i++){
                if(prices[i] > result){
                    result = prices[i];
                }
            }
            return result; //max
        case 3:
            result = Double.MAX_VALUE;
            for (int i = 0; i < prices.length; i++){
                if(prices[i] < result){
                    result = prices[i];
                }
            }
            return result; //min
        case 4:
            result = 0;
            for (int i = 0; i < prices.length; i++){
                result += prices[i];
            }
            return result; //volume
        }
        return Double.NaN;
    }

}
