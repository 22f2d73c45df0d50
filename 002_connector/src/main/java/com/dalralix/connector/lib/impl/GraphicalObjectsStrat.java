/*
 * Places chart objects for strategies on the controller's chart. Each MqlChartObject here is a
 * StratChartObject wrapping a platform IChartObject built by the chart's own factory, and adding
 * or removing acts on that wrapped object.
 */
package com.dalralix.connector.lib.impl;

import com.dalralix.api.IChart;
import com.dalralix.api.IChartObject;
import com.dalralix.api.drawings.IChartObjectFactory;
import com.dalralix.connector.engine.controller.ConnectorController;
import com.dalralix.connector.lib.impl.drawings.ChartHelper;
import com.dalralix.connector.lib.drawings.MqlChartObject;
import com.dalralix.connector.lib.drawings.StratChartObject;

/**
 * It is for Strategies to use
 *
 */
public class GraphicalObjectsStrat extends GraphicalObjects
{
	public GraphicalObjectsStrat(ConnectorController controller) {
		super(controller);
	}

	@Override
	protected void addToChart(MqlChartObject objectToAdd, MqlChartObject objectDuplicate) 
	{
		// An existing object that is being replaced is taken off the chart first, so the two don't
		// both stay on it.
		if (objectDuplicate != null) 
		{
			removeFromChart(objectDuplicate);
		}
		// The cast requires an object created by createChartObject; any other subclass throws
		// ClassCastException.
		getChart().add(((StratChartObject) objectToAdd).getChartObject());
	}

	@Override
	protected MqlChartObject createChartObject(int type) 
	{
		IChart chart = getChart();
		IChartObjectFactory factory = chart.getChartObjectFactory();
		IChartObject jforexChartObject = factory.create(ChartHelper.getChartObjectClassStrat(type));
		MqlChartObject object = new StratChartObject(type, jforexChartObject);
		return object;
	}

	@Override
	protected void removeFromChart(MqlChartObject object)
	{
		getChart().remove(((StratChartObject) object).getChartObject());
	}
}
