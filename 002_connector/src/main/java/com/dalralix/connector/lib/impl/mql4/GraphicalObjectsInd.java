/*
 * Creates MQL chart objects for indicators by reflection, from the class that ChartHelper maps to
 * the type, and leaves adding to and removing from a chart as no-ops. A type with no mapped class
 * gives null; a failing constructor also gives null and is reported as a connector error.
 */
package com.dalralix.connector.lib.impl.mql4;

import com.dalralix.connector.engine.controller.ConnectorController;
import com.dalralix.connector.lib.impl.drawings.ChartHelper;
import com.dalralix.connector.lib.drawings.MqlChartObject;
import com.dalralix.connector.lib.impl.GraphicalObjects;

public class GraphicalObjectsInd extends GraphicalObjects {
	
	public GraphicalObjectsInd(ConnectorController controller) {
		super(controller);
	}
	
	@Override
	protected MqlChartObject createChartObject(int type) {
		return doCreate(type);
	}
	
	/**
	 * Indicator objects are not placed on a chart by this class, so add and remove do nothing.
	 */
	@Override
	protected void addToChart(MqlChartObject object, MqlChartObject objectDuplicate) { }

	@Override
	protected void removeFromChart(MqlChartObject object) { }
	
	private <T extends MqlChartObject> T doCreate(int type) {
		Class<?> found = ChartHelper.getChartObjectClassInd(type);
		if (found == null) {
			LOGGER.error("Unable to create object of type=" + type);
			return null;
		}
		
		try {
			@SuppressWarnings("unchecked")
			T newInstance = (T)found.getConstructors()[0].newInstance(type);
			return newInstance;
		} catch (Exception e) {
			onConnectorError(e.getMessage());
		}
	
		return null;
	}
}
