package com.dalralix.converter.lib;

/**
 * Marks the class that provides the MQL5 functions a converted MQL5 program calls (implemented by
 * the connector).
 */
public interface IMql5Functions {
}
