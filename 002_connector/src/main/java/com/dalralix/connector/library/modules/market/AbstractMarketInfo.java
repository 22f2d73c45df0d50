/*
 * Answers MQL symbol queries by switching on numeric property ids and reading the last tick,
 * today's daily bar, instrument metadata and account settings. Symbol selection keeps its own
 * ordered list of subscribed instruments, so positions passed to SymbolName stay stable.
 * subscribeInstrument updates both that list and the strategy context's set. In an indicator
 * controller the list is never created, and selection calls print a warning and return a default
 * instead. Session queries take the weekly close and open hours from the offline time domains
 * found on the Friday and Sunday of the latest tick's week.
 */
package com.dalralix.connector.library.modules.market;

import com.dalralix.api.IBar;
import com.dalralix.api.IDataService;
import com.dalralix.api.ITick;
import com.dalralix.api.ITimeDomain;
import com.dalralix.api.Instrument;
import com.dalralix.api.JFException;
import com.dalralix.api.OfferSide;
import com.dalralix.api.Period;
import com.dalralix.connector.engine.controller.ConnectorController;
import com.dalralix.connector.library.modules.MqlModule;
import com.dalralix.connector.library.modules.trade.TradeUtils;
import com.dalralix.connector.log.Logger;
import com.dalralix.connector.log.LoggerFactory;
import com.dalralix.converter.helpers.ref.ReferenceDatetimeObject;
import com.dalralix.converter.helpers.ref.ReferenceDouble;
import com.dalralix.converter.helpers.ref.ReferenceLong;
import com.dalralix.converter.helpers.ref.ReferenceString;
import com.dalralix.converter.lib.helpers.CommonHelpers;
import com.dalralix.converter.lib.interfaces.IMarketInfo;
import com.dalralix.converter.lib.objects.MqlTick;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.TimeZone;

/**
 * Exposes instrument and session data to MQL code through the Dalralix API. Strategy and
 * indicator controllers share it, but anything about subscriptions works only outside indicators.
 */
public abstract class AbstractMarketInfo extends MqlModule implements IMarketInfo {

    private static final Logger LOGGER = LoggerFactory.getLogger(AbstractMarketInfo.class);

    /**
     * Kept as a list because the context returns a Set, which has no positions; this class only
     * ever appends to it.
     */
    private List<Instrument> subscribedInstruments;

    public AbstractMarketInfo(ConnectorController controller) {
        super(controller);
        if (!isIndicatorController()) {
            // Snapshot taken at construction so that SymbolName can index by position. Afterwards
            // it grows through subscribeInstrument, and SymbolName appends instruments subscribed
            // by other means. It stays null in an indicator controller.
            subscribedInstruments = new ArrayList<Instrument>(getStrategyContext().getSubscribedInstruments());
        }
    }

    /**
     * With selected true, the count comes straight from the context's set, not from the local
     * list. Otherwise it counts every Instrument enum constant. Indicators get 0 and a warning.
     */
    @Override
    public int SymbolsTotal(boolean selected) {
        int result = 0;
        if (selected) {
            if (!isIndicatorController()) {
                result = getStrategyContext().getSubscribedInstruments().size();
            } else {
                getConsole().getWarn().println("SymbolsTotal(true) is not supported from indicators.");
            }
        } else {
            result = Instrument.values().length;
        }
        return result;
    }

    /**
     * Before indexing, any instrument the context reports but the list lacks is appended at the
     * end, so earlier positions keep their names. With selected false, pos indexes
     * Instrument.values() in enum order. A pos outside the range throws an index exception.
     * Indicators get an empty string.
     */
    @Override
    public String SymbolName(int pos, boolean selected) {
        String result = "";
        if (selected) {
            if (isIndicatorController()) {
                getConsole().getWarn().println("SymbolsName(pos, true) is not supported from indicators.");
            } else {
                for (Instrument instrument : getStrategyContext().getSubscribedInstruments()) {
                    if (!subscribedInstruments.contains(instrument)) {
                        subscribedInstruments.add(instrument);
                    }
                }
                result = subscribedInstruments.get(pos).name();
            }
        } else {
            result = Instrument.values()[pos].name();
        }
        return result;
    }

    /**
     * Returns true only when a strategy controller subscribes a non-null instrument. A null name,
     * a deselect request or an indicator controller all return false, the last two with a warning.
     */
    @Override
    public boolean SymbolSelect(Instrument name, boolean select) {
        boolean result = false;

        if (name == null) {
            result = false;
        } else {
            if (select) {
                if (isIndicatorController()) {
                    getConsole().getWarn().println("Adding instruments to Instruments window from indicators is not supported.");
                } else {
                    subscribeInstrument(name);
                    result = true;
                }
            } else {
                getConsole().getWarn().println("Removing instruments from Instruments window is not supported.");
            }
        }
        return result;
    }

    /**
     * The last tick is fetched before the switch, so a JFException from getLastTick propagates
     * even for ids that never read the tick. Ids not listed return 0.
     */
    @Override
    public double SymbolInfoDouble(Instrument name, int prop_id) throws JFException {
        double result = 0;
        ITick tick = getHistory().getLastTick(name);
        switch (prop_id) {
            case 1:
                result = tick.getBid();
                break;
            case 2:
                // The daily bar at shift 0 is today's bar. Ids 2 and 3 read its bid-side high and
                // low, and ids 5 and 6 the ask-side ones.
                IBar today = getHistory().getBar(name, Period.DAILY, OfferSide.BID, 0);
                result = today.getHigh();
                break;
            case 3:
                today = getHistory().getBar(name, Period.DAILY, OfferSide.BID, 0);
                result = today.getLow();
                break;
            case 4:
                result = tick.getAsk();
                break;
            case 5:
                today = getHistory().getBar(name, Period.DAILY, OfferSide.ASK, 0);
                result = today.getHigh();
                break;
            case 6:
                today = getHistory().getBar(name, Period.DAILY, OfferSide.ASK, 0);
                result = today.getLow();
                break;
            case 16:
                // A tenth of the pip value. For example, pip value 0.0001 gives 0.00001, the same
                // step that pip scale + 1 digits gives in SymbolInfoInteger.
                result = name.getPipValue() / 10;
                break;
            case 26:
                // The value of one such step on 1,000,000 units, converted from the secondary
                // currency to the account currency. With pip value 0.0001 this is 1,000,000 ×
                // 0.00001 = 10 before conversion.
                double amount = 1000000d * (name.getPipValue() / 10d);
                result = getMoneyHelper().convertMoney(amount, name.getSecondaryJFCurrency(), getAccount().getAccountCurrency());
                break;
            case 27:
                result = name.getPipValue() / 10d;
                break;
            case 28:
                result = 1000000;
                break;
            case 34:
                result = TradeUtils.getInstrumentMinAmount(name);
                break;
            case 35:
                result = 500;
                break;
            case 36:
                result = 0.001d;
                break;
            case 42:
                // The recursive call returns the fixed 1,000,000 of id 28, which is then divided
                // by leverage; at leverage 100 the result is 10,000. Id 43 divides by the margin
                // cut level instead.
                double lotsize = SymbolInfoDouble(name, 28);
                result = lotsize / getAccount().getLeverage();
                break;
            case 43:
                lotsize = SymbolInfoDouble(name, 28);
                result = lotsize / getAccount().getMarginCutLevel();
                break;
            case 44:
                // Ids 44 and 45 give the same value, 100 divided by leverage; at leverage 100 that
                // is 1.
                result = 100d / getAccount().getLeverage();
                break;
            case 45:
                result = 100d / getAccount().getLeverage();
                break;
            case 46:
                result = 0d;
                break;
            case 47:
                result = 0d;
                break;
            case 48:
                result = 0d;
                break;
            case 53:
                // Same computation as id 26.
                amount = 1000000d * (name.getPipValue() / 10d);
                result = getMoneyHelper().convertMoney(amount, name.getSecondaryJFCurrency(), getAccount().getAccountCurrency());
                break;
            case 55:
                result = 0d;
                break;

        }

        return result;
    }


    /**
     * Stores the plain result in double_var and returns true whenever the lookup does not throw,
     * so unhandled ids still report success with 0.
     */
    @Override
        public boolean SymbolInfoDouble(Instrument name, int prop_id, ReferenceDouble double_var) throws JFException {
            double result = SymbolInfoDouble(name, prop_id);
            double_var.set(result);
            return true;
        }

    /**
     * Unlike SymbolInfoDouble, a failure to fetch the last tick is caught here. The method warns
     * and returns 0 for every id, including ones such as 17 that need no tick.
     */
    @Override
    public long SymbolInfoInteger(Instrument name, int prop_id) throws JFException {
        long result = 0;

        ITick tick;
        try {
            tick = getHistory().getLastTick(name);
        } catch (JFException e) {
            getConsole().getWarn().println("Can't access unsubscribed instrument.");
            LOGGER.warn(e.getMessage());
            return result;
        }

        switch (prop_id) {
            case 0:
                if (isIndicatorController()) {
                    getConsole().getWarn().println("Can't access subscribed instruments from indicators.");
                } else {
                    // Id 0 gives 1 only when the context's subscription set holds the instrument;
                    // the local list is not consulted.
                    if (getStrategyContext().getSubscribedInstruments().contains(name)) {
                        result = 1;
                    }
                }
                break;
            case 15:
                if (tick != null) {
                    // The tick's epoch milliseconds are converted to MQL time by CommonHelpers.
                    result = CommonHelpers.getTimeMql(tick.getTime());
                }
                break;
            case 17:
                result = name.getPipScale() + 1; // digits after the decimal point: pip scale + 1
                break;
            case 18:
                if (tick != null) {
                    // The spread in points, rounded to the nearest point. For example, with pip scale 4:
                    // (1.10012 - 1.10000) * 10^5 = 12.
                    result = Math.round((tick.getAsk() - tick.getBid()) * Math.pow(10, name.getPipScale() + 1));
                }
                break;
            case 29:
                // The remaining ids return fixed values without any lookup, except 37, which
                // depends on the MQL dialect.
                result = 0;
                break;
            case 30:
                result = 4;
                break;
            case 31:
                result = 0;
                break;
            case 32:
                result = 0;
                break;
            case 33:
                result = 2;
                break;
            case 37:
                if (isMql5()) {
                    result = 1;
                } else {
                    result = 0;
                }
                break;
            case 40:
                result = 3;
                break;
            case 41:
                result = 1;
                break;
            case 49:
                result = 7;
                break;
            case 50:
                result = 1;
                break;
            case 71:
                result = 63;
                break;
        }
        return result;
    }

    @Override
    public boolean SymbolInfoInteger(Instrument name, int prop_id, ReferenceLong long_var) throws JFException {
        long result = SymbolInfoInteger(name, prop_id);
        long_var.set(result);
        return true;
    }

    /**
     * Reads only instrument metadata, so it needs no tick. Ids 22 and 24 both return the primary
     * currency code, id 23 the secondary one, and any other id an empty string.
     */
    @Override
    public String SymbolInfoString(Instrument name, int prop_id) throws JFException {
        String result = "";

        switch (prop_id) {
            case 22:
                result = name.getPrimaryJFCurrency().getCurrencyCode();
                break;
            case 23:
                result = name.getSecondaryJFCurrency().getCurrencyCode();
                break;
            case 24:
                result = name.getPrimaryJFCurrency().getCurrencyCode();
                break;

        }
        return result;
    }

    @Override
    public boolean SymbolInfoString(Instrument name, int prop_id, ReferenceString string_var) throws JFException {
        String result = SymbolInfoString(name, prop_id);
        string_var.set(result);
        return true;
    }

    /**
     * Fills the caller's MqlTick in place, with last and volume always 0. getLastTick is the first
     * call, so on JFException the tick is left untouched and false is returned.
     */
    @Override
    public boolean SymbolInfoTick(Instrument symbol, MqlTick tick) {
        try {
            ITick lastTick = getHistory().getLastTick(symbol);
            tick.ask = lastTick.getAsk();
            tick.bid = lastTick.getBid();
            tick.last = 0;
            tick.time = CommonHelpers.getTimeMql(lastTick.getTime());
            tick.volume = 0;
        } catch (JFException e) {
            getConsole().getWarn().println("Can't access unsubscribed instrument.");
            LOGGER.warn(e.getMessage());
            return false;
        }
        return true;
    }

    @Override
    public boolean SymbolInfoSessionQuote(Instrument name, int day_of_week, int session_index, ReferenceDatetimeObject from, ReferenceDatetimeObject to) {
        // Quote and trade sessions share one computation, so both return identical ranges.
        return getSessionTime(name, day_of_week, session_index, from, to);
    }

    @Override
    public boolean SymbolInfoSessionTrade(Instrument name, int day_of_week, int session_index, ReferenceDatetimeObject from, ReferenceDatetimeObject to) {
        return getSessionTime(name, day_of_week, session_index, from, to);
    }

    /**
     * Asks the context's set directly, so it sees subscriptions made outside this class. It
     * returns false in indicator controllers.
     */
    public boolean isSubscribed(Instrument instrument) {
        boolean result = false;
        if (!isIndicatorController()) {
            Set<Instrument> instruments = getStrategyContext().getSubscribedInstruments();
            result = instruments.contains(instrument);
        }
        return result;
    }

    protected void subscribeInstrument(Instrument instrument) {
        // The local list is updated first so that SymbolName positions include the new instrument.
        // Calling this twice leaves a single entry in the list, as in the context set.
        if (!subscribedInstruments.contains(instrument)) {
            subscribedInstruments.add(instrument);
        }
        Set<Instrument> instruments = new HashSet<Instrument>(getStrategyContext().getSubscribedInstruments());
        instruments.add(instrument);
        getStrategyContext().setSubscribedInstruments(instruments, true);
    }

    /**
     * Only session 0 of a non-null instrument on a day other than 6 is answered; everything else
     * returns false. Day 5 gives from 0 and to the close hour, day 0 gives from the open hour and
     * to 0, and any other day gives 0 to 0. Both values are hour offsets from the epoch expressed
     * as MQL time.
     */
    private boolean getSessionTime(Instrument name, int day_of_week, int session_index, ReferenceDatetimeObject from, ReferenceDatetimeObject to) {
        if (day_of_week != 6 && session_index == 0 && name != null) {
            long time;
            try {
                // The latest tick fixes which week is used, so the answer can change once ticks
                // cross into a new week.
                time = getHistory().getLastTick(name).getTime();
            } catch (JFException e) {
                LOGGER.error(e);
                return false;
            }
            if (day_of_week == 5) {
                //Determine the start of 00:00 on closest to given Date Fri of current or next week
                Calendar fridayCal = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
                fridayCal.setTimeInMillis(time);
                int weekday = fridayCal.get(Calendar.DAY_OF_WEEK);
                if (weekday != Calendar.FRIDAY) {
                    // Counts days forward to Friday. A Wednesday tick gives (6 − 4 + 7) % 7 = 2,
                    // and a Saturday tick gives (6 − 7 + 7) % 7 = 6, which lands on the next
                    // Friday.
                    int days = (Calendar.FRIDAY - weekday + 7) % 7;
                    fridayCal.add(Calendar.DAY_OF_YEAR, days);
                }
                // The start of the first offline domain on Friday is treated as the weekly close.
                // A null domain here reports no session.
                ITimeDomain closeDomain = getTimeDomain(fridayCal);
                if (closeDomain == null) {
                    return false;
                }
                long closeTime = closeDomain.getStart();

                Calendar closeCal = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
                closeCal.setTimeInMillis(closeTime);

                Calendar resultCal = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
                // Starting from epoch 0 in GMT and setting only the hour gives hour × 3,600,000
                // ms. A close at 21:30 becomes 21:00, so the minutes are dropped.
                resultCal.setTimeInMillis(0L);
                resultCal.set(Calendar.HOUR_OF_DAY, closeCal.get(Calendar.HOUR_OF_DAY));

                from.set(0);
                to.set(CommonHelpers.getTimeMql(resultCal.getTimeInMillis()));
            } else if (day_of_week == 0) {
                //Determine the start of 00:00 on closest to given Date Sun of current or next week
                Calendar sundayCal = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
                sundayCal.setTimeInMillis(time);
                int weekday = sundayCal.get(Calendar.DAY_OF_WEEK);
                if (weekday != Calendar.SUNDAY) {
                    // Counts days forward to Sunday. A Saturday tick gives (1 − 7 + 7) % 7 = 1,
                    // and a Monday tick gives (1 − 2 + 7) % 7 = 6.
                    int days = (Calendar.SUNDAY - weekday + 7) % 7;
                    sundayCal.add(Calendar.DAY_OF_YEAR, days);
                }
                ITimeDomain openDomain = getTimeDomain(sundayCal);
                if (openDomain == null) {
                    return false;
                }
                // The end of the first offline domain on Sunday is taken as the weekly open.
                long openTime = openDomain.getEnd();

                Calendar openCal = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
                openCal.setTimeInMillis(openTime);

                Calendar resultCal = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
                resultCal.setTimeInMillis(0L);
                resultCal.set(Calendar.HOUR_OF_DAY, openCal.get(Calendar.HOUR_OF_DAY));

                from.set(CommonHelpers.getTimeMql(resultCal.getTimeInMillis()));
                to.set(0);
            } else {
                from.set(0);
                to.set(0);
            }
        } else {
            return false;
        }
        return true;
    }

    /**
     * Mutates the calendar it is given: the hour is set to 0 and the calendar is moved one day
     * ahead to get the upper bound. It queries offline domains between the two instants and takes
     * the first one in the set's iteration order. A JFException is logged and yields null.
     */
    private ITimeDomain getTimeDomain(Calendar day) {
        ITimeDomain result;

        //get time domain of calculated day
        day.set(Calendar.HOUR_OF_DAY, 0);
        long from = day.getTimeInMillis();
        day.add(Calendar.DAY_OF_YEAR, 1);
        long to = day.getTimeInMillis();

        try {
            IDataService dataService = getDataService();
            Set<ITimeDomain> domains = dataService.getOfflineTimeDomains(from, to);
            result = domains.toArray(new ITimeDomain[domains.size()])[0];
        } catch (JFException e) {
            LOGGER.error(e);
            result = null;
        }
        return result;
    }
}
