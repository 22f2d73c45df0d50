/*
 * Supplies an empty implementation of every IConnectorChartObject method, so a drawing class
 * overrides only the members it actually stores. Each setter does nothing, and each getter returns
 * null, zero or false. The one exception is getTextTruncation, which returns 100. Because of these
 * defaults, MqlChartObject's property dispatch drops writes to any property a subclass leaves
 * unimplemented, and reads of that property give the neutral value.
 */
package com.dalralix.connector.lib.drawings;

import com.dalralix.api.ChartObjectListener;
import com.dalralix.api.IChart;
import com.dalralix.api.IChartObject;
import com.dalralix.api.drawings.IDecoratedChartObject;
import com.dalralix.api.drawings.IScreenLabelChartObject;
import com.dalralix.converter.lib.helpers.IConnectorChartObject;

import java.awt.Color;
import java.awt.Font;
import java.awt.Stroke;
import java.beans.PropertyChangeListener;

public class MqlChartObjectAdapter implements IConnectorChartObject {

	@Override
	public void move(long time, double price) {}

	@Override
	public void setChartObjectListener(ChartObjectListener chartObjectListener) {}

	@Override
	public void addPropertyChangeListener(PropertyChangeListener listener) {}

	@Override
	public void removePropertyChangeListener(PropertyChangeListener listener) {}

	@Override
	public PropertyChangeListener[] getPropertyChangeListeners() {
		// Returns null rather than an empty array, so a caller that iterates the result must check
		// for null first.
		return null;
	}

	@Override
	public void setAttrLong(IChartObject.ATTR_LONG attribute, long value) {}

	@Override
	public long getAttrLong(IChartObject.ATTR_LONG attribute) {
		return 0;
	}

	@Override
	public void setAttrDouble(IChartObject.ATTR_DOUBLE attribute, double value) {}

	@Override
	public double getAttrDouble(IChartObject.ATTR_DOUBLE attribute) {
		return 0;
	}

	@Override
	public void setAttrInt(IChartObject.ATTR_INT attribute, int value) {}

	@Override
	public int getAttrInt(IChartObject.ATTR_INT attribute) {
		return 0;
	}

	@Override
	public void setAttrBoolean(IChartObject.ATTR_BOOLEAN attribute, boolean value) {}

	@Override
	public boolean getAttrBoolean(IChartObject.ATTR_BOOLEAN attribute) {
		return false;
	}

	@Override
	public void setAttrColor(IChartObject.ATTR_COLOR attribute, Color value) {}

	@Override
	public Color getAttrColor(IChartObject.ATTR_COLOR attribute) {
		return null;
	}

	@Override
	public void setAttrText(IChartObject.ATTR_TEXT attribute, String value) {}

	@Override
	public String getAttrText(IChartObject.ATTR_TEXT attribute) {
		return null;
	}

	@Override
	public String getText() {
		// This null default is why MqlChartObject.getStringMQL5 maps a null text to an empty
		// string.
		return null;
	}

	@Override
	public void setText(String text) {}

	@Override
	public void setText(String text, Font font) {}

	@Override
	public void setText(String text, int horizontalAlignment) {}

	@Override
	public void setText(String text, Font font, int horizontalAlignment) {}

	@Override
	public Color getColor() {
		// MqlChartObject.get and getIntMQL5 call getRGB on this result, so a subclass reached
		// through them must return a non-null color.
		return null;
	}

	@Override
	public void setColor(Color color) {}

	@Override
	public float getOpacity() {
		return 0;
	}

	@Override
	public void setOpacity(float opacity) {}

	@Override
	public Stroke getStroke() {
		return null;
	}

	@Override
	public void setStroke(Stroke stroke) {}

	@Override
	public void setLineStyle(int lineStyle) {}

	@Override
	public float getLineWidth() {
		return 0;
	}

	@Override
	public void setLineWidth(float lineWidth) {}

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
		// The point index is ignored; every point reads as time 0 unless a subclass overrides
		// this.
		return 0;
	}

	@Override
	public void setTime(int index, long time) {}

	@Override
	public double getPrice(int pointIndex) {
		return 0;
	}

	@Override
	public void setPrice(int index, double price) {}

	@Override
	public int getPointsCount() {
		return 0;
	}

	@Override
	public void setSticky(boolean sticky) {}

	@Override
	public boolean isSticky() {
		return false;
	}

	@Override
	public boolean isMenuEnabled() {
		return false;
	}

	@Override
	public void setMenuEnabled(boolean enabled) {}

	@Override
	public boolean isLabelEnabled() {
		return false;
	}

	/**
	 * StratChartObject does not override this, so MQL5 string code 206 has no effect there.
	 */
	@Override
	public void setTooltip(String tooltip) {}

	@Override
	public boolean isVisibleInWorkspaceTree() {
		return false;
	}

	@Override
	public void setVisibleInWorkspaceTree(boolean visibleInWorkspaceTree) {}

	@Override
	public boolean isLocked() {
		return false;
	}

	@Override
	public void setLocked(boolean locked) {}

	@Override
	public double getPipsPerBar() {
		return 0;
	}

	@Override
	public void setPipsPerBar(double pipsPerBar) {}

	@Override
	public int getCellWidthInBars() {
		return 0;
	}

	@Override
	public void setCellWidthInBars(int cellWidthInBars) {}

	@Override
	public String getLevelLabel(int level) {
		return null;
	}

	@Override
	public void setLevelLabel(int level, String label) {}

	@Override
	public Double getLevelValue(int level) {
		// Returns a null Double. MqlChartObject.get unboxes this for codes 210 to 241, so a
		// subclass reached that way must override it.
		return null;
	}

	@Override
	public void setLevelValue(int level, Double value) {}

	@Override
	public Color getLevelColor(int level) {
		return null;
	}

	@Override
	public void setLevelColor(int level, Color levelColor) {}

	@Override
	public void addLevel(String label, Double value, Color color) {}

	@Override
	public void removeLevel(int level) {}

	@Override
	public int getLevelsCount() {
		// MqlChartObject answers property code 200 from this value, so it reads 0 unless a
		// subclass overrides it.
		return 0;
	}

	@Override
	public int getLineStyle() {
		// MqlChartObject reads its lineStyle field directly, so this default does not affect its
		// property reads.
		return 0;
	}

	@Override
	public boolean isFixedSides() {
		return false;
	}

	@Override
	public void setFixedSides(boolean fixedSides) {}

	@Override
	public Color getFillColor() {
		return null;
	}

	@Override
	public void setFillColor(Color color) {}

	@Override
	public float getFillOpacity() {
		// MqlChartObject overrides this with a constant 0.1.
		return 0;
	}

	@Override
	public void setFillOpacity(float opacity) {}

	@Override
	public Color getFontColor() {
		return null;
	}

	@Override
	public void setFontColor(Color color) {}

	@Override
	public double getTextAngle() {
		return 0;
	}

	@Override
	public void setTextAngle(double angle) {}

	@Override
	public IScreenLabelChartObject.Corner getCorner() {
		// MqlChartObject calls ordinal() on this for codes 101 and 1026, so a subclass that serves
		// those codes must return a corner.
		return null;
	}

	@Override
	public void setCorner(IScreenLabelChartObject.Corner corner) {}

	@Override
	public int getxDistance() {
		return 0;
	}

	@Override
	public void setxDistance(int xDistance) {}

	@Override
	public int getyDistance() {
		return 0;
	}

	@Override
	public void setyDistance(int yDistance) {}

	@Override
	public int getTextTruncation() {
		// The only getter whose default is not null, zero or false.
		return 100;
	}

	@Override
	public void setTextTruncation(int textTruncation) {}

	@Override
	public void setStickToCandleTimeEnabled(boolean enabled) {}

	@Override
	public boolean isStickToCandleTimeEnabled() {
		return false;
	}

	@Override
	public void setDecoration(IDecoratedChartObject.Placement placement, IDecoratedChartObject.Decoration decoration) {}

	@Override
	public void removeDecorations() {}

	@Override
	public IChartObject clone() {
		// No copy is made; the result is null unless a subclass overrides clone.
		return null;
	}
}
