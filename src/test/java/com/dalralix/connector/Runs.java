package com.dalralix.connector;

import com.dalralix.standin.Main;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Runs a plug-in the way the README's start command does, on the sample bars, and returns what
 * the run printed.
 */
final class Runs {

	static final String BARS = "stubs/data/EURUSD_H1.csv";

	private Runs() {
	}

	static String run(String mode, Class<?> plugin) throws Exception {
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		// Autoflush is on, so everything Main prints is in the buffer before it is read.
		System.setOut(new PrintStream(printed, true, StandardCharsets.UTF_8));
		try {
			Main.main(new String[] {mode, plugin.getName(), BARS});
		} finally {
			// Restored in finally so that a failing run does not leave System.out captured for the
			// tests after it.
			System.setOut(out);
		}
		return printed.toString(StandardCharsets.UTF_8);
	}

	/** The order lines of a strategy run's summary, split into their columns. */
	static List<String[]> orders(String printed) {
		List<String[]> orders = new ArrayList<>();
		// Both headings must be present, in this order; otherwise substring throws.
		String summary = printed.substring(printed.indexOf("--- Orders ---"), printed.indexOf("--- Account ---"));
		String[] lines = summary.split("\n");
		// Starts at 2, skipping the "--- Orders ---" line and the line after it.
		for (int i = 2; i < lines.length; i++) {
			orders.add(lines[i].trim().split(" +"));
		}
		return orders;
	}

	/** The values of one output of an indicator run, one per bar (NaN where there is none). */
	static double[] output(String printed, int output) {
		List<Double> values = new ArrayList<>();
		for (String line : printed.split("\n")) {
			String[] columns = line.split(" ");
			// Only lines that start with a date and time are bar rows. Their values follow those
			// two columns, hence 2 + output.
			if (line.matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d .*")) {
				String value = columns[2 + output];
				values.add(value.equals("-") ? Double.NaN : Double.parseDouble(value));
			}
		}
		return values.stream().mapToDouble(Double::doubleValue).toArray();
	}

	/** The sample bars' columns (open, high, low, close), one row per bar. */
	static double[][] bars() throws Exception {
		List<String> lines = java.nio.file.Files.readAllLines(java.nio.file.Paths.get(BARS));
		// The file's first line is skipped, so it must not be a bar. Column 0 holds the time, so
		// the prices start at column 1.
		double[][] bars = new double[lines.size() - 1][4];
		for (int i = 1; i < lines.size(); i++) {
			String[] columns = lines.get(i).split(",");
			for (int k = 0; k < 4; k++) {
				bars[i - 1][k] = Double.parseDouble(columns[1 + k]);
			}
		}
		return bars;
	}
}
