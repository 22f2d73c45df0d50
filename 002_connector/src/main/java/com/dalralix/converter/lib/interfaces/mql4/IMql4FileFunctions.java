/*
 * Redeclares four MQL4 file calls over the IFileFunctions of
 * com.dalralix.converter.lib.interfaces: the sized double read and write, and both FileOpenHistory
 * forms.
 */
package com.dalralix.converter.lib.interfaces.mql4;

import com.dalralix.converter.lib.interfaces.IFileFunctions;

/**
 * MQL4 file functions.
 */
public interface IMql4FileFunctions extends IFileFunctions {

    double FileReadDouble(int file_handle, int size);

    int FileWriteDouble(int file_handle, double value, int size);

    int FileOpenHistory(String filename, int mode);

    int FileOpenHistory(String filename, int mode, char delimiter);
}
