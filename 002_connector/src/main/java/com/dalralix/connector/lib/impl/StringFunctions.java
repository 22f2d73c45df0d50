package com.dalralix.connector.lib.impl;

import com.dalralix.api.Instrument;
import com.dalralix.api.JFException;
import com.dalralix.connector.engine.controller.ConnectorController;
import com.dalralix.connector.library.modules.MqlModule;
import com.dalralix.connector.library.modules.conversion.ConversionUtils;
import com.dalralix.converter.lib.helpers.CommonHelpers;
import com.dalralix.converter.lib.helpers.IConst;
import com.dalralix.connector.lib.helpers.MathUtils;
import com.dalralix.connector.lib.interfaces.IStringFunctions;
import com.dalralix.connector.log.Logger;
import com.dalralix.connector.log.LoggerFactory;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * String functions
 */
public class StringFunctions extends MqlModule implements IStringFunctions, IConst 
{
	private final static Logger LOGGER = LoggerFactory.getLogger(StringFunctions.class);
	/**
	 * The default mode is date plus minutes, matching the combined format stored under it.
	 */
	private final static int TIME_DEFAULT = TIME_DATE | TIME_MINUTES;
	/**
	 * Shared by all instances; every constructor resets the time zone of these same formatters.
	 */
	private static Map<Integer, java.text.SimpleDateFormat> dfMap 
										= new HashMap<Integer, java.text.SimpleDateFormat>(){{
													put(TIME_DATE,    	new java.text.SimpleDateFormat("yyyy.MM.dd"));
													put(TIME_MINUTES, 	new java.text.SimpleDateFormat("HH:mm"));
													put(TIME_SECONDS, 	new java.text.SimpleDateFormat("HH:mm:ss"));
													put(TIME_DEFAULT, 	new java.text.SimpleDateFormat("yyyy.MM.dd HH:mm"));
													put(TIME_DATE | TIME_SECONDS, 	new java.text.SimpleDateFormat("yyyy.MM.dd HH:mm:ss"));
											}};

	public StringFunctions(ConnectorController controller) 
	{
		super(controller);

		// Set timezone
		for(java.text.SimpleDateFormat df: dfMap.values())
		{
			// Formats follow the controller's time zone, so the last instance built decides it for
			// all.
			df.setTimeZone(controller.getTimeZone());
		}
	}

	public String CharToStr( 
			final int char_code   // Code of a symbol, number from a range of 0-255
		) throws JFException {
		// Only the low 16 bits of the code are kept by the char cast.
		final Character ch = new Character((char)char_code);
		return ch.toString();
	}
	
	public String DoubleToStr(
			final double	value,
			final int     	digits
		) throws JFException {
		
		// Rounds first so the printed text shows the normalized value.
		String result = CommonHelpers.dfPrint.format(NormalizeDouble(value, digits));
		if (LOGGER.isDebugEnabled())
		{
			LOGGER.debug("DoubleToStr: value=%.5f, digits=%s, result=%s", value, digits, result);
		}
		return result;
	}		

	private Object Instrument() {
		return Instrument.EURUSD;
	}

	public double NormalizeDouble(
			final double	value, 
			final int 	    precision
		) throws JFException {
		double result = MathUtils.normalizeDouble(value, precision);
		if (LOGGER.isDebugEnabled())
		{
			LOGGER.debug("NormalizeDouble: value=%.5f, precision=%s, result=%.5f", value, precision, result);
		}

		return result;
	}		
	
	private String objectToString(final Object item)
	{
		String result = "";
		
		if (item instanceof Instrument)
		{
			result = ((Instrument)item).toString();
		}
		else
		if (item instanceof String)
		{
			result = (String) item;
		}
		else
		{
			// A null item fails here with an exception.
			result = item.toString();
		}
		
		return result;
	}

	public String StringConcatenate(
			final Object... str  // Strings for concatenation
		) throws JFException {
		String delim = "";
	    StringBuilder builder = new StringBuilder();
	    
	    for (Object object : str){
	        // The delimiter is empty, so values are joined directly; null items appear as "null".
	        builder.append( delim + object);
	    }
	    // With an empty delimiter this returns the whole buffer.
	    return builder.substring(delim.length());
	}

	public int StringFind(
			final String text_object,  // _String
			final String matched_text_object // _String 
		) throws JFException {
		
		return StringFind(text_object, matched_text_object, 0);
	}
	
	public int StringFind(
			final String text_object,  // _String object
			final String matched_text_object, // Substring to be sought
			final int start_pos       // start_pos  Search start position
		) throws JFException 
	{
		String matched_text = objectToString(matched_text_object);
		int rc = -1;

		if ((text_object != null) && (matched_text != null))
		{
			rc = text_object.indexOf(matched_text, start_pos);
		} 

		if (LOGGER.isDebugEnabled())
		{
			LOGGER.debug("StringFind: text_object=%s, matched_text_object=%s, start=%s, result=%s", 
					text_object, matched_text_object, start_pos, rc);
		}
		
		return rc;
	}
	
	public int StringGetChar(
			final String text_object,   // _String object
			final int    pos      // Index of the symbol 
		) {
		String text = objectToString(text_object);
		// Throws when pos is outside the text.
		return (int) text.charAt(pos);
	}		

	public int StringLen(
			final String text_object   // _String object 
		) {
		String text = (text_object != null) ? objectToString(text_object) : null;
		// A null text has length 0.
		return text != null ? text.length() : 0;
	}		

	@Override
	public String StringSetChar(String text_object, int pos, char ch)
	{
		final String text = objectToString(text_object);
		String result = "";
		
		// Replaces the single char at pos; pos must be inside the text or substring throws.
		result = text.substring(0, pos) + String.valueOf(ch) + text.substring(pos + 1, text.length());
		
		return result;
	}

	public String StringSubstr(
			final String text,  // _String 
			final int	 start  // Start position
		) throws JFException {
		
		// Length 0 means "to the end of the text".
		return StringSubstr(text, start, 0);
	}
	
	public String StringSubstr(
			String text,                  // _String    String the substring is taken from
			final int start,   // int Start position (numbering of symbols starts with 0)
			final int length      // int Maximum length of the substring (optional parameter)
		) throws JFException {
		
		if (text == null)
		{
			// A null text falls back to the EURUSD name.
			text = Instrument().toString();
		}

		// Example: text "EURUSD", start 3, length 0 gives len 3, so the result is "USD".
		final int len = (length > 0) ? Math.min(length, text.length() - start) : text.length() - start;

		// A range running past the end yields the shorter remaining piece.
		if ((start < 0) || (start > text.length()))
		{
			return ""; 
		}
		else
		{
			return text.substring(start, start + len);
		}
	}

	public String StringTrimLeft(
			final String item    // String value to affect
		) throws JFException {
	      // Trims the leading end only.
	      return objectToString(item).replaceAll("^\\s+", "");
	    } 

	public String StringTrimRight(
			final String item    // String value to affect
		) throws JFException {
	      return objectToString(item).replaceAll("\\s+$", "");
	    }

	public double StrToDouble(
			String str  // String representation of a number presented in decimal notation
		) throws JFException 
	{
		if ((str == null) || (str.isEmpty()))
		{
			return 0.0;
		}
		else
		{
			double result = 0.0;
			// Grouping separators of the print format are unified to commas, then commas and
			// spaces dropped, e.g. "1,234.5" becomes 1234.5.
			char c = CommonHelpers.dfPrint.getDecimalFormatSymbols().getGroupingSeparator();
				str = str.replace(c, ',');
				str = str.replaceAll(" ", "");
				str = str.replaceAll(",", "");
			try
			{
				result = Double.parseDouble(str);
			}
			catch (NumberFormatException e) 
			{
				// Unparsable text yields 0.0, the same as empty input.
				result = 0.0;
			}
						
			return result;
		}
	}

	public int StrToInteger(
			final String value   // String value to convert
		) throws JFException {
		
		if ((value == null) || (value.isEmpty()))
		{
			return 0;
		}
		else 
		{
			// Commas become dots, so "1,5" becomes "1.5", which gives its whole part, 1.
			final String newValue = value.replaceAll(",", ".");
			int result = 0;
			
			try
			{
				result = (int) Double.parseDouble(newValue);
			}
			catch (NumberFormatException e) 
			{
				result = 0;
			}
						
			return result;
		}
	}

	public int StrToTime(
			final String value     // string time in the format 'yyyy.mm.dd hh:mi'
		) throws JFException {
		int rc = 0;
		java.util.Date date = null;

		try {
			date = dfMap.get(TIME_DEFAULT).parse(value);
		} catch (ParseException e) {
			// The date alone, or the time alone on the server's day, is read as the main version's
			// ConversionUtils reads it; text it can't read either gives 0.
			rc = ConversionUtils.stringToTime(value, getController().getTimeZone(), getController().TimeCurrent()).getTime();
		}
		
		if (date != null)
		{
			rc = CommonHelpers.getTimeMql(date.getTime());
		}

		if (LOGGER.isDebugEnabled())
		{
			LOGGER.debug("StrToTime: value=%s, date=%s, result * 1000=%s", 
					value, 
					date != null ? CommonHelpers.sdf.format(date.getTime()) : null,
					CommonHelpers.sdf.format(CommonHelpers.getTimeJForex(rc))
					);
		}
		
		return rc;
	}		
	
	public String TimeToStr(
			final int value        // time (in MQL format, ie seconds, not milliseconds)
		) throws JFException 
	{
		return TimeToStr(value, TIME_DEFAULT);
	}

	public String TimeToStr(
			final int time_value,   // Date value (in MQL format)
			final int mode   // Conversion mode
		) throws JFException {
		// An unknown mode falls back to date plus minutes; combined flags other than those listed
		// have no entry.
		final java.text.SimpleDateFormat df = (dfMap.get(mode) == null)
												? dfMap.get(TIME_DEFAULT) : dfMap.get(mode);
		
		final String rc = df.format(CommonHelpers.getTimeJForex(time_value));
		
		if (LOGGER.isDebugEnabled())
		{
			LOGGER.debug("TimeToStr: value=%s, date=%s, mode=%s, result=%s", 
					time_value, 
					CommonHelpers.sdf.format(CommonHelpers.getTimeJForex(time_value)),
					mode,
					rc
					);
		}
		
		return rc;
	}		
}
