/*
 * Declares string operations. In-place edits (add, fill, init, replace, set character, case
 * change) take a ReferenceString holder, while read-only queries take a plain String.
 * IStringFunctions declares all of these signatures and adds StringGetChar and StringSetChar, so
 * one class can implement both interfaces with a single method per shared signature.
 */
package com.dalralix.converter.lib.interfaces;

import com.dalralix.converter.helpers.ref.ReferenceArray;
import com.dalralix.converter.helpers.ref.ReferenceString;

/**
 * String functions of the older function groups, shared by MQL4 and MQL5.
 */
public interface ICommonStringFunctions {

    boolean StringAdd(ReferenceString string_var, String add_string);

    int StringBufferLen(String string_var);

    int StringCompare(String string1, String string2);

    int StringCompare(String string1, String string2, boolean case_sensitive);

    boolean StringFill(ReferenceString string_var, char character);

    int StringFind(String text_object, String matched_text_object);

    int StringFind(String text_object, String matched_text_object, int start);

    char StringGetCharacter(String string_value, int pos);

    boolean StringInit(ReferenceString string_var);

    /**
     * This is one of three StringInit overloads, chosen by argument count. A char literal passed
     * as the second argument widens to int and selects this form.
     */
    boolean StringInit(ReferenceString string_var, int new_len);

    boolean StringInit(ReferenceString string_var, int new_len, char character);

    int StringLen(String text_object);

    int StringReplace(ReferenceString str, String find, String replacement);

    boolean StringSetCharacter(ReferenceString string_var, int pos, char character);

    int StringSplit(String string_value, char separator, ReferenceArray result);

    String StringSubstr(String text, int start);

    String StringSubstr(String text, int start, int length);

    boolean StringToLower(ReferenceString string_var);

    boolean StringToUpper(ReferenceString string_var);
}
