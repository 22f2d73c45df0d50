/*
 * Clamps integer values into the min-to-max range declared for an indicator's optional input,
 * either from a given range description or by looking it up by input index.
 */
package com.dalralix.connector.lib.helpers;

import com.dalralix.api.indicators.IIndicator;
import com.dalralix.api.indicators.IntegerRangeDescription;
import com.dalralix.api.indicators.OptInputParameterInfo;

public class RangeHelper {

	public static int getRangeAdjustedValue(
			IntegerRangeDescription rangeDescription, int value) {
		int newValue = value;

		// Values inside the range, bounds included, pass through unchanged. With range 2..200, 1
		// becomes 2, 500 becomes 200 and 14 stays 14.
		if (rangeDescription.getMin() > value) {
			newValue = rangeDescription.getMin();
		} else if (rangeDescription.getMax() < value) {
			newValue = rangeDescription.getMax();
		}
		return newValue;
	}

	public static int getRangeAdjustedInputValue(IIndicator indicator,
			int inputIndex, int value) {
		OptInputParameterInfo optParameterInfo = indicator
				.getOptInputParameterInfo(inputIndex);

		// The cast throws ClassCastException when the input's description is not an integer range.
		return getRangeAdjustedValue(
				(IntegerRangeDescription) optParameterInfo.getDescription(),
				value);

	}

}
