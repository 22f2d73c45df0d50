/*
 * Configures indicator output through the output manager from the MqlModule base: buffer count,
 * arrow codes, labels, shifts, empty values, draw styles and bound buffer arrays. Level values go
 * to the indicator controller's level list. Every per-index setter accepts only indexes 0 to 7. An
 * index outside that range sends a warning to the controller and returns without changing
 * anything. IndicatorShortName and SetIndexDrawBegin do nothing, and SetLevelStyle only warns.
 */
package com.dalralix.connector.lib.impl.mql4;

import com.dalralix.api.JFException;
import com.dalralix.connector.engine.controller.ConnectorController;
import com.dalralix.connector.library.modules.MqlModule;
import com.dalralix.connector.lib.helpers.ReflectionUtils;
import com.dalralix.connector.engine.MQL4ConnectorIndicator.ConnectorIndicatorLevel;
import com.dalralix.connector.engine.helper.IndicatorOutputStyle;
import com.dalralix.converter.lib.interfaces.mql4.ICustomIndicator;

import java.awt.Color;
import java.lang.reflect.Field;
import java.util.Arrays;

public class CustomIndicatorInd extends MqlModule implements ICustomIndicator {

	/**
	 * Set by IndicatorDigits; holds 4 until that is called.
	 */
	int digits = 4;

	public CustomIndicatorInd(ConnectorController controller) {
		super(controller);
	}

	public void IndicatorBuffers( int count) {
		getOutputManager().setIndicatorOutputBuffers(count);
	}

	/**
	 * Returns 0 on every call, so a loop bounded by total bars minus this value covers all bars
	 * each time.
	 */
	public int IndicatorCounted() {
		return 0;
	}

	public void IndicatorDigits(int digits) {
		this.digits = digits;
	}
	
	public void IndicatorShortName(String name) {}

	public void SetIndexArrow( int index, int code) {
		// For example, index 8 logs "SetIndexArrow: buffer index has to be between 0 and 7" and
		// leaves the arrow code untouched.
		int maxBufferIndex = 7; 
		if (index < 0 || index > maxBufferIndex) {
			String text = "SetIndexArrow: buffer index has to be between 0 and " + maxBufferIndex;
			getController().onConnectorWarning(text);
			return;
		}
		getOutputManager().getOutputStyle(index).setIndexArrowCode(code);
	}

	public boolean SetIndexBuffer( int index, double[] array) {
		int maxBufferIndex = 7; 
		if (index < 0 || index > maxBufferIndex) {
			String text = "SetIndexBuffer: buffer index has to be between 0 and " + maxBufferIndex;
			getController().onConnectorWarning(text);
			return false;
		}
		
		// Finds, by reflection on the concrete instance, the field matching this array; a null
		// result throws RuntimeException instead of returning false.
		Field field = ReflectionUtils.getIndicatorBuffers(getController().getConcreteInstance(), array);
		if (field == null) {
			throw new RuntimeException("Field not found.");
		}
		
		Field[] bufferFields = getOutputManager().getIndexBufferFields();
				
		// The field table can be null or shorter than eight entries, so an index that passed the 0
		// to 7 check can still return false, for example index 5 with a table of length 3.
		if (bufferFields != null && (index > -1 && index < bufferFields.length)) {
			bufferFields[index] = field;
			return true;
		}
		return false;
	}

	public void SetIndexDrawBegin( int index,  int begin) {}

	public void SetIndexEmptyValue( int index,  double value) {
		int maxBufferIndex = 7; 
		if (index < 0 || index > maxBufferIndex) {
			String text = "SetIndexEmptyValue: buffer index has to be between 0 and " + maxBufferIndex;
			getController().onConnectorWarning(text);
			return;
		}
		
		// Fills an existing buffer with the new empty value before recording it, so unwritten
		// slots read as empty; a null buffer is skipped and only the value is stored.
		double[] buffer = getOutputManager().getOutputBuffer(index);
		if (buffer != null) {
			Arrays.fill(buffer, value);
		}
		getOutputManager().setEmptyValue(index, value);
	}

	public void SetIndexLabel( int index,  String text) {
		int maxBufferIndex = 7; 
		if (index < 0 || index > maxBufferIndex) {
			String message = "SetIndexLabel: buffer index has to be between 0 and " + maxBufferIndex;
			getController().onConnectorWarning(message);
			return;
		}
		getOutputManager().setBufferLabel(index, text);
	}

	public void SetIndexShift( int index,  int shift) {
		int maxBufferIndex = 7; 
		if (index < 0 || index > maxBufferIndex) {
			String message = "SetIndexShift: buffer index has to be between 0 and " + maxBufferIndex;
			getController().onConnectorWarning(message);
			return;
		}
		getOutputManager().setShift(index, shift);
	}

	public void SetIndexStyle( int index,  int type,  int style,  int width,  Color clr) throws JFException {
		int maxBufferIndex = 7; 
		if (index < 0 || index > maxBufferIndex) {
			String message = "SetIndexStyle: buffer index has to be between 0 and " + maxBufferIndex;
			getController().onConnectorWarning(message);
			return;
		}
		
		// Creates the output parameter infos on the first style call if none exist yet, so later
		// calls reuse them.
		if (getOutputManager().getOutputParameterInfos() == null) {
			getOutputManager().initOutputParameterInfos();
		}
		
		// The style also captures whether output is drawn over the chart, read from the output
		// manager at the moment of this call.
		getOutputManager().setOutputStyle(index, new IndicatorOutputStyle(type, style, width, clr, getOutputManager().isOverChart()));
	}

	/**
	 * The shorter overloads fill in defaults of width 1, style 0 and a null colour. They all go
	 * through the five-argument form, so the index check and the lazy setup run exactly once.
	 */
	public void SetIndexStyle( int index,  int type,  int style,  int width) throws JFException {
		SetIndexStyle(index, type, style, width, null);
	}

	public void SetIndexStyle( int index,  int type,  int style) throws JFException {
		SetIndexStyle(index, type, style, 1, null);
	}

	public void SetIndexStyle( int index, int type) throws JFException {
		SetIndexStyle(index, type, 0, 1, null);
	}

	/**
	 * Level styling is not supported; both overloads only emit a warning.
	 */
	public void SetLevelStyle( int draw_style,  int line_width,  Color clr) {
		String message = "SetLevelStyle not available";
		getController().onConnectorWarning(message);
	}

	public void SetLevelStyle(int draw_style, int line_width) {
		String message = "SetLevelStyle not available";
		getController().onConnectorWarning(message);
	}

	public void SetLevelValue(int level, double value) {
		// Each call appends a new entry, so calling twice with the same level number adds two
		// levels instead of replacing the first.
		ConnectorIndicatorLevel levelObj = new ConnectorIndicatorLevel(level, value);
		getIndicatorController().getLevels().add(levelObj);
	}

}
