/* Stand-in for the trading platform's API: only the members this project uses. */
package com.dalralix.api;

/**
 * A strategy plug-in: the platform calls onStart once, then onTick and onBar as the feed moves, the
 * message and account hooks as they happen, and onStop at the end.
 */
public interface IStrategy {

    void onStart(IContext context) throws JFException;

    void onTick(Instrument instrument, ITick tick) throws JFException;

    void onBar(Instrument instrument, Period period, IBar askBar, IBar bidBar) throws JFException;

    void onMessage(IMessage message) throws JFException;

    void onAccount(IAccount account) throws JFException;

    void onStop() throws JFException;
}
