/*
 * Stand-in for the device's download service under Robolectric, whose DownloadManager only
 * records what is queued (ShadowDownloadManager). run() does the service's part for every queued
 * download not yet done: it fetches the address over HTTP, writes the file where the request
 * asked, sets the status (successful, or failed) and sends ACTION_DOWNLOAD_COMPLETE with the id,
 * as the service does.
 */
package com.cynotro.jiji.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDownloadManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public final class SystemDownloads {

	private SystemDownloads() {
	}

	/** Runs the queued downloads; returns how many it ran. */
	public static int run() {
		Context app = RuntimeEnvironment.getApplication();
		ShadowDownloadManager downloads = shadowOf((DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE));
		int ran = 0;
		int count = downloads.getRequestCount();
		for (long id = 0, seen = 0; seen < count && id < 100000; id++) {
			DownloadManager.Request request = downloads.getRequest(id);
			if (request == null) {
				continue;
			}
			seen++;
			ShadowDownloadManager.ShadowRequest shadow = shadowOf(request);
			if (shadow.getStatus() == DownloadManager.STATUS_SUCCESSFUL || shadow.getStatus() == DownloadManager.STATUS_FAILED) {
				continue;
			}
			try {
				long size = fetch(shadow.getUri().toString(), new File(shadow.getDestination().getPath()));
				shadow.setTotalSize(size);
				shadow.setBytesSoFar(size);
				shadow.setStatus(DownloadManager.STATUS_SUCCESSFUL);
			} catch (Exception e) {
				System.out.println("[download] " + shadow.getUri() + " failed: " + e);
				shadow.setStatus(DownloadManager.STATUS_FAILED);
			}
			app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
			ran++;
		}
		return ran;
	}

	private static long fetch(String address, File target) throws Exception {
		HttpURLConnection connection = (HttpURLConnection) new URL(address).openConnection();
		if (connection.getResponseCode() != 200) {
			throw new IllegalStateException("HTTP " + connection.getResponseCode());
		}
		long size = 0;
		try (InputStream in = connection.getInputStream(); FileOutputStream out = new FileOutputStream(target)) {
			byte[] buffer = new byte[8192];
			for (int n; (n = in.read(buffer)) > 0; size += n) {
				out.write(buffer, 0, n);
			}
		}
		return size;
	}
}
