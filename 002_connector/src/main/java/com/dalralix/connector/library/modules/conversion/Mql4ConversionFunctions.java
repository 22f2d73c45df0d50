/*
 * Binds the MQL4 short names to the shared conversions of AbstractConversionFunctions, each method
 * forwarding its arguments unchanged, so MQL4 calls get the same parsing, rounding and GMT time
 * text as the long names.
 */
package com.dalralix.connector.library.modules.conversion;

import com.dalralix.connector.engine.controller.ConnectorController;
import com.dalralix.converter.lib.TimeWrapperMql;
import com.dalralix.converter.lib.interfaces.mql4.IMql4ConversionFunctions;

public class Mql4ConversionFunctions extends AbstractConversionFunctions implements IMql4ConversionFunctions {

    public Mql4ConversionFunctions(ConnectorController controller) {
        super(controller);
    }

    @Override
    public String CharToStr(int char_code) {
        return CharToString(char_code);
    }

    @Override
    public String DoubleToStr(double value, int digits) {
        return DoubleToString(value, digits);
    }

    @Override
    public double StrToDouble(String value) {
        return StringToDouble(value);
    }

    @Override
    public int StrToInteger(String value) {
        return StringToInteger(value);
    }

    @Override
    public TimeWrapperMql StrToTime(String value) {
        // Time-only text takes its date from the controller's current time.
        return StringToTime(value);
    }

    @Override
    public String TimeToStr(TimeWrapperMql value) {
        // Uses the default mode, the "yyyy.MM.dd HH:mm" pattern.
        return TimeToString(value);
    }

    @Override
    public String TimeToStr(TimeWrapperMql value, int mode) {
        return TimeToString(value, mode);
    }
}
