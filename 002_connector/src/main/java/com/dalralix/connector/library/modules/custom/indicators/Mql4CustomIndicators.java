/*
 * Adds the MQL4-only indicator calls, mostly by writing per-buffer settings into the output
 * manager for buffer indexes 0 through 7. Each setter acts only in an indicator controller and
 * otherwise does nothing; an index outside 0..7 gives a warning and no change. Several calls
 * forward to the shared property setters of the base class with a fixed property id, and
 * unsupported features only emit a warning.
 */
package com.dalralix.connector.library.modules.custom.indicators;

import com.dalralix.api.JFException;
import com.dalralix.connector.engine.controller.ConnectorController;
import com.dalralix.connector.engine.helper.IndicatorOutputStyle;
import com.dalralix.converter.lib.interfaces.mql4.IMql4CustomIndicators;

import java.awt.Color;
import java.util.Arrays;

public class Mql4CustomIndicators extends AbstractCustomIndicators implements IMql4CustomIndicators {

    public Mql4CustomIndicators(ConnectorController controller) {
        super(controller);
    }

    @Override
    public void HideTestIndicators(boolean hide) {
        onConnectorWarning("HideTestIndicators function is not supported");
    }

    @Override
    public void IndicatorBuffers(int count) {
        if (isIndicatorController()) {
            getOutputManager().setIndicatorOutputBuffers(count);
        }
    }

    /**
     * Always returns 0, whatever has already been computed.
     */
    @Override
    public int IndicatorCounted() {
        return 0;
    }

    @Override
    public void IndicatorDigits(int digits) {
        // Goes through property id 0, which only raises the INDICATOR_DIGITS warning; the digits
        // value is not kept.
        IndicatorSetInteger(0, digits);
    }

    @Override
    public void IndicatorShortName(String name) {
        // Goes through property id 1, which only raises the INDICATOR_SHORTNAME warning; the name
        // is not kept.
        IndicatorSetString(1, name);
    }

    @Override
    public void SetIndexArrow(int index, int code) {
        if (isIndicatorController()) {
            if (index < 0 || index > 7) {
                onConnectorWarning("SetIndexArrow: buffer index has to be between 0 and 7");
                return;
            }
            getOutputManager().getOutputStyle(index).setIndexArrowCode(code);
        }
    }

    @Override
    public void SetIndexDrawBegin(int index, int begin) {
        onConnectorWarning("SetIndexDrawBegin is not supported");
    }

    @Override
    public void SetIndexEmptyValue(int index, double value) {
        if (isIndicatorController()) {
            if (index < 0 || index > 7) {
                onConnectorWarning("SetIndexEmptyValue: buffer index has to be between 0 and 7");
                return;
            }
            // Values already in the buffer are overwritten with the new empty value before it is
            // recorded, so calling this after values are computed replaces them. When the buffer
            // is null, only the value is recorded.
            double[] array = getOutputManager().getOutputBuffer(index);
            if (array != null) {
                Arrays.fill(array, value);
            }
            getOutputManager().setEmptyValue(index, value);
        }
    }

    @Override
    public void SetIndexLabel(int index, String text) {
        if (isIndicatorController()) {
            if (index < 0 || index > 7) {
                onConnectorWarning("SetIndexLabel: buffer index has to be between 0 and 7");
                return;
            }
            getOutputManager().setBufferLabel(index, text);
        }
    }

    @Override
    public void SetIndexShift(int index, int shift) {
        if (isIndicatorController()) {
            if (index < 0 || index > 7) {
                onConnectorWarning("SetIndexShift: buffer index has to be between 0 and 7");
                return;
            }
            getOutputManager().setShift(index, shift);
        }
    }

    @Override
    public void SetIndexStyle(int index, int type) throws JFException {
        // The shorter overloads fill in the defaults: style 0, width 1 and no colour.
        SetIndexStyle(index, type, 0);
    }

    @Override
    public void SetIndexStyle(int index, int type, int style) throws JFException {
        SetIndexStyle(index, type, style, 1);
    }

    @Override
    public void SetIndexStyle(int index, int type, int style, int width) throws JFException {
        SetIndexStyle(index, type, style, width, null);
    }

    @Override
    public void SetIndexStyle(int index, int type, int style, int width, Color clr) throws JFException {
        if (isIndicatorController()) {
            if (index < 0 || index > 7) {
                onConnectorWarning("SetIndexStyle: buffer index has to be between 0 and 7");
                return;
            }
            // Output parameter infos are created lazily the first time a buffer is styled, before
            // setOutputStyle is called. The over-chart flag comes from the output manager, not
            // from the caller.
            if (getOutputManager().getOutputParameterInfos() == null) {
                getOutputManager().initOutputParameterInfos();
            }
            getOutputManager().setOutputStyle(index,
                    new IndicatorOutputStyle(type, style, width, clr, getOutputManager().isOverChart()));
        }
    }

    @Override
    public void SetLevelStyle(int draw_style, int line_width) {
        onConnectorWarning("SetLevelStyle is not supported");

    }

    @Override
    public void SetLevelStyle(int draw_style, int line_width, Color clr) {
        onConnectorWarning("SetLevelStyle is not supported");

    }

    @Override
    public void SetLevelValue(int level, double value) {
        // Forwards to property id 8 with level as the modifier, which adds a level with this
        // number and value to the indicator controller.
        IndicatorSetDouble(8, level, value);
    }

}
