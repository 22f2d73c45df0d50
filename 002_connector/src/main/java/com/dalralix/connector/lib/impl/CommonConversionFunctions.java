/*
 * Converts between MQL-style values and Java strings: character-code arrays, numbers and times
 * held as TimeWrapperMql. Time text is formatted and parsed through a static table of
 * SimpleDateFormat templates keyed by mode number; getDF always hands out a clone carrying the
 * requested zone, and StrToDate tries the templates in a fixed order until one parses. The
 * StringFormat overloads first scan the format with find to learn which argument slots have an
 * integer or floating conversion, then pass each argument through castObject so that String.format
 * accepts it. The colour and enum conversions throw instead of converting.
 */
package com.dalralix.connector.lib.impl;

import com.dalralix.api.JFException;
import com.dalralix.connector.engine.controller.ConnectorController;
import com.dalralix.connector.library.modules.MqlModule;
import com.dalralix.connector.lib.helpers.MathUtils;
import com.dalralix.connector.log.Logger;
import com.dalralix.connector.log.LoggerFactory;
import com.dalralix.converter.lib.TimeWrapperMql;
import com.dalralix.converter.lib.helpers.CommonHelpers;
import com.dalralix.converter.lib.interfaces.ICommonConversionFunctions;

import java.awt.Color;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 
 * Conversion functions for Indicators and Experts
 *
 */
public abstract class CommonConversionFunctions extends MqlModule implements ICommonConversionFunctions {
    /**
     * Used only for debug traces of DoubleToString and TimeToString.
     */
    private static final Logger LOGGER = LoggerFactory.getLogger(CommonConversionFunctions.class);

    /**
     * Key of the yyyy.MM.dd HH:mm template, used by TimeToString when no mode is given or the mode
     * is missing from dfMap.
     */
    private static final int TIME_DEFAULT = 3;

    /**
     * A year of three or four digits, a dot, a one- or two-digit month, a dot and a one- or
     * two-digit day, then anything; text matching this is parsed year-first.
     */
    private static final String BEGIN_WITH_YEAR = "^\\d\\d\\d\\d?\\.\\d\\d?\\.\\d\\d?.*";
    /**
     * Group 1 holds day and month with their trailing dot, group 2 a one- or two-digit year, group
     * 3 an optional rest starting with a space; for "d.m.yy hh:mm" the groups are "d.m.", "yy" and
     * " hh:mm".
     */
    private static final String TWO_DIGIT_YEAR  = "^(\\d\\d?\\.\\d\\d?\\.)(\\d\\d?)( .*)?$";

    /**
     * Keys are the mode numbers taken by TimeToString and getDF. These SimpleDateFormat instances
     * are static templates; getDF hands out a copy set to the requested time zone, so the shared
     * instances are never used directly.
     */
    private static Map<Integer, SimpleDateFormat> dfMap = new HashMap<Integer, SimpleDateFormat>() {
        {
            put(1, new SimpleDateFormat("yyyy.MM.dd"));
            put(2, new SimpleDateFormat("HH:mm"));
            put(4, new SimpleDateFormat("HH:mm:ss"));
            // Modes 4 and 6 format the same way.
            put(6, new SimpleDateFormat("HH:mm:ss"));
            put(3, new SimpleDateFormat("yyyy.MM.dd HH:mm"));
            put(5, new SimpleDateFormat("yyyy.MM.dd HH:mm:ss"));
            // Modes 17 and 24 keep only the hour and are the hour-level fallbacks tried by
            // StrToDate.
            put(17, new SimpleDateFormat("yyyy.MM.dd HH"));
            put(8, new SimpleDateFormat("dd.MM.yyyy"));
            put(24, new SimpleDateFormat("dd.MM.yyyy HH"));
            put(10, new SimpleDateFormat("dd.MM.yyyy HH:mm"));
            put(12, new SimpleDateFormat("dd.MM.yyyy HH:mm:ss"));
        }
    };

    /**
     * Each new instance overwrites the zone set by the previous one, since the map is shared by
     * all instances.
     */
    public CommonConversionFunctions(ConnectorController controller) {
        super(controller);
        // This sets the zone of the shared static formatters; callers use copies taken through getDF.
        for(SimpleDateFormat df:dfMap.values()){
        	df.setTimeZone(controller.getTimeZone());
        }
    }

    @Override
    public String CharToString(int char_code) {
        // This returns the character itself: 65 gives "A".
        return String.valueOf((char) char_code);
    }

    @Override
    public String CharArrayToString(int[] array) {
        return CharArrayToString(array, 0, array.length);
    }

    @Override
    public String CharArrayToString(int[] array, int start) {
        // The count runs to the end of the array, so start 2 on a 5-element array reads 3 codes.
        return CharArrayToString(array, start, array.length - start);
    }

    @Override
    public String CharArrayToString(int[] array, int start, int count) {
        return CharArrayToString(array, start, count, 0);
    }

    /**
     * An end past the array length throws RuntimeException. Each int is cut to 16 bits, so 65601
     * becomes 'A'; for [72, 105, 33] with start 1 and count 2 the result is "i!".
     */
    @Override
    public String CharArrayToString(int[] array, int start, int count, int codepage) {
        StringBuilder sb = new StringBuilder();
        int end = start + count;
        if (end > array.length) {
            throw new RuntimeException("Array out of range");
        }
        for (int i = start; i < end; i++) {
            // Each code is appended as the character it stands for.
            sb.append((char) array[i]);
        }
        return sb.toString();
    }

    @Override
    public int ColorToARGB(int clr) {
        throw new RuntimeException("This function not allowed");
    }

    @Override
    public int ColorToARGB(int clr, int alpha) {
        throw new RuntimeException("This function not allowed");
    }

    @Override
    public String ColorToString(int color_value) {
        return ColorToString(color_value, false);
    }

    @Override
    public String ColorToString(int color_value, boolean color_name) {
        throw new RuntimeException("This function not allowed");
    }

    @Override
    public String DoubleToString(double value) {
        return DoubleToString(value, 8);
    }

    /**
     * Rounds to digits places through NormalizeDouble before formatting, but the printed text
     * comes from CommonHelpers.dfPrint, so how many places appear depends on that formatter's
     * pattern.
     */
    @Override
    public String DoubleToString(double value, int digits) {
        String result = CommonHelpers.dfPrint.format(NormalizeDouble(value, digits));
        if(LOGGER.isDebugEnabled()){
        	LOGGER.debug("DoubleToStr: value=%.5f, digits=%s, result=%s", value, digits, result);
        }
        return result;
    }

    @Override
    public String EnumToString(int value) {
        throw new RuntimeException("This function not allowed");
    }

    @Override
    public String IntegerToString(int value) {
        return String.valueOf(value);
    }

    @Override
    public String IntegerToString(int value, int str_len) {
        return IntegerToString(value);
    }

    @Override
    public String IntegerToString(int value, int str_len, int fill_symbol) {
        return IntegerToString(value);
    }

    @Override
    public String ShortToString(int value) {
        return String.valueOf(value);
    }

    @Override
    public String ShortArrayToString(int[] array) {
        return ShortArrayToString(array, 0, array.length);
    }

    @Override
    public String ShortArrayToString(int[] array, int start) {
        return ShortArrayToString(array, start, array.length - start);
    }

    /**
     * Same conversion as CharArrayToString: each int is cut to a char, and an end beyond the array
     * throws.
     */
    @Override
    public String ShortArrayToString(int[] array, int start, int count) {
        StringBuilder sb = new StringBuilder();
        int end = start + count;
        if (end > array.length) {
            throw new RuntimeException("Array out of range");
        }
        for (int i = start; i < end; i++) {
            sb.append((char) array[i]);
        }
        return sb.toString();
    }

    @Override
    public String TimeToString(TimeWrapperMql value) {
        return TimeToString(value, TIME_DEFAULT);
    }

    /**
     * The mode selects a dfMap template, and an unknown mode such as 7 falls back to mode 3. The
     * MQL seconds in TimeWrapperMql become Java time through CommonHelpers.getTimeJForex, and
     * formatting uses a copy set to the controller's zone.
     */
    @Override
    public String TimeToString(TimeWrapperMql value, int mode) {
    	int time = value.getTime();
        SimpleDateFormat df = getDF(dfMap.get(mode) == null ? TIME_DEFAULT : mode, getController().getTimeZone());
        String result = df.format(CommonHelpers.getTimeJForex(time));
        if(LOGGER.isDebugEnabled()){
        	LOGGER.debug("TimeToStr: value=%s, date=%s, mode=%s, result=%s", value, CommonHelpers.sdf.format(CommonHelpers.getTimeJForex(time)), mode, result);
        }
        return result;
    }

    @Override
    public double NormalizeDouble(double value, int digits) {
        return MathUtils.round(value, digits);
    }

    /**
     * Copies at most count chars, or the whole text when count is negative, limited to the room
     * after start; returns the number copied and writes no terminator. For "Hello", a 4-slot
     * array, start 1 and count -1: n = min(5, 3) = 3, so 'H', 'e', 'l' fill slots 1 to 3.
     */
    @Override
    public int StringToCharArray(String text_string, int[] array, int start, int count, int codepage) {
        char[] charArray = text_string.toCharArray();
        int n = Math.min(count < 0 ? charArray.length : Math.min(count, charArray.length), array.length - start);
        for (int i = 0; i < n; i++) {
            array[start + i] = charArray[i];
        }
        return n;
    }

    @Override
    public Color StringToColor(String color_string) {
        throw new RuntimeException("This function not allowed");
    }

    /**
     * The formatter's grouping separator is mapped to a comma, then spaces and commas are removed,
     * so a comma is always read as grouping: "1,234.5" gives 1234.5. Null, empty or unparseable
     * text gives 0.
     */
    @Override
    public double StringToDouble(String value) {
        if (value == null || value.isEmpty()) {
            return 0D;
        }
        double result = 0D;
        char c = CommonHelpers.dfPrint.getDecimalFormatSymbols().getGroupingSeparator();
        value = value.replace(c, ',');

        value = value.replaceAll(" ", "");
        value = value.replaceAll(",", "");
        try {
            result = Double.parseDouble(value);
        } catch (NumberFormatException e) {
        }
        return result;
    }

    @Override
    public int StringToInteger(String value) {
        if (value == null || value.isEmpty()) {
            return 0;
        }
        int result = 0;
        // A comma becomes a dot and a decimal text gives its whole part, so "1,5" returns 1.
        // Unparseable input silently returns 0.
        value = value.replaceAll(",", ".");
        try {
            result = (int) Double.parseDouble(value);
        } catch (NumberFormatException e) {
        }
        return result;
    }

    @Override
    public int StringToShortArray(String text_string, int[] array) {
        return StringToShortArray(text_string, array, 0, array.length);
    }

    @Override
    public int StringToShortArray(String text_string, int[] array, int start) {
        // Passing array.length as count still copies no more than array.length - start chars.
        return StringToShortArray(text_string, array, start, array.length);
    }

    @Override
    public int StringToShortArray(String text_string, int[] array, int start, int count) {
        char[] charArray = text_string.toCharArray();
        int n = Math.min(count < 0 ? charArray.length : Math.min(count, charArray.length), array.length - start);
        for (int i = 0; i < n; i++) {
            array[start + i] = charArray[i];
        }
        return n;
    }

    /**
     * First tries a full date through StrToDate in the controller's zone. If that fails the text
     * is read as a time of day: the server date from TimeCurrent is written as yyyy.MM.dd, joined
     * by a space to the value and parsed as mode 3, so "14:30" means 14:30 on the current server
     * day. If both fail the result is time 0.
     */
    @Override
    public TimeWrapperMql StringToTime(String value) {
        int time = 0;
    	Date date=StrToDate(value, getController().getTimeZone());
        if(date==null){
        	try{
        		int timeMql = getController().TimeCurrent();
        		long timeJava = CommonHelpers.getTimeJForex(timeMql);
        		String yyyyMMdd = getDF(1, getController().getTimeZone()).format(timeJava);
        		// parse(String) reads a leading match and ignores trailing text, so "14:30:15"
        		// loses its seconds here.
        		date = getDF(3, getController().getTimeZone()).parse(yyyyMMdd+" "+value);

        	}catch(Exception e){
        		//NOP
        	}
        }
        if(date!=null){
        	time=CommonHelpers.getTimeMql(date.getTime());
        }
        return new TimeWrapperMql(time);
    }

    @Override
    public String StringFormat(String format, Object arg1, Object arg2, Object arg3, Object arg4,
            Object arg5, Object arg6, Object arg7, Object arg8, Object arg9) throws JFException {
        // find maps each 1-based argument slot to "int", "double" or null, and castObject adjusts
        // the argument to match; all nine arguments are passed and String.format ignores any the
        // format does not use. A double given to an integer conversion raises JFException.
        Map<Integer, String> paramTypes = find(format);
        String result = String.format(format, 
        		castObject(paramTypes.get(1), arg1),
        		castObject(paramTypes.get(2), arg2),
        		castObject(paramTypes.get(3), arg3),
        		castObject(paramTypes.get(4), arg4),
        		castObject(paramTypes.get(5), arg5),
        		castObject(paramTypes.get(6), arg6),
        		castObject(paramTypes.get(7), arg7),
        		castObject(paramTypes.get(8), arg8), 
        		castObject(paramTypes.get(9), arg9));
        
        return result;
    }
    
    @Override
    public String StringFormat(String format, Object arg1, Object arg2, Object arg3, Object arg4, Object arg5,
            Object arg6, Object arg7, Object arg8) throws JFException {
        // Same scheme as the nine-argument form, with eight slots; the shorter overloads below
        // follow it too.
        Map<Integer, String> paramTypes = find(format);
        String result =
                String.format(format, castObject(paramTypes.get(1), arg1), castObject(paramTypes.get(2), arg2),
                        castObject(paramTypes.get(3), arg3), castObject(paramTypes.get(4), arg4), castObject(paramTypes
                                .get(5), arg5), castObject(paramTypes.get(6), arg6), castObject(paramTypes.get(7), arg7),
                        castObject(paramTypes.get(8), arg8));
        return result;
    }

    @Override
    public String StringFormat(String format, Object arg1, Object arg2, Object arg3, Object arg4, Object arg5,
            Object arg6, Object arg7) throws JFException {
        Map<Integer, String> paramTypes = find(format);
        String result = String.format(format, castObject(paramTypes.get(1), arg1), castObject(paramTypes.get(2), arg2),
                castObject(paramTypes.get(3), arg3), castObject(paramTypes.get(4), arg4),
                castObject(paramTypes.get(5), arg5), castObject(paramTypes.get(6), arg6), castObject(paramTypes.get(7),
                        arg7));
        return result;
    }

    @Override
    public String StringFormat(String format, Object arg1, Object arg2, Object arg3, Object arg4, Object arg5, Object arg6)
            throws JFException {
        Map<Integer, String> paramTypes = find(format);
        String result =
                String.format(format, castObject(paramTypes.get(1), arg1), castObject(paramTypes.get(2), arg2),
                        castObject(paramTypes.get(3), arg3), castObject(paramTypes.get(4), arg4), castObject(paramTypes
                                .get(5), arg5), castObject(paramTypes.get(6), arg6));
        return result;
    }

    @Override
    public String StringFormat(String format, Object arg1, Object arg2, Object arg3, Object arg4, Object arg5)
            throws JFException {
        Map<Integer, String> paramTypes = find(format);
        String result =
                String.format(format, castObject(paramTypes.get(1), arg1), castObject(paramTypes.get(2), arg2),
                        castObject(paramTypes.get(3), arg3), castObject(paramTypes.get(4), arg4), castObject(paramTypes
                                .get(5), arg5));
        return result;
    }

    @Override
    public String StringFormat(String format, Object arg1, Object arg2, Object arg3, Object arg4) throws JFException {
        Map<Integer, String> paramTypes = find(format);
        String result = String.format(format, castObject(paramTypes.get(1), arg1), castObject(paramTypes.get(2), arg2),
                castObject(paramTypes.get(3), arg3), castObject(paramTypes.get(4), arg4));
        return result;
    }

    @Override
    public String StringFormat(String format, Object arg1, Object arg2, Object arg3) throws JFException {
        Map<Integer, String> paramTypes = find(format);
        String result = String.format(format, castObject(paramTypes.get(1), arg1), castObject(paramTypes.get(2), arg2),
                castObject(paramTypes.get(3), arg3));
        return result;
    }

    @Override
    public String StringFormat(String format, Object arg1, Object arg2) throws JFException {
        Map<Integer, String> paramTypes = find(format);
        String result = String.format(format, castObject(paramTypes.get(1), arg1), castObject(paramTypes.get(2), arg2));
        return result;
    }
    @Override
    public String StringFormat(String format, Object arg1) throws JFException {
        Map<Integer, String> paramTypes = find(format);
        String result = String.format(format, castObject(paramTypes.get(1), arg1));
        return result;
    }

	
	/**
	 * Gives MQL seconds for the text, or 0 when no template parses.
	 */
	public static int StrToTimeStatic(String value, String timeZone){
        int result = 0;
        Date date = StrToDate(value, timeZone);
        if (date != null) {
            result = CommonHelpers.getTimeMql(date.getTime());
        }
        return result;
	}

	public static Date StrToDate(String value, String timeZone) {
		// TimeZone.getTimeZone falls back to GMT for an unknown zone ID.
		TimeZone tz=TimeZone.getTimeZone(timeZone);
		return StrToDate(value, tz);
	}
	
	/**
	 * Text starting with a year tries the seconds, minutes, hour and date-only templates in that
	 * order; other text tries the day-first templates in the same order. The order matters:
	 * parse(String) ignores trailing text, so a shorter pattern tried first would accept a longer
	 * string and drop its time part. Returns null when nothing parses.
	 */
	public static Date StrToDate(String value, TimeZone tz) {
		Date date=null;
        if (value.matches(BEGIN_WITH_YEAR)){
        	try {
                date = getDF(5, tz).parse(value);
            } catch (Exception ignored) {}
            if (date == null) {
                try {
                    date = getDF(3, tz).parse(value);
                } catch (Exception ignored) {}
            }
            if (date == null) {
                try {
                    date = getDF(17, tz).parse(value);
                } catch (Exception ignored) {}
            }
            if (date == null) {
                try {
                    date = getDF(1, tz).parse(value);
                } catch (ParseException ignored) {}
            }
        }else{
        	Pattern pattern = Pattern.compile(TWO_DIGIT_YEAR);
        	Matcher matcher = pattern.matcher(value);
        	if(matcher.find()){
        		String start = matcher.group(1);
        		String year = matcher.group(2);
        		String end = matcher.group(3);
        		// A two-digit year below 70 goes to the 2000s and the rest to the 1900s: 21
        		// becomes 2021, 85 becomes 1985.
        		int yearInt = Integer.valueOf(year);
        		if(yearInt < 70){
        			yearInt = 2000+yearInt;
        		}else{
        			yearInt = 1900+yearInt;
        		}
        		// Rebuilding the text with a four-digit year lets the dd.MM.yyyy templates read
        		// the full year instead of taking "21" literally as year 21.
        		value = start+yearInt+end;
        	}
	    	if(date==null){
	            try {
	                date = getDF(12, tz).parse(value);
	            } catch (Exception ignored) {
	            }
	        }
    		if(date==null){
                try {
                    date = getDF(10, tz).parse(value);
                } catch (Exception ignored) {
                }
            }
    		if(date==null){
                try {
                    date = getDF(24, tz).parse(value);
                } catch (Exception ignored) {
                }
            }
            if(date==null){
                try {
                    date = getDF(8, tz).parse(value);
                } catch (Exception ignored) {
                }
            }
	    }
		return date;
	}

	/**
	 * key must be a dfMap key; an unknown key fails with a NullPointerException on the lookup.
	 */
	public static SimpleDateFormat getDF(Object key, TimeZone timeZone) {
		SimpleDateFormat df = (SimpleDateFormat) dfMap.get(key).clone();
		// A copy is returned, so the shared static formatter is not changed or shared between callers.
		df.setTimeZone(timeZone);
		return df;
	}

    /**
     * A null class name leaves the argument unchanged. For "double", Long, Integer and Character
     * widen to a boxed Double so %f accepts them, e.g. 5 becomes 5.0. For "int", a Double is
     * refused with JFException, a Long keeps its low 32 bits and a Character becomes its code,
     * e.g. 'A' becomes 65. Any other type is returned as is for String.format to judge.
     */
    private Object castObject(String className, Object object) throws JFException {
        if (className == null) {
            Object newObject = object;
            return newObject;
        } else {
            if (className.equals("double")) {
                if (object instanceof Double) {
                    return object;
                }
                else if (object instanceof Long) {
                    Long longObject = (Long) object;
                    double newObject = longObject.longValue();
                    return newObject;
                }
                else if (object instanceof Integer) {
                    Integer intObject = (Integer) object;
                    double newObject = intObject.intValue();
                    return newObject;
                }
                else if (object instanceof Character) {
                    Character charObject = (Character) object;
                    double newObject = charObject.charValue();
                    return newObject;
                }
            }
            else if (className.equals("int")) {
                if (object instanceof Double) {
                    throw new JFException("Cannot pass double value to int format.");
                }
            	else if (object instanceof Long) {
                    Long longObject = (Long) object;
                    int newObject = longObject.intValue();
                    return newObject;
                }
                else if (object instanceof Integer) {
                    return object;
                }
                else if (object instanceof Character) {
                    int newObject = ((Character) object).charValue();
                    return newObject;
                }
            }
        }
        return object;
    }
    
    /**
     * Walks the format left to right and numbers each conversion that consumes an argument from 1:
     * %d, %o, %x and %X map to "int", %a, %A, %e, %E, %f, %g and %G to "double", and other
     * conversions to null. For "%s = %.2f (%d)" the result is {1: null, 2: double, 3: int}; a slot
     * absent from the map also reads as null.
     */
    private Map<Integer, String> find(String format) {
        char[] chars = format.toCharArray();
        Map<Integer, String> castTypes = new HashMap<Integer, String>();
        int next = 1;
        for(int i=0; i < chars.length; i++) {
            String castStr = null;
            if (chars[i] == '%') {
                i++;
                // %% is a literal percent and takes no slot.
                if (chars[i] == '%') {
                    continue;
                }
                // Flags, width and precision come before the conversion character.
                while (i < chars.length && "-#+ 0,(.123456789".indexOf(chars[i]) >= 0) {
                    i++;
                }
                // A format that ends inside a specifier stops the scan.
                if (i >= chars.length) {
                	break;
                }
                switch (chars[i]) {
                    case 'd':
                    case 'o':
                    case 'x':
                    case 'X':
                        castStr = "int";
                        break;
                    case 'A':
                    case 'a':
                    case 'G':
                    case 'g':
                    case 'E':
                    case 'e':
                    case 'f':
                        castStr = "double";
                        break;
                    default:
                        // Other conversions such as %s use a slot and keep the argument as it is;
                        // %n takes no argument.
                        if (chars[i] == 'n') {
                            continue;
                        }
                        break;
                }
            } else {
            	continue;
            }
            // Reached once for each argument-consuming conversion, so slot numbers stay aligned
            // with argument positions.
            castTypes.put(next, castStr);
            next++;
        }
        
        return castTypes;
    }

}
