package com.dalralix.converter.lib.interfaces;

import com.dalralix.api.Instrument;
import com.dalralix.api.JFException;

/**
 * Checkup (terminal and program state) functions shared by the MQL4 and MQL5 modules.
 */
public interface ICheckup {

    int GetLastError();

    boolean IsStopped();

    int UninitializeReason();

    int TerminalInfoInteger(int property_id);

    String TerminalInfoString(int property_id) throws JFException;

    int MQLInfoInteger(int property_id);

    String MQLInfoString(int property_id);

    /**
     * Instrument() gives the platform type, while Symbol() gives the name as a String.
     */
    Instrument Instrument();

    String Symbol();

    int Period();

    int Digits();

    double Point();
}
