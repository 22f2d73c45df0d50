package com.dalralix.converter.lib.interfaces;

/**
 * Object functions shared by the MQL4 and MQL5 object modules.
 */
public interface IObjectFunctions {
}
