package com.dalralix.converter.lib.interfaces;

/**
 * Checkup (terminal and program state) functions of the older function groups, shared by MQL4 and MQL5.
 */
public interface ICommonCheckup {

    int GetLastError();

    boolean IsStopped();

    int UninitializeReason();

    String Symbol();

    int Period();

    int Digits();

    double Point();

    /**
     * This is spelled MQL5InfoInteger, unlike ICheckup's MQLInfoInteger, so a class implementing
     * both needs both methods.
     */
    int MQL5InfoInteger(int property_id);
}
