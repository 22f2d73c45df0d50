/*
 * Part of the stand-in trading platform: a plain stand-in for the host that loads the plug-ins,
 * not the real platform.
 */
package com.dalralix.standin;

import com.dalralix.api.Filter;
import com.dalralix.api.IBar;
import com.dalralix.api.IIndicators;
import com.dalralix.api.Instrument;
import com.dalralix.api.JFException;
import com.dalralix.api.OfferSide;
import com.dalralix.api.Period;
import com.dalralix.api.indicators.IIndicator;
import com.dalralix.api.indicators.IIndicatorContext;
import com.dalralix.api.indicators.IIndicatorsProvider;
import com.dalralix.api.indicators.IndicatorInfo;
import com.dalralix.api.indicators.IndicatorResult;
import com.dalralix.api.indicators.InputParameterInfo;

import java.lang.reflect.InvocationTargetException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Indicators by name: ALLIGATOR, a ta-lib function or a DerivedIndicator, else the project's indicator class of that
 * simple name (in com.dalralix.connector.ind, then com.dalralix.connector.ind.old), started on the
 * stand-in's indicator context. Each request gives a new instance.
 */
public class Indicators implements IIndicators, IIndicatorsProvider {

    private static final String[] CUSTOM_PACKAGES = {"com.dalralix.connector.ind.", "com.dalralix.connector.ind.old."};
    /**
     * Bars calculated before the requested ones on top of the lookback, so that values that
     * depend on where the calculation starts have settled.
     */
    private static final int WARM_UP = 100;

    private final History history;
    /** Classes of the custom indicators made so far, by the name in their indicator info. */
    private final Map<String, Class<?>> customByInfoName = new HashMap<>();
    private IIndicatorContext context;

    Indicators(History history) {
        this.history = history;
    }

    /** The context custom indicators are started on. */
    void setContext(IIndicatorContext context) {
        this.context = context;
    }

    /** A new instance of the indicator, or null if no built-in indicator or indicator class has the name. */
    @Override
    public IIndicator getIndicator(String name) {
        if ("ALLIGATOR".equals(name)) {
            return new Alligator();
        }
        TaLibIndicator builtIn = TaLibIndicator.forName(name);
        if (builtIn != null) {
            return builtIn;
        }
        DerivedIndicator derived = DerivedIndicator.forName(name);
        if (derived != null) {
            return derived;
        }
        Class<?> type = customClass(name);
        if (type == null) {
            return null;
        }
        IIndicator indicator;
        try {
            indicator = (IIndicator) type.getDeclaredConstructor().newInstance();
        } catch (InvocationTargetException e) {
            if (e.getCause() instanceof RuntimeException) {
                throw (RuntimeException) e.getCause();
            }
            throw new IllegalStateException(e.getCause());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        indicator.onStart(context);
        customByInfoName.put(indicator.getIndicatorInfo().getName(), type);
        return indicator;
    }

    private Class<?> customClass(String name) {
        if (customByInfoName.containsKey(name)) {
            return customByInfoName.get(name);
        }
        for (String prefix : CUSTOM_PACKAGES) {
            try {
                Class<?> type = Class.forName(prefix + name);
                if (IIndicator.class.isAssignableFrom(type)) {
                    return type;
                }
            } catch (ClassNotFoundException e) {
                // not in this package
            }
        }
        return null;
    }

    /**
     * Calculates the indicator on the bars up to the last requested one, starting early enough
     * for its lookback, and returns per output the values of the requested bars (NaN where it
     * gives none).
     */
    @Override
    public Object[] calculateIndicator(Instrument instrument, Period period, OfferSide[] side, String functionName,
            AppliedPrice[] inputTypes, Object[] optParams, Filter filter, int numberOfCandlesBefore, long time,
            int numberOfCandlesAfter) throws JFException {
        IIndicator indicator = getIndicator(functionName);
        if (indicator == null) {
            throw new JFException("No indicator named " + functionName);
        }
        IndicatorInfo info = indicator.getIndicatorInfo();
        for (int i = 0; optParams != null && i < Math.min(optParams.length, info.getNumberOfOptionalInputs()); i++) {
            if (optParams[i] != null) {
                indicator.setOptInputParameter(i, optParams[i]);
            }
        }
        List<IBar> wanted = history.getBars(instrument, period, OfferSide.BID, filter, numberOfCandlesBefore, time,
                numberOfCandlesAfter);
        Object[] result = new Object[info.getNumberOfOutputs()];
        for (int i = 0; i < result.length; i++) {
            double[] values = new double[wanted.size()];
            Arrays.fill(values, Double.NaN);
            result[i] = values;
        }
        if (wanted.isEmpty()) {
            return result;
        }

        long last = wanted.get(wanted.size() - 1).getTime();
        int count = indicator.getLookback() + WARM_UP + wanted.size();
        int inputLength = history.getBars(instrument, period, OfferSide.BID, filter, count, last, 0).size();
        for (int i = 0; i < info.getNumberOfInputs(); i++) {
            OfferSide inputSide = side != null && i < side.length && side[i] != null ? side[i] : OfferSide.BID;
            AppliedPrice price = inputTypes != null && i < inputTypes.length && inputTypes[i] != null ? inputTypes[i]
                    : AppliedPrice.CLOSE;
            List<IBar> bars = history.getBars(instrument, period, inputSide, filter, count, last, 0);
            indicator.setInputParameter(i, input(indicator.getInputParameterInfo(i).getType(), bars, price));
        }
        double[][] outputs = new double[result.length][inputLength];
        for (int i = 0; i < outputs.length; i++) {
            indicator.setOutputParameter(i, outputs[i]);
        }
        IndicatorResult calculated = indicator.calculate(0, inputLength - 1);

        int offset = inputLength - wanted.size();
        for (int i = 0; i < result.length; i++) {
            for (int k = 0; k < wanted.size(); k++) {
                int index = offset + k - calculated.getFirstValueIndex();
                if (index >= 0 && index < calculated.getNumberOfElements()) {
                    ((double[]) result[i])[k] = outputs[i][index];
                }
            }
        }
        return result;
    }

    /**
     * The input of the given type made of the bars: double[5][n] (open, close, high, low,
     * volume) for PRICE, the applied price of each bar for DOUBLE, the bars for BAR.
     */
    static Object input(InputParameterInfo.Type type, List<IBar> bars, AppliedPrice price) {
        int n = bars.size();
        if (type == InputParameterInfo.Type.BAR) {
            return bars.toArray(new IBar[n]);
        }
        if (type == InputParameterInfo.Type.PRICE) {
            double[][] prices = new double[5][n];
            for (int i = 0; i < n; i++) {
                IBar bar = bars.get(i);
                prices[0][i] = bar.getOpen();
                prices[1][i] = bar.getClose();
                prices[2][i] = bar.getHigh();
                prices[3][i] = bar.getLow();
                prices[4][i] = bar.getVolume();
            }
            return prices;
        }
        double[] values = new double[n];
        for (int i = 0; i < n; i++) {
            IBar bar = bars.get(i);
            switch (price) {
                case OPEN:
                    values[i] = bar.getOpen();
                    break;
                case HIGH:
                    values[i] = bar.getHigh();
                    break;
                case LOW:
                    values[i] = bar.getLow();
                    break;
                case MEDIAN_PRICE:
                    values[i] = (bar.getHigh() + bar.getLow()) / 2;
                    break;
                case TYPICAL_PRICE:
                    values[i] = (bar.getHigh() + bar.getLow() + bar.getClose()) / 3;
                    break;
                case WEIGHTED_CLOSE:
                    values[i] = (bar.getHigh() + bar.getLow() + 2 * bar.getClose()) / 4;
                    break;
                case TIMESTAMP:
                    values[i] = bar.getTime();
                    break;
                case VOLUME:
                    values[i] = bar.getVolume();
                    break;
                default:
                    values[i] = bar.getClose();
                    break;
            }
        }
        return values;
    }
}
