/*
 * Answers chart queries in an indicator context. Instrument and Symbol come from the controller,
 * and Period from getPeriod of MQLModule. WindowsTotal always reports 1, RefreshRates returns
 * false, and WindowRedraw does nothing. The other window, drop-point and screenshot queries report
 * a connector error through onConnectorError and return 0, false or null, or nothing for
 * HideTestIndicators.
 */
package com.dalralix.connector.lib.impl;

import com.dalralix.api.Instrument;
import com.dalralix.api.JFException;
import com.dalralix.connector.controller.MQLController;
import com.dalralix.connector.lib.MQLModule;
import com.dalralix.connector.lib.interfaces.IChartOperations;

public class ChartOperationsInd extends MQLModule implements IChartOperations 
{
	public ChartOperationsInd(MQLController controller) 
	{
		super(controller);
	}

	public void HideTestIndicators(boolean hide) 
	{
		onConnectorError("Chart operations not implemented yet!");
	}

	public Instrument Instrument() 
	{
		return getController().getInstrument();
	}

	/**
	 * Example: an hourly interval of 3,600,000 ms gives 60. The cast truncates any leftover
	 * fraction of a minute.
	 */
	public int Period() 
	{
		// interval in milliseconds converted to minutes
		return (int)(getPeriod().getInterval() / 60000);
	}

	public boolean RefreshRates()
	{
		// Returns false without reading or updating any data.
		return false;
	}

	public String Symbol() 
	{
		// The symbol text is the Instrument's toString, so its format follows the trading API.
		return Instrument().toString();
	}

	public int WindowBarsPerChart() 
	{
		// After the error is reported the method returns a placeholder 0, which callers can't tell
		// apart from a real answer.
		onConnectorError("Chart operations not implemented yet!");
		return 0;
	}

	public String WindowExpertName() 
	{
		onConnectorError("Chart operations not implemented yet!");
		return null;
	}

	public int WindowFind(String name) 
	{
		onConnectorError("Chart operations not implemented yet!");
		return 0;
	}

	public int WindowFirstVisibleBar() 
	{
		onConnectorError("Chart operations not implemented yet!");
		return 0;
	}

	public int WindowHandle(Instrument symbol, int timeframe) 
	{
		onConnectorError("Chart operations not implemented yet!");
		return 0;
	}

	public boolean WindowIsVisible(int index) 
	{
		onConnectorError("Chart operations not implemented yet!");
		return false;
	}

	public int WindowYOnDropped() 
	{
		onConnectorError("Chart operations not implemented yet!");
		return 0;
	}

	public int WindowOnDropped() 
	{
		onConnectorError("Chart operations not implemented yet!");
		return 0;
	}

	public double WindowPriceMax(int index) 
	{
		onConnectorError("Chart operations not implemented yet!");
		return 0;
	}

	public double WindowPriceMin(int index)
	throws JFException
	{
		onConnectorError("Chart operations not implemented yet!");
		return 0;
	}

	public double WindowPriceOnDropped() 
	{
		onConnectorError("Chart operations not implemented yet!");
		return 0;
	}

	public void WindowRedraw() 
	{
		//do nothing
	}

	public boolean WindowScreenShot(String filename, int size_x, int size_y, int start_bar, int chart_scale, int chart_mode)
	{
		onConnectorError("Chart operations not implemented yet!");
		return false;
	}

	public int WindowsTotal() 
	{
		
		// Always reports exactly one window.
		return 1;
	}

	public long WindowTimeOnDropped() 
	{
		onConnectorError("Chart operations not implemented yet!");
		return 0;
	}

	public int WindowXOnDropped() 
	{
		onConnectorError("Chart operations not implemented yet!");
		return 0;
	}
}
