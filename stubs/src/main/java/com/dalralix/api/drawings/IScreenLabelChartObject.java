/* Stand-in for the trading platform's API: only the members this project uses. */
package com.dalralix.api.drawings;

import com.dalralix.api.IChartObject;

/**
 * A text label placed at a pixel distance from a corner of the chart.
 */
public interface IScreenLabelChartObject extends IChartObject {

    /** Corner of the chart; the order is that of the MQL corner numbers 0 to 3. */
    enum Corner {
        TOP_LEFT,
        TOP_RIGHT,
        BOTTOM_LEFT,
        BOTTOM_RIGHT
    }

    Corner getCorner();

    void setCorner(Corner corner);

    int getxDistance();

    void setxDistance(int xDistance);

    int getyDistance();

    void setyDistance(int yDistance);
}
