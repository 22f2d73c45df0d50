/*
 * Answers the graphical-object calls for indicators. Each method reports the same message through
 * onConnectorError and then returns false, null or 0, while ObjectsRedraw only reports. No object
 * is created, stored or looked up, so every call is independent of the others and of call order.
 */
package com.dalralix.connector.lib.impl;

import com.dalralix.connector.lib.MQLController;
import com.dalralix.connector.lib.MQLModule;
import com.dalralix.connector.lib.interfaces.IGraphicalObjects;

import java.awt.Color;

public class GraphicalObjectsInd extends MQLModule implements IGraphicalObjects {

	public GraphicalObjectsInd(MQLController controller) {
		super(controller);
	}

	/**
	 * Returning false lets a caller that checks the result treat the create as failed after the
	 * error has been reported.
	 */
	@Override
	public boolean ObjectCreate(String name, int type, int window, long time1, double price1, long time2, double price2,
			long time3, double price3) {
		onConnectorError("Graphical objects for indicators not implemented yet!");
		return false;
	}

	@Override
	public boolean ObjectDelete(String name) {
		onConnectorError("Graphical objects for indicators not implemented yet!");
		return false;
	}

	/**
	 * Descriptions and names come back as null, so a caller must check string results for null
	 * before using them.
	 */
	@Override
	public String ObjectDescription(String name) {
		onConnectorError("Graphical objects for indicators not implemented yet!");
		return null;
	}

	@Override
	public int ObjectFind(String name) {
		onConnectorError("Graphical objects for indicators not implemented yet!");
		return 0;
	}

	/**
	 * The numeric getters here and below return 0 after reporting, so without the error report a 0
	 * result can't be told apart from a real zero value.
	 */
	@Override
	public double ObjectGet(String name, int index) {
		onConnectorError("Graphical objects for indicators not implemented yet!");
		return 0;
	}

	@Override
	public String ObjectGetFiboDescription(String name, int index) {
		onConnectorError("Graphical objects for indicators not implemented yet!");
		return null;
	}

	@Override
	public int ObjectGetShiftByValue(String name, double value) {
		onConnectorError("Graphical objects for indicators not implemented yet!");
		return 0;
	}

	@Override
	public double ObjectGetValueByShift(String name, int shift) {
		onConnectorError("Graphical objects for indicators not implemented yet!");
		return 0;
	}

	@Override
	public boolean ObjectMove(String name, int point, long time, double price) {
		onConnectorError("Graphical objects for indicators not implemented yet!");
		return false;
	}

	@Override
	public String ObjectName(int index) {
		onConnectorError("Graphical objects for indicators not implemented yet!");
		return null;
	}

	/**
	 * Reports zero objects deleted, since nothing is ever stored.
	 */
	@Override
	public int ObjectsDeleteAll(int window, int type) {
		onConnectorError("Graphical objects for indicators not implemented yet!");
		return 0;
	}

	@Override
	public boolean ObjectSet(String name, int index, double value) {
		onConnectorError("Graphical objects for indicators not implemented yet!");
		return false;
	}

	@Override
	public boolean ObjectSetFiboDescription(String name, int index, String text) {
		onConnectorError("Graphical objects for indicators not implemented yet!");
		return false;
	}

	@Override
	public boolean ObjectSetText(String name, String text, int font_size, String font, Color text_color) {
		onConnectorError("Graphical objects for indicators not implemented yet!");
		return false;
	}

	@Override
	public void ObjectsRedraw() {
		// Has no result to return, so the error report is its only effect.
		onConnectorError("Graphical objects for indicators not implemented yet!");

	}

	@Override
	public int ObjectsTotal(int type) {
		onConnectorError("Graphical objects for indicators not implemented yet!");
		return 0;
	}

	@Override
	public int ObjectType(String name) {
		onConnectorError("Graphical objects for indicators not implemented yet!");
		return 0;
	}
}
