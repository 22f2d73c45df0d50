/*
 * Gives ICustomIndicator methods that do nothing, so indicator-setup calls are accepted but have
 * no effect on any output. IndicatorCounted always returns 0 and SetIndexBuffer always returns
 * false. Unlike CustomIndicatorInd, none of these methods checks indexes or sends warnings.
 */
package com.dalralix.connector.lib.impl.mql4;

import com.dalralix.api.JFException;
import com.dalralix.connector.engine.controller.ConnectorController;
import com.dalralix.connector.library.modules.MqlModule;
import com.dalralix.converter.lib.interfaces.mql4.ICustomIndicator;

import java.awt.Color;

public class CustomIndicatorStrat extends MqlModule implements ICustomIndicator {

	public CustomIndicatorStrat(ConnectorController controller) {
		super(controller);
	}

	public void IndicatorBuffers(int count) {}

	public int IndicatorCounted() {
		return 0;
	}
	
	public void IndicatorDigits(int digits) {}
	
	public void IndicatorShortName(String name) {}

	public void SetIndexArrow(int index, int code) {}

	/**
	 * Returns false for any index, valid or not, so every attempt to bind a buffer reports
	 * failure.
	 */
	public boolean SetIndexBuffer(int index, double[] array) {
		return false;
	}

	public void SetIndexDrawBegin(int index, int begin) {}

	public void SetIndexEmptyValue(int index, double value) {}

	public void SetIndexLabel(int index, String text) {}

	public void SetIndexShift(int index, int shift) {}

	/**
	 * The style overloads declare JFException to match the interface, but their empty bodies never
	 * throw it.
	 */
	public void SetIndexStyle(int index, int type, int style, int width, Color clr) throws JFException {}

	public void SetIndexStyle(int index, int type, int style, int width) throws JFException {}

	public void SetIndexStyle(int index, int type, int style) throws JFException {}

	public void SetIndexStyle(int index, int type) throws JFException {}

	public void SetLevelStyle(int draw_style, int line_width, Color clr) {}

	public void SetLevelStyle(int draw_style, int line_width) {}

	public void SetLevelValue(int level, double value) {}

}
