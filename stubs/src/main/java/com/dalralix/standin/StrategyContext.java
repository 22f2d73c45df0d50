/*
 * Part of the stand-in trading platform: a plain stand-in for the host that loads the plug-ins,
 * not the real platform.
 */
package com.dalralix.standin;

import com.dalralix.api.IAccount;
import com.dalralix.api.IChart;
import com.dalralix.api.IConsole;
import com.dalralix.api.IContext;
import com.dalralix.api.IDataService;
import com.dalralix.api.IEngine;
import com.dalralix.api.IHistory;
import com.dalralix.api.IIndicators;
import com.dalralix.api.IUserInterface;
import com.dalralix.api.Instrument;
import com.dalralix.api.feed.IFeedDescriptor;

import java.io.File;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * What a strategy gets: the engine, history, account, console, indicators and the one chart of
 * the bar file's instrument. stop() ends the run after the strategy's current call.
 */
public class StrategyContext implements IContext {

    private final Engine engine;
    private final History history;
    private final Indicators indicators;
    private final Account account;
    private final Console console;
    private final Chart chart;
    private final File filesDir;
    private final IDataService dataService;
    private final IUserInterface userInterface = new IUserInterface() {
    };
    private Set<Instrument> subscribedInstruments;
    private boolean stopped;

    StrategyContext(Engine engine, History history, Indicators indicators, Account account, Console console,
            Chart chart, File filesDir, IDataService dataService) {
        this.engine = engine;
        this.history = history;
        this.indicators = indicators;
        this.account = account;
        this.console = console;
        this.chart = chart;
        this.filesDir = filesDir;
        this.dataService = dataService;
        this.subscribedInstruments = Collections.singleton(history.getInstrument());
    }

    boolean isStopped() {
        return stopped;
    }

    @Override
    public IEngine getEngine() {
        return engine;
    }

    @Override
    public IHistory getHistory() {
        return history;
    }

    @Override
    public IIndicators getIndicators() {
        return indicators;
    }

    @Override
    public IAccount getAccount() {
        return account;
    }

    @Override
    public IConsole getConsole() {
        return console;
    }

    @Override
    public IDataService getDataService() {
        return dataService;
    }

    @Override
    public IUserInterface getUserInterface() {
        return userInterface;
    }

    @Override
    public IChart getChart(Instrument instrument) {
        return instrument == chart.getInstrument() ? chart : null;
    }

    @Override
    public IChart getLastActiveChart() {
        return chart;
    }

    /** Does nothing: the stand-in has its one chart only. */
    @Override
    public void openChart(IFeedDescriptor feedDescriptor) {
    }

    @Override
    public File getFilesDir() {
        return filesDir;
    }

    @Override
    public Set<Instrument> getSubscribedInstruments() {
        return subscribedInstruments;
    }

    @Override
    public void setSubscribedInstruments(Set<Instrument> instruments, boolean lock) {
        subscribedInstruments = Collections.unmodifiableSet(new LinkedHashSet<>(instruments));
    }

    @Override
    public void stop() {
        stopped = true;
    }
}
