/*
 * Stand-in for the platform's DAS file registry: the named-SQL files that
 * SqlMapClientHelper.refreshClient reads.
 */
package com.peldelia.ext.das.common.fileloader;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class DASFileCacher {

	private static final Map<String, File> files = new ConcurrentHashMap<String, File>();

	/**
	 * Registers a file; registering the same path again replaces it. The platform's file kind
	 * (2 for a named-SQL file) is not needed, since every file here is a named-SQL file.
	 */
	public static void putFile(File file, int kind) {
		files.put(file.getAbsolutePath(), file);
	}

	public static List<File> getFiles() {
		return new ArrayList<File>(files.values());
	}
}
