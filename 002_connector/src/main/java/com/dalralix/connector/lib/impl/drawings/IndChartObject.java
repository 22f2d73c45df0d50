/*
 * Base for indicator-side drawings. The point times and prices, text, colour, line parameters,
 * fibo levels, corner and pixel offsets are kept in fields inherited from MqlChartObject, and the
 * accessors here read and write them directly. The default draw renders the object's text at a
 * position taken from pixel offsets or from its first point. ChartHelper's indicator table maps
 * type codes to subclasses of this type.
 */
package com.dalralix.connector.lib.impl.drawings;

import com.dalralix.api.drawings.IScreenLabelChartObject;
import com.dalralix.api.indicators.IIndicatorDrawingSupport;
import com.dalralix.connector.lib.drawings.MqlChartObject;
import com.dalralix.connector.lib.impl.drawings.ind.LineStyleHelper;
import com.dalralix.connector.library.drawings.DrawingUtils;
import com.dalralix.connector.library.drawings.ind.GraphicsUtil;
import com.dalralix.connector.log.Logger;
import com.dalralix.connector.log.LoggerFactory;
import com.dalralix.converter.lib.helpers.CommonHelpers;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Stroke;

public class IndChartObject extends MqlChartObject {
	protected static final Logger LOGGER = LoggerFactory.getLogger(IndChartObject.class);

	public IndChartObject(int mqlType) {
		super(mqlType);
	}
	
	/**
	 * A non-zero xDistance or yDistance is used as an absolute pixel coordinate. Otherwise the
	 * first point is converted to pixels. A zero time or a zero price falls back to 20 px, so an
	 * object with no offsets and time 0 draws at x = 20. An offset of exactly 0 cannot be
	 * requested, because 0 means "not set".
	 */
	public void draw(Graphics g,  IIndicatorDrawingSupport indicatorDrawingSupport) {
		int x = 0;
		int y = 0;

		if (getxDistance()!=0){
			x = getxDistance();
		}else{
			x = getTime(0) == 0 ? 20 : DrawingUtils.getX(indicatorDrawingSupport, getTime(0));
		}

		if (getyDistance()!=0){
			y = getyDistance();
		}else{
			y = Double.compare(getPrice(0), 0) == 0 ? 20 : DrawingUtils.getY(indicatorDrawingSupport, getPrice(0));
		}

		GraphicsUtil.drawString(g, getText(), x, y, getFont(), getColor());
		if (LOGGER.isDebugEnabled()) {
			LOGGER.debug("draw %s: %s %.5f %s, draw coords: %s %s ", getClass().getSimpleName(), CommonHelpers.sdf.format(getTime(0)), getPrice(0), getText(), x, y);
		}
	}
	
	/**
	 * Moves only the first point; any other points keep their old time and price.
	 */
	@Override
	public void move(long time, double price) {
		setTime(0, time);
		setPrice(0, price);
	}
	/**
	 * Needs a Graphics2D, otherwise the cast throws. AlphaComposite.getInstance rejects an opacity
	 * outside 0.0 to 1.0 with IllegalArgumentException.
	 */
	protected void setOpacity(Graphics g, float opacity) {
		((Graphics2D) g).setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, opacity));
	}

	/**
	 * There is no bounds check of its own: an index beyond the times array throws
	 * ArrayIndexOutOfBoundsException.
	 */
	@Override
	public void setTime(int pointIndex, long timeValue) {
		this.times[pointIndex] = timeValue;
	}
	@Override
	public void setPrice(int pointIndex, double priceValue) {
		this.prices[pointIndex] = priceValue;
	}
	@Override
	public String getText() {
		return text;
	}
	@Override
	public void setText(String text) {
		this.text = text;
	}
	@Override
	public void setText(String text, Font font) {
		this.text = text;
		this.font = font;
	}
	@Override
	public Color getColor() {
		return color;
	}
	@Override
	public void setColor(Color color) {
		this.color = color;
	}
	@Override
	public float getOpacity() {
		return opacity;
	}
	@Override
	public void setOpacity(float alpha) {
		this.opacity = alpha;
	}
	/**
	 * The stroke is built anew from the current line width and line style on each call, so changes
	 * to either take effect on the next draw.
	 */
	@Override
	public Stroke getStroke() {
		return LineStyleHelper.getStroke(getLineWidth(), lineStyle);
	}
	@Override
	public void setStroke(Stroke stroke) {
		this.stroke = stroke;
	}
	@Override
	public void setLineStyle(int lineStyle) {
		this.lineStyle = lineStyle;
	}
	@Override
	public float getLineWidth() {
		return lineWidth;
	}
	@Override
	public void setLineWidth(float width) {
		this.lineWidth = width;
	}
	@Override
	public long getTime(int pointIndex) {
		return times[pointIndex];
	}
	@Override
	public double getPrice(int pointIndex) {
		return prices[pointIndex];
	}
	
	/**
	 * Every level accessor calls initFiboLevels first, so the levels are prepared on first use.
	 * The index must still be within the fiboLevels array.
	 */
	@Override
	public String getLevelLabel(int index) {
		initFiboLevels();
		return fiboLevels[index].getLabel();

	}
	
	@Override
	public void setLevelLabel(int index, String label) {
		initFiboLevels();
		fiboLevels[index].setLabel(label);
	}
	
	@Override
	public Double getLevelValue(int index) {
		initFiboLevels();
		return fiboLevels[index].getValue();
	}
	
	@Override
	public void setLevelValue(int index, Double value) {
		initFiboLevels();
		fiboLevels[index].setValue(value);
	}

	@Override
	public IScreenLabelChartObject.Corner getCorner() {
		return corner;
	}

	@Override
	public void setCorner(IScreenLabelChartObject.Corner corner) {
		this.corner = corner;
	}

	/**
	 * draw treats 0 as "no horizontal offset" and then places the object by its first point's
	 * time.
	 */
	@Override
	public int getxDistance() {
		return xDistance;
	}

	@Override
	public void setxDistance(int xDistance) {
		this.xDistance = xDistance;
	}

	@Override
	public int getyDistance() {
		return yDistance;
	}

	@Override
	public void setyDistance(int yDistance) {
		this.yDistance = yDistance;
	}

	
}
