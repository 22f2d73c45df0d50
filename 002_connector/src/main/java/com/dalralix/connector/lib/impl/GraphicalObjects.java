/*
 * Keeps a name-keyed registry of chart objects and carries out the drawing calls on it, leaving
 * creation, placement and removal to three abstract hooks that subclasses supply. ObjectCreate
 * builds an object through createChartObject, passes it and any object already stored under that
 * name to addToChart, then stores it. Most other calls look the name up through getChartObject,
 * which returns one shared placeholder for unknown names. ObjectCreate also widens a running price
 * range that getMinPrice and getMaxPrice expose. The two line-math methods read anchor points 0
 * and 1 of an object and convert between prices and bar shifts, using the controller's bar
 * interval and data manager times.
 */
package com.dalralix.connector.lib.impl;

import com.dalralix.api.JFException;
import com.dalralix.api.drawings.IChartDependentChartObject;
import com.dalralix.connector.engine.controller.ConnectorController;
import com.dalralix.connector.library.modules.MqlModule;
import com.dalralix.connector.lib.impl.drawings.ChartHelper;
import com.dalralix.connector.lib.drawings.MqlChartObject;
import com.dalralix.connector.lib.impl.mql4.GraphicalObjectsStrat;
import com.dalralix.connector.log.Logger;
import com.dalralix.connector.log.LoggerFactory;
import com.dalralix.converter.lib.helpers.CommonHelpers;
import com.dalralix.converter.lib.interfaces.mql4.IGraphicalObjects;

import java.awt.Color;
import java.awt.Font;
import java.text.DecimalFormat;
import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public abstract class GraphicalObjects extends MqlModule implements 
	IGraphicalObjects {

	protected static final Logger LOGGER = LoggerFactory
			.getLogger(GraphicalObjects.class);

	/**
	 * Insertion-ordered, so ObjectName(i) returns names in creation order; re-creating an existing
	 * name replaces the value but keeps the name's original position.
	 */
	private Map<String, MqlChartObject> chartObjectMap = new LinkedHashMap<String, MqlChartObject>();
	/**
	 * Static, so every instance shares one placeholder, built by whichever instance first looks up
	 * an unknown name.
	 */
	private static MqlChartObject nullObject;

	//Here we store all needed data to set the right chart scaling
	private double minPrice = Double.MAX_VALUE;
	/**
	 * Starts at Double.MIN_VALUE and is only raised by ObjectCreate; getMaxPrice returns it
	 * unchanged.
	 */
	private double maxPrice = Double.MIN_VALUE;
	
	public GraphicalObjects(ConnectorController controller) {
		super(controller);
	}
	
	/**
	 * A null return makes ObjectCreate report the type as unsupported and return false.
	 */
	protected abstract MqlChartObject createChartObject(int type);

	/**
	 * oldObject is the object stored under the same name before this call, or null if the name is
	 * new; it is passed before the map entry is overwritten.
	 */
	protected abstract void addToChart(MqlChartObject newObject, MqlChartObject oldObject);

	protected abstract void removeFromChart(MqlChartObject chartObject);
	
	/**
	 * Returns the map's live values view, so later creates and deletes show through it.
	 */
	public Collection<MqlChartObject> getAllChartObjects() {
		return chartObjectMap.values();
	}
	
	/**
	 * Only empties the registry; unlike ObjectsDeleteAll it does not call removeFromChart for each
	 * object.
	 */
	public void removeAllChartObjects() {
		chartObjectMap.clear();
	}
	
	/**
	 * Never returns null: an unknown name yields the shared placeholder and a connector warning,
	 * so callers that must tell missing names from present ones also check
	 * chartObjectMap.containsKey.
	 */
	public MqlChartObject getChartObject(String name) {
		MqlChartObject obj = chartObjectMap.get(name);
		if (obj == null) {
			if (nullObject == null) {
				//shared placeholder object returned for unknown names
				nullObject = createChartObject(1);
			}
			obj = nullObject;
			getController().onConnectorWarning(name
					+ " chart object does not exist, will use NULL chart object");
		}
		return obj;
	}
	
	
	public boolean ObjectCreate(String name, int type, int window, int time1,
			double price1, int time2, double price2, int time3, double price3) {
		
		// Indicator controllers may create objects without an open chart; any other controller
		// needs one.
		if(!getController().isIndicatorController() && this.getChart() == null) {
			this.onConnectorWarning("No chart opened. Can't draw the chart object");
			return false;
		}
		
		MqlChartObject chartObject = createChartObject(type);

		if (chartObject == null) {
			onConnectorError("Object type not supported: " + type);
			return false;
		}
		
		//Here we store all needed data to set the right chart scaling
		if (price1 != 0) minPrice = Math.min(price1, minPrice);
		if (price2 != 0) minPrice = Math.min(price2, minPrice);
		if (price3 != 0) minPrice = Math.min(price3, minPrice);
		// The maximum takes all three prices, zeros included, while the minimum above skips zeros;
		// with prices 1.2, 0, 0 the minimum becomes at most 1.2 rather than 0.
		maxPrice = Math.max(price1, maxPrice);
		maxPrice = Math.max(price2, maxPrice);
		maxPrice = Math.max(price3, maxPrice);

		// A zero time or price means the anchor was not supplied, so the object keeps its own
		// value for it; the shorter ObjectCreate overloads rely on this by passing 0.
		if (time1 != 0) {
			chartObject.setTime(0, CommonHelpers.getTimeJForex(time1));
		}
		if (time2 != 0) {
			chartObject.setTime(1, CommonHelpers.getTimeJForex(time2));
		}
		if (time3 != 0) {
			chartObject.setTime(2, CommonHelpers.getTimeJForex(time3));
		}
		if (price1 != 0) {
			chartObject.setPrice(0, price1);
		}
		if (price2 != 0) {
			chartObject.setPrice(1, price2);
		}
		if (price3 != 0) {
			chartObject.setPrice(2, price3);
		}

		if (LOGGER.isDebugEnabled()) {
			LOGGER.debug(
					"ObjectCreate: name=%s  type=%s class=%s time1=%s price1=%.5f time2=%s price2=%.5f time3=%s price3=%.5f",
					name,
					type,
					ChartHelper.getChartObjectClassName(type),
					CommonHelpers.sdf.format(CommonHelpers.getTimeJForex(time1)),
					price1,
					CommonHelpers.sdf.format(CommonHelpers.getTimeJForex(time2)),
					price2,
					CommonHelpers.sdf.format(CommonHelpers.getTimeJForex(time3)),
					price3
			);
		}
		
		// Called before put so the subclass still receives the object being replaced; the put then
		// overwrites the entry.
		addToChart(chartObject, chartObjectMap.get(name));
		
		chartObjectMap.put(name, chartObject);

		return true;
	}
	

	public boolean ObjectDelete(String name) {
		// For an unknown name obj is the placeholder, which is not among the map values, so
		// wasOnChart is false and map.remove(name) changes nothing.
		MqlChartObject obj = getChartObject(name);
		boolean wasOnChart = getAllChartObjects().contains(obj);
		if (obj != null) {
			removeFromChart(obj);
			chartObjectMap.remove(name);
		}
		if (LOGGER.isDebugEnabled()) {
			LOGGER.debug("ObjectDelete: name=" + name + " wasOnChart="
					+ wasOnChart);
		}
		return wasOnChart;
	}
	
	public String ObjectDescription(String name) {
		MqlChartObject obj = getChartObject(name);
		// getChartObject never returns null, so an unknown name gives the placeholder's text
		// rather than the empty string.
		return obj == null ? "" : obj.getText();
	}
	
	/**
	 * Reports window 0 when the name is registered and -1 otherwise.
	 */
	public int ObjectFind(String name) {
		for (Map.Entry<String, MqlChartObject> entry : chartObjectMap.entrySet()) {
			if (entry.getKey().equals(name)) {
				return 0; //ret window number always zero
			}
		}
		return -1;
	}
	
	
	public double ObjectGet(String name, int index) {
		MqlChartObject chartObject = getChartObject(name);
		// Unknown names read the property from the shared placeholder, so the caller gets that
		// object's value rather than an error value.
		double result = chartObject.get(index);
		if (LOGGER.isDebugEnabled()) {
			LOGGER.debug("ObjectGet: name=" + name + " index=" + index
					+ " result=" + result);
		}
		return result;
	}

	public String ObjectGetFiboDescription(String name, int index) {
		MqlChartObject chartObject = getChartObject(name);
		String result = chartObject.getLevelLabel(index);
		if (LOGGER.isDebugEnabled()) {
			LOGGER.debug("ObjectGet: name=" + name + " index=" + index
					+ " result=" + result);
		}
		return result;
	}


	/**
	 * Treats anchors 0 (pivot) and 1 (handle) as two points on a straight line and finds how many
	 * bars before the current time the line reaches the given price. Example: pivot (2000 ms, 1.2)
	 * and handle (1000 ms, 1.1) give tangent 0.1/1000 = 0.0001; value 1.15 gives priceDeltaShifted
	 * 0.05, timeDeltaShifted 500 and timeShifted 1500; with currentTime 3500 and an interval of
	 * 500 the shift is 4.
	 */
	public int ObjectGetShiftByValue(String name, double value) {
		MqlChartObject line = getChartObject(name);
		if (line == null)
			return 0;

		long timePivot = line.getTime(0);
		double pricePivot = line.getPrice(0);
		long timeHandle = line.getTime(1);
		double priceHandle = line.getPrice(1);
		long barInterval = getController().getPeriod().getInterval();

		double priceDelta = pricePivot - priceHandle;
		double timeDelta = timePivot - timeHandle;

		double tangent = priceDelta / timeDelta;
		double priceDeltaShifted = value - priceHandle;
		double timeDeltaShifted = priceDeltaShifted / tangent;
		double timeShifted = timeHandle + timeDeltaShifted;

		long currentTime;
		// If the current time cannot be read, the stack trace is printed and shift 0 is returned.
		try {
			currentTime = getController().getDataManager().getTime();
		} catch (JFException e) {
			e.printStackTrace();
			return 0;
		}
		
		// The cast truncates toward zero, so a point 4.6 bars back yields 4 and a point after the
		// current time yields a negative shift.
		int shift = (int) ((currentTime - timeShifted) / getController().getPeriod().getInterval());

		if (LOGGER.isDebugEnabled()) {
			double timeDeltaInBars = timeDelta / barInterval;
			double timeDeltaShiftedInBars = timeDeltaShifted / barInterval;
			LOGGER.debug(String
					.format("ObjectGetShiftByValue value=%s, shift=%s, priceDelta=%s, timeDelta=%s, timeInBars=%s, tangent=%s, timeDeltaShifted=%s, timeDeltaShiftedInBars=%s, priceDeltaShifted=%s",
							value,
							shift,
							CommonHelpers.df.format(priceDelta),
							timeDelta,
							CommonHelpers.df.format(timeDeltaInBars),
							new DecimalFormat("0.00000##########").format(tangent),
							timeDeltaShifted,
							CommonHelpers.df.format(timeDeltaShiftedInBars),
							CommonHelpers.df.format(priceDeltaShifted)));
		}

		return shift;
	}

	
	/**
	 * Inverse of ObjectGetShiftByValue: evaluates the same two-point line at the time of the bar
	 * at shift. With the anchors from that example (tangent 0.0001, handle at 1000 ms and 1.1) and
	 * a bar time of 2500, timeDeltaShifted is 1500 and the result is 1.1 + 0.15 = 1.25.
	 */
	public double ObjectGetValueByShift(String name, int shift) {
		MqlChartObject line = getChartObject(name);
		if (line == null)
			return 0;

		double result = 0;
		
		long timePivot = line.getTime(0);
		double pricePivot = line.getPrice(0);
		long timeHandle = line.getTime(1);
		double priceHandle = line.getPrice(1);
		long barInterval = getController().getPeriod().getInterval();

		double priceDelta = pricePivot - priceHandle;
		double timeDelta = timePivot - timeHandle;
		double tangent = priceDelta / timeDelta;
		
		long shiftedBarTime;
		try {
			// The bar time comes from the data manager, so shift follows its indexing; an error
			// there returns 0.
			shiftedBarTime =  getController().getDataManager().getTime(shift);
		} catch (JFException e) {
			e.printStackTrace();
			return 0;
		}
		
		double timeDeltaShifted = shiftedBarTime - timeHandle;
		double priceDeltaShifted = timeDeltaShifted * tangent;
		result = priceHandle + priceDeltaShifted; 
		
		if (LOGGER.isDebugEnabled()) {
			double timeDeltaInBars = timeDelta / barInterval;
			double timeDeltaShiftedInBars = timeDeltaShifted / barInterval;
			LOGGER.debug(String
					.format("ObjectGetValueByShift shift=%s, result=%s, priceDelta=%s, timeDelta=%s, timeInBars=%s, tangent=%s, timeDeltaShifted=%s, timeDeltaShiftedInBars=%s, priceDeltaShifted=%s, barTime=%s",
							shift,
							CommonHelpers.df.format(result),
							CommonHelpers.df.format(priceDelta),
							timeDelta,
							CommonHelpers.df.format(timeDeltaInBars),
							new DecimalFormat("0.00000##########").format(tangent),
							timeDeltaShifted,
							CommonHelpers.df.format(timeDeltaShiftedInBars),
							CommonHelpers.df.format(priceDeltaShifted),
							CommonHelpers.sdf.format(shiftedBarTime)));
		}
		
		return result;
	}

	
	/**
	 * Move the given anchor point of a chart object
	 * 
	 * @param name
	 * @param point
	 * 			index of the anchor point
	 * @param time
	 * @param price
	 */
	public boolean ObjectMove(String name, int point, int time, double price) {
		MqlChartObject obj = getChartObject(name);
		// Checked against the map because getChartObject substitutes the placeholder, so the
		// placeholder is never moved.
		boolean objectFound = chartObjectMap.containsKey(name);
		if (objectFound) {
			((IChartDependentChartObject) obj).setPrice(point, price);
			((IChartDependentChartObject) obj).setTime(point, CommonHelpers.getTimeJForex(time));
		}
		if (LOGGER.isDebugEnabled()) {
			LOGGER.debug("ObjectMove: name=" + name + " point=" + point
					+ " objectFound=" + objectFound + " time=" + CommonHelpers.sdf.format(CommonHelpers.getTimeJForex(time))
					+ " price=" + CommonHelpers.df.format(price));
		}
		return objectFound;
	}

	
	public String ObjectName(int index) {
		// Check for out of bounds exception
		if (index >= chartObjectMap.size()) {
			getController().onConnectorWarning(
					"index " + index
							+ " is greater than or equal to object count: "
							+ chartObjectMap.size() + "!");
			return "";
		}
		// toArray copies the key set in insertion order on each call, so each lookup costs time
		// proportional to the object count.
		return chartObjectMap.keySet().toArray()[index].toString();
	}

	public int ObjectsDeleteAll(int window, int type) {
		// Type -1 selects every object; window is ignored in both branches.
		if (type == -1) {
			int size = chartObjectMap.size();
			for (MqlChartObject obj : chartObjectMap.values()) {
				removeFromChart(obj);
			}
			chartObjectMap.clear();
			if (LOGGER.isDebugEnabled()) {
				LOGGER.debug("ObjectsDeleteAll: type=" + type + " size=" + size);
			}
			return size;
		}

		// Keys are collected and removed after the loop because removing from the map while
		// iterating its entry set would throw ConcurrentModificationException.
		Set<String> keys = new HashSet<String>();

		int removedCount = 0;
		for (Map.Entry<String, MqlChartObject> entry : chartObjectMap.entrySet()) {
			if (entry.getValue().getMqlType() == type) {
				removeFromChart(entry.getValue());
				keys.add(entry.getKey());
				removedCount++;
			}
		}

		for (String key : keys) {
			chartObjectMap.remove(key);
		}
		if (LOGGER.isDebugEnabled()) {
			LOGGER.debug("ObjectsDeleteAll: type=" + type + " size=" + removedCount);
		}
		return removedCount;
	}


	public boolean ObjectSet(String name, int index, double value) {
		
		MqlChartObject chartObject = getChartObject(name);
		// The lookup runs before the membership test, so an unknown name still logs the
		// placeholder warning before false is returned.
		if (!chartObjectMap.containsKey(name)) {
			return false;
		}
		
		chartObject.set(index, value);

		if (LOGGER.isDebugEnabled()) {
			LOGGER.debug(
					"ObjectSet long: name=%s, index=%s, type=%s, value=%s",
					name,
					index,
					CommonHelpers.getConstName(index, "OBJPROP"),
					CommonHelpers.sdf.format(CommonHelpers.getTimeJForex(value))
			);
		}
		
		return true;
	}
	


	//set description for object level (used by Fibo* objects)
	public boolean ObjectSetFiboDescription(String name, int index,
			String text) {
		MqlChartObject chartObject = getChartObject(name);
		
		// As in ObjectSet, only registered names are changed; an unknown name returns false after
		// the placeholder warning.
		if (!chartObjectMap.containsKey(name)) {
			return false;
		}
		
		chartObject.setLevelLabel(index, text);
		
		if (LOGGER.isDebugEnabled()) {
			LOGGER.debug(
					"ObjectSetFiboDescription: name=%s, index=%s, value=%s",
					name,
					index,
					text
			);
		}
			
		return true;
	}

	
	public boolean ObjectSetText(String name, String text, int font_size, String font, Color text_color) {
		boolean result = false;
		MqlChartObject chartObject = getChartObject(name);
		if(chartObjectMap.containsKey(name)) {
			// Three cases: a font name with a size builds a plain font of that family; a size
			// alone resizes the object's current font; size 0 changes only the text, even when a
			// font name is passed.
			if(font_size != 0 && font != null) {
				chartObject.setText(text, new Font(font, Font.PLAIN, font_size));
			} else if(font_size != 0) {
				chartObject.setText(text, chartObject.getFont().deriveFont((float) font_size));
			} else {
				chartObject.setText(text);
			}
			// Null keeps the current colour, and the shorter ObjectSetText overloads always pass
			// null.
			if ( text_color != null ) {
				chartObject.setColor(text_color);
			}
			result = true;
		}
		
		if (LOGGER.isDebugEnabled()) {
			LOGGER.debug(
					"ObjectSetText: name=%s, text=%s, font_size=%s, font=%s, text_color=%s, result=%s",
					name,
					text,
					font_size,
					font,
					text_color,
					result
			);
		}
		
		return result;
	}
	
	
	public void ObjectsRedraw() {
		// Repaints only for the GraphicalObjectsStrat subclass with an open chart; otherwise the
		// call does nothing.
		if(this instanceof GraphicalObjectsStrat && getChart() != null) {
			getChart().repaint();

		}
	}
	
	/**
	 * -1 counts every object; any other value counts the objects whose MQL type equals it.
	 */
	public int ObjectsTotal(int type) {
		if (type == -1) {
			return chartObjectMap.values().size();
		}
		
		int count = 0;
		for (MqlChartObject obj : chartObjectMap.values()) {
			if (obj.getMqlType() == type) {
				count++;
			}
		}
		return count;
	}

	
	public int ObjectsTotal() {
		return ObjectsTotal(-1);
	}


	public int ObjectType(String name) {
		MqlChartObject obj = getChartObject(name);
		// An unknown name reports the placeholder's MQL type rather than 0, because getChartObject
		// never returns null.
		return obj != null ? obj.getMqlType() :  0;
	}
	
	
	public Color RGB(int r, int g, int b) {
		return new Color(r, g, b);
	}
	
	
	/**
	 * Returns 0 for every index; the range tracked by ObjectCreate is read through getMaxPrice and
	 * getMinPrice.
	 */
	public double WindowPriceMax(int index) {
		return 0;
	}

	
	public double WindowPriceMin(int index) throws JFException {
		return 0;
	}
	
	
	// other variants of ObjectCreate protoype
	
	public boolean ObjectCreate(String name, int type, int window, int time1,
			double price1, int time2, double price2, int time3) {
		// Missing trailing arguments are passed as 0, which ObjectCreate treats as unset anchors.
		return ObjectCreate(name, type, window, time1, price1, time2, price2, time3, 0);
	}

	
	public boolean ObjectCreate(String name, int type, int window, int time1,
			double price1, int time2, double price2) {
		return ObjectCreate(name, type, window, time1, price1, time2, price2, 0, 0);
	}

	
	public boolean ObjectCreate(String name, int type, int window, int time1,
			double price1, int time2) {
		return ObjectCreate(name, type, window, time1, price1, time2, 0, 0, 0);
	}

	public boolean ObjectCreate(String name, int type, int window, int time1,
			double price1) {
		return ObjectCreate(name, type, window, time1, price1, 0, 0, 0, 0);
	}
	
	public int ObjectsDeleteAll(int window) {
		return ObjectsDeleteAll(window, -1);
	}
	
	/**
	 * Window 0 and type -1 remove every object.
	 */
	public int ObjectsDeleteAll() {
		return ObjectsDeleteAll(0, -1);
	}

	public boolean ObjectSetText(String name, String text, int font_size, String font) {
		return ObjectSetText(name, text, font_size, font, null);
	}

	public boolean ObjectSetText(String name, String text, int font_size) {
		return ObjectSetText(name, text, font_size, null, null);
	}

	public boolean ObjectSetText(String name, String text) {
		return ObjectSetText(name, text, 0, null, null);
	}
	
	/**
	 * Stays at Double.MAX_VALUE until ObjectCreate receives a non-zero price.
	 */
	public double getMinPrice() {
		return minPrice;
	}

	public double getMaxPrice() {
		return maxPrice;
	}
	
	

}
