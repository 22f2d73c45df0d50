/*
 * Abstract base joining the MQL4 function library with the constant and color interfaces, plus
 * protected state fields that start at zero or false and are never set in this class.
 */
package com.dalralix.connector.engine;

import com.dalralix.api.JFException;
import com.dalralix.connector.lib.MQL4FunctionsForMT;
import com.dalralix.connector.lib.helpers.IColor;
import com.dalralix.connector.lib.helpers.IConst;

/**
 * Base class combining MQL4 functions with shared connector state.
 */

public abstract class MQL4Connector extends MQL4FunctionsForMT implements IConst, IColor {

    protected static final int ARRAY_MAX_SIZE = 9501;

    protected Properties properties = new Properties();

    protected boolean isInitialized = false;

    protected double Ask = 0;
    protected int Bars = 0;
    protected double Bid = 0.0;
    protected int Digits = 0;
    protected double Point = 0;

    /**
     * Volatile so a write from one thread is seen by reads on another without locking.
     */
    protected volatile long lastTickTime = 0;

    // Datetime macros are not converted; always yields 0.
    protected long convertDatetimeToLong(String macro) throws JFException {
        return 0;
    }

}
