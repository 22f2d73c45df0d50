/*
 * Translates numeric codes into chart API types: object type codes map to drawing interfaces, and
 * property codes map to IChartObject attribute constants. The constructor fills both tables once.
 * After that, getChartObjectClass and getProperty are plain lookups, and getChartObjectType
 * searches the object table from class back to code. Codes with no entry, or object codes bound to
 * null, come back as null or -1 rather than raising an error.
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

import java.util.HashMap;
import java.util.Map;

public class ChartHelper implements IConst {

    /**
     * Values are typed as Object because the constants come from several attribute groups (long,
     * double, color, int, boolean), so callers must check the runtime type of what getProperty
     * returns.
     */
    Map<Integer, Object> propertyTypeMap = new HashMap<Integer, Object>();
    /**
     * Every key from 0 to 23 is present; a null value marks a code that has no drawing interface.
     */
    Map<Integer, Class<? extends IChartObject>> objectTypeToClass = new HashMap<Integer, Class<? extends IChartObject>>();

    public ChartHelper() {
        fillObjectTypeMap();
        fillPropertyTypeMap();
    }

    /**
     * Returns null for any code absent from the table, such as 15 or anything from 17 to 99.
     */
    public Object getProperty(Integer i) {
        return propertyTypeMap.get(i);
    }

    /**
     * The int is autoboxed into an Integer key. The result is null both for codes outside 0 to 23
     * and for codes mapped to null, for example 3.
     */
    public Class<? extends IChartObject> getChartObjectClass(int type) {
        return objectTypeToClass.get(type);
    }

    /**
     * Linear scan over the 24 entries. Each non-null class is bound to exactly one code, so the
     * match is unique; for example, IChannelChartObject gives 5. A null or unlisted class returns
     * -1.
     */
    public int getChartObjectType(Class<? extends IChartObject> clazz) {
        for (Integer i : objectTypeToClass.keySet()) {
            Class<? extends IChartObject> curren = objectTypeToClass.get(i);
            // unsupported object types are mapped to null
            if (curren != null && curren.equals(clazz))
                return i;
        }
        return -1;
    }

    private void fillObjectTypeMap() {
        objectTypeToClass.put(0, IVerticalLineChartObject.class);
        objectTypeToClass.put(1, IHorizontalLineChartObject.class);
        objectTypeToClass.put(2, IShortLineChartObject.class);
        objectTypeToClass.put(3, null);
        objectTypeToClass.put(4, null);
        objectTypeToClass.put(5, IChannelChartObject.class);
        objectTypeToClass.put(6, null);
        objectTypeToClass.put(7, null);
        objectTypeToClass.put(8, null);
        objectTypeToClass.put(9, null);
        objectTypeToClass.put(10, IFiboRetracementChartObject.class);
        objectTypeToClass.put(11, IFiboTimeZonesChartObject.class);
        objectTypeToClass.put(12, IFiboFanChartObject.class);
        objectTypeToClass.put(13, IFiboArcChartObject.class);
        objectTypeToClass.put(14, IFiboExpansionChartObject.class);
        objectTypeToClass.put(15, null);
        objectTypeToClass.put(16, IRectangleChartObject.class);
        objectTypeToClass.put(17, ITriangleChartObject.class);
        objectTypeToClass.put(18, IEllipseChartObject.class);
        objectTypeToClass.put(19, null);
        objectTypeToClass.put(20, ICyclesChartObject.class);
        objectTypeToClass.put(21, ITextChartObject.class);
        objectTypeToClass.put(22, ISignalUpChartObject.class);
        objectTypeToClass.put(23, ILabelChartObject.class);
    }

    /**
     * Codes fall into three bands: 0 to 16 for anchor points and line drawing attributes, 100 to
     * 103 for text placement, and 200 to 203 for Fibonacci level attributes.
     */
    private void fillPropertyTypeMap() {
        propertyTypeMap.put(0,   IChartObject.ATTR_LONG.TIME1);
        propertyTypeMap.put(1,   IChartObject.ATTR_DOUBLE.PRICE1);
        propertyTypeMap.put(2,   IChartObject.ATTR_LONG.TIME2);
        propertyTypeMap.put(3,   IChartObject.ATTR_DOUBLE.PRICE2);
        propertyTypeMap.put(4,   IChartObject.ATTR_LONG.TIME3);
        // Codes 4 and 5 resolve to TIME3 and PRICE3, the third anchor point.
        propertyTypeMap.put(5,   IChartObject.ATTR_DOUBLE.PRICE3);
        propertyTypeMap.put(6,   IChartObject.ATTR_COLOR.COLOR);
        propertyTypeMap.put(7,   IChartObject.ATTR_INT.STYLE);
        propertyTypeMap.put(8,   IChartObject.ATTR_INT.WIDTH);
        propertyTypeMap.put(9,   IChartObject.ATTR_BOOLEAN.BACK);
        propertyTypeMap.put(10,  IChartObject.ATTR_BOOLEAN.RAY);
        propertyTypeMap.put(11,  IChartObject.ATTR_BOOLEAN.ELLIPSE);
        propertyTypeMap.put(12,  IChartObject.ATTR_DOUBLE.SCALE);
        propertyTypeMap.put(13,  IChartObject.ATTR_DOUBLE.ANGLE);
        propertyTypeMap.put(14,  IChartObject.ATTR_INT.ARROWCODE);
        // Code 15 has no entry, so the first band jumps from 14 to 16.
        propertyTypeMap.put(16,  IChartObject.ATTR_DOUBLE.DEVIATION);
        propertyTypeMap.put(100, IChartObject.ATTR_INT.FONTSIZE);
        propertyTypeMap.put(101, IChartObject.ATTR_INT.CORNER);
        propertyTypeMap.put(102, IChartObject.ATTR_INT.XDISTANCE);
        propertyTypeMap.put(103, IChartObject.ATTR_INT.YDISTANCE);
        propertyTypeMap.put(200, IChartObject.ATTR_INT.FIBOLEVELS);
        propertyTypeMap.put(201, IChartObject.ATTR_COLOR.LEVELCOLOR);
        propertyTypeMap.put(202, IChartObject.ATTR_INT.LEVELSTYLE);
        propertyTypeMap.put(203, IChartObject.ATTR_INT.LEVELWIDTH);
    }
}
