/*
 * Runs one HTTPS GET or POST at a time on a worker thread and reports the result on the main
 * looper. execute stores the request and callback, and startRequest validates them and starts
 * HttpsRequestThread. The thread writes responseCode and responseBody, then sends an empty message
 * to HttpsResultHandler, which was built with this task. A call made while a thread is still alive
 * is answered with -3 through HttpResultHandler.deliver. createSslSocketFactory builds a TLS
 * socket factory from the platform's default trust store.
 */
package com.cynotro.common.net;

import android.os.Handler;
import android.os.Message;

import com.cynotro.common.env.AppEnv;
import com.cynotro.common.util.GzipUtils;

import java.io.DataOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.util.zip.GZIPInputStream;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

public class HttpsRequestTask {
    static final String TAG = HttpsRequestTask.class.getSimpleName();
    // 数据
    RequestParams request = null;
    ResponseCallback callback = null;
    /**
     * Holds the HTTP status or a negative task code: -1 for no url or any exception, -2 for a POST
     * without a body, -3 when busy.
     */
    int responseCode = 0;
    String responseBody = "";
    // 线程
    // 子线程
    private HttpsRequestThread thread = null;
    // 回调线程
    private Handler handler = new HttpsResultHandler(this, AppEnv.getContext().getMainLooper());

    public void execute(RequestParams request, ResponseCallback callback) {
        // 只允许一个请求在进行: the running thread still reads request and callback, so a refused
        // call hears -3 without touching them.
        if (thread != null && thread.isAlive()) {
            // Posted rather than called directly, so even a refusal reaches the callback on the
            // main thread after execute returns.
            handler.post(() -> HttpResultHandler.deliver(callback, -3, ""));
            return;
        }
        this.request = request;
        this.callback = callback;

        // 开始请求
        int ret = startRequest();

        // Validation failures post -1 or -2 straight to the main-thread handler without
        // starting a thread.
        if (ret != 0) {
            // The empty message carries no data; the handler gets its result from this task's
            // fields.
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

        // Only POST is checked for a body; METHOD_NONE passes here and is later sent through the
        // POST branch.
        if (request.method == RequestParams.METHOD_POST
                && request.body == null) {
            return -2;
        }

        // 只允许一个请求在进行
        if (thread != null && thread.isAlive()) {
            // Reached only by direct calls to startRequest, since execute already refuses while a
            // thread is alive.
            return -3;
        }

        // 启动请求线程
        thread = new HttpsRequestThread();
        thread.start();

        return 0;
    }

    private class HttpsRequestThread extends Thread {

        @Override
        public void run() {
                HttpsURLConnection con = null;
                InputStream is = null;
                try {
                URL url = new URL(request.url);
                // The cast needs an https URL; a plain http URL throws ClassCastException, which
                // the catch below turns into -1.
                con = (HttpsURLConnection) url.openConnection();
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
                        // Every method other than GET lands here, with a 30-second read timeout
                        // and an octet-stream body.
                        con.setReadTimeout(30000);
                        con.setRequestProperty("Charset", "UTF-8");
                        con.setRequestProperty("Content-Type", "application/octet-stream");
                        con.setRequestProperty("User-Agent", "Mozilla/4.0");

                        // 压缩body
                        if (!request.compressBody) {
                            // Uncompressed body: the bytes are written as-is, with Content-Length
                            // set before the output stream opens.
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
                            // Content-Length carries the compressed size because those are the
                            // bytes written.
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
                is = responseCode == 200 ? con.getInputStream() : con.getErrorStream();

                // 响应为gzip时解压
                String gzip = con.getHeaderField("Content-Encoding");
                // Case-insensitive substring match, so "GZIP" or "x-gzip" also switch to
                // decompression.
                if (gzip != null && gzip.toLowerCase().indexOf("gzip") > -1) {
                    is = new GZIPInputStream(is);
                }

                responseBody = StreamUtils.readString(is);
                is.close();
            }
        } catch (Exception e) {
                // Nothing is logged here; any exception, including a failed https cast or a
                // timeout, becomes -1.
                responseCode = -1;
            } finally {
                if (is != null) {
                    try {
                        is.close();
                    } catch (Exception ignored) {
                    }
                }
                if (con != null) {
                    con.disconnect();
                }
            }

            // 线程回调
            Message info = handler.obtainMessage();
            // Sent after the finally block on both success and failure, so each started thread
            // produces one message.
            info.sendToTarget();
        }
    }

    /**
     * Passing a null KeyStore to TrustManagerFactory.init uses the platform's default trusted
     * certificates; the TLS context gets no key managers and the default random source.
     */
    private SSLSocketFactory createSslSocketFactory(){
        SSLSocketFactory sslSocketFactory = null;
        try {
            TrustManagerFactory tmf = TrustManagerFactory.getInstance("X509");
            tmf.init((KeyStore) null);
            SSLContext ctx = SSLContext.getInstance("TLS");
            ctx.init(null, tmf.getTrustManagers(), null);
            sslSocketFactory = ctx.getSocketFactory();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (KeyStoreException e) {
            e.printStackTrace();
        } catch (KeyManagementException e) {
            e.printStackTrace();
        }
        // Null when any of the three caught exceptions occurred, after its stack trace is printed.
        return sslSocketFactory;
    }

}
