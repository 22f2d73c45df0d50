/*
 * Gives converted strategy and indicator code one base class of loose helpers: conversions between
 * numbers, booleans, colors, chars, time wrappers, periods and instruments; ordering tests that
 * all go through one private compare returning -1, 0, 1 or -2 for "not comparable"; bounds-checked
 * reads and writes on 1-, 2- and 3-dimensional arrays that yield a default instead of throwing;
 * and a per-user temp folder path. Subclasses supply getController and getProperties, and
 * instrument, period, tick and property lookups are routed through those two. The four lifecycle
 * enum fields are plain stored selections that callers set and read.
 */
package com.dalralix.connector.engine;

import com.dalralix.api.ITick;
import com.dalralix.api.Instrument;
import com.dalralix.api.JFException;
import com.dalralix.api.Period;
import com.dalralix.connector.engine.controller.ConnectorController;
import com.dalralix.connector.log.LoggingConfigurer;
import com.dalralix.converter.helpers.ColorHelpers;
import com.dalralix.converter.helpers.IArrayRangeSafeAssignments;
import com.dalralix.converter.helpers.IComparisonExpressions;
import com.dalralix.converter.helpers.ITypeConversionExpressions;
import com.dalralix.converter.helpers.ref.Reference;
import com.dalralix.converter.helpers.ref.ReferenceBoolean;
import com.dalralix.converter.helpers.ref.ReferenceBoolean2;
import com.dalralix.converter.helpers.ref.ReferenceChar;
import com.dalralix.converter.helpers.ref.ReferenceChar2;
import com.dalralix.converter.helpers.ref.ReferenceColor;
import com.dalralix.converter.helpers.ref.ReferenceColor2;
import com.dalralix.converter.helpers.ref.ReferenceDatetime;
import com.dalralix.converter.helpers.ref.ReferenceDatetime2;
import com.dalralix.converter.helpers.ref.ReferenceDatetimeObject;
import com.dalralix.converter.helpers.ref.ReferenceDatetimeObject2;
import com.dalralix.converter.helpers.ref.ReferenceDouble;
import com.dalralix.converter.helpers.ref.ReferenceDouble2;
import com.dalralix.converter.helpers.ref.ReferenceInteger;
import com.dalralix.converter.helpers.ref.ReferenceInteger2;
import com.dalralix.converter.helpers.ref.ReferenceLong;
import com.dalralix.converter.helpers.ref.ReferenceLong2;
import com.dalralix.converter.helpers.ref.ReferenceString;
import com.dalralix.converter.helpers.ref.ReferenceString2;
import com.dalralix.converter.lib.TimeWrapperMql;
import com.dalralix.converter.lib.helpers.CommonHelpers;

import java.awt.Color;
import java.io.File;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang3.SystemUtils;

public abstract class CommonConnector implements ITypeConversionExpressions, IComparisonExpressions, IArrayRangeSafeAssignments {

	public final static int OPT_PARAM_RANGE = 10000;

	/**
	 * Relative folder appended to the user home on macOS by getDefaultTempFolderPath.
	 */
	private static String MAC_OS_APP_SUPPORT_REL_PATH = "Library/Application Support/";
	/**
	 * Environment variable names getDefaultTempFolderPath reads on Windows: APPDATA when the major
	 * OS version is below 6, LOCALAPPDATA from 6 on.
	 */
	private static String WINDOWS_SYS_ENV_APPDATA = "APPDATA";
	private static String WINDOWS_SYS_ENV_LOCALAPPDATA = "LOCALAPPDATA";
	/**
	 * Last path segment getDefaultTempFolderPath appends on every OS, after a separator is
	 * ensured.
	 */
	public static String JFOREX_FOLDER_NAME = "JForex";
	
	/**
	 * Integer encodings toInt returns for Boolean.TRUE and Boolean.FALSE.
	 */
	private static final int TRUE = 1;
	private static final int FALSE = 0;

	public boolean isDebug = false;
	public boolean configureLogging = false;
	
	public enum Init {	INIT, ON_INIT };
	public enum Calculate {	START, ON_CALCULATE_FULL, ON_CALCULATE_COMPACT };
	public enum ProcessFeed { START, ON_TICK };
	public enum Deinit { DEINIT, ON_DEINIT };
	
	/**
	 * Which variant of each lifecycle stage the connector uses; in this class they are only stored
	 * and returned by the accessors below, so callers choose and interpret them.
	 */
	private Init initMethod;
	private Calculate calculateMethod;
	private ProcessFeed processFeedMethod;
	private Deinit deinitMethod;
	
	public Init getInitMethod() {	return initMethod; }
	public void setInitMethod(Init initMethod) { this.initMethod = initMethod; }
	
	public Calculate getCalculateMethod() {	return calculateMethod; }
	public void setCalculateMethod(Calculate calculateMethod) { this.calculateMethod = calculateMethod; }
	
	public ProcessFeed getProcessFeedMethod() {	return processFeedMethod; }
	public void setProcessFeedMethod(ProcessFeed processFeedMethod) { this.processFeedMethod = processFeedMethod; }
	
	public Deinit getDeinitMethod() { return deinitMethod; }
	public void setDeinitMethod(Deinit deinitMethod) { this.deinitMethod = deinitMethod; }
	
	/**
	 * Pulls the latest tick for the controller's current instrument from history and hands it to
	 * the abstract updateFields(ITick); a JFException is printed and swallowed, so on failure no
	 * update happens and the caller is not told.
	 */
	public void updateFields(){
		try {
			ITick lastTick = getController().getHistory().getLastTick(getController().getInstrument());
			updateFields(lastTick);
		} catch (JFException e1) {
			e1.printStackTrace();
		}
	}
	
	/**
	 * Default of zero buffers; subclasses that draw indicator buffers override it.
	 */
	protected int getIndicatorBufferCount() { return 0; };
	abstract public void updateFields(ITick tick);

	/**
	 * Each construction calls LoggingConfigurer.setDebug(false), regardless of the isDebug field.
	 */
	public CommonConnector() {
		LoggingConfigurer.setDebug(false);
	}

	/**
	 * Empty hook for subclasses to fill their properties.
	 */
	protected void initProperties() {
	}
	
	/**
	 * Backing store for the getProperty overloads near the end; it is fetched anew on every
	 * lookup.
	 */
	abstract public Properties getProperties();
	
	/**
	 * Source of history, current instrument and period, and the symbol and timeframe lookups used
	 * by toInstrument, toPeriod and updateFields.
	 */
	abstract public ConnectorController getController();

	// Generic converters

	public final String toString(Object value) { 
		// null becomes the empty string rather than the text "null"; toStr below behaves the same.
		return value != null? value.toString() : ""; 
	}

	public final String toStr(Object value) { 
		return value != null? value.toString() : ""; 
	}
	
	/**
	 * Dispatches on the runtime type, with Number checked first. A Color gives its packed ARGB
	 * int, so opaque red yields 0xFFFF0000, i.e. -65536; a Character gives its code unit, so 'A'
	 * yields 65; a Period goes through periodToInt, where unmapped periods yield 1. Strings are
	 * not parsed: "5" yields 0, as do null and any other type.
	 */
	public final int toInt(Object value) {
		if (value instanceof Number)
			return ((Number) value).intValue();
		else if (value instanceof Boolean)
			return ((Boolean)value).booleanValue() ? TRUE : FALSE;
		else if (value instanceof Color)
			return ((Color) value).getRGB();
		else if (value instanceof Character)
			return value.toString().charAt(0);
		else if (value instanceof TimeWrapperMql)
			return ((TimeWrapperMql) value).getTime();
		else if (value instanceof Period)
			return periodToInt((Period) value);
		else return 0;
	}
	
	/**
	 * Same dispatch as toInt but widened to long; a Color still comes from the int getRGB, so
	 * opaque red is -65536L, not a positive value.
	 */
	public final long toLong(Object value) {
		if (value instanceof Number)
			return ((Number) value).longValue();
		else if (value instanceof Boolean)
			return ((Boolean)value).booleanValue() ? 1l : 0l;
		else if (value instanceof Color)
			return ((Color) value).getRGB();
		else if (value instanceof Character)
			return value.toString().charAt(0);
		else if (value instanceof TimeWrapperMql)
			return ((TimeWrapperMql) value).getTime();
		else if (value instanceof Period)
			return periodToInt((Period) value);
		else return 0;
	}
	
	/**
	 * Double is tested before the general Number case to skip the doubleValue call. Character has
	 * no branch here, so 'A' yields 0.0 although toInt gives 65. The time and period branches
	 * return at once, so only the Number and Double paths pass through the NaN check below.
	 */
	public final double toDouble(Object value) {
		double result = 0.0;
		if (value instanceof Double)
			result = (double)value;
		else if (value instanceof Number)
			result = ((Number) value).doubleValue();
		else if (value instanceof Boolean)
			result = ((Boolean)value).booleanValue() ? 1d : 0d;
		else if (value instanceof Color)
			result = ((Color) value).getRGB();
		else if (value instanceof TimeWrapperMql)
			return ((TimeWrapperMql) value).getTime();
		else if (value instanceof Period)
			return periodToInt((Period) value);
		// NaN is reported as 0
		return Double.isNaN(result) ? 0.0 : result;
	}
	
	/**
	 * Any number compared unequal to zero by Double.compare counts as true, so NaN and -0.0 both
	 * give true; strings and null give false.
	 */
	public final boolean toBool(Object value) {
		if (value instanceof Boolean)
			return ((Boolean) value).booleanValue();
		else if (value instanceof Number)
			return Double.compare(((Number) value).doubleValue(), 0d) != 0;
		else return false;
	}
	
	/**
	 * Numbers are truncated to int before ColorHelpers.colorFromInt, so 3.9 is treated as 3; a
	 * time wrapper is read as its int time. Unlike the Color array getters, which default to
	 * white, unhandled types and null give null here.
	 */
	public final Color toColor(Object value) {
		if (value instanceof Color) {
			return (Color) value;
		} else if (value instanceof Number) {
			return ColorHelpers.colorFromInt(((Number) value).intValue());
		} else if (value instanceof String) {
			return ColorHelpers.colorFromString(value.toString());
		} else if (value instanceof TimeWrapperMql) {
			int t = ((TimeWrapperMql) value).getTime();
			return ColorHelpers.colorFromInt(t);
		} else return null;
	}
	
	/**
	 * null and values whose string form is empty give a space. Only an Integer is masked to its
	 * low 8 bits, so 321 & 255 = 65 gives 'A'; a Long 321 falls through to the last branch and
	 * gives '3', the first character of its text.
	 */
	public final char toChar(Object object) {
		if (object == null)
			return ' ';
		else if (object.toString().length() == 0)
			return ' ';
		else if (object instanceof Integer) {
			int integer = ((Integer)object).intValue();
			char character = (char)(integer & 255);
			return character;
		} else if(object instanceof TimeWrapperMql) {
			int t = ((TimeWrapperMql) object).getTime();
			char character = (char)(t & 255);
			return character;
		} else return object.toString().charAt(0);
	}

	// Connector converters
	@Override
	public Instrument toInstrument(Object symbol) {
		// A null symbol resolves to the controller's current instrument.
		Instrument result = toInstrument(symbol, getController().getInstrument());
		return result;
	}

	/**
	 * The default is used only for a null symbol; any other symbol is turned into trimmed text and
	 * resolved by the controller, whose answer is returned as is.
	 */
	private Instrument toInstrument(Object symbol, Instrument def) {
		Instrument result;
		if (symbol == null) {
			result = def;
		} else {
			symbol = symbol.toString().trim();
			result = getController().getInstrumentFromObject(symbol);
		}
		return result;
	}
	
	@Override
	public Period toPeriod(Number timeframe) {
		// A null timeframe means the controller's current period; otherwise the number is
		// truncated by intValue, so 15.9 is looked up as 15.
		return timeframe == null ? getController().getPeriod() : getController().getJForexPeriod(timeframe.intValue());
	}

	/**
	 * Looks the period up in CommonHelpers' period-to-integer map; a period missing from the map
	 * yields 1.
	 */
	private int periodToInt(Period period) {
		Integer periodInt = (Integer) CommonHelpers.getPeriodToIntegerMap().get(period);
		if (periodInt == null) return 1;
		else return periodInt;
	}

	/**
	 * A number is wrapped in a new TimeWrapperMql holding its intValue; an existing wrapper is
	 * returned as the same instance; anything else, null included, gives null.
	 */
	public TimeWrapperMql toDateTimeObject(Object object) {
		if (object instanceof Number) {
			TimeWrapperMql dt = new TimeWrapperMql();
			dt.setTime(((Number)object).intValue());
			return dt;
		} else if (object instanceof TimeWrapperMql) {
			return (TimeWrapperMql) object;
		} else return null;
	}

	
	/**
	 * Only a time wrapper yields its time; plain numbers give 0 here, unlike toDateTimeObject,
	 * which accepts them.
	 */
	public int toIntTime(Object object) {
		if (object == null) return 0;
		if (object instanceof TimeWrapperMql) {
			return ((TimeWrapperMql) object).getTime();
		} else return 0;
	}

	/**
	 * An argument that already is a Reference is wrapped by the "2" variant, which takes the
	 * Reference itself; any other value goes to the plain variant's constructor. Each to...Ref
	 * method below follows this same rule for its own type.
	 */
	public ReferenceDouble toDoubleRef(Object reference) {
		ReferenceDouble ref;
		if (reference instanceof Reference) {
			ref = new ReferenceDouble2((Reference) reference);
		} else {
			ref = new ReferenceDouble(reference);
		}
		return ref;
	}

	public ReferenceLong toLongRef(Object reference) {
		ReferenceLong ref;
		if (reference instanceof Reference) {
			ref = new ReferenceLong2((Reference) reference);
		} else {
			ref = new ReferenceLong(reference);
		}
		return ref;
	}

	public ReferenceString toStrRef(Object reference) {
		ReferenceString ref;
		if (reference instanceof Reference) {
			ref = new ReferenceString2((Reference) reference);
		} else {
			ref = new ReferenceString(reference);
		}
		return ref;
	}

	public ReferenceInteger toIntRef(Object reference) {
		ReferenceInteger ref;
		if (reference instanceof Reference) {
			ref = new ReferenceInteger2((Reference) reference);
		} else {
			ref = new ReferenceInteger(reference);
		}
		return ref;
	}

	public ReferenceBoolean toBoolRef(Object reference) {
		ReferenceBoolean ref;
		if (reference instanceof Reference) {
			ref = new ReferenceBoolean2((Reference) reference);
		} else {
			ref = new ReferenceBoolean(reference);
		}
		return ref;
	}

	public ReferenceChar toCharRef(Object reference) {
		ReferenceChar ref;
		if (reference instanceof Reference) {
			ref = new ReferenceChar2((Reference) reference);
		} else {
			ref = new ReferenceChar(reference);
		}
		return ref;
	}

	public ReferenceColor toColorRef(Object reference) {
		ReferenceColor ref;
		if (reference instanceof Reference) {
			ref = new ReferenceColor2((Reference) reference);
		} else {
			ref = new ReferenceColor(reference);
		}
		return ref;
	}

	public ReferenceDatetime toDateTimeRef(Object reference) {
		ReferenceDatetime ref;
		if (reference instanceof Reference) {
			ref = new ReferenceDatetime2((Reference) reference);
		} else {
			ref = new ReferenceDatetime(reference);
		}
		return ref;
	}

	public ReferenceDatetimeObject toDateTimeObjectRef(Object reference) {
		ReferenceDatetimeObject ref;
		if (reference instanceof Reference) {
			ref = new ReferenceDatetimeObject2((Reference) reference);
		} else {
			ref = new ReferenceDatetimeObject(reference);
		}
		return ref;
	}

	// Comparisons
	
	public final boolean equal(Object o1, Object o2) {
		// Built on compare, so two values of unrelated types (compare gives -2) are never equal.
		return compare(o1, o2) == 0;
	}

	public final boolean notEqual(Object o1, Object o2) {
		// Incomparable pairs (-2) count as not equal.
		return compare(o1, o2) != 0;
	}

	public final boolean greaterThan(Object o1, Object o2) {
		// Requires compare to give exactly 1.
		return compare(o1, o2) == 1;
	}
	
	public final boolean lessThan(Object o1, Object o2) {
		return compare(o1, o2) == -1;
	}
	
	public final boolean greaterThanOrEqualTo(Object o1, Object o2) {
		// The > -1 bound keeps the -2 "not comparable" result from counting as greater or equal.
		return compare(o1, o2) > -1;
	}

	public final boolean lessThanOrEqualTo(Object o1, Object o2) {
		// Calls compare twice and needs both results: below 1, and above -2 so that incomparable
		// pairs are excluded; each call repeats any instrument lookup.
		return (compare(o1, o2) < 1) && (compare(o1, o2) > -2); 
	}

	// Generic comparison method: -1, 0, 1 for ordered values, -2 if not comparable
	@SuppressWarnings("unchecked")
	private int compare(Object o1, Object o2) {
		// Identity covers two nulls, which compare as 0; a single null sorts below any value.
		if (o1 == o2) { // strict equality, e.g. "abc" == "abc"
			return 0;
		} else if (o1 == null) {
			return -1;
		} else if (o2 == null) {
			return 1;
		} else if (o1.getClass().equals(o2.getClass())) {
		    // Same-class Comparables are reduced to their sign, e.g. Integer 7 against Integer 3
		    // gives 1.
		    if (o1 instanceof Comparable) { // covers Numerics, Dates, Chars
		        return Integer.signum(((Comparable)o1).compareTo(o2));
		    } else if (o1 instanceof Color) { // Colors aren't comparable, comparison will be in int form
		    	// Colors compare by packed ARGB int, whose alpha sits in the sign bit, so opaque
		    	// black (0xFF000000, negative) sorts below fully transparent black (0).
		    	return new Integer(((Color) o1).getRGB()).compareTo(((Color) o2).getRGB()); 
		    } else return -2;
		} else if (o1 instanceof Number && o2 instanceof Number) { // Java has a rich class and numeric hierarchy...
			// Mixed numeric classes are compared by parsing each one's text into a Double, e.g.
			// Integer 3 against Double 2.5 compares 3.0 with 2.5 and gives 1.
			return new Double(o1.toString()).compareTo(new Double(o2.toString()));
		} else if (o1 instanceof Boolean && o2 instanceof Number) {
			// A Boolean on the left is read as 1.0 or 0.0, so true against 0.5 gives 1; the next
			// branch mirrors this for a Boolean on the right and flips the sign.
			return new Double(((Boolean)o1).booleanValue() ? String.valueOf(1) : String.valueOf(0)).compareTo(new Double(o2.toString()));
		} else if (o1 instanceof Number && o2 instanceof Boolean) {
			return new Double(((Boolean)o2).booleanValue() ? String.valueOf(1) : String.valueOf(0)).compareTo(new Double(o1.toString())) * (-1);
		} else if (o1 instanceof Instrument) {
			// Instrument on the left: the right side's text is resolved through the controller; if
			// nothing resolves, the instrument is taken as greater. Two Instruments of the same
			// class were already handled by the Comparable branch.
			Instrument instrument = toInstrument(o2.toString(), null);
			if (instrument == null) return 1;
			else return Integer.signum(instrument.compareTo((Instrument) o1)) * (-1);
		} else if (o2 instanceof Instrument) { 
			// Instrument on the right: the left side's text is resolved with
			// Instrument.fromString, called twice, rather than through the controller; an
			// unresolved name sorts below.
			if (Instrument.fromString(o1.toString()) == null) return -1;
			else return Integer.signum(Instrument.fromString(o1.toString()).compareTo((Instrument) o2));
		} else  {
			return -2;
		}
	}
	
	// Generic arrays access methods
	@SuppressWarnings("cast")
	public final Object getValue(Object[] array, int index) {
		// Out-of-range indices, negative ones included, read as the type's default: null here, 0,
		// '\0', false, white or 0L in the overloads below. The bounds test reads array.length
		// first, so a null array still throws NullPointerException.
		return index < array.length && index > -1 ? (Object)array[index] : null;
	}

	@SuppressWarnings("cast")
	public final void setValue(Object[] array, int index, Object value) {
		// Out-of-range writes are dropped silently, with no error or resize; every setValue
		// overload below does the same.
		if (index < array.length && index > -1)	
			array[index] = (Object)value;
	}

	@SuppressWarnings("cast")
	public final double getValue(double[] array, int index) {
		return index < array.length && index > -1 ? (double)array[index] : 0d;
	}

	@SuppressWarnings("cast")
	public final void setValue(double[] array, int index, double value) {
		if (index < array.length && index > -1) array[index] = (double)value;
	}

	@SuppressWarnings("cast")
	public final int getValue(int[] array, int index) {
		return index < array.length && index > -1 ? (int)array[index] : 0;
	}

	@SuppressWarnings("cast")
	public final void setValue(int[] array, int index, int value) {
		if (index < array.length && index > -1) array[index] = (int)value;
	}

	@SuppressWarnings("cast")
	public final String getValue(String[] array, int index) {
		// The one-dimensional String getter defaults to null, while the 2D and 3D String getters
		// default to "".
		return index < array.length && index > -1 ? (String)array[index] : null;
	}

	@SuppressWarnings("cast")
	public final void setValue(String[] array, int index, String value) {
		if (index < array.length && index > -1) array[index] = (String)value; 
	}

	@SuppressWarnings("cast")
	public final char getValue(char[] array, int index) {
		return index < array.length && index > -1 ? (char)array[index] : '\0'; 
	}

	@SuppressWarnings("cast")
	public final void setValue(char[] array, int index, char value) {
		if (index < array.length && index > -1) array[index] = (char)value;
	}

	@SuppressWarnings("cast")
	public final boolean getValue(boolean[] array, int index) {
		return index < array.length && index > -1 ? (boolean)array[index] : false;
	}

	@SuppressWarnings("cast")
	public final void setValue(boolean[] array, int index, boolean value) {
		if (index < array.length && index > -1) array[index] = (boolean)value;
	}

	@SuppressWarnings("cast")
	public final Color getValue(Color[] array, int index) {
		// Color reads default to Color.WHITE, not null.
		return index < array.length && index > -1 ? (Color)array[index] : Color.WHITE; 
	}

	@SuppressWarnings("cast")
	public final void setValue(Color[] array, int index, Color value) {
		if (index < array.length && index > -1) array[index] = (Color)value;
	}

	@SuppressWarnings("cast")
	public final long getValue(long[] array, int index) {
		return index < array.length && index > -1 ? (long)array[index] : 0;
	}

	@SuppressWarnings("cast")
	public final void setValue(long[] array, int index, long value) {
		if (index < array.length && index > -1) array[index] = (long)value;
	}

	// generic multi-dimensional access methods
	
	public final Object getValue(Object[][] array, int index1, int index2) {
		// The && chain tests index1 before array[index1].length is read, so each row's own length
		// is checked and ragged arrays work; a null row still throws.
		if (index1 > -1 && index2 > -1 &&
			index1 < array.length && index2 < array[index1].length)
		 	return array[index1][index2];
		else return null;
	}

	public final void setValue(Object[][] array, int index1, int index2, Object value) {
		if (index1 > -1 && index2 > -1 &&
			index1 < array.length && index2 < array[index1].length)
			array[index1][index2] = value;
		else return;
	}

	public final double getValue(double[][] array, int index1, int index2) {
		if (index1 > -1 && index2 > -1 &&
			index1 < array.length && index2 < array[index1].length)
		 	return array[index1][index2];
		else return 0d;
	}

	public final void setValue(double[][] array, int index1, int index2, double value) {
		if (index1 > -1 && index2 > -1 &&
			index1 < array.length && index2 < array[index1].length)
			array[index1][index2] = value;
		else return;
	}

	public final int getValue(int[][] array, int index1, int index2) {
		if (index1 > -1 && index2 > -1 &&
			index1 < array.length && index2 < array[index1].length)
		 	return array[index1][index2];
		else return 0;
	}

	public final void setValue(int[][] array, int index1, int index2, int value) {
		if (index1 > -1 && index2 > -1 &&
			index1 < array.length && index2 < array[index1].length)
			array[index1][index2] = value;
		else return;
	}

	/**
	 * Out-of-range String reads give the empty string here and in the 3D overload.
	 */
	public final String getValue(String[][] array, int index1, int index2) {
		if (index1 > -1 && index2 > -1 &&
			index1 < array.length && index2 < array[index1].length)
		 	return array[index1][index2];
		else return "";
	}

	public final void setValue(String[][] array, int index1, int index2, String value) {
		if (index1 > -1 && index2 > -1 &&
			index1 < array.length && index2 < array[index1].length)
			array[index1][index2] = value;
		else return;
	}

	public final char getValue(char[][] array, int index1, int index2) {
		if (index1 > -1 && index2 > -1 &&
			index1 < array.length && index2 < array[index1].length)
		 	return array[index1][index2];
		else return '\0';
	}

	public final void setValue(char[][] array, int index1, int index2, char value) {
		if (index1 > -1 && index2 > -1 &&
			index1 < array.length && index2 < array[index1].length)
			array[index1][index2] = value;
		else return;
	}

	public final boolean getValue(boolean[][] array, int index1, int index2) {
		if (index1 > -1 && index2 > -1 &&
			index1 < array.length && index2 < array[index1].length)
		 	return array[index1][index2];
		else return false;
	}

	public final void setValue(boolean[][] array, int index1, int index2, boolean value) {
		if (index1 > -1 && index2 > -1 &&
			index1 < array.length && index2 < array[index1].length)
			array[index1][index2] = value;
		else return;
	}

	public final Color getValue(Color[][] array, int index1, int index2) {
		if (index1 > -1 && index2 > -1 &&
			index1 < array.length && index2 < array[index1].length)
		 	return array[index1][index2];
		else return Color.WHITE;
	}

	public final void setValue(Color[][] array, int index1, int index2, Color value) {
		if (index1 > -1 && index2 > -1 &&
			index1 < array.length && index2 < array[index1].length)
			array[index1][index2] = value;
		else return;
	}

	public final long getValue(long[][] array, int index1, int index2) {
		if (index1 > -1 && index2 > -1 &&
			index1 < array.length && index2 < array[index1].length)
		 	return array[index1][index2];
		else return 0;
	}

	public final void setValue(long[][] array, int index1, int index2, long value) {
		if (index1 > -1 && index2 > -1 &&
			index1 < array.length && index2 < array[index1].length)
			array[index1][index2] = value;
		else return;
	}

	// generic 3d-arrays access methods
	
	public final Object getValue(Object[][][] array, int index1, int index2, int index3) {
		// Three-level version of the same short-circuit chain: each deeper length is read only
		// after the index above it is known to be in range.
		if (index1 > -1 && index2 > -1 && index3 > -1 &&
			index1 < array.length && index2 < array[index1].length && index3 < array[index1][index2].length)
		 	return array[index1][index2][index3];
		else return null;
	}

	public final void setValue(Object[][][] array, int index1, int index2, int index3, Object value) {
		if (index1 > -1 && index2 > -1 && index3 > -1 &&
			index1 < array.length && index2 < array[index1].length && index3 < array[index1][index2].length)
			array[index1][index2][index3] = value;
		else return;
	}

	public final double getValue(double[][][] array, int index1, int index2, int index3) {
		if (index1 > -1 && index2 > -1 && index3 > -1 &&
			index1 < array.length && index2 < array[index1].length && index3 < array[index1][index2].length)
		 	return array[index1][index2][index3];
		else return 0d;
	}

	public final void setValue(double[][][] array, int index1, int index2, int index3, double value) {
		if (index1 > -1 && index2 > -1 && index3 > -1 &&
			index1 < array.length && index2 < array[index1].length && index3 < array[index1][index2].length)
			array[index1][index2][index3] = value;
		else return;
	}

	public final int getValue(int[][][] array, int index1, int index2, int index3) {
		if (index1 > -1 && index2 > -1 && index3 > -1 &&
			index1 < array.length && index2 < array[index1].length && index3 < array[index1][index2].length)
		 	return array[index1][index2][index3];
		else return 0;
	}

	public final void setValue(int[][][] array, int index1, int index2, int index3, int value) {
		if (index1 > -1 && index2 > -1 && index3 > -1 &&
			index1 < array.length && index2 < array[index1].length && index3 < array[index1][index2].length)
			array[index1][index2][index3] = value;
		else return;
	}

	public final String getValue(String[][][] array, int index1, int index2, int index3) {
		if (index1 > -1 && index2 > -1 && index3 > -1 &&
			index1 < array.length && index2 < array[index1].length && index3 < array[index1][index2].length)
		 	return array[index1][index2][index3];
		else return "";
	}

	public final void setValue(String[][][] array, int index1, int index2, int index3, String value) {
		if (index1 > -1 && index2 > -1 && index3 > -1 &&
			index1 < array.length && index2 < array[index1].length && index3 < array[index1][index2].length)
			array[index1][index2][index3] = value;
		else return;
	}

	public final char getValue(char[][][] array, int index1, int index2, int index3) {
		if (index1 > -1 && index2 > -1 && index3 > -1 &&
			index1 < array.length && index2 < array[index1].length && index3 < array[index1][index2].length)
		 	return array[index1][index2][index3];
		else return '\0';
	}

	public final void setValue(char[][][] array, int index1, int index2, int index3, char value) {
		if (index1 > -1 && index2 > -1 && index3 > -1 &&
			index1 < array.length && index2 < array[index1].length && index3 < array[index1][index2].length)
			array[index1][index2][index3] = value;
		else return;
	}

	public final boolean getValue(boolean[][][] array, int index1, int index2, int index3) {
		if (index1 > -1 && index2 > -1 && index3 > -1 &&
			index1 < array.length && index2 < array[index1].length && index3 < array[index1][index2].length)
		 	return array[index1][index2][index3];
		else return false;
	}

	public final void setValue(boolean[][][] array, int index1, int index2, int index3, boolean value) {
		if (index1 > -1 && index2 > -1 && index3 > -1 &&
			index1 < array.length && index2 < array[index1].length && index3 < array[index1][index2].length)
			array[index1][index2][index3] = value;
		else return;
	}

	public final Color getValue(Color[][][] array, int index1, int index2, int index3) {
		if (index1 > -1 && index2 > -1 && index3 > -1 &&
			index1 < array.length && index2 < array[index1].length && index3 < array[index1][index2].length)
		 	return array[index1][index2][index3];
		else return Color.WHITE;
	}

	public final void setValue(Color[][][] array, int index1, int index2, int index3, Color value) {
		if (index1 > -1 && index2 > -1 && index3 > -1 &&
			index1 < array.length && index2 < array[index1].length && index3 < array[index1][index2].length)
			array[index1][index2][index3] = value;
		else return;
	}

	public final long getValue(long[][][] array, int index1, int index2, int index3) {
		if (index1 > -1 && index2 > -1 && index3 > -1 &&
			index1 < array.length && index2 < array[index1].length && index3 < array[index1][index2].length)
		 	return array[index1][index2][index3];
		else return 0;
	}

	public final void setValue(long[][][] array, int index1, int index2, int index3, long value) {
		if (index1 > -1 && index2 > -1 && index3 > -1 &&
			index1 < array.length && index2 < array[index1].length && index3 < array[index1][index2].length)
			array[index1][index2][index3] = value;
		else return;
	}
	
	/**
	 * Each overload delegates to the current Properties from getProperties, passing the caller's
	 * default along unchanged.
	 */
	public boolean getProperty(String propertyName, boolean defaultValue) { return getProperties().getProperty(propertyName, defaultValue); }

	public int getProperty(String propertyName, int defaultValue) { return getProperties().getProperty(propertyName, defaultValue); }

	public long getProperty(String propertyName, long defaultValue) { return getProperties().getProperty(propertyName, defaultValue); }

	public double getProperty(String propertyName, double defaultValue) { return getProperties().getProperty(propertyName, defaultValue); }

	public String getProperty(String propertyName) { return getProperties().getProperty(propertyName); }

	/**
	 * Starts from the user home. macOS appends the Application Support folder; Windows replaces
	 * the home with an AppData directory chosen by major version; other systems keep the home. A
	 * separator is then ensured before JForex is added, e.g. home /home/u on Linux gives
	 * /home/u/JForex.
	 */
	public String getDefaultTempFolderPath(){
		String defaultTempFolderPath = SystemUtils.USER_HOME;
		if (SystemUtils.IS_OS_MAC) {
			defaultTempFolderPath = addPathSeparatorIfNeeded(defaultTempFolderPath);
			defaultTempFolderPath = defaultTempFolderPath + MAC_OS_APP_SUPPORT_REL_PATH;
		} else if (SystemUtils.IS_OS_WINDOWS) {
			String windowsVersion = SystemUtils.OS_VERSION;
			// Only the part before the first dot counts, e.g. OS_VERSION "6.1" gives 6 and selects
			// LOCALAPPDATA, while "5.1" gives 5 and selects APPDATA.
			String majorVersion = windowsVersion.split("\\.")[0];
			int version = Integer.parseInt(majorVersion);
			if(version >= 6){//vista
				defaultTempFolderPath = System.getenv(WINDOWS_SYS_ENV_LOCALAPPDATA);
			} else {//xp and lower
				defaultTempFolderPath = System.getenv(WINDOWS_SYS_ENV_APPDATA);
			}
		}
		// Needed on every branch: the Windows variables and the home directory normally lack a
		// trailing separator, while the macOS folder constant already ends with "/".
		defaultTempFolderPath = addPathSeparatorIfNeeded(defaultTempFolderPath);
		defaultTempFolderPath = defaultTempFolderPath + JFOREX_FOLDER_NAME;
		return defaultTempFolderPath;
	}
	
	/**
	 * null stays null, an empty path becomes a lone separator, and a separator is appended only
	 * when the path does not already end with one, so calling this twice adds nothing more.
	 */
	public String addPathSeparatorIfNeeded(String path){
		if(path == null){
			return null;
		} else if(path.isEmpty()){
			return File.separator;
		} else if(path.charAt(path.length() - 1) != File.separatorChar){
			return path + File.separatorChar;
		} else {
			return path;
		}
	}
	
	public String getUserTempDir() {
		String userName = System.getProperty("user.name");
		Pattern p = Pattern.compile("([\\w]*)([^\\w_]+)([\\w]*)");//replace runs of non-word symbols with underscore to keep the user name safe in a path
		// Rewrites are repeated until no match remains. Because an underscore is a word character,
		// the loop ends once the name holds only word characters, and Java's \w covers ASCII
		// letters, digits and underscore only, so "first.last name" becomes "first_last_name" and
		// an accented letter is also replaced by "_".
		while(true){
    		Matcher m = p.matcher(userName); 
    		if(m.find()){
              userName = m.replaceAll("$1_$3");
    		} else {
    			break;
    		}
    	}
		// Appends the cleaned user name and a fixed subpath, ending with a separator, e.g.
		// /home/u/JForex/first_last/jfxide/tmp/cust_ind/ on Linux.
		return getDefaultTempFolderPath() + File.separator + userName + File.separator + "jfxide" + File.separator + "tmp" + File.separator + "cust_ind" + File.separator;
	}
}
