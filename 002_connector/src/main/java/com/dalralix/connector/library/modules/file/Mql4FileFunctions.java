/*
 * Adds the MQL4-only file calls on top of AbstractFileFunctions: the double read and write pass
 * the caller's size straight to base helpers, and FileOpenHistory opens the named file under the
 * inherited historyDir through FileOpenPath.
 */
package com.dalralix.connector.library.modules.file;

import com.dalralix.connector.engine.controller.ConnectorController;
import com.dalralix.converter.lib.interfaces.mql4.IMql4FileFunctions;

public class Mql4FileFunctions extends AbstractFileFunctions implements IMql4FileFunctions {

	/**
	 * Delimiter used when FileOpenHistory is called without one.
	 */
	private static final char csvDelimiterChar = ';';

	public Mql4FileFunctions(ConnectorController controller) {
		super(controller);
	}

	@Override
	public double FileReadDouble(int file_handle, int size) {
		return readDoubleFromFile(file_handle, size);
	}

	@Override
	public int FileWriteDouble(int file_handle, double value, int size) {
		return writeDoubleToFile(file_handle, value, size);
	}

	@Override
	public int FileOpenHistory(String filename, int mode) {
		return FileOpenHistory(filename, mode, csvDelimiterChar);
	}

	@Override
	public int FileOpenHistory(String filename, int mode, char delimiter) {
		return FileOpenPath(filename, historyDir, mode, delimiter);
	}

}
