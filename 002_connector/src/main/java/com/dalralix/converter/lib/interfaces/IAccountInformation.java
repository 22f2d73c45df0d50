package com.dalralix.converter.lib.interfaces;

import com.dalralix.api.JFException;

/**
 * Account properties shared by the MQL4 and MQL5 account modules.
 */
public interface IAccountInformation {

    /**
     * These signatures are identical to ICommonAccountInformation, so one class can satisfy both
     * with a single set of methods.
     */
    double AccountInfoDouble(int property_id) throws JFException;

    long AccountInfoInteger(int property_id) throws JFException;

    String AccountInfoString(int property_id) throws JFException;
}
