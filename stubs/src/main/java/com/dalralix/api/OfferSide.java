/* Stand-in for the trading platform's API: only the members this project uses. */
package com.dalralix.api;

/**
 * Side of the quote a price or bar is taken from.
 */
public enum OfferSide {
    BID,
    ASK
}
