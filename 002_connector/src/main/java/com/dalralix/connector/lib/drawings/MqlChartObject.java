/*
 * Holds the state of a chart drawing made by converted MQL code and turns numeric MQL object
 * property codes into calls on typed setters and getters. The MQL4 path (set and get) and the MQL5
 * path (the *MQL5 methods, where prop_modifier picks an anchor point) both go through the same
 * setters. A subclass that overrides setColor, setTime and the like therefore gets values from
 * either path. Times pass through CommonHelpers conversions on the way in and out. The fields here
 * are the storage that those overrides mirror into. Codes with no matching case are ignored by the
 * setters and read back as 0 or an empty string.
 */
package com.dalralix.connector.lib.drawings;

import com.dalralix.api.drawings.IScreenLabelChartObject;
import com.dalralix.connector.lib.impl.drawings.ind.LineStyleHelper;
import com.dalralix.converter.lib.drawings.IMqlChartObject;
import com.dalralix.converter.lib.helpers.CommonHelpers;
import com.dalralix.converter.lib.helpers.FiboLevel;

import java.awt.Color;
import java.awt.Font;
import java.awt.Stroke;

public abstract class MqlChartObject extends MqlChartObjectAdapter implements IMqlChartObject {
	/**
	 * At most three anchor points: index k of prices and times is the k-th point, filled by MQL4
	 * codes 0 to 5 or by MQL5 codes 8 and 9 with prop_modifier k.
	 */
	protected final double[] prices = new double[3];
	protected final long[] times = new long[3];
	protected String text = "";
	protected Color color = Color.GRAY;
	protected float opacity = 1f;
	/**
	 * Width 1 and style 0, matching the lineWidth and lineStyle defaults below.
	 */
	protected Stroke stroke = LineStyleHelper.getStroke(1f, 0);
	protected Font font = new Font("SansSerif", Font.PLAIN, 10);
	/**
	 * Raw MQL style code as last set; get and getIntMQL5 read this field directly rather than
	 * calling getLineStyle.
	 */
	protected int lineStyle;
	protected float lineWidth = 1f;
	protected int xDistance = 0;
	protected int yDistance = 0;
	protected IScreenLabelChartObject.Corner corner = IScreenLabelChartObject.Corner.TOP_LEFT;
	/**
	 * Stays null until initFiboLevels creates the local levels; fiboLevelCount is only written by
	 * MQL4 code 200.
	 */
	protected FiboLevel[] fiboLevels;
	protected int fiboLevelCount = 0;
	
	/**
	 * MQL object type code given at construction; it never changes afterwards.
	 */
	private final int mqlType;
	
	protected boolean back = false;
	protected boolean ray = true;
	protected boolean ellipse = false;
	protected double scale = 1.0;
	protected double angle = 0.0;
	protected int arrowcode = 0;
	protected int timeframes = 0;
	protected double deviation = 0.0;
	
	public MqlChartObject(int mqlType) {
		this.mqlType = mqlType;
	}
	
	@Override
	public int getMqlType() {
		return mqlType;
	}
	
	// propertyIndex is an MQL4 object property code; 210..241 address the 32 level values
	@Override
	public void set(int propertyIndex, double value) {
		// Codes 6 to 8 and 201 to 203 are aliases for color, style and width. Boolean flags count
		// any value above 0 as true, so -1 and 0 both clear them.
		switch (propertyIndex) {
		case 0:
			// MQL time values are converted by CommonHelpers.getTimeJForex before storage; get
			// converts them back with getTimeMql.
			setTime(0, CommonHelpers.getTimeJForex(value));
			break;
		case 1:
			setPrice(0, value);
			break;
		case 2:
			setTime(1, CommonHelpers.getTimeJForex(value));
			break;
		case 3:
			setPrice(1, value);
			break;
		case 4:
			setTime(2, CommonHelpers.getTimeJForex(value));
			break;
		case 5:
			setPrice(2, value);
			break;
		case 6:
		case 201:
			// java.awt.Color(int) reads bits 16 to 23 as red, 8 to 15 as green and 0 to 7 as blue,
			// and makes the color opaque. So 255 gives pure blue, and get then returns 0xFF0000FF
			// (-16776961), because getRGB includes the alpha byte.
			setColor(new Color((int) value));
			break;
		case 7:
		case 202:
			setLineStyle((int) value);
			break;
		case 8:
		case 203:
			setLineWidth((float) value);
			break;
		case 9:
			setBack(value > 0);
			break;
		case 10:
			setRay(value > 0);
			break;
		case 11:
			setEllipse(value > 0);
			break;
		case 12:
			setScale(value);
			break;
		case 13:
			setAngle(value);
			break;
		case 14:
			setArrowcode((int)value);
			break;
		case 15:
			setTimeframes((int)value);
			break;
		case 16:
			setDeviation(value);
			break;
		case 100:
			// Only the size changes, because deriveFont(float) keeps the face and style. The font
			// is stored only through setText(String, Font), so the new size sticks only where a
			// subclass overrides that method.
			setText(getText(), font.deriveFont((float) value));
			break;
		case 101:
			// The value is used as a Corner ordinal; a value outside the enum's range throws
			// ArrayIndexOutOfBoundsException.
			setCorner(IScreenLabelChartObject.Corner.values()[(int) value]);
			break;
		case 102:
			setxDistance((int) value);
			break;
		case 103:
			setyDistance((int) value);
			break;
		case 200:
			// Stored directly with no setter; reading code 200 back goes through getLevelsCount
			// instead.
			fiboLevelCount = (int) value;
			break;
		default:
			if (propertyIndex >= 210 && propertyIndex <= 241) {
				// Example: code 215 writes level 5, with the double boxed to a Double for
				// setLevelValue.
				setLevelValue(propertyIndex - 210, value);
			}
		}
	}
	
	@Override
	public double get(int propertyIndex) {
		// Mirrors set: booleans come back as 1.0 or 0.0, and the float width is widened to a
		// double.
		switch (propertyIndex) {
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
			return lineStyle;
		case 8:
		case 203:
			return getLineWidth();
		case 9:
			return isBack() ? 1.0 : 0.0;
		case 10:
			return isRay() ? 1.0 : 0.0;
		case 11:
			return isEllipse() ? 1.0 : 0.0;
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
			// Font.getSize is the point size rounded to an integer, so a fractional size set
			// through code 100 does not read back exactly.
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
			if (propertyIndex >= 210 && propertyIndex <= 241) {
				return getLevelValue(propertyIndex - 210);
			}
		}
		return 0;
	}

	// propertyIndex is an MQL5 object property code; prop_modifier selects the anchor point
	@Override
	public void setIntMQL5(int propertyIndex, int prop_modifier, int value) {
		// MQL5 codes differ from MQL4: 0 to 3 are color, style, width and back, and codes in the
		// 1000 range carry the remaining flags and the label layout.
		switch (propertyIndex) {
		case 0:
			setColor(new Color(value));
			break;
		case 1:
			setLineStyle(value);
			break;
		case 2:
			setLineWidth(value);
			break;
		case 3:
			setBack(value > 0);
			break;
		case 1032:
			setRay(value > 0);
			break;
		case 8:
			// prop_modifier is the anchor index; prices and times hold three slots, so only 0 to 2
			// fit.
			setTime(prop_modifier, CommonHelpers.getTimeJForex(value));
			break;
		case 12:
			setTimeframes(value);
			break;
		case 1005:
			setEllipse(value > 0);
			break;
		case 1008:
			setArrowcode(value);
			break;
		case 1002:
			// Falls back to SansSerif 10, the field's initial font, when no font is set, and then
			// replaces only the size.
			Font f = getFont();
			if (f == null) {
				f = new Font("SansSerif", Font.PLAIN, 10);
			}
			f = f.deriveFont((float) value);
			setText(getText(), f);
			break;
		case 1026:
			setCorner(IScreenLabelChartObject.Corner.values()[value]);
			break;
		case 1012:
			setxDistance(value);
			break;
		case 1013:
			setyDistance(value);
			break;
		case 1028:
			// Goes to the adapter's no-op setLocked unless a subclass overrides it.
			setLocked(value > 0);
			break;
		}
	}
	
	@Override
	public int getIntMQL5(int propertyIndex, int prop_modifier) {
		switch (propertyIndex) {
		case 0:
			return getColor().getRGB();
		case 1:
			return lineStyle;
		case 2:
			// The width is truncated, so a width of 1.5 reads back as 1.
			return (int) getLineWidth();
		case 3:
			return isBack() ? 1 : 0;
		case 1032:
		case 201:
		case 202:
		case 203:
			return isRay() ? 1 : 0;
		case 8:
			return CommonHelpers.getTimeMql(getTime(prop_modifier));
		case 12:
			return getTimeframes();
		case 1005:
			return isEllipse() ? 1 : 0;
		case 1008:
			return getArrowcode();
		case 1002:
			return getFont().getSize();
		case 1026:
			return getCorner().ordinal();
		case 1012:
			return getxDistance();
		case 1013:
			return getyDistance();
		}
		return 0;
	}

	@Override
	public void setDoubleMQL5(int propertyIndex, int prop_modifier, double value) {
		switch (propertyIndex) {
		case 9:
			// prop_modifier picks the anchor point, as it does for time code 8.
			setPrice(prop_modifier, value);
			break;
		case 1006:
			setScale(value);
			break;
		case 1007:
			setAngle(value);
			break;
		case 1010:
			setDeviation(value);
			break;
		}
	}
	
	@Override
	public double getDoubleMQL5(int propertyIndex, int prop_modifier) {
		switch (propertyIndex) {
		case 9:
			return getPrice(prop_modifier);
		case 200:
			return getLevelsCount();
		case 1006:
			return getScale();
		case 1007:
			return getAngle();
		case 1010:
			return getDeviation();
		default:
			// Level values use the same 210 to 241 range as MQL4; for example, 212 reads level 2.
			if (propertyIndex >= 210 && propertyIndex <= 241) {
				return getLevelValue(propertyIndex - 210);
			}
		}
		return 0;
	}
	
	@Override
	public void setStringMQL5(int propertyIndex, int prop_modifier, String value) {
		switch (propertyIndex) {
		case 6:
			setText(value);
			break;
		case 206:
			setTooltip(value);
			break;
		case 1001:
			// A font name keeps the current size; 12 is used only when no font is set yet.
			Font named = new Font(value, Font.PLAIN, 12);
			Font current = getFont();
			setText(getText(), current != null ? named.deriveFont(current.getSize2D()) : named);
			break;
		}
	}
	
	@Override
	public String getStringMQL5(int propertyIndex, int prop_modifier) {
		switch (propertyIndex) {
		case 6:
			// getText can return null (the adapter default), so null is mapped to an empty string.
			String text = getText();
			return text != null ? text : "";
		}
		return "";
	}
	
	protected void initFiboLevels() {
		// Builds all 32 levels once, labelled "0" to "31" with value 0.0. Valid level indices are
		// therefore 0 to 31, matching codes 210 to 241.
		if (fiboLevels == null) {
			fiboLevels = new FiboLevel[32];
			for (int i=0; i<fiboLevels.length; i++) {
				fiboLevels[i] = new FiboLevel(i, String.valueOf(i), 0.0);
			}
		}
	}

	public Font getFont() {
		return font;
	}

	@Override
	public String toString() {
		// Formats the first two times with CommonHelpers.sdf and prints prices with five decimals;
		// a null text or color prints as "null" through %s.
		return String.format("draw %s: %s %s %s %.5f %.5f, width=%s, color=%s", getClass().getSimpleName(), getText(), 
				CommonHelpers.sdf.format(getTime(0)), CommonHelpers.sdf.format(getTime(1)),
				getPrice(0), getPrice(1), (int)getLineWidth(), getColor());
	}
	
	@Override
	public float getFillOpacity() {
		return 0.1f;
	}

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
