/*
 * Part of the stand-in trading platform: a plain stand-in for the host that loads the plug-ins,
 * not the real platform.
 */
package com.dalralix.standin;

import com.dalralix.api.Filter;
import com.dalralix.api.IBar;
import com.dalralix.api.IChart;
import com.dalralix.api.IChartObject;
import com.dalralix.api.IIndicatorPanel;
import com.dalralix.api.Instrument;
import com.dalralix.api.JFException;
import com.dalralix.api.OfferSide;
import com.dalralix.api.Period;
import com.dalralix.api.drawings.IChartObjectFactory;
import com.dalralix.api.feed.IFeedDescriptor;
import com.dalralix.api.feed.util.TimePeriodAggregationFeedDescriptor;

import java.awt.Color;
import java.awt.Font;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The one chart, showing the bid bars of the history so far. Its objects and comment are kept in
 * memory; nothing is drawn, and it has no indicator panels.
 */
public class Chart implements IChart {

    private final History history;
    private final ChartObjects factory = new ChartObjects();
    private final Map<String, IChartObject> objects = new LinkedHashMap<>();
    private String comment = "";
    private Color commentColor;
    private Font commentFont;
    private int commentHorizontalPosition;
    private int commentVerticalPosition;

    Chart(History history) {
        this.history = history;
    }

    /** The text last shown by comment. */
    String getComment() {
        return comment;
    }

    @Override
    public Instrument getInstrument() {
        return history.getInstrument();
    }

    @Override
    public Period getSelectedPeriod() {
        return history.getPeriod();
    }

    @Override
    public OfferSide getSelectedOfferSide() {
        return OfferSide.BID;
    }

    @Override
    public Filter getFilter() {
        return Filter.NO_FILTER;
    }

    @Override
    public IFeedDescriptor getFeedDescriptor() {
        return new TimePeriodAggregationFeedDescriptor(getInstrument(), getSelectedPeriod(), getSelectedOfferSide());
    }

    @Override
    public int getBarsCount() {
        return history.getPosition() + 1;
    }

    @Override
    public double getMinPrice() {
        double min = Double.NaN;
        for (IBar bar : bars()) {
            min = Double.isNaN(min) ? bar.getLow() : Math.min(min, bar.getLow());
        }
        return min;
    }

    @Override
    public double getMaxPrice() {
        double max = Double.NaN;
        for (IBar bar : bars()) {
            max = Double.isNaN(max) ? bar.getHigh() : Math.max(max, bar.getHigh());
        }
        return max;
    }

    private List<IBar> bars() {
        try {
            return history.bars(getInstrument(), getSelectedPeriod(), getSelectedOfferSide(), getFilter());
        } catch (JFException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public int windowsTotal() {
        return 1 + getIndicatorPanels().size();
    }

    @Override
    public List<IIndicatorPanel> getIndicatorPanels() {
        return Collections.emptyList();
    }

    @Override
    public IChartObjectFactory getChartObjectFactory() {
        return factory;
    }

    @Override
    public void add(IChartObject object) {
        objects.put(object.getKey(), object);
    }

    @Override
    public void addToMainChart(IChartObject object) {
        add(object);
    }

    @Override
    public IChartObject get(String key) {
        return objects.get(key);
    }

    @Override
    public List<IChartObject> getAll() {
        return new ArrayList<>(objects.values());
    }

    @Override
    public void remove(IChartObject object) {
        objects.remove(object.getKey());
    }

    @Override
    public IChartObject remove(String key) {
        return objects.remove(key);
    }

    @Override
    public void removeAll() {
        objects.clear();
    }

    @Override
    public void repaint() {
    }

    @Override
    public void comment(String comment) {
        this.comment = comment;
    }

    @Override
    public void setCommentColor(Color color) {
        this.commentColor = color;
    }

    @Override
    public void setCommentFont(Font font) {
        this.commentFont = font;
    }

    @Override
    public void setCommentHorizontalPosition(int position) {
        this.commentHorizontalPosition = position;
    }

    @Override
    public void setCommentVerticalPosition(int position) {
        this.commentVerticalPosition = position;
    }
}
