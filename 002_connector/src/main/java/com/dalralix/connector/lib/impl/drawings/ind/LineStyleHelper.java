/*
 * Turns a width and a line style index into a dashed or solid BasicStroke.
 */
package com.dalralix.connector.lib.impl.drawings.ind;

import java.awt.BasicStroke;
import java.awt.Stroke;
import java.util.HashMap;
import java.util.Map;

public class LineStyleHelper {
	/**
	 * Style 0 and any unmapped index give a null dash array, which BasicStroke draws solid.
	 */
	final static Map<Integer, float[]> strokeMap = new HashMap<Integer, float[]>() {
		{
			put(0, null);
			put(1, new float[]{5});
			put(2, new float[]{1, 2});
			put(3, new float[]{5, 2, 1, 2});
			put(4, new float[]{5, 2, 1, 2, 1, 2});
		}
	};
	
	public static Stroke getStroke(float width, int lineStyle) {
		// A miter limit of 0 is accepted here only because the join is bevel, not miter.
		Stroke stroke = new BasicStroke(width, BasicStroke.CAP_BUTT, BasicStroke.JOIN_BEVEL, 0, strokeMap.get(lineStyle), 0);
		return stroke;		
	}

	public static Stroke getDefaultStroke() {
		return getStroke(1f, 0);
	}

	public static Stroke getDefaultStroke(float lineWidth) {
		return getStroke(lineWidth, 0);
	}
}
