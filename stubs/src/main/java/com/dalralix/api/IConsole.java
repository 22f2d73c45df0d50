/* Stand-in for the trading platform's API: only the members this project uses. */
package com.dalralix.api;

import java.io.PrintStream;

/**
 * The platform's message console.
 */
public interface IConsole {

    PrintStream getOut();

    PrintStream getErr();

    /** Stream for warnings; by default the error stream. */
    default PrintStream getWarn() {
        return getErr();
    }
}
