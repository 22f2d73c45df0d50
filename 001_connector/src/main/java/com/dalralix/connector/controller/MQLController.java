/*
 * Base for controllers that answer MQL-style bar, instrument and period requests and report
 * problems to a console, with subclasses supplying history, console, instrument, period and
 * context. Each instance is built for either a strategy context or an indicator context, and the
 * isIndicator flag set by the constructor decides whether errors stop the strategy. Timeframe
 * integers go through getJForexPeriod, and bar lookups here read from the history service.
 * lastError is shared state: both error and warning reporting set it to 2, and callers can read or
 * reset it.
 */
package com.dalralix.connector.controller;

import com.dalralix.api.Filter;
import com.dalralix.api.IBar;
import com.dalralix.api.IConsole;
import com.dalralix.api.IContext;
import com.dalralix.api.IHistory;
import com.dalralix.api.Instrument;
import com.dalralix.api.JFException;
import com.dalralix.api.OfferSide;
import com.dalralix.api.Period;
import com.dalralix.api.indicators.IIndicator;
import com.dalralix.api.indicators.IIndicatorContext;
import com.dalralix.converter.lib.helpers.CommonHelpers;
import com.dalralix.converter.lib.helpers.IConst;
import com.dalralix.connector.lib.helpers.JFToolBox;

import java.util.Formatter;
import java.util.List;

public abstract class MQLController implements IConst {

    /**
     * Set to 2 by onConnectorError and onConnectorWarning; setLastError can change it to any other
     * value.
     */
    public int lastError;
    private JFToolBox toolbox;
    protected boolean isIndicator = false;
    protected IContext strategyContext;
    private IIndicatorContext indicatorContext;

    public MQLController(IContext context) {
        strategyContext = context;
        // Only the strategy context is set at this point, so the toolbox is built with a null
        // indicator context.
        toolbox = new JFToolBox(getIndicatorContext(), getStrategyContext());
    }

    public MQLController(IIndicatorContext context) {
        isIndicator = true;
        indicatorContext = context;
        // Only the indicator context is set at this point, so the toolbox gets a null strategy
        // context.
        toolbox = new JFToolBox(getIndicatorContext(), getStrategyContext());
    }

    public IContext getStrategyContext() {
        return strategyContext;
    }

    public IIndicatorContext getIndicatorContext() {
        return indicatorContext;
    }

    public boolean isIndicatorController() {
        return isIndicator;
    }

    public abstract void setContext(Object context);

    public abstract IHistory getHistory();

    public abstract IConsole getConsole();

    public IBar getBar(Instrument symbol, int timeframe, OfferSide offerSide, int shift) throws JFException {
        IBar bar = null;
        // A negative shift is reported as a warning, which also sets lastError, and is then
        // treated as 0.
        if (shift < 0) {
            onConnectorWarning("Parameter 'shift' is < 0 [" + shift + "]");
            shift = 0;
        }
        bar = this.getHistory().getBar(symbol, getJForexPeriod(timeframe), offerSide, shift);
        return bar;
    }

    public IBar[] getBars(Instrument symbol, int timeframe, OfferSide offerSide, int start, int count) throws JFException {
        Period period = getJForexPeriod(timeframe);
        // barTime is the start of the bar that holds the last tick of getInstrument(), moved back
        // start whole periods. For example, hourly bars with the last tick at 10:37 and start 2
        // give 10:00 - 2 h = 08:00.
        long barTime = this.getHistory().getBarStart(period, getLastTickTime()) - start * period.getInterval();
        // Exactly count bars are requested, so start=2, count=5 asks for 5 bars
        // ending at barTime.
        int barsBefore = count;
        List<IBar> barsColl = null;
        try {
            barsColl = this.getHistory().getBars(getInstrument(symbol), period, offerSide, Filter.NO_FILTER, barsBefore, barTime, 0);
        } catch (JFException e) {
            // The failure is logged with the instrument, period, count and formatted time. In
            // strategy mode onConnectorError stops the strategy before the exception is rethrown.
            onConnectorError(new Formatter().format("%s %s %s barsBefore=%s barTime=%s",e,this.getInstrument(symbol),period,barsBefore,CommonHelpers.sdf.format(barTime)));
            throw e;
        }
        return barsColl.toArray(new IBar[barsColl.size()]);
    }

    public abstract IBar getBar(Number shift) throws JFException;

    public abstract IBar[] getBars(Number start, Number count) throws JFException;

    public abstract IBar[] getBars() throws JFException;

    public abstract IBar getBar() throws JFException;

    public abstract Instrument getInstrument();

    public abstract Instrument getCurrentInstrument(Instrument symbol);

    public abstract Instrument getInstrument(Object symbol);

    public abstract Period getPeriod();

    public abstract IIndicator getIndicator(String indicatorName);

    public abstract int getBarCountOnScreen();

    public long getLastTickTime() throws JFException {
        return this.getHistory().getLastTick(this.getInstrument()).getTime();
    }

    public Period getJForexPeriod(int timeframe) {
        // 0 selects the controller's current period, and any other value is mapped by
        // CommonHelpers.convertPeriod.
        if (timeframe == 0) {
            return this.getPeriod();
        } else {
            return CommonHelpers.convertPeriod(timeframe);
        }
    }

    public void onConnectorError(Object message) {
        // Writes to the error stream and sets lastError to 2. For a strategy controller it also
        // stops the strategy context.
        this.getConsole().getErr().println(message);
        this.lastError = 2;
        if (!isIndicator) {
            strategyContext.stop();
        }
    }

    public void onConnectorWarning(Object message) {
        // Unlike onConnectorError this never stops anything. The HTML markup shows the message in
        // bold on a yellow background.
        this.getConsole().getOut().println("<html><font bgcolor=\"yellow\"><b>" + "WARNING: " + message + "</b></font>");
        this.lastError = 2;
    }

    public int getLastError() {
        return this.lastError;
    }

    public void setLastError(int err_code) {
        this.lastError = err_code;
    }

    public JFToolBox getUtils() {
        // Rebuilds the toolbox from the current contexts if it is null. The constructors normally
        // set it.
        if (toolbox == null) {
            toolbox = new JFToolBox(getIndicatorContext(), getStrategyContext());
        }
        return toolbox;
    }

    public void print(Object msg) {
        this.getConsole().getOut().println(msg);
    }
}
