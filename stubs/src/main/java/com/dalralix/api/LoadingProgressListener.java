/* Stand-in for the trading platform's API: only the members this project uses. */
package com.dalralix.api;

/**
 * Listener for data loaded in the background; the project only passes it through.
 */
public interface LoadingProgressListener {
}
