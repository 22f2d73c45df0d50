package com.dalralix.converter.helpers;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * File operations behind the MQL file functions (FileCopy, FileMove, FolderClean).
 */
public final class ConverterFileUtils {

    private ConverterFileUtils() {
    }

    /** Deletes everything inside the folder (files and subfolders); the folder itself stays. */
    public static void cleanFolder(File folder) {
        // listFiles gives null for a non-folder or on an I/O error; then nothing is done.
        File[] children = folder.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (child.isDirectory()) {
                // Contents go first, since a folder must be empty to be deleted.
                cleanFolder(child);
            }
            // A failed delete is not reported; the entry stays.
            child.delete();
        }
    }

    /**
     * Copies a file, or a folder with all it holds, to dst, replacing what is there. Returns false
     * if anything could not be copied.
     */
    public static boolean copyFiles(File src, File dst) {
        try {
            if (src.isDirectory()) {
                // An existing folder is reused; files in dst that src lacks stay.
                if (!dst.isDirectory() && !dst.mkdirs()) {
                    return false;
                }
                File[] children = src.listFiles();
                if (children != null) {
                    for (File child : children) {
                        // Stops at the first failure; what was already copied stays.
                        if (!copyFiles(child, new File(dst, child.getName()))) {
                            return false;
                        }
                    }
                }
            } else {
                // Replacing a non-empty folder at dst throws an IOException, giving false.
                Files.copy(src.toPath(), dst.toPath(), StandardCopyOption.REPLACE_EXISTING);
            }
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
