package com.dalralix.connector.library.modules.string;

import com.dalralix.connector.engine.controller.ConnectorController;
import com.dalralix.converter.helpers.ref.ReferenceString;
import com.dalralix.converter.lib.helpers.CommonHelpers;
import com.dalralix.converter.lib.interfaces.mql5.IMql5StringFunctions;

/**
 * Basic functions for working with string variables.
 */

public class Mql5StringFunctions extends AbstractStringFunctions implements IMql5StringFunctions {

    public Mql5StringFunctions(ConnectorController controller) {
        super(controller);
    }

    /**
     * The function merges the given values into a string, stores it in string_var
     * and returns the length of the result.
     */
    @Override
    public int StringConcatenate(ReferenceString string_var, Object... str) {
        String result = CommonHelpers.multiargToString("", str);

        string_var.set(result);

        // Returns the length of the stored result, which is also written into string_var.
        return result.length();
    }

    /**
     * Removes all leading whitespace characters and returns the number of removed characters.
     */
    @Override
    public int StringTrimLeft(ReferenceString string_var) {
        String str = string_var.get();
        // The returned count is the length difference, e.g. "  ab" gives "ab" and returns 2.
        String result = str.replaceFirst("(?s)^(\\s*)(.*)$", "$2");

        string_var.set(result);

        int difference = str.length() - result.length();
        return difference;
    }

    /**
     * Removes all trailing whitespace characters and returns the number of removed characters.
     */
    @Override
    public int StringTrimRight(ReferenceString string_var) {
        String str = string_var.get();
        // The reluctant first group keeps the text and drops only trailing whitespace, e.g. "ab
        // \t" returns 2.
        String result = str.replaceFirst("(?s)^(.*?)(\\s*)$", "$1");

        string_var.set(result);

        int difference = str.length() - result.length();
        return difference;
    }
}
