package com.dalralix.converter.lib.interfaces.mql5;

import com.dalralix.converter.lib.interfaces.ICheckup;

/**
 * MQL5 checkup (terminal and program state) functions.
 */
public interface IMql5Checkup extends ICheckup {

    /**
     * Integer and string properties are read through separate methods, each keyed by property_id.
     */
    int MQL5InfoInteger(int property_id);

    String MQL5InfoString(int property_id);
}
