/*
 * Gives scripts handle-based file access on top of RandomAccessFile. FileOpen and FileOpenHistory
 * resolve a bare file name in the strategies or history directory, open it according to the mode
 * bits, and register it under a generated int handle. Every other call looks the handle up in
 * filesMap, and does nothing or returns a default when the handle is unknown. CSV handles also get
 * a delimiter in filesDelimiters, which the text readers and FileWrite use to split or join
 * values. The binary calls read and write big-endian primitives. A handle stays valid from a
 * successful open until FileClose removes it from both maps.
 */
package com.dalralix.connector.lib.impl;

import com.dalralix.api.JFException;
import com.dalralix.connector.lib.MQLController;
import com.dalralix.connector.lib.MQLModule;
import com.dalralix.connector.lib.helpers.CommonHelpers;
import com.dalralix.connector.lib.helpers.FileHelpers;
import com.dalralix.connector.lib.helpers.MathHelpers;
import com.dalralix.connector.lib.interfaces.IFileOperations;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.BitSet;
import java.util.HashMap;
import java.util.Map;

public class FileOperations extends MQLModule implements IFileOperations {

	/**
	 * Holds a delimiter only for handles opened with the CSV bit (bit 3), so a lookup for a binary
	 * handle gives null.
	 */
	private Map<Integer, Character> filesDelimiters = new HashMap<Integer, Character>();
	/**
	 * Open files keyed by handle. Its size drives the open-files limit in FileOpenPath, and
	 * generateFileHandler skips any key already in it.
	 */
	private Map<Integer, RandomAccessFile> filesMap = new HashMap<Integer, RandomAccessFile>();
	/**
	 * Default delimiter for the two-argument FileOpen; only its first character is used.
	 */
	String csvDelimiter = ";";

	public FileOperations(MQLController controller) {
		super(controller);
	}

	@Override
	public void FileClose(int handle) {
		RandomAccessFile accessFile = filesMap.get(handle);
		if(accessFile != null) {
			try {
				accessFile.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		filesMap.remove(handle);
		filesDelimiters.remove(handle);
	}

	@Override
	public void FileDelete(String filename) {
		// The error code is reset first so that it reflects only this delete. File.delete returns
		// false both for a missing file and for one that can't be removed, and both cases set 2.
		setLastError(0);
		boolean success = (new File(FileHelpers.getFilesForStrategiesDir(), filename)).delete();
		if (!success) {
			setLastError(2);
		}
	}

	@Override
	public void FileFlush(int handle) {
		RandomAccessFile accessFile = filesMap.get(handle);
		if(accessFile != null) {
			try {
				// RandomAccessFile has no buffer of its own, so the written data is forced to the
				// storage device through the file descriptor.
				accessFile.getFD().sync();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public boolean FileIsEnding(int handle) {
		boolean result = false;
		RandomAccessFile accessFile = filesMap.get(handle);
		if(accessFile != null) {
			try {
				if(accessFile.getChannel().size() == accessFile.getChannel().position()) {
					result = true;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	@Override
	public boolean FileIsLineEnding(int handle) {
		boolean result = false;
		RandomAccessFile accessFile = filesMap.get(handle);
		if(accessFile != null) {
			try {
				// This is a peek: the bytes around the position are read, then the position is
				// restored so the caller's pointer is unchanged. The read routines consume the '\n'
				// that ends a line, so the byte before the position is checked too.
				long current_possition = accessFile.getChannel().position();
				char c = (char) accessFile.read();
				if(c == '\n' || c == '\r') {
					result = true;
				} else if(current_possition > 0) {
					accessFile.getChannel().position(current_possition - 1);
					result = (char) accessFile.read() == '\n';
				}
				accessFile.getChannel().position(current_possition);
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
		return result;
	}

	@Override
	public int FileOpen(String filename, int mode) {
		return FileOpen(filename, mode, csvDelimiter);
	}
	
	@Override
	public int FileOpen(String filename, int mode, char delimiter) {
		return FileOpenPath(filename, FileHelpers.getFilesForStrategiesDir(), mode, delimiter);
	}
	
	@Override
	public int FileOpen(String filename, int mode, String delimiter) {
		// An empty delimiter string makes charAt(0) throw, and nothing here catches it.
		return FileOpen(filename, mode, delimiter.charAt(0));
	}

	@Override
	public int FileOpenHistory(String filename, int mode, char delimiter) {
		return FileOpenPath(filename, FileHelpers.getFilesForHistoryDir(), mode, delimiter);
	}

	private int FileOpenPath(String filename, File path, int mode, char delimiter) {
		int rc = -1;
		// Null names and names containing a file separator or path separator character are
		// rejected with -1, which keeps the file inside the chosen directory.
		if(filename == null || filename.indexOf(File.separator) != -1 || filename.indexOf(File.pathSeparator) != -1) {
			return rc;
		}

		try {

			File theFile = new File(path + File.separator + filename);
			String modeStr = "r";
			// Bit 1 requests writing, bit 2 binary and bit 3 CSV, while bit 0 matters only
			// together with bit 1. For example, mode 11 (bits 0, 1, 3) opens a CSV file for
			// reading and writing without emptying it.
			BitSet bitSet = CommonHelpers.bitSetFromInt(mode);

			if((bitSet.get(2) && bitSet.get(3)) || (!bitSet.get(2) && !bitSet.get(3))) {
				// exactly one of FILE_CSV and FILE_BIN should be defined
				return -1;
			}
			// The open-files limit is checked before any file is created or emptied.
			if(filesMap.size() > 32) {
				// maxOpenFiles
				return -1;
			}

			// With bits 0 and 1 set, existing content is kept: a missing file is created, parent
			// directories first, and the file is opened "rw" with the pointer at 0.
			if(bitSet.get(0) && bitSet.get(1)) {
				if(!theFile.exists()) {
					if(!bitSet.get(1)) {
						// READ specified, but file
						// not exist - we must exit
						return rc; 
					}
					File dir = theFile.getParentFile();
					dir.mkdirs();
					boolean success = theFile.createNewFile();
					if(!success) {
						return rc;
					}
				}
				if(bitSet.get(1)) {
					modeStr = "rw";
				}
			} else {
				// Write without bit 0 replaces the file with an empty one. With neither bit set,
				// the file is opened read-only and must exist; otherwise the RandomAccessFile
				// constructor throws and the catch returns -1.
				if(bitSet.get(1)) {
					// WRITE
					// will erase existed file
					if(theFile.exists()) {
						boolean successs = theFile.delete();
						if(!successs) {
							return rc;
						}
					}
					boolean success = theFile.createNewFile();
					if(!success) {
						return rc;
					}
					modeStr = "rw";
				}
			}

			// The handle is chosen before the constructor runs. If opening fails, the catch resets
			// rc to -1 and nothing is stored in either map.
			rc = generateFileHandler(bitSet.get(2));

			RandomAccessFile accessFile = new RandomAccessFile(theFile, modeStr);
			filesMap.put(rc, accessFile);

			if(bitSet.get(3)) {
				filesDelimiters.put(rc, delimiter);
			}

		} catch (Exception e) {
			onConnectorError(e);
			rc = -1;
		}

		return rc;
	}

	@Override
	public int FileReadArray(int handle, Object array, int start, int count) {
		return FileHelpers.FileReadArray(filesMap.get(handle), array, start, count);
	}

	@Override
	public double FileReadDouble(int handle, int size) {
		double result = 0;
		RandomAccessFile accessFile = filesMap.get(handle);
		if(accessFile != null) {
			try {
				// Size 8 reads an 8-byte double, and any other size reads a 4-byte float widened
				// to double. At end of file the read throws and 0 is returned.
				if(size == 8) {
					result = accessFile.readDouble();
				} else {
					result = accessFile.readFloat();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	@Override
	public int FileReadInteger(int handle, int size) {
		int result = 0;
		RandomAccessFile accessFile = filesMap.get(handle);
		if(accessFile != null) {
			try {
				// Sizes 1 and 2 read a sign-extended byte or short, so a byte 0xFF gives -1; all
				// other sizes read 4 bytes.
				if(size == 1) {
					result = accessFile.readByte();
				} else if(size == 2) {
					result = accessFile.readShort();
				} else {
					result = accessFile.readInt();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
		return result;
	}

	@Override
	public double FileReadNumber(int handle) {

		double result = 0;
		if(FileHelpers.isHandlerForBinFile(handle)) {
			// we can read numbers only from csv file
			return result;
		}

		RandomAccessFile accessFile = filesMap.get(handle);
		Character delimiter = filesDelimiters.get(handle);
		StringBuilder rc = new StringBuilder();
		if(accessFile != null) {
			try {
				// 0xffff is a sentinel. As the starting value it keeps anything from being
				// appended before the first read, and it is also what read()'s -1 at end of file
				// becomes after the cast, which ends the loop.
				char c = (char) 0xffff;
				
				do {
					if (c != (char) 0xffff) {
						rc.append(c);
					}
					c = (char) accessFile.read();
				} while (c != delimiter && c != '\n' && c != (char) 0xffff);

				// The terminating delimiter or '\n' is consumed but not kept, so the next call
				// starts at the next field; a '\r' before '\n' is kept and then removed by trim.
				// For "1.5;2\r\n" with ';', the first call gives 1.5 and the second gives 2.
				result = MathHelpers.strToDouble(rc.toString().trim());

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	@Override
	public String FileReadString(int handle) {
		return FileReadString(handle, 0);
	}

	@Override
	public String FileReadString(int handle, int length) {

		RandomAccessFile accessFile = filesMap.get(handle);
		Character delimiter = null;

		// CSV handles pass their delimiter to the helper, and binary handles pass null.
		if(! FileHelpers.isHandlerForBinFile(handle)) {
			// for binary files just read the given length of string
			delimiter = filesDelimiters.get(handle);
		}

		return FileHelpers.FileReadString(accessFile, length, delimiter);
	}

	@Override
	public boolean FileSeek(int handle, int offset, int origin) throws JFException {

		boolean rc = false;
		RandomAccessFile accessFile = filesMap.get(handle);

		if(accessFile != null) {

			try {
				long originPosition = 0;

				// The new position is the origin plus offset, so offset -4 with origin 2 points at
				// the last 4 bytes. A negative target makes seek throw, which is rethrown as
				// JFException. An unknown handle returns false without throwing.
				if(origin == 0) {
					// SEEK_SET Seek from beginning of file
					originPosition = 0;
				} else if(origin == 1) {
					// SEEK_CUR Seek from current position
					originPosition = accessFile.getFilePointer();
				} else if(origin == 2) {
					// SEEK_END Seek from end of file
					originPosition = accessFile.length();
				} else {
					CommonHelpers.notSupported();
				}

				accessFile.seek(originPosition + offset);
				rc = true;

			} catch (Exception ex) {
				throw new JFException(ex);
			}
		}

		return rc;
	}

	@Override
	public int FileSize(int handle) {
		int rc = -1;
		RandomAccessFile accessFile = filesMap.get(handle);
		if(accessFile != null) {
			try {
				// -1 marks an unknown handle or a failed length call.
				rc = (int)accessFile.length();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return rc;
	}

	@Override
	public int FileTell(int handle) {
		// An unknown handle reports position 0, the same as a file at its start.
		Long result = new Long(0);
		RandomAccessFile accessFile = filesMap.get(handle);
		if(accessFile != null) {
			try {
				result = accessFile.getChannel().position();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return result.intValue();
	}

	@Override
	public int FileWrite(int handle, Object ... objs) throws JFException {

		int rc = -1;

		if(FileHelpers.isHandlerForBinFile(handle)) {
			// we can write delimited values only to csv file
			return -1;
		}

		RandomAccessFile accessFile = filesMap.get(handle);
		Character delimiter = filesDelimiters.get(handle);

		if(accessFile != null) {
			try {

				// Values are joined with the handle's delimiter, and the line ends with CR LF. The
				// returned count is the number of chars in that string, which equals the bytes
				// written only for ASCII text; an unknown handle returns -1.
				String out = getUtils().multiargToString(delimiter + "", objs) + "\r\n";
				rc = out.length();

				accessFile.write(out.getBytes("UTF-8"));

			} catch (Exception e) {
				throw new JFException(e);
			}
		}

		return rc;
	}

	@Override
	public int FileWriteArray(int handle, Object array, int start, int count) {
		return FileHelpers.FileWriteArray(filesMap.get(handle), array, start, count);
	}

	@Override
	public int FileWriteDouble(int handle, double value, int size) {
		// Returns 0 whether the write succeeds or fails; a failure only prints a stack trace.
		int result = 0;
		RandomAccessFile accessFile = filesMap.get(handle);
		if(accessFile != null) {
			try {
				if(size == 8) {
					accessFile.writeDouble(value);
				} else {
					accessFile.writeFloat(Double.valueOf(value).floatValue());
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	@Override
	public int FileWriteInteger(int handle, int value, int size) {
		int result = 0;
		RandomAccessFile accessFile = filesMap.get(handle);
		if(accessFile != null) {
			try {

				// Size 4 writes an int and size 1 one byte. Any other size writes a 2-byte short
				// holding the low 16 bits.
				if(size == 4) {
					accessFile.writeInt(value);
				} else if(size == 1) {
					accessFile.writeByte(value);
				} else {
					accessFile.writeShort(value);
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	@Override
	public int FileWriteString(int handle, String value, int length) {
		int result = -1;
		try {
			Character delimiter = null;
			if(FileHelpers.isHandlerForBinFile(handle)) {
			} 

			RandomAccessFile accessFile = filesMap.get(handle);
			// The delimiter is looked up for every handle, so a binary handle passes null to the
			// helper.
			delimiter = filesDelimiters.get(handle);

			result = FileHelpers.FileWriteString(accessFile, value, length, delimiter);

		} catch (IOException e) {
			e.printStackTrace();
		}

		return result;
	}

	private int generateFileHandler(boolean isBinFile) {
		// Bit 7 marks binary handles. CSV handles are searched from 1 upward, because the <= 0
		// check skips 0, and binary handles from 128 upward; the first value not in filesMap is
		// returned. For example, with CSV handles 1 and 2 open, a new CSV file gets 3.
		BitSet bitSet = new BitSet();
		bitSet.set(7, isBinFile);
		int handler = CommonHelpers.intFromBitset(bitSet);
		while(filesMap.containsKey(handler) || handler <= 0) {
			handler++;
		}

		return handler;
	}

}
