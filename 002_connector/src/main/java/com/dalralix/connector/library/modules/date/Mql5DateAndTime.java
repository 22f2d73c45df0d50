/*
 * Maps the MQL5 trade-server time calls straight onto TimeCurrent of the base class, so
 * trade-server time equals the last tick time and the struct overload fills dt_struct in the same
 * way.
 */
package com.dalralix.connector.library.modules.date;

import com.dalralix.api.JFException;
import com.dalralix.connector.engine.controller.ConnectorController;
import com.dalralix.converter.lib.TimeWrapperMql;
import com.dalralix.converter.lib.interfaces.mql5.IMql5DateAndTime;
import com.dalralix.converter.lib.objects.MqlDateTime;

public class Mql5DateAndTime extends AbstractDateAndTime implements IMql5DateAndTime {

    public Mql5DateAndTime(ConnectorController controller) {
        super(controller);
    }

    @Override
    public TimeWrapperMql TimeTradeServer() throws JFException {
        return TimeCurrent();
    }

    @Override
    public TimeWrapperMql TimeTradeServer(MqlDateTime dt_struct) throws JFException {
        return TimeCurrent(dt_struct);
    }

}
