/*
 * Declares the MQL4 global variable functions: check, read, write, delete, name lookup by index,
 * and counting.
 */
package com.dalralix.connector.lib.interfaces;

/**
 * MQL4 global variable functions (GlobalVariableGet, GlobalVariableSet ...).
 */
public interface IGlobalVariable {

    boolean GlobalVariableCheck(String name);

    boolean GlobalVariableDel(String name);

    double GlobalVariableGet(String name);

    String GlobalVariableName(int index);

    /**
     * The set overloads accept a boolean or a double and return a long.
     */
    long GlobalVariableSet(String name, boolean value);

    long GlobalVariableSet(String name, double value);

    boolean GlobalVariableSetOnCondition(String name, double value, double check_value);

    int GlobalVariablesTotal();

    /**
     * Deletes by name prefix and returns a count.
     */
    int GlobalVariablesDeleteAll(String prefix_name);
}
