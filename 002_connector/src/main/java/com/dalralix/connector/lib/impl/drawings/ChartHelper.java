/*
 * Maps integer drawing type codes 0 to 23 to two parallel class tables. One table holds the API
 * drawing interfaces used on the strategy side; the other holds the concrete indicator drawing
 * classes. Codes with no supported drawing are stored with a null value rather than left out.
 * Because of that, a lookup returns null both for an unsupported code and for a code outside the
 * table. One reverse lookup scans the strategy table to turn an interface back into its code.
 */
package com.dalralix.connector.lib.impl.drawings;

import com.dalralix.api.IChartObject;
import com.dalralix.api.drawings.IAndrewsPitchforkChartObject;
import com.dalralix.api.drawings.IChannelChartObject;
import com.dalralix.api.drawings.ICyclesChartObject;
import com.dalralix.api.drawings.IEllipseChartObject;
import com.dalralix.api.drawings.IFiboArcChartObject;
import com.dalralix.api.drawings.IFiboExpansionChartObject;
import com.dalralix.api.drawings.IFiboFanChartObject;
import com.dalralix.api.drawings.IFiboRetracementChartObject;
import com.dalralix.api.drawings.IFiboTimeZonesChartObject;
import com.dalralix.api.drawings.IGannAnglesChartObject;
import com.dalralix.api.drawings.IGannGridChartObject;
import com.dalralix.api.drawings.IHorizontalLineChartObject;
import com.dalralix.api.drawings.IRectangleChartObject;
import com.dalralix.api.drawings.IScreenLabelChartObject;
import com.dalralix.api.drawings.IShortLineChartObject;
import com.dalralix.api.drawings.ISignalUpChartObject;
import com.dalralix.api.drawings.ITextChartObject;
import com.dalralix.api.drawings.ITriangleChartObject;
import com.dalralix.api.drawings.IVerticalLineChartObject;
import com.dalralix.connector.library.drawings.ind.Ellipse;
import com.dalralix.connector.library.drawings.ind.FiboTimes;
import com.dalralix.connector.library.drawings.ind.HorizontalLine;
import com.dalralix.connector.library.drawings.ind.Label;
import com.dalralix.connector.library.drawings.ind.Rectangle;
import com.dalralix.connector.library.drawings.ind.ShortLine;
import com.dalralix.connector.library.drawings.ind.SignalArrow;
import com.dalralix.connector.library.drawings.ind.VerticalLine;
import com.dalralix.converter.lib.helpers.IConst;

import java.awt.Font;
import java.util.HashMap;
import java.util.Map;

public class ChartHelper implements IConst {
	
	public static final Font defaultCommentFont = new Font("Dialog Input", Font.PLAIN, 9);
	
	/**
	 * Built with double-brace initialisation, which makes an anonymous HashMap subclass. Codes 3,
	 * 4, 6, 7 and 15 are present but map to null. Each non-null interface appears exactly once, so
	 * the reverse lookup in getChartObjectType has a single answer.
	 */
	static final Map<Integer, Class<? extends IChartObject>> objectTypeToClassStrat = new HashMap<Integer, Class<? extends IChartObject>>() {{
		put(0, IVerticalLineChartObject.class);
		put(1, IHorizontalLineChartObject.class);
		put(2, IShortLineChartObject.class);
		put(3, null);
		put(4, null);
		put(5, IChannelChartObject.class);
		put(6, null);
		put(7, null);
		put(8, IGannAnglesChartObject.class);
		put(9, IGannGridChartObject.class);
		put(10, IFiboRetracementChartObject.class);
		put(11, IFiboTimeZonesChartObject.class);
		put(12, IFiboFanChartObject.class);
		put(13, IFiboArcChartObject.class);
		put(14, IFiboExpansionChartObject.class);
		put(15, null);
		put(16, IRectangleChartObject.class);
		put(17, ITriangleChartObject.class);
		put(18, IEllipseChartObject.class);
		put(19, IAndrewsPitchforkChartObject.class);
		put(20, ICyclesChartObject.class);
		put(21, ITextChartObject.class);
		put(22, ISignalUpChartObject.class);
		put(23, IScreenLabelChartObject.class);
	}};
	
	/**
	 * Uses the same codes as the strategy table, but only 0, 1, 2, 11, 16, 18, 21, 22 and 23 have
	 * an indicator class. Codes 21 and 23 both map to Label, so this table cannot be inverted
	 * uniquely.
	 */
	static final Map<Integer, Class<? extends IndChartObject>> objectTypeToClassInd = new HashMap<Integer, Class<? extends IndChartObject>>() {{
		put(0, VerticalLine.class);
		put(1, HorizontalLine.class);
		put(2, ShortLine.class);
		put(3, null);
		put(4, null);
		put(5, null);
		put(6, null);
		put(7, null);
		put(8, null);
		put(9, null);
		put(10, null);
		put(11, FiboTimes.class);
		put(12, null);
		put(13, null);
		put(14, null);
		put(15, null);
		put(16, Rectangle.class);
		put(17, null);
		put(18, Ellipse.class);
		put(19, null);
		put(20, null);
		put(21, Label.class);
		put(22, SignalArrow.class);
		put(23, Label.class);
	}};
	
	/**
	 * Returns null both for a code mapped to null (for example 3) and for a code not in the table
	 * (for example 99).
	 */
	public static Class<? extends IChartObject> getChartObjectClassStrat(int type) {
		return objectTypeToClassStrat.get(type);
	}
	
	public static Class<? extends IndChartObject> getChartObjectClassInd(int type) {
		return objectTypeToClassInd.get(type);
	}
	
	/**
	 * Returns the literal string "null" instead of a null reference, so the result can be put
	 * straight into log text.
	 */
	public static String getChartObjectClassName(int type) {
		Class<? extends IChartObject> clazz = objectTypeToClassStrat.get(type);
		return clazz == null ? "null" : clazz.getSimpleName();
	}
	
	/**
	 * Does a linear scan over the 24 entries and skips null values, so passing null also yields
	 * -1. The match uses equals rather than assignability: IRectangleChartObject.class gives 16,
	 * but a subtype such as IConnectorChartObject.class gives -1.
	 */
	public static int getChartObjectType(Class<? extends IChartObject> clazz) {
		for (Integer key : objectTypeToClassStrat.keySet()) {
			Class<? extends IChartObject> mapped = objectTypeToClassStrat.get(key);
			if (mapped != null && mapped.equals(clazz)) {
				return key;
			}
		}
		return -1;
	}
}
