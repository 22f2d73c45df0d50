/*
 * Stores named numeric variables as text in the settings group named "global", which is fetched
 * from the utilities on each call. Setters write the text through CommonHelpers.formatDouble, or
 * as "1"/"0" for booleans. Getters read it back through CommonHelpers.parseDouble, so a boolean
 * set to true reads back as 1.0.
 */
package com.dalralix.connector.lib.impl;

import com.dalralix.connector.engine.controller.ConnectorController;
import com.dalralix.connector.library.modules.MqlModule;
import com.dalralix.converter.lib.helpers.CommonHelpers;
import com.dalralix.connector.lib.helpers.HighAvailabilityStore;
import com.dalralix.connector.lib.helpers.ISettings;
import com.dalralix.connector.lib.interfaces.IGlobalVariable;

public class GlobalVariable extends MqlModule implements IGlobalVariable 
{
	public GlobalVariable(ConnectorController controller) 
	{
		super(controller);
	}
	
	public boolean GlobalVariableCheck(String name) 
	{
		ISettings settings = getUtils().getSettings("global");

		// A name counts as present whenever the store holds any value for it, including "0".
		return settings.get(name) != null;
	}

	public boolean GlobalVariableDel(String name)
	{
		ISettings settings = getUtils().getSettings("global");

		settings.remove(name);

		// Reports success whatever the store held, even when the name was absent.
		return true;
	}

	public double GlobalVariableGet(String name)
	{
		ISettings settings = getUtils().getSettings("global");
		
		return CommonHelpers.parseDouble(settings.get(name));
	}

	public boolean GlobalVariableGet_Boolean(String name)
	{
		ISettings settings = getUtils().getSettings("global");
		
		double dbl = CommonHelpers.parseDouble(settings.get(name));
		boolean rc = false;
		
		// Only strictly positive values are true, so a stored "1" gives true while "0" or "-1"
		// give false.
		if (dbl > 0)
			rc = true;
		
		return rc;
	}

	public String GlobalVariableName(int index)
	{
		// Not implemented
		return null;
	}

	public int GlobalVariablesDeleteAll__(String prefix_name)
	{
		return 0;
	}

	public long GlobalVariableSet(String name, boolean value)
	{
		ISettings settings = getUtils().getSettings("global");
		// Booleans are kept as "1" or "0" so that both the numeric getter and the boolean getter
		// can read them; the return value is always 0.
		settings.put(name, value ? "1" : "0");

		return 0;
	}

	public long GlobalVariableSet(String name, double value)
	{
		ISettings settings = getUtils().getSettings("global");

		settings.put(name, CommonHelpers.formatDouble(value));
		
		return 0;
	}

	public boolean GlobalVariableSetOnCondition__(String name, double value, double check_value)
	{
		return false;
	}

	public boolean GlobalVariableSetOnCondition(String name, double value, double check_value)
	{
		// Not implemented
		return false;
	}

	public int GlobalVariablesTotal__()
	{
		return 0;
	}
		
	public int GlobalVariablesTotal()
	{
		ISettings settings = getUtils().getSettings("global");

		if (settings instanceof HighAvailabilityStore)
		{
		}
		
		return 0;
	}

	public int GlobalVariablesDeleteAll(String prefix_name)
	{
		// Not implemented
		return 0;
	}
}
