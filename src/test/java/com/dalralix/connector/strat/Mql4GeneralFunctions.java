/*
 * Runs a fixed list of sections by reflection from init. Each section calls the builtins on small,
 * chosen inputs and prints one "name=value" line per check, with join giving the text form of the
 * arrays. The sections share no fields, so their order only affects the output order and the chart
 * objects and files that are still around. The files and folder a section creates are deleted
 * before it returns.
 */
package com.dalralix.connector.strat;

import com.dalralix.api.JFException;
import com.dalralix.connector.engine.MQL4ConnectorStrategy;
import com.dalralix.converter.helpers.ref.ReferenceArray;
import com.dalralix.converter.helpers.ref.ReferenceString;
import com.dalralix.converter.lib.TimeWrapperMql;
import com.dalralix.converter.lib.objects.MqlDateTime;

/**
 * A converted-style MQL4 expert for the tests: its init runs the general-purpose builtins (arrays,
 * strings and conversions, dates, maths, chart objects, global variables, files) and the
 * connector's own conversions, comparisons and range-safe array access, and prints each result as
 * one "name=value" line. A section that throws prints "name=error ..." and the next one
 * runs.
 */
public class Mql4GeneralFunctions extends MQL4ConnectorStrategy {

	@Override
	protected int init() throws JFException {
		// Each name must match a no-argument method declared in this class. A renamed method is
		// not skipped without a trace: getDeclaredMethod throws NoSuchMethodException, which
		// prints as that section's error line.
		String[] sections = {"arrays", "strings", "dates", "maths", "objects", "globalsAndFiles", "conversions"};
		for (String section : sections) {
			try {
				getClass().getDeclaredMethod(section).invoke(this);
			} catch (Exception e) {
				// invoke wraps an exception thrown inside a section in an
				// InvocationTargetException, so getCause shows the real failure. A failed lookup
				// has no cause, so the exception itself is printed.
				Print(section, "=error ", e.getCause() != null ? e.getCause() : e);
			}
		}
		return 0;
	}

	void arrays() throws JFException {
		double[] descending = {5, 4, 3, 2, 1};
		// 3.9 lies between 4 at index 1 and 3 at index 2, so there is no exact match and the
		// nearest-element rule on a descending array decides the result.
		Print("bsearchDescending=", ArrayBsearch(descending, 3.9, 0, 0, 1));
		double[] ascending = {1, 2, 3, 4, 5};
		Print("bsearchAscending=", ArrayBsearch(ascending, 4), " ", ArrayBsearch(ascending, 3.5));
		double[] odd = {1, 3, 5, 7, 9};
		// 0 lies below every element. The int[] is searched with the int 30, and the last call
		// passes count 0 with start 2.
		Print("bsearchNearest=", ArrayBsearch(odd, 0), " ", ArrayBsearch(new int[] {10, 20, 30, 40}, 30), " ",
				ArrayBsearch(odd, 2, 0, 2));
		double[] sorted = {3, 1, 2, 9, 8};
		// Sorts descending only the three elements from index 0, so 3,1,2 become 3,2,1 and 9,8
		// stay in place.
		ArraySort(sorted, 3, 0, 1);
		Print("sortDescendingRange=", join(sorted));
		ArraySort(sorted);
		Print("sortAll=", join(sorted));
		double[] tail = {5, 4, 3, 2, 1};
		// Count 0 with start 2 sorts indices 2 to 4, giving 5,4,1,2,3.
		ArraySort(tail, 0, 2);
		Print("sortFromStart=", join(tail));
		double[] values = {1, 7, 3, 9, 2};
		// Whole array max is 9 at index 3. Over 7,3 from index 1 the max is at 1. Over 3,9,2 from
		// index 2 the min is 2 at index 4.
		Print("maxMin=", ArrayMaximum(values), " ", ArrayMaximum(values, 2, 1), " ", ArrayMinimum(values, 3, 2));
		// The arrays differ at index 0, which lies before start 1 and is not compared. The second
		// pair also differs at its last element, 2 against 3.
		Print("compareFrom=", ArrayCompare(new double[] {0, 1, 2}, new double[] {5, 1, 2}, 1, 1), " ",
				ArrayCompare(new double[] {0, 1, 2}, new double[] {5, 1, 3}, 1, 1));
		double[] copy = new double[4];
		// Copies 3,9,2 from index 2 of values into copy from index 1, leaving copy[0] at 0.0.
		Print("copy=", ArrayCopy(copy, values, 1, 2, 3), " ", join(copy));
		// The array is wrapped because resizing replaces it; the two new elements read 0.0.
		ReferenceArray resized = new ReferenceArray(new double[] {1, 2});
		Print("resize=", ArrayResize(resized, 4), " ", join((double[]) resized.get()));
		double[] series = {1, 2, 3};
		ArraySetAsSeries(series, true);
		// The flag is read after the first set; the second set with the same flag must not reverse
		// the array again.
		boolean asSeries = ArrayGetAsSeries(series);
		ArraySetAsSeries(series, true);
		Print("series=", asSeries, " ", join(series));
		double[][] table = new double[3][2];
		// A 3 by 2 table has 6 elements, a range of 2 in dimension 1, and 2 dimensions, and every
		// cell holds 1.5.
		Print("initialize=", ArrayInitialize(table, 1.5), " ", ArraySize(table), " ", ArrayRange(table, 1), " ",
				ArrayDimension(table), " ", table[2][1]);
	}

	void strings() throws JFException {
		Print("charToString=", CharToString(65), CharToStr(66), " ", CharArrayToString(new int[] {72, 105}), " ",
				ShortArrayToString(new int[] {79, 75}));
		// %s takes "x" and %f takes the int 5; %% prints one percent sign.
		Print("format=", StringFormat("%s=%f", "x", 5), " ", StringFormat("%d%%", 7));
		Print("find=", StringFind("EURUSD", "USD"), " ", StringFind("EURUSD", "U", 2), " ", StringFind("EURUSD", "X"));
		Print("substr=", StringSubstr("EURUSD", 3), " ", StringSubstr("EURUSD", 0, 3), " ", StringSubstr("EURUSD", 4, 5));
		// Index 3 is one past the end of "ABC".
		Print("charPastEnd=", (int) StringGetCharacter("ABC", 3));
		// The line break sits inside the text, so trimming keeps it: each result has 5 characters.
		Print("trimLines=", StringLen(StringTrimLeft("  l1\nl2")), " ", StringLen(StringTrimRight("l1\nl2  ")));
		Print("concatenate=", StringConcatenate("a", 1, 2.5, true));
		Print("doubles=", DoubleToStr(1.23456, 2), " ", NormalizeDouble(1.23456, 3), " ", StrToDouble("2.5"),
				" ", StrToInteger("42"), " ", StrToInteger("1,5"));
		ReferenceString text = new ReferenceString("a-b-a");
		Print("replace=", StringReplace(text, "a", "xy"), " ", text.get(), " [", StringTrimLeft("  t "), "]",
				"[", StringTrimRight(" t  "), "]");
		// StringSplit fills the reference. "a;" shows how many parts a trailing separator gives.
		ReferenceArray parts = new ReferenceArray(null);
		Print("split=", StringSplit("1.5;2;x", ';', parts), " ", ((String[]) parts.get())[2], " ",
				StringSplit("a;", ';', parts));
		TimeWrapperMql time = StrToTime("2020.03.04 05:06:07");
		Print("timeToStr=", TimeToStr(time), "|", TimeToStr(time, TIME_DATE), "|",
				TimeToStr(time, TIME_DATE | TIME_SECONDS), "|", TimeToStr(time, TIME_DATE | TIME_MINUTES | TIME_SECONDS),
				"|", TimeToStr(StrToTime("2020.03.04"), TIME_DATE | TIME_MINUTES));
	}

	void dates() throws JFException {
		TimeWrapperMql newYear = StrToTime("2020.01.01 10:20:30");
		TimeWrapperMql lastDay = StrToTime("2020.12.31");
		Print("parts=", TimeYear(newYear), " ", TimeMonth(newYear), " ", TimeDay(newYear), " ",
				TimeHour(newYear), " ", TimeMinute(newYear), " ", TimeSeconds(newYear), " ", TimeDayOfWeek(newYear));
		// 2020 is a leap year, so 31 December is day 366 when 1 January counts as 1.
		Print("dayOfYear=", TimeDayOfYear(newYear), " ", TimeDayOfYear(lastDay), " ",
				DayOfYear() == TimeDayOfYear(TimeCurrent()), " ", Hour() == TimeHour(TimeCurrent()));
		MqlDateTime parts = new MqlDateTime();
		TimeToStruct(newYear, parts);
		Print("struct=", parts.year, " ", parts.mon, " ", parts.day, " ", parts.hour, " ", parts.day_of_week, " ",
				parts.day_of_year);
		// Both times fall on the same day, so the difference is just the 30 seconds.
		Print("timeOfDay=", StrToTime("13:45:30").getTime() - StrToTime("13:45").getTime());
		Print("timeOfDayDate=", TimeToStr(StrToTime("13:45")), " ", TimeToStr(TimeCurrent(), TIME_DATE));
	}

	void maths() {
		Print("sqrt=", MathSqrt(0), " ", MathSqrt(9), " ", MathSqrt(-1));
		MathSrand(7);
		int lowest = Integer.MAX_VALUE, highest = Integer.MIN_VALUE;
		// 600000 draws from seed 7 are enough for both 0 and 32767 to appear as the lowest and
		// highest.
		for (int i = 0; i < 600000; i++) {
			int r = MathRand();
			lowest = Math.min(lowest, r);
			highest = Math.max(highest, r);
		}
		Print("rand=", lowest, " ", highest);
		// 2.5 rounds up to 3, and -7 mod 3 takes the dividend's sign, giving -1.
		Print("round=", MathRound(2.5), " ", MathMod(-7, 3), " ", MathMax(1, 2), " ", MathMin(1, 2));
	}

	void objects() throws JFException {
		TimeWrapperMql now = TimeCurrent();
		ObjectCreate("gpLine", OBJ_HLINE, 0, now, 1.1);
		// Times are in seconds, so the trend starts 3600 seconds, one hour, before now.
		ObjectCreate("gpTrend", OBJ_TREND, 0, new TimeWrapperMql(now.getTime() - 3600), 1.2, now, 1.3);
		Print("total=", ObjectsTotal(), " ", ObjectsTotal(OBJ_HLINE), " ", ObjectsTotal(OBJ_TREND), " ", ObjectName(1));
		ObjectSet("gpLine", OBJPROP_COLOR, 0xFF0000);
		// No colour is passed, so the colour set just before is kept.
		ObjectSetText("gpLine", "hi", 12);
		Print("text=", ObjectDescription("gpLine"), " ", (int) ObjectGet("gpLine", OBJPROP_COLOR), " ",
				(int) ObjectGet("gpLine", OBJPROP_FONTSIZE));
		ObjectSet("gpTrend", OBJPROP_PRICE2, 1.4);
		// OBJPROP_TIME2 comes back as a double and is cast before being compared with now.
		Print("prices=", ObjectGet("gpTrend", OBJPROP_PRICE1), " ", ObjectGet("gpTrend", OBJPROP_PRICE2), " ",
				(int) ObjectGet("gpTrend", OBJPROP_TIME2) == now.getTime());
		// gpLine stays, so the total after the delete is 1.
		Print("delete=", ObjectFind("gpTrend"), " ", ObjectDelete("gpTrend"), " ", ObjectFind("gpTrend"), " ",
				ObjectsTotal());
		// The line rises 0.01 over 10 bars, 0.001 a bar. Bar 0 is 10 bars past bar 10, so 1.11 +
		// 0.01 = 1.12, and 1.1045 falls at bar 15.5.
		ObjectCreate("gpSlope", OBJ_TREND, 0, Time(20), 1.1, Time(10), 1.11);
		Print("byShift=", ObjectGetValueByShift("gpSlope", 0), " ", ObjectGetShiftByValue("gpSlope", 1.1045));
		ObjectDelete("gpSlope");
	}

	void globalsAndFiles() {
		String name = "Mql4GeneralFunctions.value";
		GlobalVariableSet(name, 1.5);
		// After the delete, the check fails and the get returns 0.
		Print("global=", GlobalVariableGet(name), " ", GlobalVariableCheck(name), " ", GlobalVariableDel(name), " ",
				GlobalVariableCheck(name), " ", GlobalVariableGet(name));
		String file = "Mql4GeneralFunctions.csv";
		int handle = FileOpen(file, 2 | 8, ';'); // FILE_WRITE | FILE_CSV
		FileWrite(handle, "a", 1.5, 2);
		FileWrite(handle, "b");
		FileClose(handle);
		handle = FileOpen(file, 1 | 8, ';'); // FILE_READ | FILE_CSV
		String first = FileReadString(handle);
		double number = FileReadNumber(handle);
		String third = FileReadString(handle);
		// The file holds "a;1.5;2" then "b". After the four reads, the end has been reached.
		Print("file=", first, " ", number, " ", third, " ", FileReadString(handle), " ", FileIsEnding(handle));
		FileClose(handle);
		int[] open = new int[32];
		for (int i = 0; i < open.length; i++) {
			// Opening 32 readers uses every handle, so the write open below cannot get one.
			open[i] = FileOpen(file, 1 | 8, ';');
		}
		int refused = FileOpen(file, 2 | 8, ';'); // no handle is free
		for (int each : open) {
			FileClose(each);
		}
		handle = FileOpen(file, 1 | 8, ';');
		// Reading "a" again shows the refused write open did not truncate the file.
		Print("fileLimit=", refused, " ", FileReadString(handle));
		FileClose(handle);
		Print("fileDelete=", FileDelete(file), " ", FileIsExist(file));
		handle = FileOpen(file, 2 | 4); // FILE_WRITE | FILE_BIN
		// Start 3 writes only the fourth element, 4.0. Reading with start 3 puts it back at
		// back[3], and the rest stay 0.0.
		int written = FileWriteArray(handle, new ReferenceArray(new double[] {1, 2, 3, 4}), 3);
		FileClose(handle);
		double[] back = new double[4];
		handle = FileOpen(file, 1 | 4); // FILE_READ | FILE_BIN
		Print("fileArray=", written, " ", FileReadArray(handle, new ReferenceArray(back), 3), " ", join(back));
		FileClose(handle);
		FileDelete(file);
		String inner = "Mql4GeneralFunctionsDir/Mql4GeneralFunctionsInner.csv";
		// Writing the file creates the folder. The second search has no folder in its filter, so
		// it looks at the top folder only.
		FileClose(FileOpen(inner, 2 | 8)); // FILE_WRITE | FILE_CSV
		ReferenceString found = new ReferenceString("");
		long search = FileFindFirst("Mql4GeneralFunctionsDir/*.csv", found);
		Print("fileFind=", found.get(), " ", FileFindNext(search, found), " ", FileFindFirst("Mql4GeneralFunctionsInner*", found));
		FileDelete(inner);
		FolderDelete("Mql4GeneralFunctionsDir");
	}

	void conversions() {
		double[] values = {1, 2};
		// Index 2 is past the end of the two-element array, so that write is dropped; index 1
		// becomes 3.
		setValue(values, 2, 9);
		setValue(values, 1, 3);
		double[][] ragged = {{1}, {1, 2, 3}};
		Print("rangeSafe=", getValue(values, 2), " ", getValue(values, -1), " ", getValue(values, 1), " ",
				getValue(new String[] {"a"}, 1), " ", getValue(ragged, 0, 2), " ", getValue(ragged, 1, 2));
		// 5 and 5L compare by value, while "a" and 1 cannot be ordered, so that check is false.
		Print("compare=", equal(5, 5L), " ", lessThan(1, 2.5), " ", greaterThan("b", "a"), " ",
				lessThanOrEqualTo("a", 1), " ", greaterThanOrEqualTo(true, 1), " ", equal(null, null), " ",
				lessThan(null, 1), " ", notEqual(Red, Red));
		Print("convert=", toInt(true), " ", toInt(2.9), " ", toDouble(Double.NaN), " ", toBool(0.0), " ",
				toBool(2), " ", toChar(321), " ", toColor(0xFF0000).equals(Red), " [", toStr(null), "]");
	}

	/**
	 * The comma goes only between values. Each value is written in Double's text form, such as
	 * 1.0.
	 */
	private static String join(double[] values) {
		StringBuilder sb = new StringBuilder();
		for (double value : values) {
			sb.append(sb.length() > 0 ? "," : "").append(value);
		}
		return sb.toString();
	}
}
