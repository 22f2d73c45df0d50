package com.dalralix.converter.helpers;

import java.io.File;

/**
 * Folder operations behind the MQL5 folder functions of the older function groups (FolderClean,
 * FileMove, FolderDelete).
 */
public final class FileUtils {

    private FileUtils() {
    }

    /** Deletes everything inside the folder (files and subfolders); the folder itself stays. */
    public static void cleanFolder(File folder) {
        // Both function groups delegate here, so they clean and copy the same way.
        ConverterFileUtils.cleanFolder(folder);
    }

    /**
     * Copies a file, or a folder with all it holds, to dst, replacing what is there. Returns false
     * if anything could not be copied.
     */
    public static boolean copyFiles(File src, File dst) {
        return ConverterFileUtils.copyFiles(src, dst);
    }

    /**
     * Deletes a folder with all it holds (or a single file). Returns true if it is gone afterwards,
     * false if anything could not be deleted or it did not exist.
     */
    public static boolean deleteDir(File dir) {
        if (dir.isDirectory()) {
            // If listing fails, the delete below still runs, and it fails on a non-empty folder.
            File[] children = dir.listFiles();
            if (children != null) {
                for (File child : children) {
                    // Stops at the first failure; entries deleted before it stay deleted.
                    if (!deleteDir(child)) {
                        return false;
                    }
                }
            }
        }
        // File.delete also gives false when dir does not exist.
        return dir.delete();
    }
}
