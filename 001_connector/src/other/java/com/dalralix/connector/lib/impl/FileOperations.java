/*
 * Keeps a table of open files keyed by integer handles and implements the file calls of the
 * interface on top of it. Every FileOpen variant resolves a directory and goes through
 * FileOpenPath, which checks the name and mode flags, creates or empties the file, picks a free
 * handle and stores a RandomAccessFile, plus a delimiter for CSV files. The other methods look up
 * the handle and read, write or move inside that file. Most of them print exceptions and return a
 * default value, while FileSeek and FileWrite rethrow them as JFException. A handle stays valid
 * until FileClose removes it from both maps.
 */
package com.dalralix.connector.lib.impl;

import com.dalralix.api.JFException;
import com.dalralix.connector.controller.MQLController;
import com.dalralix.connector.lib.MQLModule;
import com.dalralix.connector.lib.helpers.CommonHelpers;
import com.dalralix.connector.lib.helpers.FileHelpers;
import com.dalralix.connector.lib.helpers.MathHelpers;
import com.dalralix.connector.lib.interfaces.IFileOperations;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.RandomAccessFile;
import java.io.Writer;
import java.util.BitSet;
import java.util.HashMap;
import java.util.Map;

public class FileOperations extends MQLModule implements IFileOperations {
	
	/**
	 * Holds a delimiter only for handles opened with the CSV flag (bit 3), so lookups for binary
	 * handles give null.
	 */
	private Map<Integer, Character> filesDelimiters = new HashMap<Integer, Character>();
    /**
     * Open files by handle; the size of this map also caps how many files FileOpenPath will open.
     */
    private Map<Integer, RandomAccessFile> filesMap = new HashMap<Integer, RandomAccessFile>();
    
    /**
     * Default delimiter for the two-argument FileOpen, which goes through the String overload and
     * so uses only its first character.
     */
    String csvDelimiter = ";";

	public FileOperations(MQLController controller) {
		super(controller);
	}

	/**
	 * Opens a file located in the given directory.
	 * @param filename name of the file, without directory parts
	 * @param path directory containing the file
	 * @param mode open mode flags
	 * @param delimiter CSV delimiter
	 * @return file handle, or -1 if the file could not be opened
	 */
	private int FileOpenPath(String filename, File path, int mode, char delimiter)
    {
    	// Rejecting names with separators or dot entries keeps the opened file directly inside the
    	// given directory.
    	if (!isPlainFileName(filename)) return -1;
        
        int rc = -1;
    	try {
        	File theFile = new File(path + File.separator + filename); 
        	String modeStr = "r";
        	
        	// bit 0: read, bit 1: write, bit 2: binary, bit 3: CSV
        	BitSet bitSet = CommonHelpers.bitSetFromInt(mode);
        	// Exactly one of binary and CSV must be set: mode 5 (read plus binary) passes, while
        	// mode 1 (no format) and mode 13 (both formats) return -1.
        	if (bitSet.get(2) && bitSet.get(3) || 
        			!bitSet.get(2) && !bitSet.get(3)) return -1; //SET ONE OF THE FLAGS
        	// With more than 32 files open the call fails with -1 before any file is created or
        	// emptied.
        	if (filesMap.size() > 32) return -1;
        	
        	// Read plus write keeps an existing file's content and creates a missing file,
        	// together with its parent directories.
        	if (bitSet.get(0) && bitSet.get(1)) {
        		// Create File
        		if (!theFile.exists()) {
        			if (!bitSet.get(1)) return rc;
        			
        			File dir = theFile.getParentFile();
        			dir.mkdirs();
        			if (!theFile.createNewFile()) {
        				return rc;
        			}
        		}
        		if (bitSet.get(1)) modeStr = "rw";
        		
        	} else {
        		 // Write without read deletes any existing file and creates an empty one, so
        		 // earlier content is lost. Read-only opens with "r", which throws for a missing
        		 // file, and that ends in the catch with -1.
        		 if (bitSet.get(1)) {
        			 // delete file
        			 if (theFile.exists()) {
        				 if (!theFile.delete()) {
        					 return rc;
        				 }
        			 } 
        			 if (!theFile.createNewFile()) {
        				 return rc;
        			 }
              		modeStr = "rw";
        		 }
        	}
        	// The handle is chosen before the file is opened; if the constructor throws, nothing
        	// is stored and the catch returns -1.
        	rc = generateFileHandler(bitSet.get(2));
        	
        	RandomAccessFile accessFile = new RandomAccessFile(theFile, modeStr);
            filesMap.put(rc, accessFile);
            
            if (bitSet.get(3)) {
            	filesDelimiters.put(rc, delimiter);
            }
        } catch (Exception e) {
        	onConnectorError(e);
        	rc = -1;
        }
        
    	return rc;
    }
	 
	@Override
	public void FileClose(int handle) {
		// Both maps are cleared even when close fails or the handle is unknown.
		RandomAccessFile accessFile = filesMap.get(handle);
		if (accessFile != null) {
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
	public void FileDelete (String filename) {
        // Last error is 0 on success and 2 for a rejected name or a failed delete; only the
        // strategies directory is used.
        this.setLastError(0);
        if (!isPlainFileName(filename)) {
            this.setLastError(2);
            return;
        }
        File file = new File(FileHelpers.getFilesForStrategiesDir() + File.separator + filename);
        boolean success = file.delete();
        
        if (!success) {
            this.setLastError(2);
        }
	}

	@Override
	public void FileFlush (int handle) {
		RandomAccessFile accessFile = filesMap.get(handle);
		if (accessFile != null) {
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
	public boolean FileIsEnding (int handle) {
		boolean result = false;
		
		RandomAccessFile accessFile = filesMap.get(handle);
		if (accessFile != null) {
			try {
				// At end of file the channel position equals its size; an unknown handle or an
				// exception gives false.
				if (accessFile.getChannel().size() == accessFile.getChannel().position()) {
					result = true;
				}
				
			} catch (Exception e) {
				e.printStackTrace();
			}
		} 
		
		return result;
	}

	@Override
	public boolean FileIsLineEnding (int handle) {
		boolean result = false;
		
		RandomAccessFile accessFile = filesMap.get(handle);
		if (accessFile != null) {
			try {
				long current_possition = accessFile.getChannel().position();
				
				// Reads the bytes around the position and then restores it, so the check leaves the
				// read position unchanged. The read routines consume the '\n' that ends a line, so
				// the byte before the position is checked too.
				char c = (char)accessFile.read();
				// Example: after reading "abc\n" from "abc\ndef", the read byte is 'd', but the
				// byte before it is '\n', so the result is true. At end of file read gives -1,
				// which as a char is neither newline.
				if (c == '\n' || c == '\r') {
					result = true;
				} else if (current_possition > 0) {
					accessFile.getChannel().position(current_possition - 1);
					result = (char)accessFile.read() == '\n';
				}				
				
				accessFile.getChannel().position(current_possition);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} 
		
		return result;
	}

	@Override
	public int FileOpen (String filename, int mode) {
		return FileOpen(filename, mode, csvDelimiter);
	}

	@Override
	public int FileOpen (String filename, int mode, char delimiter) {
		return FileOpenPath(filename, FileHelpers.getFilesForStrategiesDir(), mode, delimiter);
	}
	
	@Override
	public int FileOpen (String filename, int mode, String delimiter) {
		return FileOpen(filename, mode, delimiter.charAt(0));
	}

	@Override
	public int FileOpenHistory (String filename, int mode, char delimiter) {
		return FileOpenPath(filename, FileHelpers.getFilesForHistoryDir(), mode, delimiter);
	}

	@Override
	public int FileReadArray (int handle, Object array, int start, int count) {
		return FileHelpers.FileReadArray(filesMap.get(handle), array, start, count);
	}

	@Override
	public double FileReadDouble (int handle, int size) {
		double result = 0;
		
		RandomAccessFile accessFile = filesMap.get(handle);
		if (accessFile != null) {
			try {
				// Size 8 reads a double; any other size reads a 4-byte float. An unknown handle or
				// a failed read gives 0.
				if (size == 8) {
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
	public int FileReadInteger (int handle, int size) {
		int result = 0;
		
		RandomAccessFile accessFile = filesMap.get(handle);
		if (accessFile != null) {
			try {
				// Size 1 reads a signed byte, 2 a short and anything else a 4-byte int, all
				// big-endian as RandomAccessFile reads them; a failure returns 0, which a caller
				// cannot tell from a stored 0.
				if (size == 1) {
					result = accessFile.readByte();
				} else if (size == 2) {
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
	public double FileReadNumber (int handle) {
		double result = 0;
		
		if (FileHelpers.isHandlerForBinFile(handle)) return result;
		
		RandomAccessFile accessFile = filesMap.get(handle);
		Character delimiter = filesDelimiters.get(handle);
		
		StringBuilder rc = new StringBuilder();
		if (accessFile != null) {
			try {
				char c = (char)-1;
				do {
					if ((char)c != (char)-1) {
						rc.append(c);
					}
					c = (char)accessFile.read();
				} while (c != delimiter && c != '\n' && c != (char)-1);
				
				// Example: with ';' on "1.5;2", the text "1.5" is parsed and the position stops
				// after ';'. A trailing '\r' from "\r\n" is removed by trim.
				result = MathHelpers.strToDouble(rc.toString().trim());
			} catch (Exception e) {
				e.printStackTrace();
			}
		} 
		
		return result;
	}

	@Override
	public String FileReadString (int handle) {
		
		// Length 0 is passed on to the helper unchanged.
		return FileReadString(handle, 0);
	}

	@Override
	public String FileReadString (int handle, int length) {
		RandomAccessFile accessFile = filesMap.get(handle);
		Character delimiter = null;
		// Binary handles always pass a null delimiter to the helper.
		if (!FileHelpers.isHandlerForBinFile(handle)) {
			delimiter = filesDelimiters.get(handle);
		}
		
		return FileHelpers.FileReadString(accessFile, length, delimiter);
	}

	@Override
	public boolean FileSeek (int handle, int offset, int origin) throws JFException {
		boolean rc = false;
		
		RandomAccessFile accessFile = filesMap.get(handle);
		if (accessFile != null) {
			try {
				long originPosition = 0;
				// Origin 0 counts from the start, 1 from the current pointer and 2 from the end:
				// with length 100, origin 2 and offset -10, the pointer moves to 90.
				if (origin == 0) {
					originPosition = 0;
				} else if (origin == 1) {
					originPosition = accessFile.getFilePointer();
				} else if (origin == 2) {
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
	public int FileSize (int handle) {
		// -1 marks an unknown handle; lengths above Integer.MAX_VALUE do not fit the int cast.
		int rc = -1;
		RandomAccessFile accessFile = filesMap.get(handle);
		if (accessFile != null) {
			try {
				rc = (int) accessFile.length();
			} catch (Exception e) {
				e.printStackTrace();
			} 
		}
		
		return rc;
	}

	@Override
	public int FileTell (int handle) {
		Long result = new Long(0);
		
		RandomAccessFile accessFile = filesMap.get(handle);
		if (accessFile != null) {
			try {
				// The channel position is the same as the file pointer, so this matches what
				// FileSeek set. An unknown handle gives 0.
				result = accessFile.getChannel().position();
			} catch (Exception e) {
				e.printStackTrace();
			} 
		}
		
		return result.intValue();
	}

	@Override
	public int FileWrite (int handle, Object... objs) throws JFException {
		int rc = -1;
		if (FileHelpers.isHandlerForBinFile(handle)) return -1;
		
		RandomAccessFile accessFile = filesMap.get(handle);
		Character delimiter = filesDelimiters.get(handle);
		
		if (accessFile != null) {
			try {
				// Arguments are joined with the handle's delimiter and end in "\r\n". The returned
				// count is in chars, not bytes: "a" and "é" with ';' give "a;é\r\n", 5 chars but 6
				// UTF-8 bytes.
				String out = getUtils().multiargToString(""+delimiter, objs) + "\r\n";
				rc = out.length();
				accessFile.write(out.getBytes("UTF-8"));
			} catch (Exception e) {
				throw new JFException(e);
			} 
		}
		
		return rc;
	}
	
	@Override
	public int FileWriteArray (int handle, Object array, int start, int count) {
		return FileHelpers.FileWriteArray(filesMap.get(handle), array, start, count);
	}

	@Override
	public int FileWriteDouble (int handle, double value, int size) {
		int result = 0;
		
		RandomAccessFile accessFile = filesMap.get(handle);
		if (accessFile != null) {
			try {
				// Size 8 writes a double; any other size narrows the value to a 4-byte float. The
				// method returns 0 whether or not the write succeeded.
				if (size == 8) {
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
		if (accessFile != null) {
			try {
				// Size 4 writes an int and size 1 one byte; any other size writes the low 16 bits
				// as a short. The method always returns 0.
				if (size == 4) {
					accessFile.writeInt(value);
				} else if (size == 1) {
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
	public int FileWriteString (int handle, String value, int length) {
		int result = -1;
		
		try {
			Character delimiter = null;
			if (!FileHelpers.isHandlerForBinFile(handle)) {
			}
			
			RandomAccessFile accessFile = filesMap.get(handle);
			
			// The delimiter comes from the map, so it is null for any handle opened without the
			// CSV flag.
			delimiter = filesDelimiters.get(handle);
			result = FileHelpers.FileWriteString(accessFile, value, length, delimiter);
		} catch (IOException e) {
			// An IOException leaves the result at -1.
			e.printStackTrace();
		}
		
		return result;
	}
	
	/**
	 * Accepts only a non-empty single name: no '/', no platform separator, no path-list separator,
	 * and not "." or "..".
	 */
	private static boolean isPlainFileName(String filename) {
		return filename != null && !filename.isEmpty()
				&& filename.indexOf('/') == -1
				&& filename.indexOf(File.separatorChar) == -1
				&& filename.indexOf(File.pathSeparatorChar) == -1
				&& !filename.equals(".") && !filename.equals("..");
	}
	
	/**
	 * Binary handles start from the bit-7 value 128 and text handles start at 1, since the loop
	 * skips values of 0 or below. Each taken handle moves the result up by one: with 128 and 129
	 * open, the next binary handle is 130.
	 */
	private int generateFileHandler(boolean isBinFile) {
		int handler;
		BitSet bitSet = new BitSet();
		bitSet.set(7, isBinFile); // bit 7 marks handles of binary files
		handler = CommonHelpers.intFromBitset(bitSet);
		while (filesMap.containsKey(handler) || handler <= 0) handler++;
		return handler;
	}

}
