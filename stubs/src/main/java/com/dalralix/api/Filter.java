/* Stand-in for the trading platform's API: only the members this project uses. */
package com.dalralix.api;

/**
 * Which bars a history request leaves out.
 */
public enum Filter {
    /** All bars are returned. */
    NO_FILTER,
    /** Flat bars (no price change, no volume) are left out. */
    ALL_FLATS
}
