/* Stand-in for the trading platform's API: only the members this project uses. */
package com.dalralix.api.drawings;

import com.dalralix.api.IChartObject;

import java.awt.Color;

/**
 * A closed shape whose inside is filled.
 */
public interface IFillableChartObject extends IChartObject {

    Color getFillColor();

    void setFillColor(Color fillColor);

    void setFillOpacity(float fillOpacity);
}
