/*
 * Maps MQL5 indicator property and buffer calls onto the MQL4-style custom indicator object and,
 * for buffers and shifts, onto the indicator controller's output manager. Each shorter overload
 * forwards to its longer form with a modifier of 0. Property ids that have a counterpart are
 * forwarded, a fixed set of other ids only raises a connector warning, and any remaining id is
 * ignored. The property setters return true in every case. SetIndexBuffer returns false when the
 * controller is not an indicator controller.
 */
package com.dalralix.connector.lib.impl.mql5;

import com.dalralix.connector.engine.controller.ConnectorController;
import com.dalralix.connector.engine.controller.IndicatorController;
import com.dalralix.connector.lib.helpers.ReflectionUtils;
import com.dalralix.converter.lib.helpers.mql5.IMql5Const;
import com.dalralix.converter.lib.interfaces.mql4.ICustomIndicator;
import com.dalralix.converter.lib.interfaces.mql5.IMQL5_CustomIndicators;

import java.lang.reflect.Field;

public class MQL5_CustomIndicators implements IMQL5_CustomIndicators, IMql5Const {
	
	/**
	 * Shared by every method. SetIndexBuffer checks isIndicatorController before casting it, but
	 * PlotIndexSetInteger casts it directly for the shift property.
	 */
	private ConnectorController controller;
	private ICustomIndicator customIndicator;
	
	public MQL5_CustomIndicators(ConnectorController controller, ICustomIndicator customIndicator) {
		this.controller = controller;
		this.customIndicator = customIndicator;
	}

	@Override
	public boolean SetIndexBuffer(int index, double[] buffer) {
		boolean result = SetIndexBuffer(index, buffer, 0);
		return result;
	}

	@Override
	public boolean SetIndexBuffer(int index, double[] buffer, int data_type) {
		// With a non-indicator controller, nothing is registered and the caller gets false.
		if (controller.isIndicatorController()) {
			IndicatorController indicatorController = (IndicatorController)controller;
			// A data_type of 0 registers the array as a plain MQL4 index buffer. Values 1 and 2
			// register the field that holds the array as an MQL5 buffer. Any other value registers
			// nothing but still returns true.
			switch (data_type) {
				case 0:
					customIndicator.SetIndexBuffer(index, buffer);
					break;
				case 1:
				case 2:
					// Finds, on the controller's concrete instance, the field that holds this
					// exact array. A null result means no field holds it, which is raised as an
					// unchecked exception.
					Field bufferField = ReflectionUtils.getIndicatorBuffers(controller.getConcreteInstance(), buffer);
					if (bufferField == null) {
						throw new RuntimeException("Field not found.");
					}
					// Buffers are collected in call order in the output manager's MQL5 buffer
					// list.
					indicatorController.getOutputManager().getMql5Buffers().add(bufferField);
					break;
				default:
					break;
			}
			return true;
		}
		return false;
	}

	@Override
	public boolean IndicatorSetInteger(int prop_id, int prop_value) {
		return IndicatorSetInteger(prop_id, 0, prop_value);
	}

	@Override
	public boolean IndicatorSetInteger(int prop_id, int prop_modifier, int prop_value) {
		// Id 0 sets the digits on the custom indicator. Ids 5, 6, 7 and 10 only warn.
		// prop_modifier is not read here, so the shorter overload's 0 has no effect.
		switch(prop_id) {
			case 0:
				customIndicator.IndicatorDigits(prop_value);
				break;
			case 5:
				controller.onConnectorWarning("INDICATOR_LEVELCOLOR is not available");
				break;
			case 6:
				controller.onConnectorWarning("INDICATOR_LEVELSTYLE is not available");
				break;
			case 7:
				controller.onConnectorWarning("INDICATOR_LEVELWIDTH is not available");
				break;
			case 10:
				controller.onConnectorWarning("INDICATOR_HEIGHT is not available");
				break;
		}
		return true;
	}

	@Override
	public boolean IndicatorSetDouble(int prop_id, double prop_value) {
		return IndicatorSetDouble(prop_id, 0, prop_value);
	}

	@Override
	public boolean IndicatorSetDouble(int prop_id, int prop_modifier, double prop_value) {
		// Ids 2 and 3 only warn. Id 8 sets a level value, with prop_modifier used as the level
		// index.
		switch(prop_id) {
			case 2:
				controller.onConnectorWarning("INDICATOR_MINIMUM is not available");
				break;
			case 3:
				controller.onConnectorWarning("INDICATOR_MAXIMUM is not available");
				break;
			case 8:
				// Through the shorter overload the modifier is 0, so only level 0 can be set that
				// way.
				customIndicator.SetLevelValue(prop_modifier, prop_value);
				break;
		}
		return true;
	}

	@Override
	public boolean IndicatorSetString(int prop_id, String prop_value) {
		return IndicatorSetString(prop_id, 0, prop_value);
	}

	@Override
	public boolean IndicatorSetString(int prop_id, int prop_modifier, String prop_value) {
		// Id 1 becomes the indicator's short name. Id 9 only warns, and other ids are ignored.
		switch(prop_id) {
			case 1:
				customIndicator.IndicatorShortName(prop_value);
				break;
			case 9:
				controller.onConnectorWarning("INDICATOR_LEVELTEXT is not available");
				break;
		}
		return true;
	}

	@Override
	public boolean PlotIndexSetInteger(int plot_index, int prop_id, int prop_value) {
		return PlotIndexSetInteger(plot_index, prop_id, 0, prop_value);
	}

	@Override
	public boolean PlotIndexSetInteger(int plot_index, int prop_id, int prop_modifier, int prop_value) {
		// Only id 7 has an effect: it sets the shift for plot_index on the output manager. That
		// requires the controller to be an IndicatorController, or the cast throws
		// ClassCastException. The other listed ids warn.
		switch(prop_id) {
			case 0:
				controller.onConnectorWarning("PLOT_ARROW is not available");
				break;
			case 1:
				controller.onConnectorWarning("PLOT_ARROW_SHIFT is not available");
				break;
			case 2:
				controller.onConnectorWarning("PLOT_DRAW_BEGIN is not available");
				break;
			case 3:
				controller.onConnectorWarning("PLOT_DRAW_TYPE is not available");
				break;
			case 5:
				controller.onConnectorWarning("PLOT_SHOW_DATA is not available");
				break;
			// For example, PlotIndexSetInteger(0, 7, 3) stores a shift of 3 for plot 0.
			case 7:
				((IndicatorController)controller).getOutputManager().setShift(plot_index, prop_value);
				break;
			case 8:
				controller.onConnectorWarning("PLOT_LINE_STYLE is not available");
				break;
			case 9:
				controller.onConnectorWarning("PLOT_LINE_WIDTH is not available");
				break;
			case 10:
				controller.onConnectorWarning("PLOT_COLOR_INDEXES is not available");
				break;
			case 11:
				controller.onConnectorWarning("PLOT_LINE_COLOR is not available");
				break;
		}
		return true;
	}

	@Override
	public boolean PlotIndexSetString(int plot_index, int prop_id, String prop_value) {
		return PlotIndexSetString(plot_index, prop_id, 0, prop_value);
	}

	@Override
	public boolean PlotIndexSetString(int plot_index, int prop_id, int prop_modifier, String prop_value) {
		// Only id 6 is recognised, and it only warns. The label string is dropped.
		switch(prop_id) {
			case 6:
				controller.onConnectorWarning("PLOT_LABEL is not available");
				break;
		}
		return true;
	}

	@Override
	public boolean PlotIndexSetDouble(int plot_index, int prop_id, double prop_value) {
		return PlotIndexSetDouble(plot_index, prop_id, 0, prop_value);
	}

	@Override
	public boolean PlotIndexSetDouble(int plot_index, int prop_id, int prop_modifier, double prop_value) {
		// Id 4 warns, so the empty value stays as it was.
		switch(prop_id) {
			case 4:
				controller.onConnectorWarning("PLOT_EMPTY_VALUE is not available");
				break;
		}
		return true;
	}

	@Override
	public int PlotIndexGetInteger(int plot_index, int prop_id) {
		return PlotIndexGetInteger(plot_index, prop_id, 0);
	}

	@Override
	public int PlotIndexGetInteger(int plot_index, int prop_id, int prop_modifier) {
		// Returns 0 for every plot, property and modifier.
		int returnValue = 0;
		return returnValue;
	}

}
