/*
 * Part of the stand-in trading platform: a plain stand-in for the host that loads the plug-ins,
 * not the real platform.
 */
package com.dalralix.standin;

import com.dalralix.api.IConsole;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;

/**
 * Prints to standard output. Error lines go there too, each prefixed with "ERROR: ", so one
 * stream shows everything in order.
 */
public class Console implements IConsole {

    private final PrintStream out = System.out;
    private final PrintStream err = new PrintStream(new PrefixedLines(System.out, "ERROR: "), true,
            StandardCharsets.UTF_8);

    @Override
    public PrintStream getOut() {
        return out;
    }

    @Override
    public PrintStream getErr() {
        return err;
    }

    /** Writes each complete line to the target with the prefix in front. */
    private static final class PrefixedLines extends OutputStream {

        private final PrintStream target;
        private final String prefix;
        private final ByteArrayOutputStream line = new ByteArrayOutputStream();

        PrefixedLines(PrintStream target, String prefix) {
            this.target = target;
            this.prefix = prefix;
        }

        @Override
        public synchronized void write(int b) {
            if (b == '\n') {
                target.println(prefix + line.toString(StandardCharsets.UTF_8).replace("\r", ""));
                line.reset();
            } else {
                line.write(b);
            }
        }
    }
}
