package com.dalralix.converter.lib.helpers.mql5;

/**
 * MQL5 constants for the connector's modules. None is referred to by name yet: the modules use
 * the values.
 */
public interface IMql5Const {
}
