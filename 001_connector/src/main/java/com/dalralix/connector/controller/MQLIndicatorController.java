/*
 * Answers MQL-style bar requests inside an indicator from the indicator's own input bars, and uses
 * history only when more bars are needed or another instrument or timeframe is asked for. In
 * inputs[0] the current bar is the last element, so a shift of 0 maps to the end of the array.
 * getInput and getInputs extend that array through the toolbox when a request goes past its
 * length. The bar methods that take an instrument and timeframe use the inputs only when both
 * match the indicator's own. The start and end indexes are guarded by the instance lock.
 */
package com.dalralix.connector.controller;

import com.dalralix.api.IBar;
import com.dalralix.api.IConsole;
import com.dalralix.api.IHistory;
import com.dalralix.api.Instrument;
import com.dalralix.api.JFException;
import com.dalralix.api.OfferSide;
import com.dalralix.api.Period;
import com.dalralix.api.indicators.IIndicator;
import com.dalralix.api.indicators.IIndicatorContext;
import com.dalralix.converter.lib.helpers.CommonHelpers;
import com.dalralix.converter.lib.helpers.IConst;
import com.dalralix.connector.lib.helpers.NullIBar;

public class MQLIndicatorController extends MQLController implements IConst {

    /**
     * This is separate from the base class's field, and setContext and every method here read this
     * one.
     */
    private IIndicatorContext indicatorContext;
    /**
     * Only inputs[0] is ever read.
     */
    private IBar[][] inputs;
    private int startIndex = 0;
    private int endIndex = 0;
    private int barCountOnScreen;

    public MQLIndicatorController(IIndicatorContext context, IBar[][] inputs) {
        super(context);
        this.indicatorContext = context;
        this.inputs = inputs;
    }

    @Override
    public void setContext(Object context) {
        // Changes only this class's field, so the base class keeps the context given to the
        // constructor.
        this.indicatorContext = (IIndicatorContext) context;

    }

    public IIndicatorContext getContext() {
        return indicatorContext;
    }

    public IBar[][] getIndicatorInputs() {
        return inputs;
    }

    public boolean isIndicatorController() {
        return true;
    }

    public IHistory getHistory() {
        return this.getContext().getHistory();
    }

    public IConsole getConsole() {
        return this.getContext().getConsole();
    }

    public IBar getBar() throws JFException {
        // Returns the last input bar without the null checks done in getBar(Number).
        return inputs[0][inputs[0].length - 1];
    }

    public IBar getBar(Number shift) throws JFException {
        // Negative shifts are clamped to 0 without the warning the base class gives.
        if (shift.intValue() < 0) {
            shift = 0;
        }
        // When there are no input bars, a NullIBar is returned instead of null.
        if (inputs != null && inputs.length > 0 && inputs[0] != null) {
            return this.getInput(shift.intValue());
        } else {
            return new NullIBar();
        }
    }

    public IBar getBar(Instrument symbol, int timeframe, OfferSide offerSide, int shift) throws JFException {
        // Instrument and period are compared with ==, so a request for the indicator's own
        // instrument and period reads the inputs and anything else goes to history. Timeframe 0
        // resolves to getPeriod() itself and so always matches.
        if (this.getInstrument(symbol) == this.getInstrument() && this.getJForexPeriod(timeframe) == this.getPeriod()) {
            return this.getBar(Integer.valueOf(shift));
        } else {
            return super.getBar(symbol, timeframe, offerSide, shift);
        }
    }

    public IBar[] getBars() throws JFException {
        return inputs[0];
    }

    public IBar[] getBars(Number start, Number count) throws JFException {
        // A negative count is rejected with a JFException before any array is allocated.
        if (count.intValue() < 0) {
            throw new JFException("Bars count < 0");
        }
        IBar[] bars = new IBar[count.intValue()];
        try {
            // start is an index from element 0, not a shift back from the last bar as in getInput.
            // With 10 inputs, start 2 and count 3 copy elements 2, 3 and 4.
            System.arraycopy(this.getInputs(count.intValue() + start.intValue()), start.intValue(), bars, 0, count.intValue());
        } catch (Exception e) {
            // A failed copy is reported, with the inputs fetched again for the message, and the
            // array is returned with its unfilled slots null.
            onConnectorError("start = " + start + " count = " + count + " getInputs(count.intValue() + start.intValue()) = " + CommonHelpers.arrayToString(getInputs(count.intValue() + start.intValue())));
        }
        return bars;
    }

    public IBar[] getBars(Instrument symbol, int timeframe, OfferSide offerSide, int start, int count) throws JFException {
        if (this.getInstrument(symbol) == this.getInstrument() && this.getJForexPeriod(timeframe) == this.getPeriod()) {
            return this.getBars(Integer.valueOf(start), Integer.valueOf(count));
        } else {
            return super.getBars(symbol, timeframe, offerSide, start, count);
        }
    }

    public IBar[] getInputs(int inputCount) throws JFException {
        // When the inputs already hold enough bars they are returned as they are, which can be
        // longer than inputCount.
        if (inputCount <= inputs[0].length) {
            return inputs[0];
        }
        // Otherwise the toolbox builds a larger array from the inputs plus history for the
        // indicator context's instrument, period and offer side.
        return this.getUtils().getBarInputArray(inputs[0], inputCount, indicatorContext.getInstrument(), indicatorContext.getPeriod(), indicatorContext.getOfferSide(),
                indicatorContext.getHistory());
    }

    public IBar getInput(int shift) throws JFException {
        if (shift < inputs[0].length) {
            // Shift counts back from the last element, so with 10 bars a shift of 3 reads index 6.
            return inputs[0][inputs[0].length - 1 - shift];
        }

        // Past the inputs, shift + 1 bars are requested and element 0 of the result is returned.
        IBar[] inputsExtra = this.getInputs(shift + 1);

        return inputsExtra[0];
    }

    public int getIndicatorInputCount() {
        return inputs[0].length;
    }

    public void stopStrategy() {
    }

    public Period getJForexPeriod(int timeframe) {
        if (timeframe == 0) {
            return this.getPeriod();
        } else {
            return CommonHelpers.convertPeriod(timeframe);
        }
    }

    public Instrument getInstrument() {
        if (this.getContext().getInstrument() != null) {
            return this.getContext().getInstrument();
        } else {
            // Falls back to EURUSD after a warning, and the warning also sets lastError to 2.
            this.onConnectorWarning("selected Instrument is null, take: EURUSD");
            return Instrument.EURUSD;
        }
    }

    public Instrument getCurrentInstrument(Instrument symbol) {
        return symbol == null ? this.getInstrument() : symbol;
    }

    public Instrument getInstrument(Object symbol) {
        // A non-null symbol is parsed from its toString text with Instrument.fromString.
        Instrument instr = symbol == null ? this.getInstrument() : Instrument.fromString(symbol.toString());
        return instr;
    }

    public Period getPeriod() {
        return indicatorContext.getPeriod();
    }

    public IIndicator getIndicator(String indicatorName) {
        return indicatorContext.getIndicatorsProvider().getIndicator(indicatorName);
    }

    public long getLastTickTime() throws JFException {
        return this.getHistory().getLastTick(this.getInstrument()).getTime();
    }

    public int getStartIndex() {
        // startIndex and endIndex are read and written under the instance lock, so a value set on
        // one thread is seen by the others.
        synchronized (this) {
            return startIndex;
        }
    }

    public void setStartIndex(int startIndex) {
        synchronized (this) {
            this.startIndex = startIndex;
        }
    }

    public int getEndIndex() {
        synchronized (this) {
            return endIndex;
        }
    }

    public void setEndIndex(int endIndex) {
        synchronized (this) {
            this.endIndex = endIndex;
        }
    }

    public void setBarCountOnScreen(int barCount) {
        barCountOnScreen = barCount;
    }

    public int getBarCountOnScreen() {
        // 0 means no count has been set yet, and in that case 100 is reported.
        return barCountOnScreen == 0 ? 100 : barCountOnScreen;
    }

}
