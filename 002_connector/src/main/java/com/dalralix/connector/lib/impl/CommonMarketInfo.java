/*
 * Answers MQL-style symbol queries (counts, names, selection, numeric, integer and string
 * properties, last tick, session hours) from the strategy context's subscribed instruments, the
 * history service's last tick and daily bars, and the data service's offline time domains. Many
 * property ids return fixed values. A local copy of the subscribed instruments, built only for
 * non-indicator controllers, gives the positional order used by SymbolName, and
 * subscribeInstrument keeps it and the context set in step. Indicator controllers get a warning
 * and 0, "" or false from the selected-instrument paths. Session hours come from the first offline
 * domain on the Friday or Sunday on or after the last tick's day.
 */
package com.dalralix.connector.lib.impl;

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
import com.dalralix.connector.lib.helpers.TradeUtils;
import com.dalralix.converter.helpers.ref.ReferenceDatetimeObject;
import com.dalralix.converter.helpers.ref.ReferenceDouble;
import com.dalralix.converter.helpers.ref.ReferenceLong;
import com.dalralix.converter.helpers.ref.ReferenceString;
import com.dalralix.converter.lib.helpers.CommonHelpers;
import com.dalralix.converter.lib.interfaces.ICommonMarketInfo;
import com.dalralix.converter.lib.objects.MqlTick;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Set;
import java.util.TimeZone;

public abstract class CommonMarketInfo extends MqlModule implements ICommonMarketInfo {
	
	/**
	 * Stays null for indicator controllers, so only the non-indicator branches may read or extend
	 * it.
	 */
	private List<Instrument> subscribedInstruments;
	
	public CommonMarketInfo(ConnectorController controller) {
		super(controller);
		
		if (!isIndicatorController()) {
			// Copied into a list so instruments have stable positions for SymbolName(pos, true),
			// independent of the context set's iteration order.
			subscribedInstruments = new ArrayList<Instrument>(getStrategyContext().getSubscribedInstruments());
		}
	}

	@Override
	public int SymbolsTotal(boolean selected) {
		int result;
		if (selected) {
			if (!isIndicatorController()) {
				// The count comes from the context set while SymbolName indexes the local list;
				// both grow together when instruments are added through subscribeInstrument.
				result = getStrategyContext().getSubscribedInstruments().size();
			} else {
				getConsole().getWarn().println("SymbolsTotal(true) is not supported from indicators.");
				result = 0;
			}
		} else {
			// Unselected positions follow the order of Instrument.values(), the same order
			// SymbolName(pos, false) indexes.
			result = Instrument.values().length;
		}
		return result;
	}

	@Override
	public String SymbolName(int pos, boolean selected) {
		String result;
		if (selected) {
			if (!isIndicatorController()) {
				// A pos outside the list throws IndexOutOfBoundsException.
				result = subscribedInstruments.get(pos).name();
			} else {
				getConsole().getWarn().println("SymbolsName(pos, true) is not supported from indicators.");
				result = "";
			}
		} else {
			result = Instrument.values()[pos].name();
		}
		return result;
	}

	@Override
	public boolean SymbolSelect(Instrument name, boolean select) {
		boolean result;
		if (name == null) {
			result = false;
		} else if (select) {
			if (isIndicatorController()) {
				getConsole().getWarn().println("Adding instruments to Instruments window from indicators is not supported.");
				result = false;
			} else {
				subscribeInstrument(name);
				result = true;
			}
		} else {
			getConsole().getWarn().println("Removing instruments from Instruments window is not supported.");
			result = false;
		}
		return result;
	}

	@Override
	public double SymbolInfoDouble(Instrument name, int prop_id) throws JFException {
		double result = 0.0;
		// The last tick is fetched before the switch, so a JFException propagates for every
		// prop_id, even ones answered with constants; an unlisted prop_id returns 0.0.
		ITick tick = getHistory().getLastTick(name);
		IBar today;
		switch (prop_id) {
		case 1: // SYMBOL_BID
			result = tick.getBid();
			break;
		case 2: // SYMBOL_BIDHIGH
			// Shift 0 on the daily bid series is the current day's bar.
			today = getHistory().getBar(name, Period.DAILY, OfferSide.BID, 0); 
			result = today.getHigh();
			break;
		case 3: // SYMBOL_BIDLOW
			today = getHistory().getBar(name, Period.DAILY, OfferSide.BID, 0);
			result = today.getLow();
			break;
		case 4: // SYMBOL_ASK
			result = tick.getAsk();
			break;
		case 5: // SYMBOL_ASKHIGH
			today = getHistory().getBar(name, Period.DAILY, OfferSide.ASK, 0);
			result = today.getHigh();
			break;
		case 6: // SYMBOL_ASKLOW
			today = getHistory().getBar(name, Period.DAILY, OfferSide.ASK, 0);
			result = today.getLow();
			break;
		case 16: // SYMBOL_POINT
		case 27: // SYMBOL_TRADE_TICK_SIZE
			// A point is a tenth of a pip, e.g. pip value 0.0001 gives 0.00001.
			result = name.getPipValue() / 10.0;
			break;
		case 26: { // SYMBOL_MARGIN_INITIAL
			// Contract size times one point, converted from the quote currency to the account
			// currency; with pip value 0.0001 that is 1E06 × 0.00001 = 10 units of the quote
			// currency before conversion.
			double amount = 1E06 * (name.getPipValue() / 10.0);
			result = getMoneyHelper().convertMoney(amount, name.getSecondaryJFCurrency(), getAccount().getAccountCurrency());
			break;
		}
		case 28: // SYMBOL_TRADE_CONTRACT_SIZE
			result = 1E06;
			break;
		case 34: // SYMBOL_VOLUME_MIN
			result = TradeUtils.getInstrumentMinAmount(name);
			break;
		case 35: // SYMBOL_VOLUME_MAX
			result = 500;
			break;
		case 36: // SYMBOL_VOLUME_STEP
			result = 0.001; // 1k
			break;
		case 42: // SYMBOL_SWAP_LONG
		case 43: // SYMBOL_SWAP_SHORT
			result = 0;
			break;
		case 44: // SYMBOL_MARGIN_MAINTENANCE
		case 45: // SYMBOL_MARGIN_LONGINITIAL
			// Margin percent from leverage: leverage 100 gives 1.0, leverage 50 gives 2.0; because
			// 100d forces floating division, leverage 0 gives Infinity.
			result = 100d / getController().getAccount().getLeverage();
			break;
		case 46: // SYMBOL_MARGIN_LONGMAINTENANCE
		case 47: // SYMBOL_MARGIN_SHORTINITIAL
		case 48: // SYMBOL_MARGIN_SHORTMAINTENANCE
		case 55: // SYMBOL_SUBSCRIPTION_DELAY
			result = 0;
			break;
		case 53: { // SYMBOL_MARGIN_LIMIT
			// Computed the same way as SYMBOL_MARGIN_INITIAL.
			double amount = 1E06 * (name.getPipValue() / 10.0);
			result = getMoneyHelper().convertMoney(amount, name.getSecondaryJFCurrency(), getAccount().getAccountCurrency());
			break;
		}
		}
		return result;
	}

	@Override
	public boolean SymbolInfoDouble(Instrument name, int prop_id,
			ReferenceDouble double_var) throws JFException {
		// Returns true whenever the lookup returns; a failure reaches the caller only as the
		// thrown JFException.
		double result = SymbolInfoDouble(name, prop_id);
		double_var.set(result);
		return true;
	}

	@Override
	public long SymbolInfoInteger(Instrument name, int prop_id) throws JFException {
		long result = 0;
		ITick tick;
		try {
			// Unlike SymbolInfoDouble, a failed tick fetch is caught here, so every prop_id,
			// including SYMBOL_SELECT, yields 0 for an unreadable instrument.
			tick = getHistory().getLastTick(name);
		} catch (JFException e) {
			getConsole().getWarn().println("Can't access unsubscribed instrument.");
			e.printStackTrace();
			return result;
		}
		switch (prop_id) {
		case 0: // SYMBOL_SELECT
			if (isIndicatorController()) {
				getConsole().getWarn().println("Can't access subscribed instruments from indicators.");
			} else {
				if (getStrategyContext().getSubscribedInstruments().contains(name)) {
					result = 1;
				}
			}
			break;
		case 15: { // SYMBOL_TIME
			// Converts the tick's millisecond timestamp to MQL time via CommonHelpers.
			result = CommonHelpers.getTimeMql(tick.getTime());
			break;
		}
		case 17: // SYMBOL_DIGITS
			// Pip scale 4 gives 5 digits and pip scale 2 gives 3, matching the point size used in
			// SYMBOL_POINT.
			result = name.getPipScale() + 1;
			break;
		case 18: // SYMBOL_SPREAD
			// Spread in points, rounded to the nearest point: ask 1.10012, bid 1.10000, pip scale 4
			// gives 0.00012 × 10^5 = 12.
			result = Math.round((tick.getAsk() - tick.getBid()) * Math.pow(10, name.getPipScale() + 1));
			break;
		case 29: // SYMBOL_START_TIME
		case 31: // SYMBOL_SECTOR
		case 32: // SYMBOL_SXAMOUNT
			// From here on, every listed id returns a fixed value independent of the instrument;
			// unlisted ids keep the initial 0.
			result = 0;
			break;
		case 30: // SYMBOL_EXPIRATION_MODE
			result = 4;
			break;
		case 33: // SYMBOL_LOT_STEP
			result = 2;
			break;
		case 37: // SYMBOL_FILLING_MODE
			result = 1;
			break;
		case 40: // SYMBOL_TRADE_MODE 
			result = 3;
			break;
		case 41: // SYMBOL_ORDERS_TOTAL
			result = 1;
			break;
		case 49: // SYMBOL_ORDER_MODE
			result = 7;
			break;
		case 50: // SYMBOL_SELECT_SIZE_POSSIBLE
			result = 1;
			break;
		case 71: // SYMBOL_DELAY
			result = 63;
			break;
		}
		return result;
	}

	@Override
	public boolean SymbolInfoInteger(Instrument name, int prop_id,
			ReferenceLong long_var) throws JFException {
		long result = SymbolInfoInteger(name, prop_id);
		long_var.set(result);
		return true;
	}

	@Override
	public String SymbolInfoString(Instrument name, int prop_id)
			throws JFException {
		// Unlisted ids return an empty string; description and base both give the base currency
		// code.
		String result = "";
		switch (prop_id) {
		case 22: // SYMBOL_DESCRIPTION
		case 24: // SYMBOL_BASE
			result = name.getPrimaryJFCurrency().getCurrencyCode();
			break;
		case 23: // SYMBOL_QUOTE
			result = name.getSecondaryJFCurrency().getCurrencyCode();
			break;
		}
		return result;
	}

	@Override
	public boolean SymbolInfoString(Instrument name, int prop_id,
			ReferenceString string_var) throws JFException {
		String result = SymbolInfoString(name, prop_id);
		string_var.set(result);
		return true;
	}

	@Override
	public boolean SymbolInfoTick(Instrument symbol, MqlTick tick) {
		ITick lastTick;
		try {
			// The last tick is read before any field is written, so on failure the caller's
			// MqlTick is left unchanged and false is returned.
			lastTick = getHistory().getLastTick(symbol);
			tick.ask = lastTick.getAsk();
			tick.bid = lastTick.getBid();
			tick.last = 0;
			tick.time = CommonHelpers.getTimeMql(lastTick.getTime());
			tick.volume = 0;
			return true;
		} catch (JFException e) {
			e.printStackTrace();
			return false;
		}
	}

	@Override
	public boolean SymbolInfoSessionQuote(Instrument name, int day_of_week, int session_index,
			ReferenceDatetimeObject from, ReferenceDatetimeObject to) {
		// Quote and trade sessions share one helper and report the same hours.
		return getSessionTime(name, day_of_week, session_index, from, to);
	}

	@Override
	public boolean SymbolInfoSessionTrade(Instrument name, int day_of_week, int session_index,
			ReferenceDatetimeObject from, ReferenceDatetimeObject to) {
		return getSessionTime(name, day_of_week, session_index, from, to);
	}
	
	public boolean isSubscribed(Instrument instrument) {
		// Reads the controller's context set directly rather than the local list.
		Set<Instrument> instruments = getController().getStrategyContext().getSubscribedInstruments();
		boolean result = instruments.contains(instrument);
		return result;
	}
	
	protected void subscribeInstrument(Instrument instrument) {
		// Updates the local index list as well as the context set, so SymbolName(pos, true) can
		// reach the new instrument; an instrument already present is not added to the list again.
		if (!subscribedInstruments.contains(instrument)) {
			subscribedInstruments.add(instrument);
		}
		// The context's set is modified in place and then passed back to the context so the new
		// subscription is applied.
		Set<Instrument> instruments = getStrategyContext().getSubscribedInstruments();
		instruments.add(instrument);
		getStrategyContext().setSubscribedInstruments(instruments, true);
	}
	
	private boolean getSessionTime(Instrument name, int day_of_week, int session_index,
			ReferenceDatetimeObject from, ReferenceDatetimeObject to) {
		if (day_of_week == 6 || session_index != 0 || name == null) {
			//session index is always 0; it is impossible to take trade session from the weekend
			return false;
		}
		long time;
		try {
			time = getHistory().getLastTick(name).getTime();
		} catch (JFException e) {
			e.printStackTrace();
			return false;
		}
		// Only Friday (5) and Sunday (0) carry hours; Monday to Thursday report 0 to 0.
		if (day_of_week == 5) {
			// friday
			Calendar fridayCal = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
			fridayCal.setTimeInMillis(time);
			int weekday = fridayCal.get(Calendar.DAY_OF_WEEK);
			if (weekday != Calendar.FRIDAY) {
				// Days forward to Friday: a Tuesday tick (weekday 3) gives (7 - 3 + 6) % 7 = 3, a
				// Saturday (7) gives 6, a Friday needs no shift.
				int days = (7 - weekday + 6) % 7;
				fridayCal.add(Calendar.DAY_OF_YEAR, days);
			}
			// The start of Friday's first offline domain is taken as the close time.
			long closeTime = getTimeDomain(fridayCal).getStart();
			Calendar closeCal = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
			closeCal.setTimeInMillis(closeTime);
			Calendar resultCal = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
			// Starting from epoch 0 and setting only the hour turns the close into a time of day
			// in milliseconds, e.g. a close at 21:xx gives 21 × 3,600,000 = 75,600,000; minutes
			// are dropped.
			resultCal.setTimeInMillis(0);
			resultCal.set(Calendar.HOUR_OF_DAY, closeCal.get(Calendar.HOUR_OF_DAY));
			from.set(0);
			to.set(CommonHelpers.getTimeMql(resultCal.getTimeInMillis()));
		} else if (day_of_week == 0) {
			// sunday
			Calendar sundayCal = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
			sundayCal.setTimeInMillis(time);
			int weekday = sundayCal.get(Calendar.DAY_OF_WEEK);
			if (weekday != Calendar.SUNDAY) {
				// Days forward to Sunday: a Wednesday tick (weekday 4) gives (7 - 4 + 1) % 7 = 4,
				// a Saturday (7) gives 1.
				int days = (7 - weekday + 1) % 7;
				sundayCal.add(Calendar.DAY_OF_YEAR, days);
			}
			// The end of Sunday's first offline domain is taken as the open time.
			long openTime = getTimeDomain(sundayCal).getEnd();
			Calendar openCal = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
			openCal.setTimeInMillis(openTime);
			Calendar resultCal = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
			resultCal.setTimeInMillis(0);
			resultCal.set(Calendar.HOUR_OF_DAY, openCal.get(Calendar.HOUR_OF_DAY));
			from.set(CommonHelpers.getTimeMql(resultCal.getTimeInMillis()));
			to.set(0);
		} else {
			from.set(0);
			to.set(0);
		}
		return true;
	}
	
	private ITimeDomain getTimeDomain(Calendar day) {
		// returns the first offline time domain of the day
		day.set(Calendar.HOUR_OF_DAY, 0);
		long from = day.getTimeInMillis();
		day.add(Calendar.DAY_OF_YEAR, 1);
		long to = day.getTimeInMillis();
		ITimeDomain result;
		try {
			IDataService dataService = getDataService();
			Set<ITimeDomain> domains = dataService.getOfflineTimeDomains(from, to);
			// Takes whichever domain the set's array conversion puts first; on a JFException null
			// is returned.
			result = domains.toArray(new ITimeDomain[domains.size()])[0];
		} catch (JFException e) {
			e.printStackTrace();
			result = null;
		}
		return result;
	}

}
