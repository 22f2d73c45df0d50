/*
 * Clamps optional indicator inputs, in place, to the integer or double range that the indicator
 * declares for each position.
 */
package com.dalralix.connector.lib.helpers;

import com.dalralix.api.indicators.DoubleRangeDescription;
import com.dalralix.api.indicators.IIndicator;
import com.dalralix.api.indicators.IntegerRangeDescription;
import com.dalralix.api.indicators.OptInputDescription;
import com.dalralix.api.indicators.OptInputParameterInfo;
import com.dalralix.connector.log.Logger;
import com.dalralix.connector.log.LoggerFactory;

/**
 * Utility class for fixing range conflicts for indicators with optional input parameters.
 * 
 */
public class RangeUtils {
    private static final Logger LOGGER = LoggerFactory.getLogger(RangeUtils.class);

    private RangeUtils() {
    }

    /**
     * This method gets optional parameters and adjusts them to satisfy range requirements.
     * @param optParams
     * @param indicator
     */
    public static void applyRangeAdjustment(Object[] optParams, IIndicator indicator) {
        // Parameter i is matched with the indicator's descriptor at the same index; inputs whose
        // descriptor is neither range type are left as they are.
        for (int i = 0; i < optParams.length; i++) {
            OptInputParameterInfo optInputParameterInfo = indicator.getOptInputParameterInfo(i);
            OptInputDescription description = optInputParameterInfo.getDescription();
            if (description instanceof IntegerRangeDescription) {
                IntegerRangeDescription intDescr = (IntegerRangeDescription) description;
                int intValue;
                try {
                    // Values are parsed from their string form, so numbers and numeric strings are
                    // both accepted; unparseable ones are logged and left unchanged.
                    intValue = Integer.parseInt(optParams[i].toString());
                } catch (NumberFormatException e) {
                    LOGGER.warn("Could not parse int from optional input " + i);
                    continue;
                }
                // Out-of-range ints are replaced by the bound: with range 2..100, an input of "1"
                // becomes 2 and "150" becomes 100. An in-range input keeps its original object,
                // even if it is a String.
                if (intDescr.getMin() > intValue) {
                    optParams[i] = intDescr.getMin();
                } else {
                    if (intDescr.getMax() < intValue) {
                        optParams[i] = intDescr.getMax();
                    }
                }
            } else if (description instanceof DoubleRangeDescription) {
                DoubleRangeDescription doubleDescr = (DoubleRangeDescription) description;

                double doubleValue;
                try {
                    doubleValue = Double.parseDouble(optParams[i].toString());
                } catch (NumberFormatException e) {
                    LOGGER.warn("Could not parse double from optional input " + i);
                    continue;
                }

                if (doubleDescr.getMin() > doubleValue) {
                    optParams[i] = doubleDescr.getMin();
                } else {
                    if (doubleDescr.getMax() < doubleValue) {
                        optParams[i] = doubleDescr.getMax();
                    } else {
                        // Unlike the integer branch, an in-range double is stored back as the
                        // parsed Double, so "0.5" becomes 0.5.
                        optParams[i] = doubleValue;
                    }
                }
            }
        }
    }
}
