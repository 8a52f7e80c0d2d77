package com.draberia.download;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads one file over HTTP into saveDir/fileName with threadCount threads, each fetching its
 * own block of the file (a Range request when there is more than one thread). The constructor
 * asks the server for the file's size; download() blocks until the file is complete, the
 * download was cancelled, or a thread failed, and reports the cumulative size after each piece.
 * The context is the screen that starts the download; the file itself needs none.
 */
public class FileDownloader {
	private static final String TAG = "FileDownloader";
	private static final int CONNECT_TIMEOUT = 10 * 1000;
	private static final int READ_TIMEOUT = 30 * 1000;

	private final String downloadUrl;
	private final File saveFile;
	private final int threadCount;
	private final int fileSize;

	private volatile boolean canceled = false;
	private int downloadSize = 0;

	/**
	 * @throws IOException when the server does not answer 200 or gives no file size
	 */
	public FileDownloader(Context context, String downloadUrl, File saveDir, String fileName,
			int threadCount) throws IOException {
		this.downloadUrl = downloadUrl;
		this.threadCount = threadCount < 1 ? 1 : threadCount;
		if (!saveDir.exists() && !saveDir.mkdirs()) {
			throw new IOException("cannot create " + saveDir);
		}
		this.saveFile = new File(saveDir, fileName);

		HttpURLConnection conn = open(0, -1);
		try {
			int code = conn.getResponseCode();
			if (code != HttpURLConnection.HTTP_OK) {
				throw new IOException("HTTP " + code + " from " + downloadUrl);
			}
			fileSize = conn.getContentLength();
		} finally {
			conn.disconnect();
		}
		if (fileSize <= 0) {
			throw new IOException("unknown file size of " + downloadUrl);
		}
	}

	/** The size of the file in bytes. */
	public int getFileSize() {
		return fileSize;
	}

	/** Stops the download; the threads end after their current piece. */
	public void cancle() {
		canceled = true;
	}

	/**
	 * Downloads the file, calling listener.onDownloadSize with the bytes received so far.
	 *
	 * @return the number of bytes received (the file size when complete)
	 * @throws Exception when a thread failed or the file is incomplete without a cancel
	 */
	public int download(DownloadProgressListener listener) throws Exception {
		Log.d(TAG, "download " + downloadUrl + " (" + fileSize + " bytes) to " + saveFile);
		RandomAccessFile file = new RandomAccessFile(saveFile, "rw");
		try {
			file.setLength(fileSize);
		} finally {
			file.close();
		}
		downloadSize = 0;

		int block = (fileSize + threadCount - 1) / threadCount;
		DownloadThread[] threads = new DownloadThread[threadCount];
		for (int i = 0; i < threadCount; i++) {
			int start = i * block;
			int end = Math.min(fileSize, start + block) - 1;
			threads[i] = new DownloadThread(start, end, listener);
			threads[i].start();
		}
		for (int i = 0; i < threadCount; i++) {
			threads[i].join();
		}
		for (int i = 0; i < threadCount; i++) {
			if (threads[i].error != null && !canceled) {
				throw threads[i].error;
			}
		}
		if (!canceled && downloadSize != fileSize) {
			throw new IOException("incomplete download: " + downloadSize + " of " + fileSize);
		}
		return downloadSize;
	}

	private synchronized void append(int size, DownloadProgressListener listener) {
		downloadSize += size;
		if (listener != null) {
			listener.onDownloadSize(downloadSize);
		}
	}

	/** A connection for bytes start..end; end < 0 means the whole file without a Range. */
	private HttpURLConnection open(int start, int end) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(downloadUrl).openConnection();
		conn.setConnectTimeout(CONNECT_TIMEOUT);
		conn.setReadTimeout(READ_TIMEOUT);
		conn.setRequestMethod("GET");
		conn.setRequestProperty("Accept-Encoding", "identity");
		if (end >= 0) {
			conn.setRequestProperty("Range", "bytes=" + start + "-" + end);
		}
		return conn;
	}

	private class DownloadThread extends Thread {
		private final int start;
		private final int end;
		private final DownloadProgressListener listener;
		Exception error = null;

		DownloadThread(int start, int end, DownloadProgressListener listener) {
			this.start = start;
			this.end = end;
			this.listener = listener;
		}

		@Override
		public void run() {
			HttpURLConnection conn = null;
			RandomAccessFile out = null;
			try {
				// One thread takes the whole file with a plain request; several take their ranges.
				boolean ranged = threadCount > 1;
				conn = open(start, ranged ? end : -1);
				int code = conn.getResponseCode();
				int expected = ranged ? HttpURLConnection.HTTP_PARTIAL : HttpURLConnection.HTTP_OK;
				if (code != expected) {
					throw new IOException("HTTP " + code + " for bytes " + start + "-" + end);
				}
				out = new RandomAccessFile(saveFile, "rw");
				out.seek(start);
				InputStream in = conn.getInputStream();
				try {
					byte[] buffer = new byte[8 * 1024];
					int remaining = end - start + 1;
					int n;
					while (!canceled && remaining > 0
							&& (n = in.read(buffer, 0, Math.min(buffer.length, remaining))) != -1) {
						out.write(buffer, 0, n);
						remaining -= n;
						append(n, listener);
					}
				} finally {
					in.close();
				}
			} catch (Exception e) {
				Log.w(TAG, "bytes " + start + "-" + end + " failed: " + e);
				error = e;
			} finally {
				if (out != null) {
					try {
						out.close();
					} catch (IOException e) {
						Log.w(TAG, "closing " + saveFile + ": " + e);
					}
				}
				if (conn != null) {
					conn.disconnect();
				}
			}
		}
	}
}
