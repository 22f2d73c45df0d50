/*
 * Declares file access in three groups. Directory search uses a long search handle (FileFindFirst,
 * FileFindNext, FileFindClose). Open-file operations use the int handle returned by FileOpen.
 * Name-based calls cover delete, copy, move, existence checks and folder maintenance. Readers and
 * writers come in typed pairs, and array transfers use a ReferenceArray with an optional start and
 * count. None of the methods declares any exception.
 */
package com.dalralix.converter.lib.interfaces;

import com.dalralix.converter.helpers.ref.ReferenceArray;
import com.dalralix.converter.helpers.ref.ReferenceString;
import com.dalralix.converter.lib.TimeWrapperMql;

/**
 * File functions shared by the MQL4 and MQL5 file modules.
 */
public interface IFileFunctions {

    /**
     * The long returned here is the handle that FileFindNext and FileFindClose take. It differs in
     * type from the int handles of FileOpen, and a long search handle cannot be passed where an
     * int file handle is expected without a narrowing cast.
     */
    long FileFindFirst(String file_filter, ReferenceString returned_filename);

    long FileFindFirst(String file_filter, ReferenceString returned_filename, int common_flag);

    boolean FileFindNext(long search_handle, ReferenceString returned_filename);

    void FileFindClose(long search_handle);

    boolean FileIsExist(String file_name);

    boolean FileIsExist(String file_name, int common_flag);

    int FileOpen(String file_name, int open_flags);

    int FileOpen(String file_name, int open_flags, char delimiter);

    int FileOpen(String file_name, int open_flags, char delimiter, int codepage);

    void FileClose(int file_handle);

    boolean FileCopy(String src_file_name, int common_flag, String dst_file_name, int mode_flags);

    boolean FileDelete(String file_name);

    boolean FileDelete(String file_name, int common_flag);

    boolean FileMove(String src_file_name, int common_flag, String dst_file_name, int mode_flags);

    void FileFlush(int file_handle);

    /**
     * Overloaded on the first argument: an int selects the open-handle form and a String selects
     * the name-based form. Only the name-based form also has a variant that accepts a
     * common_folder boolean.
     */
    long FileGetInteger(int file_handle, int property_id);

    long FileGetInteger(String file_name, int property_id);

    long FileGetInteger(String file_name, int property_id, boolean common_folder);

    boolean FileIsEnding(int file_handle);

    boolean FileIsLineEnding(int file_handle);

    int FileReadArray(int file_handle, ReferenceArray array);

    int FileReadArray(int file_handle, ReferenceArray array, int start);

    int FileReadArray(int file_handle, ReferenceArray array, int start, int count);

    boolean FileReadBool(int file_handle);

    TimeWrapperMql FileReadDatetime(int file_handle);

    double FileReadDouble(int file_handle);

    double FileReadFloat(int file_handle);

    int FileReadInteger(int file_handle);

    /**
     * The size argument is optional on both FileReadInteger and FileWriteInteger; omitting it
     * selects the shorter form.
     */
    int FileReadInteger(int file_handle, int size);

    long FileReadLong(int file_handle);

    double FileReadNumber(int file_handle);

    String FileReadString(int file_handle);

    String FileReadString(int file_handle, int length);

    int FileReadStruct(int file_handle, Object struct_object);

    int FileReadStruct(int file_handle, Object struct_object, int size);

    boolean FileSeek(int file_handle, long offset, int origin);

    long FileSize(int file_handle);

    long FileTell(int file_handle);

    /**
     * A varargs writer that takes any number of values of any type after the handle, unlike the
     * typed writers below.
     */
    int FileWrite(int file_handle, Object... objects);

    int FileWriteArray(int file_handle, ReferenceArray array);

    int FileWriteArray(int file_handle, ReferenceArray array, int start);

    int FileWriteArray(int file_handle, ReferenceArray array, int start, int count);

    int FileWriteDouble(int file_handle, double value);

    int FileWriteFloat(int file_handle, double value);

    int FileWriteInteger(int file_handle, int value);

    int FileWriteInteger(int file_handle, int value, int size);

    int FileWriteLong(int file_handle, long value);

    int FileWriteString(int file_handle, String text_string);

    int FileWriteString(int file_handle, String text_string, int length);

    int FileWriteStruct(int file_handle, Object struct_object);

    int FileWriteStruct(int file_handle, Object struct_object, int size);

    boolean FolderCreate(String folder_name);

    boolean FolderCreate(String folder_name, int common_flag);

    boolean FolderDelete(String folder_name);

    boolean FolderDelete(String folder_name, int common_flag);

    boolean FolderClean(String folder_name);

    boolean FolderClean(String folder_name, int common_flag);
}
