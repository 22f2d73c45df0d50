/*
 * Creates chart objects for indicators by reflection, while adding to and removing from the chart
 * do nothing here. The concrete class comes from ChartHelper.getChartObjectClassInd for the type
 * code, and the type is passed to its constructor.
 */
package com.dalralix.connector.lib.impl;

import com.dalralix.connector.engine.controller.ConnectorController;
import com.dalralix.connector.lib.impl.drawings.ChartHelper;
import com.dalralix.connector.lib.drawings.MqlChartObject;

import java.lang.reflect.Constructor;

/**
 * It is for Indicators to use
 *
 */
public class GraphicalObjectsInd extends GraphicalObjects
{
	public GraphicalObjectsInd(ConnectorController controller) {
		super(controller);
	}

	@Override
	protected void addToChart(MqlChartObject objectToAdd, MqlChartObject objectDuplicate) {
	}

	@Override
	protected void removeFromChart(MqlChartObject object) {
	}

	@Override
	protected MqlChartObject createChartObject(int type) {
		MqlChartObject object = doCreate(type);
		return object;
	}

    private <T extends MqlChartObject> T doCreate(int type)
    {
        T object = null;
        Class<?> objectClass = ChartHelper.getChartObjectClassInd(type);
        
        if (objectClass == null) 
        {
            LOGGER.error("Unable to create object of type=" + type);
        }
        try
        {
	        @SuppressWarnings("unchecked")
	        Constructor<T> objectConstructor = (Constructor<T>) objectClass.getConstructors()[0];
	        object = objectConstructor.newInstance(type);		// Indicator only
        } catch (Exception e)
        {
        	// Any failure while constructing is reported to the connector, and the method then
        	// returns null.
        	this.onConnectorError(e.getMessage());
        }
        
        return object;
    }
}
