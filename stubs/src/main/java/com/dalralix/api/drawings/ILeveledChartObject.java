/* Stand-in for the trading platform's API: only the members this project uses. */
package com.dalralix.api.drawings;

import com.dalralix.api.IChartObject;

import java.awt.Color;

/**
 * A chart object with levels (e.g. Fibonacci levels), each with a label, value and color.
 */
public interface ILeveledChartObject extends IChartObject {

    int getLevelsCount();

    String getLevelLabel(int index);

    void setLevelLabel(int index, String label);

    Double getLevelValue(int index);

    void setLevelValue(int index, Double value);

    Color getLevelColor(int index);

    void setLevelColor(int index, Color color);

    void addLevel(String label, Double value, Color color);

    void removeLevel(int index);
}
