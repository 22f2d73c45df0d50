/*
 * Describes an indicator's optional inputs by reflecting over its public @Configurable fields,
 * then appends five fixed connector inputs. It can also write edited values back into those
 * fields. The constructor builds the descriptions and stores the total count in IndicatorInfo. The
 * getters return the indicator part, the connector part, or both joined with the indicator inputs
 * first. setOptInputValue finds a field by index by repeating the constructor's filtering, so both
 * must skip the same fields for the indexes to line up.
 */
package com.dalralix.connector.engine.helper;

import com.dalralix.api.Configurable;
import com.dalralix.api.indicators.BooleanOptInputDescription;
import com.dalralix.api.indicators.ColorListDescription;
import com.dalralix.api.indicators.DoubleRangeDescription;
import com.dalralix.api.indicators.IndicatorInfo;
import com.dalralix.api.indicators.IntegerRangeDescription;
import com.dalralix.api.indicators.OptInputDescription;
import com.dalralix.api.indicators.OptInputParameterInfo;
import com.dalralix.api.indicators.StringOptInputDescription;
import com.dalralix.connector.engine.IConnectorIndicator;
import com.dalralix.connector.engine.controller.IndicatorController;
import com.dalralix.connector.library.modules.technical.indicators.AbstractTechnicalIndicators;
import com.dalralix.connector.log.Logger;
import com.dalralix.connector.log.LoggerFactory;
import com.dalralix.converter.lib.TimeOptInputDescription;
import com.dalralix.converter.lib.TimeWrapperMql;
import com.dalralix.connector.lib.helpers.IColor;

import java.awt.Color;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class OptInputManager {
	
	private static final Logger LOGGER = LoggerFactory.getLogger(OptInputManager.class);

	/**
	 * Holds one value per connector input, in the order they are appended below; the types line up
	 * as Integer, Integer, Boolean, Integer, Boolean.
	 */
	public final static Object [] defaultMqlOptInputs = new Object [] {
		new Integer(0), 
		new Integer(0), 
		new Boolean(true), 
		new Integer(500),
		new Boolean(false), 
		};

	private OptInputParameterInfo[] allOptInputInfos;
	private OptInputParameterInfo[] mqlOptInputInfos;
	private OptInputParameterInfo[] connectorOptInputInfos;
	private IndicatorInfo indicatorInfo;
	private Color[] colors;
	private String[] colorValues;
	private final IConnectorIndicator indicatorInstance;
	private final IndicatorController indicatorController;
	
	/**
	 * connectorMaxBars becomes the default of the "Connector max bars" input, which is bounded
	 * from 1 to AbstractTechnicalIndicators.MAX_IND_CALC_LEN.
	 */
	public OptInputManager(IConnectorIndicator indicatorInstance,
						   IndicatorController indicatorController,
						   IndicatorInfo indicatorInfo,
					 	   int connectorMaxBars) {
		this.indicatorInstance = indicatorInstance;
		this.indicatorController = indicatorController;
		this.indicatorInfo = indicatorInfo;
		List<OptInputParameterInfo> optList = new ArrayList<OptInputParameterInfo>();
		Field[] fields = indicatorInstance.getClass().getFields();
		for (Field field : fields) {
			if (field.getAnnotation(Configurable.class) != null) {
				Object fieldValue = null;
				try {
					fieldValue = field.get(indicatorInstance);
				} catch (Exception e) {
					// A field that cannot be read is reported to the controller and gets no
					// description; hasDescription skips it the same way.
					indicatorController.onConnectorError(e);
					continue;
				}
				Object o = null;
				if (fieldValue instanceof Integer) {
					int value = ((Integer) fieldValue).intValue();
					// Integers can be edited from the current value minus 10000 to plus 10000 in
					// steps of 1, so 5 gives the range -9995 to 10005.
					o = new IntegerRangeDescription(value, value - 10000,
							value + 10000, 1);
				} else if (fieldValue instanceof Boolean) {
					o = new BooleanOptInputDescription(
							((Boolean) fieldValue).booleanValue());
				} else if (fieldValue instanceof Double) {
					// The step is ten to the power of minus the number of decimals in the current
					// value. 0.25 has two decimals, giving a step of 0.01, while 3.0 has none and
					// keeps a step of 1.0. The same count sets the shown precision.
					double defaultValue = 1.0D;
					double value = ((Double) fieldValue).doubleValue();
					int numbers = 0;
					numbers = numbersAfterComma(value);
					for (int i = 0; i < numbers; i++)
						defaultValue *= 0.1D;
					o = new DoubleRangeDescription(value, value - 10000.0D,
							value + 10000.0D, defaultValue, numbers);
				} else if (fieldValue instanceof Color) {
					// The color table is read once, at the first Color field, and shared by all
					// later ones.
					if (colors == null)
						loadColors();
					o = new ColorListDescription((Color) fieldValue, colors,
							colorValues);
				} else if (fieldValue instanceof String) {
					o = new StringOptInputDescription((String) fieldValue);
				} else if (fieldValue instanceof TimeWrapperMql) {
					o = new TimeOptInputDescription((TimeWrapperMql) fieldValue);
				}
				// Values of any other type, and null values, are left out of the inputs.
				if (o != null) {
					optList.add(new OptInputParameterInfo(field.getName(),
							OptInputParameterInfo.Type.OTHER,
							(OptInputDescription) o));
				}
			}
		}

		OptInputParameterInfo[] connectorOptInputInfos = {
				new OptInputParameterInfo(
						"Connector lookback (Bars)",
						OptInputParameterInfo.Type.OTHER,
						new IntegerRangeDescription(0, 0, 1000, 1)),

				new OptInputParameterInfo(
						"Connector shift",
						OptInputParameterInfo.Type.OTHER,
						new IntegerRangeDescription(0, -100, 100, 1)),

				new OptInputParameterInfo("Connector is iCustom",
						OptInputParameterInfo.Type.OTHER,
						new BooleanOptInputDescription(false)),

				new OptInputParameterInfo(
						"Connector max bars",
						OptInputParameterInfo.Type.OTHER,
						new IntegerRangeDescription(
								connectorMaxBars,
								1,
								AbstractTechnicalIndicators.MAX_IND_CALC_LEN,
								1)),

				new OptInputParameterInfo("Connector debug (on console)",
						OptInputParameterInfo.Type.OTHER,
						new BooleanOptInputDescription(false)), };
		// Indicator inputs are placed first, so the connector inputs start at index
		// optList.size().
		setOptInputInfos(
				(OptInputParameterInfo[]) optList
						.toArray(new OptInputParameterInfo[optList.size()]),
				connectorOptInputInfos, indicatorInfo);
	}
	
	
	/**
	 * Counts decimals in the value formatted with ten fraction digits plus a line separator.
	 * Scanning from the end, it skips line-break characters and trailing zeros, then counts
	 * characters until it reaches the decimal point. For 0.25 the text is "0.2500000000" and a
	 * line break: the eight zeros are skipped, 5 and 2 are counted, and 2 is returned.
	 */
	private int numbersAfterComma(double value) {
		String d = String.format("%.10f%n", Double.valueOf(value));
		char[] chars = d.toCharArray();

		int count = 0;
		for(int i = chars.length - 1; i >= 0; i--) {
			// count stays 0 while only trailing zeros and line-break characters have been seen, so
			// none of those is counted.
			if((count != 0) || (chars[i] != '0')) {
				if(chars[i] == '.')
				{
					return count;
				}
				else if((chars[i] != '\n') && (chars[i] != '\r')) count++;
			}
		}
		return count;
	}
	
	/**
	 * Fills colors and colorValues in parallel from the public fields of IColor, so the name at
	 * each index matches the color there; a field that cannot be read leaves null in its slot.
	 */
	private void loadColors()
	{
		// The anonymous instance serves as the receiver for Field.get on the interface's
		// constants.
		Object o = new IColor(){
		};
		java.lang.reflect.Field[] colorFields = IColor.class
				.getFields();
		this.colors = new Color[colorFields.length];
		colorValues = new String[colorFields.length];
		for (int i = 0; i < colorFields.length; i++)
			try {
				colorValues[i] = colorFields[i].getName();
				colors[i] = ((Color) colorFields[i].get(o));
			} catch (Exception exc) {
				exc.printStackTrace();
			}
	}
	

	private void setOptInputInfos(OptInputParameterInfo[] optInputInfos,
			OptInputParameterInfo[] connectorOptInputInfos,
			IndicatorInfo indicatorInfo) {
		this.connectorOptInputInfos = connectorOptInputInfos;
		this.mqlOptInputInfos = optInputInfos;
		this.indicatorInfo = indicatorInfo;
		this.allOptInputInfos = new OptInputParameterInfo[optInputInfos.length
				+ connectorOptInputInfos.length];
		System.arraycopy(optInputInfos, 0, this.allOptInputInfos, 0,
				optInputInfos.length);
		System.arraycopy(connectorOptInputInfos, 0, this.allOptInputInfos,
				optInputInfos.length, connectorOptInputInfos.length);
		// The count given to IndicatorInfo covers both indicator and connector inputs.
		indicatorInfo.setNumberOfOptionalInputs(this.allOptInputInfos.length);
	}

	public OptInputParameterInfo[] getConnectorOptInputInfos() {
		return connectorOptInputInfos;
	}

	public OptInputParameterInfo[] getMqlOptInputInfos() {
		return mqlOptInputInfos;
	}

	public OptInputParameterInfo[] getOptInputInfos() {
		return allOptInputInfos;
	}

	public OptInputParameterInfo getOptInputParameterInfo(int index) {
		return allOptInputInfos[index];
	}

	/**
	 * Returns the same as getMqlOptInputCount: the reflected indicator inputs only, without the
	 * connector ones.
	 */
	public int getStandardOptInputCount() {
		return mqlOptInputInfos.length;
	}

	public int getMqlOptInputCount() {
		return mqlOptInputInfos.length;
	}

	public int getTotalOptInputCount() {
		return allOptInputInfos.length;
	}

	public void setOptInputValue(int index, Object value) {
		Field field = this.getConfigurableByIndex(index);
		if (field == null) {
			indicatorController.onConnectorError("Optional input not found: "
					+ index);
			return;
		}

		try {
			field.set(indicatorInstance, value);
		} catch (IllegalArgumentException e) {
			LOGGER.error(e);
		} catch (IllegalAccessException e) {
			LOGGER.error(e);
		}
	}

	/**
	 * Walks getFields() as the constructor does and returns the field at position index among
	 * those with the annotation and a describable value, or null when there are fewer.
	 */
	private Field getConfigurableByIndex(int index) {
		Field[] fields = indicatorInstance.getClass().getFields();
		int i = 0;
		Field returnField = null;
		for (Field field : fields) {
			Configurable configurable = field
					.getAnnotation(Configurable.class);
			if (configurable != null && hasDescription(field)) {
				if (i >= index) {
					returnField = field;
					break;
				}
				i++;
			}
		}
		return returnField;
	}

	/**
	 * Repeats the constructor's type checks, so the fields counted here are the ones it described.
	 */
	private boolean hasDescription(Field field) {
		Object fieldValue;
		try {
			fieldValue = field.get(indicatorInstance);
		} catch (Exception e) {
			return false;
		}
		return fieldValue instanceof Integer || fieldValue instanceof Boolean
				|| fieldValue instanceof Double || fieldValue instanceof Color
				|| fieldValue instanceof String
				|| fieldValue instanceof TimeWrapperMql;
	}

}
