/* Stand-in for the trading platform's API: only the members this project uses. */
package com.dalralix.api.indicators;

/**
 * An indicator that gives the value range of an output itself, for scaling its panel.
 */
public interface IMinMax {

    /** {min, max} of values of output outputIdx between the two indices. */
    double[] getMinMax(int outputIdx, Object values, int firstVisibleValueIndex, int lastVisibleValueIndex);
}
