/* Stand-in for the trading platform's API: only the members this project uses. */
package com.dalralix.api.indicators;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Shape;
import java.awt.Stroke;
import java.util.List;
import java.util.Map;

/**
 * An indicator that draws some of its outputs itself.
 */
public interface IDrawingIndicator {

    /**
     * Draws output outputIdx (its values) on the chart; the drawn shapes are added to shapes and
     * their handles to handles.
     */
    Point drawOutput(Graphics g, int outputIdx, Object values, Color color, Stroke stroke,
            IIndicatorDrawingSupport indicatorDrawingSupport, List<Shape> shapes, Map<Color, List<Point>> handles);
}
