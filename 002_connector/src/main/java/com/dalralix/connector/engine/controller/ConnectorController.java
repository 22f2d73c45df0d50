/*
 * Holds the state and services that a converted MQL program shares while it runs on the platform,
 * either as a strategy or as an indicator. The constructor used sets the mode. The strategy
 * constructor keeps an IContext, and the indicator constructor keeps an IIndicatorContext and sets
 * isIndicator; the other context stays null. Subclasses supply the platform objects (history,
 * console, account, instrument, period and the rest) through the abstract getters, and the shared
 * methods here build on them, for example reading the last tick through getHistory() and
 * getInstrument(). Errors go through onConnectorError, which records an error code, logs and, for
 * strategies, stops the run. The set of series arrays is kept here so that a reassigned array can
 * be swapped in place.
 */
package com.dalralix.connector.engine.controller;

import com.dalralix.api.Filter;
import com.dalralix.api.IAccount;
import com.dalralix.api.IConsole;
import com.dalralix.api.IContext;
import com.dalralix.api.IDataService;
import com.dalralix.api.IHistory;
import com.dalralix.api.Instrument;
import com.dalralix.api.JFException;
import com.dalralix.api.OfferSide;
import com.dalralix.api.Period;
import com.dalralix.api.feed.IFeedDescriptor;
import com.dalralix.api.indicators.IIndicator;
import com.dalralix.api.indicators.IIndicatorContext;
import com.dalralix.connector.engine.MQL4Connector;
import com.dalralix.connector.engine.Properties;
import com.dalralix.connector.engine.data.AbstractDataManager;
import com.dalralix.connector.engine.helper.MoneyHelper;
import com.dalralix.connector.library.modules.technical.indicators.IndicatorCache;
import com.dalralix.connector.log.Logger;
import com.dalralix.connector.log.LoggerFactory;
import com.dalralix.converter.lib.helpers.CommonHelpers;
import com.dalralix.converter.lib.helpers.IConst;

import java.io.File;
import java.util.HashSet;
import java.util.Set;
import java.util.TimeZone;

public abstract class ConnectorController implements IConst {

    private static final Logger           LOGGER                   = LoggerFactory.getLogger(ConnectorController.class);
    private IContext                      strategyContext;
    private IIndicatorContext             indicatorContext;
    protected MQL4Connector               mql4ConnectorInstance;
    /**
     * Set true only by the indicator constructor; it decides whether onConnectorError stops the
     * strategy and whether stop() is refused.
     */
    protected boolean                     isIndicator              = false;
    /**
     * Error code read by getLastError; onConnectorError and onConnectorWarning both set it to 2,
     * and setLastError lets callers overwrite or reset it.
     */
    public int                            lastError;
    private MoneyHelper                   moneyHelper;
    private IndicatorCache                indicatorCache;
    private boolean                       isMql5;
    private Object                        concreteInstance;

    /**
     * list of MQL arrays used to operate with data
     */
    private Set<Object>                   seriesArrays             = new HashSet<Object>();

    /**
     * Strategy mode: indicatorContext stays null and isIndicator stays false, so onConnectorError
     * and stop() reach strategyContext.stop().
     */
    public ConnectorController(IContext context, MQL4Connector mql4ConnectorInstance, Object concreteInstance, boolean isMql5) {
        this.strategyContext = context;
        this.mql4ConnectorInstance = mql4ConnectorInstance;
        this.moneyHelper = new MoneyHelper(this);
        this.indicatorCache = new IndicatorCache();
        this.isMql5 = isMql5;
        this.concreteInstance = concreteInstance;
    }

    /**
     * Indicator mode: strategyContext stays null, so every path that would stop the strategy first
     * checks isIndicator.
     */
    public ConnectorController(IIndicatorContext context, MQL4Connector mql4ConnectorInstance, Object concreteInstance,
            boolean isMql5) {
        this.isIndicator = true;
        this.indicatorContext = context;
        this.mql4ConnectorInstance = mql4ConnectorInstance;
        this.moneyHelper = new MoneyHelper(this);
        this.indicatorCache = new IndicatorCache();
        this.isMql5 = isMql5;
        this.concreteInstance = concreteInstance;
    }


    public IContext getStrategyContext() {
        return strategyContext;
    }

    public IIndicatorContext getIndicatorContext() {
        return indicatorContext;
    }

    public MQL4Connector getConnectorInstance() {
        return mql4ConnectorInstance;
    }

    public boolean isIndicatorController() {
        return isIndicator;
    }

    public abstract AbstractDataManager getDataManager();

    public abstract IHistory getHistory();

    public abstract IConsole getConsole();

    public abstract IAccount getAccount();

    public abstract OfferSide getOfferSide();

    public abstract Instrument getInstrument();

    public abstract Instrument getInstrument(Instrument instrumentCandidate);

    public abstract Period getPeriod();

    public abstract Filter getFilter();

    public abstract IIndicator getIndicator(String name);

    public abstract int getBarCountOnScreen();

    public abstract Object[] getMqlOptInputsForICustom();

    public abstract IFeedDescriptor getFeedDescriptor();

    public abstract File getFilesDir();

    public abstract IDataService getDataService();

    /**
     * Delegates the conversion of an MQL symbol argument to CommonHelpers.toInstrument, so the
     * accepted inputs and the result for unknown symbols depend on that helper.
     */
    public Instrument getInstrumentFromObject(Object symbolArgument){
        Instrument symbol = CommonHelpers.toInstrument(symbolArgument);
        return symbol;
    }

    /**
     * Returns 0 when the history lookup throws, after reporting the error through
     * onConnectorError, which also stops a strategy.
     */
    public long getLastTickTime() {
        long lastTickTime = 0;
        try {
            lastTickTime = getHistory().getTimeOfLastTick(getInstrument());
        } catch (JFException e) {
            // The exception is passed as the message, so the single-argument overload handles it
            // on the path with a null exception.
            onConnectorError(e);
        }
        return lastTickTime;
    }

    /**
     * An MQL period of 0 means the program's own period, so it maps to getPeriod(); every other
     * value is converted by CommonHelpers.convertPeriod.
     */
    public Period getJForexPeriod(int period) {
        if (period == 0) {
            return getPeriod();
        }
        return CommonHelpers.convertPeriod(period);
    }


    public void onConnectorError(Object message) {
        onConnectorError(null, message);
    }

    /**
     * Prints the message to the platform error console before logging. When e is non-null,
     * message.toString() is called, so the message must not be null in that case. For strategies
     * the run is stopped after logging.
     */
    public void onConnectorError(Exception e, Object message) {
        getConsole().getErr().println(message);
        lastError = 2;
        if (e != null) {
            LOGGER.error(e, message.toString());
        } else if (message != null) {
            LOGGER.error(message);
        } else {
            LOGGER.error("on connector error");
        }
        if (!isIndicator) {
            // stop strategy if error occurred
            strategyContext.stop();
        }
    }
    
    /**
     * Unlike onConnectorError, this neither prints to the console nor stops the strategy, but it
     * sets the same error code 2. A null message throws a NullPointerException from toString().
     */
    public void onConnectorWarning(Object message){
        lastError = 2;
        LOGGER.warn(message.toString());
    }
    

    public int getLastError() {
        return lastError;
    }

    public void setLastError(int lastError) {
        this.lastError = lastError;
    }

    private boolean _isDebug;

    public void setIsDebug(boolean value) {
        this._isDebug = value;
    }

    public boolean isDebug() {
        return this._isDebug;
    }

    public MoneyHelper getMoneyHelper() {
        return moneyHelper;
    }

    public void print(Object o) {
        getConsole().getOut().println(o);
    }

    public IndicatorCache getIndicatorCache() {
        return indicatorCache;
    }

    /**
     * Reads the connector_timezone property and defaults to GMT; TimeZone.getTimeZone also returns
     * GMT for an ID it does not recognise.
     */
    public TimeZone getTimeZone() {
        return TimeZone.getTimeZone(getProperties().getProperty("connector_timezone", "GMT"));
    }

    /**
     * Returns the last known server time (time of the last incoming tick by any instrument).
     * 
     * @return the last known server time (time of the last incoming tick by any instrument)
     */
    public int TimeCurrent() throws JFException {
        // The MQL time is already in seconds.
        return mql4ConnectorInstance.TimeCurrent().getTime();
    }

    /**
     * An indicator has no strategy context to stop, so the request is refused with a JFException.
     */
    public void stop() throws JFException {
        if (isIndicator) {
            throw new JFException("It is not allowed to stop indicator");
        }
        strategyContext.stop();
    }

    public Properties getProperties() {
        return mql4ConnectorInstance.getProperties();
    }

    public boolean isMql5() {
        return isMql5;
    }

    public Object getConcreteInstance() {
        return concreteInstance;
    }

    /**
     * Returns the live set rather than a copy; callers register arrays by adding to it, and
     * updateSeries works on the same set.
     */
    public Set<Object> getSeriesArrays() {
        return seriesArrays;
    }

    /*
     * This method is invoked when original series array is changed
     * e.g. when user has reassigned original array
     */
    public boolean updateSeries(Object oldArray, Object newArray) {
        // The result is true only when the two references differ and oldArray is in the set, where
        // membership uses the elements' equals and hashCode. Passing the same reference twice, or
        // an old array that is not tracked, leaves the set unchanged and returns false. If
        // newArray is already tracked, the set still holds it only once.
        boolean updateSuccessful = false;

        // arrays are different, so the old array has to be replaced by the new one
        if (oldArray != newArray) {

            // if oldArray exists in set of working arrays
            if (seriesArrays.contains(oldArray)) {
                seriesArrays.remove(oldArray);
                seriesArrays.add(newArray);
                updateSuccessful = true;
            }
        }

        return updateSuccessful;
    }
}
