/*
 * Runs a converted MQL indicator on the platform, feeding it price data and deciding when that
 * data must be rebuilt. The feed descriptor supplies instrument, period, offer side and filter,
 * each with a fixed default when it is absent. On each calculation, inputUpdate compares the
 * instrument, the period and the time of the last option change with the previous call. A change,
 * or a large range without a full recalculation, replaces the IndicatorDataManager with one built
 * from priceInputs; otherwise only the newest price row is appended or overwrites the last row.
 * Until the first inputUpdate, getDataManager serves a StrategyDataManager instead.
 */
package com.dalralix.connector.engine.controller;

import com.dalralix.api.Filter;
import com.dalralix.api.IAccount;
import com.dalralix.api.IBar;
import com.dalralix.api.IConsole;
import com.dalralix.api.IDataService;
import com.dalralix.api.IHistory;
import com.dalralix.api.Instrument;
import com.dalralix.api.JFException;
import com.dalralix.api.OfferSide;
import com.dalralix.api.Period;
import com.dalralix.api.feed.IFeedDescriptor;
import com.dalralix.api.indicators.IIndicator;
import com.dalralix.api.indicators.IIndicatorContext;
import com.dalralix.api.indicators.IIndicatorDrawingSupport;
import com.dalralix.connector.engine.MQL4Connector;
import com.dalralix.connector.engine.MQL4ConnectorIndicator;
import com.dalralix.connector.engine.MQL5ConnectorIndicator;
import com.dalralix.connector.engine.data.AbstractDataManager;
import com.dalralix.connector.engine.data.IndicatorDataManager;
import com.dalralix.connector.engine.data.StrategyDataManager;
import com.dalralix.connector.engine.MQL4ConnectorIndicator.ConnectorIndicatorLevel;
import com.dalralix.connector.engine.helper.OutputManager;
import com.dalralix.connector.log.Logger;
import com.dalralix.connector.log.LoggerFactory;
import com.dalralix.converter.lib.helpers.CommonHelpers;
import com.dalralix.converter.lib.helpers.IConst;

import java.io.File;
import java.util.ArrayList;

public class IndicatorController extends ConnectorController implements IConst {
    
    private static final Logger LOGGER = LoggerFactory.getLogger(IndicatorController.class);
    
    /**
     * buffer of indicator inputs
     * dimensions: [number of input][OHLCV][number of elements in input for particular parameters]
     */
    private final double[][][] priceInputs;
    /**
     * Index range of the current calculation; the getters and setters read and write it under this
     * object's lock.
     */
    private int startIndex = 0;
    private int endIndex = 0;
    /**
     * Extra bars that getBarCountForCalculation adds to ranges of up to 3000 bars.
     */
    private int lookback = 0;
    private int barCountOnScreen;
    private final OutputManager outputManager;
    private IndicatorDataManager indicatorDataManager;
    private StrategyDataManager strategyDataManager;
    /**
     * Last-tick time stored at the end of each inputUpdate, and 0 until then. It tells the next
     * inputUpdate whether the newest tick falls into the same bar as before, and once it is set,
     * getLastTickTime returns it.
     */
    long lastCalcTime = 0;
    /**
     * Instrument and period seen on the previous inputUpdate, compared by reference. They are null
     * before the first call and getInstrument never returns null, so the first call always resets.
     */
    private Instrument prevInstrument;
    private Period prevPeriod;
    /**
     * Set by notifyOptInputsSet; an option change at or after the last calculation time forces a
     * reset.
     */
    private long lastOptInputChangeTime;
    private String indicatorName;
    private IIndicatorDrawingSupport indicatorDrawingSupport;
    private IFeedDescriptor defaultFeedDescriptor;
    private ArrayList<ConnectorIndicatorLevel> indicatorLevels = new ArrayList<ConnectorIndicatorLevel>();
    
    public IndicatorController(IIndicatorContext context, double[][][] priceInputs, MQL4Connector mql4IndicatorInstance, Object concreteInstance,
            boolean isMql5) {
        super(context, mql4IndicatorInstance, concreteInstance, isMql5);
        
        this.priceInputs = priceInputs;
        outputManager = new OutputManager(concreteInstance, this);
        
    }
    
    /**
     * Returns true here whichever way the instance was built; the indicator base constructor also
     * sets isIndicator.
     */
    @Override
    public boolean isIndicatorController() {
        return true;
    }
    
    /**
     * Returns a lazily created StrategyDataManager until inputUpdate builds an
     * IndicatorDataManager. From then on the indicator manager is returned and the strategy
     * manager reference is dropped.
     */
    public AbstractDataManager getDataManager() {
        if (indicatorDataManager == null) {
            if (strategyDataManager == null) {
                strategyDataManager = new StrategyDataManager(this);
            }
            return strategyDataManager;
        } else {
            strategyDataManager = null;
            return indicatorDataManager;
        }
    }
    
    public OutputManager getOutputManager() {
        return outputManager;
    }

    public IIndicatorDrawingSupport getIndicatorDrawingSupport() {
        return indicatorDrawingSupport;
    }

    public void setIndicatorDrawingSupport(IIndicatorDrawingSupport indicatorDrawingSupport) {
        this.indicatorDrawingSupport = indicatorDrawingSupport;
    }

    public IHistory getHistory() {
        return getIndicatorContext().getHistory();
    }
    
    public IConsole getConsole() {
        return getIndicatorContext().getConsole();
    }
    
    public IAccount getAccount() {
        return getIndicatorContext().getAccount();
    }
        
    /**
     * Same mapping as the base class: 0 stands for the indicator's own period.
     */
    public Period getJForexPeriod(int period) {
        if (period == 0) {
            return getPeriod();
        }
        return CommonHelpers.convertPeriod(period);
    }
    
    /**
     * Prefers the descriptor from the indicator context. The default set by
     * setDefaultFeedDescriptor is used only when the context has none, and it may itself be null.
     */
    public IFeedDescriptor getFeedDescriptor() {
        if(getIndicatorContext().getFeedDescriptor() != null) {
            return getIndicatorContext().getFeedDescriptor();
        } else {
            return defaultFeedDescriptor;
        }
    }
    
    public File getFilesDir(){
        return getIndicatorContext().getFilesDir();
    }
    
    
    public IDataService getDataService() {
        return getIndicatorContext().getDataService();
    }
    
    /**
     * Falls back to EURUSD when there is no context, no descriptor or no instrument in the
     * descriptor, so callers never get null.
     */
    public Instrument getInstrument() {
        if (getIndicatorContext() != null && getFeedDescriptor() != null && getFeedDescriptor().getInstrument() != null) {
            return getFeedDescriptor().getInstrument();
        } else {
            return Instrument.EURUSD;
        }
    }
    
    public Instrument getInstrument(Instrument instrumentCandidate) {
        return instrumentCandidate == null ? getInstrument() : instrumentCandidate;
    }
    
    /**
     * Defaults to ONE_MIN when no period is known, and maps TICK to ONE_SEC so that bar-based code
     * always gets a time period.
     */
    public Period getPeriod() {
        Period period = null;
        if (getIndicatorContext() != null
                && getFeedDescriptor() != null
                && getFeedDescriptor().getPeriod() != null) {
            period = getFeedDescriptor().getPeriod();
        }
        if (period == null) {
            period = Period.ONE_MIN;
        }
        return (period == Period.TICK) ? Period.ONE_SEC : period;
    }
    
    /**
     * Defaults to BID when the descriptor or its offer side is missing.
     */
    public OfferSide getOfferSide() {
        if (getFeedDescriptor() != null && getFeedDescriptor().getOfferSide() != null) {
            return getFeedDescriptor().getOfferSide();
        } else {
            return OfferSide.BID;
        }
    }
    
    /**
     * Defaults to NO_FILTER when the descriptor or its filter is missing.
     */
    public Filter getFilter() {
        if (getFeedDescriptor() != null && getFeedDescriptor().getFilter() != null) {
            return getFeedDescriptor().getFilter();
        } else {
            return Filter.NO_FILTER;
        }
    }
    
    public IIndicator getIndicator(String name) {
        return getIndicatorContext().getIndicatorsProvider().getIndicator(name);
    }
    
    public int getStartIndex() {
        synchronized (IndicatorController.this) {
            return startIndex;
        }
    }
    
    public void setStartIndex(int startIndex) {
        synchronized (IndicatorController.this) {
            this.startIndex = startIndex;
        }
    }
    
    public int getEndIndex() {
        synchronized (IndicatorController.this) {
            return endIndex;
        }
    }

    public void setEndIndex(int endIndex) {
        synchronized (IndicatorController.this) {
            this.endIndex = endIndex;
        }
    }
    
    public void setLookBack(int lookBack) {
        this.lookback = lookBack;
    }

    public void setBarCountOnScreen(int barCountOnScreen) {
        this.barCountOnScreen = barCountOnScreen;
    }

    /**
     * Ranges longer than 3000 bars skip the lookback. For example, start 0, end 100 and lookback
     * 14 give 100 + 14 + 1 = 115 bars, while start 0 and end 5000 give 5001.
     */
    public int getBarCountForCalculation() {
        // for large ranges the lookback is not added
        if (endIndex - startIndex > 3000) {
            return endIndex - startIndex + 1;
        } else {
            return endIndex - startIndex + lookback + 1;
        }
    }
    
    public void setIndicatorName(String name) {
        this.indicatorName = name;
    }
    
    public String getIndicatorName() {
        return this.indicatorName;
    }
    
    public ArrayList<ConnectorIndicatorLevel> getLevels() {
        return this.indicatorLevels;
    }
    
    /**
     * A count that was never set, or was set to 0, reads as 100 bars.
     */
    public int getBarCountOnScreen() {
        return barCountOnScreen == 0 ? 100: barCountOnScreen;
    }
    
    /**
     * After inputUpdate has run, this returns the stored calculation time instead of asking
     * history, so notifyOptInputsSet and the reset checks compare against the same value.
     */
    public long getLastTickTime() {
        return lastCalcTime == 0 ? super.getLastTickTime(): lastCalcTime;
    }
    
    /**
     * Tells whether the last recorded calculate call falls into the current bar by comparing the
     * bar start of lastCalculateCallTime with the time from getLastTime. It returns false before
     * any onCalculateCall, and also after a JFException, which is reported through
     * onConnectorError.
     */
    public boolean isLastCalculateCallOnCurrentCandle() {
        try {
            if(lastCalculateCallTime == 0){
                return false;
            }
            long time = getLastTime();
            long tempTime = getHistory().getBarStart(getPeriod(), lastCalculateCallTime);
            boolean b = time==tempTime;
            return b;
        } catch (JFException e) {
            onConnectorError(e);
        }
        return false;
    }
    
    private long lastCalculateCallTime = 0;
    private long lastCalculateTime;

    /**
     * Records the calculate time as the later of the last tick time and the current bar time. A
     * JFException is only printed to the standard error stream.
     */
    public void onCalculateCall() {
        try {
            long lastTime = getLastTime();
            lastCalculateCallTime = getHistory().getTimeOfLastTick(getInstrument());
            if (lastTime > lastCalculateCallTime) {
                lastCalculateCallTime = lastTime;
            }
        } catch (JFException e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Returns the open time of the bar at shift 0 for the current instrument, period and offer
     * side. When history returns no bar, it uses the last tick time and also stores that time in
     * lastCalculateCallTime.
     */
    private long getLastTime() throws JFException {
        long time;
        IBar bar = getHistory().getBar(getInstrument(), getPeriod(), getOfferSide(), 0);
        if (bar != null) {
            time = bar.getTime();
        } else {
            lastCalculateCallTime = getHistory().getTimeOfLastTick(getInstrument());
            time = lastCalculateCallTime;
        }
        return time;
    }
    
    public void inputUpdate(int startIndex, int endIndex, boolean isRecalculateAll, boolean recalculateOncePerBar) {
        // A reset is needed when the instrument or period changed since the last call, when option
        // inputs were set at or after the last calculation time, or when the range exceeds 3000
        // bars without a full recalculation. For example, start 0, end 4000 and isRecalculateAll
        // false give a reset.
        boolean reset = (prevInstrument != getInstrument() || prevPeriod != getPeriod() || this.getLastOptInputSetTime() >= this.getLastTickTime()
                || ((endIndex - startIndex) > 3000 && !isRecalculateAll));
        
        if(LOGGER.isDebugEnabled()){
            LOGGER.debug("redraw needed ="+reset + " getLastOptInputSetTime="+CommonHelpers.sdf.format( this.getLastOptInputSetTime()) +" getLastTickTime="+CommonHelpers.sdf.format(this.getLastTickTime()));
        }
        
        // Stored before the branch so the next call compares against this call's feed.
        prevInstrument = getInstrument();
        prevPeriod = getPeriod();
        
        // The incremental path needs an existing data manager. When recalculation is limited to
        // once per bar, it also needs a range of at most 3000 bars.
        if (!reset && indicatorDataManager != null
                && (!recalculateOncePerBar || endIndex - startIndex <= 3000)) {
            Period period = getPeriod();
            // Bucket size in milliseconds; TICK is treated as one second.
            long interval = period == Period.TICK ? 1000 : period.getInterval();
            // Index of the newest element; only input 0 is read, and its rows 0 to 4 are passed in
            // that order.
            int i = priceInputs[0][0].length - 1;
            // Integer division puts both times into bar buckets. With ONE_MIN (60000 ms), a
            // lastCalcTime of 120500 and a tick at 179000 both give bucket 2, so the last row is
            // overwritten; a tick at 180000 gives bucket 3, so a new row is added.
            if (lastCalcTime / interval == super.getLastTickTime() / interval) {// latest time belongs to the same interval
                indicatorDataManager.updateLatestInput(priceInputs[0][0][i], priceInputs[0][1][i], priceInputs[0][2][i],
                        priceInputs[0][3][i], priceInputs[0][4][i]);
                if(LOGGER.isDebugEnabled()){
                	LOGGER.debug("updateLatestInput: " + CommonHelpers.arrayToString(new double[]{priceInputs[0][0][i],priceInputs[0][1][i],priceInputs[0][2][i],priceInputs[0][3][i],priceInputs[0][4][i]}));
                }
            } else {
                indicatorDataManager.addInput(priceInputs[0][0][i], priceInputs[0][1][i], priceInputs[0][2][i], priceInputs[0][3][i],
                        priceInputs[0][4][i]);
                if(LOGGER.isDebugEnabled()){
                	LOGGER.debug("addInput: "+ CommonHelpers.arrayToString(new double[]{priceInputs[0][0][i],priceInputs[0][1][i],priceInputs[0][2][i],priceInputs[0][3][i],priceInputs[0][4][i]}));
                }
            }
        } else {
            // Rebuilds the manager from the whole priceInputs buffer, which also makes
            // getDataManager stop serving the strategy manager.
            indicatorDataManager = new IndicatorDataManager(priceInputs, this);
            
            if(LOGGER.isDebugEnabled()){
            	LOGGER.debug("reset price Inputs: " + CommonHelpers.arrayToString(priceInputs[0],10));
            }
        }
        // Cached indicator results were computed on the previous data, so they are cleared after
        // every update, whether incremental or full.
        getIndicatorCache().clear();
        
        // Uses the history's tick time through super, not the overridden getter, which would only
        // return lastCalcTime again and so never move it forward.
        lastCalcTime = super.getLastTickTime();
    }
    
    /**
     * After inputUpdate has run, this stamp equals getLastTickTime until the next inputUpdate
     * stores a newer time. The next reset check therefore sees lastOptInputChangeTime >=
     * getLastTickTime and rebuilds the data.
     */
    public void notifyOptInputsSet() {
        this.lastOptInputChangeTime = this.getLastTickTime();
    }
    
    private long getLastOptInputSetTime() {
        return this.lastOptInputChangeTime;
    }
    
    /**
     * Same reset test as inputUpdate, but it does not update prevInstrument or prevPeriod, so it
     * can be called any number of times.
     */
    public boolean isRedrawNeeded(int startIndex, int endIndex, boolean isRecalculateAll) {
        boolean reset = prevInstrument != getInstrument() || prevPeriod != getPeriod() || this.getLastOptInputSetTime() >= this.getLastTickTime()
                || ((endIndex - startIndex) > 3000 && !isRecalculateAll);
        return reset;
    }

    public void setDefaultFeedDescriptor(IFeedDescriptor defaultFeedDescriptor) {
        this.defaultFeedDescriptor = defaultFeedDescriptor;
    }

    public void setLastCalculateTime(long time) {
        this.lastCalculateTime = time;
    }


    private String commentText;

    public void setCommentText(String commentText) {
        this.commentText = commentText;
    }
    
    public String getCommentText() {
        return commentText;
    }
    
    /**
     * MQL5 indicators take their option inputs from the concrete instance and MQL4 indicators from
     * the connector instance; either cast throws ClassCastException if the instance type does not
     * match isMql5.
     */
    @Override
    public Object[] getMqlOptInputsForICustom() {
        if(isMql5()){
            return ((MQL5ConnectorIndicator) getConcreteInstance()).getConnectorOptInputs();
        }
        return ((MQL4ConnectorIndicator) getConnectorInstance()).getConnectorOptInputs();
    }
}
