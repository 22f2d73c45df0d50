/* Stand-in for the trading platform's API: only the members this project uses. */
package com.dalralix.api;

/**
 * Checked exception thrown by the platform's API.
 */
public class JFException extends Exception {

    private static final long serialVersionUID = 1L;

    public JFException(String message) {
        super(message);
    }

    public JFException(Throwable cause) {
        super(cause);
    }
}
