/*
 * Implements the MQL5 file and folder functions on top of the MQL4 FileFunctions. MQL paths are
 * resolved against getRootDir by getJavaFilePath, which returns null when a path's canonical form
 * leaves the root, and callers then return false. Searches are FileSearch cursors kept in a static
 * list shared by all instances, and a search handle is the cursor's index in that list. Entries
 * are never removed; FileFindClose only marks a cursor as exhausted. No method here reads
 * common_flag.
 */
package com.dalralix.connector.lib.impl.mql5;

import com.dalralix.connector.engine.controller.ConnectorController;
import com.dalralix.connector.lib.impl.mql4.FileFunctions;
import com.dalralix.connector.log.Logger;
import com.dalralix.connector.log.LoggerFactory;
import com.dalralix.converter.helpers.FileUtils;
import com.dalralix.converter.helpers.ref.ReferenceString;
import com.dalralix.converter.lib.interfaces.mql5.IMQL5_Files;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class MQL5_Files extends FileFunctions implements IMQL5_Files {
	
	private static final Logger LOGGER = LoggerFactory.getLogger(MQL5_Files.class);
	/**
	 * Grows by one on every FileFindFirst, including searches that match nothing, so existing
	 * handles keep their positions.
	 */
	private static final ArrayList<FileSearch> fileIterators = new ArrayList<FileSearch>();
	
	public MQL5_Files(ConnectorController controller) {
		super(controller);
	}

	@Override
	public boolean FolderClean(String folder_name) {
		return FolderClean(folder_name, 0);
	}

	@Override
	public boolean FolderClean(String folder_name, int common_flag) {
		String folderPath = getJavaFilePath(folder_name);
		if (folderPath == null) {
			return false;
		}
		FileUtils.cleanFolder(new File(folderPath));
		return true;
	}

	@Override
	public long FileFindFirst(String file_filter, ReferenceString returned_filename) {
		return FileFindFirst(file_filter, returned_filename, 0);
	}

	@Override
	public long FileFindFirst(String file_filter, ReferenceString returned_filename, int common_flag) {
		// Stays -1 when nothing matches or an IOException occurs. It is otherwise set to the list
		// size just before the add, so it equals the new cursor's index.
		int index = -1; 
		try {
			List<File> newList = new ArrayList<File>();
			// Lists the whole tree under the root recursively. The filter is matched exactly
			// against the path under the root, so wildcards are not expanded.
			listf(getJavaFilePath("."), newList);
			index = fileIterators.size();
			FileSearch fileSearch = new FileSearch(newList, file_filter);
			fileIterators.add(fileSearch);
			File next = fileSearch.next();
			if (next != null) {
				// The returned name is the canonical path with the root removed, so it usually
				// starts with a separator.
				returned_filename.set(getMqlFilePath(next.getCanonicalPath()));
			} else {
				index = -1;
			}
		} catch (IOException e) {
			LOGGER.error(e);
		}
		return index;
	}

	@Override
	public boolean FileFindNext(long search_handle, ReferenceString returned_filename) {
		try {
			// A handle that FileFindFirst did not produce, such as -1, makes the list lookup throw
			// IndexOutOfBoundsException.
			FileSearch fileSearch = fileIterators.get((int)search_handle);
			File next = fileSearch.next();
			if (next == null) {
				return false;
			}
			returned_filename.set(getMqlFilePath(next.getCanonicalPath()));
			return true;
		} catch (IOException e) {
			LOGGER.error(e);
		}
		return false;
	}

	@Override
	public void FileFindClose(long search_handle) {
		FileSearch fileSearch = fileIterators.get((int)search_handle);
		// Marks the cursor as exhausted so later FileFindNext calls return false. The entry stays
		// in place so the other handles stay valid.
		fileSearch.next = -1;
	}

	@Override
	public boolean FileIsExist(String file_name) {
		return FileIsExist(file_name, 0);
	}

	@Override
	public boolean FileIsExist(String file_name, int common_flag) {
		String filePath = getJavaFilePath(file_name);
		if (filePath == null) {
			return false;
		}
		return new File(filePath).exists();
	}

	@Override
	public boolean FileDelete(String file_name, int common_flag) {
		String filePath = getJavaFilePath(file_name);
		if (filePath == null) {
			return false;
		}
		// Delegates to the inherited one-argument FileDelete with the resolved path. Success is
		// judged by the last error being 0.
		FileDelete(filePath);
		return getLastError() == 0;
	}

	@Override
	public boolean FileMove(String src_file_name, int common_flag, String dst_file_name, int mode_flags) {
		String srcPath = getJavaFilePath(src_file_name);
		String dstPath = getJavaFilePath(dst_file_name);
		if (srcPath == null || dstPath == null) {
			return false;
		}
		File srcFile = new File(srcPath);
		File dstFile = new File(dstPath);
		
		//create folders if does't exist before copying
		int index = dst_file_name.lastIndexOf(File.separator);
		// The destination's parent folder is built with the platform separator and created before
		// copying. A name with no separator resolves to the root itself.
		String path = index >= 0 ? dst_file_name.substring(0, index) : "";
		path = getJavaFilePath(path);
		if (path == null) {
			return false;
		}
		
		File destDir = new File(path);
		if (!destDir.exists())
		{
		    if (!destDir.mkdirs()) {
		    	return false;
		    }
		}
		
		// A move is a copy followed by deleting the source. If the delete fails, that is only
		// logged and the move still counts as a success.
		if (FileUtils.copyFiles(srcFile, dstFile)) {
			if (!srcFile.delete()) 
				LOGGER.warn("Source file delete failed, You may have to close the file before deleting it");
			return true;
		}
		return false;
	}

	@Override
	public long FileGetInteger(int file_handle, int property_id) {
		// Ids 3, 4 and 13 always give 0, and id 9 always gives 1. Ids 10 and 11 test the same
		// binary mode flag with opposite results. The result variable is declared in case 1 and
		// reused by later cases, since all cases share one switch scope.
		switch(property_id) {
		case 1:
			int result = fileManager.fileExists(file_handle) ? 1 : 0;
			return result;
		case 2:
			return fileManager.getLastModified(file_handle);
		case 3:
			return 0;
		case 4:
			return 0;
		case 5:
			return FileSize(file_handle);
		case 6:
			try {
				// The file's current position is read from its channel, and 0 is returned on
				// error.
				return fileManager.getFile(file_handle).getChannel().position();
			} catch (IOException e) {
				LOGGER.error(e);
			}
			return 0;
		case 7:
			return FileIsEnding(file_handle) ? 1 : 0;
		case 8:
			return FileIsLineEnding(file_handle) ? 1 : 0;
		case 9:
			return 1;
		case 10:
			result = fileManager.getFileMode(file_handle);
			return com.dalralix.connector.lib.helpers.FileUtils.isBin(result) ? 0 : 1;
		case 11:
			result = fileManager.getFileMode(file_handle);
			return com.dalralix.connector.lib.helpers.FileUtils.isBin(result) ? 1 : 0;
		case 12: 
			result = fileManager.getFileMode(file_handle);
			return com.dalralix.connector.lib.helpers.FileUtils.isCsv(result) ? 1 : 0;
		case 13:
			return 0;
		case 14:
			result = fileManager.getFileMode(file_handle);
			return com.dalralix.connector.lib.helpers.FileUtils.isRead(result) ? 1 : 0;
		case 15:
			result = fileManager.getFileMode(file_handle);
			return com.dalralix.connector.lib.helpers.FileUtils.isWrite(result) ? 1 : 0;
		default:
			return 0;
		}
	}

	@Override
	public long FileGetInteger(int file_handle, int property_id, int common_flag) {
		return FileGetInteger(file_handle, property_id);
	}

	@Override
	public boolean FolderCreate(String folder_name) {
		return FolderCreate(folder_name, 0);
	}

	@Override
	public boolean FolderCreate(String folder_name, int common_flag) {
		String folderPath = getJavaFilePath(folder_name);
		if (folderPath == null) {
			return false;
		}
		boolean result = new File(folderPath).mkdirs();
		return result;
	}

	@Override
	public boolean FolderDelete(String folder_name) {
		return FolderDelete(folder_name, 0);
	}

	@Override
	public boolean FolderDelete(String folder_name, int common_flag) {
		String folderPath = getJavaFilePath(folder_name);
		if (folderPath == null) {
			return false;
		}
		boolean result = FileUtils.deleteDir(new File(folderPath));
		return result;
	}
	
	/**
	 * Walks the tree depth-first and collects only regular files. A directory whose listing is
	 * null contributes nothing.
	 */
	public void listf(String directoryName, List<File> files) {
	    File directory = new File(directoryName);

	    // get all the files from a directory
	    File[] fList = directory.listFiles();
	    if (fList == null) {
	        return;
	    }
	    for (File file : fList) {
	        if (file.isFile()) {
	            files.add(file);
	        } else if (file.isDirectory()) {
	            listf(file.getAbsolutePath(), files);
	        }
	    }
	}
	
	private String getMqlFilePath(String javaFilePath) {
		try {
			String rootDirPath = getRootDir().getCanonicalPath();
			// For example, root /data/files and file /data/files/a/b.txt give /a/b.txt.
			return javaFilePath.replace(rootDirPath, "");
		} catch (IOException e) {
			LOGGER.error(e);
		}
		return null;
	}
	
	/**
	 * Returns the joined path, not the canonical one, but checks the canonical form. For example,
	 * "../x" resolves outside the root and gives null, while "." resolves to the root itself and
	 * is allowed.
	 */
	private String getJavaFilePath(String mqlFilePath) {
		try {
			String rootDirPath = getRootDir().getCanonicalPath();
			String javaFilePath = rootDirPath + File.separator + mqlFilePath;
			String canonicalPath = new File(javaFilePath).getCanonicalPath();
			// Adding a trailing separator stops a sibling such as /data/files2 from passing as
			// inside /data/files.
			String rootPrefix = rootDirPath.endsWith(File.separator) ? rootDirPath : rootDirPath + File.separator;
			if (!canonicalPath.equals(rootDirPath) && !canonicalPath.startsWith(rootPrefix)) {
				return null;
			}
			return javaFilePath;
		} catch (IOException e) {
			LOGGER.error(e);
		}
		return null;
	}
	
	/**
	 * A cursor over a fixed file list. The next field is the index to scan from, and -1 means
	 * exhausted or closed.
	 */
	class FileSearch {
		
		private List<File> list;
		private int next;
		private String file_filter;

		FileSearch(List<File> list, String file_filter) {
			this.list = list;
			this.file_filter = file_filter;
			next = 0;
		}
		
		boolean hasNext() {
			if (next < 0) {
				return false;
			}
			for (int i = next; i < list.size(); i++) {
				File file = list.get(i);
				// The filter is resolved on each comparison, and the listed file's path is
				// normalised before an exact string match. hasNext leaves next on the match so
				// that next() can read it.
				if (file.toPath().normalize().toString().equals(getJavaFilePath(file_filter)))  {
					next = i;
					return true;
				}
			}
			next = -1;
			return false;
		}
		
		/**
		 * Returns the match found by hasNext and steps past it. Once no match remains, it returns
		 * null on this and every later call.
		 */
		File next() {
			if (next < 0) {
				return null;
			}
			File file = null;
			if (hasNext()) {
				file = list.get(next);
				next++;
			}
			return file;
		}
	}
}
