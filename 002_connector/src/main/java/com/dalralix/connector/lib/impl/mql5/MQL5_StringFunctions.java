/*
 * Adds MQL5 string calls over CommonStringFunctions; each one writes its result back through a
 * ReferenceString and returns a length.
 */
package com.dalralix.connector.lib.impl.mql5;

import com.dalralix.connector.engine.controller.ConnectorController;
import com.dalralix.connector.lib.impl.CommonStringFunctions;
import com.dalralix.converter.helpers.ref.ReferenceString;
import com.dalralix.converter.lib.helpers.CommonHelpers;
import com.dalralix.converter.lib.interfaces.mql5.IMQL5_StringFunctions;

public class MQL5_StringFunctions extends CommonStringFunctions implements IMQL5_StringFunctions {

    public MQL5_StringFunctions(ConnectorController controller) {
        super(controller);
    }

    /**
     * Returns the length of the string written into string_var.
     */
    public int StringConcatenate(ReferenceString string_var, Object... str) {
        String result = CommonHelpers.multiargToString("", str);
        string_var.set(result);
        return result.length();
    }

    public int StringTrimLeft(ReferenceString string_var) {
        String str = string_var.get();
        // Example: "  ab" becomes "ab" and 2 is returned, the number of characters removed.
        String result = str.replaceFirst("^(\\s*)(.*)$", "$2");
        string_var.set(result);

        int difference = str.length() - result.length();
        return difference;
    }

    public int StringTrimRight(ReferenceString string_var) {
        String str = string_var.get();
        // The lazy first group leaves trailing whitespace to the second group, so "ab  " becomes
        // "ab" and 2 is returned.
        String result = str.replaceFirst("^(.*?)(\\s*)$", "$1");
        string_var.set(result);

        int difference = str.length() - result.length();
        return difference;
    }
}
