/*
 * Backs MQL chart objects for strategies with objects built by the chart's own factory and wrapped
 * in StratChartObject. Adding and removing act on the wrapped object of the chart from getChart,
 * and adding first removes a given duplicate so the chart does not keep both.
 */
package com.dalralix.connector.lib.impl.mql4;

import com.dalralix.api.IChart;
import com.dalralix.api.IChartObject;
import com.dalralix.api.drawings.IChartObjectFactory;
import com.dalralix.connector.engine.controller.ConnectorController;
import com.dalralix.connector.lib.impl.drawings.ChartHelper;
import com.dalralix.connector.lib.drawings.MqlChartObject;
import com.dalralix.connector.lib.drawings.StratChartObject;
import com.dalralix.connector.lib.impl.GraphicalObjects;

public class GraphicalObjectsStrat extends GraphicalObjects {
	
	public GraphicalObjectsStrat(ConnectorController controller) {
		super(controller);
	}

	/**
	 * objectToAdd must be a StratChartObject, as createChartObject produces, or the cast fails.
	 */
	@Override
	protected void addToChart(MqlChartObject objectToAdd, MqlChartObject objectDuplicate) {
		if(objectDuplicate != null) {
			removeFromChart(objectDuplicate);
		}
		getChart().add(((StratChartObject)objectToAdd).getChartObject());
	}

	@Override
	protected MqlChartObject createChartObject(int type) {
		IChart chart = getChart();
		IChartObjectFactory factory = chart.getChartObjectFactory();

		// ChartHelper maps the MQL type to the class the factory builds.
		IChartObject jforexChartObject = factory.create(ChartHelper.getChartObjectClassStrat(type));
		MqlChartObject chartObject = new StratChartObject(type, jforexChartObject);

		return chartObject;
	}

	/**
	 * The same cast applies here, so only objects made by createChartObject can be removed.
	 */
	@Override
	protected void removeFromChart(MqlChartObject object) {
		getChart().remove(((StratChartObject)object).getChartObject());
	}
}
