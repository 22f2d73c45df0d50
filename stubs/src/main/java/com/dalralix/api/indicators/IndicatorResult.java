/* Stand-in for the trading platform's API: only the members this project uses. */
package com.dalralix.api.indicators;

/**
 * What calculate returns: the input index of the first output value and how many values were
 * written.
 */
public class IndicatorResult {

    private final int firstValueIndex;
    private final int numberOfElements;

    public IndicatorResult(int firstValueIndex, int numberOfElements) {
        this.firstValueIndex = firstValueIndex;
        this.numberOfElements = numberOfElements;
    }

    public int getFirstValueIndex() {
        return firstValueIndex;
    }

    public int getNumberOfElements() {
        return numberOfElements;
    }
}
