package com.dalralix.connector;

import static org.junit.Assert.assertEquals;

import com.dalralix.connector.strat.Mql4GeneralFunctions;
import com.dalralix.connector.strat.Mql4ZoneClock;
import com.dalralix.connector.strat.Mql5GeneralFunctions;

import java.util.HashMap;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The general-purpose builtins as converted experts call them, run on the sample bars: each check
 * reads one "name=value" line the expert printed (Mql4GeneralFunctions unless said otherwise).
 */
public class GeneralFunctionsTest {

	private static String printed;
	private static Map<String, String> lines;

	@BeforeClass
	public static void run() throws Exception {
		printed = Runs.run("strategy", Mql4GeneralFunctions.class);
		lines = lines(printed);
	}

	/** The "name=value" lines of a run, by name. */
	static Map<String, String> lines(String printed) {
		Map<String, String> lines = new HashMap<>();
		for (String line : printed.split("\n")) {
			int at = line.indexOf('=');
			if (at > 0 && line.substring(0, at).matches("\\w+")) {
				lines.put(line.substring(0, at), line.substring(at + 1));
			}
		}
		return lines;
	}

	private static void assertLine(String name, String expected) {
		assertEquals(printed, expected, lines.get(name));
	}

	@Test
	public void arraysSearchSortAndReshape() {
		// A descending array searched downwards finds the nearest element, not the last index.
		assertLine("bsearchDescending", "1");
		assertLine("bsearchAscending", "3 2");
		// Below all elements gives the first; an int[] takes a double value; count 0 keeps start.
		assertLine("bsearchNearest", "0 2 2");
		// Sorting descending reorders the given range only.
		assertLine("sortDescendingRange", "3.0,2.0,1.0,9.0,8.0");
		assertLine("sortAll", "1.0,2.0,3.0,8.0,9.0");
		// Count 0 sorts from start to the end.
		assertLine("sortFromStart", "5.0,4.0,1.0,2.0,3.0");
		assertLine("maxMin", "3 1 4");
		// The whole array from a start compares the elements from there on.
		assertLine("compareFrom", "0 -1");
		assertLine("copy", "3 0.0,3.0,9.0,2.0");
		assertLine("resize", "4 1.0,2.0,0.0,0.0");
		// Setting the series flag twice reverses the array once.
		assertLine("series", "true 3.0,2.0,1.0");
		assertLine("initialize", "6 6 2 2 1.5");
	}

	@Test
	public void stringsAndConversions() {
		assertLine("charToString", "AB Hi OK");
		// A %s before a %f still takes the first argument, so the number goes to the %f.
		assertLine("format", "x=5.000000 7%");
		assertLine("find", "3 3 -1");
		// A length past the end takes the rest.
		assertLine("substr", "USD EUR SD");
		assertLine("charPastEnd", "0");
		// Trimming stops at the text, line breaks included.
		assertLine("trimLines", "5 5");
		assertLine("concatenate", "a12.5true");
		// A decimal comma is read as a point, and the whole part is taken.
		assertLine("doubles", "1.23 1.235 2.5 42 1");
		assertLine("replace", "2 xy-b-xy [t ][ t]");
		// A trailing separator gives a trailing empty part.
		assertLine("split", "3 x 2");
		// TIME_DATE|TIME_MINUTES|TIME_SECONDS shows the seconds, like TIME_DATE|TIME_SECONDS.
		assertLine("timeToStr",
				"2020.03.04 05:06|2020.03.04|2020.03.04 05:06:07|2020.03.04 05:06:07|2020.03.04 00:00");
	}

	@Test
	public void datesSplitIntoParts() {
		assertLine("parts", "2020 1 1 10 20 30 3");
		// The day of the year counts from 1 (1 January) in MQL4, from 0 in MqlDateTime.
		assertLine("dayOfYear", "1 366 true true");
		assertLine("struct", "2020 1 1 10 3 0");
		// A time with seconds alone takes the server's day, like one without.
		assertLine("timeOfDay", "30");
		// A time alone falls on the server's current day: "date 13:45 date".
		String[] timeOfDay = lines.get("timeOfDayDate").split(" ");
		assertEquals(printed, timeOfDay[2] + " 13:45", timeOfDay[0] + " " + timeOfDay[1]);
	}

	@Test
	public void mql5FormsCountAllElements() throws Exception {
		String printed = Runs.run("strategy", Mql5GeneralFunctions.class);
		Map<String, String> lines = lines(printed);
		// ArrayResize gives the count of all elements: 3 rows of 4.
		assertEquals(printed, "12 12 4", lines.get("resize"));
		assertEquals(printed, "5 a12.5", lines.get("concatenate"));
		assertEquals(printed, "2 2", lines.get("trimLines"));
		// A double value fills an int[]; an int value is searched in a double[].
		assertEquals(printed, "15 1", lines.get("arrays"));
	}

	@Test
	public void gmtOffsetIsGmtMinusLocal() throws Exception {
		String printed = Runs.run("strategy", Mql4ZoneClock.class);
		Map<String, String> lines = lines(printed);
		// The connector runs at GMT+2; the two clocks are read a moment apart.
		assertEquals(printed, 7200, Integer.parseInt(lines.get("localMinusGmt")), 1);
		assertEquals(printed, -7200, Integer.parseInt(lines.get("gmtOffset")), 1);
		// TimeCurrent with a struct gives the server time as without, split as TimeToStruct splits it.
		assertEquals(printed, "0 true", lines.get("currentStruct"));
	}

	@Test
	public void mathsOverTheirWholeRange() {
		assertLine("sqrt", "0 3 NaN");
		// MathRand gives 0 to 32767, both ends included.
		assertLine("rand", "0 32767");
		assertLine("round", "3 -1 2 1");
	}

	@Test
	public void chartObjectsByNameAndType() {
		// ObjectsTotal(type) counts the objects of that type only.
		assertLine("total", "2 1 1 gpTrend");
		// ObjectSetText without a colour keeps the colour set before (red, as getRGB gives it), and
		// keeps the font size.
		assertLine("text", "hi -65536 12");
		assertLine("prices", "1.2 1.4 true");
		assertLine("delete", "0 true -1 1");
		// A line from 1.1 at bar 20 to 1.11 at bar 10 reaches 1.12 at bar 0 and 1.1045 at bar 15.5.
		assertLine("byShift", "1.12 15");
	}

	@Test
	public void conversionsComparisonsAndRangeSafeAccess() {
		// Out of range reads give the type's default ("" for a null String here); writes are dropped.
		assertLine("rangeSafe", "0 0 3  0 3");
		// Numbers of any class compare by value; a String and a number cannot be ordered.
		assertLine("compare", "true true true false true true true false");
		assertLine("convert", "1 2 0 false true A true []");
	}

	@Test
	public void globalVariablesAndCsvFiles() {
		assertLine("global", "1.5 true true false 0");
		assertLine("file", "a 1.5 2 b true");
		// A write open refused for want of a free handle leaves the file as it was.
		assertLine("fileLimit", "-1 a");
		assertLine("fileDelete", "true false");
		// A start writes and reads the elements from there on.
		assertLine("fileArray", "1 1 0.0,0.0,0.0,4.0");
		// A filter with a folder searches that folder; one without searches the top folder only.
		assertLine("fileFind", "Mql4GeneralFunctionsDir/Mql4GeneralFunctionsInner.csv false -1");
	}
}
