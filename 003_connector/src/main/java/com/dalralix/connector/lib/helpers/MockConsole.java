/*
 * Routes the indicator console to the JVM's standard output and error streams.
 */
package com.dalralix.connector.lib.helpers;

import com.dalralix.api.IConsole;

import java.io.PrintStream;

public class MockConsole implements IConsole {

	@Override
	public PrintStream getOut() {
		return System.out;
	}

	@Override
	public PrintStream getErr() {
		return System.err;
	}

}
