/*
 * Declares the MQL4 common functions: messages and alerts, market information, timing, sounds,
 * mail and FTP.
 */
package com.dalralix.connector.lib.interfaces;

import com.dalralix.api.Instrument;
import com.dalralix.api.JFException;

/**
 * MQL4 common functions (Alert, Comment, Print, MarketInfo, MessageBox, Sleep ...).
 */
public interface ICommonFunctions {

    /**
     * Alert, Comment and Print take any number of Object values, so mixed argument types need no
     * conversion.
     */
    void Alert(Object... str);

    void Comment(Object... obj);

    int GetTickCount();

    double MarketInfo(Instrument symbol, int type) throws JFException;

    /**
     * The shorter MessageBox overloads drop flags, title and message, in that order.
     */
    int MessageBox(String message, String title, int flags);

    int MessageBox(String message, String title);

    int MessageBox(String message);

    int MessageBox();

    boolean PlaySound(String filename);

    void Print(Object... str);

    void SendFTP(String subject, String some_text);

    void SendMail(String subject, String some_text);

    void Sleep(int milliseconds);
}
