/*
 * Maps the short conversion names of IConversionFunctions, such as StrToDouble and TimeToStr, onto
 * the long-named methods inherited from CommonConversionFunctions, with arguments passed through
 * unchanged.
 */
package com.dalralix.connector.lib.impl.mql4;

import com.dalralix.connector.engine.controller.ConnectorController;
import com.dalralix.connector.lib.impl.CommonConversionFunctions;
import com.dalralix.converter.lib.TimeWrapperMql;
import com.dalralix.converter.lib.interfaces.mql4.IConversionFunctions;

public class ConversionFunctions extends CommonConversionFunctions implements IConversionFunctions {

	public ConversionFunctions(ConnectorController controller) {
		super(controller);
	}

	public String CharToStr(int char_code) {
		return CharToString(char_code);
	}

	public String DoubleToStr(double value, int digits) {
		return DoubleToString(value, digits);
	}

	public double StrToDouble(String value) {
		return StringToDouble(value);
	}

	public int StrToInteger(String string) {
		return StringToInteger(string);
	}

	public TimeWrapperMql StrToTime(String value) {
		return StringToTime(value);
	}

	public String TimeToStr(TimeWrapperMql value) {
		return TimeToString(value);
	}
	
	/**
	 * The mode overload forwards the format selector as given; the one-argument form gets whatever
	 * default the inherited TimeToString applies.
	 */
	public String TimeToStr(TimeWrapperMql value, int mode) {
		return TimeToString(value, mode);
	}

}
