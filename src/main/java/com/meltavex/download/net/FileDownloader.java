/*
 * Downloads one URL into a file in saveDir with several threads, each fetching its own byte range
 * and resuming from lengths saved through FileService. The constructor probes the URL for size and
 * name and loads the saved lengths. download then sizes the file, starts the threads and polls
 * them, saving the lengths and reporting the total whenever it has grown. Workers share data,
 * downloadSize and cancelDownFile with the polling thread, and an error in any worker is rethrown
 * only after every worker has stopped.
 */
package com.meltavex.download.net;

import android.content.Context;
import android.util.Log;

import com.meltavex.download.service.FileService;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 多线程断点续传下载：每个线程下载文件的一段（HTTP Range），进度记录在FileService中，
 * 下次创建时从记录处继续。下载完成后记录保留。
 */
public class FileDownloader {
	private static final String TAG = "FileDownloader";
	private static final int TIMEOUT = 10000;
	private static final int SAVE_INTERVAL = 200;

	private final FileService fileService;
	private final String downloadUrl;
	/**
	 * Must be positive: zero makes the block computation divide by zero.
	 */
	private final int threadNum;
	private final int fileSize;
	private final String fileName;
	private final File saveFile;
	/** 每个线程负责的长度 */
	private final int block;
	/** 线程id(从1开始) -> 该线程已下载的长度 */
	private final Map<Integer, Integer> data = new ConcurrentHashMap<Integer, Integer>();
	private volatile int downloadSize;
	private volatile boolean cancelDownFile;

	public FileDownloader(Context context, String downloadUrl, File saveDir, int threadNum) throws Exception {
		this.downloadUrl = downloadUrl;
		this.threadNum = threadNum;
		this.fileService = new FileService(context);
		HttpURLConnection conn = open();
		try {
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new IOException("server response " + conn.getResponseCode());
			}
			// getContentLength is -1 when the length is unknown or exceeds the int range, so such
			// files are refused.
			fileSize = conn.getContentLength();
			if (fileSize <= 0) {
				throw new IOException("unknown file size");
			}
			fileName = fileName(conn);
		} finally {
			conn.disconnect();
		}
		saveFile = new File(saveDir, fileName);
		// Ceiling division, so the blocks cover the whole file. 10 bytes with 3 threads gives
		// blocks of 4, with ranges 0-3, 4-7 and 8-9.
		block = (fileSize + threadNum - 1) / threadNum;
		Map<Integer, Integer> saved = fileService.getData(downloadUrl);
		// Records are reused only if there is one per thread and the file still exists. Otherwise
		// data stays empty and download starts from zero.
		if (saved.size() == threadNum && saveFile.exists()) {
			data.putAll(saved);
			for (int length : saved.values()) {
				downloadSize += length;
			}
		}
		Log.i(TAG, "fileSize=" + fileSize + ",downloadSize=" + downloadSize + ",file=" + saveFile);
	}

	public int getFileSize() {
		return fileSize;
	}

	public int getDownloadSize() {
		return downloadSize;
	}

	public String getFileName() {
		return fileName;
	}

	public boolean isCancelDownFile() {
		return cancelDownFile;
	}

	public void setCancelDownFile(boolean cancelDownFile) {
		this.cancelDownFile = cancelDownFile;
	}

	/**
	 * 下载缺少的部分，期间向listener报告已下载的总长度。
	 * @return 已下载的总长度
	 */
	public int download(DownloadProgressListener listener) throws Exception {
		RandomAccessFile file = new RandomAccessFile(saveFile, "rw");
		// Every thread can then seek to its own start, and bytes already in a resumed file are
		// kept.
		file.setLength(fileSize);
		file.close();
		if (data.size() != threadNum) {
			for (int i = 1; i <= threadNum; i++) {
				data.put(i, 0);
			}
			// replaces records that no longer match the file
			fileService.save(downloadUrl, data);
		}
		int reported = downloadSize;
		if (listener != null) {
			listener.onDownloadSize(reported);
		}
		DownloadThread[] threads = new DownloadThread[threadNum];
		for (int i = 0; i < threadNum; i++) {
			threads[i] = new DownloadThread(i + 1);
			threads[i].start();
		}
		boolean running = true;
		// The loop ends only after a pass that finds no thread alive, so the pass after the last
		// thread stops still saves and reports the final size.
		while (running) {
			running = false;
			for (DownloadThread thread : threads) {
				thread.join(SAVE_INTERVAL);
				running |= thread.isAlive();
			}
			// a thread records its bytes in data before it adds them to downloadSize, so data saved
			// after reading the size holds at least that size
			int size = downloadSize;
			if (size != reported) {
				reported = size;
				fileService.save(downloadUrl, data);
				if (listener != null) {
					listener.onDownloadSize(size);
				}
			}
		}
		// A cancelled thread leaves no error, so cancelling returns the partial size, and records
		// saved so far stay for a later resume.
		for (DownloadThread thread : threads) {
			if (thread.error != null) {
				throw thread.error;
			}
		}
		return downloadSize;
	}

	/**
	 * Synchronized so that concurrent additions from workers are not lost.
	 */
	private synchronized void append(int size) {
		downloadSize += size;
	}

	private HttpURLConnection open() throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(downloadUrl).openConnection();
		conn.setConnectTimeout(TIMEOUT);
		conn.setReadTimeout(TIMEOUT);
		return conn;
	}

	private String fileName(HttpURLConnection conn) {
		String disposition = conn.getHeaderField("Content-Disposition");
		int index = disposition == null ? -1 : disposition.indexOf("filename=");
		if (index >= 0) {
			// Nine is the length of filename=. Everything after it is taken with quotes removed,
			// so attachment; filename="game.apk" gives game.apk.
			return disposition.substring(index + 9).replace("\"", "").trim();
		}
		String path = conn.getURL().getPath();
		return path.substring(path.lastIndexOf('/') + 1);
	}

	/**
	 * 下载第threadId段
	 */
	private class DownloadThread extends Thread {
		private final int threadId;
		private Exception error;

		DownloadThread(int threadId) {
			this.threadId = threadId;
		}

		@Override
		public void run() {
			int downLength = data.get(threadId);
			// Example: with blocks of 100000, thread 2 with 30000 already saved starts at 130000
			// and ends at 199999 for a 200000-byte file.
			int startPos = block * (threadId - 1) + downLength;
			int endPos = Math.min(block * threadId, fileSize) - 1;
			// A finished segment, or a last segment that starts past the file's end, returns
			// without sending a request.
			if (startPos > endPos) {
				return;
			}
			try {
				HttpURLConnection conn = open();
				conn.setRequestProperty("Range", "bytes=" + startPos + "-" + endPos);
				// Only 206 is accepted; a server that ignores Range and answers 200 fails this
				// thread.
				if (conn.getResponseCode() != HttpURLConnection.HTTP_PARTIAL) {
					throw new IOException("range not served: " + conn.getResponseCode());
				}
				InputStream in = conn.getInputStream();
				RandomAccessFile out = new RandomAccessFile(saveFile, "rw");
				try {
					out.seek(startPos);
					byte[] buffer = new byte[8192];
					int remaining = endPos - startPos + 1;
					int len;
					while (!cancelDownFile && remaining > 0
							&& (len = in.read(buffer, 0, Math.min(buffer.length, remaining))) != -1) {
						out.write(buffer, 0, len);
						remaining -= len;
						downLength += len;
						data.put(threadId, downLength);
						append(len);
					}
					if (remaining > 0 && !cancelDownFile) {
						throw new IOException("connection closed at " + downLength);
					}
				} finally {
					out.close();
					in.close();
					conn.disconnect();
				}
				Log.i(TAG, "thread " + threadId + " stopped at " + downLength);
			} catch (Exception e) {
				Log.e(TAG, "thread " + threadId + " failed: " + e);
				error = e;
			}
		}
	}
}
