/*
 * Draws a MACD-style histogram split into four buffers by size and sign. The fast and slow EMAs of
 * the close give macdLine, and a simple average of macdLine gives signal. Their difference per bar
 * is then routed into positive, smallPositive, negative or smallNegative, using thresh as the
 * cutoff. Six buffers are registered, and the first four are the drawn histogram. start only
 * recomputes bars that are not yet counted, plus the last counted one.
 */
package com.dalralix.connector.ind;

import com.dalralix.api.Configurable;
import com.dalralix.api.JFException;
import com.dalralix.api.RequiresFullAccess;
import com.dalralix.connector.engine.IndicatorBuffer;
import com.dalralix.connector.engine.MQL4ConnectorIndicator;
import com.dalralix.connector.engine.Properties;
import com.dalralix.converter.lib.helpers.CommonHelpers;

import java.awt.Color;

@RequiresFullAccess
public class OMAfixedLog extends MQL4ConnectorIndicator {

  @Override
	protected void initProperties() {
		if (properties == null) {
			properties = new Properties();
		}
		properties.setProperty("indicator_buffers", "4");
		properties.setProperty("indicator_color3", "Lime");
		properties.setProperty("indicator_color4", "OrangeRed");
		properties.setProperty("link", "");
		properties.setProperty("indicator_separate_window", "true");
		properties.setProperty("indicator_color2", "DarkGreen");
		properties.setProperty("indicator_color1", "Maroon");
		properties.setProperty("copyright", "OMA");
  }

  protected Color indicator_color3 = Lime;
  protected Color indicator_color4 = OrangeRed;
  protected Color indicator_color2 = DarkGreen;
  protected Color indicator_color1 = Maroon;
  @Configurable("")
  public int FastEMA = toInt(8);
  @Configurable("")
  public int SlowEMA = toInt(12);
  @Configurable("")
  public int SignalSMA = toInt(9);
  @Configurable("")
  public double thresh = toDouble(0.0001);
  @IndicatorBuffer("")
  public double[] smallNegative = new double[] { };
  @IndicatorBuffer("")
  public double[] smallPositive = new double[] { };
  @IndicatorBuffer("")
  public double[] signal = new double[] { };
  @IndicatorBuffer("")
  public double[] macdLine = new double[] { };
  @IndicatorBuffer("")
  public double[] positive = new double[] { };
  @IndicatorBuffer("")
  public double[] negative = new double[] { };

  /**
   * Holds the latest macdLine minus signal value; it is only read within the loop that sets it.
   */
  double diff = 0;

  /**
   * MQL4 Initialization function
   */
  @Override
  public int init() throws JFException {
    // Buffers 0 to 3 are drawn; buffers 4 and 5 (signal and macdLine) only carry intermediate
    // values.
    IndicatorBuffers(6);
    SetIndexStyle(toInt(0), toInt(2), toInt(0), toInt(2));
    SetIndexStyle(toInt(1), toInt(2), toInt(0), toInt(2));
    SetIndexStyle(toInt(2), toInt(2), toInt(0), toInt(2));
    SetIndexStyle(toInt(3), toInt(2), toInt(0), toInt(2));
    // Drawing starts after SignalSMA bars, since the signal average needs that many values.
    SetIndexDrawBegin(toInt(0), toInt(SignalSMA));
    SetIndexDrawBegin(toInt(1), toInt(SignalSMA));
    SetIndexDrawBegin(toInt(2), toInt(SignalSMA));
    SetIndexDrawBegin(toInt(3), toInt(SignalSMA));
    // Shows two more digits than the value MarketInfo returns for mode 12 on this instrument.
    IndicatorDigits(toInt(MarketInfo(Instrument(), 12) + 2));
    SetIndexBuffer(toInt(0), smallNegative);
    SetIndexBuffer(toInt(1), smallPositive);
    SetIndexBuffer(toInt(2), positive);
    SetIndexBuffer(toInt(3), negative);
    SetIndexBuffer(toInt(4), signal);
    SetIndexBuffer(toInt(5), macdLine);
    Object[] buffers = new Object[]{smallNegative, smallPositive, positive, negative, signal, macdLine};
    for(int i=0; i<buffers.length; i++) {
    	if(getIndicatorBuffers(buffers[i]) == null) {
    		break;
    	}
    }
    IndicatorShortName("OMAlog(" + FastEMA + "," + SlowEMA + "," + SignalSMA + ")");
    return (0);
  }
	
  @Override
  public int start() throws JFException {
    int prevCounted = toInt(0);
    int limit = toInt(0);
    int i = toInt(0);
    prevCounted = toInt(IndicatorCounted());
    // A negative count is passed on as -1, and nothing is computed.
    if (prevCounted < 0) return (-1);
    // The last counted bar is recomputed too. For example, with Bars 500 and 499 counted, the
    // count becomes 498, so limit is 2 and bars 0 and 1 are refreshed. On the first call, limit is
    // Bars.
    if (prevCounted > 0) prevCounted--;
    limit = toInt(Bars - prevCounted);
    for (i = 0; i < limit; i++) {
            // exponential moving averages of the close price
            double ima1 = iMA(null, toPeriod(0), FastEMA, 0, 1, 0, i);
            double ima2 = iMA(null, toPeriod(0), SlowEMA, 0, 1, 0, i);
            macdLine[toInt(i)] = ima1 - ima2;
    }
    // Runs only after all new macdLine values exist, because the average at i reads macdLine at
    // older indices. Those beyond limit keep their values from earlier calls.
    for (i = 0; i < limit; i++) {
            // simple moving average of the MACD line
            signal[toInt(i)] = toDouble(iMAOnArray(macdLine, Bars, SignalSMA, 0, 0, i));
    }
    // Walks from the oldest recomputed bar to the newest.
    for (i = (limit - 1); i >= 0; i--) {
            diff = macdLine[toInt(i)] - signal[toInt(i)];
            // All four drawn values are zeroed first, so a bar that changes class leaves no stale
            // bar in another buffer.
            smallNegative[toInt(i)] = smallPositive[toInt(i)] = positive[toInt(i)] = negative[toInt(i)] = toDouble(0);
            // With thresh 0.0001: a diff of 0.00005 goes to smallPositive, 0.0003 to positive,
            // -0.00005 to smallNegative, and -0.0003 to negative.
            if (diff < thresh && diff > 0) {
                    smallPositive[toInt(i)] = toDouble(diff);
                    positive[toInt(i)] = toDouble(0);
            } else if (diff > 0) {
                    positive[toInt(i)] = toDouble(diff);
                    smallPositive[toInt(i)] = toDouble(0);
            } else if (diff > -thresh && diff < 0) {
                    negative[toInt(i)] = toDouble(0);
                    smallNegative[toInt(i)] = toDouble(diff);
                    // Skips the lines below, which would otherwise clear the smallNegative value
                    // just set.
                    continue;
            }
            // A diff of exactly 0 takes no branch and leaves all four buffers at zero; a diff of
            // -thresh or lower lands in negative.
            if (diff < 0) negative[toInt(i)] = toDouble(diff);
            smallNegative[toInt(i)] = toDouble(0);
    }
    // Logs the first limit values of macdLine and then of signal.
    Print("g_ibuf_108: " + CommonHelpers.arrayToString(java.util.Arrays.copyOf(macdLine, limit)));
    Print("g_ibuf_104: " + CommonHelpers.arrayToString(java.util.Arrays.copyOf(signal, limit)));
    return (toInt(0));
  }
}
