/*
 * Starts an upload of a content Uri under a given token and key, and reports to one UploadListener
 * through an UploadCallback. The callback carries key and domain so that buildUrl can form the
 * success result's url.
 */
package com.cynotro.jiji.posttopic.image;

import android.net.Uri;

import com.cynotro.common.debug.AppLogger;
import com.cynotro.common.env.AppEnv;

public class QiniuUploader {

	/**
	 * Read by UploadCallback each time a callback fires; null turns those callbacks into no-ops.
	 */
	UploadListener listener;
	
	public QiniuUploader(UploadListener listener) {
		this.listener = listener;
	}

	public void upload(Uri uri, String uptoken, String domain, String key) {
		AppLogger.debug("", "the uptoke : [hidden]");
		com.b.c.d uploadOptions = new com.b.c.d();
		
		com.b.c.a_2.a(AppEnv.getContext(), uptoken, key, uri, uploadOptions, new UploadCallback(this, key, domain));
	}
	
	/**
	 * Joins the http scheme, the domain, a fixed .qiniudn.com suffix and the key, so domain is
	 * only the host prefix.
	 */
	final String buildUrl(String key, String domain) {
		StringBuffer sb = new StringBuffer();
		sb.append("http://").append(domain)
				.append(".qiniudn.com/").append(key);
		return sb.toString();
	}

	public static class UploadResult {
		public String url;
	}

	public interface UploadListener {
		public void onStart();

		public void onProgress(long progress, long total);

		public void onSuccess(UploadResult result);

		public void onFailure(String msg);
	}

}
