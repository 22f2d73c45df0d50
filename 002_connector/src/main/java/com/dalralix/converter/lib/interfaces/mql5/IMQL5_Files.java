/*
 * Adds MQL5 file and folder calls to those inherited from IFileFunctions in the mql4 package. A
 * name search starts with FileFindFirst, which returns a long search handle that FileFindNext then
 * takes and FileFindClose ends. Several calls have an overload that adds an int common_flag after
 * the name.
 */
package com.dalralix.converter.lib.interfaces.mql5;

import com.dalralix.converter.helpers.ref.ReferenceString;
import com.dalralix.converter.lib.interfaces.mql4.IFileFunctions;

/**
 * MQL5 file and folder functions (older function groups).
 */
public interface IMQL5_Files extends IFileFunctions {

    boolean FolderClean(String folder_name);

    boolean FolderClean(String folder_name, int common_flag);

    /**
     * The ReferenceString lets the call pass a file name back besides its long search handle.
     */
    long FileFindFirst(String file_filter, ReferenceString returned_filename);

    long FileFindFirst(String file_filter, ReferenceString returned_filename, int common_flag);

    boolean FileFindNext(long search_handle, ReferenceString returned_filename);

    void FileFindClose(long search_handle);

    boolean FileIsExist(String file_name);

    boolean FileIsExist(String file_name, int common_flag);

    boolean FileDelete(String file_name, int common_flag);

    /**
     * The single common_flag sits right after the source name, and mode_flags comes last.
     */
    boolean FileMove(String src_file_name, int common_flag, String dst_file_name, int mode_flags);

    long FileGetInteger(int file_handle, int property_id);

    long FileGetInteger(int file_handle, int property_id, int common_flag);

    boolean FolderCreate(String folder_name);

    boolean FolderCreate(String folder_name, int common_flag);

    boolean FolderDelete(String folder_name);

    boolean FolderDelete(String folder_name, int common_flag);
}
