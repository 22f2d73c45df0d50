/*
 * Provides MQL-style graphical object calls on top of a chart API. Objects are built through the
 * chart's factory, added to the main chart and tracked by name in an insertion-ordered map.
 * Index-based calls and type filters read that map. Incoming times are in seconds and are
 * multiplied by 1000 for the chart, and reads divide by 1000 again. The two line-value calls
 * interpolate linearly between an object's first two points, using bar times from the controller's
 * data manager and the period's interval.
 */
package com.dalralix.connector.lib.impl;

import com.dalralix.api.IChart;
import com.dalralix.api.IChartObject;
import com.dalralix.api.JFException;
import com.dalralix.api.drawings.IChartObjectFactory;
import com.dalralix.connector.engine.controller.ConnectorController;
import com.dalralix.connector.library.modules.MqlModule;
import com.dalralix.converter.lib.helpers.CommonHelpers;
import com.dalralix.connector.lib.impl.drawings.ChartHelper;
import com.dalralix.connector.lib.interfaces.IGraphicalObjects;
import com.dalralix.connector.log.Logger;
import com.dalralix.connector.log.LoggerFactory;

import java.awt.Color;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class GraphicalObjectsStratOld extends MqlModule implements IGraphicalObjects {
    private static final Logger LOGGER = LoggerFactory.getLogger(GraphicalObjectsStratOld.class);

	/**
	 * Insertion order makes ObjectName indices follow creation order. Putting an existing name
	 * again keeps that name's original position, because a LinkedHashMap keeps a key's place when
	 * its value is replaced.
	 */
	private Map<String, IChartObject> chartObjectMap = new LinkedHashMap<String, IChartObject>();

    public GraphicalObjectsStratOld(ConnectorController controller) {
        super(controller);
    }


    /**
     * Returns null for an unknown name, and every caller treats null as "not found".
     */
    private IChartObject getChartObject(String name) {
        return chartObjectMap.get(name);
    }

    private int getObjectCount() {
        return chartObjectMap.size();
    }

	/**
	 * Reverse lookup by linear scan with equals. It returns the first name mapped to the object,
	 * or null if none is.
	 */
	private String getChartObjectName(IChartObject chartObject) {
		for (Map.Entry<String, IChartObject> entry : chartObjectMap.entrySet()) {
			if (entry.getValue().equals(chartObject)) {
				return entry.getKey();
			}
		}
		return null;
	}

    /**
     * Takes the name at the given insertion position and resolves it through the chart rather than
     * the map. An index outside 0..size-1 throws from the array access.
     */
    private IChartObject getChartObject(int index) {
    	IChartObject obj = getChart().get(chartObjectMap.keySet().toArray()[index].toString());
		return obj;
    }

    /**
     * Returns null when the type maps to no drawing class, and an empty list when the type is
     * known but has no matches. Both callers turn null into a count of 0.
     */
    private <T extends IChartObject> List<T> getObjectsByType(int type) {        
        Class<? extends IChartObject> clazz = ChartHelper.getChartObjectClassStrat(type);
        if (clazz == null) {
            return null;
        }

        List<T> objectList = new ArrayList<T>();
        List<IChartObject> chartObjects = new ArrayList<IChartObject>(chartObjectMap.values());
        for (IChartObject obj : chartObjects) {
            // an object matches when its class implements the requested drawing interface
            Class<?>[] interfaces = obj.getClass().getInterfaces();
            for (int i = 0; i < interfaces.length; i++) {
                // Interfaces are compared by their toString form. Only interfaces declared
                // directly by the object's own class are checked, not those of its superclasses.
                if (clazz.toString().equals(interfaces[i].toString())) {
                    objectList.add((T) obj);
                    break;
                }
            }
        }
        return objectList;
    }



    /**
     * Stores the object under name, replacing any earlier object of that name. It returns false
     * only when no object could be created for the type.
     */
    public boolean ObjectCreate(String name, int type, int window, long time1, double price1, long time2, double price2, long time3, double price3) {
        IChart chart = getChart();
		IChartObjectFactory factory = chart.getChartObjectFactory();

        IChartObject chartObject = factory.create(ChartHelper.getChartObjectClassStrat(type));
        if (chartObject == null) {
	        onConnectorError("Object type not supported: " + type);
        	return false;
        }
               
        // Zero means "not supplied" for every time and price, so the chart keeps its own default.
        // For example, time1=60 is stored as 60000 ms. This also means a price of exactly 0.0
        // cannot be set here.
        if (time1 != 0) {
            chartObject.setAttrLong(IChartObject.ATTR_LONG.TIME1, time1*1000);
        }
        if (time2 != 0) {
            chartObject.setAttrLong(IChartObject.ATTR_LONG.TIME2, time2*1000);
        }
        if (time3 != 0) {
            chartObject.setAttrLong(IChartObject.ATTR_LONG.TIME3, time3*1000);
        }

        if (price1 != 0) {
            chartObject.setAttrDouble(IChartObject.ATTR_DOUBLE.PRICE1, price1);
        }
        if (price2 != 0) {
            chartObject.setAttrDouble(IChartObject.ATTR_DOUBLE.PRICE2, price2);
        }
        if (price3 != 0) {
            chartObject.setAttrDouble(IChartObject.ATTR_DOUBLE.PRICE3, price3);
        }

        
        // The guard avoids formatting three dates when debug output is off.
        if (LOGGER.isDebugEnabled()) {
    		LOGGER.debug("ObjectCreate: name=%s  type=%s class=%s time1=%s price1=%.5f time2=%s price2=%.5f time3=%s price3=%.5f",
    				name,
    				type,
    				ChartHelper.getChartObjectClassName(type),
    				CommonHelpers.sdf.format(time1*1000), 
    				price1, 
    				CommonHelpers.sdf.format(time2*1000), 
    				price2, 
    				CommonHelpers.sdf.format(time3*1000), 
    				price3);
        }
        
        // The new object is on the chart before the old one with the same name is removed.
        chart.addToMainChart(chartObject);
        // put replaces any earlier entry with the same name, and the earlier object is removed
        // from the chart.
        IChartObject previous = chartObjectMap.put(name, chartObject);
        if (previous != null) {
            chart.remove(previous);
        }
        
        
        return true;
    }

    /**
     * Returns whether the object was on the chart at call time, not whether the name existed in
     * the map.
     */
    public boolean ObjectDelete(String name) {
		IChartObject obj = getChartObject(name);
		
		boolean wasOnChart = getChart().getAll().contains(obj);
		
        // The map entry is dropped only together with the chart removal, so the map and the chart
        // change as a pair.
        if (getChart() != null && obj != null) {
            getChart().remove(obj);
            chartObjectMap.remove(name);
        }
        
		LOGGER.debug("ObjectDelete: name=" + name + " wasOnChart=" + wasOnChart);

		return wasOnChart; 
    }

    public String ObjectDescription(String name) {
        IChartObject obj = getChartObject(name);
        // Returns the chart object's own key, which is not necessarily the name it is stored under
        // here.
        return obj == null ? null : obj.getKey();
    }

    /**
     * Returns 0, the main window every object here is added to, when the name is tracked, and -1
     * otherwise.
     */
    public int ObjectFind(String name) {
        
        for (Map.Entry<String, IChartObject> entry : chartObjectMap.entrySet()) {
        	if (entry.getKey().equals(name)) {
        		return 0;
        	}
        }
        
        return -1;
    }

    /**
     * Maps the index to an attribute through the helper, then reads it according to its kind. An
     * index that matches no kind returns 0.0, whereas ObjectSet throws in that case.
     */
    public double ObjectGet(String name, int index) {
    	IChartObject chartObject = getChartObject(name);
    	if (chartObject == null) {
    		return 0.0;
    	}
    	Object property = com.dalralix.connector.lib.helpers.ChartHelper.getProperty(index);
    	
    	double result = 0.0;
    	
    	if (property instanceof IChartObject.ATTR_BOOLEAN) {
    		boolean attr = chartObject.getAttrBoolean((IChartObject.ATTR_BOOLEAN) property);
    		// True gives 1.0 and false gives 0.0, matching ObjectSet, which treats any value
    		// above 0 as true.
    		result = attr ? 1.0 : 0.0;
    	}
    	
    	if (property instanceof IChartObject.ATTR_COLOR) {
    		Color attr = chartObject.getAttrColor((IChartObject.ATTR_COLOR) property);
    		// getRGB includes the alpha byte, so an opaque color gives a negative int. For
    		// example, opaque black gives -16777216.
    		result = attr.getRGB();
    	}
    	
    	if (property instanceof IChartObject.ATTR_DOUBLE) {
    		result = chartObject.getAttrDouble((IChartObject.ATTR_DOUBLE) property);
    	}

    	if (property instanceof IChartObject.ATTR_INT) {
    		result = chartObject.getAttrInt((IChartObject.ATTR_INT) property);
    	}

    	if (property instanceof IChartObject.ATTR_LONG) {
    		// Long attributes are converted from chart milliseconds to seconds, matching ObjectSet
    		// and ObjectCreate.
    		result = chartObject.getAttrLong((IChartObject.ATTR_LONG) property) / 1000.0;
    	}
    	
		LOGGER.debug("ObjectGet: name=" + name + " index=" + index + " result=" + result);

    	return result;
    }

    /**
     * Unsupported: it warns through the controller and returns an empty string.
     */
    public String ObjectGetFiboDescription(String name, int index) {
        getController().onConnectorWarning("ObjectSetFiboDescription function not supported");
        return "";
    }

    /**
     * Treats points 0 and 1 as a line and solves for the time at which the price equals value. It
     * then counts whole bars back from the current bar time. Example: pivot (2000 ms, 1.2), handle
     * (1000 ms, 1.1) gives tangent 0.0001. For value 1.15 the offset is 500 ms, so the time is
     * 1500. With current time 3500 and interval 500, the shift is (3500-1500)/500 = 4.
     */
    public int ObjectGetShiftByValue(String name, double value) {
        IChartObject line = getChartObject(name);
        if (line == null) {
            return 0;
        }
        
		long timePivot = line.getTime(0);
		double pricePivot = line.getPrice(0);

		long timeHandle = line.getTime(1);
		double priceHandle = line.getPrice(1);

		// barInterval feeds only the debug output. The shift reads the interval again.
		long barInterval = getController().getPeriod().getInterval();

		double priceDelta = pricePivot - priceHandle;
		double timeDelta = timePivot - timeHandle;
		// Equal point times make timeDelta zero, so tangent becomes infinite or NaN and the later
		// division and int cast follow Java's floating-point rules.
		double tangent = priceDelta/timeDelta;		

		double priceDeltaShifted = value-priceHandle;		
		double timeDeltaShifted = priceDeltaShifted/tangent;		
		double timeShifted = timeHandle + timeDeltaShifted;

		long currentTime;
		// On JFException the trace is printed and 0 is returned, the same value as for a missing
		// object.
		try {
			currentTime = getController().getDataManager().getTime();
		} catch (JFException e) {
			e.printStackTrace();
			return 0;
		}

		// The int cast truncates toward zero, so a line crossing 3.7 bars back gives 3.
		int shift = (int) ((currentTime-timeShifted)/getController().getPeriod().getInterval());

		if (LOGGER.isDebugEnabled()) {
			double timeDeltaInBars = timeDelta/barInterval;
	        double timeDeltaShiftedInBars = timeDeltaShifted/barInterval;
		
			LOGGER.debug(String.format("ObjectGetShiftByValue value=%s, shift=%s, priceDelta=%s, timeDelta=%s, timeInBars=%s, tangent=%s, timeDeltaShifted=%s, timeDeltaShiftedInBars=%s, priceDeltaShifted=%s", 
					value, 
					shift,
					CommonHelpers.df.format(priceDelta),
					timeDelta,
					CommonHelpers.df.format(timeDeltaInBars), 
					new DecimalFormat("0.00000##########").format(tangent), 
					timeDeltaShifted, 
					CommonHelpers.df.format(timeDeltaShiftedInBars), 
					CommonHelpers.df.format(priceDeltaShifted) 
			));
		}

		return shift;
    }

    /**
     * The inverse of ObjectGetValueByShift's partner call: it takes the bar time at shift and
     * extrapolates the line through points 0 and 1. With the points above and a bar time of 1500,
     * the result is 1.1 + 500 * 0.0001 = 1.15.
     */
    public double ObjectGetValueByShift(String name, int shift) {
        IChartObject line = getChartObject(name);
        if (line == null) {
            return 0;
        }

        double result = 0;

		long timePivot = line.getTime(0);
		double pricePivot = line.getPrice(0);

		long timeHandle = line.getTime(1);
		double priceHandle = line.getPrice(1);

		long barInterval = getController().getPeriod().getInterval();

		double priceDelta = pricePivot - priceHandle;
		double timeDelta = timePivot - timeHandle;
		double tangent = priceDelta/timeDelta;		

		long shiftedBarTime;
		try {
			shiftedBarTime = getController().getDataManager().getTime(shift);
		} catch (JFException e) {
			e.printStackTrace();
			return 0;
		}

		// The offset is measured from the handle (point 1), so the result equals priceHandle
		// exactly at the handle's time.
		double timeDeltaShifted = shiftedBarTime - timeHandle;
		double priceDeltaShifted = timeDeltaShifted*tangent;
		result = priceHandle+priceDeltaShifted;
		
		if (LOGGER.isDebugEnabled()) {
			double timeDeltaInBars = timeDelta/barInterval;
	        double timeDeltaShiftedInBars = timeDeltaShifted/barInterval;
		
			LOGGER.debug(String.format("ObjectGetValueByShift shift=%s, result=%s, priceDelta=%s, timeDelta=%s, timeInBars=%s, tangent=%s, timeDeltaShifted=%s, timeDeltaShiftedInBars=%s, priceDeltaShifted=%s, barTime=%s", 
					shift, 
					CommonHelpers.df.format(result),
					CommonHelpers.df.format(priceDelta),
					timeDelta,
					CommonHelpers.df.format(timeDeltaInBars), 
					new DecimalFormat("0.00000##########").format(tangent), 
					timeDeltaShifted, 
					CommonHelpers.df.format(timeDeltaShiftedInBars), 
					CommonHelpers.df.format(priceDeltaShifted), 
					CommonHelpers.sdf.format(shiftedBarTime)  
			));
		}
		
		
        return result;
    }

    /**
     * Returns whether the name was tracked. The point index selects which anchor moves.
     */
    public boolean ObjectMove(String name, int point, long time, double price) {
    	IChartObject obj = getChartObject(name); 
    	boolean objectFound = obj != null;
    	if (objectFound) {
    		// The time is converted from seconds to milliseconds, and only the given point moves.
    		obj.setPrice(point, price);
    		obj.setTime(point, time*1000);
    	}
		LOGGER.debug("ObjectMove: name=" + name + " point=" + point + " objectFound=" + objectFound + " time=" + CommonHelpers.sdf.format(time*1000) + " price=" + CommonHelpers.df.format(price));
        return objectFound;    	
    }

    /**
     * Only indices at or above the count are caught here, and they return an empty string after a
     * warning. For example, after creating "a", "b" and "c", index 1 gives "b", and recreating "a"
     * keeps it at 0.
     */
    public String ObjectName(int index) {
        if (index >= getObjectCount()) {
            getController().onConnectorWarning("index " + index + " is greater than or equal to object count: " + getObjectCount() + "!");
            return "";
        }
        return chartObjectMap.keySet().toArray()[index].toString();
    }

    /**
     * Type -1 deletes everything, and the count is taken before clearing. Other types delete only
     * matching objects from both the chart and the map. A type with no mapped class deletes
     * nothing and returns 0. The window argument is not used.
     */
    public int ObjectsDeleteAll(int window, int type) {
        if (type == -1) {
            int size = chartObjectMap.values().size();
            for (IChartObject obj : chartObjectMap.values()) {
                getChart().remove(obj);
            }
            chartObjectMap.clear();
    		LOGGER.debug("ObjectsDeleteAll: type=" + type + " size=" + size);
            return size;
        }

        List<IChartObject> delObjects = getObjectsByType(type);
        if (delObjects == null) {
            return 0;
        }
        for (IChartObject o : delObjects) {
            getChart().remove(o);
            // The map is keyed by name, so each matched object's name is found by reverse lookup
            // before it is removed.
            chartObjectMap.remove(getChartObjectName(o));
        }
        
		LOGGER.debug("ObjectsDeleteAll: type=" + type + " size=" + delObjects.size());

        return delObjects.size();
    }

    /**
     * Converts value by attribute kind. A boolean is true when value > 0. A color uses the int's
     * RGB bits. An int truncates the fraction. A long is seconds turned into ms, so 90.5 becomes
     * 90500. An index that matches no kind throws rather than returning false.
     */
    public boolean ObjectSet(String name, int index, double value) {
        IChartObject chartObject = getChartObject(name);
        
        if (chartObject == null) {
        	return false;
        }
        
    	Object property = com.dalralix.connector.lib.helpers.ChartHelper.getProperty(index);
    	if (property instanceof IChartObject.ATTR_BOOLEAN) {
    		chartObject.setAttrBoolean((IChartObject.ATTR_BOOLEAN) property, value > 0);
    		LOGGER.debug("ObjectSet: name=%s, index=%s, type=%s, value=%s", name, index, ((IChartObject.ATTR_BOOLEAN) property).name(), value);
    	} else if (property instanceof IChartObject.ATTR_COLOR) {
    		// Color(int) ignores the alpha bits and builds an opaque color.
    		chartObject.setAttrColor((IChartObject.ATTR_COLOR) property, new Color(((int) value)));
    		LOGGER.debug("ObjectSet: name=%s, index=%s, type=%s, value=%s", name, index, ((IChartObject.ATTR_COLOR) property).name(), value);
    	} else if (property instanceof IChartObject.ATTR_DOUBLE) {
    		chartObject.setAttrDouble((IChartObject.ATTR_DOUBLE)property, value);
    		LOGGER.debug("ObjectSet: name=%s, index=%s, type=%s, value=%.5f", name, index, ((IChartObject.ATTR_DOUBLE) property).name(), value);
    	} else if (property instanceof IChartObject.ATTR_INT) {
    		chartObject.setAttrInt((IChartObject.ATTR_INT)property, (int) value);
    		LOGGER.debug("ObjectSet: name=%s, index=%s, type=%s, value=%s", name, index, ((IChartObject.ATTR_INT) property).name(), value);
    	} else if (property instanceof IChartObject.ATTR_LONG) {
    		chartObject.setAttrLong((IChartObject.ATTR_LONG)property, (long) (value*1000));
    		LOGGER.debug("ObjectSet: name=%s, index=%s, type=%s, value=%s", name, index, ((IChartObject.ATTR_LONG) property).name(), CommonHelpers.sdf.format((long) (value*1000)));
    	} else {
    		throw new RuntimeException("unknown object attribute. " + index);
    	}

    	return true;
    }

    public boolean ObjectSetFiboDescription(String name, int index, String text) {
        getController().onConnectorWarning("ObjectSetFiboDescription function not supported");
        return false;
    }

    /**
     * Only the text is applied. The font size, font and color appear only in the debug log.
     */
    public boolean ObjectSetText(String name, String text, int font_size, String font, Color text_color) {
        IChartObject chartObject = null;
        boolean result = false;
        
        if (getChart() != null) {
        	chartObject = getChartObject(name);
        }
        
        if (chartObject != null) {
            chartObject.setText(text);
            result = true;
        }
        
        LOGGER.debug("ObjectSetText: name=%s, text=%s, font_size=%s, font=%s, text_color=%s, result=%s", name, text, font_size, font, text_color, result);
        
        return result;
    }

    public void ObjectsRedraw() {
        getChart().repaint();
    }

    /**
     * Type -1 counts every tracked object. A type with no mapped class counts 0.
     */
    public int ObjectsTotal(int type) {
        if (type == -1) {
            return chartObjectMap.values().size();
        }

        List<IChartObject> chartObjects = getObjectsByType(type);
        
        if (chartObjects == null) {
            return 0;
        }
        
        return chartObjects.size();
    }

    /**
     * Returns the ordinal of the object's type enum, and 0 for an unknown name. That 0 is the same
     * value the first enum constant would give.
     */
    public int ObjectType(String name) {
        int result = 0;
        IChartObject obj = getChartObject(name);
        
        if (obj != null) {
        	result = obj.getType().ordinal();
        }
        
        return result;
    }

    public Color RGB(int r, int g, int b) {
        return new Color(r, g, b);
    }

    /**
     * Returns 0 for every index.
     */
    public double WindowPriceMax(int index) {
       
        return 0;
    }

    public double WindowPriceMin(int index) throws JFException {
        return 0;
    }
}
