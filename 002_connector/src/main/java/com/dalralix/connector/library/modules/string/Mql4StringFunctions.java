package com.dalralix.connector.library.modules.string;

import com.dalralix.connector.engine.controller.ConnectorController;
import com.dalralix.converter.lib.helpers.CommonHelpers;
import com.dalralix.converter.lib.interfaces.mql4.IMql4StringFunctions;

/**
 * Basic functions for working with string variables.
 */
public class Mql4StringFunctions extends AbstractStringFunctions implements IMql4StringFunctions {

    public Mql4StringFunctions(ConnectorController controller) {
        super(controller);
    }

    /**
     * The function merges two or more values into a string.
     */
    @Override
    public String StringConcatenate(Object... str) {
        String result = CommonHelpers.multiargToString("", str);

        return result;
    }

    /**
     * Removes all leading whitespace characters.
     */
    @Override
    public String StringTrimLeft(String string_var) {
        // The lazy-free first group takes all leading whitespace because the anchored match starts
        // at index 0.
        return string_var.replaceFirst("(?s)^(\\s*)(.*)$", "$2");
    }

    /**
     * Removes all trailing whitespace characters.
     */
    @Override
    public String StringTrimRight(String string_var) {
        // The reluctant first group leaves all trailing whitespace to the second group, e.g. "ab
        // " becomes "ab".
        return string_var.replaceFirst("(?s)^(.*?)(\\s*)$", "$1");
    }

    /**
     * Returns the char at the specified position.
     */
    @Override
    public char StringGetChar(String string_var, int pos) {
        // Unlike the base version, a pos past the end throws instead of returning 0.
        return string_var.charAt(pos);
    }

    /**
     * Returns a copy of string_var with the character at index pos replaced; a negative pos
     * returns the string unchanged.
     */
    @Override
    public String StringSetChar(String string_var, int pos, char ch) {
        if (pos < 0) {
            return string_var;
        }
        String end = "";
        int beginIndex = pos + 1;
        int endIndex = string_var.length();
        // When pos equals the length the tail is empty, so a character is appended; a pos past the
        // length still throws in substring.
        if (endIndex - beginIndex >= 0) {
            end = string_var.substring(pos + 1, string_var.length());
        }
        return string_var.substring(0, pos) + String.valueOf(ch) + end;
    }

}
