package com.dalralix.connector.library.modules.string;

import java.util.regex.Pattern;

import com.dalralix.api.Instrument;
import com.dalralix.connector.engine.controller.ConnectorController;
import com.dalralix.connector.library.modules.MqlModule;
import com.dalralix.converter.helpers.ref.ReferenceArray;
import com.dalralix.converter.helpers.ref.ReferenceString;
import com.dalralix.converter.lib.interfaces.IStringFunctions;

import org.apache.commons.lang3.StringUtils;

/**
 * Basic functions for working with string variables.
 */

public abstract class AbstractStringFunctions extends MqlModule implements IStringFunctions {

    public AbstractStringFunctions(ConnectorController controller) {
        super(controller);
    }

    /**
     * The function appends a string to the end of a string variable.
     */
    public boolean StringAdd(ReferenceString string_var, String add_string) {
        String initialString = string_var.get();
        String resultString = initialString.concat(add_string);
        string_var.set(resultString);
        return true;
    }

    /**
     * The function returns the string length in the buffer.
     */
    public int StringBufferLen(String string_var) {
        return string_var.length();
    }

    /**
     * Lexicographically compares two strings with case sensitivity taken into consideration.
     */
    public int StringCompare(String string1, String string2) {
        return StringCompare(string1, string2, true);
    }

    /**
     * Lexicographically compares two strings. Returns a negative value, 0 or a positive value.
     */
    public int StringCompare(String string1, String string2, boolean case_sensitive) {
        if (case_sensitive) {
            return string1.compareTo(string2);
        } else {
            return string1.compareToIgnoreCase(string2);
        }
    }

    /**
     * Fills all positions of the string with the specified char, keeping its current length.
     */
    public boolean StringFill(ReferenceString string_var, char character) {
        String initialString = string_var.get();
        // Delegates so the filled string keeps the original length, e.g. "abc" filled with 'x'
        // becomes "xxx".
        StringInit(string_var, initialString.length(), character);
        return true;
    }

    /**
     * The function searches the position of the substring in the string, starting from the beginning.
     */
    public int StringFind(String text_object, String matched_text_object) {
        return StringFind(text_object, matched_text_object, 0);
    }

    /**
     * The function searches the position of the substring in the string; search for the substring starts
     * from the specified position.
     */
    public int StringFind(String text_object, String matched_text_object, int start) {
        String matched_text = objectToString(matched_text_object);
        int result = -1;
        // A null text or pattern yields -1 instead of an exception.
        if (text_object != null && matched_text != null) {
            result = text_object.indexOf(matched_text, start);
        }
        return result;
    }

    /**
     * Returns the char at the specified position, or 0 if the position is past the end.
     */
    public char StringGetCharacter(String string_value, int pos) {
        // Returns 0 for any pos at or beyond the length; a negative pos still throws.
        if (pos < string_value.length()) {
            return string_value.charAt(pos);
        } else {
            return 0;
        }
    }

    /**
     * Returns the char at the specified position.
     */
    public char StringGetChar(String string_value, int pos) {
        return StringGetCharacter(string_value, pos);
    }

    /**
     * Resets the string to an empty string.
     */
    public boolean StringInit(ReferenceString string_var) {
        string_var.set("");
        return true;
    }

    /**
     * Resets the string to an empty string; the length is ignored.
     */
    public boolean StringInit(ReferenceString string_var, int new_len) {
        string_var.set("");
        return true;
    }

    /**
     * Initializes a string of the specified length filled with the specified char.
     */
    public boolean StringInit(ReferenceString string_var, int new_len, char character) {
        // Padding an empty string yields exactly new_len copies of character; a new_len of 0 or
        // less gives "".
        String resultString = StringUtils.leftPad(
                "", new_len, character
        );
        string_var.set(resultString);
        return true;
    }

    /**
     * The function returns the length of the specified string, or 0 for null.
     */
    public int StringLen(String text_object) {
        String text = objectToString(text_object);
        return text != null ? text.length() : 0;
    }

    /**
     * Replaces all occurrences of find in the string str with replacement and returns the number of
     * replacements. The search is case sensitive.
     */
    public int StringReplace(ReferenceString str, String find, String replacement) {
        // An empty find string would match at every index and never advance, so it is rejected
        // with 0 replacements.
        if (find.isEmpty()) {
            return 0;
        }
        int idx = 0;
        int startIdx = 0;
        StringBuilder sb = new StringBuilder();
        String value = str.get();
        int i = 0;
        while (idx >= 0) {
            idx = value.indexOf(find, startIdx);
            if (idx < 0) {
                break;
            }
            sb.append(value.substring(startIdx, idx));
            // The next search resumes after the match, so replaced text is never searched again
            // and overlapping matches count once.
            startIdx = idx + find.length();
            sb.append(replacement);
            i++;
        }
        // The tail after the last match (or the whole value when nothing matched) is always kept.
        sb.append(value.substring(startIdx, value.length()));
        str.set(sb.toString());
        return i;
    }

    /**
     * Sets the character with the index of pos in string string_var. Returns false if pos is past the end.
     */
    public boolean StringSetCharacter(ReferenceString string_var, int pos, char character) {
        String value = string_var.get();
        // Writes back only when pos is inside the string, so the reference stays unchanged on
        // false.
        if (pos < value.length()) {
            String result = StringSetChar(value, pos, character);
            string_var.set(result);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Returns a copy of string_var with the character at index pos replaced; the string is returned
     * unchanged if pos is past the end.
     */
    public String StringSetChar(String string_var, int pos, char character) {
        String result = "";
        // Only pos below the length replaces; larger pos returns the input unchanged, while a
        // negative pos throws.
        if (pos < string_var.length()) {
            result = string_var.substring(0, pos) + String.valueOf(character) + string_var.substring(pos + 1, string_var.length());
        } else {
            result = string_var;
        }
        return result;
    }

    /**
     * The StringSplit() function splits a string string_value into substrings, delimiting by separator,
     * and returns the number of substrings. Trailing empty substrings are kept.
     */
    public int StringSplit(String string_value, char separator, ReferenceArray result) {
        // The separator is quoted so regex characters such as '.' or '|' split literally;
        // the limit -1 keeps trailing empty parts.
        String[] resultArr = string_value.split(Pattern.quote("" + separator), -1);
        result.set(resultArr);
        return resultArr.length;
    }

    /**
     * Returns a sub-string beginning with a symbol with the index of start up to the end of the string.
     */
    public String StringSubstr(String text, int start) {
        return StringSubstr(text, start, 0);
    }

    /**
     * Returns a sub-string beginning with a symbol with the index of start; length points
     * the number of characters to return (0 or less means up to the end).
     */
    public String StringSubstr(String text, int start, int length) {
        // A null text falls back to the current instrument's string form.
        if (text == null) text = getInstrument().toString();
        // A length of 0 or less means up to the end, e.g. text "EURUSD", start 3 gives len 3 and
        // returns "USD".
        int len = length > 0 ? Math.min(length, text.length() - start) : text.length() - start;
        // A length past the end takes the rest, e.g. start 4 with length 5 on "EURUSD" gives "SD";
        // a start out of range gives an empty string rather than an exception.
        if (start < 0 || len < 0) return "";
        return text.substring(start, start + len);
    }

    /**
     * Converts a string to lowercase.
     */
    public boolean StringToLower(ReferenceString string_var) {
        String initialString = string_var.get();
        string_var.set(initialString.toLowerCase());
        return true;
    }

    /**
     * Converts a string to uppercase.
     */
    public boolean StringToUpper(ReferenceString string_var) {
        String initialString = string_var.get();
        string_var.set(initialString.toUpperCase());
        return true;
    }

    /**
     * Turns an Instrument or any other object into its string form, and keeps null as null.
     */
    private String objectToString(Object item) {
        String result;
        if (item instanceof Instrument) {
            result = item.toString();
        } else if (item instanceof String) {
            result = (String) item;
        } else {
            result = item != null ? item.toString() : null;
        }
        return result;
    }
}
