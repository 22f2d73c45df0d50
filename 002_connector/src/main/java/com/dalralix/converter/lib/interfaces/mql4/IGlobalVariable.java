/*
 * Declares MQL4 terminal global variables, looked up by String name and holding double values,
 * with no parent interface and no checked exceptions. GlobalVariableSet returns a long, and
 * GlobalVariableName looks names up by int index.
 */
package com.dalralix.converter.lib.interfaces.mql4;

/**
 * MQL4 global variable functions (older function groups).
 */
public interface IGlobalVariable {

    boolean GlobalVariableCheck(String name);

    boolean GlobalVariableDel(String name);

    double GlobalVariableGet(String name);

    String GlobalVariableName(int index);

    int GlobalVariablesDeleteAll();

    int GlobalVariablesDeleteAll(String prefix_name);

    long GlobalVariableSet(String name, double value);

    boolean GlobalVariableSetOnCondition(String name, double value, double check_value);

    int GlobalVariablesTotal();
}
