/*
 * Carries out MQL-style file calls on RandomAccessFile objects that a FileManager tracks by
 * integer handle. FileOpen and FileOpenHistory resolve a bare name under a root folder, take a
 * handle and register the open file with its mode and delimiter. The root folder is the working
 * folder for an indicator controller and the strategy files folder otherwise, or its History
 * subfolder for FileOpenHistory. Most other calls find the file by handle and return 0, -1 or
 * false when none is registered. Text calls split fields on the stored delimiter and write
 * CRLF-ended lines. Binary calls use RandomAccessFile's big-endian primitives, and the array calls
 * go through NIO buffers. Failures are mostly caught and reported through onConnectorWarning
 * instead of being thrown.
 */
package com.dalralix.connector.lib.impl;

import com.dalralix.api.JFException;
import com.dalralix.connector.engine.controller.ConnectorController;
import com.dalralix.connector.library.modules.MqlModule;
import com.dalralix.connector.library.modules.array.ArrayUtils;
import com.dalralix.converter.lib.helpers.CommonHelpers;
import com.dalralix.converter.lib.helpers.IConst;
import com.dalralix.connector.lib.helpers.FileUtils;
import com.dalralix.connector.lib.helpers.FileManager;
import com.dalralix.connector.lib.interfaces.IFileOperations;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.lang.reflect.Array;
import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.DoubleBuffer;
import java.nio.IntBuffer;
import java.nio.LongBuffer;
import java.util.Arrays;

/**
 * Implementation of MQL standard library file operations.
 */
public class FileOperations extends MqlModule implements IFileOperations, IConst {

    /**
     * The same ';' default in the two forms the overloads take: a String for FileOpen and a char
     * for FileOpenHistory.
     */
    private final String csvDelimiter = ";";
    private final char csvDelimiterChar = ';';
    /**
     * Base folder for FileOpen names and for FileDelete.
     */
    private final File rootDir;
    /**
     * The History subfolder of rootDir, used only by FileOpenHistory.
     */
    private final File historyRootDir;

    /**
     * Holds, per handle, what addFile registered: the RandomAccessFile, the File, the mode and the
     * delimiter that later reads and writes look up.
     */
    private final FileManager fileManager;

    public FileOperations(ConnectorController controller) {
        super(controller);
        // An indicator controller resolves files against the process working folder; otherwise the
        // strategy context supplies the files folder.
        this.rootDir = controller.isIndicatorController()?new File(".") : getStrategyContext().getFilesDir();
        this.historyRootDir = new File(rootDir.getPath() + File.separator + "History");
        fileManager = new FileManager();
    }

    private File getRootDir() {
        return rootDir;
    }

    private File getHistoryRootDir() {
        return historyRootDir;
    }

    private void onException(Exception e, Object file, String action) {
        // The message puts the exception first, then the action and the file or folder.
        onConnectorWarning(String.format("%s occured while %s. File: %s", e, action, file));
    }

    /**
     * Returns -1 when the name contains a path or path-list separator, when the mode is not
     * recognized, when creation or deletion fails or when no handle is free. If RandomAccessFile
     * throws after a handle was taken, that handle is released and -1 is returned.
     */
    private int FileOpenPath(String filename, File path, int mode, char delimiter) {
        int handle = -1;

        // Handle-based approach with RandomAccessFile
        if (filename == null || filename.indexOf(File.separator) > -1 || filename.indexOf(File.pathSeparator) > -1) {
            return -1;
        }
        try {

            File file = new File(path + File.separator + filename);
            String modeStr = FileUtils.getAccessMode(mode);
            if (modeStr == null) {
                return -1;
            }
            // The handle is taken before any file is created or emptied, so a refused open leaves
            // the files as they were.
            handle = fileManager.getNewHandle();
            if(handle==-1 ) {
                return -1;
            }
            // Read-write on a missing file creates it, making parent folders first.
            if (FileUtils.isWrite(mode) && FileUtils.isRead(mode) && !file.exists()) {
                // creating new file and folder if needed
                File dir = file.getParentFile();
                dir.mkdirs();
                if (!file.createNewFile()) {
                    return -1;
                }
            }
            // Write without read on an existing file deletes it and makes an empty one; read-write
            // keeps the content, as the main version's FileOpen does.
            if (FileUtils.isWrite(mode) && !FileUtils.isRead(mode) && file.exists()) {
                // Overriding existing file
                if (file.exists() && !file.delete()) {
                    return -1;
                }
                if (!file.createNewFile()) {
                    return -1;
                }
            }

            // The file is registered under the handle only once it is open; if the constructor
            // throws, the catch releases the handle.
            RandomAccessFile accessFile = new RandomAccessFile(file, modeStr);
            fileManager.addFile(accessFile, file, handle, mode, delimiter);
        } catch (Exception e) {
            // For open failures the warning names the folder, not the file.
            onException(e, path, "opening the file");
            e.printStackTrace();
            if (handle != -1) {
                fileManager.removeFile(handle);
                handle = -1;
            }
        }

        // The handle from getNewHandle on success, or -1.
        return handle;
    }

    public void FileClose(int handle) {
        // The handle is removed before close, so it is freed even when close throws or no file was
        // registered under it.
        RandomAccessFile accessFile = fileManager.getFile(handle);
        fileManager.removeFile(handle);

        if (accessFile == null) {
            return;
        }

        try {
            accessFile.close();
        } catch (Exception e) {
            onException(e, accessFile, "closing the file");
            e.printStackTrace();
        }
    }

    public void FileDelete(String filename) {
        // Clears the last error so that a successful delete leaves 0.
        setLastError(0);
        // The name is resolved under the same root folder the open calls use. Error
        // 2 is set only when delete reports failure.
        boolean success = new File(getRootDir(), filename).delete();
        if (!success) {
            setLastError(2);
        }
    }

    public void FileFlush(int handle) {
        RandomAccessFile accessFile = fileManager.getFile(handle);

        if (accessFile == null) {
            return;
        }

        try {

            // RandomAccessFile has no buffer of its own, so the written data is forced to the
            // storage device through the file descriptor.
            accessFile.getFD().sync();
        } catch (Exception e) {
            onException(e, accessFile, "flushing the file");
            e.printStackTrace();
        }
    }

    public boolean FileIsEnding(int handle) {
        RandomAccessFile accessFile = fileManager.getFile(handle);

        if (accessFile == null) {
            return false;
        }

        try {
            // End of file means the channel position equals the size; with a 10-byte file,
            // position 10 gives true and position 9 gives false.
            if (accessFile.getChannel().size() != accessFile.getChannel().position()) {
                return false;
            }

            return true;
        } catch (Exception e) {
            onException(e, accessFile, "calling FileIsEnding");
            e.printStackTrace();
        }

        return false;
    }

    public boolean FileIsLineEnding(int handle) {
        boolean result = false;
        RandomAccessFile accessFile = fileManager.getFile(handle);

        if (accessFile == null) {
            return false;
        }

        try {
            // The channel position is the RandomAccessFile pointer, so the reads below move it
            // until it is set back.
            long current_possition = accessFile.getChannel().position();

            // Reads the bytes around the position then restores it, so the read does not consume
            // input. The read routines consume the '\n' that ends a line, so the byte before the
            // position is checked too.
            char c = (char) accessFile.read();
            // At end of file read returns -1, which casts to 0xffff and matches neither test, so
            // the byte before the position is still checked.
            if (c == '\n' || c == '\r') {
                result = true;
            } else if (current_possition > 0) {
                accessFile.getChannel().position(current_possition - 1);
                // For example, after a read that consumed "abc\n", the position sits just past the
                // '\n', so this check gives true.
                result = (char) accessFile.read() == '\n';
            }
            accessFile.getChannel().position(current_possition);
        } catch (Exception e) {
            onException(e, accessFile, "calling FileIsLineEnding");
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Goes through the String overload, which keeps only the first character.
     */
    public int FileOpen(String filename, int mode) {
        return FileOpen(filename, mode, csvDelimiter);
    }

    public int FileOpen(String filename, int mode, char delimiter) {
        return FileOpenPath(filename, getRootDir(), mode, delimiter);
    }

    /**
     * Only the first character is used; an empty string throws StringIndexOutOfBoundsException
     * here, outside any catch.
     */
    public int FileOpen(String filename, int mode, String delimiter) {
        return FileOpen(filename, mode, delimiter.charAt(0));
    }

    /**
     * Same rules and results as FileOpen, under the History folder.
     */
    public int FileOpenHistory(String filename, int mode, char delimiter) {
        return FileOpenPath(filename, getHistoryRootDir(), mode, delimiter);
    }

    /**
     * The static helper returns 0 when no file is registered under the handle.
     */
    public int FileReadArray(int handle, Object array, int start, int count) {
        return FileReadArray(fileManager.getFile(handle), array, start, count);
    }

    public double FileReadDouble(int handle, int size) {
        double result = 0;
        RandomAccessFile accessFile = fileManager.getFile(handle);

        if (accessFile == null) {
            return 0;
        }

        try {
            // Size 8 reads an 8-byte double; any other size reads a 4-byte float widened to
            // double. A read past the end is caught and gives 0.
            if (size == 8) {
                result = accessFile.readDouble();
            } else {
                result = accessFile.readFloat();
            }
        } catch (Exception e) {
            onException(e, accessFile, "reading double");
            e.printStackTrace();
        }

        return result;
    }

    public int FileReadInteger(int handle, int size) {
        int result = 0;
        RandomAccessFile accessFile = fileManager.getFile(handle);

        if (accessFile == null) {
            return 0;
        }

        try {
            // Size 1 reads a signed byte and 2 a signed short, so byte 0xFF gives -1; any other
            // size reads a 4-byte int.
            if (size == 1) {
                result = accessFile.readByte();
            } else if (size == 2) {
                result = accessFile.readShort();
            } else {
                result = accessFile.readInt();
            }
        } catch (Exception e) {
            onException(e, accessFile, "reading integer");
            e.printStackTrace();
        }

        return result;
    }

    public double FileReadNumber(int handle) {
        double result = 0;

        // Binary handles and unknown handles give 0 without reading anything.
        if (fileManager.isHandlerForBinFile(handle) || fileManager.getFile(handle) == null) {
            return result;
        }

        RandomAccessFile accessFile = fileManager.getFile(handle);
        Character delimiter = (Character) fileManager.getDelim(handle);

        StringBuilder rc = new StringBuilder();
        if (accessFile != null) {
            try {
                // 0xffff marks that nothing has been read yet before the first read. It marks end
                // of file after it, since read returns -1 there and the cast turns that into
                // 0xffff.
                char c = 0xffff;
                do {
                    if (c != 0xffff) {
                        rc.append(c);
                    }
                    // Reads one byte at a time; the byte that stops the loop (delimiter or '\n')
                    // is consumed but not appended.
                    c = (char) accessFile.read();
                } while (c != delimiter && c != '\n' && c != 0xffff); // 0xffff = eof
                // Trimming drops the '\r' of a CRLF line and any spaces, so " 1.5\r" parses to
                // 1.5. An empty or non-numeric field throws NumberFormatException, which is
                // reported, and 0 is returned.
                result = Double.parseDouble(rc.toString().trim());
            } catch (Exception e) {
                onException(e, accessFile, "reading number");
                e.printStackTrace();
            }
        }

        return result;
    }

    public String FileReadString(int handle) {
        return FileReadString(handle, 0);
    }

    public String FileReadString(int handle, int length) {
        RandomAccessFile accessFile = fileManager.getFile(handle);

        Character delimiter = null;

        // Binary handles keep delimiter null and so take the fixed-length branch.
        if (!fileManager.isHandlerForBinFile(handle)) {
            delimiter = (Character) fileManager.getDelim(handle);
        }

        StringBuilder rc = new StringBuilder();
        if (delimiter == null) {
            try {
                // Reads up to length bytes with the platform charset; unfilled bytes stay 0.
                // Length 0, from the one-argument overload, reads nothing. An unknown handle makes
                // read throw, which is caught, so the result is "".
                byte[] buff = new byte[length];
                accessFile.read(buff);
                rc.append(new String(buff));
            } catch (Exception e) {
                onException(e, accessFile, "reading string");
                e.printStackTrace();
            }
        } else if (accessFile != null) {
            // Same field scan as FileReadNumber: stops on the delimiter, '\n' or end of file
            // without keeping that byte.
            try {
                char c = 0xffff;
                do {
                    if (c != 0xffff) {
                        rc.append(c);
                    }
                    c = (char) accessFile.read();
                } while (c != delimiter && c != '\n' && c != 0xffff); // 0xffff = eof
            } catch (Exception e) {
                onException(e, accessFile, "reading string");
                e.printStackTrace();
            }
        }
        // Trimming also removes zero bytes that pad a fixed-length read and the '\r' of CRLF
        // lines.
        return rc.toString().trim();

    }

    public boolean FileSeek(int handle, int offset, int origin) throws JFException {

        boolean rc = false;
        RandomAccessFile accessFile = fileManager.getFile(handle);

        if (accessFile == null) {
            return false;
        }

        try {
            long originPosition = 0;
            // For example, SEEK_END with offset -8 on a 100-byte file moves the pointer to byte
            // 92.
            if (origin == SEEK_SET) {
                originPosition = 0;
            } else if (origin == SEEK_CUR) {
                originPosition = accessFile.getFilePointer();
            } else if (origin == SEEK_END) {
                originPosition = accessFile.length();
            } else {
                // If notSupported throws, the catch returns false; if it returns, originPosition
                // stays 0 and the seek runs as for SEEK_SET.
                CommonHelpers.notSupported();
            }

            // A negative target makes seek throw, which gives false; a target past the end is
            // accepted and does not change the length.
            accessFile.seek(originPosition + offset);

            rc = true;
        } catch (Exception e) {
            onException(e, accessFile, "calling FileSeek");
            e.printStackTrace();
        }

        return rc;
    }

    public int FileSize(int handle) {
        int rc = -1;
        RandomAccessFile accessFile = fileManager.getFile(handle);

        if (accessFile == null) {
            return -1;
        }

        try {
            // The long length is cast to int, so sizes above Integer.MAX_VALUE wrap.
            rc = (int) accessFile.length();
        } catch (Exception e) {
            onException(e, accessFile, "calling FileSize");
            e.printStackTrace();
        }

        return rc;
    }

    public int FileTell(int handle) {
        Long result = new Long(0);
        RandomAccessFile accessFile = fileManager.getFile(handle);

        if (accessFile == null) {
            return 0;
        }

        try {
            // As in FileSize, intValue keeps only the low 32 bits of the position.
            result = accessFile.getChannel().position();
        } catch (Exception e) {
            onException(e, accessFile, "calling FileTell");
            e.printStackTrace();
        }

        return result.intValue();
    }

    public int FileWrite(int handle, Object... objs) throws JFException {
        int rc = -1;

        // Binary handles and unknown handles give -1 without writing.
        if (fileManager.isHandlerForBinFile(handle) || fileManager.getFile(handle) == null) {
            return -1;
        }

        RandomAccessFile accessFile = fileManager.getFile(handle);
        Character delimiter = (Character) fileManager.getDelim(handle);


        try {
            // The delimiter goes to multiargToString as a one-character string, and CRLF ends the
            // line.
            String out = CommonHelpers.multiargToString(delimiter + "", objs) + endOfLine;
            // The count is taken in chars before UTF-8 encoding, so text with non-ASCII characters
            // writes more bytes than it reports.
            rc = out.length();
            accessFile.write(out.getBytes("UTF-8"));
        } catch (Exception e) {
            onException(e, accessFile, "writing " + Arrays.toString(objs));
            e.printStackTrace();
        }

        return rc;
    }

    public int FileWriteArray(int handle, Object array, int start, int count) {
        // The static helper returns 0 when no file is registered under the handle.
        return FileWriteArray(fileManager.getFile(handle), array, start, count);
    }

    public int FileWriteDouble(int handle, double value, int size) {
        int result = 0;
        RandomAccessFile accessFile = fileManager.getFile(handle);

        if (accessFile == null) {
            return 0;
        }

        try {
            // Size 8 writes 8 bytes; any other size narrows to a float and writes 4 bytes.
            if (size == 8) {
                accessFile.writeDouble(value);
            } else {
                accessFile.writeFloat(((Double) value).floatValue());
            }
        } catch (Exception e) {
            onException(e, accessFile, "writing " + value);
            e.printStackTrace();
        }

        return result;
    }

    public int FileWriteInteger(int handle, int value, int size) {
        // result is never assigned again, so the call returns 0 on success and on failure alike.
        int result = 0;
        RandomAccessFile accessFile = fileManager.getFile(handle);

        if (accessFile == null) {
            return 0;
        }

        try {
            // Size 1 writes one byte; any other size than 4 writes a 2-byte short, keeping only
            // the low 16 bits.
            if (size == 4) {
                accessFile.writeInt(value);
            } else if (size == 1) {
                accessFile.writeByte(value);
            } else {
                accessFile.writeShort(value);
            }
        } catch (Exception e) {
            onException(e, accessFile, "writing " + value);
            e.printStackTrace();
        }

        return result;
    }

    public int FileWriteString(int handle, String value, int length) {
        int result = -1;
        RandomAccessFile accessFile = null;
        try {

            if (fileManager.isHandlerForBinFile(handle)) {
            }
            accessFile = fileManager.getFile(handle);
            if (accessFile == null) {
                return -1;
            }
            fileManager.getDelim(handle);

            byte[] buff = null;
            // A positive length gives exactly length bytes: a longer value is cut and a shorter
            // one padded with zero bytes, so "abc" with length 5 writes a, b, c, 0, 0.
            if (length > 0) {
                buff = new byte[length];
                byte[] valueBytes = value.getBytes();
                System.arraycopy(valueBytes, 0, buff, 0, Math.min(length, valueBytes.length));
            } else {
                // A length of 0 or less writes the whole value in the platform charset.
                buff = value.getBytes();
            }
            accessFile.write(buff);
            // The count is the byte length of the buffer written; a null value throws
            // NullPointerException, which the IOException catch does not handle.
            result = buff.length;

        } catch (IOException e) {
            onException(e, accessFile, "writing " + value);
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Static so the static array writer can use it; also ends every FileWrite line.
     */
    private static final String endOfLine = "\r\n";

    public int FileOpenHistory(String filename, int mode) {
        return FileOpenHistory(filename, mode, csvDelimiterChar);
    }

    /**
     * The overloads without a size use the full widths: 8 bytes for doubles and 4 for integers.
     */
    public double FileReadDouble(int handle) {
        return FileReadDouble(handle, 8);
    }

    public int FileReadInteger(int handle) {
        return FileReadInteger(handle, 4);
    }

    public int FileWriteDouble(int handle, double value) {
        return FileWriteDouble(handle, value, 8);
    }

    public int FileWriteInteger(int handle, int value) {
        return FileWriteInteger(handle, value, 4);
    }

    /**
     * The length passed is the char count, so a value whose encoding has more bytes than chars is
     * cut to that many bytes.
     */
    public int FileWriteString(int handle, String value) {
        return FileWriteString(handle, value, value.length());
    }

    /**
     * Writes count elements from index start at the file pointer, as big-endian binary or, for
     * strings, as CRLF-ended lines. For binary it returns the bytes written, for strings a char
     * count.
     */
    private static int FileWriteArray(RandomAccessFile accessFile, Object array, int start, int count) {
        int result = 0;
        int elementSize = 0;
        int arraySize = 0;
        Class elementType = null;

        if (accessFile == null) {
            return 0;
        }

        // For a non-array the element type stays null, and the equals call below then throws
        // inside the try, giving 0.
        if (array.getClass().isArray()) {
            elementSize = ArrayUtils.ArrayElementSize(array);
            arraySize = Array.getLength(array);
            elementType = ArrayUtils.ArrayElementType(array);
        }

        try {
            ByteBuffer byteBuffer = null;
            if (!elementType.equals(String.class)) {
                // The buffer holds count*elementSize/8 bytes, so ArrayElementSize must be the
                // width in bits for count elements to fit; 3 doubles need 3*64/8 = 24 bytes.
                byteBuffer = ByteBuffer.allocate(count * elementSize / 8);
                if (elementType.equals(int.class)) {
                    int[] arrayToWrite = new int[count];
                    IntBuffer buffer = byteBuffer.asIntBuffer();
                    // arraycopy throws if start+count runs past the array, so nothing is written
                    // and 0 is returned.
                    System.arraycopy(array, start, arrayToWrite, 0, count);
                    buffer.put((int[]) arrayToWrite);
                } else if (elementType.equals(long.class)) {
                    long[] arrayToWrite = new long[count];
                    System.arraycopy(array, start, arrayToWrite, 0, count);
                    LongBuffer buffer = byteBuffer.asLongBuffer();
                    buffer.put((long[]) arrayToWrite);
                } else if (elementType.equals(double.class)) {
                    double[] arrayToWrite = new double[count];
                    System.arraycopy(array, start, arrayToWrite, 0, count);

                    DoubleBuffer buffer = byteBuffer.asDoubleBuffer();
                    buffer.put((double[]) arrayToWrite);
                } else if (elementType.equals(byte.class)) {
                    byte[] arrayToWrite = new byte[count];
                    System.arraycopy(array, start, arrayToWrite, 0, count);
                    byteBuffer.put((byte[]) arrayToWrite);
                } else if (elementType.equals(char.class)) {

                    char[] arrayToWrite = new char[count];
                    System.arraycopy(array, start, arrayToWrite, 0, count);
                    CharBuffer buffer = byteBuffer.asCharBuffer();
                    buffer.put((char[]) arrayToWrite);
                }

                // An element type other than int, long, double, byte or char leaves the buffer all
                // zeros, and those zero bytes are still written.
                if (byteBuffer.array() != null) {
                    accessFile.write(byteBuffer.array());
                    result = byteBuffer.array().length;
                }
            } else {
                // Each string is written in the platform charset and followed by CRLF, and the
                // result adds chars: "ab" adds 2+2 = 4. A null element ends the loop through the
                // catch, keeping the count so far.
                for (int i = 0; i < count; i++) {
                    String str = (String) Array.get(array, i + start);
                    accessFile.write(str.getBytes());
                    accessFile.write(endOfLine.getBytes());
                    result += str.length() + endOfLine.length();
                }
            }

        } catch (Exception e) {
            // Only a stack trace is printed here, because this static method cannot call the
            // instance method onException.
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Fills the array from index start with count elements read at the file pointer, using the
     * same sizing rules as FileWriteArray; an unknown handle or a failure gives 0.
     */
    private static int FileReadArray(RandomAccessFile accessFile, Object array, int start, int count) {
        int result = 0;
        int elementSize = 0;
        int arraySize = 0;
        Class elementType = null;

        if (accessFile == null) {
            return 0;
        }

        if (array.getClass().isArray()) {
            elementSize = ArrayUtils.ArrayElementSize(array);
            arraySize = Array.getLength(array);
            elementType = ArrayUtils.ArrayElementType(array);
        }

        try {
            if (!elementType.equals(String.class)) {
                // Reads count elements from the current position and stores them in the array
                // from index start onward. The file pointer moves past count elements.
                ByteBuffer byteBuffer = ByteBuffer.allocate(count * elementSize / 8);

                // Near end of file the channel may fill fewer bytes; the rest stay 0, so missing
                // elements read as 0.
                accessFile.getChannel().read(byteBuffer);
                // Moves the buffer back to 0 so that the typed views begin at the first byte read.
                byteBuffer.rewind();
                if (elementType.equals(int.class)) {
                    int[] dst = new int[count];
                    IntBuffer buffer = byteBuffer.asIntBuffer();
                    buffer.rewind();
                    buffer.get(dst);
                    System.arraycopy(dst, 0, array, start, count);
                } else if (elementType.equals(long.class)) {
                    long[] dst = new long[count];
                    LongBuffer buffer = byteBuffer.asLongBuffer();
                    buffer.rewind();
                    buffer.get(dst);
                    System.arraycopy(dst, 0, array, start, count);
                } else if (elementType.equals(double.class)) {
                    double[] dst = new double[count];
                    DoubleBuffer buffer = byteBuffer.asDoubleBuffer();
                    buffer.rewind();
                    buffer.get(dst);
                    System.arraycopy(dst, 0, array, start, count);
                } else if (elementType.equals(byte.class)) {
                    // Bytes need no view, so the backing array is copied directly.
                    System.arraycopy(byteBuffer.array(), 0, array, start, count);
                } else if (elementType.equals(char.class)) {
                    char[] dst = new char[count];
                    CharBuffer buffer = byteBuffer.asCharBuffer();
                    buffer.rewind();
                    buffer.get(dst);
                    System.arraycopy(dst, 0, array, start, count);
                }
                // Returns the byte size of count elements.
                result = byteBuffer.array().length;
            } else {
                // Reads up to count lines and stores them from index start onward, stopping at
                // end of file.
                for (int i = 0; i < count; i++) {
                    // readLine turns each byte into one char and drops the line terminator, so
                    // result counts line text only, unlike the writer, which also counts CRLF.
                    String str = accessFile.readLine();
                    if (str == null) {
                        break;
                    }
                    Array.set(array, i + start, str);
                    result += str.length();
                }
            }


        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }
}
