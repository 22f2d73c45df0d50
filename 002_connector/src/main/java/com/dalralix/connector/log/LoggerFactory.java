/*
 * Each call creates a new Logger and registers it with debug off.
 */
package com.dalralix.connector.log;

public class LoggerFactory {
    public static Logger getLogger(Class clazz) {
        Logger logger = new Logger(clazz);
        LoggingConfigurer.addLogger(logger);

        return logger;
    }
}
