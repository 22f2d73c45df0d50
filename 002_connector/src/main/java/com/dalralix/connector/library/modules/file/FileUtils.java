/*
 * Decodes an integer file-open mode as bit flags: 1 read, 2 write, 4 binary, 8 CSV.
 */
package com.dalralix.connector.library.modules.file;

public class FileUtils {
	private FileUtils() {}

	public static String getAccessMode(int mode) {
		String result = null;
		// Write wins over read, so mode 3 gives "rw"; a mode with neither bit, such as 4, gives
		// null.
		if (isWrite(mode)) {
			result = "rw";
		} else if (isRead(mode)) {
			result = "r";
		}
		return result;
	}

	public static boolean isRead(int mode) {
		return (mode & 1) == 1;
	}

	public static boolean isWrite(int mode) {
		return (mode & 2) == 2;
	}
	
	public static boolean isCsv(int mode) {
		return (mode & 8) == 8;
	}
	
	public static boolean isBin(int mode) {
		return (mode & 4) == 4;
	}
}
