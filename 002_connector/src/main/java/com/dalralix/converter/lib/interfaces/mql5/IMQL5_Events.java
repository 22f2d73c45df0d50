/*
 * Declares timer start and stop, and custom chart event posting. The two timer setters differ in
 * unit and both declare JFException; EventKillTimer does not.
 */
package com.dalralix.converter.lib.interfaces.mql5;

import com.dalralix.api.JFException;

/**
 * MQL5 event functions (older function groups).
 */
public interface IMQL5_Events {

    boolean EventSetMillisecondTimer(int milliseconds) throws JFException;

    boolean EventSetTimer(int seconds) throws JFException;

    boolean EventKillTimer();

    boolean EventChartCustom(int chart_id, int custom_event_id, int lparam, double dparam, String sparam);
}
