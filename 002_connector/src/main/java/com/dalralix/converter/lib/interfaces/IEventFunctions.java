package com.dalralix.converter.lib.interfaces;

/**
 * Event functions (timers and custom chart events).
 */
public interface IEventFunctions {

    /**
     * Takes milliseconds; EventSetTimer below takes whole seconds.
     */
    boolean EventSetMillisecondTimer(int milliseconds);

    boolean EventSetTimer(int seconds);

    void EventKillTimer();

    boolean EventChartCustom(long chart_id, int custom_event_id, long lparam, double dparam, String sparam);
}
