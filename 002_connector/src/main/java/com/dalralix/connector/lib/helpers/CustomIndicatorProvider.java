/*
 * Looks up indicators by name and caches each result, so repeated requests for the same name
 * return the same stored value. The constructor picks the lookup source from the controller type.
 * An indicator controller uses its indicator context's provider, and any other controller uses its
 * strategy context's indicators. getIndicator repeats the same type test, so it calls the source
 * the constructor assigned.
 */
package com.dalralix.connector.lib.helpers;

import com.dalralix.api.IIndicators;
import com.dalralix.api.indicators.IIndicator;
import com.dalralix.api.indicators.IIndicatorsProvider;
import com.dalralix.connector.engine.controller.ConnectorController;
import com.dalralix.connector.engine.controller.IndicatorController;

import java.util.HashMap;
import java.util.Map;

public class CustomIndicatorProvider {
	
	private IIndicatorsProvider indicatorProvider;
    private IIndicators indicators;
    private final Map<String, IIndicator> custIndMap = new HashMap<String, IIndicator>();
    private final ConnectorController controller; 
    
    public CustomIndicatorProvider(final ConnectorController controller) {    	
	   	// Only one of indicatorProvider and indicators is assigned; the other stays null, which is
	   	// why getIndicator must branch on the same test.
	   	if (controller instanceof IndicatorController) {
	   		this.indicatorProvider = controller.getIndicatorContext().getIndicatorsProvider();
	   	} else {
	   		this.indicators = controller.getStrategyContext().getIndicators();
	   	}
	   	this.controller = controller;
    }
    
    public IIndicator getIndicator(String indName) {
    	// Testing containsKey rather than null means a lookup that returns null is cached too and
    	// is not retried for that name.
    	if (!custIndMap.containsKey(indName)) {
    		IIndicator indicator;
    		if (controller instanceof IndicatorController) {
   	   			indicator = indicatorProvider.getIndicator(indName);
    		} else {
   	   			indicator = indicators.getIndicator(indName);
    		}
    		custIndMap.put(indName, indicator);
    	}
    	return custIndMap.get(indName);
    }

}
