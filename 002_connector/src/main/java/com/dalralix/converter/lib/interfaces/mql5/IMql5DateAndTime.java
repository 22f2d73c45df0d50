/*
 * Returns trade-server time as TimeWrapperMql. IMQL5_DateAndTime declares the same parameter lists
 * returning int, so no single class can implement both interfaces.
 */
package com.dalralix.converter.lib.interfaces.mql5;

import com.dalralix.api.JFException;
import com.dalralix.converter.lib.TimeWrapperMql;
import com.dalralix.converter.lib.interfaces.IDateAndTime;
import com.dalralix.converter.lib.objects.MqlDateTime;

/**
 * MQL5 date and time functions.
 */
public interface IMql5DateAndTime extends IDateAndTime {

    TimeWrapperMql TimeTradeServer() throws JFException;

    TimeWrapperMql TimeTradeServer(MqlDateTime dt_struct) throws JFException;
}
