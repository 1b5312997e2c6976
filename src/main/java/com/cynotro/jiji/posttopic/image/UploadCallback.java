/*
 * Turns the upload callbacks into UploadListener calls: progress is passed on, a JSON response
 * becomes an UploadResult, and an exception becomes a failure message. Each does nothing when the
 * uploader has no listener.
 */
package com.cynotro.jiji.posttopic.image;

import org.json.JSONObject;

import com.cynotro.common.debug.AppLogger;

class UploadCallback extends com.b.a.c {
	
	final QiniuUploader uploader;
	final String key;
	final String domain;
	
	UploadCallback(QiniuUploader uploader, String key, String domain){
		this.uploader = uploader;
		this.key = key;
		this.domain = domain;
	}
		
	@Override
	public void a(long progress, long total) {
		if (null != uploader.listener)
			uploader.listener.onProgress(progress,total);
	}

	@Override
	public void a(JSONObject response) {
		if (null != uploader.listener) {
			AppLogger.debug("upload ", "upload image : "+response.toString());
			QiniuUploader.UploadResult result = new QiniuUploader.UploadResult();
			// The url comes from key and domain, not from the response, which is only logged.
			result.url = uploader.buildUrl(key, domain);
			
			uploader.listener.onSuccess(result);
		}
	}

	@Override
	public void a(Exception exception) {
		// A null exception still yields a message: the fixed fallback text after the error:
		// prefix.
		if (null != uploader.listener)
			uploader.listener.onFailure("error:" + (exception != null ? exception.getMessage() : "upload qiniu exception."));
	}

}
