package com.dalralix.connector.lib.helpers;

/**
 * Utility class for mql5 files.
 * 
 */
public class FileUtils {

    /**
     * Private constructor to avoid instantiation.
     */
    private FileUtils() {
    }

    /**
     * Get access mode for file access from parameters provided by mt client.
     * @param mode file parameters
     * @return access mode
     */
    public static String getAccessMode(int mode) {
        // Write takes precedence: a mode with both read and write bits opens as "rw". Returns null
        // when neither bit is set.
        if (isWrite(mode)) {
            return "rw";
        } else if (isRead(mode)) {
            return "r";
        }
        return null;
    }

    /**
     * Helper method which parse the read flag from mask.
     * @param mode file parameters
     * @return true/false depending if file is open for read or not
     */
    public static boolean isRead(int mode) {
        // Bit 1 of the mode mask marks read access.
        return (mode & 1) == 1;
    }

    /**
     * Helper method which parse the write flag from mask.
     * @param mode file parameters
     * @return true/false depending if file is open for write or not
     */
    public static boolean isWrite(int mode) {
        // Bit 2 of the mode mask marks write access.
        return (mode & 2) == 2;
    }

    /**
     * Bit 8 of the mode mask marks CSV format.
     */
    public static boolean isCsv(int mode) {
        return (mode & 8) == 8;
    }

    /**
     * Bit 4 of the mode mask marks binary format.
     */
    public static boolean isBin(int mode) {
        return (mode & 4) == 4;
    }
}
