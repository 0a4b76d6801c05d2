package com.dalvevan.cleaner.uttt;

import android.os.Process;

/**
 *
 * Task that does the grunt work of scanning the filesystem for files.
 *
 */
class ScanTask implements Runnable {
	final FileScanner.FileScanListener listener;
	final FileScanner scanner;

	ScanTask(FileScanner scanner, FileScanner.FileScanListener listener) {
		this.scanner = scanner;
		this.listener = listener;
	}

	@Override
	public void run() {
		// Background priority keeps the walk from competing with the UI thread. The buffer is
		// cleared first so a repeated scan does not carry over files from the last one.
		Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);


		// Clear the buffers.
		scanner.foundFiles.clear();


		// Recursively scan all directories starting from the
		// root directory.
		scanner.scanDirectory(scanner.rootDir, 0, listener);


		// Notify the listener.
		listener.onScanFinished(scanner.foundFiles);
		// Reset only after onScanFinished returns, so a startScan call made inside that callback
		// is ignored.
		scanner.scanning = false;
	}
}
