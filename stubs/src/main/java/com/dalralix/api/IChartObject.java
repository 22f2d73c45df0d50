/* Stand-in for the trading platform's API: only the members this project uses. */
package com.dalralix.api;

import java.awt.Color;
import java.awt.Font;
import java.awt.Stroke;
import java.beans.PropertyChangeListener;

/**
 * An object drawn on a chart, anchored at points of time and price.
 */
public interface IChartObject {

    enum ATTR_LONG {
        TIME1,
        TIME2,
        TIME3
    }

    enum ATTR_DOUBLE {
        PRICE1,
        PRICE2,
        PRICE3,
        ANGLE,
        DEVIATION,
        SCALE,
        FILL_OPACITY
    }

    enum ATTR_INT {
        ARROWCODE,
        CORNER,
        FIBOLEVELS,
        FONTSIZE,
        LEVELSTYLE,
        LEVELWIDTH,
        STYLE,
        TIMEFRAMES,
        WIDTH,
        XDISTANCE,
        YDISTANCE
    }

    enum ATTR_BOOLEAN {
        BACK,
        ELLIPSE,
        RAY
    }

    enum ATTR_COLOR {
        COLOR,
        LEVELCOLOR
    }

    /**
     * Empty in this stub, unlike the platform's, so no text attribute can be named.
     */
    enum ATTR_TEXT {
    }

    String getKey();

    /**
     * IChart.Type is empty in this stub, unlike the platform's, so only null fits.
     */
    IChart.Type getType();

    void setAttrLong(ATTR_LONG attr, long value);

    long getAttrLong(ATTR_LONG attr);

    void setAttrDouble(ATTR_DOUBLE attr, double value);

    double getAttrDouble(ATTR_DOUBLE attr);

    void setAttrInt(ATTR_INT attr, int value);

    int getAttrInt(ATTR_INT attr);

    void setAttrBoolean(ATTR_BOOLEAN attr, boolean value);

    boolean getAttrBoolean(ATTR_BOOLEAN attr);

    void setAttrColor(ATTR_COLOR attr, Color value);

    Color getAttrColor(ATTR_COLOR attr);

    void setAttrText(ATTR_TEXT attr, String value);

    String getAttrText(ATTR_TEXT attr);

    String getText();

    void setText(String text);

    void setText(String text, Font font);

    void setText(String text, int horizontalAlignment);

    void setText(String text, Font font, int horizontalAlignment);

    Color getColor();

    void setColor(Color color);

    float getOpacity();

    void setOpacity(float opacity);

    float getFillOpacity();

    Stroke getStroke();

    void setStroke(Stroke stroke);

    void setLineStyle(int lineStyle);

    float getLineWidth();

    void setLineWidth(float lineWidth);

    int getPointsCount();

    long getTime(int pointIndex);

    void setTime(int pointIndex, long time);

    double getPrice(int pointIndex);

    void setPrice(int pointIndex, double price);

    /** Moves the object so that its first point is at the given time and price. */
    void move(long time, double price);

    boolean isSticky();

    void setSticky(boolean sticky);

    boolean isMenuEnabled();

    void setMenuEnabled(boolean menuEnabled);

    boolean isLocked();

    void setLocked(boolean locked);

    boolean isLabelEnabled();

    void setTooltip(String tooltip);

    boolean isVisibleInWorkspaceTree();

    void setVisibleInWorkspaceTree(boolean visible);

    boolean isStickToCandleTimeEnabled();

    void setStickToCandleTimeEnabled(boolean enabled);

    void setChartObjectListener(ChartObjectListener listener);

    void addPropertyChangeListener(PropertyChangeListener listener);

    void removePropertyChangeListener(PropertyChangeListener listener);

    PropertyChangeListener[] getPropertyChangeListeners();
}
