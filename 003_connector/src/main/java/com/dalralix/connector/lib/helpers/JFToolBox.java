package com.dalralix.connector.lib.helpers;

import com.dalralix.api.Filter;
import com.dalralix.api.IBar;
import com.dalralix.api.IContext;
import com.dalralix.api.IHistory;
import com.dalralix.api.ITick;
import com.dalralix.api.Instrument;
import com.dalralix.api.JFException;
import com.dalralix.api.OfferSide;
import com.dalralix.api.Period;
import com.dalralix.api.indicators.IIndicatorContext;
import com.dalralix.connector.lib.MQLController;

import java.util.ArrayList;
import java.util.List;

/**
 * Platform helpers for a controller or a stand-alone indicator. getBarInputArray gives an
 * indicator as many input bars as a calculation needs: the newest ones come from its own inputs,
 * the older ones are read from history (on tick charts, one tick per second back as a OneSecBar).
 */
public class JFToolBox {

	/**
	 * The short form of getBarInputArray reads the instrument, period, offer side and history from
	 * this context, so the context must be set before that form is used.
	 */
	private IIndicatorContext indicatorContext;
	/** The strategy context, where the toolbox serves a strategy; null for an indicator. */
	private IContext strategyContext;

	/** For the controller's context: its indicator context, or else its strategy context. */
	public JFToolBox(MQLController controller) {
		this(controller.getIndicatorContext(), controller.getStrategyContext());
	}

	public JFToolBox(IIndicatorContext indicatorContext, IContext strategyContext) {
		this.indicatorContext = indicatorContext;
		this.strategyContext = strategyContext;
	}

	/**
	 * count bars for the instrument, period, offer side and history of the indicator context; see
	 * the full form.
	 */
	public IBar[] getBarInputArray(IBar[] inputBars, int count) throws JFException {
		return getBarInputArray(inputBars, count, indicatorContext.getInstrument(), indicatorContext.getPeriod(),
				indicatorContext.getOfferSide(), indicatorContext.getHistory());
	}

	/**
	 * The last count bars, oldest first, the newest being the last of inputBars (index 0 of
	 * inputBars is its oldest). When inputBars holds fewer, the bars before its oldest one are read
	 * from history; on a tick period each older slot steps back one second and takes the first
	 * tick of that second, or else the last tick of the ten seconds before. Where history has no
	 * more bars, the array is shorter than count.
	 */
	public IBar[] getBarInputArray(IBar[] inputBars, int count, Instrument instrument, Period period, OfferSide offerSide,
			IHistory history) throws JFException {
		// A null inputBars counts as empty. For example, count 10 with 4 input bars takes all 4
		// and leaves 6 missing.
		int fromInputs = Math.min(count, inputBars == null ? 0 : inputBars.length);
		List<IBar> older = new ArrayList<IBar>();
		int missing = count - fromInputs;
		// With no input bars there is no oldest bar to anchor to. Shifts are therefore read from
		// missing - 1 down to 0, oldest first.
		if (missing > 0 && fromInputs == 0) {
			// no input bars: the newest bars of history
			for (int shift = missing - 1; shift >= 0; shift--) {
				older.add(history.getBar(instrument, period, offerSide, shift));
			}
		} else if (missing > 0 && period == Period.TICK) {
			// This is the oldest input bar used. For example, with 10 input bars and fromInputs 4,
			// it is index 6.
			long time = inputBars[inputBars.length - fromInputs].getTime();
			for (int i = 0; i < missing; i++) {
				// The window is one second wide and ends at the slot time.
				List<ITick> ticks1sec = history.getTicks(instrument, time - Period.ONE_SEC.getInterval(), time);
				List<ITick> ticks10sec = ticks1sec.isEmpty()
						? history.getTicks(instrument, time - Period.TEN_SECS.getInterval(), time) : ticks1sec;
				if (ticks10sec.isEmpty()) {
					break;
				}
				ITick tick = ticks1sec.isEmpty() ? ticks10sec.get(ticks10sec.size() - 1) : ticks1sec.get(0);
				// Inserting at the front keeps the older bars oldest first while the walk goes
				// backwards.
				older.add(0, new OneSecBar(tick, offerSide, tick.getTime()));
				// Each slot steps back exactly one second, whichever window supplied the tick.
				time -= Period.ONE_SEC.getInterval();
			}
		} else if (missing > 0) {
			long time = inputBars[inputBars.length - fromInputs].getTime();
			// one bar more than missing, anchored at the oldest input bar, which is dropped if the
			// history counts it among the bars before
			for (IBar bar : history.getBars(instrument, period, offerSide, Filter.NO_FILTER, missing + 1, time, 0)) {
				if (bar.getTime() < time) {
					older.add(bar);
				}
			}
			// Only the newest missing bars are kept when history returned more than needed.
			if (older.size() > missing) {
				older = older.subList(older.size() - missing, older.size());
			}
		}
		IBar[] bars = new IBar[older.size() + fromInputs];
		older.toArray(bars);
		if (fromInputs > 0) {
			// The input bars go after the older ones, so the newest input bar ends up last.
			System.arraycopy(inputBars, inputBars.length - fromInputs, bars, older.size(), fromInputs);
		}
		return bars;
	}
}
