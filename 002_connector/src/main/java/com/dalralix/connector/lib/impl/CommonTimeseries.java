/*
 * Serves MQL-style Copy* timeseries requests by reading bar data from the controller's data
 * manager and handing each array back through a ReferenceArray out-parameter, returning the number
 * of elements stored. Each function comes in three overloads that select bars by start position
 * and count, by start time and count, or by start and stop time, and each passes that selection
 * straight to the matching data manager getter. CopyRates fetches opens, highs, lows, closes and
 * times separately and merges them in calculateCopyRates, which also counts ticks for the bar that
 * is still forming, using the history service and the controller's last tick time. The data
 * manager, controller and history are captured once in the constructor and shared by every call.
 */
package com.dalralix.connector.lib.impl;

import com.dalralix.api.IHistory;
import com.dalralix.api.Instrument;
import com.dalralix.api.JFException;
import com.dalralix.api.Period;
import com.dalralix.connector.engine.controller.ConnectorController;
import com.dalralix.connector.engine.data.AbstractDataManager;
import com.dalralix.connector.library.modules.MqlModule;
import com.dalralix.connector.log.Logger;
import com.dalralix.connector.log.LoggerFactory;
import com.dalralix.converter.helpers.ref.ReferenceArray;
import com.dalralix.converter.lib.TimeWrapperMql;
import com.dalralix.converter.lib.helpers.CommonHelpers;
import com.dalralix.converter.lib.interfaces.ICommonTimeseries;
import com.dalralix.converter.lib.objects.MqlRates;

public abstract class CommonTimeseries extends MqlModule implements ICommonTimeseries {

    private static final Logger LOGGER = LoggerFactory.getLogger(CommonTimeseries.class);
    /**
     * Source of every bar array returned here; taken from the controller at construction, so it
     * stays fixed for the life of this module.
     */
    private final AbstractDataManager dataManager;
    private final ConnectorController controller;
    /**
     * Used only by calculateCopyRates, to find the current bar's start and fetch its ticks.
     */
    private final IHistory history;


    /**
     * The controller must already provide its history and data manager here, because both are read
     * once and never refreshed.
     */
    public CommonTimeseries(ConnectorController connectorController) {
        super(connectorController);
        controller = connectorController;
        history = controller.getHistory();
        dataManager = controller.getDataManager();
    }

    /**
     * Makes five separate data manager calls with the same start_pos and count, and
     * calculateCopyRates then pairs their elements by index, so all five arrays are expected to
     * line up bar for bar.
     */
    public int CopyRates(Instrument symbol, Period period, int start_pos,
            int count, ReferenceArray _rates) throws JFException {
        double[] opens = dataManager.getOpensStraight(symbol, period,
                                                      start_pos, count);
        double[] highs = dataManager.getHighsStraight(symbol, period,
                                                      start_pos, count);
        double[] lows = dataManager.getLowsStraight(symbol, period,
                start_pos, count);
        double[] closes = dataManager.getClosesStraight(symbol, period,
                start_pos, count);
        // Bar times are requested without the instrument, so they depend only on the period and
        // the selection.
        int[] times = dataManager.getTimesStraight(period, start_pos,
                                                   count);
        // The returned array is sized from opens, so its length, not count, is the value reported
        // to the caller.
        MqlRates[] result = calculateCopyRates(symbol, period, opens, highs,
                                               lows, closes, times);
        // The caller reads the bars through _rates; the return value only reports how many there
        // are.
        _rates.set(result);

        return result.length;
    }

    /**
     * Same flow as the position-based overload, but bars are selected from start_time onward for
     * count bars.
     */
    public int CopyRates(Instrument symbol, Period period,
            TimeWrapperMql start_time, int count, ReferenceArray _rates)
    throws JFException {
        double[] opens = dataManager.getOpensStraight(symbol, period,
                start_time, count);
        double[] highs = dataManager.getHighsStraight(symbol, period,
                start_time, count);
        double[] lows = dataManager.getLowsStraight(symbol, period,
                start_time, count);
        double[] closes = dataManager.getClosesStraight(symbol, period,
                start_time, count);
        int[] times = dataManager.getTimesStraight(period, start_time,
                                                   count);
        MqlRates[] result = calculateCopyRates(symbol, period, opens, highs,
                                               lows, closes, times);
        _rates.set(result);

        return result.length;
    }

    /**
     * Same flow again, with both ends given as times, so the number of bars comes from the data
     * manager and not from the caller.
     */
    public int CopyRates(Instrument symbol, Period period,
            TimeWrapperMql start_time, TimeWrapperMql stop_time, ReferenceArray _rates)
    throws JFException {
        double[] opens = dataManager.getOpensStraight(symbol, period,
                start_time, stop_time);
        double[] highs = dataManager.getHighsStraight(symbol, period,
                start_time, stop_time);
        double[] lows = dataManager.getLowsStraight(symbol, period,
                start_time, stop_time);
        double[] closes = dataManager.getClosesStraight(symbol, period,
                start_time, stop_time);
        
        int[] times = dataManager.getTimesStraight(period, start_time,
                                                   stop_time);
        MqlRates[] result = calculateCopyRates(symbol, period, opens, highs,
                                               lows, closes, times);
        _rates.set(result);

        return result.length;
    }

    /**
     * The instrument is ignored: times are fetched by period and position only, already wrapped as
     * TimeWrapperMql values.
     */
    public int CopyTime(Instrument symbol, Period period, int start_pos,
            int count, ReferenceArray _time) throws JFException {
        TimeWrapperMql[] times = dataManager.getTimesStraightWrapped(
            period, start_pos, count);
        _time.set(times);

        return times.length;
    }

    public int CopyTime(Instrument symbol, Period period,
            TimeWrapperMql start_time, int count, ReferenceArray _time)
    throws JFException {
        TimeWrapperMql[] times = dataManager.getTimesStraightWrapped(
            period, start_time, count);
        _time.set(times);

        return times.length;
    }

    /**
     * Time-range variant; the result length depends on how many bars the data manager finds
     * between start_time and stop_time.
     */
    public int CopyTime(Instrument symbol, Period period,
            TimeWrapperMql start_time, TimeWrapperMql stop_time, ReferenceArray _time)
    throws JFException {
        TimeWrapperMql[] times = dataManager.getTimesStraightWrapped(
            period, start_time, stop_time);
        _time.set(times);

        return times.length;
    }

    /**
     * The Open, High, Low and Close copy functions share one pattern: fetch the matching price
     * array with the caller's selection, store it in the out-parameter and return its length.
     */
    public int CopyOpen(Instrument symbol, Period period, int start_pos,
            int count, ReferenceArray _open) throws JFException {
        double[] opens = dataManager.getOpensStraight(symbol, period, start_pos, count);
        _open.set(opens);

        return opens.length;
    }

    public int CopyOpen(Instrument symbol, Period period,
            TimeWrapperMql start_time, int count, ReferenceArray _open)
    throws JFException {
        double[] opens = dataManager.getOpensStraight(symbol, period,
                start_time, count);
        _open.set(opens);

        return opens.length;
    }

    public int CopyOpen(Instrument symbol, Period period,
            TimeWrapperMql start_time, TimeWrapperMql stop_time, ReferenceArray _open)
    throws JFException {
        double[] opens = dataManager.getOpensStraight(symbol, period,
                start_time, stop_time);
        _open.set(opens);

        return opens.length;
    }

    public int CopyHigh(Instrument symbol, Period period, int start_pos,
            int count, ReferenceArray _high) throws JFException {
        double[] highs = dataManager.getHighsStraight(symbol, period, start_pos, count);
        _high.set(highs);

        return highs.length;
    }

    public int CopyHigh(Instrument symbol, Period period,
            TimeWrapperMql start_time, int count, ReferenceArray _high)
    throws JFException {
        double[] highs = dataManager.getHighsStraight(symbol, period,
                start_time, count);
        _high.set(highs);

        return highs.length;
    }

    public int CopyHigh(Instrument symbol, Period period,
            TimeWrapperMql start_time, TimeWrapperMql stop_time, ReferenceArray _high)
    throws JFException {
        double[] highs = dataManager.getHighsStraight(symbol, period,
                start_time, stop_time);
        _high.set(highs);

        return highs.length;
    }

    /**
     * Returns the data manager's low prices unchanged; an empty array yields 0.
     */
    public int CopyLow(Instrument symbol, Period period, int start_pos,
            int count, ReferenceArray _low) throws JFException {
        double[] lows = dataManager.getLowsStraight(symbol, period, start_pos, count);
        _low.set(lows);

        return lows.length;
    }

    public int CopyLow(Instrument symbol, Period period,
            TimeWrapperMql start_time, int count, ReferenceArray _low)
    throws JFException {
        double[] lows = dataManager.getLowsStraight(symbol, period,
                start_time, count);
        _low.set(lows);

        return lows.length;
    }

    public int CopyLow(Instrument symbol, Period period, TimeWrapperMql start_time,
            TimeWrapperMql stop_time, ReferenceArray _low) throws JFException {
        double[] lows = dataManager.getLowsStraight(symbol, period,
                start_time, stop_time);
        _low.set(lows);

        return lows.length;
    }

    public int CopyClose(Instrument symbol, Period period, int start_pos,
            int count, ReferenceArray _close) throws JFException {
        double[] closes = dataManager.getClosesStraight(symbol, period, start_pos, count);
        _close.set(closes);

        return closes.length;
    }

    public int CopyClose(Instrument symbol, Period period,
            TimeWrapperMql start_time, int count, ReferenceArray _close)
    throws JFException {
        double[] closes = dataManager.getClosesStraight(symbol, period,
                start_time, count);
        _close.set(closes);

        return closes.length;
    }

    public int CopyClose(Instrument symbol, Period period,
            TimeWrapperMql start_time, TimeWrapperMql stop_time, ReferenceArray _close)
    throws JFException {
        double[] closes = dataManager.getClosesStraight(symbol, period,
                start_time, stop_time);
        _close.set(closes);

        return closes.length;
    }

    /**
     * Logs a warning and returns 0 without writing to _tick_volume, so callers get no data from
     * any of these three overloads.
     */
    public int CopyTickVolume(Instrument symbol, Period period, int start_pos,
            int count, ReferenceArray _tick_volume) throws JFException {
        LOGGER.warn("CopyTickVolume not implemented yet.");
        return 0;
    }

    public int CopyTickVolume(Instrument symbol, Period period,
            TimeWrapperMql start_time, int count, ReferenceArray _tick_volume)
    throws JFException {
        LOGGER.warn("CopyTickVolume not implemented yet.");
        return 0;
    }

    public int CopyTickVolume(Instrument symbol, Period period,
            TimeWrapperMql start_time, TimeWrapperMql stop_time,
            ReferenceArray _tick_volume) throws JFException {
        LOGGER.warn("CopyTickVolume not implemented yet.");
        return 0;
    }

    /**
     * Produces count zeros (Java fills new long arrays with 0) without reading any data; a
     * negative count makes the array allocation throw NegativeArraySizeException.
     */
    public int CopyRealVolume(Instrument symbol, Period period, int start_pos,
            int count, ReferenceArray _real_volume) throws JFException {
        long[] volumes = new long[count];
        _real_volume.set(volumes);

        return volumes.length;
    }

    public int CopyRealVolume(Instrument symbol, Period period,
            TimeWrapperMql start_time, int count, ReferenceArray _real_volume)
    throws JFException {
        long[] volumes = new long[count];
        _real_volume.set(volumes);

        return volumes.length;
    }

    /**
     * With no count given, the zero array is sized by fetching the bar times for the range and
     * using their length.
     */
    public int CopyRealVolume(Instrument symbol, Period period,
            TimeWrapperMql start_time, TimeWrapperMql stop_time,
            ReferenceArray _real_volume) throws JFException {
        long[] volumes = new long[dataManager.getTimesStraight(period,
                start_time, stop_time).length];
        _real_volume.set(volumes);

        return volumes.length;
    }

    /**
     * Logs a warning on every call but still fetches the spreads and returns them like the other
     * copy functions.
     */
    public int CopySpread(Instrument symbol, Period period, int start_pos,
            int count, ReferenceArray _spread) throws JFException {
        LOGGER.warn("CopySpread not implemented yet.");
        int[] spreads = dataManager.getSpreadsStraight(symbol, period, start_pos, count);
        _spread.set(spreads);

        return spreads.length;
    }

    public int CopySpread(Instrument symbol, Period period,
            TimeWrapperMql start_time, int count, ReferenceArray _spread)
    throws JFException {
        LOGGER.warn("CopySpread not implemented yet.");
        int[] spreads = dataManager.getSpreadsStraight(symbol, period,
                start_time, count);
        _spread.set(spreads);

        return spreads.length;
    }

    public int CopySpread(Instrument symbol, Period period,
            TimeWrapperMql start_time, TimeWrapperMql stop_time, ReferenceArray _spread)
    throws JFException {
        LOGGER.warn("CopySpread not implemented yet.");
        int[] spreads = dataManager.getSpreadsStraight(symbol, period,
                start_time, stop_time);
        _spread.set(spreads);

        return spreads.length;
    }

    /**
     * Builds one MqlRates per bar by index i from the five arrays; any array shorter than opens
     * makes the loop throw ArrayIndexOutOfBoundsException.
     */
    private MqlRates[] calculateCopyRates(Instrument instrument, Period period, double[] opens,
            double[] highs, double[] lows, double[] closes, int[] times) throws JFException {
        MqlRates[] result = new MqlRates[opens.length];

        // The last tick time stands in for "now", so the forming bar is the one that contains the
        // most recent tick.
        long currentTime = controller.getLastTickTime();
        long currentBarStart = history.getBarStart(period, currentTime);
        // The bar start is converted with CommonHelpers.getTimeMql so it can be compared directly
        // with the int bar times in times.
        long currentBarStartMql = CommonHelpers.getTimeMql(currentBarStart);

        // Example: if the current bar starts at T and times end with T minus one period followed
        // by T, only the last element matches the check below and receives a tick count; the
        // earlier one does not.
        for (int i = 0; i < result.length; i++) {
            MqlRates rates = new MqlRates();
            rates.time = times[i];
            rates.open = opens[i];
            rates.low = lows[i];
            rates.high = highs[i];
            rates.close = closes[i];
            // Real volume is always zero, matching the zero arrays returned by CopyRealVolume.
            rates.real_volume = 0;

            // tick volume is only filled in for the bar that is still forming
            if (rates.time >= currentBarStartMql) {
                // Counts the ticks from the start of the current bar up to the last tick; the
                // history query runs once for each matching bar, so a bar time later than the
                // current start would also receive this same count.
                rates.tick_volume = history.getTicks(instrument, currentBarStart, currentTime).size();
            }
            result[i] =  rates;
        }
        return result;
    }
}
