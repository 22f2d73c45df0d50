/*
 * Turns a numeric output kind, a line style, a width and a color into a DrawingStyle and an
 * ObjectType for one indicator output. The constructor fixes every derived field; afterwards only
 * the color and the arrow code can change. isDrawnByIndicator tells callers whether the output
 * needs objects drawn separately from its drawing style.
 */
package com.dalralix.connector.engine.helper;

import com.dalralix.api.indicators.OutputParameterInfo;

import java.awt.Color;

public class IndicatorOutputStyle {
	public final OutputParameterInfo.DrawingStyle drawingType;
	public final int width;
	public Color color;
	
	public enum ObjectType {HISTOGRAM_OVER_CHART, CHARACTERS, NONE}
	
	private final boolean isSection;
	private final boolean isHistogramOverChart;//histogram over chart
	private final boolean isArrow; //drawing characters
	private ObjectType objectType;
    private int arrowCode;
    
    private boolean isInvisible = false;

	/**
	 * Kind 1 marks a section, 2 a histogram and 3 an arrow output; every kind except 2 and 3,
	 * including 1, reaches the style switch. The histogram-over-chart flag needs both kind 2 and
	 * isOverChart.
	 */
	public IndicatorOutputStyle(int type,
								int style,
								int width,
								Color clr,
								boolean isOverChart) {
		this.isSection = (type == 1);
		this.isHistogramOverChart = (type == 2 && isOverChart);
		this.isArrow = (type == 3);

		objectType = ObjectType.NONE;

		// A histogram over the chart gets no built-in style (NONE) and is drawn as
		// HISTOGRAM_OVER_CHART objects; otherwise it uses the HISTOGRAM style and no objects.
		if (type == 2) {
			if ( isOverChart ) {
				this.drawingType = OutputParameterInfo.DrawingStyle.NONE;
				objectType = ObjectType.HISTOGRAM_OVER_CHART;
			} else {
				drawingType = OutputParameterInfo.DrawingStyle.HISTOGRAM;
				objectType = ObjectType.NONE;
			}
		} else if (type == 3) {
			isInvisible = false;
			this.drawingType = OutputParameterInfo.DrawingStyle.LINE;
			objectType = ObjectType.CHARACTERS;
		} else {
			objectType = ObjectType.NONE;
			// Styles 0 to 4 map to solid, dash, dot, dash-dot and dash-dot-dot lines; any other
			// value gives a solid line.
			switch (style) {
				case 0:
					drawingType = OutputParameterInfo.DrawingStyle.LINE;
					break;
				case 1:
					drawingType = OutputParameterInfo.DrawingStyle.DASH_LINE;
					break;
				case 2:
					drawingType = OutputParameterInfo.DrawingStyle.DOT_LINE;
					break;
				case 3:
					drawingType = OutputParameterInfo.DrawingStyle.DASHDOT_LINE;
					break;
				case 4:
					drawingType = OutputParameterInfo.DrawingStyle.DASHDOTDOT_LINE;
					break;
				default:
					drawingType = OutputParameterInfo.DrawingStyle.LINE;
			}
		}
		this.width = width;
		this.color = clr;
	}
	
	/**
	 * Kind 0, style 0, width 1 and blue give a solid LINE with ObjectType NONE.
	 */
	public static IndicatorOutputStyle getDefaultStyle() {
		return new IndicatorOutputStyle(0, 0, 1, Color.BLUE, true);
	}
	public void setIndexArrowCode(int arrowCode) {
		this.arrowCode = arrowCode;
	}
	public boolean isInvisible() {
		return this.isInvisible;
	}
	public int getArrowCode() {
		return arrowCode;
	}
	public String toString() {
		return String.format(
				"drawing type: %s, width: %s, color: %s, isSection: %s, arrowCode=%s",
				new Object[] { drawingType, Integer.valueOf(width), color,
						Boolean.valueOf(isSection), Integer.valueOf(arrowCode) });
	}
	public boolean isSection() {
		return isSection;
	}

	public boolean isHistogramOverChart() {
		return isHistogramOverChart;
	}

	public boolean isArrow() {
		return isArrow;
	}

	public ObjectType getObjectType() {
		return objectType;
	}

	/**
	 * True for arrow outputs and for histograms over the chart.
	 */
	public boolean isDrawnByIndicator() {
		return objectType!=ObjectType.NONE;
	}

}
