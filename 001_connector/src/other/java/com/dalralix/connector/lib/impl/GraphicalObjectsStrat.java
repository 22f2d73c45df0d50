/*
 * Keeps a registry of chart objects keyed by caller-chosen names, alongside the chart returned by
 * getChart(). ObjectCreate builds an object through the chart's factory, adds it to the main chart
 * and records it under its name. The other calls find objects by name through the map. Index-based
 * calls use the map's insertion order. ObjectGet and ObjectSet turn a numeric index into an
 * attribute constant through ChartHelper.getProperty and convert the value to or from a double
 * according to that attribute's kind.
 */
package com.dalralix.connector.lib.impl;

import com.dalralix.api.IChart;
import com.dalralix.api.IChartObject;
import com.dalralix.api.JFException;
import com.dalralix.api.drawings.IChartObjectFactory;
import com.dalralix.connector.controller.MQLController;
import com.dalralix.connector.lib.MQLModule;
import com.dalralix.connector.lib.helpers.ChartHelper;
import com.dalralix.connector.lib.interfaces.IGraphicalObjects;

import java.awt.Color;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class GraphicalObjectsStrat extends MQLModule implements IGraphicalObjects {

	/**
	 * Each object created here is both on the chart and in this map; the map's insertion order is
	 * the index that ObjectFind and ObjectName use.
	 */
	private Map<String, IChartObject> chartObjectMap = new LinkedHashMap<String, IChartObject>();

	public GraphicalObjectsStrat(MQLController controller) {
		super(controller);
	}

	private IChartObject getChartObject(String name) {
		return chartObjectMap.get(name);
	}

	private int getObjectCount() {
		return chartObjectMap.size();
	}

	/**
	 * Linear reverse lookup by equals that returns the first matching key, or null if the object
	 * is not registered; ObjectsDeleteAll uses it to find which key to remove.
	 */
	private String getChartObjectName(IChartObject chartObject) {
		for (Map.Entry<String, IChartObject> entry : chartObjectMap.entrySet()){
			if (entry.getValue().equals (chartObject)) {
				return entry.getKey();
			}
		}
		return null;
	}

	private IChartObject getChartObject(int index) {
		IChartObject obj = getChart().get(chartObjectMap.keySet().toArray()[index].toString());
		return obj;
	}

	@SuppressWarnings("unchecked")
	private <T extends IChartObject> List<T> getObjectsByType (int type) {
		Class<? extends IChartObject> clazz = ChartHelper.getChartObjectClass(type);
		if (clazz == null) {
			return null;
		}

		List<T> objectList = new ArrayList<T>();
		List<IChartObject> chartObjects = new ArrayList<IChartObject>(chartObjectMap.values());

		// an object matches when its class implements the interface mapped to the type
		for (IChartObject obj : chartObjects) {
			// getInterfaces lists only the interfaces declared directly on the runtime class, and
			// classes are compared by their toString text.
			for (int i = 0; i < obj.getClass().getInterfaces().length; i++) {
				if (clazz.toString().equals(obj.getClass().getInterfaces()[i].toString())) {
					objectList.add((T) obj);
					break;
				}
			}
		}

		return objectList;
	}

	@Override
	public boolean ObjectCreate(String name, int type, int window, long time1, double price1, long time2, double price2, long time3, double price3) {
		IChart chart = getChart();
		IChartObjectFactory factory = chart.getChartObjectFactory();
		IChartObject chartObject = factory.create(ChartHelper.getChartObjectClass(type));

		if (chartObject == null) {
			onConnectorError("Object type not supported: " + type);
			return false;
		}

		// times are given in seconds, the chart expects milliseconds
		if (time1 != 0) {
			chartObject.setAttrLong(IChartObject.ATTR_LONG.TIME1, time1*1000);
		}

		if (time2 != 0) {
			chartObject.setAttrLong(IChartObject.ATTR_LONG.TIME2, time2*1000);
		}
		
		if (time3 != 0) {
			chartObject.setAttrLong(IChartObject.ATTR_LONG.TIME3, time3*1000);
		}

		// Zero means the value was not given, so that time or price is left as the factory set it;
		// for example time1 = 60 is stored as 60000 ms, while time1 = 0 is skipped.
		if (price1 != 0) {
			chartObject.setAttrDouble(IChartObject.ATTR_DOUBLE.PRICE1, price1);
		}

		if (price2 != 0) {
			chartObject.setAttrDouble(IChartObject.ATTR_DOUBLE.PRICE2, price2);
		}		
		
		if (price3 != 0) {
			chartObject.setAttrDouble(IChartObject.ATTR_DOUBLE.PRICE3, price3);
		}

		chart.addToMainChart(chartObject);
		// Reusing a name replaces the map entry and removes the earlier object from the chart.
		IChartObject previous = chartObjectMap.put(name, chartObject);
		// LinkedHashMap.put on an existing key keeps the key's original position, so replacing an
		// object leaves every index from ObjectFind and ObjectName unchanged.
		if (previous != null) {
			chart.remove(previous);
		}

		return true;
	}

	@Override
	public boolean ObjectDelete(String name) {
		IChartObject obj = getChartObject(name);
		// The flag is read before anything is removed, so it tells whether the object was on the
		// chart when the call began.
		boolean wasOnChart = getChart().getAll().contains(obj);
		if (getChart() != null && obj != null) {
			getChart().remove(obj);
			chartObjectMap.remove(name);
		}
		return wasOnChart;        
	}

	@Override
	public String ObjectDescription(String name) {
		IChartObject obj = getChartObject(name);
		// Returns the chart object's key rather than its displayed text, or null for an unknown
		// name.
		return obj == null ? null : obj.getKey();
	}

	@Override
	public int ObjectFind(String name) {
		// Counts entries in insertion order, so the result is the index that ObjectName accepts;
		// -1 when the name is absent.
		int i = 0;
		for (Map.Entry<String, IChartObject> entry : chartObjectMap.entrySet()) {
			if (entry.getKey().equals(name)) {
				return i;
			}
			i++;
		}
		return -1;
	}

	@Override
	public double ObjectGet(String name, int index) {
		IChartObject chartObject = getChartObject(name);
		// A name that is not registered returns 0; an index with no matching kind returns 0.
		if (chartObject == null) {
			return 0;
		}
		Object property = ChartHelper.getProperty(index);

		// Each attribute kind becomes a double: a boolean gives 1 or 0, and a colour gives its
		// packed ARGB int, so opaque red gives -65536 because the alpha byte is set.
		if (property instanceof IChartObject.ATTR_BOOLEAN) {
			boolean attr = chartObject.getAttrBoolean((IChartObject.ATTR_BOOLEAN) property);
			return attr ? 1 : 0;
		} else if (property instanceof IChartObject.ATTR_COLOR) {
			Color attr = chartObject.getAttrColor((IChartObject.ATTR_COLOR) property);
			return attr.getRGB();
		} else if (property instanceof IChartObject.ATTR_DOUBLE) {
			return chartObject.getAttrDouble((IChartObject.ATTR_DOUBLE) property);
		} else if (property instanceof IChartObject.ATTR_INT) {
			return chartObject.getAttrInt((IChartObject.ATTR_INT) property);
		} else if (property instanceof IChartObject.ATTR_LONG) {
			return chartObject.getAttrLong((IChartObject.ATTR_LONG) property);
		}

		return 0;
	}

	@Override
	public String ObjectGetFiboDescription(String name, int index) {
		// Fibonacci descriptions and shift/value conversions are not supported and throw at once.
		throw new RuntimeException("This function not allowed");
	}

	@Override
	public int ObjectGetShiftByValue(String name, double value) {
		throw new RuntimeException("This function not allowed");
	}

	@Override
	public double ObjectGetValueByShift(String name, int shift) {
		throw new RuntimeException("This function not allowed");
	}

	@Override
	public boolean ObjectMove(String name, int point, long time, double price) {
		// point chooses which anchor moves; for an unknown name nothing changes and false is
		// returned.
		IChartObject obj = getChartObject(name);
		if (obj != null) {
			// times are given in seconds, the chart expects milliseconds
			obj.setPrice(point, price);
			obj.setTime(point, time*1000);
			return true;
		}
		return false;
	}

	@Override
	public String ObjectName(int index) {
		// An index at or past the count logs a warning and gives an empty string instead of a
		// name.
		if (index >= getObjectCount()) {
			getController().onConnectorWarning("index " + index + " is greater than or equal to object count: " + getObjectCount() + "!");
			return "";
		}
		
		return chartObjectMap.keySet().toArray()[index].toString();
	}

	@Override
	public int ObjectsDeleteAll(int window, int type) {
		// type -1 selects every object
		if (type == (-1)) {
			int size = chartObjectMap.values().size();
			// The map is cleared only after the loop, because removing entries while iterating its
			// values view would throw ConcurrentModificationException; size is read first so the
			// count survives the clear.
			for (IChartObject obj : chartObjectMap.values()) {
				getChart().remove(obj);
			}
			chartObjectMap.clear();
			return size;
		}
		List<IChartObject> delObjects = getObjectsByType(type);
		if (delObjects == null) {
			return 0;
		}
		for (IChartObject o : delObjects) {
			getChart().remove(o);
			// Each key is found again from its object because the typed list holds no names.
			chartObjectMap.remove(getChartObjectName(o));
		}
		return delObjects.size();
	}

	@Override
	public boolean ObjectSet(String name, int index, double value) {
		IChartObject chartObject = getChartObject(name);	
		if (chartObject == null) {
			return false;
		}

		Object property = ChartHelper.getProperty(index);

		// Uses the same index mapping as ObjectGet. A boolean is true only when the value is above
		// 0. A colour takes the low 24 bits, so -65536 from ObjectGet gives opaque red again.
		if (property instanceof IChartObject.ATTR_BOOLEAN) {
			chartObject.setAttrBoolean((IChartObject.ATTR_BOOLEAN) property, value > 0);
		} else if (property instanceof IChartObject.ATTR_COLOR) {
			chartObject.setAttrColor((IChartObject.ATTR_COLOR) property, new Color((int) value));
		} else if (property instanceof IChartObject.ATTR_DOUBLE) {
			chartObject.setAttrDouble((IChartObject.ATTR_DOUBLE) property, value);
		} else if (property instanceof IChartObject.ATTR_INT) {
			chartObject.setAttrInt((IChartObject.ATTR_INT) property, (int) value);
		} else if (property instanceof IChartObject.ATTR_LONG) {
			// The value is converted to long, so times beyond the int range are kept.
			chartObject.setAttrLong((IChartObject.ATTR_LONG) property, (long) value);
		} else {
			throw new RuntimeException("unknown object attribute. " + index);
		}

		return true;
	}

	@Override
	public boolean ObjectSetFiboDescription(String name, int index, String text) {
		throw new RuntimeException("This function not allowed");
	}

	@Override
	public boolean ObjectSetText(String name, String text, int font_size,
			String font, Color text_color) {
		IChartObject chartObject = null;
		// Returns false when there is no chart or the name is not registered.
		if (getChart() != null) {
			chartObject = getChartObject(name);
		}

		if (chartObject != null) {
			chartObject.setText(text);
			return true;
		}
		return false;
	}

	@Override
	public void ObjectsRedraw() {
		getChart().repaint();
	}

	@Override
	public int ObjectsTotal(int type) {
		// type -1 counts every object
		if (type == (-1)) {
			return chartObjectMap.values().size();
		}
		// An unknown type makes getObjectsByType return null, which is counted as 0.
		List<IChartObject> chartObjects = getObjectsByType(type);
		if (chartObjects == null) {
			return 0;
		}
		return chartObjects.size();
	}

	@Override
	public int ObjectType(String name) {
		int result = 0;
		IChartObject obj = getChartObject(name);
		if (obj != null) {
			// Returns the ordinal of the object's type enum, or 0 when the name is not registered.
			result = obj.getType().ordinal();
		}
		return result;
	}

	public Color RGB(int r, int g, int b) {
		return new Color(r, g, b);
	}

	public double WindowPriceMax(int index) {
		return 0;
	}

	public double WindowPriceMin(int index) throws JFException {
		return 0;
	}

}
