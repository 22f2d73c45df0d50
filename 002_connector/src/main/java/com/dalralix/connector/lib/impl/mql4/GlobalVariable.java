/*
 * Maps MQL global-variable calls onto a GlobalVariableStore whose file sits in the controller's
 * files directory, named globalMql5 for MQL5 and global otherwise. Values are stored as the String
 * form of a double and parsed back on read, so a missing name reads as 0.
 */
package com.dalralix.connector.lib.impl.mql4;

import com.dalralix.connector.engine.controller.ConnectorController;
import com.dalralix.connector.library.modules.MqlModule;
import com.dalralix.connector.lib.helpers.GlobalVariableStore;
import com.dalralix.converter.lib.helpers.CommonHelpers;
import com.dalralix.converter.lib.interfaces.mql4.IGlobalVariable;

import java.io.File;
import java.util.Calendar;

public class GlobalVariable extends MqlModule implements IGlobalVariable {
	
	/**
	 * Created once in the constructor and used by every call.
	 */
	GlobalVariableStore store;
	
	public GlobalVariable(ConnectorController controller) {
		super(controller);
		String storeName = isMql5() ? "globalMql5" : "global";
		// The absolute path of this file is passed to the store as its lock file name.
		String lockFileName = new File(controller.getFilesDir() + File.separator + storeName)
			.getAbsolutePath();
		store = new GlobalVariableStore(lockFileName);
	}

	@Override
	public boolean GlobalVariableCheck(String name) {
		return store.get(name) != null;
	}

	@Override
	public boolean GlobalVariableDel(String name) {
		// Returns true whether or not the name existed.
		store.remove(name);
		return true;
	}

	@Override
	public double GlobalVariableGet(String name) {
		String result = store.get(name);
		
		return (result == null) ? 0d : Double.parseDouble(result);
	}

	@Override
	public String GlobalVariableName(int index) {
		return store.getKey(index);
	}

	@Override
	public int GlobalVariablesDeleteAll() {
		return store.clear();
	}

	@Override
	public int GlobalVariablesDeleteAll(String prefix_name) {
		return store.removeByPrefix(prefix_name);
	}

	@Override
	public long GlobalVariableSet(String name, double value) {
		store.put(name, String.valueOf(value));
		
		// Returns the current time in the form produced by getTimeMql, not a value read from the
		// store.
		return CommonHelpers.getTimeMql(Calendar.getInstance().getTimeInMillis());
	}

	@Override
	public boolean GlobalVariableSetOnCondition(String name, double value, double check_value) {
		// A missing variable compares as 0. The check and the set are made under one lock.
		return store.putOnCondition(name, String.valueOf(value), check_value);
	}

	@Override
	public int GlobalVariablesTotal() {
		return store.size();
	}
}
