/*
 * Tracks up to 32 open files by handle, storing handle i (1 to 32) under key i - 1 in four maps
 * for the RandomAccessFile, the File, the open mode and the field delimiter. A caller takes a
 * handle from getNewHandle, registers it with addFile, then reads back through the getters with
 * that same handle; a handle counts as taken only once addFile has put it in randomFiles.
 */
package com.dalralix.connector.library.modules.file;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.HashMap;
import java.util.Map;

public class FileManager {

	private Map<Integer, Character> fileDelimiters = new HashMap<Integer, Character>();
	private Map<Integer, RandomAccessFile> randomFiles = new HashMap<Integer, RandomAccessFile>();
	private Map<Integer, Integer> modeMap = new HashMap<Integer, Integer>();
	private Map<Integer, File> files = new HashMap<Integer, File>();

	public int getNewHandle() {
		// Example: with handles 1 and 3 in use (keys 0 and 2) this returns 2; with 32 in use it
		// returns -1.
		if (randomFiles.size() < 32) {
			for (int i = 1; i <= 32; i++) {
				// files are stored under handle - 1
				if (!randomFiles.keySet().contains(i - 1)) {
					return i;
				}
			}
		}
		return -1;
	}

	public boolean isHandlerForBinFile(int handle) {
		Integer mode = modeMap.get(handle - 1);
		return mode != null && FileUtils.isBin(mode);
	}

	public RandomAccessFile getAccessFile(int handle) {
		return randomFiles.get(handle - 1);
	}

	public Character getDelim(int handle) {
		return fileDelimiters.get(handle - 1);
	}

	public void addFile(RandomAccessFile file, File simpleFile, int handle, int mode, char delimiter) {
		randomFiles.put(handle - 1, file);
		files.put(handle - 1, simpleFile);
		modeMap.put(handle - 1, mode);
		fileDelimiters.put(handle - 1, delimiter);
	}

	public File getFile(int handle) {
		File file = files.get(handle - 1);

		return file;
	}

	public void removeFile(int handle) {
		randomFiles.remove(handle - 1);
		modeMap.remove(handle - 1);
		fileDelimiters.remove(handle - 1);
	}

	/**
	 * This and getLastModified look up by handle - 1, as the other methods do.
	 */
	public Integer getFileMode(int handle) {
		return modeMap.get(handle - 1);
	}

	public long getLastModified(int handle) {
		File file = files.get(handle - 1);
		return file.lastModified();
	}
}
