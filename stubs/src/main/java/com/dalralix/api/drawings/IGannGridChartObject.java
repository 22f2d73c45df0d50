/* Stand-in for the trading platform's API: only the members this project uses. */
package com.dalralix.api.drawings;

import com.dalralix.api.IChartObject;

/**
 * A Gann grid.
 */
public interface IGannGridChartObject extends IChartObject {

    double getPipsPerBar();

    void setPipsPerBar(double pipsPerBar);

    int getCellWidthInBars();

    void setCellWidthInBars(int cellWidthInBars);
}
