package com.dalralix.converter.lib.helpers;

import java.lang.reflect.Field;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import com.dalralix.api.IIndicators.AppliedPrice;
import com.dalralix.api.IIndicators.MaType;
import com.dalralix.api.Instrument;
import com.dalralix.api.Period;

/**
 * Conversions between MQL and the platform shared by the connector's modules: times (MQL seconds
 * against platform milliseconds), timeframes, price and MA codes, symbols, and the texts of
 * values, arrays and MQL error codes.
 */
public final class CommonHelpers {

    private static final Logger LOGGER = LoggerFactory.getLogger(CommonHelpers.class);

    /** Prices in logs: five decimals, e.g. "1.23450". */
    public static final DecimalFormat df =
            new DecimalFormat("0.00000", DecimalFormatSymbols.getInstance(Locale.US));

    /**
     * Doubles as MQL prints them: '.' as decimal mark, no grouping, up to 8 decimals, no trailing
     * zeros, e.g. "1.5", "0.00012345".
     */
    public static final DecimalFormat dfPrint =
            new DecimalFormat("0.########", DecimalFormatSymbols.getInstance(Locale.US));

    /** Platform times (millis) as MQL shows datetimes, in GMT: "2014.03.21 16:00:00". */
    public static final SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss");

    /** The MQL timeframes: platform period to minutes (PERIOD_M1 ... PERIOD_MN1). */
    private static final Map<Period, Integer> PERIODS = new LinkedHashMap<>();

    static {
        // The zone must be set before sdf is used. Without it, datetimes would print in the JVM's
        // local zone instead of GMT.
        sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
        // Insertion order runs from M1 up to MN1. The LinkedHashMap keeps that order for iteration
        // and for the search in convertPeriod.
        PERIODS.put(Period.ONE_MIN, 1);
        PERIODS.put(Period.FIVE_MINS, 5);
        PERIODS.put(Period.FIFTEEN_MINS, 15);
        PERIODS.put(Period.THIRTY_MINS, 30);
        PERIODS.put(Period.ONE_HOUR, 60);
        PERIODS.put(Period.FOUR_HOURS, 240);
        PERIODS.put(Period.DAILY, 1440);
        PERIODS.put(Period.WEEKLY, 10080);
        // MN1 is counted as 30 days: 30 × 1440 = 43200 minutes.
        PERIODS.put(Period.MONTHLY, 43200);
    }

    private CommonHelpers() {
    }

    /** MQL time (seconds since 1970) to platform time (milliseconds). */
    public static long getTimeJForex(long timeMql) {
        // E.g. 1395417600 seconds gives 1395417600000 ms, which is 2014.03.21 16:00:00 GMT.
        return timeMql * 1000L;
    }

    /** MQL time given as a double (e.g. an object property) to platform time. */
    public static long getTimeJForex(double timeMql) {
        // The cast drops fractions of a millisecond toward zero, e.g. 1395417600.5 gives
        // 1395417600500. NaN gives 0.
        return (long) (timeMql * 1000);
    }

    /** Platform time (milliseconds) to MQL time (whole seconds). */
    public static int getTimeMql(long timeJForex) {
        // Division truncates toward zero, so 1999 ms gives 1 and -1500 ms gives -1. Results past
        // 2147483647 s (2038.01.19 03:14:07) wrap when narrowed to int.
        return (int) (timeJForex / 1000L);
    }

    /** The period of an MQL timeframe in minutes, or null for a value that is none. */
    public static Period convertPeriod(int minutes) {
        for (Map.Entry<Period, Integer> entry : PERIODS.entrySet()) {
            // getValue() is unboxed because minutes is an int, so the test compares values, not
            // Integer objects, even for 43200.
            if (entry.getValue() == minutes) {
                return entry.getKey();
            }
        }
        // E.g. 2 or 0 gives null, so callers must handle a null result.
        return null;
    }

    /** Whether the minutes are one of the MQL timeframes M1 ... MN1. */
    public static boolean isPeriodAllowed(int minutes) {
        return PERIODS.containsValue(minutes);
    }

    /** The periods that are MQL timeframes, each with its minutes. */
    public static Map<Period, Integer> getPeriodToIntegerMap() {
        // A read-only view, not a copy, so nothing can change PERIODS through it.
        return Collections.unmodifiableMap(PERIODS);
    }

    /** MQL PRICE_CLOSE ... PRICE_WEIGHTED (0-6); anything else is taken as the close. */
    public static AppliedPrice getAppliedPrice(int price) {
        switch (price) {
            case 1: return AppliedPrice.OPEN;
            case 2: return AppliedPrice.HIGH;
            case 3: return AppliedPrice.LOW;
            case 4: return AppliedPrice.MEDIAN_PRICE;
            case 5: return AppliedPrice.TYPICAL_PRICE;
            case 6: return AppliedPrice.WEIGHTED_CLOSE;
            // 0, negative codes and codes above 6 all give the close.
            default: return AppliedPrice.CLOSE;
        }
    }

    /**
     * MQL MODE_SMA, MODE_EMA, MODE_SMMA, MODE_LWMA (0-3). The platform has no smoothed MA, so
     * MODE_SMMA (an exponential smoothing with 1/period) is taken as EMA; anything else as SMA.
     */
    public static MaType getMaType(int method) {
        switch (method) {
            case 1:
            case 2: return MaType.EMA;
            case 3: return MaType.WMA;
            default: return MaType.SMA;
        }
    }

    /** The older name of getAppliedPrice: MQL PRICE_* code to the platform's applied price. */
    public static AppliedPrice convertAppliedPrice(int price) {
        return getAppliedPrice(price);
    }

    /** The older name of getMaType: MQL MODE_* MA method to the platform's MA type. */
    public static MaType convertMaType(int method) {
        return getMaType(method);
    }

    /** An Instrument, or a symbol name such as "EURUSD" or "EUR/USD"; null if none matches. */
    public static Instrument toInstrument(Object symbol) {
        if (symbol == null || symbol instanceof Instrument) {
            // A null symbol gives null without calling Instrument.fromString. Any other object is
            // matched by its toString text.
            return (Instrument) symbol;
        }
        return Instrument.fromString(symbol.toString());
    }

    public static String arrayToString(double[] array) {
        return Arrays.toString(array);
    }

    public static String arrayToString(Object[] array) {
        return Arrays.toString(array);
    }

    /** Each row with its first count values. */
    public static String arrayToString(double[][] rows, int count) {
        if (rows == null) {
            return "null";
        }
        String[] texts = new String[rows.length];
        for (int i = 0; i < rows.length; i++) {
            double[] row = rows[i];
            // count must not be negative, since Math.min would pass it on to copyOf, which throws.
            // A count beyond the row length shows the whole row.
            texts[i] = row == null ? "null"
                    : arrayToString(Arrays.copyOf(row, Math.min(count, row.length)));
        }
        return Arrays.toString(texts);
    }

    /** The last count values. */
    public static String arrayToStringLast(double[] array, int count) {
        if (array == null) {
            return "null";
        }
        // E.g. length 5 and count 3 give from 2, so values 2..4 are shown. A count of at least the
        // length shows all values. A negative count puts from past the end, and copyOfRange
        // throws.
        int from = Math.max(0, array.length - count);
        return arrayToString(Arrays.copyOfRange(array, from, array.length));
    }

    /** Each row with its last count values, the rows joined by the separator. */
    public static String arrayToStringLast(double[][] rows, int count, String separator) {
        if (rows == null) {
            return "null";
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < rows.length; i++) {
            // A null row shows as "null", and no rows give "".
            sb.append(i > 0 ? separator : "").append(arrayToStringLast(rows[i], count));
        }
        return sb.toString();
    }

    /**
     * The arguments of Print, Comment, StringConcatenate, FileWrite ... as one text joined by the
     * delimiter: doubles as dfPrint shows them, null as "".
     */
    public static String multiargToString(String delimiter, Object... args) {
        StringBuilder sb = new StringBuilder();
        // A null args array gives "".
        for (int i = 0; args != null && i < args.length; i++) {
            Object arg = args[i];
            // The delimiter is added even for a null argument, e.g. (",", 1.5, null, "x") gives
            // "1.5,,x".
            sb.append(i > 0 ? delimiter : "");
            // Floats and doubles go through dfPrint, so 1.0 prints as "1". Ints and other objects
            // use their toString.
            if (arg instanceof Double || arg instanceof Float) {
                sb.append(dfPrint.format(arg));
            } else if (arg != null) {
                sb.append(arg);
            }
        }
        return sb.toString();
    }

    /** Reports, as a warning naming the caller, that the MQL feature asked for is not supported. */
    public static void notSupported() {
        // Frame 0 is this method and frame 1 its caller. Calling this through another helper would
        // name that helper instead.
        StackTraceElement caller = new Throwable().getStackTrace()[1];
        LOGGER.warn("Not supported: {}.{}", caller.getClassName(), caller.getMethodName());
    }

    /**
     * Throws an UnsupportedOperationException naming the caller: the operation asked for cannot be
     * carried out on the arguments given (e.g. an array function given no array).
     */
    public static void notOpperationSupported() {
        // As in notSupported, frame 1 is the method that called this one.
        StackTraceElement caller = new Throwable().getStackTrace()[1];
        throw new UnsupportedOperationException(
                "Operation not supported: " + caller.getClassName() + "." + caller.getMethodName());
    }

    /** The name of the IConst int constant with the prefix (e.g. "OBJPROP") and value, or null. */
    public static String getConstName(int value, String prefix) {
        // getFields returns fields in no fixed order, so when two matching constants share a
        // value, which name is returned is not fixed. A prefix such as "OBJ" matches every name
        // that starts with it.
        for (Field field : IConst.class.getFields()) {
            try {
                // Only int fields are compared; constants of other types are skipped even when the
                // name matches.
                if (field.getName().startsWith(prefix) && field.getType() == int.class
                        && field.getInt(null) == value) {
                    return field.getName();
                }
            } catch (IllegalAccessException e) {
                // public interface constants are always readable
            }
        }
        return null;
    }

    /** The text of an MQL error code, as MQL4's stdlib ErrorDescription gives it. */
    public static String ErrorDescription(int error_code) {
        switch (error_code) {
            // 0, 1 and 4000 all mean no error. Codes up to 150 are trade server returns and 4000
            // and up are runtime errors. Any other code, negatives included, gives "unknown
            // error".
            case 0:
            case 1: return "no error";
            case 2: return "common error";
            case 3: return "invalid trade parameters";
            case 4: return "trade server is busy";
            case 5: return "old version of the client terminal";
            case 6: return "no connection with trade server";
            case 7: return "not enough rights";
            case 8: return "too frequent requests";
            case 9: return "malfunctional trade operation";
            case 64: return "account disabled";
            case 65: return "invalid account";
            case 128: return "trade timeout";
            case 129: return "invalid price";
            case 130: return "invalid stops";
            case 131: return "invalid trade volume";
            case 132: return "market is closed";
            case 133: return "trade is disabled";
            case 134: return "not enough money";
            case 135: return "price changed";
            case 136: return "off quotes";
            case 137: return "broker is busy";
            case 138: return "requote";
            case 139: return "order is locked";
            case 140: return "long positions only allowed";
            case 141: return "too many requests";
            case 145: return "modification denied because order too close to market";
            case 146: return "trade context is busy";
            case 147: return "expirations are denied by broker";
            case 148: return "amount of open and pending orders has reached the limit";
            case 149: return "hedging is prohibited";
            case 150: return "prohibited by FIFO rules";
            case 4000: return "no error";
            case 4001: return "wrong function pointer";
            case 4002: return "array index is out of range";
            case 4003: return "no memory for function call stack";
            case 4004: return "recursive stack overflow";
            case 4005: return "not enough stack for parameter";
            case 4006: return "no memory for parameter string";
            case 4007: return "no memory for temp string";
            case 4008: return "not initialized string";
            case 4009: return "not initialized string in array";
            case 4010: return "no memory for array string";
            case 4011: return "too long string";
            case 4012: return "remainder from zero divide";
            case 4013: return "zero divide";
            case 4014: return "unknown command";
            case 4015: return "wrong jump (never generated error)";
            case 4016: return "not initialized array";
            case 4017: return "dll calls are not allowed";
            case 4018: return "cannot load library";
            case 4019: return "cannot call function";
            case 4020: return "expert function calls are not allowed";
            case 4021: return "not enough memory for temp string returned from function";
            case 4022: return "system is busy (never generated error)";
            case 4050: return "invalid function parameters count";
            case 4051: return "invalid function parameter value";
            case 4052: return "string function internal error";
            case 4053: return "some array error";
            case 4054: return "incorrect series array using";
            case 4055: return "custom indicator error";
            case 4056: return "arrays are incompatible";
            case 4057: return "global variables processing error";
            case 4058: return "global variable not found";
            case 4059: return "function is not allowed in testing mode";
            case 4060: return "function is not confirmed";
            case 4061: return "send mail error";
            case 4062: return "string parameter expected";
            case 4063: return "integer parameter expected";
            case 4064: return "double parameter expected";
            case 4065: return "array as parameter expected";
            case 4066: return "requested history data in update state";
            case 4099: return "end of file";
            case 4100: return "some file error";
            case 4101: return "wrong file name";
            case 4102: return "too many opened files";
            case 4103: return "cannot open file";
            case 4104: return "incompatible access to a file";
            case 4105: return "no order selected";
            case 4106: return "unknown symbol";
            case 4107: return "invalid price parameter for trade function";
            case 4108: return "invalid ticket";
            case 4109: return "trade is not allowed in the expert properties";
            case 4110: return "longs are not allowed in the expert properties";
            case 4111: return "shorts are not allowed in the expert properties";
            case 4200: return "object is already exist";
            case 4201: return "unknown object property";
            case 4202: return "object is not exist";
            case 4203: return "unknown object type";
            case 4204: return "no object name";
            case 4205: return "object coordinates error";
            case 4206: return "no specified subwindow";
            default: return "unknown error";
        }
    }
}
