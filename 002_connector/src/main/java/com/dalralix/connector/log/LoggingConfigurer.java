/*
 * Holds a global debug flag and a per-logger map that LoggerFactory fills with false. Once any
 * logger is registered, isDebug(Logger) reads only the map, and setDebug overwrites entries that
 * already exist, so loggers registered later start with debug off.
 */
package com.dalralix.connector.log;

import java.util.HashMap;
import java.util.Map;

public class LoggingConfigurer {

    private static boolean isDebug = false;

    static final Map<Logger, Boolean> loggerMap = new HashMap<Logger, Boolean>();

    public static void setDebug(boolean debug) {
        isDebug = debug;

        for(Map.Entry<Logger, Boolean> entry : loggerMap.entrySet()) {
            entry.setValue(isDebug);
        }
    }

    public static void setupLogging() {
        if (loggerMap != null && loggerMap.size() > 0) {
            // show dialog to configure loggers
            LoggerConfigurerDialog.configure();
        }
    }

    public static boolean isDebug() {
        return isDebug;
    }

    public static boolean isDebug(Logger logger) {
        boolean result;
        if (loggerMap != null && loggerMap.size() > 0) {
            // Keys compare by identity because Logger keeps Object's equals, so an unregistered
            // logger gets null here, and unboxing that null throws NullPointerException.
            result = loggerMap.get(logger);
        } else {
            result = isDebug;
        }
        return result;
    }

    public static void addLogger(Logger logger) {
        loggerMap.put(logger, false);
    }
}
