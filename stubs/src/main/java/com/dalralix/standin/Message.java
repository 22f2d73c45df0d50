/*
 * Part of the stand-in trading platform: a plain stand-in for the host that loads the plug-ins,
 * not the real platform.
 */
package com.dalralix.standin;

import com.dalralix.api.IMessage;
import com.dalralix.api.IOrder;

import java.util.Set;

/**
 * A message about an order, handed to the strategy's onMessage.
 */
final class Message implements IMessage {

    private final Type type;
    private final Set<Reason> reasons;
    private final IOrder order;

    Message(Type type, Set<Reason> reasons, IOrder order) {
        this.type = type;
        this.reasons = reasons;
        this.order = order;
    }

    @Override
    public Type getType() {
        return type;
    }

    @Override
    public Set<Reason> getReasons() {
        return reasons;
    }

    @Override
    public IOrder getOrder() {
        return order;
    }

    @Override
    public String toString() {
        return type + " " + reasons + " " + order;
    }
}
