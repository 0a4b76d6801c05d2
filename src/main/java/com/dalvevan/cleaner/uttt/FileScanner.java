package com.dalvevan.cleaner.uttt;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 *
 * Utility class for scanning the filesystem for files.
 *
 */
public class FileScanner{
	/**
	 * The root is depth 0, so at most six directory levels are listed.
	 */
	private static final int MAX_DIR_DEPTH = 5;

	File rootDir;
	boolean scanning;
	List<File> foundFiles = new ArrayList<File>();
	private volatile boolean cancelled;

	public FileScanner(String rootDir) {
		this.rootDir = new File(rootDir);
	}

	/**
	 * Runs on the scan thread, and listener calls happen there too. Cancellation is checked on
	 * entry and before each entry is handled.
	 */
	final void scanDirectory(File dir, int depth, FileScanListener listener) {
		// Ensure the directory is valid and max depth not already reached.
		if (dir == null || !dir.exists() ||
				depth > MAX_DIR_DEPTH || cancelled) {
			return;
		}


		// List the files inside the directory, check if each is another
		// sub-directory or a file.
		File[] dirFiles = dir.listFiles();

		// listFiles returns null for a non-directory or on an I/O error.
		if (dirFiles != null) { // dirFiles could be null!!
			for (File file : dirFiles) {
				// If the scanner got cancelled, stop.
				if (cancelled) {
					return;
				}


				// Process the file or (recursively) scan the sub-directory.
				if (file.isFile()) {
					foundFiles.add(file);
					listener.onFileFound(file);
				} else if (depth < MAX_DIR_DEPTH){
					scanDirectory(file, depth + 1, listener);
				}
			}
		}
	}

	/**
	 * Nothing here clears the flag once it is set, so later scans on this instance stop at once.
	 */
	public void cancel() {
		cancelled = true;
	}

	/**
	 * Starts a filesystem scan for files.
	 *
	 * @param listener The listener to notify of each file found. This is in
	 *                   the context of a background thread. UI updates need
	 *                   to run on the UI thread.
	 */
	public void startScan(FileScanListener listener) {
		// Allows at most one scan per instance at a time, and a call during a scan is ignored.
		// Each accepted call starts a new thread.
		if (!scanning) {
			scanning = true;
			Thread scanThread = new Thread(new ScanTask(this, listener));
			scanThread.start();
		}
	}


	/**
	 * Interface that the client should implement to be notified about files.
	 */
	public interface FileScanListener {
		void onFileFound(File file);

		void onScanFinished(List<File> foundFiles);
	}
}
