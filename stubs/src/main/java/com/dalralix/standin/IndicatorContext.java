/*
 * Part of the stand-in trading platform: a plain stand-in for the host that loads the plug-ins,
 * not the real platform.
 */
package com.dalralix.standin;

import com.dalralix.api.IAccount;
import com.dalralix.api.IConsole;
import com.dalralix.api.IDataService;
import com.dalralix.api.IHistory;
import com.dalralix.api.Instrument;
import com.dalralix.api.OfferSide;
import com.dalralix.api.Period;
import com.dalralix.api.indicators.IIndicatorContext;
import com.dalralix.api.indicators.IIndicatorsProvider;

import java.io.File;

/**
 * What an indicator gets: the bid bars of the bar file's instrument and period.
 */
public class IndicatorContext implements IIndicatorContext {

    private final History history;
    private final IConsole console;
    private final IIndicatorsProvider indicatorsProvider;
    private final IAccount account;
    private final File filesDir;
    private final IDataService dataService;

    IndicatorContext(History history, IConsole console, IIndicatorsProvider indicatorsProvider, IAccount account,
            File filesDir, IDataService dataService) {
        this.history = history;
        this.console = console;
        this.indicatorsProvider = indicatorsProvider;
        this.account = account;
        this.filesDir = filesDir;
        this.dataService = dataService;
    }

    @Override
    public IConsole getConsole() {
        return console;
    }

    @Override
    public IIndicatorsProvider getIndicatorsProvider() {
        return indicatorsProvider;
    }

    @Override
    public IHistory getHistory() {
        return history;
    }

    @Override
    public Instrument getInstrument() {
        return history.getInstrument();
    }

    @Override
    public Period getPeriod() {
        return history.getPeriod();
    }

    @Override
    public OfferSide getOfferSide() {
        return OfferSide.BID;
    }

    @Override
    public IAccount getAccount() {
        return account;
    }

    @Override
    public IDataService getDataService() {
        return dataService;
    }

    @Override
    public File getFilesDir() {
        return filesDir;
    }
}
