/*
 * Keeps script global variables as strings in the "global" settings store, which is fetched from
 * getUtils on each call. Setters write doubles through CommonHelpers.formatDouble and booleans as
 * "1" or "0", and getters parse the stored string back with CommonHelpers.parseDouble.
 */
package com.dalralix.connector.lib.impl;

import com.dalralix.connector.lib.MQLController;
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
		// A name counts as existing when the store returns any non-null value for it, whatever
		// that value parses to.
		return settings.get(name) != null;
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
		// True only for a value above zero, so a boolean stored as "1" reads true and "0" reads
		// false. Negative numbers also give false.
		double dbl = CommonHelpers.parseDouble(settings.get(name));
		boolean rc = false;
		if (dbl  > 0D) {
			rc = true;
		}
		return rc;
	}

	@Override
	public String GlobalVariableName(int index) {
		
		getUtils().getSettings("global");
		return null;
	}

	public int GlobalVariablesDeleteAll__(String prefix_name) {
		return 0;
	}

	@Override
	public int GlobalVariablesDeleteAll(String prefix_name) {
		return 0;
	}

	@Override
	public long GlobalVariableSet(String name, boolean value) {
		
		ISettings settings = getUtils().getSettings("global");
		// Storing "1" or "0" lets GlobalVariableGet read the value back as 1.0 or 0.0.
		settings.put(name, value ? "1" : "0");
		return 0;
	}

	@Override
	public long GlobalVariableSet(String name, double value) {
		
		ISettings settings = getUtils().getSettings("global");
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

	public int GlobalVariablesTotal__() {
		return 0;
	}

	@Override
	public int GlobalVariablesTotal() {
		
		ISettings settings = getUtils().getSettings("global");
		
		if (settings instanceof HighAvailabilityStore) {
			HighAvailabilityStore store = (HighAvailabilityStore) settings;
		}
		
		return 0;
		
	}

}
