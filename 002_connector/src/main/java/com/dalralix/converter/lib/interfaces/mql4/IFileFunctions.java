/*
 * Declares MQL4 file access through int handles: FileOpen and FileOpenHistory return an int, and
 * the read, write, seek, size and flush calls take it as hFile. Overloads without a size or length
 * argument sit at the end, apart from their sized forms above. Only FileSeek and FileWrite declare
 * JFException.
 */
package com.dalralix.converter.lib.interfaces.mql4;

import com.dalralix.api.JFException;

/**
 * MQL4 file functions (older function groups).
 */
public interface IFileFunctions {

    void FileClose(int hFile);

    void FileDelete(String filename);

    void FileFlush(int hFile);

    boolean FileIsEnding(int hFile);

    boolean FileIsLineEnding(int hFile);

    int FileOpen(String filename, int openFlags);

    /**
     * The delimiter can be given as a char here, or as a String in the next overload.
     */
    int FileOpen(String filename, int openFlags, char delim);

    int FileOpen(String filename, int openFlags, String delim);

    int FileOpenHistory(String filename, int openFlags, char delimiter);

    /**
     * The array is passed as Object, and start and count select the slice; FileWriteArray takes
     * the same arguments for writing.
     */
    int FileReadArray(int hFile, Object array, int start, int count);

    double FileReadDouble(int hFile, int size);

    int FileReadInteger(int hFile, int size);

    double FileReadNumber(int hFile);

    String FileReadString(int hFile);

    String FileReadString(int hFile, int length);

    boolean FileSeek(int hFile, int offset, int origin) throws JFException;

    int FileSize(int hFile);

    int FileTell(int hFile);

    /**
     * Takes any number of values as Object varargs, so mixed types can be passed in one call.
     */
    int FileWrite(int hFile, Object... objs) throws JFException;

    int FileWriteArray(int hFile, Object array, int start, int count);

    int FileWriteDouble(int hFile, double value, int size);

    int FileWriteInteger(int hFile, int value, int size);

    int FileWriteString(int hFile, String value, int length);

    int FileOpenHistory(String filename, int openFlags);

    double FileReadDouble(int hFile);

    int FileReadInteger(int hFile);

    int FileWriteDouble(int hFile, double value);

    int FileWriteInteger(int hFile, int ivalue);

    int FileWriteString(int hFile, String value);
}
