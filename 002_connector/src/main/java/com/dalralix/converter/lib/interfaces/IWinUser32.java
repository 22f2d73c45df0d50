/*
 * Declares window and input calls in which window handles are passed as int, and flag or
 * boolean-like arguments such as bEnable, bRepaint and fSwap are also typed int. All of them
 * return int except keybd_event and mouse_event, which return nothing.
 */
package com.dalralix.converter.lib.interfaces;

/**
 * Functions of the WinUser32 library.
 */
public interface IWinUser32 {

    int AnimateWindow(int hWnd, int dwTime, int dwFlags);

    int CloseWindow(int hWnd);

    int DestroyWindow(int hWnd);

    int EnableWindow(int hWnd, int bEnable);

    int ExitWindowsEx(int uFlags, int dwReserved);

    int FindWindowA(String lpClassName, String lpWindowName);

    int FlashWindow(int hWnd, int dwFlags);

    int GetActiveWindow();

    int GetFocus();

    int GetSystemMetrics(int nIndex);

    int GetWindow(int hWnd, int uCmd);

    int GetWindowTextA(int hWnd, String lpString, int nMaxCount);

    int GetWindowTextLengthA(int hWnd);

    int IsIconic(int hWnd);

    int IsWindowEnabled(int hWnd);

    int IsWindowVisible(int hWnd);

    int IsZoomed(int hWnd);

    void keybd_event(int bVk, int bScan, int dwFlags, int dwExtraInfo);

    int MessageBeep(int uType);

    /**
     * MessageBoxExA repeats this signature with a trailing wLanguageId. Both differ from
     * ICommonFunctions.MessageBox, which takes no window handle.
     */
    int MessageBoxA(int hWnd, String lpText, String lpCaption, int uType);

    int MessageBoxExA(int hWnd, String lpText, String lpCaption, int uType, int wLanguageId);

    void mouse_event(int dwFlags, int dx, int dy, int dwData, int dwExtraInfo);

    /**
     * Position and size are passed as separate int arguments; SetWindowPos adds an insert-after
     * handle and a flags word.
     */
    int MoveWindow(int hWnd, int X, int Y, int nWidth, int nHeight, int bRepaint);

    int PostMessageA(int hWnd, int Msg, int wParam, int lParam);

    int SendMessageA(int hWnd, int Msg, int wParam, int lParam);

    int SendNotifyMessageA(int hWnd, int Msg, int wParam, int lParam);

    int SetActiveWindow(int hWnd);

    int SetFocus(int hWnd);

    int SetWindowPos(int hWnd, int hWndInsertAfter, int X, int Y, int cx, int cy, int uFlags);

    int SetWindowTextA(int hWnd, String lpString);

    int ShowWindow(int hWnd, int nCmdShow);

    int SwapMouseButton(int fSwap);

    int UpdateWindow(int hWnd);
}
