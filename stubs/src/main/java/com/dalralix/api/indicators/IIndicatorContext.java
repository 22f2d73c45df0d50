/* Stand-in for the trading platform's API: only the members this project uses. */
package com.dalralix.api.indicators;

import com.dalralix.api.IAccount;
import com.dalralix.api.IConsole;
import com.dalralix.api.IDataService;
import com.dalralix.api.IHistory;
import com.dalralix.api.Instrument;
import com.dalralix.api.OfferSide;
import com.dalralix.api.Period;
import com.dalralix.api.feed.IFeedDescriptor;
import com.dalralix.api.feed.util.TimePeriodAggregationFeedDescriptor;

import java.io.File;

/**
 * What the platform gives a running indicator.
 */
public interface IIndicatorContext {

    IConsole getConsole();

    IIndicatorsProvider getIndicatorsProvider();

    IHistory getHistory();

    Instrument getInstrument();

    Period getPeriod();

    OfferSide getOfferSide();

    /** The feed the indicator runs on; by default the bars of getInstrument(), getPeriod(), getOfferSide(). */
    default IFeedDescriptor getFeedDescriptor() {
        return new TimePeriodAggregationFeedDescriptor(getInstrument(), getPeriod(), getOfferSide());
    }

    /** The account, or null where there is none (the default). */
    default IAccount getAccount() {
        return null;
    }

    /** The data service, or null where there is none (the default). */
    default IDataService getDataService() {
        return null;
    }

    /** Directory the indicator may read and write files in; by default the working directory. */
    default File getFilesDir() {
        return new File(System.getProperty("user.dir"));
    }
}
