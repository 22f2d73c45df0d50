/*
 * Declares named double variables with existence checks and timestamps; GlobalVariableSet and
 * GlobalVariableTime both return TimeWrapperMql. It also covers indexed enumeration through
 * GlobalVariableName and GlobalVariablesTotal, a conditional set, and bulk deletion narrowed first
 * by an optional prefix and then by an optional time limit.
 */
package com.dalralix.converter.lib.interfaces;

import com.dalralix.converter.helpers.ref.ReferenceDouble;
import com.dalralix.converter.lib.TimeWrapperMql;

/**
 * Terminal global variable functions.
 */
public interface IGlobalVariables {

    boolean GlobalVariableCheck(String name);

    TimeWrapperMql GlobalVariableTime(String name);

    boolean GlobalVariableDel(String name);

    double GlobalVariableGet(String name);

    boolean GlobalVariableGet(String name, ReferenceDouble double_var);

    String GlobalVariableName(int index);

    TimeWrapperMql GlobalVariableSet(String name, double value);

    void GlobalVariablesFlush();

    boolean GlobalVariableTemp(String name);

    boolean GlobalVariableSetOnCondition(String name, double value, double check_value);

    int GlobalVariablesDeleteAll();

    int GlobalVariablesDeleteAll(String prefix_name);

    int GlobalVariablesDeleteAll(String prefix_name, TimeWrapperMql limit_data);

    int GlobalVariablesTotal();
}
