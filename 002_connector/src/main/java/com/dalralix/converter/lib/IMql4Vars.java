package com.dalralix.converter.lib;

/**
 * Marks the class that provides the MQL4 predefined variables (Ask, Bid, Bars, ...), which the
 * connector holds as its own fields.
 */
public interface IMql4Vars {
}
