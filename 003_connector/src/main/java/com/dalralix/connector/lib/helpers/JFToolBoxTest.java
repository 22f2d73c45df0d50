/*
 * Sets up a JFToolBox over an MQLIndicatorController backed by a mock context with one hour of
 * generated history and a short array of live mock bars that ends past that hour. It then prints
 * what getBarInputArray returns. The constructor builds the ten-second setup, and the tick test
 * rebuilds every piece with the TICK period before calling the toolbox. Nothing is asserted, so
 * results are checked by reading the printed output.
 */
package com.dalralix.connector.lib.helpers;

import com.dalralix.api.IBar;
import com.dalralix.api.ITick;
import com.dalralix.api.Instrument;
import com.dalralix.api.JFException;
import com.dalralix.api.OfferSide;
import com.dalralix.api.Period;
import com.dalralix.connector.lib.MQLController;
import com.dalralix.connector.lib.MQLIndicatorController;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.TimeZone;

import org.junit.Ignore;
import org.junit.Test;

public class JFToolBoxTest {

	Period inputPeriod;
	Instrument instrument = Instrument.EURUSD;
	OfferSide offerSide = OfferSide.BID;
	JFToolBox toolbox;
	MockIndicatorContext indicatorContext;
	IBar [] inputBars;
	/**
	 * Declared before the two time fields because field initializers run in textual order and both
	 * of them parse through it; the parse can throw ParseException, hence the constructor's throws
	 * clause.
	 */
	@SuppressWarnings("serial") SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss") {{setTimeZone(TimeZone.getTimeZone("GMT"));}};
	
	long histStartTime = sdf.parse("2011-08-30 12:00:00").getTime();
	long histEndTime = sdf.parse("2011-08-30 13:00:00").getTime();

	public JFToolBoxTest() throws ParseException {
		super();
		inputPeriod = Period.TEN_SECS; 
		// Five bars starting three intervals before histEndTime fall at end-3i, end-2i, end-i, end
		// and end+i, so the last two sit at or past the end of the mock history.
		long inputStartTime = histEndTime - inputPeriod.getInterval()*3;
		this.inputBars = MockBar.getMockBars(inputStartTime, inputPeriod, 5, false);
		indicatorContext = new MockIndicatorContext(instrument, inputPeriod, offerSide, histStartTime, histEndTime);
		MQLController controller = new MQLIndicatorController(this.indicatorContext, new IBar[][] {inputBars});
		toolbox = new JFToolBox(controller);
	}

	@Ignore
	public void TestGetBarInputArray() throws JFException {
		IBar [] bars = toolbox.getBarInputArray(inputBars, 30);
		for(IBar bar : bars) {
			System.out.println(bar.toString());
		}
	}
	
	@Test
	public void TestGetBarInputArrayTicks() throws JFException {
		// Replaces the constructor's setup; getMockBars turns TICK into one-second spacing, while
		// the context keeps TICK as its period.
		inputPeriod = Period.TICK; 
		long inputStartTime = histEndTime - inputPeriod.getInterval()*3;
		this.inputBars = MockBar.getMockBars(inputStartTime, inputPeriod, 5, false);
		indicatorContext = new MockIndicatorContext(instrument, inputPeriod, offerSide, histStartTime, histEndTime);
		MQLController controller = new MQLIndicatorController(this.indicatorContext, new IBar[][] {inputBars});
		toolbox = new JFToolBox(controller);
		
		IBar [] bars = toolbox.getBarInputArray(inputBars, 30);
		for(int i=0; i<bars.length; i++) {
			System.out.println(i + " " + bars[i]);
		}
	}
	
	@Ignore
	public void TestPrintTicks() throws JFException {		
		// MockHistory.getTicks includes both window edges, so ticks exactly at either bound are
		// printed too.
		List<ITick> ticks = indicatorContext.getHistory().getTicks(instrument, histStartTime, histEndTime);
		for(ITick tick : ticks) {
			System.out.println(tick.toString());
		}
	}

}
