/* Stand-in for the trading platform's API: only the members this project uses. */
package com.dalralix.api.indicators;

import java.awt.Color;

/**
 * An output of an indicator and how it is drawn.
 */
public class OutputParameterInfo {

    public enum Type {
        DOUBLE
    }

    public enum DrawingStyle {
        NONE,
        LINE,
        DASH_LINE,
        DOT_LINE,
        DASHDOT_LINE,
        DASHDOTDOT_LINE,
        HISTOGRAM,
        DOTS
    }

    private final String name;
    private final Type type;
    private DrawingStyle drawingStyle;
    private Color color;
    private int lineWidth = 1;
    private int shift;
    private boolean drawnByIndicator;
    private boolean showOutput = true;
    private boolean gapAtNaN;

    public OutputParameterInfo(String name, Type type, DrawingStyle drawingStyle) {
        this.name = name;
        this.type = type;
        this.drawingStyle = drawingStyle;
    }

    public void setDrawingStyle(DrawingStyle drawingStyle) {
        this.drawingStyle = drawingStyle;
    }

    public Color getColor() {
        return color;
    }

    public void setColor(Color color) {
        this.color = color;
    }

    public void setLineWidth(int lineWidth) {
        this.lineWidth = lineWidth;
    }

    /** Number of bars the output is drawn shifted by. */
    public int getShift() {
        return shift;
    }

    public void setShift(int shift) {
        this.shift = shift;
    }

    /** Set where the indicator draws the output itself (IDrawingIndicator). */
    public void setDrawnByIndicator(boolean drawnByIndicator) {
        this.drawnByIndicator = drawnByIndicator;
    }

    public void setShowOutput(boolean showOutput) {
        this.showOutput = showOutput;
    }

    /** Set where the line is broken at NaN values. */
    public void setGapAtNaN(boolean gapAtNaN) {
        this.gapAtNaN = gapAtNaN;
    }
}
