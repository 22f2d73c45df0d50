/* Stand-in for the trading platform's API: only the members this project uses. */
package com.dalralix.api;

import com.dalralix.api.feed.IFeedDescriptor;

import java.io.File;
import java.util.Set;

/**
 * What the platform gives a running strategy.
 */
public interface IContext {

    IEngine getEngine();

    IHistory getHistory();

    IIndicators getIndicators();

    IAccount getAccount();

    IConsole getConsole();

    IDataService getDataService();

    IUserInterface getUserInterface();

    /** The chart of the instrument, or null if none is open. */
    IChart getChart(Instrument instrument);

    IChart getLastActiveChart();

    void openChart(IFeedDescriptor feedDescriptor);

    /** Directory the strategy may read and write files in. */
    File getFilesDir();

    Set<Instrument> getSubscribedInstruments();

    /** Subscribes to the instruments; with lock, waits until they are subscribed. */
    void setSubscribedInstruments(Set<Instrument> instruments, boolean lock);

    /** Stops the strategy. */
    void stop();
}
