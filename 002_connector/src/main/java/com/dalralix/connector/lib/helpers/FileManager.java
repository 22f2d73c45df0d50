package com.dalralix.connector.lib.helpers;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.HashMap;
import java.util.Map;

/**
 * This class manage lifecycle for opened files.
 * 
 */
public class FileManager {
    private Map<Integer, Character> fileDelimiters = new HashMap<Integer, Character>();
    private Map<Integer, RandomAccessFile> randomFiles = new HashMap<Integer, RandomAccessFile>();
    private Map<Integer, Integer> modeMap = new HashMap<Integer, Integer>();
    private Map<Integer, File> files = new HashMap<Integer, File>();

    /**
     * Handles run from 1 to 32; the lowest free one is returned, or -1 once 32 files are
     * registered.
     */
    public int getNewHandle() {
        if (randomFiles.size() >= 32) {
            return -1;
        }
        for (int i = 1; i <= 32; i++) {
            // The maps are keyed by handle minus one, so this test compares the handle's index
            // against stored indexes.
            if (!randomFiles.keySet().contains(i - 1)) {
                return i;
            }
        }
        return -1;
    }

    public boolean isHandlerForBinFile(int handle) {
        // Every per-handle map is keyed by handle - 1; a handle with no registered mode reads as
        // not binary.
        int index = handle - 1;
        Integer mode = modeMap.get(index);
        if (mode == null) {
            return false;
        }
        return FileUtils.isBin(mode);
    }

    public RandomAccessFile getFile(int handle) {
        int index = handle - 1;
        return randomFiles.get(index);
    }

    public Character getDelim(int handle) {
        int index = handle - 1;
        return fileDelimiters.get(index);
    }

    /**
     * Registers all four entries under the same index so the lookups by handle stay aligned.
     */
    public void addFile(RandomAccessFile file, File simpleFile, int handle, int mode, char delimiter) {
        int index = handle - 1;
        randomFiles.put(index, file);
        files.put(index, simpleFile);
        modeMap.put(index, mode);
        fileDelimiters.put(index, delimiter);
    }

    /**
     * The File entry in files is left in place, so fileExists and getLastModified still see it
     * after removal.
     */
    public void removeFile(int handle) {
        int index = handle - 1;
        randomFiles.remove(index);
        modeMap.remove(index);
        fileDelimiters.remove(index);
    }

    /**
     * Looks up by the handle with the same minus-one offset used by addFile.
     */
    public Integer getFileMode(int handle) {
        return modeMap.get(handle - 1);
    }

    public long getLastModified(int handle) {
        // Uses handle minus one as key, like addFile; a key with no entry yields null and the call
        // below throws.
        File file = files.get(handle - 1);
        return file.lastModified();
    }

    public boolean fileExists(int handle) {
        File file = files.get(handle - 1);
        return file.exists();
    }
}
