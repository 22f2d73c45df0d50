/* Stand-in for the trading platform's API: only the members this project uses. */
package com.dalralix.api.drawings;

import com.dalralix.api.IChartObject;

import java.awt.Color;

/**
 * A text anchored at a point of time and price.
 */
public interface ITextChartObject extends IChartObject {

    Color getFontColor();

    void setFontColor(Color color);

    /** Angle of the text in degrees. */
    double getTextAngle();

    void setTextAngle(double degrees);
}
