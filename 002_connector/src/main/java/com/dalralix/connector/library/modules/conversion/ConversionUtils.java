/*
 * Converts between MQL time values and date text through a fixed table of SimpleDateFormat
 * patterns keyed by mode number. timeToString picks a pattern by mode and formats the millisecond
 * time from CommonHelpers.getTimeJForex. The parsers try patterns from the most to the least
 * detailed and turn the first Date that parses into MQL seconds with CommonHelpers.getTimeMql. The
 * formatters are shared static instances; setting a zone on one leaves it in place for the next
 * user of the same key. Parse errors are swallowed and give a zero time.
 */
package com.dalralix.connector.library.modules.conversion;

import com.dalralix.converter.lib.TimeWrapperMql;
import com.dalralix.converter.lib.helpers.CommonHelpers;
import com.dalralix.converter.lib.helpers.mql5.IMql5Const;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Some common methods for conversion.
 */
public class ConversionUtils implements IMql5Const {

    /**
     * Key 3, the "yyyy.MM.dd HH:mm" pattern, used when TimeToString gets no mode and as the
     * fallback for unknown modes.
     */
    public static final int TIME_DEFAULT = 3;

    /**
     * Matches text that opens with a 3- or 4-digit year, then a month and a day of one or two
     * digits, such as "2021.3.5 10:00".
     */
    public static final String BEGIN_WITH_YEAR = "^\\d\\d\\d\\d?\\.\\d\\d?\\.\\d\\d?.*";
    /**
     * Day, month and two-digit year with an optional tail after a space, such as "05.03.21 14:30";
     * group 3 keeps that leading space.
     */
    public static final String TWO_DIGIT_YEAR = "^(\\d\\d?\\.\\d\\d?\\.)(\\d\\d?)( .*)?$";
    /**
     * Clock time such as "12:30:1" or "12:30:15", with anything after it.
     */
    public static final String HOURS_MINUTES_SECONDS = "^\\d\\d:\\d\\d:\\d\\d?.*";

    private static Map<Integer, SimpleDateFormat> dfMap = new HashMap<Integer, SimpleDateFormat>() {

        {
            put(1, new SimpleDateFormat("yyyy.MM.dd"));
            put(2, new SimpleDateFormat("HH:mm"));
            put(4, new SimpleDateFormat("HH:mm:ss"));
            put(6, new SimpleDateFormat("HH:mm:ss")); //same as previous
            put(3, new SimpleDateFormat("yyyy.MM.dd HH:mm"));
            put(5, new SimpleDateFormat("yyyy.MM.dd HH:mm:ss"));
            put(7, new SimpleDateFormat("yyyy.MM.dd HH:mm:ss")); //same as previous
            put(17, new SimpleDateFormat("yyyy.MM.dd HH"));
            put(8, new SimpleDateFormat("dd.MM.yyyy"));
            put(24, new SimpleDateFormat("dd.MM.yyyy HH"));
            put(10, new SimpleDateFormat("dd.MM.yyyy HH:mm"));
            put(12, new SimpleDateFormat("dd.MM.yyyy HH:mm:ss"));
        }
    };

    public static String timeToString(TimeWrapperMql value, int mode, TimeZone timeZone) {

        int time = value.getTime();
        // Mode 9, which is absent from the table, formats with key 3.
        SimpleDateFormat df = dfMap.get(mode) == null ? dfMap.get(TIME_DEFAULT) : dfMap.get(mode);
        df.setTimeZone(timeZone);
        long jforexTime = CommonHelpers.getTimeJForex(time); // Returns ms

        String result = df.format(jforexTime);
        return result;
    }

    public static TimeWrapperMql stringToTime(String value, TimeZone timeZone, int timeCurrent) {

        int time = 0;

        // Text such as "12:30:15" skips full-date parsing and goes straight to the current-day
        // retry below.
        boolean timeOfDayWithSeconds = value.matches(HOURS_MINUTES_SECONDS);
        Date date = timeOfDayWithSeconds ? null : stringToDate(value, timeZone);
        // Text that is not a full date, such as "12:30" or "12:30:15", is given the date of the
        // current server day and parsed again as "yyyy.MM.dd HH:mm:ss" or "yyyy.MM.dd HH:mm".
        if (date == null) {
            try {
                long timeJava = CommonHelpers.getTimeJForex(timeCurrent);
                String yyyyMMdd = dfMap.get(1).format(timeJava);
                // With seconds the joined text is parsed with key 5, otherwise with key 3, so
                // "12:30" is read as the current day's date followed by 12:30.
                SimpleDateFormat df = dfMap.get(timeOfDayWithSeconds ? 5 : TIME_DEFAULT);
                df.setTimeZone(timeZone);
                date = df.parse(yyyyMMdd + " " + value);
            } catch (Exception e) {
            }
        }

        if (date != null) {
            // If every parse fails, time stays 0 and the returned wrapper holds 0.
            time = CommonHelpers.getTimeMql(date.getTime());
        }

        return new TimeWrapperMql(time);
    }

    /**
     * @return number of seconds (mql time)
     */
    public static int stringToTimeStatic(String value, String timeZone) {
        int result = 0;

        // An unknown zone ID gives GMT, as TimeZone.getTimeZone does.
        TimeZone tz = TimeZone.getTimeZone(timeZone);

        // Unlike stringToTime, time-only text gets no current-day date here: "12:30:15" parses
        // with key 4 on 1 January 1970, and "12:30" gives 0.
        Date date = stringToDate(value, tz);
        if (date != null) {
            result = CommonHelpers.getTimeMql(date.getTime());
        }

        return result;
    }

    private static Date stringToDate(String value, TimeZone timeZone) {
        Date date = null;
        if (value.matches(BEGIN_WITH_YEAR)) {
            try {
                // Patterns are tried from most to least detailed because parse(String) accepts
                // trailing text, so trying "yyyy.MM.dd" first would read "2021.03.05 10:30" and
                // drop the time.
                date = getDF(5, timeZone).parse(value);
            } catch (Exception e) {
            }

            if (date == null) {
                try {
                    date = getDF(3, timeZone).parse(value);
                } catch (Exception e) {
                }
            }

            if (date == null) {
                try {
                    date = getDF(17, timeZone).parse(value);
                } catch (Exception e) {
                }
            }

            if (date == null) {
                try {
                    date = getDF(1, timeZone).parse(value);
                } catch (ParseException e) {
                }
            }
        } else if (value.matches(TWO_DIGIT_YEAR)) {
            Pattern pattern = Pattern.compile(TWO_DIGIT_YEAR);
            Matcher matcher = pattern.matcher(value);
            if (matcher.find()) {
                String start = matcher.group(1);
                String year = matcher.group(2);
                String end = matcher.group(3);

                int yearInt = Integer.valueOf(year);
                // Two-digit years below 70 fall in the 2000s and the rest in the 1900s, so
                // "05.03.21" gets year 2021 and "1.1.99" gets 1999.
                if (yearInt < 70) {
                    yearInt = 2000 + yearInt;
                } else {
                    yearInt = 1900 + yearInt;
                }

                value = start + "" + yearInt + "" + end;
            }

            try {
                // Same most-to-least detailed order as the year-first branch, with the day-first
                // patterns.
                date = getDF(12, timeZone).parse(value);
            } catch (Exception e) {
            }
            if (date == null) {
                try {
                    date = getDF(10, timeZone).parse(value);
                } catch (Exception e) {
                }

            }
            if (date == null) {
                try {
                    date = getDF(24, timeZone).parse(value);
                } catch (Exception e) {
                }

            }
            if (date == null) {
                try {
                    date = getDF(8, timeZone).parse(value);
                } catch (Exception e) {
                }

            }

        } else if (value.matches(HOURS_MINUTES_SECONDS)) {
            try {
                // Only time fields are parsed, so the date part defaults to 1 January 1970 in
                // timeZone.
                date = getDF(4, timeZone).parse(value);
            } catch (Exception e) {
            }
        }
        return date;
    }

    /**
     * Returns the shared instance, not a copy, with its zone changed for every later user of that
     * key.
     */
    private static SimpleDateFormat getDF(Integer key, TimeZone timeZone) {
        SimpleDateFormat df = dfMap.get(key);
        df.setTimeZone(timeZone);
        return df;
    }
}
