/*
 * Resolves built-in technical indicators by name and keeps each one for reuse. The constructor
 * sets one of two sources, depending on whether the controller is an indicator controller: the
 * indicator context's provider or the strategy context's indicators. getIndicator asks that source
 * on the first request for a name, then returns the stored instance, so repeated calls share one
 * IIndicator and its settings.
 */
package com.dalralix.connector.library.modules.technical.indicators;

import com.dalralix.api.IIndicators;
import com.dalralix.api.indicators.IIndicator;
import com.dalralix.api.indicators.IIndicatorsProvider;
import com.dalralix.connector.engine.controller.ConnectorController;
import com.dalralix.connector.engine.controller.IndicatorController;

import java.util.HashMap;
import java.util.Map;

/**
 * Internal indicators provider.
 */
public class IndicatorProvider {

	/**
	 * indicator supplier
	 */
	private IIndicatorsProvider indicatorProvider;

	/**
	 * indicators
	 */
	private IIndicators indicators;

	/**
	 * cached indicators by name
	 */
	private final Map<String, IIndicator> indicatorMap = new HashMap<String, IIndicator>();

	/**
	 * Controller
	 */
	private final ConnectorController controller;

	/**
	 * Constructor of indicator provider.
	 *
	 * @param controller controller
	 */
	public IndicatorProvider(ConnectorController controller) {

		// Only one of the two source fields is assigned here; the other stays null.
		if (controller.isIndicatorController()) {
			indicatorProvider = controller.getIndicatorContext().getIndicatorsProvider();
		} else {
			indicators = controller.getStrategyContext().getIndicators();
		}
		this.controller = controller;
	}

	/**
	 * Gets an internal technical indicator by its name.
	 *
	 * @param indName name
	 * @return indicator
	 */
	public IIndicator getIndicator(String indName) {

		// A null lookup result is stored too, so containsKey stays true and the source is not
		// asked again for that name.
		if (!indicatorMap.containsKey(indName)) {

			final IIndicator indicator;

			if (controller instanceof IndicatorController) {
				indicator = indicatorProvider.getIndicator(indName);
			} else {
				indicator = indicators.getIndicator(indName);
			}
			indicatorMap.put(indName, indicator);
		}

		final IIndicator indicator = indicatorMap.get(indName);

		return indicator;
	}

}
