/*
 * Keeps a name-keyed registry of chart objects and serves create, delete, count, lookup and
 * property get and set calls over it. In a strategy controller each object wraps one made by the
 * open chart's factory and is added to or taken off that chart as the registry changes. In an
 * indicator controller objects are built by reflection from a class chosen by type and never touch
 * a chart. Lookups of unknown names fall back to one placeholder shared by all instances, so
 * getters and setters act on it instead of failing. Map insertion order decides the index used by
 * objectName, and each successful create widens a running price range.
 */
package com.dalralix.connector.library.modules.object;

import com.dalralix.api.IChart;
import com.dalralix.api.IChartObject;
import com.dalralix.api.drawings.IChartObjectFactory;
import com.dalralix.connector.engine.controller.ConnectorController;
import com.dalralix.connector.lib.impl.drawings.ChartHelper;
import com.dalralix.connector.lib.drawings.MqlChartObject;
import com.dalralix.connector.lib.drawings.StratChartObject;
import com.dalralix.connector.library.modules.MqlModule;
import com.dalralix.connector.log.Logger;
import com.dalralix.connector.log.LoggerFactory;
import com.dalralix.converter.helpers.ref.ReferenceArray;
import com.dalralix.converter.helpers.ref.ReferenceDouble;
import com.dalralix.converter.helpers.ref.ReferenceInteger;
import com.dalralix.converter.helpers.ref.ReferenceLong;
import com.dalralix.converter.helpers.ref.ReferenceString;
import com.dalralix.converter.lib.TimeWrapperMql;
import com.dalralix.converter.lib.helpers.CommonHelpers;
import com.dalralix.converter.lib.interfaces.IObjectFunctions;

import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public abstract class AbstractObjectFunctions extends MqlModule implements IObjectFunctions {

	private static final Logger LOGGER = LoggerFactory.getLogger(AbstractObjectFunctions.class);

	/**
	 * Static, so one placeholder serves every instance; getChartObject builds it lazily, and it
	 * stays null while no chart can produce it, so the next miss tries again.
	 */
	private static MqlChartObject nullObject;

	/**
	 * LinkedHashMap keeps first-insertion order, which objectName relies on for indices;
	 * re-creating an existing name replaces the value but keeps that name's original position.
	 */
	protected Map<String, MqlChartObject> chartObjectMap = new LinkedHashMap<>();
	/**
	 * The start values act as no-price-yet sentinels, so getMinPrice and getMaxPrice return them
	 * until the first successful create.
	 */
	private double minPrice = Double.MAX_VALUE;
	private double maxPrice = Double.MIN_VALUE;

	public AbstractObjectFunctions(ConnectorController controller) {
		super(controller);
	}

	/**
	 * Shorter overloads fill missing anchors with time 0 and price 0, which the full overload
	 * treats as unset, so a one-point call sets only anchor 0.
	 */
	public boolean ObjectCreate(long chart_id, String object_name, int object_type, int sub_window, TimeWrapperMql time1, double price1) {
		return ObjectCreate(chart_id, object_name, object_type, sub_window, time1, price1, new TimeWrapperMql(0));
	}

	public boolean ObjectCreate(long chart_id, String object_name, int object_type, int sub_window, TimeWrapperMql time1, double price1, TimeWrapperMql time2) {
		return ObjectCreate(chart_id, object_name, object_type, sub_window, time1, price1, time2, 0);
	}

	public boolean ObjectCreate(long chart_id, String object_name, int object_type, int sub_window, TimeWrapperMql time1, double price1, TimeWrapperMql time2, double price2) {
		return ObjectCreate(chart_id, object_name, object_type, sub_window, time1, price1, time2, price2, new TimeWrapperMql(0));
	}

	public boolean ObjectCreate(long chart_id, String object_name, int object_type, int sub_window, TimeWrapperMql time1, double price1, TimeWrapperMql time2, double price2, TimeWrapperMql time3) {
		return ObjectCreate(chart_id, object_name, object_type, sub_window, time1, price1, time2, price2, time3, 0);
	}

	/**
	 * Creates object according to type and sets its non-zero time/price anchor points.
	 * An existing object with the same name is replaced.
	 */
	public boolean ObjectCreate(long chart_id, String object_name, int object_type, int sub_window,
			TimeWrapperMql time1, double price1,
			TimeWrapperMql time2, double price2,
			TimeWrapperMql time3, double price3) {
		// Indicator controllers build objects without a chart, so only strategies need an open
		// chart here; chart_id and sub_window are not read.
		if(!isIndicatorController() && getChart() == null){
			onConnectorWarning("No chart opened. Can't draw the chart object");
			return false;
		}
		// Null comes from a missing chart factory or, for indicators, from an unmapped type or a
		// failed constructor; every such case ends in the unsupported-type error below.
		MqlChartObject chartObject = createChartObject(object_type);

		if(chartObject != null){
			// The range is widened on every successful create and never narrowed by deletes;
			// prices passed as 0 for unused anchors are left out of minPrice.
			if(price1 != 0){
				minPrice = Math.min(price1, minPrice);
			}
			if(price2 != 0){
				minPrice = Math.min(price2, minPrice);
			}
			if(price3 != 0){
				minPrice = Math.min(price3, minPrice);
			}
			// Unlike minPrice, maxPrice also takes the unused zero prices; with positive prices
			// this changes nothing, e.g. anchors (1.25, 0, 0) on the first call give min 1.25 and
			// max 1.25.
			maxPrice = Math.max(price1, maxPrice);
			maxPrice = Math.max(price2, maxPrice);
			maxPrice = Math.max(price3, maxPrice);
			
			// A zero time leaves that anchor's time as the new object had it; non-zero times go
			// through getTimeJForex first.
			if(time1.getTime() != 0){
				chartObject.setTime(0, CommonHelpers.getTimeJForex(time1.getTime()));
			}
			if(time2.getTime() != 0){
				chartObject.setTime(1, CommonHelpers.getTimeJForex(time2.getTime()));
			}
			if(time3.getTime() != 0){
				chartObject.setTime(2, CommonHelpers.getTimeJForex(time3.getTime()));
			}
			
			if(price1 != 0){
				chartObject.setPrice(0, price1);
			}
			if(price2 != 0){
				chartObject.setPrice(1, price2);
			}
			if(price3 != 0){
				chartObject.setPrice(2, price3);
			}
			if(LOGGER.isDebugEnabled()){				
				LOGGER.debug("ObjectCreate: name=%s  type=%s class=%s time1=%s price1=%.5f time2=%s price2=%.5f time3=%s price3=%.5f", object_name, object_type, ChartHelper.getChartObjectClassName(object_type),
						CommonHelpers.sdf.format(CommonHelpers.getTimeJForex(time1.getTime())), price1,
						CommonHelpers.sdf.format(CommonHelpers.getTimeJForex(time2.getTime())), price2,
						CommonHelpers.sdf.format(CommonHelpers.getTimeJForex(time3.getTime())), price3);
			}
			// The old entry is read before put overwrites it, so addToChart can take the replaced
			// drawing off the chart; swapping these two lines would leave the old drawing on the
			// chart.
			addToChart(chartObject, chartObjectMap.get(object_name));
			chartObjectMap.put(object_name, chartObject);
			return true;
		}
		onConnectorError("Object type not supported: " + object_type);
		return false;
	}

	public boolean ObjectDelete(long chart_id, String object_name) {
		// Null only in a strategy without a chart; unknown names otherwise get the placeholder.
		MqlChartObject obj = getChartObject(object_name);
		// Tested against the registry values before removal, so an unknown name, which resolves to
		// the placeholder that the map does not hold, returns false.
		boolean wasOnChart = getAllChartObjects().contains(obj);
		if (obj != null){
			removeFromChart(obj);
			chartObjectMap.remove(object_name);
		}
		if(LOGGER.isDebugEnabled()){
			LOGGER.debug("ObjectDelete: name=" + object_name + " wasOnChart=" + wasOnChart);
		}
		return wasOnChart;
	}

	public int ObjectsDeleteAll(long chart_id) {
		return ObjectsDeleteAll(chart_id, -1);
	}

	public int ObjectsDeleteAll(long chart_id, int sub_window) {
		return ObjectsDeleteAll(chart_id, sub_window, -1);
	}

	public int ObjectsDeleteAll(long chart_id, int sub_window, int object_type) {
		// -1 means every type: each drawing is taken off the chart and the map is cleared in one
		// step; sub_window is not read.
		if(object_type == -1){
			int size = chartObjectMap.size();
			for(MqlChartObject obj : chartObjectMap.values()){
				removeFromChart(obj);
			}
			chartObjectMap.clear();
			if(LOGGER.isDebugEnabled()){
				LOGGER.debug("ObjectsDeleteAll: type=" + object_type + " size=" + size);
			}
			return size;
		}
		int removedCount = 0;
		// Matching keys are gathered and removed after the loop, because removing from
		// chartObjectMap while iterating its entrySet would throw ConcurrentModificationException.
		Set<String> keys = new HashSet<>();
		for(Map.Entry<String, MqlChartObject> entry : chartObjectMap.entrySet()){
			if(entry.getValue().getMqlType() == object_type){
				removeFromChart(entry.getValue());
				keys.add(entry.getKey());
				removedCount++;
			}
		}
		for(String key : keys){
			chartObjectMap.remove(key);
		}

		if(LOGGER.isDebugEnabled()){
			LOGGER.debug("ObjectsDeleteAll: type=" + object_type + " size=" + removedCount);
		}
		return removedCount;
	}

	public int ObjectFind(long chart_id, String object_name) {
		// Linear scan by key equality; any found name returns 0 as its window index, otherwise -1,
		// and a null name never matches.
		for(Map.Entry<String, MqlChartObject> entry : chartObjectMap.entrySet()) {
			if(entry.getKey().equals(object_name)) {
				return 0;
			}
		}
		return -1;
	}

	public int ObjectsTotal(long chart_id) {
		return ObjectsTotal(chart_id, -1);
	}

	public int ObjectsTotal(long chart_id, int sub_window) {
		return ObjectsTotal(chart_id, sub_window, -1);
	}

	public int ObjectsTotal(long chart_id, int sub_window, int type) {
		if(type == -1) {
			// Other type values count objects whose getMqlType equals type, e.g. objects of types
			// 2, 2 and 5 counted with type 2 give 2.
			return chartObjectMap.values().size();
		}
		int count = 0;
		for(MqlChartObject obj : chartObjectMap.values()){
			if(obj.getMqlType() == type){
				count++;
			}
		}
		return count;
	}

	public double ObjectGetDouble(long chart_id, String object_name, int prop_id) {
		return ObjectGetDouble(chart_id, object_name, prop_id, 0);
	}

	public double ObjectGetDouble(long chart_id, String object_name, int prop_id, int prop_modifier) {
		MqlChartObject chartObject = getChartObject(object_name);
		// An unknown name reads from the shared placeholder instead of failing, or reads as 0 when
		// a strategy has no chart to build the placeholder on; the same holds for the integer and
		// string getters below.
		double result = chartObject == null ? 0 : chartObject.getDoubleMQL5(prop_id, prop_modifier);
		if(LOGGER.isDebugEnabled()){
			LOGGER.debug("ObjectGetDouble: name=" + object_name + " prop_id=" + prop_id + " result=" + result);
		}
		return result;
	}

	public boolean ObjectGetDouble(long chart_id, String object_name, int prop_id, int prop_modifier,
			ReferenceDouble double_var) {
		// Always returns true, even when the name is unknown and the value came from the
		// placeholder or the 0 default; the integer and string reference overloads do the same.
		double value = ObjectGetDouble(chart_id, object_name, prop_id, prop_modifier);
		double_var.set(value);
		return true;
	}

	public int ObjectGetInteger(long chart_id, String object_name, int prop_id) {
		return ObjectGetInteger(chart_id, object_name, prop_id, 0);
	}

	public int ObjectGetInteger(long chart_id, String object_name, int prop_id, int prop_modifier) {
		MqlChartObject chartObject = getChartObject(object_name);
		int result = chartObject == null ? 0 : chartObject.getIntMQL5(prop_id, prop_modifier);
		if(LOGGER.isDebugEnabled()){
			LOGGER.debug("ObjectGetInteger: name=" + object_name + " prop_id=" + prop_id + " result=" + result);
		}
		return result;
	}

	public boolean ObjectGetInteger(long chart_id, String object_name, int prop_id, int prop_modifier,
			ReferenceLong long_var) {
		long value = ObjectGetInteger(chart_id, object_name, prop_id, prop_modifier);
		long_var.set(value);
		return true;
	}

	public String ObjectGetString(long chart_id, String object_name, int prop_id) {
		return ObjectGetString(chart_id, object_name, prop_id, 0);
	}

	public String ObjectGetString(long chart_id, String object_name, int prop_id, int prop_modifier) {
		MqlChartObject chartObject = getChartObject(object_name);
		String result = chartObject == null ? "" : chartObject.getStringMQL5(prop_id, prop_modifier);
		if(LOGGER.isDebugEnabled()){
			LOGGER.debug("ObjectGetString: name=" + object_name + " prop_id=" + prop_id + " result=" + result);
		}
		return result;
	}

	public boolean ObjectGetString(long chart_id, String object_name, int prop_id, int prop_modifier,
			ReferenceString string_var) {
		String value = ObjectGetString(chart_id, object_name, prop_id, prop_modifier);
		string_var.set(value);
		return true;
	}

	public boolean ObjectSetDouble(long chart_id, String object_name, int prop_id, double prop_value) {
		return ObjectSetDouble(chart_id, object_name, prop_id, 0, prop_value);
	}

	public boolean ObjectSetDouble(long chart_id, String object_name, int prop_id, int prop_modifier,
			double prop_value) {
		MqlChartObject chartObject = getChartObject(object_name);
		// For an unknown name this setter writes to the shared placeholder and still returns true;
		// only a strategy without a chart gets null here.
		if(chartObject == null){
			return false;
		}
		chartObject.setDoubleMQL5(prop_id, prop_modifier, prop_value);
		
		if(LOGGER.isDebugEnabled()){
			LOGGER.debug("ObjectSetDouble: name=%s, prop_id=%s, type=%s, prop_modifier=%s value=%s", object_name, prop_id, CommonHelpers.getConstName(prop_id, "OBJPROP"), prop_modifier, prop_value);
		}
		return true;
	}

	public boolean ObjectSetInteger(long chart_id, String object_name, int prop_id, long prop_value) {
		return ObjectSetInteger(chart_id, object_name, prop_id, 0, prop_value);
	}

	public boolean ObjectSetInteger(long chart_id, String object_name, int prop_id, int prop_modifier,
			long prop_value) {
		MqlChartObject chartObject = getChartObject(object_name);
		if(chartObject == null){
			return false;
		}
		
		// The cast keeps only the low 32 bits, so values outside int range change, e.g.
		// 4294967297L is stored as 1.
		chartObject.setIntMQL5(prop_id, prop_modifier, (int) prop_value);
		
		if(LOGGER.isDebugEnabled()){
			LOGGER.debug("ObjectSetInteger: name=%s, prop_id=%s, type=%s, prop_modifier=%s value=%s", object_name, prop_id, CommonHelpers.getConstName(prop_id, "OBJPROP"), prop_modifier, prop_value);
		}
		return true;
	}

	public boolean ObjectSetString(long chart_id, String object_name, int prop_id, String prop_value) {
		return ObjectSetString(chart_id, object_name, prop_id, 0, prop_value);
	}

	public boolean ObjectSetString(long chart_id, String object_name, int prop_id, int prop_modifier,
			String prop_value) {
		MqlChartObject chartObject = getChartObject(object_name);
		if(chartObject == null){
			return false;
		}
		chartObject.setStringMQL5(prop_id, prop_modifier, prop_value);

		if(LOGGER.isDebugEnabled()){
			LOGGER.debug("ObjectSetString: name=%s, prop_id=%s, type=%s, prop_modifier=%s value=%s", object_name, prop_id, CommonHelpers.getConstName(prop_id, "OBJPROP"), prop_modifier, prop_value);
		}
		return true;
	}

	public boolean TextSetFont(String name, int size) {
		return TextSetFont(name, size, 0);
	}

	public boolean TextSetFont(String name, int size, int flags) {
		return TextSetFont(name, size, flags, 0);
	}

	/**
	 * All TextSetFont overloads end here and only warn; TextOut and TextGetSize likewise warn and
	 * return false without touching their reference arguments.
	 */
	public boolean TextSetFont(String name, int size, int flags, int orientation) {
		onConnectorWarning("TextSetFont is not supported");
		return false;
	}

	public boolean TextOut(String text, int x, int y, int anchor, ReferenceArray data, int width, int height,
			int color, int color_format) {
		onConnectorWarning("TextOut is not supported");
		return false;
	}

	public boolean TextGetSize(String text, ReferenceInteger width, ReferenceInteger height) {
		onConnectorWarning("TextGetSize is not supported");
		return false;
	}


	/**
	 * Returns the map's live values view, not a copy, so it reflects later creates and deletes;
	 * ObjectDelete uses it for its membership test.
	 */
	public Collection<MqlChartObject> getAllChartObjects(){
		return chartObjectMap.values();
	}

	/**
	 * Clears the registry only; unlike ObjectsDeleteAll it does not call removeFromChart, so
	 * strategy drawings stay on the chart.
	 */
	public void removeAllChartObjects(){
		chartObjectMap.clear();
	}

	public double getMinPrice() {
		return minPrice;
	}

	public double getMaxPrice() {
		return maxPrice;
	}

	protected String objectName(int object_index){
		String result;
		// Indices follow first-insertion order: with names a, b and c created in that order, index
		// 1 gives b, and index 3 warns and gives an empty string.
		if(object_index >= chartObjectMap.size()) {
			onConnectorWarning("index " + object_index + " is greater than or equal to object count: " + chartObjectMap.size() + "!");
			result = "";
		} else {
			result = chartObjectMap.keySet().toArray()[object_index].toString();
		}

		return result;
	}

	protected boolean objectMove(String object_name, int point_index, TimeWrapperMql time, double price){
		MqlChartObject obj = getChartObject(object_name);
		boolean objectFound = obj != null;
		// An unknown name resolves to the placeholder, which is moved instead and true is
		// returned; the result is false only when no placeholder can be built.
		if(objectFound){
			// Price is set before time at the same point index; the time goes through
			// getTimeJForex as in ObjectCreate.
			obj.setPrice(point_index, price);
			obj.setTime(point_index, CommonHelpers.getTimeJForex(time.getTime()));
		}
		if(LOGGER.isDebugEnabled()){
			LOGGER.debug("ObjectMove: name=" + object_name + " point=" + point_index + " objectFound="+objectFound + " time=" + CommonHelpers.sdf.format(CommonHelpers.getTimeJForex(time.getTime())) + " price=" + CommonHelpers.df.format(price));
		}
		return objectFound;
	}

	protected MqlChartObject getChartObject(String name) {
		MqlChartObject obj = chartObjectMap.get(name);
		// Warns on every miss, including repeated misses for the same name.
		if (obj == null) {
			// shared placeholder object returned for unknown names
			if (nullObject == null) {
				nullObject = createChartObject(1);
			}
			obj = nullObject;
			onConnectorWarning(name + " chart object does not exist, will use NULL chart object");
		}
		return obj;
	}
	
	/**
	 * objectDuplicate is the object stored earlier under the same name, or null; it leaves the
	 * chart before the new drawing is added, and indicator controllers skip both steps.
	 */
	protected void addToChart(MqlChartObject objectToAdd, MqlChartObject objectDuplicate) {
		if (!isIndicatorController()) {
			if(objectDuplicate != null){
				removeFromChart(objectDuplicate);
			}
			// Assumes a non-indicator controller always creates StratChartObject and has an
			// open chart; ObjectCreate checks the chart first.
			getChart().add(((StratChartObject)objectToAdd).getChartObject());
		}
	}

	protected MqlChartObject createChartObject(int type){
		MqlChartObject chartObject;
		// Indicator objects come from doCreate by reflection; strategy objects wrap an object from
		// the chart's factory, with ChartHelper mapping type to a class.
		if(isIndicatorController()) {
			chartObject = doCreate(type);
		} else {
			IChart chart = getChart();
			// No chart or no factory gives null, which ObjectCreate reports as an error and
			// getChartObject leaves as no placeholder.
			if(chart == null) {
				return null;
			}
			IChartObjectFactory factory = chart.getChartObjectFactory();
			if(factory == null) {
				return null;
			}
			IChartObject jforexChartObject = factory.create(ChartHelper.getChartObjectClassStrat(type));
			chartObject = new StratChartObject(type, jforexChartObject);
		}
		return chartObject;
	}

	protected void removeFromChart(MqlChartObject object){
		// Mirrors addToChart: indicator objects were never added to a chart, so nothing is removed
		// for them.
		if (!isIndicatorController()) {
			getChart().remove(((StratChartObject)object).getChartObject());
		}
	}

	@SuppressWarnings("unchecked")
	private <T extends MqlChartObject> T doCreate(int type) {
		// A type with no mapped class is logged and yields null instead of an exception.
		Class<?> found = ChartHelper.getChartObjectClassInd(type);
		
		if (found == null) {
			LOGGER.error("Unable to create object of type=" + type);
			return null;
		} else {
			try {
				// Passes type to the first public constructor, so each mapped class is expected to
				// take one int; any reflective failure is reported through onConnectorError and
				// returns null.
				return (T) found.getConstructors()[0].newInstance(type);
			} catch (Exception e) {
				onConnectorError(e.getMessage());
				return null;
			}
		}
	}
}
