package com.IxneDor.islamicbooks;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/**
 * Blocking download, for callers that are already off the main thread.
 */
public class Downloader {

	/**
	 * Copies url into file on the calling thread. A failure is logged and leaves what was written.
	 */
	public static void DownloadFile(String url, File file) {
		try {
			InputStream input = new URL(url).openStream();
			OutputStream output = new FileOutputStream(file);
			byte[] buffer = new byte[1024];
			int count;
			while ((count = input.read(buffer)) != -1) {
				output.write(buffer, 0, count);
			}
			output.close();
			input.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * For a download that broke off: closes its streams, either of which may not be open yet, and
	 * deletes the file once its output was opened, so no partial file is left.
	 */
	public static void dropPartial(InputStream input, OutputStream output, File file) {
		try {
			if (output != null) output.close();
			if (input != null) input.close();
		} catch (IOException e) {
		}
		if (output != null) file.delete();
	}
}
