/*
 * Implements every IConnectorChartObject method as a no-op: setters discard their arguments and
 * getters return null, 0 or false. Subclasses such as MqlChartObject override only the methods
 * they support and inherit these defaults for the rest. A call to an unsupported method therefore
 * does nothing instead of failing. Callers must be ready for null from object-returning getters
 * such as getText, getColor, getKey, getType and getCorner.
 */
package com.dalralix.connector.lib.impl.drawings;

import com.dalralix.api.ChartObjectListener;
import com.dalralix.api.IChart;
import com.dalralix.api.IChartObject;
import com.dalralix.api.drawings.IDecoratedChartObject;
import com.dalralix.api.drawings.IScreenLabelChartObject;

import java.awt.Color;
import java.awt.Font;
import java.awt.Stroke;
import java.beans.PropertyChangeListener;

/**
 * Has no fields, so instances carry no state and every default is constant.
 */
public class MqlChartObjectAdapter implements IConnectorChartObject {

    @Override
    public void setDecoration(IDecoratedChartObject.Placement placement, IDecoratedChartObject.Decoration decoration) {
    }

    @Override
    public void removeDecorations() {
    }

    /**
     * setTime and setPrice are redeclared abstract in MqlChartObject, so its subclasses must
     * supply them.
     */
    @Override
    public void setTime(int index, long millis) {
    }

    @Override
    public void setPrice(int index, double price) {
    }

    /**
     * Ignores the move entirely; neither MqlChartObject nor StratChartObject overrides it.
     */
    @Override
    public void move(long time, double price) {
    }

    @Override
    public boolean isStickToCandleTimeEnabled() {
        return false;
    }

    @Override
    public void setStickToCandleTimeEnabled(boolean value) {
    }

    @Override
    public void setChartObjectListener(ChartObjectListener listener) {
    }

    @Override
    public void addPropertyChangeListener(PropertyChangeListener l) {
    }

    @Override
    public void removePropertyChangeListener(PropertyChangeListener l) {
    }

    /**
     * Returns null rather than an empty array, so a caller iterating the result must check for
     * null. addPropertyChangeListener keeps nothing, so there is nothing to return.
     */
    @Override
    public PropertyChangeListener[] getPropertyChangeListeners() {
        return null;
    }

    /**
     * Each typed attribute setter drops its value, and each getter returns the default of its
     * type: 0 for long, double and int, false for boolean, and null for Color and String.
     */
    @Override
    public void setAttrLong(IChartObject.ATTR_LONG attr, long value) {
    }

    @Override
    public long getAttrLong(IChartObject.ATTR_LONG attr) {
        return 0;
    }

    @Override
    public void setAttrDouble(IChartObject.ATTR_DOUBLE attr, double value) {
    }

    @Override
    public double getAttrDouble(IChartObject.ATTR_DOUBLE attr) {
        return 0;
    }

    @Override
    public void setAttrInt(IChartObject.ATTR_INT attr, int value) {
    }

    @Override
    public int getAttrInt(IChartObject.ATTR_INT attr) {
        return 0;
    }

    @Override
    public void setAttrBoolean(IChartObject.ATTR_BOOLEAN attr, boolean value) {
    }

    @Override
    public boolean getAttrBoolean(IChartObject.ATTR_BOOLEAN attr) {
        return false;
    }

    @Override
    public void setAttrColor(IChartObject.ATTR_COLOR attr, Color value) {
    }

    @Override
    public Color getAttrColor(IChartObject.ATTR_COLOR attr) {
        return null;
    }

    @Override
    public void setAttrText(IChartObject.ATTR_TEXT attr, String value) {
    }

    @Override
    public String getAttrText(IChartObject.ATTR_TEXT attr) {
        return null;
    }

    /**
     * With this default key, an object has no identity string.
     */
    @Override
    public String getKey() {
        return null;
    }

    @Override
    public String getText() {
        return null;
    }

    @Override
    public void setText(String text) {
    }

    @Override
    public void setText(String text, Font font) {
    }

    /**
     * The indexed setText overloads are not redeclared in MqlChartObject, so StratChartObject
     * inherits these no-ops and discards indexed text changes.
     */
    @Override
    public void setText(String text, int index) {
    }

    @Override
    public void setText(String text, Font font, int index) {
    }

    @Override
    public IChart.Type getType() {
        return null;
    }

    @Override
    public Color getColor() {
        return null;
    }

    @Override
    public void setColor(Color color) {
    }

    /**
     * StratChartObject treats 0 from its wrapped object's getOpacity or getLineWidth as unset and
     * falls back to its own field.
     */
    @Override
    public float getOpacity() {
        return 0;
    }

    @Override
    public void setOpacity(float opacity) {
    }

    @Override
    public Stroke getStroke() {
        return null;
    }

    @Override
    public void setStroke(Stroke lineStroke) {
    }

    @Override
    public void setLineStyle(int lineStyle) {
    }

    @Override
    public float getLineWidth() {
        return 0;
    }

    @Override
    public void setLineWidth(float lineWidth) {
    }

    @Override
    public long getTime(int index) {
        return 0;
    }

    @Override
    public double getPrice(int index) {
        return 0;
    }

    /**
     * Reports zero points, and getTime and getPrice below return 0 for any index with no bounds
     * check.
     */
    @Override
    public int getPointsCount() {
        return 0;
    }

    /**
     * The sticky, menu, label, workspace-tree and lock flags all read false and cannot be turned
     * on here.
     */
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
     * Pips-per-bar and cell-width settings read 0 and ignore writes.
     */
    @Override
    public double getPipsPerBar() {
        return 0;
    }

    @Override
    public void setPipsPerBar(double pipsPerBar) {
    }

    @Override
    public int getCellWidthInBars() {
        return 0;
    }

    @Override
    public void setCellWidthInBars(int cellWidthInBars) {
    }

    /**
     * Keeps no levels: getLevelsCount is 0, label, value and color reads return null, and addLevel
     * and removeLevel do nothing. MqlChartObject.get(200) reaches getLevelsCount here unless a
     * subclass overrides it.
     */
    @Override
    public String getLevelLabel(int index) {
        return null;
    }

    @Override
    public void setLevelLabel(int index, String label) {
    }

    @Override
    public Double getLevelValue(int index) {
        return null;
    }

    @Override
    public void setLevelValue(int index, Double value) {
    }

    @Override
    public Color getLevelColor(int index) {
        return null;
    }

    @Override
    public void setLevelColor(int index, Color color) {
    }

    @Override
    public void addLevel(String label, Double value, Color color) {
    }

    @Override
    public void removeLevel(int index) {
    }

    @Override
    public int getLevelsCount() {
        return 0;
    }

    /**
     * Fill color and fill opacity default to null and 0; MqlChartObject overrides getFillOpacity
     * with a constant.
     */
    @Override
    public Color getFillColor() {
        return null;
    }

    @Override
    public void setFillColor(Color fillColor) {
    }

    @Override
    public float getFillOpacity() {
        return 0;
    }

    @Override
    public void setFillOpacity(float fillOpacity) {
    }

    /**
     * Font color and text angle read null and 0 and ignore writes.
     */
    @Override
    public Color getFontColor() {
        return null;
    }

    @Override
    public void setFontColor(Color color) {
    }

    @Override
    public double getTextAngle() {
        return 0;
    }

    @Override
    public void setTextAngle(double degrees) {

    }

    /**
     * MqlChartObject.get(101) calls ordinal() on the result, so a subclass must return a non-null
     * Corner or that call throws NullPointerException.
     */
    @Override
    public IScreenLabelChartObject.Corner getCorner() {
        return null;
    }

    @Override
    public void setCorner(IScreenLabelChartObject.Corner anchor) {
    }

    /**
     * Screen offsets read 0 and ignore writes.
     */
    @Override
    public int getxDistance() {
        return 0;
    }

    @Override
    public void setxDistance(int xDistance) {
    }

    @Override
    public int getyDistance() {
        return 0;
    }

    @Override
    public void setyDistance(int yDistance) {
    }
}
