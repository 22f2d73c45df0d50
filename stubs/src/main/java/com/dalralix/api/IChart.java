/* Stand-in for the trading platform's API: only the members this project uses. */
package com.dalralix.api;

import com.dalralix.api.drawings.IChartObjectFactory;
import com.dalralix.api.feed.IFeedDescriptor;

import java.awt.Color;
import java.awt.Font;
import java.util.List;

/**
 * A chart with its drawn objects and comment text.
 */
public interface IChart {

    /** Kind of a chart object. */
    enum Type {
    }

    Instrument getInstrument();

    Period getSelectedPeriod();

    OfferSide getSelectedOfferSide();

    Filter getFilter();

    IFeedDescriptor getFeedDescriptor();

    int getBarsCount();

    double getMinPrice();

    double getMaxPrice();

    /** Number of panels: the main chart plus the indicator panels. */
    int windowsTotal();

    List<IIndicatorPanel> getIndicatorPanels();

    IChartObjectFactory getChartObjectFactory();

    void add(IChartObject object);

    void addToMainChart(IChartObject object);

    /** The object with the given key, or null. */
    IChartObject get(String key);

    List<IChartObject> getAll();

    void remove(IChartObject object);

    /** Removes the object with the given key and returns it, or null. */
    IChartObject remove(String key);

    void removeAll();

    void repaint();

    /** Shows the text in a corner of the chart. */
    void comment(String comment);

    void setCommentColor(Color color);

    void setCommentFont(Font font);

    void setCommentHorizontalPosition(int position);

    void setCommentVerticalPosition(int position);
}
