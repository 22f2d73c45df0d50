/* Stand-in for the trading platform's API: only the members this project uses. */
package com.dalralix.api;

import java.util.Set;

/**
 * A message the platform sends to a strategy, e.g. about an order.
 */
public interface IMessage {

    enum Type {
        ORDER_CLOSE_OK
    }

    enum Reason {
        ORDER_CLOSED_BY_SL,
        ORDER_CLOSED_BY_TP
    }

    Type getType();

    Set<Reason> getReasons();

    /** The order the message is about, or null. */
    IOrder getOrder();
}
