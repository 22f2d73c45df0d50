/*
 * Declares the MQL common functions that converted programs call: messages, timing, resources,
 * notifications and errors. The message functions take Object varargs, so any mix of MQL values
 * can be passed in one call. Among all of these, only ExpertRemove declares JFException.
 */
package com.dalralix.converter.lib.interfaces;

import com.dalralix.api.JFException;
import com.dalralix.api.Period;

import java.awt.Color;

/**
 * Common functions (Print, Alert, Sleep ...) of the older function groups, shared by MQL4 and MQL5.
 */
public interface ICommonCommonFunctions {

    void Alert(Object... args);

    int CheckPointer(Object obj);

    void Comment(Object... obj);

    void DebugBreak();

    void ExpertRemove() throws JFException;

    Object GetPointer(Object object);

    int GetTickCount();

    int MessageBox(String text);

    int MessageBox(String text, String caption);

    int MessageBox(String text, String caption, int flags);

    int PeriodSeconds();

    /**
     * Takes a platform Period where MQL passes its timeframe as a minute count.
     */
    int PeriodSeconds(Period period);

    boolean PlaySound(String filename);

    void Print(Object... args);

    /**
     * Both PrintFormat and printf return the formatted String.
     */
    String PrintFormat(String format_str, Object... args);

    void ResetLastError();

    boolean ResourceCreate(String resource_name, String path);

    /**
     * Pixel data comes in as java.awt.Color values, while ResourceReadImage below fills an int
     * array.
     */
    boolean ResourceCreate(String resource_name, Color[] data, int img_width, int img_height, int data_xoffset, int data_yoffset, int data_width, int color_format);

    boolean ResourceFree(String resource_name);

    boolean ResourceReadImage(String resource_name, int[] data, int width, int height);

    boolean ResourceSave(String resource_name, String file_name);

    void SetUserError(int user_error);

    boolean SendFTP(String filename);

    boolean SendFTP(String filename, String ftp_path);

    boolean SendNotification(String text);

    boolean SendMail(String subject, String some_text);

    void Sleep(int milliseconds);

    boolean TerminalClose(int ret_code);

    double TesterStatistics(int statistics_id);

    void ZeroMemory(Object object);

    String printf(String format_str, Object... args);
}
