/*
 * Implements MQL string and conversion built-ins on top of java.lang.String and the shared
 * CommonHelpers and MathHelpers. Text arguments arrive as Object and go through objectToString, so
 * an Instrument, a String or any other value is used as its string form before indexing or
 * searching. Times cross the interface as whole seconds and are multiplied or divided by 1000 to
 * convert to and from java.util.Date milliseconds.
 */
package com.dalralix.connector.lib.impl;

import com.dalralix.api.Instrument;
import com.dalralix.api.JFException;
import com.dalralix.connector.lib.helpers.CommonHelpers;
import com.dalralix.connector.lib.helpers.IConst;
import com.dalralix.connector.lib.helpers.MathHelpers;
import com.dalralix.connector.lib.interfaces.IStringFunctions;

import java.text.ParseException;
import java.util.Date;

public class StringFunctions implements IStringFunctions, IConst
{
	@Override
	public String CharToStr( Number char_code) throws JFException
	{
		// Only the low 16 bits of the code survive the char cast; 65 gives "A".
		Character ch = new Character( (char)char_code.intValue());
		return ch.toString();
	}

	@Override
	public String DoubleToStr( Boolean value, Number digits) throws JFException
	{
		// digits has no effect for a Boolean.
		return (!value) ? "false" : "true";
	}

	@Override
	public String DoubleToStr( Number value, Number digits) throws JFException
	{
		// Rounds first, so the shared dfPrint format receives the value already at the requested
		// precision.
		return CommonHelpers.dfPrint.format( NormalizeDouble( value, digits));
	}

	private Object Instrument() {
		return null;
	}

	@Override
	public double NormalizeDouble( Number value, Number precision) throws JFException
	{
		return MathHelpers.normalizeDouble( value.doubleValue(), precision.intValue());
	}

	private String objectToString( Object item)
	{
		String result = "";
		
		if ( item instanceof Instrument)
		{
			result = ((Instrument)item).toString();
		} else if ( item instanceof String)
		{
			result = (String)item;
		} else
		{
			result = item.toString();
		}
		
		return result;
	}

	@Override
	public String StringConcatenate( Object... parts) throws JFException
	{
		// With an empty delimiter the parts are joined directly and substring(0) returns the whole
		// text; null parts appear as "null", e.g. ("a", 1, null) gives "a1null".
		String delim = "";

	    StringBuilder builder = new StringBuilder();
	    for( Object object : parts)
	    {
	        builder.append( delim + object);
	    }
	    return builder.substring( delim.length());
	}

	@Override
	public int StringFind( Object text_object, Object matched_text_object) throws JFException
	{
		return StringFind( text_object, matched_text_object, 0);
	}

	@Override
	public int StringFind( Object text_object, Object matched_text_object, int start) throws JFException
	{
		String text = objectToString( text_object);
		String matched_text = objectToString( matched_text_object);
		
		int rc = -1;
		// String.indexOf treats a negative start as 0 and a start past the end as no match.
		if ( text != null && matched_text != null)
			rc = text.indexOf( matched_text, start);
		
		return rc;
	}

	@Override
	public int StringGetChar( Object text_object, Number pos)
	{
		String text = objectToString( text_object);
		// Returns the character's code, e.g. ("AB", 1) gives 66; a pos outside the text throws
		// StringIndexOutOfBoundsException.
		return text.charAt( pos.intValue());
	}

	@Override
	public int StringLen( Object text_object)
	{
		String text = objectToString( text_object);

		return (text != null) ? text.length() : 0; 
	}

	@Override
	public String StringSetChar( Object text_object, Number pos, char ch)
	{
		String text = objectToString( text_object);
		
		// Rebuilds the text around pos, e.g. ("abc", 1, 'X') gives "aXc"; pos must be below the
		// length, or the second substring throws.
		return text.substring( 0, pos.intValue()) + String.valueOf( ch) + text.substring( pos.intValue() + 1, text.length());
	}

	@Override
	public String StringSetChar( Object text_object, Number pos, Number ch)
	{
		return StringSetChar( text_object, pos, (char)ch.intValue());
	}

	@Override
	public String StringSubstr( Object text, Number start) throws JFException {
		return StringSubstr( text, start, 0);
	}

	@Override
	public String StringSubstr( Object text, Number start, Number length) throws JFException
	{
		if ( text == null)
			text = Instrument();
		
		String value = objectToString( text);
		
		// With no positive length, len covers the rest of the string from start.
		int len = length.intValue() > 0 ? length.intValue() : value.length() - start.intValue();
		
		// For example, ("hello", 1) gives len 4 and "ello", and ("hello", 1, 2) gives "el"; a span
		// reaching past the end throws StringIndexOutOfBoundsException.
		return value.substring( start.intValue(), start.intValue() + len);
	}

	@Override
	public String StringTrimLeft( Object item) throws JFException
	{
		// String.trim removes characters up to and including the space character from both ends.
		return objectToString( item).trim();
	}

	@Override
	public String StringTrimRight( Object item) throws JFException
	{
		return objectToString( item).trim();
	}

	@Override
	public double StrToDouble( String value) throws JFException
	{
		return MathHelpers.strToDouble( value);
	}

	@Override
	public int StrToInteger( String value) throws JFException
	{
		if ( value == null || value.isEmpty()) value = "0";
		
		// commas are replaced by dots, and a decimal text gives its whole part
		value = value.replaceAll( ",", "."); 
		
		// The cast truncates toward zero, so "3,7" becomes 3.7 and then 3, and "-2.9" becomes -2;
		// unparsable text throws NumberFormatException.
		return (int) Double.parseDouble( value);
	}

	@Override
	public long StrToTime( String value) throws JFException
	{
		long rc = 0;
		
		Date date = null;
		// A ParseException leaves date null, so text that does not match dateFormat1 yields 0; a
		// parsed time is divided from milliseconds down to seconds.
		try
		{
			date = CommonHelpers.dateFormat1.parse( value);
		} catch (ParseException e) { }
		
		if ( date != null)
			rc = date.getTime() / 1000;
		
		return rc;
	}

	@Override
	public String TimeToStr( Number value) throws JFException
	{
		return TimeToStr( value, 3); 
	}

	@Override
	public String TimeToStr( Number value, Number mode) throws JFException
	{
		// Seconds are scaled to milliseconds for Date, and modes outside 1..4 fall back to the
		// same format as mode 3.
		Date date = new Date( value.longValue() * 1000);
		String rc = null;
		
		switch( mode.intValue())
		{
			case 1: // date
				rc = CommonHelpers.dateFormatTIME_DATE.format( date);
				break;
			case 2: // hours and minutes
				rc = CommonHelpers.dateFormatTIME_MINUTES.format( date);
				break;
			case 3: // date, hours and minutes
				rc = CommonHelpers.dateFormat1.format( date);
				break;
			case 4: // seconds
				rc = CommonHelpers.dateFormatTIME_SECONDS.format( date);
				break;
			default:
				rc = CommonHelpers.dateFormat1.format( date);
		}

		return rc;
	}
}
