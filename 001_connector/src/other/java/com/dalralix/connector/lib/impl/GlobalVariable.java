/*
 * Stores global variables as strings in the settings store named "global". Booleans are stored as
 * "1" or "0", and doubles are formatted through CommonHelpers. Reads parse the stored text back
 * into a double.
 */
package com.dalralix.connector.lib.impl;

import com.dalralix.connector.controller.MQLController;
import com.dalralix.connector.lib.MQLModule;
import com.dalralix.connector.lib.helpers.CommonHelpers;
import com.dalralix.connector.lib.helpers.HighAvailabilityStore;
import com.dalralix.connector.lib.helpers.ISettings;
import com.dalralix.connector.lib.interfaces.IGlobalVariable;

public class GlobalVariable extends MQLModule implements IGlobalVariable {

	public GlobalVariable(MQLController controller) {
		super(controller);
	}

	@Override
	public boolean GlobalVariableCheck(String name) {		
		ISettings settings = getUtils().getSettings("global");
		
		// A variable exists when the store returns a non-null value for its name.
		if (settings.get(name) != null) {
			return true;
		}
		
		return false;
	}

	@Override
	public boolean GlobalVariableDel(String name) {
		ISettings settings = getUtils().getSettings("global");
		settings.remove(name);
		
		// Returns true whether or not the name was present.
		return true;
	}

	@Override
	public double GlobalVariableGet(String name) {
		ISettings settings = getUtils().getSettings("global");
		return CommonHelpers.parseDouble(settings.get(name));
	}

	public boolean GlobalVariableGet_Boolean(String name) {
		ISettings settings = getUtils().getSettings("global");
		// True only when the parsed value is above 0: a stored "1" gives 1.0 and true, while "0"
		// or a negative number gives false.
		double dbl = CommonHelpers.parseDouble(settings.get(name));
		
		boolean rc = false;
		if (dbl > 0) rc = true;
		
		return rc;
	}

	@Override
	public String GlobalVariableName(int index) {
		return null;
	}

	@Override
	public int GlobalVariablesDeleteAll(String prefix_name) {
		return 0;
	}
	
	public int GlobalVariablesDeleteAll__(String prefix_name) {
		return 0;
	}

	@Override
	public long GlobalVariableSet(String name, boolean value) {
		ISettings settings = getUtils().getSettings("global");
		
		// Stored as "1" or "0", so GlobalVariableGet reads it back as 1.0 or 0.0.
		settings.put(name, value?"1":"0");
		
		return 0;
	}

	@Override
	public long GlobalVariableSet(String name, double value) {
		ISettings settings = getUtils().getSettings("global");
		
		// The number is stored as text produced by CommonHelpers.formatDouble and read back with
		// parseDouble. The return value is always 0.
		settings.put(name, CommonHelpers.formatDouble(value));
		
		return 0;
	}
	
	public boolean GlobalVariableSetOnCondition__(String name, double value, double check_value) {
		
		return false;
	}

	@Override
	public boolean GlobalVariableSetOnCondition(String name, double value, double check_value) {
		
		return false;
	}
	
	@Override
	public int GlobalVariablesTotal() {
		ISettings settings = getUtils().getSettings("global");
		
		if (settings instanceof HighAvailabilityStore) {
		}
		
		return 0;
	}
	
	public int GlobalVariablesTotal__() {
		
		return 0;
	}

}
