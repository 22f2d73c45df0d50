/*
 * Implements the indicators provider with methods that return null or false or do nothing, so no
 * group, name, title or indicator can be found, and registering a file has no effect.
 */
package com.dalralix.connector.lib.helpers;

import com.dalralix.api.JFException;
import com.dalralix.api.indicators.IIndicator;
import com.dalralix.api.indicators.IIndicatorsProvider;

import java.io.File;
import java.util.Collection;

public class MockIndicatorsProvider implements IIndicatorsProvider {

	public Collection<String> getGroups() {
		
		return null;
	}

	public Collection<String> getNames(String groupName) {
		
		return null;
	}

	public Collection<String> getAllNames() {
		
		return null;
	}

	@Override
	public IIndicator getIndicator(String name) {
		
		return null;
	}

	public boolean isEnabledOnCharts(String indicatorName) {

		return false;
	}

	public String getTitle(String name) {
		
		return null;
	}

	public void registerUserIndicator(File compiledCustomIndcatorFile)
			throws JFException {
		

	}

}
