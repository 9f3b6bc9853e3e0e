/*
 * Callback through which the downloader reports download progress as an int size.
 */
package com.meltavex.download.net;

public interface DownloadProgressListener {
 
	public void onDownloadSize(int size);
}
