/*
 * Gives chart drawings a numeric, code-keyed property interface. set(index, value) decodes a
 * double into a typed setter call, and get(index) encodes the matching getter's result back into a
 * double. The protected fields hold a local copy of each property with its default, the
 * three-point time and price arrays, and a lazily built table of 32 levels. Concrete subclasses
 * implement the abstract accessors and decide whether these fields or another store answer reads.
 * Times pass through CommonHelpers.getTimeJForex on the way in and CommonHelpers.getTimeMql on the
 * way out. Properties with no interface method, such as back, ray, scale or arrowcode, live only
 * in this class.
 */
package com.dalralix.connector.lib.impl.drawings;

import com.dalralix.api.drawings.IScreenLabelChartObject;
import com.dalralix.converter.lib.helpers.CommonHelpers;
import com.dalralix.connector.lib.impl.drawings.ind.LineStyleHelper;
import com.dalralix.converter.lib.helpers.FiboLevel;

import java.awt.Color;
import java.awt.Font;
import java.awt.Stroke;

public abstract class MqlChartObject extends MqlChartObjectAdapter {

    /**
     * Slots 0..2 hold up to three anchor points. set codes 0, 2 and 4 fill times, and 1, 3 and 5
     * fill prices, so no code reaches an anchor above 2.
     */
    protected final double[] prices = new double[3];
    protected final long[] times = new long[3];

    protected String text = "";
    protected Color color = Color.GRAY;
    protected float opacity = 1f;
    protected Stroke stroke = LineStyleHelper.getStroke(1, 0);
    /**
     * set(100) derives its new size from this field rather than from whatever font a subclass
     * currently holds.
     */
    protected Font font = new Font("SansSerif", Font.PLAIN, 10);
    protected int lineStyle = 0; // MQL STYLE_SOLID
    protected float lineWidth = 1f;
    protected int xDistance = 0;
    protected int yDistance = 0;
    protected IScreenLabelChartObject.Corner corner = IScreenLabelChartObject.Corner.TOP_LEFT;

    /**
     * Fixed at construction and exposed only through getMqlType; nothing in this class interprets
     * it.
     */
    private final int mqlType;

    /**
     * Null until initFiboLevels runs; afterwards it holds 32 entries indexed 0..31.
     */
    protected FiboLevel[] fiboLevels;
    /**
     * Written only by set(200); get(200) reports getLevelsCount() instead of this field.
     */
    protected int fiboLevelCount = 0;
    /**
     * The flags below are booleans internally but are exchanged as doubles. set treats any value
     * above 0 as true, so 0.5 is true and -1 is false, and get returns 1 or 0.
     */
    protected boolean back = false;
    /**
     * Trendline
     */
    protected boolean ray = true;
    protected boolean ellipse = false;
    protected double scale = 1d;
    protected double angle = 0d;
    /**
     * Arrow
     */
    protected int arrowcode = 0;
    protected int timeframes = 0;
    protected double deviation = 0d;

    /**
     * mqlType is stored as given, with no range check.
     */
    public MqlChartObject(int mqlType) {
        this.mqlType = mqlType;
    }

    public int getMqlType() {
        return mqlType;
    }

    @Override
    public abstract void setTime(int i, long millis);

    @Override
    public abstract void setPrice(int i, double p);

    /**
     * Dispatches on a numeric property code and casts value to the setter's parameter type.
     * Integer casts truncate toward zero, so 2.9 becomes 2 and -1.5 becomes -1. Codes 6/201, 7/202
     * and 8/203 are aliases for the same setter. A code that is neither listed nor in 210..241 is
     * ignored without error.
     */
    public void set(int index, double value) {
        switch (index) {
            case 0:
                // Codes 0, 2 and 4 are the times for anchors 0, 1 and 2; the odd code after each
                // is that anchor's price.
                setTime(0, CommonHelpers.getTimeJForex(value));
                return;
            case 1:
                setPrice(0, value);
                return;
            case 2:
                setTime(1, CommonHelpers.getTimeJForex(value));
                return;
            case 3:
                setPrice(1, value);
                return;
            case 4:
                setTime(2, CommonHelpers.getTimeJForex(value));
                return;
            case 5:
                setPrice(2, value);
                return;
            case 6:
            case 201:
                // Color(int) takes the low 24 bits as RGB and makes the color opaque, so 0xFF0000
                // gives red. get returns getRGB(), which also carries the alpha byte, so that red
                // reads back as -65536.
                setColor(new Color((int) value));
                return;
            case 7:
            case 202:
                setLineStyle((int) value);
                return;
            case 8:
            case 203:
                setLineWidth((float) value);
                return;
            case 9:
                setBack(value > 0d);
                return;
            case 10:
                setRay(value > 0d);
                return;
            case 11:
                setEllipse(value > 0d);
                return;
            case 12:
                setScale(value);
                return;
            case 13:
                setAngle(value);
                return;
            case 14:
                setArrowcode((int) value);
                return;
            case 15:
                setTimeframes((int) value);
                return;
            case 16:
                setDeviation(value);
                return;
            case 100:
                // Changes only the size. It derives a copy of the font field and re-sends the
                // current text so the subclass applies it; a value of 12.0 yields a 12-point copy
                // of the default SansSerif font.
                setText(getText(), font.deriveFont((float) value));
                return;
            case 101:
                // value is used as a Corner ordinal. A value outside 0..values().length-1 throws
                // ArrayIndexOutOfBoundsException.
                setCorner(IScreenLabelChartObject.Corner.values()[(int) value]);
                return;
            case 102:
                setxDistance((int) value);
                return;
            case 103:
                setyDistance((int) value);
                return;
            case 200:
                // Stored directly, with no setter call and no resizing of the level table.
                fiboLevelCount = (int) value;
                return;
            default:
                // Codes 210..241 map to levels 0..31, the same span as the 32-entry table from
                // initFiboLevels; code 215 sets level 5. The double is autoboxed to Double for
                // setLevelValue.
                if (index >= 210 && index <= 241) {
                    setLevelValue(index - 210, value);
                }
        }
    }

    /**
     * Inverse of set for the same codes, returning every property as a double. Unknown codes, and
     * codes outside 210..241 in the default branch, fall through to 0.
     */
    public double get(int index) {
        switch (index) {
            case 0:
                return CommonHelpers.getTimeMql(getTime(0));
            case 1:
                return getPrice(0);
            case 2:
                return CommonHelpers.getTimeMql(getTime(1));
            case 3:
                return getPrice(1);
            case 4:
                return CommonHelpers.getTimeMql(getTime(2));
            case 5:
                return getPrice(2);
            case 6:
            case 201:
                return getColor().getRGB();
            case 7:
            case 202:
                // Reads the field directly, since no line-style getter is declared here.
                return lineStyle;
            case 8:
            case 203:
                return getLineWidth();
            case 9:
                return isBack() ? 1d : 0d;
            case 10:
                return isRay() ? 1d : 0d;
            case 11:
                return isEllipse() ? 1d : 0d;
            case 12:
                return getScale();
            case 13:
                return getAngle();
            case 14:
                return getArrowcode();
            case 15:
                return getTimeframes();
            case 16:
                return getDeviation();
            case 100:
                // Reports the font field's integer point size.
                return getFont().getSize();
            case 101:
                return getCorner().ordinal();
            case 102:
                return getxDistance();
            case 103:
                return getyDistance();
            case 200:
                return getLevelsCount();
            default:
                if (index >= 210 && index <= 241) {
                    // The Double from getLevelValue is unboxed here, so it must not be null.
                    return getLevelValue(index - 210);
                }
        }
        return 0d;
    }

    /**
     * Builds the level table only once; later calls find it non-null and return, so subclasses may
     * call this before every fiboLevels access. Level i starts with the label String.valueOf(i),
     * for example "7" for level 7, and the value 0.
     */
    protected void initFiboLevels() {
        if (fiboLevels == null) {
            fiboLevels = new FiboLevel[32];

            for (int i = 0; i < fiboLevels.length; i++) {
                fiboLevels[i] = new FiboLevel(i, String.valueOf(i), 0d);
            }
        }
    }

    /**
     * @return the font
     */
    public Font getFont() {
        return font;
    }

    /**
     * Produces a one-line debug form: class name, text, the first two times formatted by
     * CommonHelpers.sdf, the first two prices to five decimals, width truncated to int, and color.
     * It reads through the accessors, so it shows whatever the subclass returns.
     */
    @Override
    public String toString() {
        return String
            .format("draw %s: %s %s %s %.5f %.5f, width=%s, color=%s", this.getClass().getSimpleName(), this.getText(),
                CommonHelpers.sdf.format(this.getTime(0)), CommonHelpers.sdf.format(this.getTime(1)),
                this.getPrice(0), this.getPrice(1), (int) this.getLineWidth(), this.getColor());
    }

    @Override
    public abstract String getText();

    @Override
    public abstract void setText(String text);

    @Override
    public abstract void setText(String text, Font font);

    @Override
    public abstract Color getColor();

    @Override
    public abstract void setColor(Color color);

    @Override
    public abstract float getOpacity();

    @Override
    public abstract void setOpacity(float opacity);

    @Override
    public abstract Stroke getStroke();

    @Override
    public abstract void setStroke(Stroke lineStroke);

    @Override
    public abstract void setLineStyle(int lineStyle);

    @Override
    public abstract float getLineWidth();

    @Override
    public abstract void setLineWidth(float lineWidth);

    @Override
    public abstract long getTime(int index);

    @Override
    public abstract double getPrice(int index);

    /**
     * Returns the constant 0.1 in place of the adapter's 0.
     */
    @Override
    public float getFillOpacity() {
        return 0.1f;
    }

    @Override
    public abstract String getLevelLabel(int index);

    @Override
    public abstract void setLevelLabel(int index, String label);

    @Override
    public abstract Double getLevelValue(int index);

    @Override
    public abstract void setLevelValue(int index, Double value);

    @Override
    public abstract IScreenLabelChartObject.Corner getCorner();

    @Override
    public abstract void setCorner(IScreenLabelChartObject.Corner anchor);

    @Override
    public abstract int getxDistance();

    @Override
    public abstract void setxDistance(int xDistance);

    @Override
    public abstract int getyDistance();

    @Override
    public abstract void setyDistance(int yDistance);

    /**
     * The plain accessors below keep their value only in this class's fields, and get reads them
     * back.
     */
    public boolean isBack() {
        return back;
    }

    public void setBack(boolean back) {
        this.back = back;
    }

    public boolean isRay() {
        return ray;
    }

    public void setRay(boolean ray) {
        this.ray = ray;
    }

    public boolean isEllipse() {
        return ellipse;
    }

    public void setEllipse(boolean ellipse) {
        this.ellipse = ellipse;
    }

    public double getScale() {
        return scale;
    }

    public void setScale(double scale) {
        this.scale = scale;
    }

    public double getAngle() {
        return angle;
    }

    public void setAngle(double angle) {
        this.angle = angle;
    }

    public int getArrowcode() {
        return arrowcode;
    }

    public void setArrowcode(int arrowcode) {
        this.arrowcode = arrowcode;
    }

    public int getTimeframes() {
        return timeframes;
    }

    public void setTimeframes(int timeframes) {
        this.timeframes = timeframes;
    }

    public double getDeviation() {
        return deviation;
    }

    public void setDeviation(double deviation) {
        this.deviation = deviation;
    }
}
