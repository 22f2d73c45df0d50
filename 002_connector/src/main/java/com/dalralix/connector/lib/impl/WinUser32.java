/*
 * Meets the IWinUser32 interface with inert methods: every parameter is ignored, each int method
 * returns 0 and the void methods do nothing. No window, message, input or dialog operation takes
 * place, so callers see 0 as the handle, length, result or status of every call.
 */
package com.dalralix.connector.lib.impl;

import com.dalralix.converter.lib.interfaces.IWinUser32;

public class WinUser32 implements IWinUser32 {
    /**
     * Returns 0 without delivering any message, so code that waits on a reply gets 0.
     */
    public int SendMessageA(int hWnd, int Msg, int wParam, int lParam){
        return 0;
    }
    public int SendNotifyMessageA(int hWnd, int Msg, int wParam, int lParam){
        return 0;
    }

    public int PostMessageA (int hWnd, int Msg, int wParam, int lParam){
        return 0;
    }

    /**
     * Injects no keystroke, and mouse_event below likewise injects no mouse input.
     */
    public void keybd_event (int bVk, int bScan, int dwFlags, int dwExtraInfo){
    }

    public void mouse_event (int dwFlags, int dx, int dy, int dwData, int dwExtraInfo){

    }

    /**
     * Every lookup yields handle 0, which the other methods accept and ignore.
     */
    public int FindWindowA (String lpClassName, String lpWindowName){
        return 0;
    }

    public int SetWindowTextA (int hWnd, String lpString){
        return 0;
    }
    /**
     * lpString is never written to, and 0 characters are reported.
     */
    public int GetWindowTextA(int hWnd, String lpString, int nMaxCount){
        return 0;
    }

    public int GetWindowTextLengthA (int hWnd){
        return 0;
    }

    public int GetWindow (int hWnd, int uCmd){
        return 0;
    }
    public int UpdateWindow (int hWnd){
        return 0;
    }
    public int EnableWindow (int hWnd, int bEnable){
        return 0;
    }
    public int DestroyWindow (int hWnd){
        return 0;
    }
    public int ShowWindow (int hWnd, int nCmdShow){
        return 0;
    }
    public int SetActiveWindow (int hWnd){
        return 0;
    }
    public int AnimateWindow (int hWnd, int dwTime, int dwFlags){
        return 0;
    }
    public int FlashWindow (int hWnd, int dwFlags){
        return 0;
    }
    public int CloseWindow (int hWnd){
        return 0;
    }
    public int MoveWindow (int hWnd, int X, int Y, int nWidth, int nHeight, int bRepaint){
        return 0;
    }
    public int SetWindowPos (int hWnd, int hWndInsertAfter, int X, int Y, int cx, int cy, int uFlags){
        return 0;
    }

    public int IsWindowVisible (int hWnd){
        return 0;
    }

    public int IsIconic (int hWnd){
        return 0;
    }

    public int IsZoomed (int hWnd){
        return 0;
    }

    public int SetFocus (int hWnd){
        return 0;
    }

    public int GetFocus (){
        return 0;
    }

    public int GetActiveWindow (){
        return 0;
    }

    public int IsWindowEnabled (int hWnd){
        return 0;
    }
    /**
     * No dialog appears; the caller receives 0 whatever uType requests.
     */
    public int MessageBoxA(int hWnd,String lpText, String lpCaption,int uType){
        return 0;
    }
    public int MessageBoxExA(int hWnd,String lpText,String lpCaption,int uType, int wLanguageId){
        return 0;
    }
    public int MessageBeep (int uType){
        return 0;
    }
    public int GetSystemMetrics (int nIndex){
        return 0;
    }
    public int ExitWindowsEx (int uFlags, int dwReserved){
        return 0;
    }
    public int SwapMouseButton (int fSwap){
        return 0;
    }

}
