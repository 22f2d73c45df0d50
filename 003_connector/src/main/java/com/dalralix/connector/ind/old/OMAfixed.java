package com.dalralix.connector.ind.old;

import com.dalralix.api.Configurable;
import com.dalralix.api.JFException;
import com.dalralix.api.RequiresFullAccess;
import com.dalralix.connector.engine.IndicatorBuffer;
import com.dalralix.connector.engine.MQL4ConnectorIndicator;
import com.dalralix.connector.engine.Properties;

import java.awt.Color;

@RequiresFullAccess
public class OMAfixed extends MQL4ConnectorIndicator {	

    @Override
	protected void initProperties() {
		if (properties == null)
			properties = new Properties();
		properties.setProperty("indicator_buffers"	, "4");
		properties.setProperty("indicator_color3"	, "Lime");
		properties.setProperty("indicator_color4"	, "OrangeRed");
		properties.setProperty("link"				, "");
		properties.setProperty("indicator_separate_window"	, "true");
		properties.setProperty("indicator_color2"	, "DarkGreen");
		properties.setProperty("indicator_color1"	, "Maroon");
		properties.setProperty("copyright"			, "OMA");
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
	public double[] g_ibuf_96 = new double[0];
	@IndicatorBuffer("")
	public double[] g_ibuf_100 = new double[0];
	@IndicatorBuffer("")
	public double[] g_ibuf_104 = new double[0];
	@IndicatorBuffer("")
	public double[] g_ibuf_108 = new double[0];
	@IndicatorBuffer("")
	public double[] g_ibuf_112 = new double[0];
	@IndicatorBuffer("")
	public double[] g_ibuf_116 = new double[0];
	double gd_120 = 0d;	
	
	@Override
	public int init() throws JFException {
		// There are six buffers in total, but only the first four are given draw styles; slots 4
		// and 5 hold intermediate values.
		this.IndicatorBuffers(6);	
     	this.SetIndexStyle(0, 2, 0, 2);	
     	this.SetIndexStyle(1, 2, 0, 2);	
     	this.SetIndexStyle(2, 2, 0, 2);	
     	this.SetIndexStyle(3, 2, 0, 2);	
		this.SetIndexDrawBegin(0, SignalSMA);	
		this.SetIndexDrawBegin(1, SignalSMA);	
		this.SetIndexDrawBegin(2, SignalSMA);	
		this.SetIndexDrawBegin(3, SignalSMA);	
		this.IndicatorDigits(toInt(this.MarketInfo(this.Instrument(), 12) + 2));	
           	// Slot order differs from the field order: 112 and 116 are drawn as slots 2 and 3,
           	// while 104 and 108 are held in slots 4 and 5.
           	this.SetIndexBuffer(0, g_ibuf_96);	
        	this.SetIndexBuffer(1, g_ibuf_100);	
        	this.SetIndexBuffer(2, g_ibuf_112);	
        	this.SetIndexBuffer(3, g_ibuf_116);	
        	this.SetIndexBuffer(4, g_ibuf_104);	
        	this.SetIndexBuffer(5, g_ibuf_108);	

          	Object[] buffers = new Object[] { g_ibuf_96, g_ibuf_100, g_ibuf_112, g_ibuf_116, g_ibuf_104, g_ibuf_108 };
        	for (int i = 0; i < buffers.length; i++)
        	if (this.getIndicatorBuffers(buffers[i]) == null) {
        		Print("cannot set indicator buffers!");	
        		break;
        	} else {
        		Print("buffer ok");
        	}

          	this.IndicatorShortName("OMA(" + FastEMA + "," + SlowEMA + "," + SignalSMA + ")");	
        
		return toInt(0);
	}
	
	
	@Override
	public int start() throws JFException {
		int i = 0;
		int limit = 0;
		int counted_bars = toInt(0);	
	
		counted_bars = toInt(this.IndicatorCounted());	
		if (counted_bars < 0)
			return toInt(-1);
		if (counted_bars > 0)
			counted_bars--;		
		// As in other MQL4 ports, the last counted bar is recalculated; limit counts the bars to
		// process, with index 0 as the newest.
		limit = toInt(Bars - counted_bars);	

		// g_ibuf_108 holds the fast MA minus the slow MA, using method 1 for both.
		for (i = 0; i < limit; i++)
			g_ibuf_108[toInt(i)] = toDouble(this.iMA(null, toPeriod(0), FastEMA, 0, 1, 0, i) - this.iMA(null, toPeriod(0), SlowEMA, 0, 1, 0, i));	
		// g_ibuf_104 is a SignalSMA-period average of g_ibuf_108 over all Bars, so g_ibuf_108 must
		// be filled first.
		for (i = 0; i < limit; i++)
			g_ibuf_104[toInt(i)] = toDouble(this.iMAOnArray(g_ibuf_108, Bars, SignalSMA, 0, 0, i));	
	
		for (i = limit - 1; i >= 0; i--) {
			gd_120 = toDouble(g_ibuf_108[toInt(i)] - g_ibuf_104[toInt(i)]);	
			// The gap is split into four bands around zero against thresh; for example thresh
			// 0.0001 and gap 0.00005 go to g_ibuf_100 and gap 0.0003 goes to g_ibuf_112.
			g_ibuf_96[toInt(i)] = g_ibuf_100[toInt(i)] = g_ibuf_112[toInt(i)] = g_ibuf_116[toInt(i)] = toDouble(0);
			if (gd_120 < thresh && gd_120 > 0f) {
				g_ibuf_100[toInt(i)] = toDouble(gd_120);	
				g_ibuf_112[toInt(i)] = toDouble(0);	
			} else
			if (gd_120 > 0f) {
				g_ibuf_112[toInt(i)] = toDouble(gd_120);	
				g_ibuf_100[toInt(i)] = toDouble(0);	
			} else
			if (gd_120 > -thresh && gd_120 < 0f) {
				g_ibuf_116[toInt(i)] = toDouble(0);	
				g_ibuf_96[toInt(i)] = toDouble(gd_120);	
				continue;
			}
			// An exactly zero gap leaves all four buffers at zero.
			if (gd_120 < 0f)
				g_ibuf_116[toInt(i)] = toDouble(gd_120);	
			g_ibuf_96[toInt(i)] = toDouble(0);	
		}
	
		return toInt(0);
	}
}
