/*
 * Maps MQL-style file calls onto files under one files directory, which the constructor takes from
 * the indicator or strategy context. Names are resolved against that directory and refused when
 * they resolve outside it. FileOpenPath registers each opened RandomAccessFile with a FileManager
 * under an int handle, and most handle-based reads, writes, seeks and queries look that handle up
 * and return a neutral value such as 0, -1, false or an empty string when nothing is registered.
 * Text handles read tokens ending at the handle's delimiter or a line feed, and write
 * delimiter-joined lines ending in CRLF; binary calls use RandomAccessFile's big-endian encodings.
 * Searches are FileSearch cursors kept in a list, and a search handle is the cursor's index in
 * that list.
 */
package com.dalralix.connector.library.modules.file;

import com.dalralix.connector.engine.controller.ConnectorController;
import com.dalralix.connector.library.modules.MqlModule;
import com.dalralix.connector.library.modules.array.ArrayUtils;
import com.dalralix.connector.library.modules.conversion.ConversionUtils;
import com.dalralix.connector.log.Logger;
import com.dalralix.connector.log.LoggerFactory;
import com.dalralix.converter.helpers.ConverterFileUtils;
import com.dalralix.converter.helpers.ref.ReferenceArray;
import com.dalralix.converter.helpers.ref.ReferenceString;
import com.dalralix.converter.lib.TimeWrapperMql;
import com.dalralix.converter.lib.helpers.CommonHelpers;
import com.dalralix.converter.lib.interfaces.IFileFunctions;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.lang.reflect.Array;
import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.DoubleBuffer;
import java.nio.IntBuffer;
import java.nio.LongBuffer;
import java.nio.file.Files;
import java.nio.file.InvalidPathException;
import java.nio.file.Path;
import java.nio.file.attribute.BasicFileAttributes;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TimeZone;

/**
 * This class extend the MQL Module and implements File Functions Library.
 * 
 * @see IFileFunctions
 * @see MqlModule
 */
public abstract class AbstractFileFunctions extends MqlModule implements IFileFunctions {
	
	/** The Constant LOGGER. */
	private static final Logger LOGGER = LoggerFactory.getLogger(AbstractFileFunctions.class);
	
	/** The end of line. */
	private static final String endOfLine = "\r\n";
	
	/** The file iterators. */
	private final ArrayList<FileSearch> fileIterators = new ArrayList<>();
	
	/** The files dir. */
	protected final File filesDir;
	
	/** The history dir. */
	protected final File historyDir;
	
	/** The file manager. */
	protected final FileManager fileManager;
	
    /**
     * Instantiates a new abstract file functions.
     *
     * @param controller the controller
     */
    public AbstractFileFunctions(ConnectorController controller) {
		// The base module is set up first because the context getters used on the next line come
		// from it.
		super(controller);
		// Indicator controllers take their files directory from the indicator context and all
		// others from the strategy context; every relative name in this class is resolved against
		// this directory.
		filesDir = controller.isIndicatorController() ? getIndicatorContext().getFilesDir() :
			getStrategyContext().getFilesDir();
		// The History folder is built by string concatenation under filesDir and is neither
		// checked nor created here.
		historyDir = new File(filesDir.getPath() + File.separator + "History");
		fileManager = new FileManager();
	}
	
	/** {@inheritDoc} */
	@Override
	public long FileFindFirst(String file_filter, ReferenceString returned_filename) {
		return FileFindFirst(file_filter, returned_filename, 0);
	}
	
	/** {@inheritDoc} */
	@Override
	public long FileFindFirst(String file_filter, ReferenceString returned_filename, int common_flag) {
		// Stays -1 if listing fails before a search is registered, and is reset to -1 when no file
		// matches.
		int index = -1;
		try {
			List<File> newList = new ArrayList<>();
			// Resolving "." gives the files directory itself, so the whole tree is listed once, up
			// front; files created after this call are never returned by this search.
			listFilesRecursive(getJForexFilePath("."), newList);
			// The new search is appended next, so its index in fileIterators becomes the handle
			// handed back to the caller.
			index = fileIterators.size();
			FileSearch fileSearch = new FileSearch(newList, file_filter);
			fileIterators.add(fileSearch);
			File next = fileSearch.next();
			if (next != null) {
				// The canonical path is turned into a path relative to the files directory, the
				// form callers pass back to the other methods.
				String path = getMqlFilePath(next.getCanonicalPath());
				returned_filename.set(path);
			} else {
				// With no match the caller receives -1, but the exhausted search still occupies
				// its slot in fileIterators.
				index = -1;
			}
		} catch (IOException e) {
			LOGGER.error(e);
		}
		return index;
	}
	
	/** {@inheritDoc} */
	@Override
	public boolean FileFindNext(long search_handle, ReferenceString returned_filename) {
		boolean result = false;
		try {
			// The handle is used directly as a list index, so it must be a value FileFindFirst
			// returned; entries are never removed from the list, so such a handle stays usable.
			FileSearch fileSearch = fileIterators.get((int) search_handle);
			File next = fileSearch.next();
			if (next != null) {
				String path = getMqlFilePath(next.getCanonicalPath());
				returned_filename.set(path);
				result = true;
			}
		} catch (IOException e) {
			LOGGER.error(e);
		}
		return result;
	}
	
	/** {@inheritDoc} */
	@Override
	public void FileFindClose(long search_handle) {
		FileSearch fileSearch = fileIterators.get((int) search_handle);
		// Setting the cursor to -1 makes hasNext and next report nothing from now on, while
		// leaving the entry in place keeps the indices of other open searches unchanged.
		fileSearch.next = -1;
	}
	
	/** {@inheritDoc} */
	@Override
	public boolean FileIsExist(String file_name) {
		return FileIsExist(file_name, 0);
	}
	
	/** {@inheritDoc} */
	@Override
	public boolean FileIsExist(String file_name, int common_flag) {
		String path = getJForexFilePath(file_name);
		// A name that resolves outside the files directory gives a null path and is reported as
		// not existing.
		return path != null && new File(path).exists();
	}
	
	/** {@inheritDoc} */
	@Override
	public int FileOpen(String file_name, int open_flags) {
		return FileOpen(file_name, open_flags, '\t');
	}
	
	/** {@inheritDoc} */
	@Override
	public int FileOpen(String file_name, int open_flags, char delimiter) {
		return FileOpen(file_name, open_flags, delimiter, 0);
	}
	
	/** {@inheritDoc} */
	@Override
	public int FileOpen(String file_name, int open_flags, char delimiter, int codepage) {
		// The call goes to FileOpenPath with filesDir as the base directory, carrying the
		// delimiter and flags; codepage plays no part in the open.
		return FileOpenPath(file_name, filesDir, open_flags, delimiter);
	}
	
	/** {@inheritDoc} */
	@Override
	public void FileClose(int file_handle) {
		RandomAccessFile accessFile = fileManager.getAccessFile(file_handle);
		// The handle is released before closing, so it is freed even when close throws.
		fileManager.removeFile(file_handle);
		if (accessFile == null)
		{
			return;
		}
		try {
			accessFile.close();
		} catch (Exception e) {
			onException(e, accessFile, "closing the file");
			LOGGER.error(e, "closing the file");
		}
	}
	
	/** {@inheritDoc} */
	@Override
	public boolean FileCopy(String src_file_name, int common_flag, String dst_file_name, int mode_flags) {
		
		// Names containing ":" are refused before resolving, which keeps drive-qualified names
		// such as "C:x" out.
		if (src_file_name == null || src_file_name.contains(":") || dst_file_name == null || dst_file_name.contains(":")) {
			LOGGER.warn("Wrong file name");
			return false;
		}
		String srcPath = getJForexFilePath(src_file_name);
		String dstPath = getJForexFilePath(dst_file_name);
		// getJForexFilePath gives null for names that normalize to a path outside the files
		// directory, for example "../a.txt".
		if (srcPath == null || dstPath == null) {
			LOGGER.warn("Wrong file name");
			return false;
		}
		File srcFile = new File(srcPath);
		File dstFile = new File(dstPath);
		
		File dstDirectory = dstFile.getParentFile();
		// Missing destination folders are created first, and failing to create them fails the
		// whole copy.
		if (!dstDirectory.exists()) {
			if (!dstDirectory.mkdirs()) {
				return false;
			}
		}

		// 512 = FILE_REWRITE
		if (dstFile.exists() && mode_flags != 512) {
			return false;
		}
		// The result is whatever ConverterFileUtils.copyFiles reports for the copy.
		return ConverterFileUtils.copyFiles(srcFile, dstFile);
	}
	
	/** {@inheritDoc} */
	@Override
	public boolean FileDelete(String file_name) {
		return FileDelete(file_name, 0);
	}
	
	/** {@inheritDoc} */
	@Override
	public boolean FileDelete(String file_name, int common_flag) {
		// The last error is cleared first, so a successful delete leaves 0 behind.
		setLastError(0);
		String path = getJForexFilePath(file_name);
		if (path == null) {
			// Error code 2 is used both for a name outside the files directory and for a failed
			// delete.
			setLastError(2);
			return false;
		}
		File file = new File(path);
		// File.delete removes a file or an empty directory and returns false for anything else,
		// including a missing path.
		boolean result = file.delete();
		if (!result) {
			setLastError(2);
		}
		return result;
	}
	
	/** {@inheritDoc} */
	@Override
	public boolean FileMove(String src_file_name, int common_flag, String dst_file_name, int mode_flags) {
		if (src_file_name == null || src_file_name.contains(":") || dst_file_name == null || dst_file_name.contains(":")) {
			LOGGER.warn("Wrong file name");
			return false;
		}
		boolean result = false;
		String srcPath = getJForexFilePath(src_file_name);
		String dstPath = getJForexFilePath(dst_file_name);
		if (srcPath == null || dstPath == null) {
			LOGGER.warn("Wrong file name");
			return false;
		}
		File srcFile = new File(srcPath);
		File dstFile = new File(dstPath);
		
		File dstDirectory = dstFile.getParentFile();
		// The destination folder is created on demand; if that fails, result stays false.
		if (!dstDirectory.exists() && !dstDirectory.mkdirs()) {
			result = false;
		} else if (dstFile.exists() && mode_flags != 512) {
			// result stays false
		} else {
			// A move is a copy followed by deleting the source, and the result reflects the copy
			// alone; if the source cannot be deleted (for example while it is still open), both
			// files remain and only a warning is logged.
			result = ConverterFileUtils.copyFiles(srcFile, dstFile);
			if (result) {
				if (!srcFile.delete()) {
					LOGGER.warn("Source file delete failed, You may have to close the file before deleting it");
				}
			}
		}
		return result;
	}
	
	/** {@inheritDoc} */
	@Override
	public void FileFlush(int file_handle) {
		RandomAccessFile accessFile = fileManager.getAccessFile(file_handle);
		if (accessFile == null) 
		{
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
	
	/** {@inheritDoc} */
	@Override
	public long FileGetInteger(int file_handle, int property_id) {
		// The property is read from the File that was registered with this handle when it was
		// opened.
		File file = fileManager.getFile(file_handle);
		return fileGetInteger(file, property_id);
	}
	
	/** {@inheritDoc} */
	@Override
	public long FileGetInteger(String file_name, int property_id) {
		return FileGetInteger(file_name, property_id, false);
	}
	
	/** {@inheritDoc} */
	@Override
	public long FileGetInteger(String file_name, int property_id, boolean common_folder) {
		String path = getJForexFilePath(file_name);
		if (path == null) {
			// A name outside the files directory reads as -1, the same value fileGetInteger uses
			// for an unknown property.
			return -1;
		}
		File file = new File(path);
		return fileGetInteger(file, property_id);
	}
	
	/** {@inheritDoc} */
	@Override
	public boolean FileIsEnding(int file_handle) {
		RandomAccessFile accessFile = fileManager.getAccessFile(file_handle);
		if (accessFile == null) 
		{
			return false;
		}
        try {
            // A RandomAccessFile and its channel share one position, so reads through either move
            // it; the file counts as ending only when that position equals the current size.
            if (accessFile.getChannel().isOpen() && accessFile.getChannel().size() == accessFile.getChannel().position())
            {
                return true;
            }
		} catch (Exception e) {
			onException(e, accessFile, "calling FileIsEnding");
			LOGGER.error(e, "calling FileIsEnding");
			return false;
		}
		return false;
	}
	
	/** {@inheritDoc} */
	@Override
	public boolean FileIsLineEnding(int file_handle) {
		boolean result = false;
		RandomAccessFile accessFile = fileManager.getAccessFile(file_handle);
		if (accessFile == null) 
		{
			return false;
		}
		try {
			// The position is saved and restored so this check reads the bytes around it without
			// consuming them.
			long current_position = accessFile.getChannel().position();
			// RandomAccessFile.read returns 0 to 255 for a byte and -1 at end of file; -1 cast to
			// char is 0xffff, which is never taken for a line break.
			char c = (char)accessFile.read();
			if (c == '\n' || c == '\r') {
				result = true;
			} else if (current_position > 0) {
				// Also true just after a line break: with content "ab\ncd" and the position at 3
				// (the 'c'), the byte at 2 is '\n', so the result is true.
				accessFile.getChannel().position(current_position - 1);
				result = (char)accessFile.read() == '\n';
			}
			accessFile.getChannel().position(current_position); 
		} catch (Exception e) {
			onException(e, accessFile, "calling FileIsLineEnding");
			LOGGER.error(e, "calling FileIsLineEnding");
		}
		return result;
	}
	
	/** {@inheritDoc} */
	@Override
	public int FileReadArray(int file_handle, ReferenceArray array) {
		return FileReadArray(file_handle, array, 0);
	}
		
	/** {@inheritDoc} */
	@Override
	public int FileReadArray(int file_handle, ReferenceArray array, int start) {
		return FileReadArray(file_handle, array, start, -1);
	}

	/** {@inheritDoc} */
	@Override
	public int FileReadArray(int file_handle, ReferenceArray array, int start, int count) {
		int result = 0;
		Object arrayObj = array.get();
	    RandomAccessFile accessFile = fileManager.getAccessFile(file_handle);
	     // The reference must hold an array object, and the handle must be registered; otherwise
	     // nothing is read.
	     if (accessFile == null || !(arrayObj.getClass().isArray())) {
             return 0;
         }
	     
         int elementSize = ArrayUtils.ArrayElementSize(arrayObj); 
         // ArrayUtils.ArrayElementSize is divided by 8 to get bytes per element, which sizes the
         // byte buffer below.
         int elementSizeBytes = elementSize/8;
         
         int arraySize = Array.getLength(arrayObj); 
         Class elementType = ArrayUtils.ArrayElementType(arrayObj);
         if (count == -1)
         {
        	 // A count of -1 means up to the end of the array, for example length 10 with start 3
        	 // gives 7 elements.
        	 count = arraySize - start;
         }
         // The requested slice must fit inside the array; otherwise nothing is read and 0 is
         // returned.
         if (arraySize < start + count ||  elementType == null) 
         {
        	 return 0;
         }
		try {
			if (!elementType.equals(String.class)) {	
				// The buffer holds count elements, for example 10 doubles take 80 bytes; after a
				// short read only the whole elements actually read are copied and counted.
				ByteBuffer byteBuffer = ByteBuffer.allocate(count*elementSizeBytes);
				// Reading through the channel advances the same position that the other read
				// methods use, and the call returns -1 at end of file, which Math.max turns into
				// 0.
				int bytesRead = accessFile.getChannel().read(byteBuffer);
				count = Math.max(bytesRead, 0) / elementSizeBytes;
				// The typed views start at the buffer's current position, so it is rewound to
				// decode from the first byte.
				byteBuffer.rewind();
				if (elementType.equals(int.class)) {
					int[] dst = new int[count];
					IntBuffer buffer = byteBuffer.asIntBuffer();
					buffer.rewind();
					buffer.get(dst);
					System.arraycopy(dst, 0, arrayObj, start, count);
				} else if (elementType.equals(long.class)) {
					long[] dst = new long[count];
					LongBuffer buffer = byteBuffer.asLongBuffer();
					buffer.rewind();
					buffer.get(dst);
					System.arraycopy(dst, 0, arrayObj, start, count);
				} else if (elementType.equals(double.class)) {
					double[] dst = new double[count];
					DoubleBuffer buffer = byteBuffer.asDoubleBuffer();
					buffer.rewind();
					buffer.get(dst);
					System.arraycopy(dst, 0, arrayObj, start, count);
				} else if (elementType.equals(byte.class)) {
					// Byte arrays need no view and are copied straight from the buffer's backing
					// array.
					System.arraycopy(byteBuffer.array(), 0, arrayObj, start, count);
				} else if (elementType.equals(char.class)) {
					char[] dst = new char[count];
					CharBuffer buffer = byteBuffer.asCharBuffer();
					buffer.rewind();
					buffer.get(dst);
					System.arraycopy(dst, 0, arrayObj, start, count);
				}
				result = count;
			} else {
				for (int i = start; i < start + count; i++) {
					// readLine maps each byte to one char without charset decoding, drops the line
					// terminator, and yields null at end of file, which is stored as null in the
					// slot.
					String str = accessFile.readLine();
					Array.set(arrayObj, i, str);
					result = result + 1;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
	/** {@inheritDoc} */
	@Override
	public boolean FileReadBool(int file_handle) {
		String bool = FileReadString(file_handle);
		// "1" is taken as true and any other text goes through Boolean.valueOf, so "TRUE" gives
		// true while "0" and "yes" give false.
		boolean result = (bool.equals("1")) ? true : Boolean.valueOf(bool);
		return result;
	}
	
	/** {@inheritDoc} */
	@Override
	public TimeWrapperMql FileReadDatetime(int file_handle) {
		TimeWrapperMql result = new TimeWrapperMql();
		String strDatetime = FileReadString(file_handle);
		try {
			int timeCurrent = getController().TimeCurrent();
			// The token is parsed as a GMT time, with the current time also handed to the
			// converter; if parsing throws, the default-constructed wrapper is returned.
			result = ConversionUtils.stringToTime(strDatetime, TimeZone.getTimeZone("GMT"), timeCurrent);
		} catch (Exception e) {
			
		}
		return result;
	}
	
	/** {@inheritDoc} */
	@Override
	public double FileReadDouble(int file_handle) {
		// A binary double is 8 bytes, read in big-endian order.
		return readDoubleFromFile(file_handle, 8);
	}
	
	/** {@inheritDoc} */
	@Override
	public double FileReadFloat(int file_handle) {
		// A float is 4 bytes, widened to double by readDoubleFromFile.
		return readDoubleFromFile(file_handle, 4);
	}
	
	/** {@inheritDoc} */
	@Override
	public int FileReadInteger(int file_handle) {
		// The default size 3 is handled like 4, a full int.
		return FileReadInteger(file_handle, 3);
	}
		
	/** {@inheritDoc} */
	@Override
	public int FileReadInteger(int file_handle, int size) {
		int result = 0;
		RandomAccessFile accessFile = fileManager.getAccessFile(file_handle);
		if (accessFile == null) 
		{
			return 0;
		}
        try {
            switch (size) {
                case 1:
                    // readByte and readShort sign-extend, so byte 0xFF reads as -1 and 0xFFFF as
                    // -1.
                    result = accessFile.readByte();
                    break;
                case 2:
                    result = accessFile.readShort();
                    break;
                case 3:
                case 4:
                    result = accessFile.readInt();
                    break;
                // Any other size leaves the position unchanged and returns 0.
                default:
                    break;
            }
		} catch (Exception e) {
			onException(e, accessFile, "reading integer");
			LOGGER.error(e, "reading integer");
		}
		return result;
	}
	
	/** {@inheritDoc} */
	@Override
	public long FileReadLong(int file_handle) {
		long result = 0;
		RandomAccessFile accessFile = fileManager.getAccessFile(file_handle);
		if (accessFile == null) 
		{
			return 0;
		}
		try {
			// Reads 8 bytes, big-endian.
			result = accessFile.readLong();
		} catch (Exception e) {
			onException(e, accessFile, "reading long");
			LOGGER.error(e, "reading long");
		}
		return result;
	}
	
	/** {@inheritDoc} */
	@Override
	public double FileReadNumber(int file_handle) {
		double result = 0;
		// Only text handles are read as numbers; binary handles and unknown handles give 0.
		if (fileManager.isHandlerForBinFile(file_handle) || fileManager.getAccessFile(file_handle) == null) {
			return result;
		}
		RandomAccessFile accessFile = fileManager.getAccessFile(file_handle);
		Character delimiter = fileManager.getDelim(file_handle);
		if (accessFile == null) 
		{
			return result;
		}
		try {
			StringBuilder builder = new StringBuilder();
			// The sentinel 0xffff, which a data byte can never produce, keeps the first pass from
			// appending anything; later passes append the previous byte before reading the next
			// one.
			char c = (char)0xffff;
			do {
				if (c != (char)0xffff) {
					builder.append(c);
				}
				c = (char)accessFile.read();
			} while(c != delimiter && c != '\n' && c != (char)0xffff);
			// trim removes the '\r' of a CRLF line and surrounding spaces, so "1.5\r" parses as
			// 1.5; text that does not parse leaves the result at 0 after a warning.
			result = Double.parseDouble(builder.toString().trim());
		} catch (Exception e) {
			onException(e, accessFile, "reading number");
			LOGGER.error(e, "reading number");
		}
		return result;
	}
	
	/** {@inheritDoc} */
	@Override
	public String FileReadString(int file_handle) {
		return FileReadString(file_handle, 0);
	}
	
	/** {@inheritDoc} */
	@Override
	public String FileReadString(int file_handle, int length) {
		RandomAccessFile accessFile = fileManager.getAccessFile(file_handle);
		Character delimiter = null;
		// Binary handles have no delimiter, which selects the fixed-length branch below.
		if (!fileManager.isHandlerForBinFile(file_handle))
		{
			delimiter = fileManager.getDelim(file_handle);
		}

		StringBuilder builder = new StringBuilder();
		if (delimiter == null)
		{
			try {
				// Exactly length bytes are requested, so with the default length of 0 a binary
				// handle returns an empty string.
				byte buff[] = new byte[length];
				accessFile.read(buff);
				// Bytes are decoded with the platform default charset; bytes not filled by a short
				// read stay zero and are removed by the trim below.
				builder.append(new String(buff));
			} catch (Exception e) {
				onException(e, accessFile, "reading string");
				LOGGER.error(e, "reading string");
			}
		}
		else if (accessFile != null)
		{
		    try {
		        char c = (char)0xffff;
		        do
		        {
		            if (c != (char)0xffff)
		            {
		                builder.append(c);
		            }
		            // Reading is byte by byte, so each byte becomes one char and multi-byte UTF-8
		            // characters are not decoded.
		            c = (char)accessFile.read();
		        }
		        while (c != delimiter && c != '\n' && c != (char)0xffff);
		    } catch (Exception e) {
		        onException(e, accessFile, "reading string");
		        LOGGER.error(e, "reading string");
		    }
		}
		
		// trim also removes zero bytes, so "ab" written with FileWriteString at length 5 reads
		// back at length 5 as "ab".
		return builder.toString().trim();
	}
		
	/** {@inheritDoc} */
	@Override
	public int FileReadStruct(int file_handle, Object struct_object) {
		onConnectorWarning("FileReadStruct is not supported");
		return 0;
	}	
	
	/** {@inheritDoc} */
	@Override
	public int FileReadStruct(int file_handle, Object struct_object, int size) {
		onConnectorWarning("FileReadStruct is not supported");
		return 0;
	}
	
	/** {@inheritDoc} */
	@Override
	public boolean FileSeek(int file_handle, long offset, int origin) {
		RandomAccessFile accessFile = fileManager.getAccessFile(file_handle);
		if (accessFile == null) 
		{
			return false;
		}
		try {
			long originPosition = 0;
			if (origin == 0) { // SEEK_SET
				originPosition = 0;
			} else if (origin == 1) { // SEEK_CUR
				originPosition = accessFile.getFilePointer();
			} else if (origin == 2) { // SEEK_END
				originPosition = accessFile.length();
			} else {
				CommonHelpers.notSupported();
			}
			// Seeking past the end is allowed and does not change the length, while a negative
			// target throws IOException and the method returns false.
			accessFile.seek(originPosition + offset);
			return true;
		} catch (Exception e) {
			onException(e, accessFile, "calling FileSeek");
			e.printStackTrace();
			return false;
		}
	}
	
	/** {@inheritDoc} */
	@Override
	public long FileSize(int file_handle) {
		RandomAccessFile accessFile = fileManager.getAccessFile(file_handle);
		if (accessFile == null) 
		{
			// -1 marks both an unknown handle and a failed length query.
			return -1;
		}
		try {
			return accessFile.length();
		} catch (Exception e) {
			onException(e, accessFile, "calling FileSize");
			e.printStackTrace();
			return -1;
		}
	}
	
	/** {@inheritDoc} */
	@Override
	public long FileTell(int file_handle) {
		RandomAccessFile accessFile = fileManager.getAccessFile(file_handle);
		if (accessFile == null) 
		{
			// An unknown handle returns 0, the same as a file positioned at its start.
			return 0;
		}
        try {
            return accessFile.getChannel().position();
		} catch (Exception e) {
			onException(e, accessFile, "calling FileTell");
			e.printStackTrace();
			return 0;
		}
	}
	
	/** {@inheritDoc} */
	@Override
	public int FileWrite(int file_handle, Object... objects) {
		int result = -1;
		// Only text handles take delimited lines; binary handles and unknown handles get -1.
		if (fileManager.isHandlerForBinFile(file_handle) || fileManager.getAccessFile(file_handle) == null) {
			return result;
		}
		RandomAccessFile accessFile = fileManager.getAccessFile(file_handle);
		Character delimiter = fileManager.getDelim(file_handle);
        try {
			// The handle's delimiter joins the values into one line, and CRLF is added at the end.
			String out = CommonHelpers.multiargToString(delimiter + "", objects) + endOfLine;
			// The result is the line's char count, CRLF included, taken before the write; if the
			// write throws, this count is still returned.
			result = out.length();
			// The line is written as UTF-8 at the current position.
			accessFile.write(out.getBytes("UTF-8"));
		} catch (Exception e) {
			onException(e, accessFile, "writing " + Arrays.toString(objects));
			e.printStackTrace();
		}
		return result;
	}
	
	/** {@inheritDoc} */
	@Override
	public int FileWriteArray(int file_handle, ReferenceArray array) {
		return FileWriteArray(file_handle, array, 0);
	}
		
	/** {@inheritDoc} */
	@Override
	public int FileWriteArray(int file_handle, ReferenceArray array, int start) {
		return FileWriteArray(file_handle, array, start, -1);
	}

	/** {@inheritDoc} */
	@Override
	public int FileWriteArray(int file_handle, ReferenceArray array, int start, int count) {
		int result = 0;
		Object arrayObj = array.get();
	    RandomAccessFile accessFile = fileManager.getAccessFile(file_handle);
	     if (accessFile == null || !(arrayObj.getClass().isArray())) {
             return 0;
         }
         int elementSize = ArrayUtils.ArrayElementSize(arrayObj); 
         int elementSizeBytes = elementSize/8;
         
         int arraySize = Array.getLength(arrayObj); 
         Class elementType = ArrayUtils.ArrayElementType(arrayObj);
         if (count == -1)
         {
        	 count = arraySize - start;
         }
         if (arraySize < start + count ||  elementType == null) 
         {
        	 return 0;
         }
		try {
			if (!elementType.equals(String.class)) {	
				// The buffer is count elements long, for example 5 longs take 40 bytes, and the
				// typed views below fill it from offset 0 in big-endian order.
				ByteBuffer byteBuffer = ByteBuffer.allocate(count*elementSizeBytes);
				if (elementType.equals(int.class)) {
					int [] arrayToWrite = new int[count];
					IntBuffer buffer = byteBuffer.asIntBuffer();
					System.arraycopy(arrayObj, start, arrayToWrite, 0, count);
					buffer.put(arrayToWrite);
				} else if (elementType.equals(long.class)) {
					long [] arrayToWrite = new long[count];
					System.arraycopy(arrayObj, start, arrayToWrite, 0, count);
					LongBuffer buffer = byteBuffer.asLongBuffer();
					buffer.put(arrayToWrite);
				} else if (elementType.equals(double.class)) {
					double [] arrayToWrite = new double[count];
					System.arraycopy(arrayObj, start, arrayToWrite, 0, count);
					DoubleBuffer buffer = byteBuffer.asDoubleBuffer();
					buffer.put(arrayToWrite);
				} else if (elementType.equals(byte.class)) {
					byte [] arrayToWrite = new byte[count];
					System.arraycopy(arrayObj, start, arrayToWrite, 0, count);
					byteBuffer.put(arrayToWrite);
				} else if (elementType.equals(char.class)) {
					char [] arrayToWrite = new char[count];
					System.arraycopy(arrayObj, start, arrayToWrite, 0, count);
					CharBuffer buffer = byteBuffer.asCharBuffer();
					buffer.put(arrayToWrite);
				}
				// A zero-length slice writes nothing and returns 0; otherwise the whole buffer is
				// written and the result equals count.
				if (byteBuffer.array().length > 0) {
					accessFile.write(byteBuffer.array());
					result = byteBuffer.array().length/elementSizeBytes;
				}
			} else {
				for(int i = 0; i < count; i++) {
					String str = (String) Array.get(arrayObj, i + start);
					// Each string is written in the platform default charset followed by CRLF, one
					// line per element, which readLine in the string branch of FileReadArray
					// splits again.
					accessFile.write(str.getBytes());
					accessFile.write(endOfLine.getBytes());
					result++;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
	/** {@inheritDoc} */
	@Override
	public int FileWriteDouble(int file_handle, double value) {
		RandomAccessFile accessFile = fileManager.getAccessFile(file_handle);
		if (accessFile == null) 
		{
			return 0;
		}
        try {
        	accessFile.writeDouble(value);
		} catch (Exception e) {
			onException(e, accessFile, "writing " + value);
			e.printStackTrace();
		}
        // 8 is returned even when the write threw.
        int doubleSizeBytes = 8;
        return doubleSizeBytes;
	}
		
	/** {@inheritDoc} */
	@Override
	public int FileWriteFloat(int file_handle, double value) {
		RandomAccessFile accessFile = fileManager.getAccessFile(file_handle);
		if (accessFile == null) 
		{
			return 0;
		}
        try {
        	// The value is narrowed to float before writing, so 0.1 is stored as the nearest
        	// float, not the exact double.
        	accessFile.writeFloat(Double.valueOf(value).floatValue());
		} catch (Exception e) {
			onException(e, accessFile, "writing " + value);
			e.printStackTrace();
		}
        int floatSizeBytes = 4;
        return floatSizeBytes;
	}
	
	/** {@inheritDoc} */
	@Override
	public int FileWriteInteger(int file_handle, int value) {
		return FileWriteInteger(file_handle, value, 3);
	}
		
	/** {@inheritDoc} */
	@Override
	public int FileWriteInteger(int file_handle, int value, int size) {
		RandomAccessFile accessFile = fileManager.getAccessFile(file_handle);
		if (accessFile == null) 
		{
			return 0;
		}
        try {
            switch (size) {
                case 1:
                    // writeByte keeps the low 8 bits, so 300 is stored as 44.
                    accessFile.writeByte(value);
                    break;
                case 2:
                    // writeShort keeps the low 16 bits.
                    accessFile.writeShort(value);
                    break;
                case 3:
                case 4:
                    accessFile.writeInt(value);
                    break;
                default:
                    break;
            }
		} catch (Exception e) {
			onException(e, accessFile, "writing " + value);
			e.printStackTrace();
		}
        // The returned byte count is 4 for every size, and also when the write threw.
        int integerSizeBytes = 4;
        return integerSizeBytes;
	}
	
	/** {@inheritDoc} */
	@Override
	public int FileWriteLong(int file_handle, long value) {
		RandomAccessFile accessFile = fileManager.getAccessFile(file_handle);
		if (accessFile == null) 
		{
			return 0;
		}
        try {
        	accessFile.writeLong(value);
		} catch (Exception e) {
			onException(e, accessFile, "writing " + value);
			e.printStackTrace();
		}
        int longSizeBytes = 8;
        return longSizeBytes;
	}
	
	/** {@inheritDoc} */
	@Override
	public int FileWriteString(int file_handle, String text_string) {
		return FileWriteString(file_handle, text_string, 0);
	}
	
	/** {@inheritDoc} */
	@Override
	public int FileWriteString(int file_handle, String text_string, int length) {
		int result = -1;
		RandomAccessFile accessFile = fileManager.getAccessFile(file_handle);
		if (accessFile == null) 
		{
			// An unknown handle gives 0, while an IOException during the write gives -1.
			return 0;
		}
		try {
			// Text is encoded with the platform default charset.
			byte[] valueBytes = text_string.getBytes();
			byte buff[];
			if (length > 0)
			{
				buff = new byte[length];
				// A positive length pads with zero bytes or truncates: "ab" at length 5 writes 61
				// 62 00 00 00, and "abcdef" at length 3 writes "abc".
				int copyLength = (length > valueBytes.length) ? valueBytes.length : length;
				System.arraycopy(valueBytes, 0, buff, 0, copyLength);
			}
			else
			{
				buff = valueBytes;
			}
		    accessFile.write(buff);
		    // The result is the number of bytes written.
		    result = buff.length;
		} catch (IOException e) {
			onException(e, accessFile, "writing " + text_string);
			e.printStackTrace();
		}
		return result;
	}
	
	/** {@inheritDoc} */
	@Override
	public int FileWriteStruct(int file_handle, Object struct_object) {
		// Only a warning is raised; nothing is written and 0 is returned.
		onConnectorWarning("FileReadStruct is not supported");
		return 0;
	}

	/** {@inheritDoc} */
	@Override
	public int FileWriteStruct(int file_handle, Object struct_object, int size) {
		onConnectorWarning("FileReadStruct is not supported");
		return 0;
	}

	/** {@inheritDoc} */
	@Override
	public boolean FolderCreate(String folder_name) {
		return FolderCreate(folder_name, 0);
	}

	/** {@inheritDoc} */
	@Override
	public boolean FolderCreate(String folder_name, int common_flag) {
		String path = getJForexFilePath(folder_name);
		if (path == null) {
			return false;
		}
		// mkdirs also creates missing parents, and it returns false when the folder already
		// exists.
		boolean result = new File(path).mkdirs();
		return result;
	}

	/** {@inheritDoc} */
	@Override
	public boolean FolderDelete(String folder_name) {
		return FolderDelete(folder_name, 0);
	}

	/** {@inheritDoc} */
	@Override
	public boolean FolderDelete(String folder_name, int common_flag) {
		String path = getJForexFilePath(folder_name);
		if (path == null) {
			return false;
		}
		File directory = new File(path);
		// directoryDelete removes the contents first, since a directory can be deleted only once
		// it is empty.
		return directoryDelete(directory);
	}

	/** {@inheritDoc} */
	@Override
	public boolean FolderClean(String folder_name) {
		return FolderClean(folder_name, 0);
	}

	/** {@inheritDoc} */
	@Override
	public boolean FolderClean(String folder_name, int common_flag) {
		String path = getJForexFilePath(folder_name);
		if (path == null) {
			return false;
		}
		// true is returned whenever the name resolves inside the files directory, whatever
		// cleanFolder managed to remove.
		ConverterFileUtils.cleanFolder(new File(path));
		return true;
	}
	

	
	/**
	 * Read double from file.
	 *
	 * @param file_handle the file handle
	 * @param size the size
	 * @return the double
	 */
    protected double readDoubleFromFile(int file_handle, int size)
	{
		double result = 0;
		RandomAccessFile accessFile = fileManager.getAccessFile(file_handle);
		if (accessFile == null) 
		{
			return 0;
		}
        try {
        	// Size 8 reads a double; any other size reads a 4-byte float and widens it.
        	if (size == 8)
        	{
        		result = accessFile.readDouble();
        	}
        	else
        	{
        		result = accessFile.readFloat();
        	}
		} catch (Exception e) {
			onException(e, accessFile, "reading double");
			LOGGER.error(e, "reading double");
		}
		return result;
	}
	
	/**
	 * Write double to file.
	 *
	 * @param file_handle the file handle
	 * @param value the value
	 * @param size the size
	 * @return the int
	 */
    protected int writeDoubleToFile(int file_handle, double value, int size)
	{
		RandomAccessFile accessFile = fileManager.getAccessFile(file_handle);
		if (accessFile == null) 
		{
			return 0;
		}
        try {
        	// Size 8 writes a double; any other size narrows the value to a float and writes 4
        	// bytes.
        	if (size == 8)
        	{
        		accessFile.writeDouble(value);
        	}
        	else
        	{
        		accessFile.writeFloat((float)value);
        	}
		} catch (Exception e) {
			onException(e, accessFile, "writing " + value);
			LOGGER.error(e, "writing " + value);
		}
        // 8 is returned for either size.
        int doubleSizeBytes = 8;
        return doubleSizeBytes;
	}
	
	/**
	 * Helper method.
	 *
	 * @param filename the filename
	 * @param directory the directory
	 * @param flags the flags
	 * @param delimiter the delimiter
	 * @return the int
	 */
    protected int FileOpenPath(String filename, File directory, int flags, char delimiter) {
		// File.pathSeparator is ":" on Unix and ";" on Windows, so names containing either
		// character, or a colon, are refused.
		if (filename == null || filename.contains(File.pathSeparator) || filename.contains(":")) {
			LOGGER.warn("Wrong file name");
			return -1;
		}
		try {
			Path basePath = directory.getCanonicalFile().toPath();
			// A name that normalizes outside the base directory, for example "../x.txt", is
			// refused before anything is created.
			if (!basePath.resolve(filename).normalize().startsWith(basePath)) {
				LOGGER.warn("Wrong file name");
				return -1;
			}
			File file;
			// A name with a folder part is split at its last separator: "data/a.csv" becomes
			// directory base/data and name a.csv.
			int lastIndex = filename.lastIndexOf(File.separator);
			if (lastIndex >= 0) {
				directory = new File(directory.getCanonicalPath() + File.separator + filename.substring(0, lastIndex));
				filename = filename.substring(lastIndex + 1, filename.length()); 
			}
			file = new File(directory + File.separator + filename);
						
			// A null mode means the flags ask for binary and CSV at once.
			String modeStr = FileUtils.getAccessMode(flags);
			if (modeStr == null) {
				LOGGER.warn("FILE_BIN and FILE_CSV modes cannot be used simultaneously");
				return -1;
			}
			// -1 from the manager means no handle is free; it is asked before any file is
			// created or emptied, so a refused open leaves the files as they were.
			int handle = fileManager.getNewHandle();
			if (handle == -1) {
				return -1;
			}
			
			// Missing folders are created only when writing; a read-only open of a missing folder
			// fails later, when the file is opened.
			if (FileUtils.isWrite(flags) && !directory.exists()) {
				if (!directory.mkdirs()) {
					LOGGER.warn("Unable to create directory " + directory.getCanonicalPath());
					return -1;
				}
			}			
			// For a write open, a missing file is created together with any missing parents.
			if (FileUtils.isWrite(flags) && !file.exists()) {
				File dir = file.getParentFile();
				dir.mkdirs();
				if (!file.createNewFile()) {
					LOGGER.warn("Unable to create file " + file.getCanonicalPath());
					return -1;
				}
			} else if (FileUtils.isWrite(flags) && !FileUtils.isRead(flags)) {
				if (file.exists() && !file.delete()) {
					LOGGER.warn("Unable to delete file " + file.getCanonicalPath());
					return -1;
				}
				if (!file.createNewFile()) {
					LOGGER.warn("Unable to create file " + file.getCanonicalPath());
					return -1;
				}
			}
					
			// In read-only mode a missing file makes this constructor throw FileNotFoundException,
			// which the catch below turns into -1.
			RandomAccessFile accessFile = new RandomAccessFile(file, modeStr);
			// Registering under the reserved handle makes the file visible to every handle-based
			// method.
			fileManager.addFile(accessFile, file, handle, flags, delimiter);
			return handle;
		} catch (Exception e) {
			// The base directory, not the file, is named in the warning.
			onException(e, directory, "opening the file");
			LOGGER.error(e, "opening the file");
		}
		return -1;
	}
	
	/**
	 * Gets file property.
	 *
	 * @param file the file
	 * @param propertyId the property id
	 * @return the long of file property.
	 */
    private long fileGetInteger(File file, int propertyId) {
		// -1 is returned for an unknown property id and when the attributes cannot be read.
		long result = -1;
		try {
			switch (propertyId) {
				case 1: // exists
					result = file.exists() ? 1 : 0;
					break;
				case 2: // creation date
					BasicFileAttributes attributes = Files.readAttributes(file.toPath(), BasicFileAttributes.class);
					// The creation, modification and access times are milliseconds since the
					// epoch.
					result = attributes.creationTime().toMillis();
					break;
				case 3: // modification date
					attributes = Files.readAttributes(file.toPath(), BasicFileAttributes.class);
					result = attributes.lastModifiedTime().toMillis();
					break;
				case 4: // access date
					attributes = Files.readAttributes(file.toPath(), BasicFileAttributes.class);
					result = attributes.lastAccessTime().toMillis();
					break;
				case 5: // size
					// File.length gives 0 for a missing file.
					result = file.length();
					break;
				 default:
			        break;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * Delete the directory.
	 *
	 * @param directory the directory
	 * @return true, if successful
	 */
    private boolean directoryDelete(File directory) {
		if (directory.exists()) {
	        // listFiles returns null when the path is not a readable directory, so a plain file
	        // skips the loop and is deleted directly.
	        File[] files = directory.listFiles();
	        if (null != files) {
	            for (File file : files) {
	                if (file.isDirectory()) {
	                    // A subdirectory's failure is not checked here; it shows up as a false
	                    // result when the parent cannot be deleted.
	                    directoryDelete(file);
	                } else {
	                    if (!file.delete()) {
	    					LOGGER.warn("Unable to delete file " + file.getPath());
	    				}
	                }
	            }
	        }
		}
		// The result is false if the directory did not exist or anything inside it could not be
		// removed.
		return directory.delete();
	}
    
    /**
     * Log exception.
     *
     * @param e the exception
     * @param file the file
     * @param action the action
     */
    private void onException(Exception e, Object file, String action)
    {
        // The message combines the exception, the action and the file object's toString, and goes
        // out as a connector warning.
        onConnectorWarning(String.format("%s occurred while %s. File: %s", e, action, file));
    }
    
    /**
     * List files recursive.
     *
     * @param directoryName the directory name
     * @param files the files
     */
    private void listFilesRecursive(String directoryName, List<File> files) {
        // The walk is depth-first, collects only regular files and leaves the directories
        // themselves out.
        File directory = new File(directoryName);

        // get all the files from a directory
        File[] filesArray = directory.listFiles();
        // Unreadable directories give a null listing and are skipped silently.
        if (filesArray != null) {
        	for (File file : filesArray) {
        		if (file.isFile()) {
        			files.add(file);
        		} else if (file.isDirectory()) {
        			// The child path still begins with the root path, which getMqlFilePath relies
        			// on when it strips that root.
        			listFilesRecursive(file.getAbsolutePath(), files);
        		}
        	}
        }
    }
           
    /**
     * Drop the root directory part of path to file.
     *
     * @param javaFilePath the file path
     * @return MQL format path
     */
    private String getMqlFilePath(String javaFilePath) {
    	try {
			String rootDirPath = filesDir.getCanonicalPath();
			// The canonical root is removed and substring(1) drops the leading separator: root
			// "/x/files" and "/x/files/data/a.csv" give "data/a.csv".
			String mqlFilePath = javaFilePath.replace(rootDirPath, "").substring(1);
			return mqlFilePath;
		} catch (IOException e) {
			LOGGER.error(e);
			return null;
		}
    }

    /**
     * Add the root directory part of path to file.
     *
     * @param mqlFilePath the file path
     * @return Java format path
     */
    private String getJForexFilePath(String mqlFilePath) {
    	try {
			Path rootPath = filesDir.getCanonicalFile().toPath();
			// normalize removes "." and ".." lexically, so "data/../a.txt" becomes root/a.txt and
			// "." becomes the root itself.
			Path filePath = rootPath.resolve(mqlFilePath).normalize();
			// Anything outside the root gives null, including "../a.txt" and an absolute path
			// elsewhere, since resolve returns an absolute argument unchanged.
			if (!filePath.startsWith(rootPath)) {
				LOGGER.warn("Wrong file name");
				return null;
			}
			return filePath.toString();
		} catch (IOException | InvalidPathException e) {
			// Names the platform cannot turn into a path also give null.
			LOGGER.error(e);
			return null;
		}
    }

    /**
     * The Class FileSearch.
     */
    private class FileSearch {
	    
	    /** The list of files. */
	    private List<File> list;
	    
	    /** The next position index. */
	    private int next;
	    
	    /** File filter, * means any number of symbols. */
	    private String file_filter;
	    
    	/**
    	 * The list is the snapshot taken by FileFindFirst, and the cursor begins at its first
    	 * entry.
    	 */
    	FileSearch(List<File> list, String file_filter) {
	    	this.list = list;
	    	// The filter becomes a regular expression over the path under the files directory in
	    	// which "*" needs at least one character and stays within one folder, so "*.csv"
	    	// matches "a.csv" but not ".csv" or "data/a.csv", and "data/*.csv" matches "data/a.csv";
	    	// other regex characters such as "." keep their regex meaning.
	    	this.file_filter = file_filter.replace("*", "[^/\\\\]+");
	    	// next is the index of the next candidate, and -1 means the search is exhausted or
	    	// closed.
	    	next = 0;
	    }
	    
    	boolean hasNext() {
	    	// A closed or exhausted search stays that way for good.
	    	if (next < 0) {
	    		return false;
	    	}
	    	for (int i = next; i < list.size(); i++) {
	    		File file = list.get(i);
	    		// The relative path must match the pattern as a whole, so "*.csv" does not match
	    		// "a.csv.bak".
	    		if (getMqlFilePath(file.getPath()).matches(file_filter)) {
	    			// The cursor is left on the match so that next() can return it and then step
	    			// past it.
	    			next = i;
	    			return true;
	    		}
	    	}
	    	// Finding no further match exhausts the search, and later calls return at once.
	    	next = -1;
	    	return false;
	    }
	    
    	File next() {
	    	if (next < 0) {
	    		return null;
	    	}
	    	File file = null;
	    	// hasNext moves the cursor onto the next match, so next() returns each matching file
	    	// once, in list order.
	    	if (hasNext()) {
				file = list.get(next);
				next++;
			}
	    	return file;
	    }
	}	
}
