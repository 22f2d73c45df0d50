package com.dalralix.converter.lib;

/**
 * Marks the class that provides the MQL4 functions a converted MQL4 program calls (implemented by
 * the connector).
 */
public interface IMql4Functions {
}
