/*
 * Finds zigzag swing points in price. On each call, start makes three passes over the bars, oldest
 * to newest. The first pass writes, per bar, the lowest low of an ExtDepth-bar window into
 * ExtMapBuffer and the highest high into ExtMapBuffer2, with zero meaning "no point". The second
 * pass thins these so that highs and lows alternate. The third pass copies the surviving highs
 * into ExtMapBuffer, so that buffer holds both kinds of swing. init must run first, so that both
 * arrays are bound as series with index 0 as the newest bar.
 */
package com.dalralix.connector.ind;

import com.dalralix.api.Configurable;
import com.dalralix.api.JFException;
import com.dalralix.api.RequiresFullAccess;
import com.dalralix.connector.engine.IndicatorBuffer;
import com.dalralix.connector.engine.MQL4ConnectorIndicator;
import com.dalralix.connector.engine.Properties;

import java.awt.Color;
import java.text.DecimalFormat;

@RequiresFullAccess
public class CustomMovingAverage3 extends MQL4ConnectorIndicator {
	
	@Override
	protected void initProperties() {
		if (properties == null) {
			properties = new Properties();
		}
		properties.setProperty("indicator_buffers", "1");
		properties.setProperty("indicator_chart_window", "true");
		properties.setProperty("link", "http:");
		properties.setProperty("indicator_color1", "Red");
		properties.setProperty("copyright", "Copyright ? 2005, Example Software Corp.");
	}

	protected Color indicator_color1 = Red;
	@Configurable("")
	public int ExtDepth = toInt(12);
	@Configurable("")
	public int ExtDeviation = toInt(5);
	@Configurable("")
	public int ExtBackstep = toInt(3);
	@IndicatorBuffer("")
	public double[] ExtMapBuffer = new double[0];
	@IndicatorBuffer("")
	public double[] ExtMapBuffer2 = new double[0];

	@Override
	public int init() throws JFException {
		IndicatorBuffers(2);
		SetIndexStyle(toInt(0), toInt(1));
		SetIndexBuffer(toInt(0), ExtMapBuffer);
		SetIndexBuffer(toInt(1), ExtMapBuffer2);
		// Zero is the empty value, so only bars that keep a nonzero swing price are drawn.
		SetIndexEmptyValue(toInt(0), toDouble(0.0));
		ArraySetAsSeries(ExtMapBuffer, true);
		ArraySetAsSeries(ExtMapBuffer2, true);

		IndicatorShortName("ZigZag(" + ExtDepth + "," + ExtDeviation + "," + ExtBackstep + ")");
		return toInt(0);
	}

	@Override
	public int start() throws JFException {
		int shift = 0;
		int back = 0;
		int lasthighpos = 0;
		int lastlowpos = 0;
		double val = 0.0;
		double res = 0.0;
		double curlow = 0.0;
		double curhigh = 0.0;
		double lasthigh = 0.0;
		double lastlow = 0.0;
		// The start shift is Bars - ExtDepth, so the ExtDepth-bar window starting at shift never
		// reaches past the oldest bar.
		for (shift = Bars - ExtDepth; shift >= 0; shift--) {
			val = toDouble(Low(toInt(Lowest(null, toPeriod(0), toInt(1), toInt(ExtDepth), toInt(shift)))));
			// If the window low equals the previous bar's window low, no new extreme appeared, and
			// the bar gets no point.
			if (val == lastlow) {
				val = toDouble(0.0);
			} else {
				lastlow = toDouble(val);
				// The new low is dropped when the current bar's low sits more than ExtDeviation
				// points above it. For example, with 5 points and Point 0.0001, the gap must stay
				// within 0.0005.
				if (Low(toInt(shift)) - val > ExtDeviation * Point) {
					val = toDouble(0.0);
				} else {
					// An accepted low erases any higher nonzero low in the next ExtBackstep older
					// bars, so only the deeper point survives.
					for (back = 1; back <= ExtBackstep; back++) {
						res = toDouble(ExtMapBuffer[toInt(shift + back)]);
						if (res != 0 && res > val) {
							ExtMapBuffer[toInt(shift + back)] = toDouble(0.0);
						}
					}
				}
			}
			
			ExtMapBuffer[toInt(shift)] = toDouble(val);
			
			//
			// high
			//
			val = toDouble(High(toInt(Highest(null, toPeriod(0), toInt(2), toInt(ExtDepth), toInt(shift)))));
			if (val == lasthigh) {
				val = toDouble(0.0);
			} else {
				lasthigh = toDouble(val);
				// Mirror of the low case: the high is dropped when the window high exceeds the
				// current bar's high by more than ExtDeviation points.
				if (val - High(toInt(shift)) > ExtDeviation * Point) {
					val = toDouble(0.0);
				} else {
					for (back = 1; back <= ExtBackstep; back++) {
						res = toDouble(ExtMapBuffer2[toInt(shift + back)]);
						if (res != 0 && res < val) {
							ExtMapBuffer2[toInt(shift + back)] = toDouble(0.0);
						}
					}
				}
			}
			ExtMapBuffer2[toInt(shift)] = toDouble(val);
		}
		// -1 marks "no high or low seen yet in the current run"; real prices are positive, so the
		// > 0 tests tell them apart.
		lasthigh = toDouble(-1);
		lasthighpos = toInt(-1);
		lastlow = toDouble(-1);
		lastlowpos = toInt(-1);
		for (shift = Bars - ExtDepth; shift >= 0; shift--) {
			curlow = toDouble(ExtMapBuffer[toInt(shift)]);
			curhigh = toDouble(ExtMapBuffer2[toInt(shift)]);
			if (curlow == 0 && curhigh == 0) {
				continue;
			}
			if (curhigh != 0) {
				// When two highs come with no low between them, the lower one is zeroed and the
				// higher one is tracked as lasthigh.
				if (lasthigh > 0) {
					if (lasthigh < curhigh) {
						ExtMapBuffer2[toInt(lasthighpos)] = toDouble(0);
					} else {
						ExtMapBuffer2[toInt(shift)] = toDouble(0);
					}
				}
				if (lasthigh < curhigh || lasthigh < 0) {
					lasthigh = toDouble(curhigh);
					lasthighpos = toInt(shift);
				}
				// A high ends any run of lows, so the next low starts a new comparison instead of
				// being checked against an older low.
				lastlow = toDouble(-1);
			}
			if (curlow != 0) {
				if (lastlow > 0) {
					if (lastlow > curlow) {
						ExtMapBuffer[toInt(lastlowpos)] = toDouble(0);
					} else {
						ExtMapBuffer[toInt(shift)] = toDouble(0);
					}
				}
				if (curlow < lastlow || lastlow < 0) {
					lastlow = toDouble(curlow);
					lastlowpos = toInt(shift);
				}
				lasthigh = toDouble(-1);
			}
		}
		// Bars too old for a full window are cleared. Elsewhere, highs are written over
		// ExtMapBuffer, merging both swing types into the one drawn buffer.
		for (shift = Bars - 1; shift >= 0; shift--) {
			if (shift >= Bars - ExtDepth) {
				ExtMapBuffer[toInt(shift)] = toDouble(0.0);
			} else {
				res = toDouble(ExtMapBuffer2[toInt(shift)]);
				if (res != 0) {
					ExtMapBuffer[toInt(shift)] = toDouble(res);
				}
			}
		}
		
		// Logs indices 0 through Bars - ExtDepth of the merged buffer.
		Print("2 ExtMapBuffer[shift]=" + arrayToString(ExtMapBuffer, Bars-ExtDepth));
		return toInt(0);
	}
	
	private static String arrayToString(double[] arr) {
		return arrayToString(arr, arr.length-1);
	}

	/**
	 * Lists indices 0 through maxIndex inclusive, each formatted with at most seven decimals and
	 * followed by ", ".
	 */
	private static String arrayToString(double[] arr, int maxIndex) {
		String result = "";
		for (int index = 0; index < maxIndex+1; index++) {
			result += "[" + index + "] " + new DecimalFormat("#.#######").format(arr[index]) + ", ";
		}
		return result;
	}

}
