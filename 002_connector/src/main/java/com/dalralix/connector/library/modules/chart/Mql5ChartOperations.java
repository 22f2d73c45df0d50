/*
 * Handles the two chart-indicator calls of IMql5ChartOperations by logging a connector warning and
 * returning false or 0, leaving the chart untouched; the rest of its chart behaviour is inherited
 * from AbstractChartOperations.
 */
package com.dalralix.connector.library.modules.chart;

import com.dalralix.connector.engine.controller.ConnectorController;
import com.dalralix.converter.lib.interfaces.mql5.IMql5ChartOperations;

public class Mql5ChartOperations extends AbstractChartOperations implements IMql5ChartOperations {

	public Mql5ChartOperations(ConnectorController controller) {
		super(controller);
	}

	@Override
	public boolean ChartIndicatorAdd(long chart_id, int sub_window,
			int indicator_handle) {
		onConnectorWarning("ChartIndicatorAdd is not supported");
		return false;
	}

	@Override
	public int ChartIndicatorGet(long chart_id, int sub_window,
			String indicator_shortname) {
		onConnectorWarning("ChartIndicatorGet is not supported");
		return 0;
	}

}
