/*
 * Part of the stand-in trading platform: a plain stand-in for the host that loads the plug-ins,
 * not the real platform.
 */
package com.dalralix.standin;

import com.dalralix.api.Filter;
import com.dalralix.api.IBar;
import com.dalralix.api.IHistory;
import com.dalralix.api.IOrder;
import com.dalralix.api.ITick;
import com.dalralix.api.Instrument;
import com.dalralix.api.JFException;
import com.dalralix.api.OfferSide;
import com.dalralix.api.Period;

import java.util.ArrayList;
import java.util.List;

/**
 * The bars of the bar file up to the run position: the bar at the position is the current bar,
 * shift 0. While it is forming, only its first tick is known (open = high = low = close = the
 * file's open, volume 1) and that tick is the last tick; once it is complete, the last tick is its
 * close (at its start time, so the bar holding the last tick is that bar). Bid bars are the file's, ask bars are higher by {@link #SPREAD}. Bars of a longer
 * period are built from the file's bars, the last one from the bars so far.
 */
public class History implements IHistory {

    /** Ask minus bid. */
    public static final double SPREAD = 0.0002;

    private final BarFile file;
    /** Decimals of a price: one more than those of a pip. */
    private final int decimals;
    private final List<Bar> askBars = new ArrayList<>();
    private final List<IOrder> closedOrders = new ArrayList<>();
    private int position;
    private boolean forming;

    History(BarFile file) {
        this.file = file;
        this.decimals = file.instrument.getPipScale() + 1;
        for (Bar bar : file.bars) {
            askBars.add(bar.shifted(SPREAD, decimals));
        }
    }

    Instrument getInstrument() {
        return file.instrument;
    }

    Period getPeriod() {
        return file.period;
    }

    /** Index of the current bar in the file. */
    int getPosition() {
        return position;
    }

    /** Moves to the bar at the position, complete or with only its first tick. */
    void setPosition(int position, boolean forming) {
        this.position = position;
        this.forming = forming;
    }

    /** The current bar of the given side. */
    Bar currentBar(OfferSide side) {
        Bar bar = (side == OfferSide.ASK ? askBars : file.bars).get(position);
        return forming ? new Bar(bar.getTime(), bar.getOpen(), bar.getOpen(), bar.getOpen(), bar.getOpen(), 1) : bar;
    }

    /** Records an order that was closed or canceled, for getOrdersHistory. */
    void orderClosed(IOrder order) {
        closedOrders.add(order);
    }

    @Override
    public long getTimeOfLastTick(Instrument instrument) throws JFException {
        return getLastTick(instrument).getTime();
    }

    @Override
    public ITick getLastTick(Instrument instrument) throws JFException {
        checkInstrument(instrument);
        return tickAt(position);
    }

    private Tick tickAt(int index) {
        if (index == position && forming) {
            return new Tick(file.bars.get(index).getTime(), currentBar(OfferSide.ASK).getClose(),
                    currentBar(OfferSide.BID).getClose(), 1);
        }
        return new Tick(file.bars.get(index).getTime(), askBars.get(index).getClose(), file.bars.get(index).getClose(),
                file.bars.get(index).getVolume());
    }

    @Override
    public long getStartTimeOfCurrentBar(Instrument instrument, Period period) throws JFException {
        return getBarStart(period, getTimeOfLastTick(instrument));
    }

    @Override
    public IBar getBar(Instrument instrument, Period period, OfferSide side, int shift) throws JFException {
        List<IBar> bars = bars(instrument, period, side, Filter.NO_FILTER);
        int index = bars.size() - 1 - shift;
        return index >= 0 && index < bars.size() ? bars.get(index) : null;
    }

    @Override
    public List<ITick> getTicks(Instrument instrument, long from, long to) throws JFException {
        checkInstrument(instrument);
        List<ITick> ticks = new ArrayList<>();
        for (int i = 0; i <= position; i++) {
            Tick tick = tickAt(i);
            if (tick.getTime() >= from && tick.getTime() <= to) {
                ticks.add(tick);
            }
        }
        return ticks;
    }

    @Override
    public List<IBar> getBars(Instrument instrument, Period period, OfferSide side, long from, long to)
            throws JFException {
        return getBars(instrument, period, side, Filter.NO_FILTER, from, to);
    }

    @Override
    public List<IBar> getBars(Instrument instrument, Period period, OfferSide side, Filter filter, long from, long to)
            throws JFException {
        List<IBar> result = new ArrayList<>();
        for (IBar bar : bars(instrument, period, side, filter)) {
            if (bar.getTime() >= from && bar.getTime() <= to) {
                result.add(bar);
            }
        }
        return result;
    }

    /**
     * The last numberOfCandlesBefore bars starting at or before time (the bar at time included)
     * followed by the first numberOfCandlesAfter bars after it, as far as the bars so far go.
     */
    @Override
    public List<IBar> getBars(Instrument instrument, Period period, OfferSide side, Filter filter,
            int numberOfCandlesBefore, long time, int numberOfCandlesAfter) throws JFException {
        List<IBar> bars = bars(instrument, period, side, filter);
        int last = -1;
        while (last + 1 < bars.size() && bars.get(last + 1).getTime() <= time) {
            last++;
        }
        int from = Math.max(0, last + 1 - Math.max(numberOfCandlesBefore, 0));
        int to = Math.min(bars.size(), last + 1 + Math.max(numberOfCandlesAfter, 0));
        return new ArrayList<>(bars.subList(from, to));
    }

    @Override
    public long getBarStart(Period period, long time) throws JFException {
        if (period == Period.TICK) {
            return time;
        }
        return time - Math.floorMod(time, period.getInterval());
    }

    @Override
    public long getNextBarStart(Period period, long barTime) throws JFException {
        return getBarStart(period, barTime) + period.getInterval();
    }

    @Override
    public long getPreviousBarStart(Period period, long barTime) throws JFException {
        return getBarStart(period, barTime) - period.getInterval();
    }

    @Override
    public List<IOrder> getOrdersHistory(Instrument instrument, long from, long to) throws JFException {
        List<IOrder> result = new ArrayList<>();
        for (IOrder order : closedOrders) {
            if (order.getInstrument() == instrument && order.getCloseTime() >= from && order.getCloseTime() <= to) {
                result.add(order);
            }
        }
        return result;
    }

    /**
     * The bars so far of the period, oldest first. A period longer than the file's (a whole
     * multiple of it) is built from the file's bars.
     */
    List<IBar> bars(Instrument instrument, Period period, OfferSide side, Filter filter) throws JFException {
        checkInstrument(instrument);
        List<Bar> source = new ArrayList<>((side == OfferSide.ASK ? askBars : file.bars).subList(0, position));
        source.add(currentBar(side));
        List<IBar> result = new ArrayList<>();
        long interval = period.getInterval();
        if (period == file.period) {
            result.addAll(source);
        } else if (interval > file.period.getInterval() && interval % file.period.getInterval() == 0) {
            Bar group = null;
            for (Bar bar : source) {
                long start = getBarStart(period, bar.getTime());
                if (group != null && group.getTime() == start) {
                    group = new Bar(start, group.getOpen(), Math.max(group.getHigh(), bar.getHigh()),
                            Math.min(group.getLow(), bar.getLow()), bar.getClose(),
                            group.getVolume() + bar.getVolume());
                } else {
                    if (group != null) {
                        result.add(group);
                    }
                    group = new Bar(start, bar.getOpen(), bar.getHigh(), bar.getLow(), bar.getClose(), bar.getVolume());
                }
            }
            result.add(group);
        } else {
            throw new JFException("The stand-in has no " + period + " bars: its file holds " + file.period + " bars");
        }
        if (filter == Filter.ALL_FLATS) {
            result.removeIf(bar -> bar.getHigh() == bar.getLow() && bar.getVolume() == 0);
        }
        return result;
    }

    private void checkInstrument(Instrument instrument) throws JFException {
        if (instrument != file.instrument) {
            throw new JFException("The stand-in has no data for " + instrument + ": its file holds " + file.instrument);
        }
    }
}
