/*
 * Part of the stand-in trading platform: a plain stand-in for the host that loads the plug-ins,
 * not the real platform.
 */
package com.dalralix.standin;

import com.dalralix.api.indicators.DoubleRangeDescription;
import com.dalralix.api.indicators.IIndicator;
import com.dalralix.api.indicators.IIndicatorContext;
import com.dalralix.api.indicators.IndicatorInfo;
import com.dalralix.api.indicators.IndicatorResult;
import com.dalralix.api.indicators.InputParameterInfo;
import com.dalralix.api.indicators.IntegerListDescription;
import com.dalralix.api.indicators.IntegerRangeDescription;
import com.dalralix.api.indicators.OptInputDescription;
import com.dalralix.api.indicators.OptInputParameterInfo;
import com.dalralix.api.indicators.OutputParameterInfo;
import com.tictactec.ta.lib.Core;
import com.tictactec.ta.lib.MAType;
import com.tictactec.ta.lib.MInteger;
import com.tictactec.ta.lib.RetCode;

import java.util.Arrays;
import java.util.function.IntToDoubleFunction;

/**
 * The built-in indicators the connector asks for by a name ta-lib lacks, worked out from ta-lib's
 * functions: DMI (ADX, +DI, -DI), AC and AWESOME (the oscillators of moving averages), BEARP and
 * BULLP (low and high less the EMA of the closes), BWMFI (range per volume), TD_I (DeMarker),
 * FORCEI (the average of the close's change times the volume), FRACTAL (a high above, a low below
 * the bars on each side; none where a side is not complete yet), GATOR (the Alligator's jaw-teeth
 * and teeth-lips distances, and the teeth), ICHIMOKU (midpoints of the ranges and the close; the
 * cloud output, when given an Object[], gets senkou A and B per bar), RVI (with its signal),
 * MAEnvelope (the SMA moved up and down by a percentage) and OsMA (ta-lib's MACD histogram). A
 * PRICE input is double[5][n] in the order open, close, high, low, volume; MA types are ordinals.
 * Outputs are written from index 0, from the first bar all outputs have; BWMFI's one optional
 * input plays no part.
 */
final class DerivedIndicator implements IIndicator {

    private static final Core CORE = new Core();

    private final String name;
    private final boolean price;
    private final String[] optNames;
    private final Number[] opts;
    private final String[] outputNames;
    private Object input;
    private final Object[] outputs;

    private DerivedIndicator(String name, boolean price, String[] optNames, Number[] opts, String... outputNames) {
        this.name = name;
        this.price = price;
        this.optNames = optNames;
        this.opts = opts;
        this.outputNames = outputNames;
        this.outputs = new Object[outputNames.length];
    }

    /** The indicator of that name, or null if there is none. */
    static DerivedIndicator forName(String name) {
        String[] period = {"Period"};
        String[] lines = {"Jaw period", "Teeth period", "Lips period"};
        String[] macd = {"Fast period", "Slow period", "Signal period"};
        switch (name) {
            case "DMI":
                return new DerivedIndicator(name, true, period, new Number[] {14}, "ADX", "+DI", "-DI");
            case "AC":
                return new DerivedIndicator(name, false, new String[] {"Fast period", "Slow period"}, new Number[] {5, 34}, "AC");
            case "AWESOME":
                return new DerivedIndicator(name, false, new String[] {"Fast period", "Fast MA type", "Slow period", "Slow MA type"},
                        new Number[] {5, 0, 34, 0}, "AO");
            case "BEARP":
            case "BULLP":
            case "TD_I":
            case "RVI":
                return new DerivedIndicator(name, true, period, new Number[] {13},
                        name.equals("RVI") ? new String[] {"RVI", "Signal"} : new String[] {name});
            case "BWMFI":
                return new DerivedIndicator(name, true, new String[] {"Unused"}, new Number[] {0}, "MFI");
            case "FORCEI":
                return new DerivedIndicator(name, true, new String[] {"Period", "MA type"}, new Number[] {13, 0}, "Force");
            case "FRACTAL":
                return new DerivedIndicator(name, true, new String[] {"Bars on each side"}, new Number[] {2}, "Up", "Down");
            case "GATOR":
                return new DerivedIndicator(name, false, lines, new Number[] {13, 8, 5}, "Upper", "Lower", "Teeth");
            case "ICHIMOKU":
                return new DerivedIndicator(name, true, new String[] {"Tenkan", "Kijun", "Senkou B"}, new Number[] {9, 26, 52},
                        "Tenkan", "Kijun", "Chikou", "Senkou A", "Senkou B", "Cloud");
            case "MAEnvelope":
                return new DerivedIndicator(name, false, new String[] {"Period", "Deviation"}, new Number[] {14, 0.1}, "Upper", "Lower");
            case "OsMA":
                return new DerivedIndicator(name, false, macd, new Number[] {12, 26, 9}, "OsMA");
            default:
                return null;
        }
    }

    @Override
    public void onStart(IIndicatorContext context) {
    }

    @Override
    public IndicatorInfo getIndicatorInfo() {
        boolean unstable = name.matches("DMI|BEARP|BULLP|GATOR|OsMA")
                || name.equals("FORCEI") && TaLibIndicator.exponential(opt(1))
                || name.equals("AWESOME") && (TaLibIndicator.exponential(opt(1)) || TaLibIndicator.exponential(opt(3)));
        return new IndicatorInfo(name, name, "", false, false, unstable, 1, opts.length, outputNames.length);
    }

    @Override
    public InputParameterInfo getInputParameterInfo(int index) {
        return new InputParameterInfo("Price", price ? InputParameterInfo.Type.PRICE : InputParameterInfo.Type.DOUBLE);
    }

    @Override
    public OptInputParameterInfo getOptInputParameterInfo(int index) {
        OptInputDescription description;
        if (optNames[index].endsWith("MA type")) {
            int[] values = new int[MAType.values().length];
            String[] names = new String[values.length];
            for (int i = 0; i < values.length; i++) {
                values[i] = i;
                names[i] = MAType.values()[i].name();
            }
            description = new IntegerListDescription(opts[index].intValue(), values, names);
        } else if (opts[index] instanceof Double) {
            description = new DoubleRangeDescription(opts[index].doubleValue(), 0, 100, 0.01, 2);
        } else {
            description = new IntegerRangeDescription(opts[index].intValue(), 0, 1000, 1);
        }
        return new OptInputParameterInfo(optNames[index], OptInputParameterInfo.Type.OTHER, description);
    }

    @Override
    public OutputParameterInfo getOutputParameterInfo(int index) {
        return new OutputParameterInfo(outputNames[index], OutputParameterInfo.Type.DOUBLE, OutputParameterInfo.DrawingStyle.LINE);
    }

    @Override
    public void setInputParameter(int index, Object array) {
        input = array;
    }

    @Override
    public void setOptInputParameter(int index, Object value) {
        opts[index] = opts[index] instanceof Double ? (Number) ((Number) value).doubleValue() : (Number) ((Number) value).intValue();
    }

    @Override
    public void setOutputParameter(int index, Object array) {
        outputs[index] = array;
    }

    @Override
    public int getLookback() {
        switch (name) {
            case "DMI":
                return CORE.adxLookback(opt(0));
            case "AC":
                return opt(0) + opt(1) - 2;
            case "AWESOME":
                return Math.max(CORE.movingAverageLookback(opt(0), ma(1)), CORE.movingAverageLookback(opt(2), ma(3)));
            case "TD_I":
            case "FORCEI":
                return 1 + CORE.movingAverageLookback(opt(0), name.equals("TD_I") ? MAType.Sma : ma(1));
            case "RVI":
                return opt(0) + 5;
            case "FRACTAL":
                return opt(0);
            case "GATOR":
                return alligator().getLookback();
            case "ICHIMOKU":
                return Math.max(opt(0), Math.max(opt(1), opt(2))) - 1;
            case "OsMA":
                return CORE.macdLookback(opt(0), opt(1), opt(2));
            case "BWMFI":
                return 0;
            default:
                return opt(0) - 1;
        }
    }

    @Override
    public int getLookforward() {
        return 0;
    }

    @Override
    public IndicatorResult calculate(int startIndex, int endIndex) {
        double[][] values = values();
        int first = Math.max(startIndex, getLookback());
        int count = Math.max(0, endIndex - first + 1);
        for (int k = 0; k < values.length; k++) {
            if (outputs[k] instanceof double[]) {
                System.arraycopy(values[k], first, (double[]) outputs[k], 0, count);
            }
        }
        if (name.equals("ICHIMOKU") && outputs[5] instanceof Object[]) {
            for (int i = 0; i < count; i++) {
                ((Object[]) outputs[5])[i] = new double[] {values[3][first + i], values[4][first + i]};
            }
        }
        return new IndicatorResult(first, count);
    }

    /** Each output over all input bars, NaN where it has no value. */
    private double[][] values() {
        double[][] prices = price ? (double[][]) input : null;
        double[] x = price ? prices[1] : (double[]) input;
        int n = x.length;
        double[] o = price ? prices[0] : null, c = x, h = price ? prices[2] : null, l = price ? prices[3] : null;
        double[] v = price ? prices[4] : null;
        switch (name) {
            case "DMI":
                return new double[][] {ta(n, (b, nb, out) -> CORE.adx(0, n - 1, h, l, c, opt(0), b, nb, out)),
                        ta(n, (b, nb, out) -> CORE.plusDI(0, n - 1, h, l, c, opt(0), b, nb, out)),
                        ta(n, (b, nb, out) -> CORE.minusDI(0, n - 1, h, l, c, opt(0), b, nb, out))};
            case "AC": {
                double[] fast = ma(x, opt(0), MAType.Sma), slow = ma(x, opt(1), MAType.Sma);
                double[] ao = each(n, i -> fast[i] - slow[i]);
                double[] smoothed = ma(ao, opt(0), MAType.Sma);
                return new double[][] {each(n, i -> ao[i] - smoothed[i])};
            }
            case "AWESOME": {
                double[] fast = ma(x, opt(0), ma(1)), slow = ma(x, opt(2), ma(3));
                return new double[][] {each(n, i -> fast[i] - slow[i])};
            }
            case "BEARP":
            case "BULLP": {
                double[] ema = ma(c, opt(0), MAType.Ema), side = name.equals("BEARP") ? l : h;
                return new double[][] {each(n, i -> side[i] - ema[i])};
            }
            case "BWMFI":
                return new double[][] {each(n, i -> (h[i] - l[i]) / v[i])};
            case "TD_I": {
                double[] max = ma(each(n, i -> i > 0 ? Math.max(h[i] - h[i - 1], 0) : Double.NaN), opt(0), MAType.Sma);
                double[] min = ma(each(n, i -> i > 0 ? Math.max(l[i - 1] - l[i], 0) : Double.NaN), opt(0), MAType.Sma);
                return new double[][] {each(n, i -> max[i] / (max[i] + min[i]))};
            }
            case "FORCEI":
                return new double[][] {ma(each(n, i -> i > 0 ? (c[i] - c[i - 1]) * v[i] : Double.NaN), opt(0), ma(1))};
            case "FRACTAL": {
                int side = opt(0);
                return new double[][] {each(n, i -> fractal(h, i, side, 1)), each(n, i -> fractal(l, i, side, -1))};
            }
            case "GATOR": {
                double[][] lines = new double[3][n];
                IIndicator alligator = alligator();
                alligator.setInputParameter(0, x);
                for (int k = 0; k < 3; k++) {
                    alligator.setOutputParameter(k, lines[k]);
                }
                int first = alligator.calculate(0, n - 1).getFirstValueIndex();
                double[][] at = new double[3][];
                for (int k = 0; k < 3; k++) {
                    int line = k;
                    at[k] = each(n, i -> i < first ? Double.NaN : lines[line][i - first]);
                }
                return new double[][] {each(n, i -> Math.abs(at[0][i] - at[1][i])), each(n, i -> -Math.abs(at[1][i] - at[2][i])), at[1]};
            }
            case "ICHIMOKU": {
                double[] tenkan = ta(n, (b, nb, out) -> CORE.midPrice(0, n - 1, h, l, opt(0), b, nb, out));
                double[] kijun = ta(n, (b, nb, out) -> CORE.midPrice(0, n - 1, h, l, opt(1), b, nb, out));
                return new double[][] {tenkan, kijun, c.clone(), each(n, i -> (tenkan[i] + kijun[i]) / 2),
                        ta(n, (b, nb, out) -> CORE.midPrice(0, n - 1, h, l, opt(2), b, nb, out))};
            }
            case "RVI": {
                double[] num = ma(ma(each(n, i -> c[i] - o[i]), 4, MAType.Trima), opt(0), MAType.Sma);
                double[] den = ma(ma(each(n, i -> h[i] - l[i]), 4, MAType.Trima), opt(0), MAType.Sma);
                double[] rvi = each(n, i -> num[i] / den[i]);
                return new double[][] {rvi, ma(rvi, 4, MAType.Trima)};
            }
            case "MAEnvelope": {
                double[] sma = ma(x, opt(0), MAType.Sma);
                double deviation = opts[1].doubleValue() / 100;
                return new double[][] {each(n, i -> sma[i] * (1 + deviation)), each(n, i -> sma[i] * (1 - deviation))};
            }
            default:
                return new double[][] {ta(n, (b, nb, out) -> CORE.macd(0, n - 1, x, opt(0), opt(1), opt(2), b, nb, new double[n],
                        new double[n], out))};
        }
    }

    /** The value at i if it is above (sign 1) or below (sign -1) those of the bars on each side, else NaN. */
    private static double fractal(double[] values, int i, int side, int sign) {
        if (i < side || i + side >= values.length) {
            return Double.NaN;
        }
        for (int j = i - side; j <= i + side; j++) {
            if (j != i && sign * values[j] >= sign * values[i]) {
                return Double.NaN;
            }
        }
        return values[i];
    }

    private int opt(int index) {
        return opts[index].intValue();
    }

    private MAType ma(int index) {
        return MAType.values()[opt(index)];
    }

    private IIndicator alligator() {
        Alligator alligator = new Alligator();
        for (int i = 0; i < 3; i++) {
            alligator.setOptInputParameter(i, opts[i]);
        }
        return alligator;
    }

    /** A ta-lib call over all bars, its values moved to the bars they belong to. */
    private static double[] ta(int n, TaCall call) {
        double[] out = new double[n];
        MInteger begin = new MInteger();
        MInteger count = new MInteger();
        call.call(begin, count, out);
        System.arraycopy(out, 0, out, begin.value, count.value);
        Arrays.fill(out, 0, begin.value + (count.value == 0 ? n - begin.value : 0), Double.NaN);
        return out;
    }

    /** ta-lib's moving average of the values from the first that is not NaN. */
    private static double[] ma(double[] values, int period, MAType type) {
        int first = 0;
        while (first < values.length && Double.isNaN(values[first])) {
            first++;
        }
        int from = first + CORE.movingAverageLookback(period, type);
        return ta(values.length, (b, nb, out) -> CORE.movingAverage(from, values.length - 1, values, period, type, b, nb, out));
    }

    private static double[] each(int n, IntToDoubleFunction value) {
        double[] values = new double[n];
        for (int i = 0; i < n; i++) {
            values[i] = value.applyAsDouble(i);
        }
        return values;
    }

    private interface TaCall {
        RetCode call(MInteger begin, MInteger count, double[] out);
    }
}
