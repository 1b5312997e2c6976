package com.cynotro.jiji.posttopic.image;

import android.net.Uri;
import android.text.TextUtils;

import com.cynotro.common.debug.AppLogger;
import com.cynotro.common.env.AppEnv;
import com.cynotro.common.location.BaiduLocator;
import com.cynotro.common.net.HttpRequestTask;
import com.cynotro.common.net.RequestParams;
import com.cynotro.common.net.ResponseCallback;
import com.cynotro.jiji.chat.message.QiniuSignRequester;
import com.cynotro.jiji.image.ApiConfig;
import com.cynotro.jiji.model.Topic;
import com.cynotro.jiji.model.json.TopicJson;
import com.cynotro.jiji.model.json.TopicStyleJson;
import com.cynotro.jiji.model.json.UserInfoJson;
import com.cynotro.jiji.model.json.VoteJson;
import com.cynotro.jiji.model.listener.TopicNotifier;
import com.cynotro.jiji.statistics.EventTracker;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;

/**
 * Sends one topic or vote: fetches an upload token and uploads the picture when the style says it
 * has one (bkgImageMode 1) and no URL is known yet, then posts the topic. The outcome goes out on
 * TopicNotifier: 0 when sending starts, 4 with the server's topic on success, 5 when the picture
 * could not be uploaded, 6 when review refused the content, 2 for any other failure. Every step
 * after the start runs on the main looper. Running a task again for the same Topic after a failure
 * resends it; a picture already uploaded is not uploaded again.
 */
public class PostTask {

	static final String TAG = PostTask.class.getSimpleName();

	/**
	 * rtn the server answers when review refuses the content. Such a topic cannot be resent.
	 */
	public static final int RTN_REJECTED = 992;

	final Topic topic;

	public PostTask(Topic topic) {
		this.topic = topic;
	}

	public void execute() {
		TopicNotifier.getInstance().notifyTopicChanged(0, topic);

		if (topic.style.bkgImageMode == 1 && TextUtils.isEmpty(topic.style.uploadBkgImageUrl)) {
			requestUploadSign();
		} else {
			postTopic();
		}
	}

	/**
	 * Same as execute.
	 */
	public void start() {
		execute();
	}

	private void requestUploadSign() {
		if (TextUtils.isEmpty(topic.location) || !new File(topic.location).exists()) {
			AppLogger.debug(TAG, "picture to upload is missing : " + topic.location);
			finish(5, topic);
			return;
		}

		// Type 1 asks for an upload token, as the chat picture upload does.
		QiniuSignRequester.QiniuSignParams params = new QiniuSignRequester.QiniuSignParams();
		params.type = 1;
		new QiniuSignRequester().requestQiniuSign(new SignListener(), params);
	}

	final void postTopic() {
		new HttpRequestTask().execute(buildRequest(), new PostResponseListener());
	}

	/**
	 * The body carries the common parameters, then the topic. key signs the content alone, as for
	 * comments.
	 */
	RequestParams buildRequest() {
		RequestParams requestParams = new RequestParams();
		requestParams.method = RequestParams.METHOD_POST;

		JSONObject object = new JSONObject();
		try {
			ApiConfig.addCommonParams(AppEnv.getContext(), object);

			object.put("content", topic.content);
			if (topic.subject != null && !TextUtils.isEmpty(topic.subject.subjectID)) {
				object.put("subjectID", topic.subject.subjectID);
			}
			// topicID holds the city the topic is sent from.
			object.put("locCity", topic.topicID);

			// A position of 0,0 means none is known yet.
			double latitude = BaiduLocator.getInstance().getLatitude();
			double longitude = BaiduLocator.getInstance().getLongitude();
			if (latitude != 0 || longitude != 0) {
				object.put("locLatitude", latitude);
				object.put("locLongitude", longitude);
			}

			object.put("type", topic.status);

			JSONObject styleObject = TopicStyleJson.toJson(topic.style);
			if (styleObject != null) {
				object.put("styleInfo", styleObject);
			}

			if (topic.user != null) {
				object.put("attachInfo", UserInfoJson.toJson(topic.user));
			}

			if (topic.status == 1) {
				object.put("voteInfo", VoteJson.voteToJson(topic.drawing));
			}

			object.put("key", ApiConfig.computeSignature(topic.content));

			requestParams.body = object.toString();
			requestParams.url = ApiConfig.getBaseUrl() + "/postTopic";
		} catch (JSONException e) {
			// An empty url makes the request task report a failure.
			requestParams.url = "";
		}

		return requestParams;
	}

	/**
	 * rtn 0 carries the stored topic in data.topicInfo. When it cannot be read, the topic as sent
	 * stands for it.
	 */
	final void onPostReply(String body) {
		int rtn;
		Topic posted = null;

		try {
			JSONObject object = new JSONObject(body);
			rtn = object.getInt("rtn");

			if (rtn == 0) {
				JSONObject data = object.optJSONObject("data");
				JSONObject topicInfo = data == null ? null : data.optJSONObject("topicInfo");
				if (topicInfo != null) {
					posted = TopicJson.parseTopic(topicInfo);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
			rtn = -1;
		}

		track(rtn);

		if (rtn == 0) {
			if (posted == null) {
				posted = topic;
			} else if (posted.subject == null) {
				posted.subject = topic.subject;
			}

			// The sent copy of the picture is no longer needed.
			BitmapUtil.deleteFile(topic.location);
			finish(4, posted);
		} else if (rtn == RTN_REJECTED) {
			finish(6, topic);
		} else {
			finish(2, topic);
		}
	}

	private void track(int rtn) {
		int length = topic.content == null ? 0 : topic.content.length();
		EventTracker.trackTopicPost(length, topic.style.bkgImageMode == 1, rtn, topic.style.bkgImageMode);
	}

	final void finish(int flag, Topic result) {
		AppLogger.debug(TAG, "post topic finished : " + flag);
		TopicNotifier.getInstance().notifyTopicChanged(flag, result);
	}

	/**
	 * rtn 0 starts the upload with the token; anything else fails the picture.
	 */
	private class SignListener implements QiniuSignRequester.QiniuSignCallback {

		@Override
		public void onSignSuccess(int statusCode, QiniuSignRequester.QiniuSignResult result) {
			if (result.rtn == QiniuSignRequester.QiniuSignResult.CODE_OK) {
				QiniuUploader uploader = new QiniuUploader(new UploadListener());
				uploader.upload(Uri.fromFile(new File(topic.location)), result.data.token, result.data.domain, result.data.key);
			} else {
				finish(5, topic);
			}
		}

		@Override
		public void onSignFailed(int statusCode) {
			finish(5, topic);
		}
	}

	/**
	 * The URL is kept on the topic before posting, so a resend skips the upload.
	 */
	private class UploadListener implements QiniuUploader.UploadListener {

		@Override
		public void onStart() {
		}

		@Override
		public void onProgress(long progress, long total) {
		}

		@Override
		public void onSuccess(QiniuUploader.UploadResult result) {
			topic.style.uploadBkgImageUrl = result.url;
			postTopic();
		}

		@Override
		public void onFailure(String msg) {
			AppLogger.debug(TAG, "upload picture failed : " + msg);
			finish(5, topic);
		}
	}

	private class PostResponseListener implements ResponseCallback {

		@Override
		public void onSuccess(int code, String body) {
			onPostReply(body);
		}

		@Override
		public void onFailure(int code) {
			track(code);
			finish(2, topic);
		}
	}
}
