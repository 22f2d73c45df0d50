/*
 * Maps MQL-style chart object calls onto an IChart. Objects are created through the chart's
 * factory and added to the main chart. They are then tracked by name in chartObjectMap, whose
 * values are the chart keys. Name-based methods turn a name into a key through that map and then
 * fetch the live object from getChart(), so an object stays reachable by name only while both the
 * map entry and the chart object exist. ObjectFind and ObjectName both rely on the map's insertion
 * order. ChartHelper maps numeric type codes to chart object interfaces and numeric indexes to
 * attribute enums, and times arrive in seconds but are stored in milliseconds.
 */
package com.dalralix.connector.lib.impl;

import com.dalralix.api.IChart;
import com.dalralix.api.IChartObject;
import com.dalralix.api.JFException;
import com.dalralix.api.drawings.IChartObjectFactory;
import com.dalralix.connector.lib.MQLController;
import com.dalralix.connector.lib.MQLModule;
import com.dalralix.connector.lib.helpers.ChartHelper;
import com.dalralix.connector.lib.interfaces.IGraphicalObjects;

import java.awt.Color;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class GraphicalObjectsStrat extends MQLModule implements IGraphicalObjects
{
	// maps MQL object names to chart object keys
	private Map<String, String> chartObjectMap = new LinkedHashMap<String, String>();
	private ChartHelper chartHelper = new ChartHelper();

	public GraphicalObjectsStrat( MQLController mql_controller)
	{
		super( mql_controller);
	}
	
	/**
	 * Returns whatever getChart().get gives for the key bound to name; for an unknown name the key
	 * passed in is null.
	 */
	private IChartObject getChartObject( String name)
	{
		return getChart().get( chartObjectMap.get( name));
	}
	

	/**
	 * Reverse lookup by a linear scan of the map values; returns null for an object that was never
	 * registered through ObjectCreate.
	 */
	private String getChartObjectName( IChartObject chartObject)
	{
		for( Map.Entry<String, String> entry : chartObjectMap.entrySet())
		{
			if ( entry.getValue().equals( chartObject.getKey()))
			{
				return entry.getKey();
			}
		}

		return null;
	}
	
	@SuppressWarnings("unused")
	private IChartObject getChartObject( int index)
	{
		IChartObject obj = getChart().get( chartObjectMap.keySet().toArray()[index].toString());
		return obj;
	}

	/**
	 * Returns null when ChartHelper has no class for the type code, so callers must tell that
	 * apart from an empty list. Matching compares, by their toString form, only the interfaces the
	 * runtime class declares directly; an interface inherited through a superclass is not seen.
	 */
	@SuppressWarnings("unchecked")
	private <T extends IChartObject> List<T> getObjectsByType( int type)
	{
		Class<? extends IChartObject> clazz = chartHelper.getChartObjectClass( type);
		if ( clazz == null)
			return null;
		
		List<T> objectList = new ArrayList<T>();
		List<IChartObject> chartObjects = getChart().getAll();
		for ( IChartObject obj : chartObjects)
		{
			Class<?>[] interfaces = obj.getClass().getInterfaces();
			for ( int i = 0; i < interfaces.length; i++)
			{
				if ( clazz.toString().equals( interfaces[i].toString()))
				{
					objectList.add( (T)obj);
					break;
				}
			}
		}
		
		return objectList;
	}

	@Override
	public boolean ObjectCreate( String name, int type, int window, long time1, double price1, long time2, double price2, long time3, double price3)
	{
		IChart chart = getChart();
		IChartObjectFactory factory = chart.getChartObjectFactory();
		
		IChartObject chartObject = factory.create( chartHelper.getChartObjectClass( type));
		if ( chartObject == null)
		{
			onConnectorError( "Object type not supported: " + type);
			return false;
		}
		
		// Zero coordinates count as unset and keep the factory defaults; a nonzero time in seconds
		// is scaled to milliseconds, e.g. 60 becomes 60000.
		if ( time1 != 0) chartObject.setAttrLong( IChartObject.ATTR_LONG.TIME1, time1 * 1000L);
		if ( time2 != 0) chartObject.setAttrLong( IChartObject.ATTR_LONG.TIME2, time2 * 1000L);
		if ( time3 != 0) chartObject.setAttrLong( IChartObject.ATTR_LONG.TIME3, time3 * 1000L);

		if ( price1 != 0) chartObject.setAttrDouble( IChartObject.ATTR_DOUBLE.PRICE1, price1);
		if ( price2 != 0) chartObject.setAttrDouble( IChartObject.ATTR_DOUBLE.PRICE2, price2);
		if ( price3 != 0) chartObject.setAttrDouble( IChartObject.ATTR_DOUBLE.PRICE3, price3);
			
		chart.addToMainChart( chartObject);
		
		// Creating with an existing name rebinds the name to the new key and removes the old
		// object from the chart.
		String previous = chartObjectMap.put( name, chartObject.getKey());
		if ( previous != null)
			chart.remove( previous);
		
		return true;
	}

	@Override
	public boolean ObjectDelete( String name)
	{
		IChartObject obj = null;
		
		// Returns true only when the chart actually removed an object; with no chart, the name
		// mapping is left untouched.
		if ( getChart() != null)
		{
			obj = getChart().remove( chartObjectMap.get( name));
			chartObjectMap.remove( name);
		}
		
		return (obj != null);
	}

	@Override
	public String ObjectDescription( String name)
	{
		IChartObject obj = getChartObject( name);
		return obj == null ? null : obj.getKey();
	}

	@Override
	public int ObjectFind( String name)
	{
		// Gives the position of name in the map's insertion order, or -1. Re-creating an existing
		// name keeps its original position, because re-inserting a key does not change
		// LinkedHashMap ordering.
		int i = 0;
		for ( Map.Entry<String, String> entry : chartObjectMap.entrySet())
		{
			if ( entry.getKey().equals( name))
				return i;
			
			i++;
		}
		
		return -1;
	}

	@Override
	public double ObjectGet( String name, int index)
	{
		IChartObject chartObject = getChartObject( name);
		if ( chartObject == null)
			return 0;
		
		// The enum type that ChartHelper returns for the index picks the getter; an index matching
		// none of the five types yields 0.
		Object property = chartHelper.getProperty( index);
		
		if ( property instanceof IChartObject.ATTR_BOOLEAN)
		{
			// An unknown name has already returned 0 above.
			boolean attr = chartObject.getAttrBoolean( (IChartObject.ATTR_BOOLEAN)property);
			return attr ? 1 : 0;
		}
		if ( property instanceof IChartObject.ATTR_COLOR)
		{
			Color attr = chartObject.getAttrColor( (IChartObject.ATTR_COLOR)property);
			// getRGB packs the alpha channel too, so an opaque red reads back as 0xFFFF0000, i.e.
			// -65536, not 0xFF0000.
			return attr.getRGB();
		}
		if ( property instanceof IChartObject.ATTR_DOUBLE)
		{
			return chartObject.getAttrDouble( (IChartObject.ATTR_DOUBLE)property);
		}
		if ( property instanceof IChartObject.ATTR_INT)
		{
			return chartObject.getAttrInt( (IChartObject.ATTR_INT)property);
		}
		if ( property instanceof IChartObject.ATTR_LONG)
		{
			return chartObject.getAttrLong( (IChartObject.ATTR_LONG)property);
		}
		
		return 0;
	}

	@Override
	public String ObjectGetFiboDescription( String name, int index)
	{
		// Unsupported calls fail with a RuntimeException rather than returning a default.
		throw new RuntimeException( "This function not allowed");
	}

	@Override
	public int ObjectGetShiftByValue( String name, double value)
	{
		throw new RuntimeException( "This function not allowed");
	}

	@Override
	public double ObjectGetValueByShift( String name, int shift)
	{
		throw new RuntimeException( "This function not allowed");
	}

	@Override
	public boolean ObjectMove( String name, int point, long time, double price)
	{
		IChartObject obj = getChartObject( name);
		if ( obj != null)
		{
			// point selects which anchor moves; time is converted from seconds to milliseconds as
			// in ObjectCreate.
			obj.setPrice( point, price);
			obj.setTime( point, time * 1000L);
			return true;
		}
		
		return false; 
	}

	@Override
	public String ObjectName( int index)
	{
		// Uses the same insertion order as ObjectFind; an index outside 0..size-1 throws
		// ArrayIndexOutOfBoundsException.
		return chartObjectMap.keySet().toArray()[index].toString();
	}

	@Override
	public int ObjectsDeleteAll( int window, int type)
	{
		// Type -1 removes every object on the chart, including ones never registered by name, and
		// returns the count taken before removal; window is not consulted.
		if ( type == -1)
		{
			int size = getChart().getAll().size();
			getChart().removeAll();
			chartObjectMap.clear();
			return size;
		}

		// An unknown type code gives null here, and so 0 deleted.
		List<IChartObject> delObjects = getObjectsByType( type);
		if ( delObjects == null)
			return 0;

		for ( IChartObject o : delObjects)
		{
			getChart().remove( o);
			chartObjectMap.remove( getChartObjectName( o));
		}
		return delObjects.size();
	}

	@Override
	public boolean ObjectSet( String name, int index, double value)
	{
		IChartObject chartObject = getChartObject( name);
		if ( chartObject == null)
			return false;
		
		Object property = chartHelper.getProperty( index);

		if ( property instanceof IChartObject.ATTR_BOOLEAN)
		{
			// Only strictly positive values give true, so both 0 and -1 give false.
			chartObject.setAttrBoolean( (IChartObject.ATTR_BOOLEAN)property, value > 0.0);
		} else if ( property instanceof IChartObject.ATTR_COLOR)
		{
			// Color(int) reads the low 24 bits as RGB and sets full opacity, so 0xFF0000 sets red.
			chartObject.setAttrColor( (IChartObject.ATTR_COLOR)property, new Color( (int)value));
		} else if ( property instanceof IChartObject.ATTR_DOUBLE)
		{
			chartObject.setAttrDouble( (IChartObject.ATTR_DOUBLE)property, value);
		} else if ( property instanceof IChartObject.ATTR_INT)
		{
			chartObject.setAttrInt( (IChartObject.ATTR_INT)property, (int)value);
		} else if ( property instanceof IChartObject.ATTR_LONG)
		{
			chartObject.setAttrLong( (IChartObject.ATTR_LONG)property, (int)value);
		} else
		{
			// Unlike ObjectGet, which returns 0 here, an index with no matching attribute type
			// throws.
			throw new RuntimeException( "unknown object attribute. " + index);
		}
		
		return true;
	}

	@Override
	public boolean ObjectSetFiboDescription( String name, int index, String text)
	{
		throw new RuntimeException( "This function not allowed");
	}

	@Override
	public boolean ObjectSetText( String name, String text, int font_size, String font, Color text_color)
	{
		IChartObject chartObject = null;
		
		if ( getChart() != null)
			chartObject = getChartObject( name);
		
		if ( chartObject != null)
		{
			chartObject.setText( text);
			return true;
		}

		return false;
	}


	@Override
	public void ObjectsRedraw()
	{
		getChart().repaint();
	}
	
	@Override
	public int ObjectsTotal( int type)
	{
		// Type -1 counts every chart object, whether registered by name or not.
		if ( type == -1)
			return getChart().getAll().size();

		List<IChartObject> chartObjects = getObjectsByType( type);
		
		if ( chartObjects == null)
			return 0;
		
		return chartObjects.size();
	}

	@Override
	public int ObjectType( String name)
	{
		int result = 0;
		
		IChartObject obj = getChartObject( name);
		// The reported type is the ordinal of the object's type enum; an unknown name also gives
		// 0.
		if ( obj != null)
			result = obj.getType().ordinal();
		
		return result;
	}
	
	public Color RGB( int r, int g, int b)
	{
		// Each component must lie in 0..255, or java.awt.Color throws IllegalArgumentException.
		return new Color( r, g, b);
	}
	
	public double WindowPriceMax( int index)
	{
		return 0;
	}

	public double WindowPriceMin( int index) throws JFException
	{
		return 0;
	}
}
