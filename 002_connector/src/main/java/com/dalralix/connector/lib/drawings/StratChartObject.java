/*
 * Connects the MQL-facing object to a platform IChartObject. Every setter first forwards to the
 * wrapped object and then mirrors the value into the inherited fields. Getters prefer the wrapped
 * object's answer and use the mirror only when that answer is missing: a null value, a zero width
 * or opacity, too few points or levels, or a missing interface. Optional capabilities are detected
 * with instanceof: IChartDependentChartObject for points, IFillableChartObject for fill,
 * ILeveledChartObject for levels and IScreenLabelChartObject for corner and offsets. The wrapped
 * object must be non-null, because text, color, stroke and width calls reach it unconditionally.
 */
package com.dalralix.connector.lib.drawings;

import com.dalralix.api.IChartObject;
import com.dalralix.api.drawings.IChartDependentChartObject;
import com.dalralix.api.drawings.IFillableChartObject;
import com.dalralix.api.drawings.ILeveledChartObject;
import com.dalralix.api.drawings.IScreenLabelChartObject;

import java.awt.Color;
import java.awt.Font;
import java.awt.Stroke;

public class StratChartObject extends MqlChartObject {
	private IChartObject obj;
	
	public StratChartObject(int mqlType, IChartObject obj) {
		super(mqlType);
		this.obj = obj;
	}
	
	public IChartObject getChartObject() {
		return obj;
	}

	@Override
	public void setTime(int pointIndex, long timeValue) {
		// Forwarding comes before the array write, so a pointIndex of 3 or more reaches the
		// wrapped object and then throws ArrayIndexOutOfBoundsException here. The local copy is
		// kept even after forwarding, so getTime has a fallback.
		if (obj instanceof IChartDependentChartObject) {
			((IChartDependentChartObject) obj).setTime(pointIndex, timeValue);
		}
		times[pointIndex] = timeValue;
	}

	@Override
	public void setPrice(int pointIndex, double priceValue) {
		if (obj instanceof IChartDependentChartObject) {
			((IChartDependentChartObject) obj).setPrice(pointIndex, priceValue);
		}
		prices[pointIndex] = priceValue;
	}

	@Override
	public String getText() {
		// Falls back to the mirrored text when the wrapped object returns null.
		return obj.getText()!=null ? obj.getText() : text;
	}

	@Override
	public void setText(String text) {
		obj.setText(text);
		this.text = text;
	}
	
	@Override
	public void setText(String text, Font font) {
		obj.setText(text, font);
		this.text = text;
		this.font = font;
	}
	
	@Override
	public Color getColor() {
		return obj.getColor() != null ? obj.getColor() : color;
	}

	@Override
	public void setColor(Color color) {
		// Filled shapes also get this color as their fill, so outline and fill match.
		obj.setColor(color);
		if (obj instanceof IFillableChartObject) {
			((IFillableChartObject)obj).setFillColor(color);
		}
		this.color = color;
	}

	@Override
	public float getOpacity() {
		// Zero counts as unset: if the wrapped object reports 0f, the mirrored opacity is
		// returned, which is 1f by default.
		return obj.getOpacity() != 0f ? obj.getOpacity() : opacity;
	}

	@Override
	public void setOpacity(float opacity) {
		obj.setOpacity(opacity);
		if (obj instanceof IFillableChartObject) {
			((IFillableChartObject)obj).setFillOpacity(opacity);
		}
		this.opacity = opacity;
	}

	@Override
	public Stroke getStroke() {
		return obj.getStroke() != null ? obj.getStroke() : stroke;
	}

	@Override
	public void setStroke(Stroke stroke) {
		obj.setStroke(stroke);
		this.stroke = stroke;
	}

	@Override
	public void setLineStyle(int lineStyle) {
		obj.setLineStyle(lineStyle);
		this.lineStyle = lineStyle;
	}

	@Override
	public float getLineWidth() {
		// A wrapped width of 0 counts as unset, so the mirrored width, 1 by default, is returned.
		return obj.getLineWidth() != 0f ? obj.getLineWidth() : lineWidth;
	}

	@Override
	public void setLineWidth(float lineWidth) {
		obj.setLineWidth(lineWidth);
		this.lineWidth = lineWidth;
	}

	@Override
	public long getTime(int pointIndex) {
		// Example: a wrapped object with two points answers indices 0 and 1, while index 2 comes
		// from times[2].
		return obj.getPointsCount() > pointIndex ? obj.getTime(pointIndex) : times[pointIndex];
	}

	@Override
	public double getPrice(int pointIndex) {
		return obj.getPointsCount() > pointIndex ? obj.getPrice(pointIndex) : prices[pointIndex];
	}
	
	@Override
	public String getLevelLabel(int level) {
		// Levels that the wrapped object has are served by it; any other index from 0 to 31 comes
		// from the local FiboLevel array, so lazy creation must come first.
		initFiboLevels();
		if (obj instanceof ILeveledChartObject && ((ILeveledChartObject) obj).getLevelsCount() > level) {
			return ((ILeveledChartObject) obj).getLevelLabel(level);
		}
		return fiboLevels[level].getLabel();
	}
	
	@Override
	public void setLevelLabel(int level, String label) {
		initFiboLevels();
		if (obj instanceof ILeveledChartObject && ((ILeveledChartObject) obj).getLevelsCount() > level) {
			((ILeveledChartObject) obj).setLevelLabel(level, label);
		}
		fiboLevels[level].setLabel(label);
	}
	
	@Override
	public Double getLevelValue(int level) {
		initFiboLevels();
		if (obj instanceof ILeveledChartObject && ((ILeveledChartObject) obj).getLevelsCount() > level) {
			return ((ILeveledChartObject) obj).getLevelValue(level);
		}
		return fiboLevels[level].getValue();
	}
	
	@Override
	public void setLevelValue(int level, Double value) {
		initFiboLevels();
		// The local level is written in every case, which keeps a copy for indices the wrapped
		// object does not have.
		if (obj instanceof ILeveledChartObject && ((ILeveledChartObject) obj).getLevelsCount() > level) {
			((ILeveledChartObject) obj).setLevelValue(level, value);
		}
		fiboLevels[level].setValue(value);
	}
	
	@Override
	public IScreenLabelChartObject.Corner getCorner() {
		// A wrapped screen label with no corner yet falls back to the mirrored corner, TOP_LEFT by
		// default.
		if (obj instanceof IScreenLabelChartObject && ((IScreenLabelChartObject) obj).getCorner() != null) {
			return ((IScreenLabelChartObject) obj).getCorner();
		}
		return corner;
	}
	
	@Override
	public void setCorner(IScreenLabelChartObject.Corner corner) {
		if (obj instanceof IScreenLabelChartObject) {
			((IScreenLabelChartObject) obj).setCorner(corner);
		}
		this.corner = corner;
	}
	
	@Override
	public int getxDistance() {
		// Unlike getCorner, a screen label's offset is returned even when it is 0; the mirror is
		// used only for other kinds of object.
		if (obj instanceof IScreenLabelChartObject) {
			return ((IScreenLabelChartObject) obj).getxDistance();
		}
		return xDistance;
	}
	
	@Override
	public void setxDistance(int xDistance) {
		if (obj instanceof IScreenLabelChartObject) {
			((IScreenLabelChartObject) obj).setxDistance(xDistance);
		}
		this.xDistance = xDistance;
	}
	
	@Override
	public int getyDistance() {
		if (obj instanceof IScreenLabelChartObject) {
			return ((IScreenLabelChartObject) obj).getyDistance();
		}
		return yDistance;
	}
	
	@Override
	public void setyDistance(int yDistance) {
		if (obj instanceof IScreenLabelChartObject) {
			((IScreenLabelChartObject) obj).setyDistance(yDistance);
		}
		this.yDistance = yDistance;
	}

}
