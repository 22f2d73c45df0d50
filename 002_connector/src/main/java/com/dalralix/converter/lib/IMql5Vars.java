package com.dalralix.converter.lib;

/**
 * Marks the class that provides the MQL5 predefined variables (_Symbol, _Point, ...), which the
 * connector holds as its own fields.
 */
public interface IMql5Vars {
}
