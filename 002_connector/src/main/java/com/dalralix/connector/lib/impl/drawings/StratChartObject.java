/*
 * Adapts a wrapped IChartObject to the MqlChartObject property interface. Each setter forwards to
 * the wrapped object, using instanceof checks for optional capabilities such as chart-dependent
 * points, fills, levels and screen-label placement, and then records the value in the inherited
 * fields. Each getter prefers the wrapped object's answer. It falls back to the recorded field
 * when that answer is null, 0, beyond the object's points or levels, or not offered by its type.
 * Most methods dereference the wrapped object without a check, so it must not be null.
 */
package com.dalralix.connector.lib.impl.drawings;

import com.dalralix.api.IChartObject;
import com.dalralix.api.drawings.IChartDependentChartObject;
import com.dalralix.api.drawings.IFillableChartObject;
import com.dalralix.api.drawings.ILeveledChartObject;
import com.dalralix.api.drawings.IScreenLabelChartObject;

import java.awt.Color;
import java.awt.Font;
import java.awt.Stroke;

public class StratChartObject extends MqlChartObject {

    /**
     * Set once by the constructor and never reassigned.
     */
    private IChartObject obj;

    public StratChartObject(int mqlType, IChartObject obj) {
        super(mqlType);
        this.obj = obj;
    }

    /**
     * Returns the wrapped object itself, so changes made through it bypass the values cached here.
     */
    public IChartObject getChartObject() {
        return obj;
    }

    /**
     * Only chart-dependent objects take point times, but every object still keeps the time in
     * times. index must be 0..2, or the array write throws ArrayIndexOutOfBoundsException after
     * the wrapped object has already been updated.
     */
    @Override
    public void setTime(int index, long millis) {
        if (obj instanceof IChartDependentChartObject) {
            ((IChartDependentChartObject) obj).setTime(index, millis);
        }

        times[index] = millis;
    }

    @Override
    public void setPrice(int index, double price) {
        if (obj instanceof IChartDependentChartObject) {
            ((IChartDependentChartObject) obj).setPrice(index, price);
        }

        prices[index] = price;
    }

    @Override
    public String getText() {
        // Falls back to the cached text only when the wrapped object returns null; an empty string
        // from it is returned as is.
        return obj.getText() != null ? obj.getText() : text;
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
    }

    @Override
    public Color getColor() {
        return obj.getColor() != null ? obj.getColor() : color;
    }

    /**
     * Fillable objects also get this color as their fill color, so outline and fill share one
     * color.
     */
    @Override
    public void setColor(Color color) {
        obj.setColor(color);

        if (obj instanceof IFillableChartObject) {
            ((IFillableChartObject) obj).setFillColor(color);
        }

        this.color = color;
    }

    @Override
    public float getOpacity() {
        // An opacity of exactly 0 from the wrapped object counts as unset, and the cached value is
        // returned instead, 1 by default.
        return obj.getOpacity() != 0f ? obj.getOpacity() : opacity;
    }

    @Override
    public void setOpacity(float opacity) {
        // Fillable objects receive the same value as their fill opacity.
        obj.setOpacity(opacity);

        if (obj instanceof IFillableChartObject) {
            ((IFillableChartObject) obj).setFillOpacity(opacity);
        }

        this.opacity = opacity;
    }

    @Override
    public Stroke getStroke() {
        return obj.getStroke() != null ? obj.getStroke() : stroke;
    }

    @Override
    public void setStroke(Stroke lineStroke) {
        obj.setStroke(lineStroke);
        this.stroke = lineStroke;
    }

    @Override
    public void setLineStyle(int lineStyle) {
        obj.setLineStyle(lineStyle);
        this.lineStyle = lineStyle;
    }

    @Override
    public float getLineWidth() {
        // Follows the same zero-means-unset rule as getOpacity: a wrapped width of 0 returns
        // lineWidth, which is 1 by default.
        return obj.getLineWidth() != 0f ? obj.getLineWidth() : lineWidth;
    }

    @Override
    public void setLineWidth(float lineWidth) {
        obj.setLineWidth(lineWidth);
        this.lineWidth = lineWidth;
    }

    @Override
    public long getTime(int index) {
        // Reads from the wrapped object only for indices within its point count. With 2 points,
        // getTime(2) returns times[2], which holds 0 unless setTime(2, ...) has run.
        return obj.getPointsCount() > index ? obj.getTime(index) : times[index];
    }

    @Override
    public double getPrice(int index) {
        return obj.getPointsCount() > index ? obj.getPrice(index) : prices[index];
    }

    @Override
    public String getLevelLabel(int index) {
        // Builds the 32-entry cache first so the fallback branch has an entry. An index above 31
        // that the wrapped object lacks throws ArrayIndexOutOfBoundsException there.
        initFiboLevels();

        if (obj instanceof ILeveledChartObject && ((ILeveledChartObject) obj).getLevelsCount() > index) {
            return ((ILeveledChartObject) obj).getLevelLabel(index);
        } else {
            return fiboLevels[index].getLabel();
        }
    }

    @Override
    public void setLevelLabel(int index, String label) {
        initFiboLevels();

        if (obj instanceof ILeveledChartObject && ((ILeveledChartObject) obj).getLevelsCount() > index) {
            ((ILeveledChartObject) obj).setLevelLabel(index, label);
        }

        // The cache is written even when the wrapped object took the label, so a later read past
        // the object's level count still sees it.
        fiboLevels[index].setLabel(label);
    }

    @Override
    public Double getLevelValue(int index) {
        initFiboLevels();

        // The wrapped object serves a level only if it is leveled and has more than index levels.
        // With 5 levels, index 4 reads from it and index 5 reads from fiboLevels[5].
        if (obj instanceof ILeveledChartObject && ((ILeveledChartObject) obj).getLevelsCount() > index) {
            return ((ILeveledChartObject) obj).getLevelValue(index);
        } else {
            return fiboLevels[index].getValue();
        }
    }

    @Override
    public void setLevelValue(int index, Double value) {
        initFiboLevels();

        if (obj instanceof ILeveledChartObject && ((ILeveledChartObject) obj).getLevelsCount() > index) {
            ((ILeveledChartObject) obj).setLevelValue(index, value);
        }

        fiboLevels[index].setValue(value);
    }

    @Override
    public IScreenLabelChartObject.Corner getCorner() {
        // Uses the wrapped corner only when it is non-null; otherwise it returns the cached
        // corner, TOP_LEFT by default.
        if (obj instanceof IScreenLabelChartObject &&
            ((IScreenLabelChartObject) obj).getCorner() != null) {
            return ((IScreenLabelChartObject) obj).getCorner();
        } else {
            return corner;
        }
    }

    @Override
    public void setCorner(IScreenLabelChartObject.Corner anchor) {
        if (obj instanceof IScreenLabelChartObject) {
            ((IScreenLabelChartObject) obj).setCorner(anchor);
        }
        this.corner = anchor;
    }

    @Override
    public int getxDistance() {
        // Unlike getCorner, a screen-label object always answers, even with 0; the cached field
        // serves only other object types.
        if (obj instanceof IScreenLabelChartObject) {
            return ((IScreenLabelChartObject) obj).getxDistance();
        } else {
            return xDistance;
        }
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
        } else {
            return yDistance;
        }
    }

    @Override
    public void setyDistance(int yDistance) {
        if (obj instanceof IScreenLabelChartObject) {
            ((IScreenLabelChartObject) obj).setyDistance(yDistance);
        }
        this.yDistance = yDistance;
    }
}
