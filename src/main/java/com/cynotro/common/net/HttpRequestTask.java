/*
 * Runs one HTTP GET or POST at a time on a worker thread and reports the result on the main
 * looper. execute stores the request and callback, and startRequest validates them and starts
 * HttpRequestThread. The thread fills responseCode and responseBody, then sends an empty message
 * to HttpResultHandler, which was built with this task. Those fields are shared between the worker
 * and the main thread, so a new request is refused with -3 while a thread is still alive.
 */
package com.cynotro.common.net;

import android.os.Handler;
import android.os.Message;

import com.cynotro.common.env.AppEnv;
import com.cynotro.common.debug.AppLogger;
import com.cynotro.common.util.GzipUtils;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.zip.GZIPInputStream;

public class HttpRequestTask {

	static final String TAG = HttpRequestTask.class.getSimpleName();
	// 数据
	RequestParams request = null;
	ResponseCallback callback = null;
	/**
	 * Holds the HTTP status or a negative task code: -1 for a missing url or any exception, -2 for
	 * a POST without a body, -3 when busy.
	 */
	int responseCode = 0;
	String responseBody = "";
	// 线程
	// 子线程
	private HttpRequestThread thread = null;
	// 回调线程
	private Handler handler = new HttpResultHandler(this, AppEnv.getContext().getMainLooper());

	public HttpRequestTask() {
	}

	public void execute(RequestParams request, ResponseCallback callback) {
		// 只允许一个请求在进行: the running thread still reads request and callback, so a refused
		// call hears -3 without touching them.
		if (thread != null && thread.isAlive()) {
			handler.post(() -> HttpResultHandler.deliver(callback, -3, ""));
			return;
		}
		this.request = request;
		this.callback = callback;

		// 开始请求
		int ret = startRequest();

		// Validation failures skip the thread and post the negative code directly: -1 for no url,
		// -2 for POST without a body.
		if (ret != 0) {
			// The empty message carries no data; the result travels in this task's fields.
			responseCode = ret;
			Message info = handler.obtainMessage();
			info.sendToTarget();
		}
	}

	/**
	 * 开始http请求
	 * @return 0 进行了请求, 其他的表示错误
	 */
	public int startRequest() {
		// 合法性检测
		if (request.url == null || request.url.isEmpty()) {
			return -1;
		}

		// Only POST is checked for a body; GET and METHOD_NONE pass this check.
		if (request.method == RequestParams.METHOD_POST
				&& request.body == null) {
			return -2;
		}

		// 只允许一个请求在进行
		if (thread != null && thread.isAlive()) {
			return -3;
		}

		// 启动请求线程
		thread = new HttpRequestThread();
		thread.start();

		return 0;
	}

	/**
	 * 耗时操作, http请求子线程
	 */
	private class HttpRequestThread extends Thread {

		@Override
		public void run() {
			HttpURLConnection con = null;
			InputStream is = null;
			try {
				URL url = new URL(request.url);
				con = (HttpURLConnection) url.openConnection();

				con.setConnectTimeout(10000); // 设置超时：10s
				con.setDoInput(true);
				con.setUseCaches(false); // 不要使用缓存数据

				// 接受gzip
				if (request.acceptGzip) {
					con.setRequestProperty("Accept-Encoding", "gzip");
				}

				// 分类型(GET or POST)
				if (request.method == RequestParams.METHOD_GET) {
					// 设置方法
					con.setRequestMethod("GET");
					// 设置超时:10s
					con.setReadTimeout(10000);
				} else {
					// 设置方法
					con.setRequestMethod("POST");
					// 设置超时:30s
					con.setDoOutput(true);
					// This branch handles every method except GET, METHOD_NONE included.
					con.setReadTimeout(30000);
					con.setRequestProperty("Charset", "UTF-8");
					con.setRequestProperty("Content-Type", "application/octet-stream");
					con.setRequestProperty("User-Agent", "Mozilla/4.0");

					// 压缩body
					if (!request.compressBody) {
						// Uncompressed body: the bytes are written as-is, with Content-Length set
						// before the output stream opens.
						byte[] bytes = request.body.getBytes();
						// 设置发送参数
						con.setRequestProperty("Content-Length", "" + bytes.length);
						// 请求体
						DataOutputStream os = new DataOutputStream(con.getOutputStream());
						os.write(bytes, 0, bytes.length);
						os.flush();
						os.close();
					} else {
						byte[] bytes = GzipUtils.compress(request.body);
						// 设置gzip
						con.setRequestProperty("Content-Encoding", "gzip");
						// Content-Length is the compressed size, since those are the bytes
						// actually written.
						con.setRequestProperty("Content-Length", "" + bytes.length);
						// 请求体
						DataOutputStream os = new DataOutputStream(con.getOutputStream());
						os.write(bytes, 0, bytes.length);
						os.flush();
						os.close();
					}
				}

				// 客户端请求连接
				responseCode = con.getResponseCode();
				// Only 200 and 500 read a body; any other status stays in responseCode and leaves
				// responseBody as it was.
				if (responseCode == 200 || responseCode == 500) {
					// 200 和 500 都读取响应体
					is = responseCode == 500 ? con.getErrorStream() : con.getInputStream();

					if (is != null) {
						// 响应为gzip时解压
						String gzip = con.getHeaderField("Content-Encoding");
						// Case-insensitive substring match, so headers such as "GZIP" or "x-gzip"
						// also switch to decompression.
						if (gzip != null && gzip.toLowerCase().indexOf("gzip") > -1) {
							is = new GZIPInputStream(is);
						}

						responseBody = StreamUtils.readString(is);
						is.close();
					}
				}
			} catch (Exception e) {
				AppLogger.debug(TAG, "Exception : " + (e == null ? "null" : e.getMessage()));
				// Any failure, including malformed URLs, timeouts and gzip errors, sets -1 and
				// replaces any status already received.
				responseCode = -1;
			} finally {
				if (is != null) {
					try {
						is.close();
					} catch (IOException ignored) {
					}
				}
				if (con != null) {
					con.disconnect();
				}
			}

            // 线程回调
            Message info = handler.obtainMessage();
            // Sent after the finally block, so the main thread hears from the worker on both
            // success and failure.
            info.sendToTarget();
		}
	}

}
