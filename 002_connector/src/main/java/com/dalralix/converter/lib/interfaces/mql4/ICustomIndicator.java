/*
 * Declares the setup calls an MQL4 custom indicator makes to describe its buffers, plot styles and
 * levels, with no parent interface. SetIndexStyle and SetLevelStyle have overloads that drop the
 * trailing width and colour arguments. Only the SetIndexStyle overloads declare JFException.
 */
package com.dalralix.converter.lib.interfaces.mql4;

import com.dalralix.api.JFException;

import java.awt.Color;

/**
 * MQL4 custom indicator functions (older function groups).
 */
public interface ICustomIndicator {

    void IndicatorBuffers(int count);

    int IndicatorCounted();

    void IndicatorDigits(int digits);

    void IndicatorShortName(String name);

    void SetIndexArrow(int index, int code);

    /**
     * Binds the given double array to a buffer index and reports the outcome as a boolean.
     * IMql4CustomIndicators declares no such method.
     */
    boolean SetIndexBuffer(int index, double[] array);

    void SetIndexDrawBegin(int index, int begin);

    void SetIndexEmptyValue(int index, double value);

    void SetIndexLabel(int index, String text);

    void SetIndexShift(int index, int shift);

    void SetIndexStyle(int index, int type, int style, int width, Color clr) throws JFException;

    void SetIndexStyle(int index, int type, int style, int width) throws JFException;

    void SetIndexStyle(int index, int type, int style) throws JFException;

    void SetIndexStyle(int index, int type) throws JFException;

    void SetLevelStyle(int draw_style, int line_width, Color clr);

    void SetLevelStyle(int draw_style, int line_width);

    void SetLevelValue(int level, double value);
}
