/*
 * Adapts MQL4-style chart-object calls onto shared object operations inherited from
 * AbstractObjectFunctions. Shorter overloads fill in omitted arguments and pass them on, step by
 * step, to the fullest form or to a base overload that takes a leading chart argument of 0.
 * Omitted times become TimeWrapperMql(0), omitted prices become 0, and omitted window and type
 * filters become -1. Property getters and setters look the object up by name and return 0, "" or
 * false when it is absent. Two trend-line helpers convert between price and bar shift along the
 * straight line through the object's first two anchor points.
 */
package com.dalralix.connector.library.modules.object;

import com.dalralix.api.JFException;
import com.dalralix.connector.engine.controller.ConnectorController;
import com.dalralix.connector.lib.drawings.MqlChartObject;
import com.dalralix.connector.log.Logger;
import com.dalralix.connector.log.LoggerFactory;
import com.dalralix.converter.lib.TimeWrapperMql;
import com.dalralix.converter.lib.helpers.CommonHelpers;
import com.dalralix.converter.lib.helpers.IConst;
import com.dalralix.converter.lib.interfaces.mql4.IMql4ObjectFunctions;

import java.awt.Color;
import java.awt.Font;
import java.text.DecimalFormat;

public class Mql4ObjectFunctions extends AbstractObjectFunctions implements IMql4ObjectFunctions {

	private static final Logger LOGGER = LoggerFactory.getLogger(Mql4ObjectFunctions.class);



	public Mql4ObjectFunctions(ConnectorController controller) {
		super(controller);
	}
	
	
	@Override
	public boolean ObjectCreate(String object_name,int object_type,int sub_window,TimeWrapperMql time1,double price1) {
		// The missing second anchor gets time 0. Each overload in this chain adds one more default
		// until all three time/price pairs exist.
		return ObjectCreate(object_name, object_type, sub_window, time1, price1, new TimeWrapperMql(0));
	}

	@Override
	public boolean ObjectCreate(String object_name,int object_type,int sub_window,TimeWrapperMql time1,double price1,TimeWrapperMql time2) {
		return ObjectCreate(object_name, object_type, sub_window, time1, price1, time2, 0);
	}




	@Override
	public boolean ObjectCreate(String object_name,int object_type,int sub_window,TimeWrapperMql time1,double price1,TimeWrapperMql time2,double price2) {
		return ObjectCreate(object_name, object_type, sub_window, time1, price1, time2, price2, new TimeWrapperMql(0));
	}



	@Override
	public boolean ObjectCreate(String object_name,int object_type,int sub_window,TimeWrapperMql time1,double price1,TimeWrapperMql time2,double price2,TimeWrapperMql time3) {
		return ObjectCreate(object_name, object_type, sub_window, time1, price1, time2, price2, time3, 0);
	}



	@Override
	public boolean ObjectCreate(String object_name,int object_type,int sub_window,TimeWrapperMql time1,double price1,TimeWrapperMql time2,double price2,TimeWrapperMql time3,double price3) {
		// Only this overload leaves the class: it passes 0 as the extra leading argument to the
		// chart-aware ObjectCreate.
		return ObjectCreate(0, object_name, object_type, sub_window, time1, price1, time2, price2, time3, price3);
	}

	@Override
	public String ObjectName(int object_index) {
		// The index is resolved by the same base helper the MQL5 ObjectName uses.
		return objectName(object_index);
	}

	
	@Override
	public boolean ObjectDelete(String object_name) {
	    return ObjectDelete(0, object_name);
	}

	

	@Override
	public int ObjectsDeleteAll() {
	    // The defaults cascade: no window filter becomes -1, then no type filter becomes -1, then
	    // chart 0 is added.
	    return ObjectsDeleteAll(-1);
	}

	@Override
	public int ObjectsDeleteAll(int sub_window) {
	    return ObjectsDeleteAll(sub_window, -1);
	}

	@Override
	public int ObjectsDeleteAll(int sub_window, int object_type) {
	    return ObjectsDeleteAll(0, sub_window, object_type);
	}


	@Override
	public int ObjectFind(String object_name) {
	    return ObjectFind(0, object_name);
	}






	@Override
	public TimeWrapperMql ObjectGetTimeByValue(String object_name, double value) {
		return ObjectGetTimeByValue(object_name, value, 0);
	}

	@Override
	public TimeWrapperMql ObjectGetTimeByValue(String object_name, double value, int line_id) {
		// This is only a warning and a null result, so callers must handle null.
		onConnectorWarning("ObjectGetTimeByValue is not supported");
		return null;
	}



	@Override
	public double ObjectGetValueByTime(String object_name, TimeWrapperMql time) {
		return ObjectGetValueByTime(object_name, time, 0);
	}


	@Override
	public double ObjectGetValueByTime(String object_name, TimeWrapperMql time, int line_id) {
		// This only warns; the 0 it returns cannot be told apart from a real price of 0.
		onConnectorWarning("ObjectGetValueByTime is not supported");
		return 0;
	}


	@Override
	public boolean ObjectMove(String object_name, int point_index, TimeWrapperMql time, double price) {
		return objectMove(object_name, point_index, time, price);
	}


	@Override
	public int ObjectsTotal() {
	    return ObjectsTotal(-1);
	}


	@Override
	public int ObjectsTotal(int type) {
	    // The window filter is always -1 here, so only the type narrows the count.
	    return ObjectsTotal(0, -1, type);
	}

	@Override
	public String ObjectDescription(String object_name) {
		MqlChartObject obj = getChartObject(object_name);
	    // A missing object and an empty description both yield "".
	    return obj == null ? "" : obj.getText();
	}

	@Override
	public double ObjectGet(String object_name, int index) {
		MqlChartObject chartObject = getChartObject(object_name);
		// A missing object returns 0, which is the same as a property whose value is 0.
		if (chartObject == null) return 0;
		double result = chartObject.get(index);
		
		if (LOGGER.isDebugEnabled()) {
			LOGGER.debug("ObjectGet: name=" + object_name + " index=" + index + " result=" + result);
		}
		
		return result;
	}


	@Override
	public String ObjectGetFiboDescription(String object_name, int index) {
		MqlChartObject chartObject = getChartObject(object_name);
		if (chartObject == null) return "";
		String result = chartObject.getLevelLabel(index);
		
		if (LOGGER.isDebugEnabled()) {
			LOGGER.debug("ObjectGet: name=" + object_name + " index=" + index + " result=" + result);
		}
		
		return result;
	}

    // Extrapolates the line through its first two points to the given price and returns the bar shift of that time
    @Override
    public int ObjectGetShiftByValue(String object_name, double value) {
        MqlChartObject line = getChartObject(object_name);
        
        if (line == null) return 0;
        
        // Point 0 serves as the pivot and point 1 as the handle. Anchors beyond the second are not
        // used.
        long timePivot    = line.getTime(0);
        double pricePivot = line.getPrice(0);
        
        long timeHandle    = line.getTime(1);
        double priceHandle = line.getPrice(1);
        
        long barInterval = getPeriod().getInterval();
        
        double priceDelta = pricePivot - priceHandle;
        double timeDelta  = timePivot - timeHandle;
        
        // Example: handle (1000, 1.10) and pivot (2000, 1.20) give a tangent of 0.10/1000 =
        // 0.0001. The division is done in doubles, so it never throws. Equal anchor times give an
        // infinite or NaN tangent, and a flat line gives 0, which makes the next division
        // infinite.
        double tangent           = priceDelta / timeDelta;
        double priceDeltaShifted = value - priceHandle;
        
        // Continuing the example, value 1.15 gives priceDeltaShifted 0.05, so timeDeltaShifted is
        // 500 and timeShifted is 1500.
        double timeDeltaShifted = priceDeltaShifted / tangent;
        double timeShifted      = timeHandle + timeDeltaShifted;
        
        long currentTime;
        
        try {
            // The current bar time is used as the reference for counting back. On JFException the
            // result is 0, which looks the same as the current bar.
            currentTime = CommonHelpers.getTimeJForex(getDataManager().getTime());
        } catch (JFException e) {
            e.printStackTrace();
            return 0;
        }
        
        
        // The cast truncates toward zero, so times after the current bar give negative shifts. In
        // the example, current time 3500 and an interval of 500 give (3500-1500)/500 = 4; a
        // timeShifted of 1750 would give 3.5, truncated to 3.
        int shift = (int)((currentTime - timeShifted) / getPeriod().getInterval());
        
        if (LOGGER.isDebugEnabled()) {
            
            double timeDeltaInBars        = timeDelta / barInterval;
            double timeDeltaShiftedInBars = timeDeltaShifted / barInterval;
            
            LOGGER.debug(String.format("ObjectGetShiftByValue value=%s, shift=%s, priceDelta=%s, timeDelta=%s, timeInBars=%s, tangent=%s, timeDeltaShifted=%s, timeDeltaShiftedInBars=%s, priceDeltaShifted=%s",
                    value, shift, CommonHelpers.df.format(priceDelta), timeDelta, CommonHelpers.df.format(timeDeltaInBars), 
                    new DecimalFormat("0.00000##########").format(tangent), timeDeltaShifted, CommonHelpers.df.format(timeDeltaShiftedInBars),
                    CommonHelpers.df.format(priceDeltaShifted)));
        }
        
        
        return shift;
    }

    // Extrapolates the line through its first two points to the time of the bar at the given shift
    @Override
    public double ObjectGetValueByShift(String object_name, int shift) {
        MqlChartObject line = getChartObject(object_name);

        if (line == null) return 0;

        long timePivot    = line.getTime(0);
        double pricePivot = line.getPrice(0);

        long timeHandle    = line.getTime(1);
        double priceHandle = line.getPrice(1);

        long barInterval = getPeriod().getInterval();

        double priceDelta = pricePivot - priceHandle;
        double timeDelta  = timePivot - timeHandle;

        double tangent    = priceDelta / timeDelta;

        long shiftedBarTime;

        try {
            // This takes the open time of the bar at the requested shift rather than the current
            // time. On JFException the method returns 0, which looks like a price.
            shiftedBarTime = CommonHelpers.getTimeJForex(getDataManager().getTime(shift));
        } catch (JFException e) {
            e.printStackTrace();
            return 0;
        }

        double timeDeltaShifted  = shiftedBarTime - timeHandle;
        // With the earlier line, a bar time of 2500 gives timeDeltaShifted 1500, priceDeltaShifted
        // 0.15 and a result of 1.25. A bar before the handle extrapolates backwards.
        double priceDeltaShifted = timeDeltaShifted * tangent;

        double result = priceHandle + priceDeltaShifted;


        if (LOGGER.isDebugEnabled()) {

            double timeDeltaInBars        = timeDelta / barInterval;
            double timeDeltaShiftedInBars = timeDeltaShifted / barInterval;

            LOGGER.debug(String.format("ObjectGetValueByShift shift=%s, result=%s, priceDelta=%s, timeDelta=%s, timeInBars=%s, tangent=%s, timeDeltaShifted=%s, timeDeltaShiftedInBars=%s, priceDeltaShifted=%s, barTime=%s",
                    shift, CommonHelpers.df.format(result), CommonHelpers.df.format(priceDelta), timeDelta, CommonHelpers.df.format(timeDeltaInBars),
                    new DecimalFormat("0.00000##########").format(tangent), timeDeltaShifted, CommonHelpers.df.format(timeDeltaShiftedInBars),
                    CommonHelpers.df.format(priceDeltaShifted),
                    CommonHelpers.sdf.format(shiftedBarTime)));
        }


        return result;
    }


	@Override
	public boolean ObjectSet(String object_name, int index, double value) {
	    MqlChartObject chartObject = getChartObject(object_name);
	    
	    // Only a missing object returns false. Once the object is found, true is returned whatever
	    // set does with the index.
	    if (chartObject == null) return false;
	        
	    chartObject.set(index, value);
	    
	    if (LOGGER.isDebugEnabled()) {
            LOGGER.debug("ObjectSet long: name=%s, index=%s, type=%s, value=%s", 
                    object_name, index, CommonHelpers.getConstName(index, "OBJPROP"), 
                    CommonHelpers.sdf.format(CommonHelpers.getTimeJForex(value)));
        }
	    
	    return true;
	}


	
	@Override
	public boolean ObjectSetFiboDescription(String object_name, int index, String text) {
	    MqlChartObject chartObject = getChartObject(object_name);
	    
	    if (chartObject == null) return false;
	        
	    // Level labels are stored per index on the object itself, and ObjectGetFiboDescription
	    // reads them back through getLevelLabel.
	    chartObject.setLevelLabel(index, text);
	    
	    if (LOGGER.isDebugEnabled()) {
            LOGGER.debug("ObjectSetFiboDescription: name=%s, index=%s, value=%s", 
                    object_name, index, text);
        }
	    
	    return true;
	}

	
	@Override
	public boolean ObjectSetText(String object_name, String text) {
	    // The shorter forms pass font size 0, no font name and CLR_NONE, so they change only the
	    // text.
	    return ObjectSetText(object_name, text, 0);
	}


	@Override
	public boolean ObjectSetText(String object_name, String text, int font_size) {
	    return ObjectSetText(object_name, text, font_size, null);
	}


	@Override
	public boolean ObjectSetText(String object_name, String text, int font_size, String font_name) {
	    return ObjectSetText(object_name, text, font_size, font_name, IConst.CLR_NONE);
	}


	@Override
	public boolean ObjectSetText(String object_name, String text, int font_size, String font_name, Color text_color) {
	    boolean result = false;
	    MqlChartObject chartObject = getChartObject(object_name);
	    
	    if (chartObject != null) {
    	    // Size and name together build a new plain font. A size alone derives a font from the
    	    // object's current one, keeping its family and style. With size 0 a given font name is
    	    // ignored and only the text changes.
    	    if (font_size != 0 && font_name != null) {
    	        chartObject.setText(text, new Font(font_name, Font.PLAIN, font_size));
    	    } else if (font_size != 0) {
    	        chartObject.setText(text, chartObject.getFont().deriveFont((float) font_size));
    	    } else {
    	        chartObject.setText(text);
    	    }
    	    
    	    // No colour (null, or CLR_NONE as the shorter overload passes) leaves the colour as it
    	    // was.
    	    if (text_color != null && !IConst.CLR_NONE.equals(text_color)) {
    	        chartObject.setColor(text_color);
    	    }
    	    
    	    result = true;
	    }
	    
	    if (LOGGER.isDebugEnabled()) {
            LOGGER.debug("ObjectSetText: name=%s, text=%s, font_size=%s, font=%s, text_color=%s, result=%s", 
                    object_name, text, font_size, font_name, text_color, result);
        }
	    
        
        return result;
    }


	
	@Override
	public int ObjectType(String object_name) {
		MqlChartObject obj = getChartObject(object_name);
		
		if (obj != null) {
			// Absent objects report 0.
			return obj.getMqlType();
		}
		
		return 0;
	}

	
}
