/*
 * Declares MQL4-style file calls keyed by int handles: FileOpen or FileOpenHistory returns the
 * handle that the read, write, seek, size and flush calls then take, until FileClose releases it.
 * Several calls have overloads that only add a size, length or delimiter argument.
 */
package com.dalralix.connector.lib.interfaces;

import com.dalralix.api.JFException;

/**
 * MQL4 file functions (FileOpen, FileReadString, FileWrite ...).
 */
public interface IFileOperations {

    void FileClose(int handle);

    void FileDelete(String filename);

    void FileFlush(int handle);

    boolean FileIsEnding(int handle);

    boolean FileIsLineEnding(int handle);

    /**
     * In FileOperations, mode bits 0 to 3 mean read, write, binary and CSV, and exactly one of
     * binary and CSV must be set or -1 is returned.
     */
    int FileOpen(String filename, int mode);

    int FileOpen(String filename, int mode, char delimiter);

    int FileOpen(String filename, int mode, String delimiter);

    int FileOpenHistory(String filename, int mode, char delimiter);

    int FileReadArray(int handle, Object array, int start, int count);

    double FileReadDouble(int handle, int size);

    int FileReadInteger(int handle, int size);

    double FileReadNumber(int handle);

    String FileReadString(int handle);

    String FileReadString(int handle, int length);

    /**
     * Only FileSeek and FileWrite declare JFException, so their failures reach the caller instead
     * of a neutral result.
     */
    boolean FileSeek(int handle, int offset, int origin) throws JFException;

    int FileSize(int handle);

    int FileTell(int handle);

    int FileWrite(int handle, Object... objs) throws JFException;

    int FileWriteArray(int handle, Object array, int start, int count);

    int FileWriteDouble(int handle, double value, int size);

    int FileWriteInteger(int handle, int value, int size);

    int FileWriteString(int handle, String value, int length);

    int FileOpenHistory(String filename, int mode);

    double FileReadDouble(int handle);

    int FileReadInteger(int handle);

    int FileWriteDouble(int handle, double value);

    int FileWriteInteger(int handle, int value);

    int FileWriteString(int handle, String value);
}
