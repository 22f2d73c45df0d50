/*
 * Declares clock reads that return times as int. TimeCurrent, TimeTradeServer, TimeLocal and
 * TimeGMT each have an overload that also takes an MqlDateTime to receive the broken-down fields.
 */
package com.dalralix.converter.lib.interfaces.mql5;

import com.dalralix.api.JFException;
import com.dalralix.converter.lib.TimeWrapperMql;
import com.dalralix.converter.lib.objects.MqlDateTime;

/**
 * MQL5 date and time functions (older function groups).
 */
public interface IMQL5_DateAndTime {

    int TimeCurrent() throws JFException;

    /**
     * This struct overload returns void, whereas the other struct overloads here return int.
     */
    void TimeCurrent(MqlDateTime dt_struct) throws JFException;

    int TimeTradeServer() throws JFException;

    int TimeTradeServer(MqlDateTime dt_struct) throws JFException;

    int TimeLocal() throws JFException;

    int TimeLocal(MqlDateTime dt_struct) throws JFException;

    int TimeGMT() throws JFException;

    int TimeGMT(MqlDateTime dt_struct) throws JFException;

    int TimeDaylightSavings();

    int TimeGMTOffset() throws JFException;

    void TimeToStruct(TimeWrapperMql dt, MqlDateTime dt_struct);

    int StructToTime(MqlDateTime dt_struct);
}
