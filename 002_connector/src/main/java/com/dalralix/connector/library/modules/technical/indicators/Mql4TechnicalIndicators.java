/*
 * Answers each MQL4 indicator call by delegating to the inherited calculateIndicator, or to
 * calculateIndicatorOnArray for the OnArray variants. Each call passes a platform indicator name,
 * a fourth argument that is the caller's applied_price (price_field for iStochastic) or a fixed
 * number, the shift, the optional inputs and, for multi-line indicators, an output table plus the
 * requested mode. The OnArray variants hand over the caller's values, cut by given, instead of an
 * instrument and period. iCustom alone looks its indicator up through the inherited
 * indicatorProvider and assembles its inputs from the caller's params, declared defaults and
 * inputs the controller supplies.
 */
package com.dalralix.connector.library.modules.technical.indicators;

import com.dalralix.api.IIndicators;
import com.dalralix.api.Instrument;
import com.dalralix.api.JFException;
import com.dalralix.api.Period;
import com.dalralix.api.indicators.IIndicator;
import com.dalralix.connector.engine.controller.ConnectorController;
import com.dalralix.connector.log.Logger;
import com.dalralix.connector.log.LoggerFactory;
import com.dalralix.converter.lib.helpers.CommonHelpers;
import com.dalralix.converter.lib.interfaces.mql4.IMql4TechnicalIndicators;

import java.util.Arrays;

import org.apache.commons.lang3.ArrayUtils;

/**
 * MQL4 technical indicator functions (http://docs.mql4.com/indicators). Each function maps its
 * MQL4 arguments onto a named platform indicator, its optional inputs and, for indicators with
 * several lines, the MQL4 mode answered by each output (outputModes[i] is the mode of output i;
 * -1 marks an output no mode selects).
 */
public class Mql4TechnicalIndicators extends AbstractTechnicalIndicators implements IMql4TechnicalIndicators {
    /**
     * Used only by iCustom, for the not-found warning and the debug trace.
     */
    private final static Logger LOGGER = LoggerFactory.getLogger(Mql4TechnicalIndicators.class);

    /**
     * The controller goes to the superclass; iCustom reads it back through getController() for the
     * connector's own optional inputs.
     */
    public Mql4TechnicalIndicators(ConnectorController controller) {
        super(controller);
    }

    /**
     * Calls a custom indicator by name. The last two params are mode and shift, the params before
     * them are the indicator's own inputs; inputs the caller leaves out get their defaults, and the
     * connector's own optional inputs fill the tail.
     */
    @Override
    public double iCustom(Instrument symbol, Period period, String name, Object... params) throws JFException {
        // These stay 0 when params has fewer than two elements, so a bare call reads mode 0 at
        // shift 0.
        int mode = 0;
        int shift = 0;
        // A name the provider does not know is logged and answered with 0, a value the caller
        // cannot tell apart from a real zero result.
        IIndicator indicator = indicatorProvider.getIndicator(name);
        if (indicator == null) {
            LOGGER.warn("iCustom - indicator not found: " + name);
            return 0;
        }

        // the last two params are mode and shift
        if (params.length > 1) {
            // The casts need Integer objects: passing, say, 1.0 as mode throws ClassCastException.
            // With exactly one param, mode and shift stay 0 and that param is dropped, because the
            // subarray end below is then negative and yields an empty array.
            mode = (Integer)params[params.length - 2];
            shift = (Integer)params[params.length - 1];
        }

        // These inputs come from the controller and always take the last positions of the
        // indicator's optional inputs.
        Object[] connectorOptInputs = getController().getMqlOptInputsForICustom();
        int optInputCount = indicator.getIndicatorInfo().getNumberOfOptionalInputs();
        // the indicator's own inputs, without the ones the connector supplies
        int indicatorOptInputsSize = optInputCount - connectorOptInputs.length;
        // For example, 5 optional inputs with 2 from the connector leave 3 for the caller; params
        // {14, 2.0, 0, 1} give mode 0, shift 1 and caller inputs {14, 2.0}, since min(4 - 2, 3) is
        // 2. Caller inputs beyond the 3 are cut off, and the trailing mode and shift are never
        // taken as inputs.
        Object[] indicatorOptInputs = ArrayUtils.subarray(params, 0, Math.min(params.length - 2, indicatorOptInputsSize));

        Object[] allOptInputs = new Object[optInputCount];
        System.arraycopy(indicatorOptInputs, 0, allOptInputs, 0, indicatorOptInputs.length);
        // In the example this copies the connector inputs into positions 3 and 4, leaving position
        // 2 empty until the loop below.
        System.arraycopy(connectorOptInputs, 0, allOptInputs, indicatorOptInputsSize, connectorOptInputs.length);
        // Fills only the gap between the caller's inputs and the connector's block with each
        // input's declared default; in the example i runs once, for position 2.
        for (int i = indicatorOptInputs.length; i < indicatorOptInputsSize; i++) {
            allOptInputs[i] = indicator.getOptInputParameterInfo(i).getDescription().getOptInputDefaultValue();
        }

        // The check keeps the two Arrays.toString calls from running when debug output is off.
        if (LOGGER.isDebugEnabled()) {
            LOGGER.debug("iCustom - %s with params: %s, mode=%s, shift=%s, all optInputs=%s",
                name, Arrays.toString(params), mode, shift, Arrays.toString(allOptInputs));
        }

        // This is an identity table: output i answers mode i, so the caller's mode picks the
        // output by its index directly.
        int[] modes = new int[indicator.getIndicatorInfo().getNumberOfOutputs()];
        for (int i = 0; i < modes.length; i++) {
            modes[i] = i;
        }
        // Passes the name from the indicator's info, not the caller's string, and a fixed -1 in
        // the fourth argument.
        return calculateIndicator(symbol, period, indicator.getIndicatorInfo().getName(), -1, shift, allOptInputs, null, modes, mode);
    }

    @Override
    public double iAC(Instrument symbol, Period period, int shift) throws JFException {
        // Uses the fixed inputs {5, 34} and a fixed 4 in the fourth argument, so the caller
        // chooses only instrument, period and shift.
        return calculateIndicator(symbol, period, "AC", 4, shift, new Object[] {5, 34});
    }

    @Override
    public double iAD(Instrument symbol, Period period, int shift) throws JFException {
        // Passes no optional inputs at all, as an empty array rather than null.
        return calculateIndicator(symbol, period, "AD", 4, shift, new Object[] {});
    }

    /**
     * mode: MODE_MAIN(0), MODE_PLUSDI(1), MODE_MINUSDI(2)
     */
    @Override
    public double iADX(Instrument symbol, Period period, int timePeriod, int applied_price, int mode, int shift) throws JFException {
        // ADX is served by the platform's DMI indicator with its outputs in mode order, so mode 2
        // reads output 2.
        return calculateIndicator(symbol, period, "DMI", applied_price, shift, new Object[] {timePeriod}, null, new int[] {0, 1, 2}, mode);
    }

    /**
     * mode: 0 jaw, 1 teeth, 2 lips (the outputs in order)
     */
    @Override
    public double iAlligator(Instrument symbol, Period period, int jaw_period, int jaw_shift, int teeth_period, int teeth_shift, int lips_period, int lips_shift, int ma_method, int applied_price, int mode, int shift) throws JFException {
        // Only the three periods are passed; jaw_shift, teeth_shift, lips_shift and ma_method do
        // not reach the indicator.
        return calculateIndicator(symbol, period, "ALLIGATOR", applied_price, shift, new Object[] {jaw_period, teeth_period, lips_period}, null, new int[] {0, 1, 2}, mode);
    }

    @Override
    public double iAO(Instrument symbol, Period period, int shift) throws JFException {
        // MaType.SMA is passed by its ordinal, as an int, for both averaging inputs.
        return calculateIndicator(symbol, period, "AWESOME", 4, shift,
            new Object[] {5, IIndicators.MaType.SMA.ordinal(), 34, IIndicators.MaType.SMA.ordinal()});
    }

    @Override
    public double iATR(Instrument symbol, Period period, int timePeriod, int shift) throws JFException {
        // The fourth argument is a fixed 0, since iATR has no applied_price parameter.
        return calculateIndicator(symbol, period, "ATR", 0, shift, new Object[] {timePeriod});
    }

    /**
     * mode: MODE_MAIN(0), MODE_UPPER(1), MODE_LOWER(2); bands_shift is not used.
     */
    @Override
    public double iBands(Instrument symbol, Period period, int timePeriod, int deviation, int bands_shift, int applied_price, int mode, int shift) throws JFException {
        // deviation is widened to double and given twice. With the table {1, 0, 2}, mode 0 (main)
        // reads output 1, mode 1 (upper) reads output 0 and mode 2 reads output 2.
        return calculateIndicator(symbol, period, "BBANDS", applied_price, shift,
            new Object[] {timePeriod, (double)deviation, (double)deviation, IIndicators.MaType.SMA.ordinal()}, null, new int[] {1, 0, 2}, mode);
    }

    @Override
    public double iBandsOnArray(double[] array, int total, int period, int deviation, int bands_shift, int mode, int shift) throws JFException {
        // Uses the same inputs and table as iBands, over the caller's values cut by given;
        // bands_shift is not used here either.
        return calculateIndicatorOnArray("BBANDS", -1, shift,
            new Object[] {period, (double)deviation, (double)deviation, IIndicators.MaType.SMA.ordinal()}, given(array, total), new int[] {1, 0, 2}, mode, false);
    }

    @Override
    public double iBearsPower(Instrument symbol, Period period, int timePeriod, int applied_price, int shift) throws JFException {
        return calculateIndicator(symbol, period, "BEARP", applied_price, shift, new Object[] {timePeriod});
    }

    @Override
    public double iBullsPower(Instrument symbol, Period period, int timePeriod, int applied_price, int shift) throws JFException {
        return calculateIndicator(symbol, period, "BULLP", applied_price, shift, new Object[] {timePeriod});
    }

    @Override
    public double iBWMFI(Instrument symbol, Period period, int shift) throws JFException {
        return calculateIndicator(symbol, period, "BWMFI", -1, shift, new Object[] {0});
    }

    @Override
    public double iCCI(Instrument symbol, Period period, int timePeriod, int applied_price, int shift) throws JFException {
        return calculateIndicator(symbol, period, "CCI", applied_price, shift, new Object[] {timePeriod});
    }

    @Override
    public double iCCIOnArray(double[] array, int total, int period, int shift) throws JFException {
        return calculateIndicatorOnArray("CCI", -1, shift, new Object[] {period}, given(array, total), false);
    }

    @Override
    public double iDeMarker(Instrument symbol, Period period, int timePeriod, int shift) throws JFException {
        return calculateIndicator(symbol, period, "TD_I", 4, shift, new Object[] {timePeriod});
    }

    /**
     * ma_method, ma_shift and mode are not used: the first output is returned.
     */
    @Override
    public double iEnvelopes(Instrument symbol, Period period, int ma_period, int ma_method, int ma_shift, int applied_price, double deviation, int mode, int shift) throws JFException {
        return calculateIndicator(symbol, period, "MAEnvelope", applied_price, shift, new Object[] {ma_period, deviation});
    }

    /**
     * ma_method, ma_shift and mode are not used: the first output is returned.
     */
    @Override
    public double iEnvelopesOnArray(double[] array, int total, int ma_period, int ma_method, int ma_shift, double deviation, int mode, int shift) throws JFException {
        return calculateIndicatorOnArray("MAEnvelope", -1, shift, new Object[] {ma_period, deviation}, given(array, total), false);
    }

    @Override
    public double iForce(Instrument symbol, Period period, int timePeriod, int ma_method, int applied_price, int shift) throws JFException {
        // ma_method is translated through CommonHelpers.getMaType and passed as the ordinal of the
        // resulting type.
        return calculateIndicator(symbol, period, "FORCEI", applied_price, shift, new Object[] {timePeriod, CommonHelpers.getMaType(ma_method).ordinal()});
    }

    /**
     * mode: MODE_UPPER(1), MODE_LOWER(2)
     */
    @Override
    public double iFractals(Instrument symbol, Period period, int mode, int shift) throws JFException {
        // With the table {1, 2}, output 0 answers mode 1 and output 1 answers mode 2; no output is
        // listed for mode 0.
        return calculateIndicator(symbol, period, "FRACTAL", -1, shift, new Object[] {3}, null, new int[] {1, 2}, mode);
    }

    /**
     * mode: MODE_UPPER(1), MODE_LOWER(2)
     */
    @Override
    public double iGator(Instrument symbol, Period period, int jaw_period, int jaw_shift, int teeth_period, int teeth_shift, int lips_period, int lips_shift, int ma_method, int applied_price, int mode, int shift) throws JFException {
        // With the table {1, 2, -1}, outputs 0 and 1 answer modes 1 and 2 and the third output is
        // never selected; applied_price is not passed on, since the fourth argument is fixed at 4.
        return calculateIndicator(symbol, period, "GATOR", 4, shift, new Object[] {jaw_period, teeth_period, lips_period}, null, new int[] {1, 2, -1}, mode);
    }

    /**
     * mode: MODE_TENKANSEN(1), MODE_KIJUNSEN(2), MODE_SENKOUSPANA(3), MODE_SENKOUSPANB(4),
     * MODE_CHIKOUSPAN(5)
     */
    @Override
    public double iIchimoku(Instrument symbol, Period period, int tenkan_sen, int kijun_sen, int senkou_span_b, int mode, int shift) throws JFException {
        // With the table {1, 2, 5, 3, 4}, the third output answers mode 5, so mode 3 reads output
        // 3 and mode 5 reads output 2.
        return calculateIndicator(symbol, period, "ICHIMOKU", 1, shift, new Object[] {tenkan_sen, kijun_sen, senkou_span_b}, null, new int[] {1, 2, 5, 3, 4}, mode);
    }

    /**
     * The line is shifted by ma_shift bars, so the value at shift is the average at shift + ma_shift.
     */
    @Override
    public double iMA(Instrument symbol, Period period, int timePeriod, int ma_shift, int ma_method, int applied_price, int shift) throws JFException {
        // For example, shift 1 with ma_shift 3 asks the indicator for bar 4.
        return calculateIndicator(symbol, period, "MA", applied_price, shift + ma_shift, new Object[] {timePeriod, CommonHelpers.getMaType(ma_method).ordinal()});
    }

    /**
     * mode: MODE_MAIN(0), MODE_SIGNAL(1)
     */
    @Override
    public double iMACD(Instrument symbol, Period period, int fast_ema_period, int slow_ema_period, int signal_period, int applied_price, int mode, int shift) throws JFException {
        // With the table {0, 1, -1}, modes 0 and 1 read the first two outputs and the third output
        // is never selected.
        return calculateIndicator(symbol, period, "MACD", applied_price, shift, new Object[] {fast_ema_period, slow_ema_period, signal_period}, null, new int[] {0, 1, -1}, mode);
    }

    @Override
    public double iMAOnArray(double[] array, int total, int period, int ma_shift, int ma_method, int shift) throws JFException {
        // ma_shift is not added to shift here, so the value is read at shift itself.
        return calculateIndicatorOnArray("MA", -1, shift, new Object[] {period, CommonHelpers.getMaType(ma_method).ordinal()}, given(array, total), false);
    }

    @Override
    public double iMFI(Instrument symbol, Period period, int timePeriod, int shift) throws JFException {
        return calculateIndicator(symbol, period, "MFI", 4, shift, new Object[] {timePeriod});
    }

    @Override
    public double iMomentum(Instrument symbol, Period period, int timePeriod, int applied_price, int shift) throws JFException {
        return calculateIndicator(symbol, period, "MOM", applied_price, shift, new Object[] {timePeriod});
    }

    @Override
    public double iMomentumOnArray(double[] array, int total, int period, int shift) throws JFException {
        return calculateIndicatorOnArray("MOM", -1, shift, new Object[] {period}, given(array, total), false);
    }

    @Override
    public double iOBV(Instrument symbol, Period period, int applied_price, int shift) throws JFException {
        return calculateIndicator(symbol, period, "OBV", applied_price, shift, new Object[] {});
    }

    @Override
    public double iOsMA(Instrument symbol, Period period, int fast_ema_period, int slow_ema_period, int signal_period, int applied_price, int shift) throws JFException {
        return calculateIndicator(symbol, period, "OsMA", applied_price, shift, new Object[] {fast_ema_period, slow_ema_period, signal_period});
    }

    @Override
    public double iRSI(Instrument symbol, Period period, int timePeriod, int applied_price, int shift) throws JFException {
        return calculateIndicator(symbol, period, "RSI", applied_price, shift, new Object[] {timePeriod});
    }

    @Override
    public double iRSIOnArray(double[] array, int total, int period, int shift) throws JFException {
        return calculateIndicatorOnArray("RSI", -1, shift, new Object[] {period}, given(array, total), false);
    }

    /**
     * mode is not used: the first output is returned.
     */
    @Override
    public double iRVI(Instrument symbol, Period period, int timePeriod, int mode, int shift) throws JFException {
        return calculateIndicator(symbol, period, "RVI", -1, shift, new Object[] {timePeriod});
    }

    @Override
    public double iSAR(Instrument symbol, Period period, double step, double maximum, int shift) throws JFException {
        // step and maximum go in as doubles, in that order, with -1 in the fourth argument.
        return calculateIndicator(symbol, period, "SAR", -1, shift, new Object[] {step, maximum});
    }

    @Override
    public double iStdDev(Instrument symbol, Period period, int ma_period, int ma_shift, int ma_method, int applied_price, int shift) throws JFException {
        // The inputs are ma_period and a fixed 1; ma_shift and ma_method do not reach the
        // indicator.
        return calculateIndicator(symbol, period, "STDDEV", applied_price, shift, new Object[] {ma_period, 1});
    }

    @Override
    public double iStdDevOnArray(double[] array, int total, int ma_period, int ma_shift, int ma_method, int shift) throws JFException {
        return calculateIndicatorOnArray("STDDEV", -1, shift, new Object[] {ma_period, 1}, given(array, total), false);
    }

    /**
     * mode: MODE_MAIN(0), MODE_SIGNAL(1)
     */
    @Override
    public double iStochastic(Instrument symbol, Period period, int kPeriod, int dPeriod, int slowing, int method, int price_field, int mode, int shift) throws JFException {
        // price_field fills the fourth argument, and the one MaType derived from method is passed
        // twice, after slowing and after dPeriod.
        return calculateIndicator(symbol, period, "STOCH", price_field, shift,
            new Object[] {kPeriod, slowing, CommonHelpers.getMaType(method).ordinal(), dPeriod, CommonHelpers.getMaType(method).ordinal()}, null, new int[] {0, 1}, mode);
    }

    @Override
    public double iWPR(Instrument symbol, Period period, int timePeriod, int shift) throws JFException {
        // No applied price is passed: -1 fills the fourth argument.
        return calculateIndicator(symbol, period, "WILLR", -1, shift, new Object[] {timePeriod});
    }

    /** The first total values of the array, all of them when total is 0. */
    private static double[] given(double[] array, int total) {
        // With total 4 on a 10-value array, values 0 to 3 are used, and subarray caps a total
        // above the length at the length. A total of 0 or less passes the caller's own array, not
        // a copy.
        return total > 0 ? ArrayUtils.subarray(array, 0, total) : array;
    }
}
