/*
 * Maps MQL5-style object calls onto the same base helpers as the MQL4 adapter. The ObjectName
 * overloads fill in -1 for sub-window and type, but the full form passes only the position to
 * objectName, so chart, window and type never filter the name returned. Conversions by raw time
 * only warn and return null or 0.
 */
package com.dalralix.connector.library.modules.object;

import com.dalralix.connector.engine.controller.ConnectorController;
import com.dalralix.converter.lib.TimeWrapperMql;
import com.dalralix.converter.lib.interfaces.mql5.IMql5ObjectFunctions;

public class Mql5ObjectFunctions extends AbstractObjectFunctions implements IMql5ObjectFunctions {
    
    public Mql5ObjectFunctions(ConnectorController controller) {
        super(controller);
    }
    
    @Override
    public String ObjectName(long chart_id, int pos) {
        return ObjectName(chart_id, pos, -1);
    }

    @Override
    public String ObjectName(long chart_id, int pos, int sub_window) {
        return ObjectName(chart_id, pos, sub_window, -1);
    }

    @Override
    public String ObjectName(long chart_id, int pos, int sub_window, int type) {
        return objectName(pos);
    }
    
    @Override
    public TimeWrapperMql ObjectGetTimeByValue(long chart_id, String name, double value, int line_id) {
        onConnectorWarning("ObjectGetTimeByValue is not supported");
        return null;
    }

    
    
    @Override
    public double ObjectGetValueByTime(int chart_id, String name, TimeWrapperMql time, int line_id) {
        onConnectorWarning("ObjectGetValueByTime is not supported");
        return 0;
    }

    



    @Override
    public boolean ObjectMove(int chart_id, String name, int point_index, TimeWrapperMql time, double price) {
        // The chart id is dropped, so the move applies to the named object whatever chart is
        // given.
        return objectMove(name, point_index, time, price);
    }
    
}
