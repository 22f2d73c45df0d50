/*
 * Implements IStdLib where only ErrorDescription does real work, delegating to CommonHelpers and
 * logging the text at debug level; each other method returns a fixed "", 0 or false and never
 * reads its arguments.
 */
package com.dalralix.connector.library.modules.dll.stubs;

import com.dalralix.connector.log.Logger;
import com.dalralix.connector.log.LoggerFactory;
import com.dalralix.converter.lib.helpers.CommonHelpers;
import com.dalralix.converter.lib.interfaces.IStdLib;

public class StdLib implements IStdLib {

	private static final Logger LOGGER = LoggerFactory.getLogger(StdLib.class); 

	@Override
	public String ErrorDescription(int error_code) {
		String description = CommonHelpers.ErrorDescription(error_code);
		// The check avoids building the concatenated message when debug output is off.
		if (LOGGER.isDebugEnabled()) {
			LOGGER.debug("ErrorDescription: " + description);
		}
		return description;
	}

	@Override
	public String DoubleToStrMorePrecision(double number,int precision) {
		return "";
	}

	@Override
	public String IntegerToHexString(int integer_number) {
		return "";
	}

	@Override
	public int RGB(int red_value, int green_value, int blue_value) {
		return 0;
	}

	@Override
	public boolean CompareDoubles(double number1, double number2) {
		return false;
	}
}
