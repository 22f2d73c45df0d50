/*
 * Base chart object for indicator drawings: it stores every attribute in typed maps keyed by the
 * API's attribute enums and turns those attributes into drawing values. Its draw places the text
 * either at fixed pixel distances or at the first time and price point, and subclasses call it
 * before drawing their own shape. Getters supply fallbacks when an attribute is unset: 0 for
 * numbers, blue for color, 1 for width, 0.1 for fill opacity. Many interface setters are empty, so
 * state is set through setAttrInt, setAttrDouble and related methods rather than through
 * setLineWidth or setLineStyle.
 */
package com.dalralix.connector.lib.impl.drawings;

import com.dalralix.api.ChartObjectListener;
import com.dalralix.api.IChart;
import com.dalralix.api.IChartObject;
import com.dalralix.api.drawings.IChartDependentChartObject;
import com.dalralix.api.indicators.IIndicatorDrawingSupport;
import com.dalralix.connector.library.drawings.ind.GraphicsUtil;
import com.dalralix.converter.lib.helpers.CommonHelpers;
import com.dalralix.connector.log.Logger;
import com.dalralix.connector.log.LoggerFactory;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Stroke;
import java.beans.PropertyChangeListener;
import java.util.HashMap;
import java.util.Map;

public class IndicatorChartObject implements IChartDependentChartObject {

    protected static final Logger LOGGER = LoggerFactory.getLogger(IndicatorChartObject.class);

    /**
     * Starts empty rather than null, so drawing and logging work before any text is set.
     */
    private String text = "";

    protected Font defaultFont = new Font("SansSerif", Font.PLAIN, 10);

    private Font font = defaultFont;

    private Stroke stroke = LineStyleHelper.getStroke(1f, 0);

    /**
     * An attribute missing from these maps reads as 0 through the typed getters, so a stored 0
     * cannot be told apart from an unset value.
     */
    private Map<IChartObject.ATTR_LONG, Long> attrLongMap = new HashMap<IChartObject.ATTR_LONG, Long>();
    private Map<IChartObject.ATTR_INT, Integer> attrIntMap = new HashMap<IChartObject.ATTR_INT, Integer>();
    private Map<IChartObject.ATTR_DOUBLE, Double> attrDoubleMap = new HashMap<IChartObject.ATTR_DOUBLE, Double>();
    private Map<IChartObject.ATTR_COLOR, Color> attrColorMap = new HashMap<IChartObject.ATTR_COLOR, Color>();

    /**
     * Each axis is chosen on its own: a nonzero XDISTANCE or YDISTANCE is used as a pixel
     * coordinate, otherwise point 0 is converted to chart coordinates, and a zero time or price
     * falls back to 20 pixels.
     */
    public void draw(Graphics g, IIndicatorDrawingSupport indicatorDrawingSupport) {
        int x = 0;
        int y = 0;
        if (getAttrInt(IChartObject.ATTR_INT.XDISTANCE) != 0) {
            x = getAttrInt(IChartObject.ATTR_INT.XDISTANCE);
        }  else {
            x = getTime(0) == 0 ? 20 : DrawingHelper.getX(indicatorDrawingSupport, getTime(0));
        }
        if (getAttrInt(IChartObject.ATTR_INT.YDISTANCE) != 0) {
            y = getAttrInt(IChartObject.ATTR_INT.YDISTANCE);
        } else {
            // Double.compare treats -0.0 as different from 0, so a price of -0.0 is converted
            // instead of falling back to 20.
            y = Double.compare(getPrice(0), 0) == 0 ? 20 : DrawingHelper.getY(indicatorDrawingSupport, getPrice(0));
        }
        GraphicsUtil.drawString(g, getText(), x, y, getFont(), getColor());
        if (LOGGER.isDebugEnabled()) {
            LOGGER.debug("draw %s: %s %.5f %s, draw coords: %s %s ", this.getClass().getSimpleName(),
                    CommonHelpers.sdf.format(getTime(0)), getPrice(0), getText(), x, y);
        }
    }

    /**
     * Only point 0 moves; the second and third points stay where they are.
     */
    public void move(long time, double price) {
        setAttrLong(IChartObject.ATTR_LONG.TIME1, time);
        setAttrDouble(IChartObject.ATTR_DOUBLE.PRICE1, price);
    }

    /**
     * An unset or zero WIDTH gives 1; the value is always a whole number of pixels.
     */
    public float getLineWidth() {
        int result = getAttrInt(IChartObject.ATTR_INT.WIDTH) == 0 ? 1 : getAttrInt(IChartObject.ATTR_INT.WIDTH);
        return result;
    }

    /**
     * The Graphics must be a Graphics2D, or the cast fails.
     */
    protected void setOpacity(Graphics g, float opacity) {
        ((Graphics2D)g).setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, opacity));
    }

    /**
     * Listener registration is not kept: these methods store nothing and the getter returns null
     * rather than an empty array.
     */
    @Override
    public void setChartObjectListener(ChartObjectListener listener) {
    }

    @Override
    public void addPropertyChangeListener(PropertyChangeListener listener) {
    }

    @Override
    public void removePropertyChangeListener(PropertyChangeListener listener) {
    }

    @Override
    public PropertyChangeListener[] getPropertyChangeListeners() {
        return null;
    }

    @Override
    public void setAttrLong(ATTR_LONG field, long value) {
        attrLongMap.put(field, value);
    }

    @Override
    public long getAttrLong(ATTR_LONG field) {
        Long value = attrLongMap.get(field);
        return value == null ? 0 : value.longValue();
    }

    @Override
    public void setAttrDouble(ATTR_DOUBLE field, double value) {
        attrDoubleMap.put(field, value);
    }

    @Override
    public double getAttrDouble(ATTR_DOUBLE field) {
        Double value = attrDoubleMap.get(field);
        // Missing values and stored NaN both read as 0.
        return value == null || Double.isNaN(value) ? 0 : value.doubleValue();
    }

    @Override
    public boolean getAttrDoubleExists(ATTR_DOUBLE field) {
        // True whenever a value was stored, even NaN, so a stored NaN FILL_OPACITY makes
        // getFillOpacity return 0 instead of the 0.1 default.
        return attrDoubleMap.get(field) == null ? false : true;
    }

    @Override
    public void setAttrInt(ATTR_INT field, int value) {
        attrIntMap.put(field, value);
    }

    @Override
    public int getAttrInt(ATTR_INT field) {
        Integer value = attrIntMap.get(field);
        return value == null ? 0 : value.intValue();
    }

    /**
     * Boolean attributes are not stored; every read returns false.
     */
    @Override
    public void setAttrBoolean(ATTR_BOOLEAN field, boolean value) {
    }

    @Override
    public boolean getAttrBoolean(ATTR_BOOLEAN field) {
        return false;
    }

    @Override
    public void setAttrColor(ATTR_COLOR field, Color value) {
        attrColorMap.put(field, value);
    }

    @Override
    public Color getAttrColor(ATTR_COLOR field) {
        // Returns null when unset, unlike getColor, which falls back to blue.
        return attrColorMap.get(field);
    }

    /**
     * Text attributes are not stored; reads return null.
     */
    @Override
    public void setAttrText(IChartObject.ATTR_TEXT field, String value) {
    }

    @Override
    public String getAttrText(IChartObject.ATTR_TEXT field) {
        return null;
    }

    @Override
    public String getText() {
        return text;
    }

    @Override
    public void setText(String text) {
        this.text = text;
    }

    /**
     * A null font is allowed, because getFont then falls back to the default font.
     */
    @Override
    public void setText(String text, Font font) {
        this.text = text;
        this.font = font;
    }

    /**
     * Both alignment variants ignore the text as well, so calling them leaves the current text
     * unchanged.
     */
    @Override
    public void setText(String text, int horizontalAlignment) {
    }

    @Override
    public void setText(String text, Font font, int horizontalAlignment) {
    }

    @Override
    public Font getFont() {
        Font _font = font == null ? defaultFont : font;
        // A nonzero FONTSIZE replaces the size with FONTSIZE plus 2 and keeps the style, for
        // example FONTSIZE 8 gives a 10 point font.
        _font = getAttrInt(IChartObject.ATTR_INT.FONTSIZE) == 0 ? _font : _font.deriveFont(_font.getStyle(), getAttrInt(IChartObject.ATTR_INT.FONTSIZE) + 2);
        return _font;
    }

    @Override
    public Color getColor() {
        // Blue is also returned after setColor(null), because a stored null reads the same as a
        // missing entry.
        Color result = attrColorMap.get(IChartObject.ATTR_COLOR.COLOR) == null ? Color.BLUE : attrColorMap.get(IChartObject.ATTR_COLOR.COLOR);
        return result;
    }

    @Override
    public void setColor(Color color) {
        attrColorMap.put(IChartObject.ATTR_COLOR.COLOR, color);
    }

    @Override
    public float getOpacity() {
        return 1.0f;
    }

    @Override
    public float getFillOpacity() {
        // Defaults to 0.1 when FILL_OPACITY was never stored.
        return (float)(getAttrDoubleExists(IChartObject.ATTR_DOUBLE.FILL_OPACITY) ? getAttrDouble(IChartObject.ATTR_DOUBLE.FILL_OPACITY) : 0.1);
    }

    /**
     * Opacity is fixed: this setter stores nothing and getOpacity always returns 1.
     */
    @Override
    public void setOpacity(float alpha) {
    }

    @Override
    public Stroke getStroke() {
        // Without STYLE the stroke is solid and 1 pixel wide whatever WIDTH says; with STYLE both
        // apply, for example STYLE 2 and WIDTH 3 give a 3 pixel stroke with the dash pattern {1,
        // 2}.
        Stroke result = attrIntMap.get(IChartObject.ATTR_INT.STYLE) == null ? LineStyleHelper.getDefaultStroke() : LineStyleHelper.getStroke(getLineWidth(), attrIntMap.get(IChartObject.ATTR_INT.STYLE).intValue());
        return result;
    }

    /**
     * The stroke is always derived from STYLE and WIDTH, so a stroke passed in here is ignored.
     */
    @Override
    public void setStroke(Stroke stroke) {
    }

    @Override
    public IChart.Type getType() {
        return null;
    }

    @Override
    public String getKey() {
        return null;
    }

    @Override
    public long getTime(int pointIndex) {
        // Index 0 maps to TIME1, 1 to TIME2, and any other index, negative ones included, to
        // TIME3; getPrice and the two setters use the same mapping.
        Long result = pointIndex == 0 ? getAttrLong(IChartObject.ATTR_LONG.TIME1) : pointIndex == 1 ? getAttrLong(IChartObject.ATTR_LONG.TIME2) : getAttrLong(IChartObject.ATTR_LONG.TIME3);
        return result;
    }

    @Override
    public double getPrice(int pointIndex) {
        Double result = pointIndex == 0 ? getAttrDouble(IChartObject.ATTR_DOUBLE.PRICE1) : pointIndex == 1 ? getAttrDouble(IChartObject.ATTR_DOUBLE.PRICE2) : getAttrDouble(IChartObject.ATTR_DOUBLE.PRICE3);
        return result;
    }

    /**
     * The point count is fixed at 0 and does not depend on which points are stored.
     */
    @Override
    public int getPointsCount() {
        return 0;
    }

    @Override
    public void setSticky(boolean sticky) {
    }

    @Override
    public boolean isSticky() {
        return false;
    }

    @Override
    public boolean isMenuEnabled() {
        return false;
    }

    @Override
    public void setMenuEnabled(boolean menuEnabled) {
    }

    @Override
    public void setTime(int pointIndex, long timeValue) {
        ATTR_LONG attr = pointIndex == 0 ? ATTR_LONG.TIME1 : pointIndex == 1 ? ATTR_LONG.TIME2 : ATTR_LONG.TIME3;
        setAttrLong(attr, timeValue);
    }

    @Override
    public void setPrice(int pointIndex, double priceValue) {
        ATTR_DOUBLE attr = pointIndex == 0 ? ATTR_DOUBLE.PRICE1 : pointIndex == 1 ? ATTR_DOUBLE.PRICE2 : ATTR_DOUBLE.PRICE3;
        setAttrDouble(attr, priceValue);
    }

    /**
     * Line style and width are not stored here; set the STYLE and WIDTH int attributes instead.
     */
    @Override
    public void setLineStyle(int lineStyle) {
    }

    @Override
    public void setLineWidth(float width) {
    }

    @Override
    public boolean isLabelEnabled() {
        return false;
    }

    @Override
    public void setTooltip(String tooltip) {
    }

    @Override
    public boolean isVisibleInWorkspaceTree() {
        return false;
    }

    @Override
    public void setVisibleInWorkspaceTree(boolean visible) {
    }

    @Override
    public boolean isLocked() {
        return false;
    }

    @Override
    public void setLocked(boolean locked) {
    }

    /**
     * Always reports true, and the setter below stores nothing.
     */
    @Override
    public boolean isStickToCandleTimeEnabled() {
        return true;
    }

    @Override
    public void setStickToCandleTimeEnabled(boolean enabled) {
    }
}
