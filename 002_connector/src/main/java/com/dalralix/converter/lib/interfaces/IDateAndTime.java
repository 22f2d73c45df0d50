/*
 * Declares clock reads (server, local, GMT), each with an overload that also takes an MqlDateTime,
 * plus daylight-saving and GMT offset queries and conversion between TimeWrapperMql and
 * MqlDateTime through TimeToStruct and StructToTime. TimeLocal() and TimeDaylightSavings are among
 * the calls that do not declare JFException.
 */
package com.dalralix.converter.lib.interfaces;

import com.dalralix.api.JFException;
import com.dalralix.converter.lib.TimeWrapperMql;
import com.dalralix.converter.lib.objects.MqlDateTime;

/**
 * Date and time functions shared by the MQL4 and MQL5 modules.
 */
public interface IDateAndTime {

    TimeWrapperMql TimeCurrent() throws JFException;

    TimeWrapperMql TimeCurrent(MqlDateTime dt_struct) throws JFException;

    TimeWrapperMql TimeLocal();

    TimeWrapperMql TimeLocal(MqlDateTime dt_struct) throws JFException;

    TimeWrapperMql TimeGMT() throws JFException;

    TimeWrapperMql TimeGMT(MqlDateTime dt_struct) throws JFException;

    int TimeDaylightSavings();

    int TimeGMTOffset() throws JFException;

    void TimeToStruct(TimeWrapperMql dt, MqlDateTime dt_struct);

    TimeWrapperMql StructToTime(MqlDateTime dt_struct);
}
