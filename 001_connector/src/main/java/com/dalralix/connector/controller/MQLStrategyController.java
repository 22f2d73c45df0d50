/*
 * Answers MQL-style bar, chart and context requests for a strategy, and reads all bars from the
 * history service on the bid side. The instrument comes from setDefaultInstrument. The period
 * comes from the default chart when one is set, and otherwise from setDefaultPeriod, so these must
 * be set before any bars are requested. The shift-based and no-argument bar calls go through
 * getInputs, which asks the base class for the most recent bars, while getBars(start, count)
 * passes start on. The class also keeps a closed-order list and a tick counter for callers.
 */
package com.dalralix.connector.controller;

import com.dalralix.api.IAccount;
import com.dalralix.api.IBar;
import com.dalralix.api.IChart;
import com.dalralix.api.IConsole;
import com.dalralix.api.IContext;
import com.dalralix.api.IEngine;
import com.dalralix.api.IHistory;
import com.dalralix.api.IIndicators;
import com.dalralix.api.IOrder;
import com.dalralix.api.IUserInterface;
import com.dalralix.api.Instrument;
import com.dalralix.api.JFException;
import com.dalralix.api.OfferSide;
import com.dalralix.api.Period;
import com.dalralix.api.indicators.IIndicator;
import com.dalralix.converter.lib.helpers.CommonHelpers;
import com.dalralix.converter.lib.helpers.IConst;

import java.util.ArrayList;
import java.util.List;

public class MQLStrategyController extends MQLController implements IConst {

    /**
     * Stays null until setDefaultInstrument is called, and getInstrument and getInstrument(null)
     * return it as it is.
     */
    private Instrument defaultIntrument;
    private Period defaultPeriod;
    private IChart defaultChart;
    /**
     * Handed out and replaced by reference, and this class never adds to it.
     */
    private List<IOrder> closedOrders = new ArrayList<IOrder>();
    /**
     * Counts addTick calls, and nothing here resets it.
     */
    private int tickCounter = 0;


    public MQLStrategyController(IContext context) {
        super(context);
        this.strategyContext = context;
    }

    @Override
    public void setContext(Object context) {
        this.strategyContext = (IContext) context;
    }

    public void setDefaultInstrument(Instrument instrument) {
        defaultIntrument = instrument;
    }

    public void setDefaultPeriod(Period period) {
        defaultPeriod = period;
    }

    public IHistory getHistory() {
        return this.getStrategyContext().getHistory();
    }

    public IConsole getConsole() {
        return this.getStrategyContext().getConsole();
    }

    public IEngine getEngine() {
        return this.getStrategyContext().getEngine();
    }

    public IAccount getAccount() {
        return this.getStrategyContext().getAccount();
    }

    public IIndicators getIndicators() {
        return this.getStrategyContext().getIndicators();
    }

    public IUserInterface getUserInterface() {
        return this.getStrategyContext().getUserInterface();
    }

    public void setDefaultChart(IChart chart) {
        defaultChart = chart;
    }

    public IChart getDefaultChart() {
        return defaultChart;
    }

    public IChart getChart() {
        // A chart set with setDefaultChart takes precedence. Otherwise the context's chart for the
        // default instrument is used.
        IChart chart = defaultChart == null ? this.getStrategyContext().getChart(this.getInstrument()) : defaultChart;
        return chart;
    }

    public IChart getChart(Instrument instrument) {
        return this.getStrategyContext().getChart(instrument);
    }

    public IContext getContext() {
        return this.getStrategyContext();
    }

    public IBar getBar() throws JFException {
        // Requests one bar, counted back from the bar that holds the last tick.
        return this.getInputs(1)[0];
    }

    public IBar getBar(Number shift) throws JFException {
        // Fetches shift + 1 bars ending at the current bar and returns element 0 of them.
        return this.getInputs(shift.intValue() + 1)[0];
    }

    public IBar[] getBars(Number start, Number count) throws JFException {
        // The period is turned back into its integer timeframe, which the base getBars converts to
        // a Period again. The request always asks for bid bars.
        return super.getBars(this.getInstrument(), CommonHelpers.getPeriodToIntegerMap().get(this.getPeriod()), OfferSide.BID, start.intValue(), count.intValue());
    }

    public IBar[] getBars() throws JFException {
        // Always a fixed 100 bars, counted back from the current bar.
        return this.getInputs(100);
    }

    public IBar[] getInputs(int inputCount) throws JFException {
        // A start of 0 anchors the request at the bar that holds the last tick.
        return super.getBars(this.getInstrument(), CommonHelpers.getPeriodToIntegerMap().get(this.getPeriod()), OfferSide.BID, 0, inputCount);
    }

    public void stopStrategy() {
    }

    public Instrument getInstrument() {
        return defaultIntrument;
    }

    public Instrument getCurrentInstrument(Instrument symbol) {
        return symbol == null ? this.getInstrument() : symbol;
    }

    public Instrument getInstrument(Object symbol) {
        Instrument instr = symbol == null ? defaultIntrument : Instrument.fromString(symbol.toString());
        return instr;
    }

    public Period getPeriod() {
        // The chart's period is used only when its interval is at least one minute. A shorter
        // chart period falls back to defaultPeriod.
        if (getDefaultChart() != null && getDefaultChart().getSelectedPeriod().getInterval() >= Period.ONE_MIN.getInterval()) {
            return getDefaultChart().getSelectedPeriod();
        } else {
            return defaultPeriod;
        }
    }

    public IIndicator getIndicator(String indicatorName) {
        return strategyContext.getIndicators().getIndicator(indicatorName);
    }

    public List<IOrder> getClosedOrders() {
        return closedOrders;
    }

    public void setClosedOrders(List<IOrder> closedOrders) {
        this.closedOrders = closedOrders;
    }

    public void addTick() {
        tickCounter++;
    }

    public int getTickCount() {
        return tickCounter;
    }

    public int getBarCountOnScreen() {
        // Reads the count from getChart(), so either a default chart or a context chart for the
        // instrument has to exist.
        return this.getChart().getBarsCount();
    }
}
