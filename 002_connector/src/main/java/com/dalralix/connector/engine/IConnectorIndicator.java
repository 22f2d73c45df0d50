/*
 * Defines what an MQL-style indicator adapter offers the connector engine. This covers init,
 * calculate and deinit hooks, a Bars counter, typed property lookups, access to chart objects, and
 * the lookback and default feed descriptor used for ICustom calls.
 */
package com.dalralix.connector.engine;

import com.dalralix.api.JFException;
import com.dalralix.api.feed.IFeedDescriptor;
import com.dalralix.connector.engine.controller.IndicatorController;
import com.dalralix.connector.lib.drawings.MqlChartObject;

import java.util.Collection;

public interface IConnectorIndicator {

	public void								initMethod() throws JFException;
	public void								calculateMethod() throws JFException;
	public void								deinitMethod() throws JFException;
	
	public IndicatorController 				getIndicatorController();
	
	public void								setBars(int Bars);
	public int								getBars();

    public void 	                        updateFields();
	public String		                	getProperty(String propertyName);
	/**
	 * These overloads differ only in the second parameter's type, which sets the return type; the
	 * String form takes the name alone.
	 */
	public boolean		                	getProperty(String propertyName, boolean value);
	public int		                		getProperty(String propertyName, int value);
	public long		                		getProperty(String propertyName, long value);
	public double		                	getProperty(String propertyName, double value);

	public void                             removeAllChartObjects();
	public Collection<MqlChartObject>		getChartObjects();
	
	public int      getLookbackForICustom();
	public void     setDefaultFeedDescriptor(IFeedDescriptor feedDescriptor);
}
