/*
 * Answers the MQL custom-indicator calls of ICustomIndicator on top of MqlModule and keeps no
 * state of its own. Every setter returns at once without effect, IndicatorCounted returns 0 and
 * SetIndexBuffer returns false, so callers get the same results whatever order they call in.
 */
package com.dalralix.connector.lib.impl;

import com.dalralix.api.JFException;
import com.dalralix.connector.engine.controller.ConnectorController;
import com.dalralix.connector.library.modules.MqlModule;
import com.dalralix.connector.lib.interfaces.ICustomIndicator;

import java.awt.Color;

public class CustomIndicatorStrat extends MqlModule implements ICustomIndicator {

    /**
     * The controller goes straight to MqlModule; no fields are added here.
     */
    public CustomIndicatorStrat(ConnectorController controller) {
        super(controller);
    }

    @Override
    public void IndicatorBuffers(int count) {
    }

    @Override
    public int IndicatorCounted() {
        // Always 0, as no count is stored between calls.
        return 0;
    }

    @Override
    public void IndicatorDigits(int digits) {
    }

    @Override
    public void IndicatorShortName(String name) {
    }

    @Override
    public boolean SetIndexBuffer(int index, double[] array) {
        // Always false; the array is neither kept nor written to.
        return false;
    }

    @Override
    public void SetIndexDrawBegin(int index, int begin) {
    }

    @Override
    public void SetIndexEmptyValue(int index, double value) {
    }

    @Override
    public void SetIndexLabel(int index, String text) {
    }

    @Override
    public void SetIndexShift(int index, int shift) {
    }

    /**
     * The SetIndexStyle overloads declare JFException but run no code, so they never throw it.
     */
    @Override
    public void SetIndexStyle(int index, int type, int style, int width, Color clr) throws JFException {
    }

    @Override
    public void SetIndexStyle(int index, int type, int style, int width) throws JFException {
    }

    @Override
    public void SetIndexStyle(int index, int type, int style) throws JFException {
    }

    @Override
    public void SetIndexStyle(int index, int type) throws JFException {
    }

    @Override
    public void SetLevelStyle(int draw_style, int line_width, Color clr) {
    }

    @Override
    public void SetLevelStyle(int draw_style, int line_width) {
    }

    @Override
    public void SetLevelValue(int level, double value) {
    }

    @Override
    public void SetIndexArrow(int index, int code) {
    }

}
