/*
 * Implements MQL-style string functions over Java strings with zero-based character indices.
 * In-place functions take a ReferenceString, read it with get, store the result with set and
 * return true or a count; the rest return values directly. Shorter overloads delegate to fuller
 * ones, for example StringCompare defaults to case-sensitive, StringFind to start 0, StringSubstr
 * to length 0 (to the end), and StringFill reuses StringInit with the current length.
 */
package com.dalralix.connector.lib.impl;

import com.dalralix.api.Instrument;
import com.dalralix.connector.engine.controller.ConnectorController;
import com.dalralix.connector.library.modules.MqlModule;
import com.dalralix.converter.helpers.ref.ReferenceArray;
import com.dalralix.converter.helpers.ref.ReferenceString;
import com.dalralix.converter.lib.interfaces.ICommonStringFunctions;

import java.util.regex.Pattern;

import org.apache.commons.lang3.StringUtils;

public abstract class CommonStringFunctions extends MqlModule implements ICommonStringFunctions {
	
	public CommonStringFunctions(ConnectorController controller) {
		super(controller);
	}

	@Override
	public boolean StringAdd(ReferenceString string_var, String add_string) {
		String initialString = string_var.get();
		String resultString = initialString.concat(add_string);
		string_var.set(resultString);
		return true;
	}

	@Override
	public int StringBufferLen(String string_var) {
		return string_var.length();
	}

	@Override
	public int StringCompare(String string1, String string2) {
		return StringCompare(string1, string2, true);
	}

	@Override
	public int StringCompare(String string1, String string2,
			boolean case_sensitive) {
		if (case_sensitive) {
			// Returns compareTo's difference, not just -1/0/1: "a" against "c" gives -2.
			return string1.compareTo(string2);
		}
		return string1.compareToIgnoreCase(string2);
	}

	@Override
	public boolean StringFill(ReferenceString string_var, char character) {
		String initialString = string_var.get();
		// Keeps the length and replaces every character, e.g. "abc" filled with '*' becomes "***".
		StringInit(string_var, initialString.length(), character);
		return true;
	}

	@Override
	public int StringFind(String text_object, String matched_text_object) {
		return StringFind(text_object, matched_text_object, 0);
	}

	@Override
	public int StringFind(String text_object, String matched_text_object,
			int start) {
		String matched_text = objectToString(matched_text_object);
		int result = -1;
		if (text_object != null && matched_text != null) {
			// indexOf treats a negative start as 0 and returns -1 when start is past the end.
			result = text_object.indexOf(matched_text, start);
		}
		return result;
	}

	@Override
	public char StringGetCharacter(String string_value, int pos) {
		if (pos < string_value.length()) {
			return string_value.charAt(pos);
		}
		// An out-of-range position returns 0; a negative pos throws.
		return 0;
	}

	@Override
	public boolean StringInit(ReferenceString string_var) {
		string_var.set("");
		return true;
	}

	@Override
	public boolean StringInit(ReferenceString string_var, int new_len) {
		string_var.set("");
		return true;
	}

	@Override
	public boolean StringInit(ReferenceString string_var, int new_len,
			char character) {
		// Padding an empty string yields new_len copies of character; new_len of 0 or less yields
		// "".
		String resultString = StringUtils.leftPad("", new_len, character);
		string_var.set(resultString);
		return true;
	}

	@Override
	public int StringLen(String text_object) {
		String text = objectToString(text_object);
		// A null text gives length 0.
		return (text != null) ? text.length() : 0;
	}

	@Override
	public int StringReplace(ReferenceString str, String find,
			String replacement) {
		if (find.isEmpty()) {
			// an empty pattern would match forever at the same position
			return 0;
		}
		int idx = 0, startIdx = 0, i = 0;
		StringBuilder sb = new StringBuilder();
		String value = str.get();
		// Scans left to right without overlap: "aXbXc" with find "X" and replacement "--" becomes
		// "a--b--c" and returns 2, while "aaa" with find "aa" replaces once.
		while (idx >= 0) {
			idx = value.indexOf(find, startIdx);
			if (idx < 0) {
				break;
			}
			sb.append(value.substring(startIdx, idx));
			startIdx = idx + find.length();
			sb.append(replacement);
			i++;
		}
		// Appends whatever follows the last match.
		sb.append(value.substring(startIdx, value.length()));
		str.set(sb.toString());
		return i;
	}

	@Override
	public boolean StringSetCharacter(ReferenceString string_var, int pos,
			char character) {
		String value = string_var.get();
		if (pos < value.length()) {
			// Replaces exactly one character; pos equal to the length returns false, and a
			// negative pos makes substring throw.
			String result = value.substring(0, pos) + String.valueOf(character) + value.substring(pos + 1, value.length());
			string_var.set(result);
			return true;
		}
		return false;
	}

	@Override
	public int StringSplit(String string_value, char separator,
			ReferenceArray result) {
		// the separator is a literal character, not a regular expression
		String[] resultArr = string_value.split(Pattern.quote(separator + ""), -1);
		result.set(resultArr);
		return resultArr.length;
	}

	@Override
	public String StringSubstr(String text, int start) {
		return StringSubstr(text, start, 0);
	}

	@Override
	public String StringSubstr(String text, int start, int length) {
		if (text == null) {
			// A null text falls back to the string form of the module's current instrument.
			text = getInstrument().toString();
		}
		// Example: "EURUSD", start 3, length 0 gives len 3 and "USD"; start 4, length 5 exceeds
		// the length (9 > 6) and returns "".
		int len = (length > 0) ? length : text.length() - start;
		if ((start < 0) || (len < 0) || (start + len > text.length())) {
			return "";
		}
		return text.substring(start, start + len);
	}

	@Override
	public boolean StringToLower(ReferenceString string_var) {
		String initialString = string_var.get();
		string_var.set(initialString.toLowerCase());
		return true;
	}

	@Override
	public boolean StringToUpper(ReferenceString string_var) {
		String initialString = string_var.get();
		string_var.set(initialString.toUpperCase());
		return true;
	}
	
	private String objectToString(Object item) {
		String result;
		// Instruments use their toString form, Strings pass through, and any other object uses its
		// own toString.
		if (item instanceof Instrument) {
			result = ((Instrument)item).toString();
		} else if (item instanceof String) {
			result = (String)item;
		} else {
			result = item.toString();
		}
		return result;
	}

}
