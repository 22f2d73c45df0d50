/*
 * Implements the MQL5 plot-property calls with the same indicator-controller check as the base
 * class. The shift property (id 7) sets the output manager's shift for the plot index; every other
 * listed property only produces a warning, and unlisted ids are ignored. All setters return true
 * inside an indicator controller and false otherwise, and the getters return 0 for any plot and
 * property.
 */
package com.dalralix.connector.library.modules.custom.indicators;

import com.dalralix.connector.engine.controller.ConnectorController;
import com.dalralix.converter.lib.interfaces.mql5.IMql5CustomIndicators;

public class Mql5CustomIndicators extends AbstractCustomIndicators implements IMql5CustomIndicators {

    public Mql5CustomIndicators(ConnectorController controller) {
        super(controller);
    }

    @Override
    public boolean PlotIndexSetDouble(int plot_index, int prop_id, double prop_value) {
        if (isIndicatorController()) {
            switch (prop_id) {
            case 4:
                onConnectorWarning("PLOT_EMPTY_VALUE is not available");
                break;
            default:
                break;
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean PlotIndexSetInteger(int plot_index, int prop_id, int prop_value) {
        // Delegates with modifier 0, which the four-argument form does not read.
        return PlotIndexSetInteger(plot_index, prop_id, 0, prop_value);
    }

    @Override
    public boolean PlotIndexSetInteger(int plot_index, int prop_id, int prop_modifier, int prop_value) {
        if (isIndicatorController()) {
            switch (prop_id) {
            case 0:
                onConnectorWarning("PLOT_ARROW is not available");
                break;
            case 1:
                onConnectorWarning("PLOT_ARROW_SHIFT is not available");
                break;
            case 2:
                onConnectorWarning("PLOT_DRAW_BEGIN is not available");
                break;
            case 3:
                onConnectorWarning("PLOT_DRAW_TYPE is not available");
                break;
            case 5:
                onConnectorWarning("PLOT_SHOW_DATA is not available");
                break;
            case 7:
                // plot_index is passed through without the 0..7 check that SetIndexShift in the
                // MQL4 module applies.
                getOutputManager().setShift(plot_index, prop_value);
                break;
            case 8:
                onConnectorWarning("PLOT_LINE_STYLE is not available");
                break;
            case 9:
                onConnectorWarning("PLOT_LINE_WIDTH is not available");
                break;
            case 10:
                onConnectorWarning("PLOT_COLOR_INDEXES is not available");
                break;
            case 11:
                onConnectorWarning("PLOT_LINE_COLOR is not available");
                break;
            default:
                break;
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean PlotIndexSetString(int plot_index, int prop_id, String prop_value) {
        if (isIndicatorController()) {
            switch (prop_id) {
            case 6:
                onConnectorWarning("PLOT_LABEL is not available");
                break;

            default:
                break;
            }
            return true;
        }
        return false;
    }

    @Override
    public int PlotIndexGetInteger(int plot_index, int prop_id) {
        return PlotIndexGetInteger(plot_index, prop_id, 0);
    }

    /**
     * Returns 0 whatever the arguments, so values set through the setters above cannot be read
     * back here.
     */
    @Override
    public int PlotIndexGetInteger(int plot_index, int prop_id, int prop_modifier) {
        return 0;
    }

}
