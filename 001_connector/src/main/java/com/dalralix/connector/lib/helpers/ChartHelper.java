/*
 * Translates between MQL numeric ids and chart object API types using two static lookup tables,
 * one from object property ids to attribute constants and one from object type numbers to chart
 * object interfaces. getProperty and getChartObjectClass are plain map lookups, and
 * getChartObjectType searches the second table in reverse.
 */
package com.dalralix.connector.lib.helpers;

import com.dalralix.api.IChartObject;
import com.dalralix.api.drawings.IChannelChartObject;
import com.dalralix.api.drawings.ICyclesChartObject;
import com.dalralix.api.drawings.IEllipseChartObject;
import com.dalralix.api.drawings.IFiboArcChartObject;
import com.dalralix.api.drawings.IFiboExpansionChartObject;
import com.dalralix.api.drawings.IFiboFanChartObject;
import com.dalralix.api.drawings.IFiboRetracementChartObject;
import com.dalralix.api.drawings.IFiboTimeZonesChartObject;
import com.dalralix.api.drawings.IHorizontalLineChartObject;
import com.dalralix.api.drawings.ILabelChartObject;
import com.dalralix.api.drawings.IRectangleChartObject;
import com.dalralix.api.drawings.IShortLineChartObject;
import com.dalralix.api.drawings.ISignalUpChartObject;
import com.dalralix.api.drawings.ITextChartObject;
import com.dalralix.api.drawings.ITriangleChartObject;
import com.dalralix.api.drawings.IVerticalLineChartObject;
import com.dalralix.converter.lib.helpers.IConst;

import java.util.HashMap;
import java.util.Map;

public class ChartHelper implements IConst {

	// MQL object property id -> JForex chart object attribute
	final static Map<Integer, Object> propertyTypeMap = new HashMap<Integer, Object>() {
		{
			// common
			put(0, IChartObject.ATTR_LONG.TIME1);
			// Values mix ATTR_LONG, ATTR_DOUBLE, ATTR_COLOR, ATTR_INT and ATTR_BOOLEAN constants,
			// which is why the map is typed Object; a caller must test the returned value's type
			// before using it.
			put(1, IChartObject.ATTR_DOUBLE.PRICE1);
			put(2, IChartObject.ATTR_LONG.TIME2);
			put(3, IChartObject.ATTR_DOUBLE.PRICE2);
			put(4, IChartObject.ATTR_LONG.TIME3);
			put(5, IChartObject.ATTR_DOUBLE.PRICE3);
			put(6, IChartObject.ATTR_COLOR.COLOR);
			put(7, IChartObject.ATTR_INT.STYLE);
			put(8, IChartObject.ATTR_INT.WIDTH);
			put(9, IChartObject.ATTR_BOOLEAN.BACK);
			put(10, IChartObject.ATTR_BOOLEAN.RAY);
			put(11, IChartObject.ATTR_BOOLEAN.ELLIPSE);
			put(12, IChartObject.ATTR_DOUBLE.SCALE);
			put(13, IChartObject.ATTR_DOUBLE.ANGLE);
			put(14, IChartObject.ATTR_INT.ARROWCODE);
			put(15, IChartObject.ATTR_INT.TIMEFRAMES);
			put(16, IChartObject.ATTR_DOUBLE.DEVIATION);
			// text obj only
			put(100, IChartObject.ATTR_INT.FONTSIZE);
			// Keys are not contiguous: 0 to 16, then 100 to 103 and 200 to 203, so any id between
			// those ranges finds nothing.
			put(101, IChartObject.ATTR_INT.CORNER);
			put(102, IChartObject.ATTR_INT.XDISTANCE);
			put(103, IChartObject.ATTR_INT.YDISTANCE);
			put(200, IChartObject.ATTR_INT.FIBOLEVELS);
			put(201, IChartObject.ATTR_COLOR.LEVELCOLOR);
			put(202, IChartObject.ATTR_INT.LEVELSTYLE);
			put(203, IChartObject.ATTR_INT.LEVELWIDTH);
		}
	};

	// MQL object type -> JForex chart object class, null where there is no counterpart
	final static Map<Integer, Class<? extends IChartObject>> objectTypeToClass = new HashMap<Integer, Class<? extends IChartObject>>() {
		{
			// Every key from 0 to 23 is present, with null for types that have no counterpart; get
			// cannot tell those from unknown numbers, but containsKey can.
			put(0, IVerticalLineChartObject.class);
			put(1, IHorizontalLineChartObject.class);
			put(2, IShortLineChartObject.class);
			put(3, null);
			put(4, null);
			put(5, IChannelChartObject.class);
			put(6, null);
			put(7, null);
			put(8, null);
			put(9, null);
			put(10, IFiboRetracementChartObject.class);
			put(11, IFiboTimeZonesChartObject.class);
			put(12, IFiboFanChartObject.class);
			put(13, IFiboArcChartObject.class);
			put(14, IFiboExpansionChartObject.class);
			put(15, null);
			put(16, IRectangleChartObject.class);
			put(17, ITriangleChartObject.class);
			put(18, IEllipseChartObject.class);
			put(19, null);
			put(20, ICyclesChartObject.class);
			put(21, ITextChartObject.class);
			put(22, ISignalUpChartObject.class);
			put(23, ILabelChartObject.class);
		}
	};

	public static Object getProperty(Integer property) {
		// An unknown id, or a null id, gives null.
		return propertyTypeMap.get(property);
	}

	public static Class<? extends IChartObject> getChartObjectClass(int type) {
		// The int is boxed for the lookup; for example 21 gives ITextChartObject.class, while 3
		// and 99 both give null.
		return objectTypeToClass.get(type);
	}

	public static int getChartObjectType(Class<? extends IChartObject> objectClass) {
		// Linear scan over the 24 entries; HashMap order is unspecified, but no class is listed
		// twice, so the match is unique, e.g. IFiboFanChartObject.class returns 12.
		for (Integer type : objectTypeToClass.keySet()) {
			// equals is called on the argument, so passing null throws NullPointerException rather
			// than matching one of the null entries.
			if (objectClass.equals(objectTypeToClass.get(type))) {
				return type;
			}
		}
		// Returned for any class not listed in the table.
		return -1;
	}

}
