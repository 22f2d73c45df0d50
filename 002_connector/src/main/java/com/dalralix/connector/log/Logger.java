/*
 * Writes log lines to standard output as level, short class name and message, and error overloads
 * given an exception also print its stack trace to standard error. Debug output depends on the
 * per-logger flag in LoggingConfigurer, where LoggerFactory registers each logger it builds.
 */
package com.dalralix.connector.log;

public class Logger {
    private Class clazz;
    private String name;
    private String shortName;

    Logger(Class clazz) {
        this.clazz = clazz;
        name = clazz.getName();
        String[] parts = name.split("\\.");
        if (parts.length > 1) {
            // Keeps the last two name segments, so com.dalralix.connector.log.Logger gives
            // log.Logger; a class with no package leaves shortName null, which prints as "null".
            shortName = parts[parts.length - 2] + "." + parts[parts.length - 1];
        }
    }

    public void debug(String message) {
        if (LoggingConfigurer.isDebug(this)) {
            // Classes whose full name contains TechnicalIndicators print no debug output even when
            // debug is on.
            if (name.indexOf("TechnicalIndicators") == -1) {
                System.out.println("DEBUG " + shortName + " " + message);
            }
        }
    }

    public void debug(String message, Object... args) {
        // The message is formatted before the debug check, so formatting runs even when debug is
        // off.
        debug(String.format(message, args));
    }

    public void error(String message) {
        System.out.println("ERROR " + shortName + " " + message);
    }

    public void error(Exception e) {
        System.out.println("ERROR " + shortName + " " + e);
        e.printStackTrace(System.err);
    }

    public void error(Exception e, String message) {
        System.out.println("ERROR " + shortName + " " + message);
        System.out.println("ERROR " + shortName + " " + e);
        e.printStackTrace(System.err);
    }

    public void error(Object message) {
        if (message instanceof Exception) {
            error((Exception) message);
        } else {
            error(message.toString());
        }
    }

    public void warn(String message) {
        System.out.println("WARNING " + shortName + " " + message);
    }

    public boolean isDebugEnabled() {
        return LoggingConfigurer.isDebug(this);
    }

    @Override
    public String toString() {
        return clazz.getSimpleName();
    }
}
