/*
 * Runs a converted MQL program as a platform strategy. Instrument, period, offer side and filter
 * come from the last active chart, and the defaults passed to the constructor are used when there
 * is no chart. The constructor builds the per-strategy helpers (data manager, comment helper,
 * indicator cache strategy and position manager), each given this controller, and warns if no
 * chart is available. Platform services such as history, engine, console and indicators come
 * straight from the strategy context. The controller also counts the ticks reported through
 * addTick and holds the list of closed orders.
 */
package com.dalralix.connector.engine.controller;

import com.dalralix.api.Filter;
import com.dalralix.api.IAccount;
import com.dalralix.api.IChart;
import com.dalralix.api.IConsole;
import com.dalralix.api.IContext;
import com.dalralix.api.IDataService;
import com.dalralix.api.IEngine;
import com.dalralix.api.IHistory;
import com.dalralix.api.IIndicators;
import com.dalralix.api.IOrder;
import com.dalralix.api.IUserInterface;
import com.dalralix.api.Instrument;
import com.dalralix.api.OfferSide;
import com.dalralix.api.Period;
import com.dalralix.api.feed.IFeedDescriptor;
import com.dalralix.api.feed.util.TimePeriodAggregationFeedDescriptor;
import com.dalralix.api.indicators.IIndicator;
import com.dalralix.connector.engine.MQL4Connector;
import com.dalralix.connector.engine.data.StrategyDataManager;
import com.dalralix.connector.engine.helper.CommentHelper;
import com.dalralix.connector.engine.helper.OptInputManager;
import com.dalralix.connector.library.modules.technical.indicators.IndicatorCacheStrategy;
import com.dalralix.connector.library.modules.trade.StrategyPositionManager;
import com.dalralix.converter.lib.helpers.IConst;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class StrategyController extends ConnectorController implements IConst {

    /**
     * Used whenever there is no chart or the chart gives no instrument; defaultPeriod is also used
     * when the chart period is shorter than ONE_MIN.
     */
    private Instrument defaultInstrument;
    private Period defaultPeriod;
    private IChart chart;
    private List<IOrder> closedOrders = new ArrayList<IOrder>();
    private int tickCounter = 0;
    private final StrategyDataManager dataManager;
    private final CommentHelper commentController;
    private IndicatorCacheStrategy indicatorCacheStrategy;
    private StrategyPositionManager positionsManager;

    public StrategyController(IContext context, Instrument defaultInstrument, Period defaultPeriod,
                              MQL4Connector mql4ConnectorInstance, Object concreteInstance, boolean isMql5) {
        super(context, mql4ConnectorInstance, concreteInstance, isMql5);
        this.defaultInstrument = defaultInstrument;
        this.defaultPeriod = defaultPeriod;
        this.dataManager = new StrategyDataManager(this);
        this.commentController = new CommentHelper(this);
        this.indicatorCacheStrategy = new IndicatorCacheStrategy();
        this.positionsManager = new StrategyPositionManager(this);
        // This getChart() call also caches the chart for later calls. The warning sets the error
        // code but does not stop the strategy.
        if (getChart() == null) {
            onConnectorWarning("No chart opened for instrument " + getInstrument()
                    + ". This prevents the usage of graphical object and window functions");
        }
    }

    public StrategyDataManager getDataManager() {
        return dataManager;
    }

    public CommentHelper getCommentController() {
        return commentController;
    }

    public IndicatorCacheStrategy getIndicatorCacheStrategy() {
        return indicatorCacheStrategy;
    }


    public StrategyPositionManager getPositionsManager() {
        return positionsManager;
    }

    public IHistory getHistory() {
        return getStrategyContext().getHistory();
    }

    public IConsole getConsole() {
        return getStrategyContext().getConsole();
    }

    public IEngine getEngine() {
        return getStrategyContext().getEngine();
    }

    public IAccount getAccount() {
        return getStrategyContext().getAccount();
    }

    public IIndicators getIndicators() {
        return getStrategyContext().getIndicators();
    }

    public IUserInterface getUserInterface() {
        return getStrategyContext().getUserInterface();
    }

    /**
     * Caches the first non-null chart from the context. While none is found, every call asks the
     * context again, so a chart opened later is picked up, but a later change of the active chart
     * is not.
     */
    public IChart getChart() {
        if (chart == null) {
            chart = getStrategyContext().getLastActiveChart();
        }
        return chart;
    }

    /**
     * Overrides the base stop() to do nothing, so calls to stop() on this controller never stop
     * the strategy context; onConnectorError still stops it directly.
     */
    @Override
    public void stop() {
        return;
    }


    /**
     * Prefers the chart's instrument; a missing chart, or a chart without an instrument, yields
     * defaultInstrument.
     */
    public Instrument getInstrument() {
        if (getChart() != null) {
            IChart chart = getChart();
            Instrument instrument = chart.getInstrument();
            if (instrument != null) {
                return instrument;
            }
        }
        return defaultInstrument;

    }

    public Instrument getInstrument(Instrument instrumentCandidate) {
        return instrumentCandidate == null ? getInstrument() : instrumentCandidate;
    }

    /**
     * A missing chart, a missing period, or a chart period whose interval is shorter than ONE_MIN
     * falls back to defaultPeriod.
     */
    public Period getPeriod() {
        if (getChart() != null && chart.getSelectedPeriod() != null
                && chart.getSelectedPeriod().getInterval() >= Period.ONE_MIN.getInterval()) {
            return chart.getSelectedPeriod();
        }
        return defaultPeriod;
    }

    public IIndicator getIndicator(String name) {
        return getIndicators().getIndicator(name);
    }

    public List<IOrder> getClosedOrders() {
        return closedOrders;
    }

    /**
     * Replaces the list reference; getClosedOrders returns the live list, not a copy.
     */
    public void setClosedOrders(List<IOrder> closedOrders) {
        this.closedOrders = closedOrders;
    }

    /**
     * call this method on ticks
     */
    public void addTick() {
        tickCounter++;
    }

    /**
     * Counts addTick calls since construction; the counter is an int, so it wraps after
     * Integer.MAX_VALUE ticks.
     */
    public int getTickCount() {
        return tickCounter;
    }

    /**
     * Returns 0 when there is no chart, instead of a default count.
     */
    public int getBarCountOnScreen() {
        IChart chart = getChart();
        if (chart == null) {
            return 0;
        }
        return chart.getBarsCount();
    }

    public OfferSide getOfferSide() {
        if (getChart() != null && getChart().getSelectedOfferSide() != null) {
            return getChart().getSelectedOfferSide();
        } else {
            return OfferSide.BID;
        }
    }

    /**
     * Returns the chart's filter only when the chart, its filter and its feed descriptor's filter
     * are all non-null; otherwise it returns NO_FILTER.
     */
    public Filter getFilter() {
        if (getChart() != null && getChart().getFilter() != null && getChart().getFeedDescriptor().getFilter() != null) {
            return getChart().getFilter();
        } else {
            return Filter.NO_FILTER;
        }
    }

    /**
     * Returns the shared default inputs from OptInputManager rather than inputs of this program.
     */
    public Object[] getMqlOptInputsForICustom() {
        return OptInputManager.defaultMqlOptInputs;
    }

    /**
     * Builds a new time-period descriptor on each call from the current instrument, period and
     * offer side, so it follows chart changes.
     */
    public IFeedDescriptor getFeedDescriptor() {
        return new TimePeriodAggregationFeedDescriptor(getInstrument(), getPeriod(), getOfferSide());
    }

    public File getFilesDir() {
        return getStrategyContext().getFilesDir();
    }

    public IDataService getDataService() {
        return getStrategyContext().getDataService();
    }

    /**
     * Reads the connector_is_script property, which is false when absent.
     */
    public boolean isScript() {
        return mql4ConnectorInstance.getProperties().getProperty("connector_is_script", false);
    }

}
