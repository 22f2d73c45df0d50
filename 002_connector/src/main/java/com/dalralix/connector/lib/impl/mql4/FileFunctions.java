/*
 * Implements MQL4-style file calls on top of RandomAccessFile, limited to the context's files
 * directory or its History subfolder. FileOpen and FileOpenHistory resolve a relative name and
 * check that it stays inside the base directory. They then reserve a handle from the shared
 * FileManager, prepare the file according to the access flags, and register the open
 * RandomAccessFile with its flags and delimiter. Calls that take a handle look it up in that
 * FileManager, and most return a default such as 0, -1 or false when it is unknown. Binary calls
 * read and write big-endian values at the current position, while CSV calls split text on the
 * stored delimiter or a line feed. I/O errors are caught and reported as connector warnings or
 * logged rather than passed to the caller.
 */
package com.dalralix.connector.lib.impl.mql4;

import com.dalralix.api.JFException;
import com.dalralix.connector.engine.controller.ConnectorController;
import com.dalralix.connector.library.modules.MqlModule;
import com.dalralix.connector.library.modules.array.ArrayUtils;
import com.dalralix.connector.lib.helpers.FileManager;
import com.dalralix.connector.lib.helpers.FileUtils;
import com.dalralix.connector.log.Logger;
import com.dalralix.connector.log.LoggerFactory;
import com.dalralix.converter.lib.helpers.CommonHelpers;
import com.dalralix.converter.lib.interfaces.mql4.IFileFunctions;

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

public class FileFunctions extends MqlModule implements IFileFunctions {

    private static final Logger LOGGER = LoggerFactory.getLogger(FileFunctions.class);
	/**
	 * Default CSV delimiter, kept as a String for FileOpen(String,int) and as a char for
	 * FileOpenHistory(String,int).
	 */
	private final String csvDelimiter = ";";
	private final char csvDelimiterChar = ';';
	
	/**
	 * Base directory for FileOpen and FileDelete.
	 */
	private final File rootDir;
	/**
	 * History subfolder of rootDir used by FileOpenHistory; it is not created here, only when a
	 * write open needs a missing directory.
	 */
	private final File historyRootDir;
	/**
	 * Registry mapping int handles to open RandomAccessFile objects together with their flags and
	 * delimiter; every handle-based call in this module goes through it.
	 */
	protected final FileManager fileManager;
	/**
	 * Appended by FileWrite and after each string in FileWriteArray; its two chars are the +2 in
	 * the string byte count there.
	 */
	private static final String endOfLine = "\r\n";
	
	public FileFunctions(ConnectorController controller) {
		super(controller);
		// The files directory comes from the indicator context when the controller drives an
		// indicator, otherwise from the strategy context.
		rootDir = controller.isIndicatorController() ? 
				getIndicatorContext().getFilesDir() : getStrategyContext().getFilesDir();
		historyRootDir = new File(rootDir.getPath() + File.separator + "History");
		fileManager = new FileManager();
	}
	
	/**
	 * @return the rootDir
	 */
	protected File getRootDir() {
		return rootDir;
	}

	/**
	 * @return the historyRootDir
	 */
	private File getHistoryRootDir() {
		return historyRootDir;
	}
	
	/**
	 * Reports a failure as a connector warning naming the exception, the action and the file or
	 * directory concerned.
	 */
	private void onException(Exception e, Object file, String action) {
		onConnectorWarning(String.format("%s occured while %s. File: %s", e, action, file));
	}

	/**
	 * Compares canonical paths, so '..' segments and symbolic links are resolved before the check;
	 * the file passes only if it is the base directory itself or lies below it.
	 */
	private static boolean isInsideDir(File baseDir, File file) throws IOException {
		String basePath = baseDir.getCanonicalPath();
		String path = file.getCanonicalPath();
		// The separator is appended so that a sibling is not taken for a child, e.g. base /x/files
		// does not accept /x/files2/a.
		String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;

		return path.equals(basePath) || path.startsWith(prefix);
	}

	/**
	 * Opens filename relative to directory and returns a new handle, or -1 on any refusal or
	 * error.
	 */
	private int FileOpenPath(String filename, File directory, int flags, char delim) {
		int handle = -1;
		// directory is reassigned below for sub paths, so the original base is kept for the
		// containment check.
		final File baseDir = directory;

		// Both a null name and a name containing the platform's path-list separator are refused
		// before any path is built.
		if((filename == null) || (filename.indexOf(File.pathSeparator)!=-1)) {		
			LOGGER.warn("Wrong file name");
			
			return -1;
		}

		try {
			int lastIndex = filename.lastIndexOf(File.separator);

			// A name with a sub path is split at its last separator, e.g. 'data/a.csv' under root
			// R becomes directory R/data and name 'a.csv'.
			if(lastIndex >= 0) {
				directory = new File(directory.getCanonicalPath() + File.separator + filename.substring(0, lastIndex));
				filename = filename.substring(lastIndex + 1, filename.length());
			}

			File file = new File(directory + File.separator + filename);

			// The check runs on the joined path, so a name such as '../x' that resolves outside
			// the base directory is refused before anything is created.
			if(!isInsideDir(baseDir, file)) {
				LOGGER.warn("Wrong file name");

				return -1;
			}

			String modeStr = FileUtils.getAccessMode(flags);
			
			if(modeStr == null) {
				LOGGER.warn("FILE_BIN and FILE_CSV modes cannot be used simultaneously");
				
				return -1;
			}
			
			// The handle is reserved before any file is created or emptied, so a refused open
			// leaves the files as they were. If the RandomAccessFile constructor throws, that
			// handle is never registered with addFile.
			handle = fileManager.getNewHandle();
			
			if(handle == -1) {
				return -1;
			}
			
			// A write open creates missing parent directories; without a write flag, no directory
			// or file is created here.
			if(FileUtils.isWrite(flags) && !directory.exists() && !directory.mkdirs()) {
				LOGGER.warn("Unable to create directory " + directory.getCanonicalPath());

				return -1;
			}
			
			// Three cases follow. A missing file opened for writing is created empty. An existing
			// file opened for write only is deleted and recreated, which drops its old content. An
			// existing file opened for read and write is kept as it is.
			if(FileUtils.isWrite(flags) && !file.exists()) {
				File dir = file.getParentFile();
				dir.mkdirs();
				
				if(!file.createNewFile()) {
					LOGGER.warn("Unable to create file " + file.getCanonicalPath());

					return -1;
				}

			} else if(FileUtils.isWrite(flags) && !FileUtils.isRead(flags)) {
				if(file.exists() && !file.delete()) {
					LOGGER.warn("Unable to delete file " + file.getCanonicalPath());
					
					return -1;
				}
				
				if(!file.createNewFile()) {
					LOGGER.warn("Unable to create file " + file.getCanonicalPath());

					return -1;
				}			
			}			
			
			// The mode string decides whether the file may be written; the file pointer starts at
			// 0.
			final RandomAccessFile accessFile = new RandomAccessFile(file, modeStr);

			// Only after this registration can the other methods find the file by its handle.
			fileManager.addFile(accessFile, file, handle, flags, delim);

			return handle;
		} catch (Exception e) {
			onException(e, directory, "opening the file");
			LOGGER.error(e, "opening the file");

			return -1;
		}
	}
	
	/**
	 * Removes the handle from the registry before closing, so the handle is released even if close
	 * fails; an unknown handle is ignored.
	 */
	@Override
	public void FileClose(int hFile) {
		final RandomAccessFile accessFile = fileManager.getFile(hFile);
		
		fileManager.removeFile(hFile);

		if(accessFile == null) {
			return;
		}

		try {
			accessFile.close();
		} catch (Exception e) {
			onException(e, accessFile, "closing the file");
			LOGGER.error(e, "closing the file");
		}
	}

	@Override
	public void FileDelete(String filename) {
		// The last error is cleared first, so a successful delete leaves it at 0.
		setLastError(0);
		final File file = new File(getRootDir(), filename);
		boolean success;

		try {
			// The && short-circuits, so delete is tried only after the file is found to lie under
			// the root directory; a refusal or a failed delete both give error 2.
			success = isInsideDir(getRootDir(), file) && file.delete();
		} catch (IOException e) {
			onException(e, file, "deleting the file");
			success = false;
		}
		
		if(!success) {
			setLastError(2);
		}
	}

	@Override
	public void FileFlush(int hFile)  {
		final RandomAccessFile accessFile = fileManager.getFile(hFile);
		
		if(accessFile == null) {
			return;
		}

		try {
			// RandomAccessFile has no buffer of its own, so the written data is forced to the
			// storage device through the file descriptor.
			accessFile.getFD().sync();
		} catch (Exception e) {
			onException(e, accessFile, "flushing the file");
			LOGGER.error(e, "flushing the file");
		}
	}

	/**
	 * True when the channel position equals the file size, e.g. after reading all 40 bytes of a
	 * 40-byte file; false for an unknown handle, a closed channel or on error.
	 */
	@Override
	public boolean FileIsEnding(int hFile) {
		final RandomAccessFile accessFile = fileManager.getFile(hFile);
		
		if(accessFile == null) {
			return false;
		}

		try {
			// The channel shares its position with the RandomAccessFile, so reads made through
			// either are reflected.
			boolean isEnd = accessFile.getChannel().isOpen()
					&& accessFile.getChannel().size() == accessFile.getChannel().position();

			return isEnd;
		} catch (Exception e) {
			onException(e, accessFile, "calling FileIsEnding");
			LOGGER.error(e, "calling FileIsEnding");
		}
		
		return false;
	}

	/**
	 * Reports whether the byte just before the current position is '\n', reading it without moving
	 * the caller's position.
	 */
	@Override
	public boolean FileIsLineEnding(int hFile) {
		final RandomAccessFile accessFile = fileManager.getFile(hFile);
		boolean result = false;
		
		if(accessFile == null) {
			return false;
		}

		try {
			// look at the last char read and restore the position
			long current_possition = accessFile.getChannel().position();
			// At position 0 there is no previous byte, so the 0xFFFF sentinel stays and the result
			// is false.
			char c = (char) 0xFFFF;
			if(current_possition > 0) {
				accessFile.getChannel().position(current_possition - 1);
				c = (char) accessFile.read();
			}
			
			if(c == '\n') {
				result = true;
			}

			// The position is restored after both branches, undoing the one-byte step back and the
			// read.
			accessFile.getChannel().position(current_possition);
		} catch (Exception e) {
			onException(e, accessFile, "calling FileIsLineEnding");
			LOGGER.error(e, "calling FileIsLineEnding");
		}
		
		return result;
	}

	@Override
	public int FileOpen(String filename, int openFlags) {
		return FileOpen(filename, openFlags, csvDelimiter);
	}

	/**
	 * Opens under the root directory; delim is stored with the handle for later CSV reads and
	 * writes.
	 */
	@Override
	public int FileOpen(String filename, int openFlags, char delim) {
		return FileOpenPath(filename, getRootDir(), openFlags, delim);
	}

	/**
	 * Only the first character of delim is used, e.g. ",;" gives ','.
	 */
	@Override
	public int FileOpen(String filename, int openFlags, String delim) {
		return FileOpen(filename, openFlags, delim.charAt(0));
	}

    /**
     * Same as FileOpen, but names are resolved under the History subfolder.
     */
    @Override
    public int FileOpenHistory(String filename, int openFlags, char delimiter) {
        return FileOpenPath(filename, getHistoryRootDir(), openFlags, delimiter);
    }


	/**
	 * An unknown handle yields a null file, for which the helper returns 0.
	 */
	@Override
	public int FileReadArray(int hFile, Object array, int start, int count) {
		return FileReadArray(fileManager.getFile(hFile), array, start, count);
	}
	
	/**
	 * Reads count elements' worth of bytes from the current position into elements
	 * start..start+count-1 of the caller's array. The return value is the buffer size in bytes,
	 * not the number of elements read.
	 */
	private static int FileReadArray(RandomAccessFile accessFile, Object array, int start, int count) {
		int result = 0;
		int elementSize = 0;
		int arraySize = 0;
		Class<?> elementType = null;

		if(accessFile == null) {
			return 0;
		}
		
		// The element size is given in bits and the element type comes from ArrayUtils; both drive
		// the buffer size and the decoding below.
		if (array.getClass().isArray()) {
			elementSize = ArrayUtils.ArrayElementSize(array);
			arraySize = Array.getLength(array);
			elementType = ArrayUtils.ArrayElementType(array);
		}

		try {
			if(!elementType.equals(String.class)) {
				// The element size is in bits, so 10 ints need 10*32/8 = 40 bytes. If the file
				// has fewer bytes left, the rest of the buffer stays zero.
				final ByteBuffer byteBuffer = ByteBuffer.allocate(count * elementSize / 8);

				// One channel read is made, and it advances the shared file position by the bytes
				// it read.
				accessFile.getChannel().read(byteBuffer);
				// rewind moves the buffer back to 0, so the views below start at the first byte
				// read.
				byteBuffer.rewind();

				// Views of a new ByteBuffer decode big-endian, matching what FileWriteArray and
				// the RandomAccessFile write methods produce.
				if(elementType.equals(int.class)) {
					final int[] dst = new int[count];
					final IntBuffer buffer = byteBuffer.asIntBuffer();

					buffer.rewind();
					buffer.get(dst);

					System.arraycopy(dst, 0, array, start, count);
				} else if(elementType.equals(long.class)) {
					final long[] dst = new long[count];
					final LongBuffer buffer = byteBuffer.asLongBuffer();

					buffer.rewind();
					buffer.get(dst);

					System.arraycopy(dst, 0, array, start, count);
				} else if(elementType.equals(double.class)) {
					final double[] dst = new double[count];
					final DoubleBuffer buffer = byteBuffer.asDoubleBuffer();

					buffer.rewind();
					buffer.get(dst);

					System.arraycopy(dst, 0, array, start, count);
				} else if(elementType.equals(byte.class)) {
					// Bytes need no view; the first count bytes of the backing array are copied
					// directly.
					System.arraycopy(byteBuffer.array(), 0, array, start, count);
				} else if(elementType.equals(char.class)) {
					char[] dst = new char[count];
					final CharBuffer buffer = byteBuffer.asCharBuffer();

					buffer.rewind();
					buffer.get(dst);

					System.arraycopy(dst, 0, array, start, count);
				}

				// For 5 doubles this is 5*64/8 = 40.
				result = byteBuffer.array().length;
			} else {   // String
				String str = "";

				// Reads count lines and stores them at indices start..start+count-1.
				for (int i = start; i < start + count; i++) {
					// readLine consumes one line including its terminator, which is not part of
					// the returned string.
					str = accessFile.readLine();
					Array.set(array, i, str);
					// Counts characters of the lines, without their terminators.
					result += str.length();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return result;
	}

	/**
	 * Size 8 reads an 8-byte double; any other size reads a 4-byte float widened to double. An end
	 * of file or error leaves 0.
	 */
	@Override
	public double FileReadDouble(int hFile, int size) {
		double result = 0;
		final RandomAccessFile accessFile = fileManager.getFile(hFile);
			
		if(accessFile == null) {
			return 0;
		}

		try {
			if (size == 8) {
				result = accessFile.readDouble();
			} else {
				result = accessFile.readFloat();
			}
		} catch (Exception e) {
			onException(e, accessFile, "reading double");
			LOGGER.error(e, "reading double");
		}

		return result;
	}

	/**
	 * Size 1 reads a signed byte and size 2 a signed short, both sign-extended, e.g. byte 0xFF
	 * reads as -1; any other size reads 4 bytes.
	 */
	@Override
	public int FileReadInteger(int hFile, int size) {
		int result = 0;
		final RandomAccessFile accessFile = fileManager.getFile(hFile);
			
		if(accessFile == null) {
			return 0;
		}

		try {
			if (size == 1) {
				result = accessFile.readByte();
			} else if (size == 2) {
				result = accessFile.readShort();
			} else {
				result = accessFile.readInt();
			}
		} catch (Exception e) {
			onException(e, accessFile, "reading integer");
			LOGGER.error(e, "reading integer");
		}

		return result;
	}

	/**
	 * For CSV handles only: collects characters up to the delimiter, a line feed or end of file,
	 * then trims and parses them. The terminating character is consumed, so the next read starts
	 * after it.
	 */
	@Override
	public double FileReadNumber(int hFile) {
		double result = 0;
		
		if(fileManager.isHandlerForBinFile(hFile) || fileManager.getFile(hFile) == null) {
			return result;
		}

		final RandomAccessFile accessFile = fileManager.getFile(hFile);
		Character delimiter = fileManager.getDelim(hFile);
			
		final StringBuilder rc = new StringBuilder();

		if (accessFile != null) {
			try {
				// 0xFFFF marks that nothing has been read yet; read() returns -1 at end of file,
				// which the cast also turns into 0xFFFF and which ends the loop.
				char c = (char) 0xFFFF;
				do {
					if (c != 0xFFFF) {
						rc.append(c);
					}
					// read() returns a single byte, so each byte becomes one char.
					c = (char) accessFile.read();
				} while (c != delimiter.charValue() && c != '\n' && c != (char) ((int) 0xFFFF));

				// trim removes surrounding spaces and a '\r' left before '\n', e.g. " 1.5\r"
				// parses as 1.5; text that still does not parse leaves 0.
				result = Double.parseDouble(rc.toString().trim());
			} catch (Exception e) {
				onException(e, accessFile, "reading number");
				LOGGER.error(e, "reading number");
			}
		}

		return result;
	}

	/**
	 * Length 0 makes a CSV handle read up to the next delimiter and a binary handle read no bytes.
	 */
	@Override
	public String FileReadString(int hFile) {
		return FileReadString(hFile, 0);
	}

	/**
	 * Binary handles have no delimiter, so delimiter stays null and length bytes are decoded in
	 * the platform's default charset; CSV handles read one field as FileReadNumber does.
	 */
	@Override
	public String FileReadString(int hFile, int length) {
		final RandomAccessFile accessFile = fileManager.getFile(hFile);
		Character delimiter = null;
			
		if (!fileManager.isHandlerForBinFile(hFile)) {
			delimiter = fileManager.getDelim(hFile);
		}

		final StringBuilder rc = new StringBuilder();
		if (delimiter == null) {	// read string in bin file
			try {
				byte[] buff = new byte[length];
				// Near end of file a single read can fill fewer than length bytes; the unfilled
				// zero bytes are trailing and are removed by the final trim.
				accessFile.read(buff);
				rc.append(new String(buff));
			} catch (Exception e) {
				onException(e, accessFile, "reading string");
				LOGGER.error(e, "reading string");
			}
		} else if (accessFile != null) {
			try {
				char c = (char) 0xFFFF;
				do {
					if (c != 0xFFFF) {
						rc.append(c);
					}
					c = (char) accessFile.read();
				} while (c != delimiter.charValue() && c != '\n' && c != (char) ((int) 0xFFFF));
			} catch (Exception e) {
				onException(e, accessFile, "reading string");
				LOGGER.error(e, "reading string");
			}
		}
		
		// trim also strips a '\r' before the line feed and spaces around a field.
		return rc.toString().trim();
	}

	/**
	 * The new position is the origin plus offset, e.g. origin 2 with offset -4 on a 100-byte file
	 * gives 96. A negative result makes seek throw and the call return false. Seeking past the end
	 * is allowed, and the file grows only when written.
	 */
	@Override
	public boolean FileSeek(int hFile, int offset, int origin) throws JFException {
		boolean rc = false;
		final RandomAccessFile accessFile = fileManager.getFile(hFile);
			
		if(accessFile == null) {
			return false;
		}

		try {
			long originPosition = 0;

			// 0 - start of file, 1 - current position, 2 - end of file
			if(origin == 0) {
				originPosition = 0;
			} else if(origin == 1) {
				originPosition = accessFile.getFilePointer();
			} else if(origin == 2) {
				originPosition = accessFile.length();
			} else {
				// If notSupported throws, the catch returns false; if it returns, the offset is
				// taken from the start.
				CommonHelpers.notSupported();
			}

			accessFile.seek(originPosition + offset);
			rc = true;
		} catch (Exception e) {
			onException(e, accessFile, "calling FileSeek");
			e.printStackTrace();
		}

		return rc;
	}

	/**
	 * File length in bytes cast to int, or -1 for an unknown handle.
	 */
	@Override
	public int FileSize(int hFile) {
		int rc = -1;
		final RandomAccessFile accessFile = fileManager.getFile(hFile);
			
		if(accessFile == null) {
			return -1;
		}

		try {
			rc = (int) accessFile.length();
		} catch (Exception e) {
			onException(e, accessFile, "calling FileSize");
			e.printStackTrace();
		}

		return rc;
	}

	/**
	 * Channel position, shared with the file pointer and cast to int; 0 for an unknown handle.
	 */
	@Override
	public int FileTell(int hFile) {
		Long result = new Long(0);
		final RandomAccessFile accessFile = fileManager.getFile(hFile);
			
		if(accessFile == null) {
			return 0;
		}
		
		try {
			result = accessFile.getChannel().position();
		} catch (Exception e) {
			onException(e, accessFile, "calling FileTell");
			e.printStackTrace();
		}

		return result.intValue();
	}

	/**
	 * For CSV handles only: joins the arguments with the handle's delimiter, appends "\r\n" and
	 * writes the line as UTF-8. The return value is the length in chars, e.g. "a;1\r\n" gives 5,
	 * which equals the bytes written only for ASCII text.
	 */
	@Override
	public int FileWrite(int hFile, Object ... objs) throws JFException {
		int rc = -1;
		
		if(fileManager.isHandlerForBinFile(hFile) || fileManager.getFile(hFile) == null) {
			return -1;
		}
		
		final RandomAccessFile accessFile = fileManager.getFile(hFile);
		Character delimiter = fileManager.getDelim(hFile);
			
		try {
			// Concatenating with "" turns the char delimiter into the String separator that
			// multiargToString expects.
			String out = CommonHelpers.multiargToString(delimiter + "", objs) + endOfLine;
			rc = out.length();

			accessFile.write(out.getBytes("UTF-8"));
		} catch (Exception e) {
			onException(e, accessFile, "writing " + Arrays.toString(objs));
			e.printStackTrace();
		}

		return rc;
	}
	
	@Override
	public int FileWriteArray(int hFile, Object array, int start, int count) {
		return FileWriteArray(fileManager.getFile(hFile), array, start, count);
	}

	/**
	 * Encodes elements start..start+count-1 into a big-endian buffer of count*bits/8 bytes, writes
	 * it at the current position and returns that byte count. String arrays are written one line
	 * each in the platform charset, each followed by "\r\n".
	 */
	private static int FileWriteArray(RandomAccessFile accessFile, Object array, int start, int count) {
		int result = 0;
		int elementSize = 0;
		int arraySize = 0;
		Class<?> elementType = null;

		if(accessFile == null) {
			return 0;
		}

		if (array.getClass().isArray()) {
			elementSize = ArrayUtils.ArrayElementSize(array);
			arraySize = Array.getLength(array);
			elementType = ArrayUtils.ArrayElementType(array);
		}

		try {
			ByteBuffer byteBuffer = null;

			if(!elementType.equals(String.class)) {
				// For example, 3 doubles give 3*64/8 = 24 bytes.
				byteBuffer = ByteBuffer.allocate(count * elementSize / 8);

				if(elementType.equals(int.class)) {
                    int[] arrayToWrite = new int[count];
					IntBuffer buffer = byteBuffer.asIntBuffer();

                    System.arraycopy(array, start, arrayToWrite, 0, count);
                    buffer.put(arrayToWrite);
				} else if(elementType.equals(long.class)) {
					long[] arrayToWrite = new long[count];
                    System.arraycopy(array, start, arrayToWrite, 0, count);
                    LongBuffer buffer = byteBuffer.asLongBuffer();
					buffer.put(arrayToWrite);
				} else if(elementType.equals(double.class)) {
                    double[] arrayToWrite = new double[count];
                    System.arraycopy(array, start, arrayToWrite, 0, count);
                    DoubleBuffer buffer = byteBuffer.asDoubleBuffer();
                    buffer.put(arrayToWrite);
				} else if(elementType.equals(byte.class)) {
                    byte[] arrayToWrite = new byte[count];
                    System.arraycopy(array, start, arrayToWrite, 0, count);
                    byteBuffer.put(arrayToWrite);
				} else if(elementType.equals(char.class)) {
                    char[] arrayToWrite = new char[count];
                    System.arraycopy(array, start, arrayToWrite, 0, count);
                    CharBuffer buffer = byteBuffer.asCharBuffer();
					buffer.put(arrayToWrite);
				}

				if (byteBuffer.array() != null) {
					// The typed views write into the same backing array, so it holds the encoded
					// values even though byteBuffer's own position has not moved.
					accessFile.write(byteBuffer.array());
					result = byteBuffer.array().length;
				}
			} else {  // String[]
                String str;
                for(int i = 0; i < count; i++) {
                    str = (String)Array.get(array, i+start);
                    accessFile.write(str.getBytes());
					accessFile.write(endOfLine.getBytes());
					// Counts chars plus 2 for the line end, which equals the bytes written when
					// each char encodes to one byte.
					result += str.length() + 2;
                }
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return result;
	}

	/**
	 * Size 8 writes an 8-byte double; any other size narrows to a 4-byte float, e.g. 0.1 is stored
	 * as the nearest float.
	 */
	@Override
	public int FileWriteDouble(int hFile, double value, int size) {
		int result = 0;
		final RandomAccessFile accessFile = fileManager.getFile(hFile);
			
		if(accessFile == null) {
			return 0;
		}
		
		try {
			if (size == 8) {
				accessFile.writeDouble(value);
			} else {
				accessFile.writeFloat(Double.valueOf(value).floatValue());
			}
		} catch (Exception e) {
			onException(e, accessFile, "writing " + value);
			e.printStackTrace();
		}
		
		return result;
	}

	/**
	 * Writes big-endian at the current position, overwriting the bytes there or extending the
	 * file.
	 */
	@Override
	public int FileWriteInteger(int hFile, int value, int size) {
		int result = 0;
		final RandomAccessFile accessFile = fileManager.getFile(hFile);
			
		if(accessFile == null) {
			return 0;
		}
		
		try {
			// Size 1 writes 1 byte; any other size than 4 writes 2 bytes, so values outside the
			// range are truncated.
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

	/**
	 * Writes value in the platform's default charset, padded with zero bytes or cut to length
	 * bytes; a length of 0 or less writes all the bytes. For example, "abc" with length 5 writes
	 * a,b,c,0,0 and returns 5, and with length 2 writes "ab". An unknown handle gives -1.
	 */
	@Override
	public int FileWriteString(int hFile, String value, int length) {
		int result = -1;
        RandomAccessFile accessFile = null;
		try {
			if (fileManager.isHandlerForBinFile(hFile)) {

			}
			accessFile = fileManager.getFile(hFile);
			if (accessFile == null) {
				return result;
			}
			fileManager.getDelim(hFile);

			byte[] buff = null;
			byte[] valueBytes = value.getBytes();

			if (length > 0) {
				buff = new byte[length];
				// Only as many bytes as both arrays hold are copied; the rest of buff stays zero.
				int copyLength = length > valueBytes.length ? valueBytes.length : length;
				System.arraycopy(valueBytes, 0, buff, 0, copyLength);
			} else {
				buff = valueBytes;
			}
			accessFile.write(buff);

			result = buff.length;
            
		} catch (IOException e) {
			onException(e, accessFile, "writing " + value);
			e.printStackTrace();
		}
		return result;
	}

	@Override
	public int FileOpenHistory(String filename, int openFlags) {
		return FileOpenHistory(filename, openFlags, csvDelimiterChar);
	}

	@Override
	public double FileReadDouble(int hFile) {
		return FileReadDouble(hFile, 8);
	}

	@Override
	public int FileReadInteger(int hFile) {
		return FileReadInteger(hFile, 4);
	}

	@Override
	public int FileWriteDouble(int hFile, double value) {
		return FileWriteDouble(hFile, value, 8);
	}

	@Override
	public int FileWriteInteger(int hFile, int ivalue) {
		return FileWriteInteger(hFile, ivalue, 4);
	}

	/**
	 * The length is the char count, so text whose encoding is longer than one byte per char is cut
	 * at that many bytes.
	 */
	@Override
	public int FileWriteString(int hFile, String value) {
		return FileWriteString(hFile, value, value.length());
	}

}
