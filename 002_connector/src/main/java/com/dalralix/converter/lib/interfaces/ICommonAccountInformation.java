package com.dalralix.converter.lib.interfaces;

import com.dalralix.api.JFException;

/**
 * Account properties of the older function groups, shared by their MQL4 and MQL5 account modules.
 */
public interface ICommonAccountInformation {

    /**
     * This mirrors IAccountInformation exactly, so one implementation can serve both interfaces.
     */
    double AccountInfoDouble(int property_id) throws JFException;

    long AccountInfoInteger(int property_id) throws JFException;

    String AccountInfoString(int property_id) throws JFException;
}
