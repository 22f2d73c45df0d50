/*
 * Maps the MQL global-variable calls onto a GlobalVariablesStore whose file sits in the
 * controller's files directory, named "globalMql5" under MQL5 and "global" otherwise. Values are
 * kept as decimal strings from String.valueOf and parsed back on reads. Calls involving variable
 * times or temporary variables only raise a connector warning.
 */
package com.dalralix.connector.library.modules.global.variables;

import com.dalralix.connector.engine.controller.ConnectorController;
import com.dalralix.connector.library.modules.MqlModule;
import com.dalralix.converter.helpers.ref.ReferenceDouble;
import com.dalralix.converter.lib.TimeWrapperMql;
import com.dalralix.converter.lib.helpers.CommonHelpers;
import com.dalralix.converter.lib.interfaces.IGlobalVariables;

import java.io.File;

public class GlobalVariables extends MqlModule implements IGlobalVariables {

	private final GlobalVariablesStore store;
	
	public GlobalVariables(ConnectorController controller) {
		super(controller);
		String variablesName = this.isMql5() ? "globalMql5" : "global";
		String lockFileName = new File(controller.getFilesDir() + File.separator + variablesName).getAbsolutePath();
		this.store = new GlobalVariablesStore(lockFileName);
	}

	@Override
	public boolean GlobalVariableCheck(String name) {
		return !(this.store.get(name) == null);
	}

	@Override
	public TimeWrapperMql GlobalVariableTime(String name) {
		onConnectorWarning("GlobalVariableTime is not supported");
		return null;
	}

	@Override
	public boolean GlobalVariableDel(String name) {
		this.store.remove(name);
		// Returns true whether or not the name existed; the store's own result is not passed on.
		return true;
	}

	@Override
	public double GlobalVariableGet(String name) {
		String value = this.store.get(name);
		// A stored "1.5" parses to 1.5; a missing name also gives 0, the same as a stored 0, so
		// use the ReferenceDouble overload to tell them apart.
		return value == null ? 0d : Double.parseDouble(value);
	}

	@Override
	public boolean GlobalVariableGet(String name, ReferenceDouble double_var) {
		boolean retVal = false;
		
		String value = this.store.get(name);
		// double_var is left unchanged when the name is missing.
		if (value != null) {
			Double castedVal = Double.valueOf(value);
			double_var.set(castedVal);
			retVal = true;
		}
		
		return retVal;
	}

	@Override
	public String GlobalVariableName(int index) {
		// The index runs over names in alphabetical order; an index at or past the count gives
		// null.
		return this.store.getKey(index);
	}

	@Override
	public TimeWrapperMql GlobalVariableSet(String name, double value) {
		this.store.put(name, String.valueOf(value));
		// The returned time is the current clock converted by CommonHelpers, not one read from the
		// store.
		int mqlTime = CommonHelpers.getTimeMql(System.currentTimeMillis());
		TimeWrapperMql wrapper = new TimeWrapperMql(mqlTime);
		
		return wrapper;
	}

	@Override
	public void GlobalVariablesFlush() {
		onConnectorWarning("GlobalVariablesFlush is not supported");
	}

	@Override
	public boolean GlobalVariableTemp(String name) {
		onConnectorWarning("GlobalVariableTemp is not supported");
		return false;
	}

	@Override
	public boolean GlobalVariableSetOnCondition(String name, double value, double check_value) {
		// The check and the set are made under one lock, so no other process can change the value
		// between them.
		return this.store.putOnCondition(name, String.valueOf(value), check_value);
	}

	@Override
	public int GlobalVariablesDeleteAll() {
		return GlobalVariablesDeleteAll(null);
	}

	@Override
	public int GlobalVariablesDeleteAll(String prefix_name) {
		return GlobalVariablesDeleteAll(prefix_name, new TimeWrapperMql(0));
	}

	@Override
	public int GlobalVariablesDeleteAll(String prefix_name, TimeWrapperMql limit_data) {
		int retVal = 0;
		
		// A non-zero limit skips deletion and returns 0; the shorter overloads pass time 0 to
		// reach deletion, where a null prefix clears every variable.
		if (limit_data.getTime() != 0) {
			onConnectorWarning("GlobalVariableTime is not supported");
		} else {
			if (prefix_name != null) {
				retVal = this.store.removeByPrefix(prefix_name);
			} else {
				retVal = this.store.clear();
			}
		}
		
		return retVal;
	}

	@Override
	public int GlobalVariablesTotal() {
		return this.store.size();
	}
}
