// Stand-in for the Qiniu upload SDK (the form uploader, obfuscated as com.b.c.a_2): POSTs the file
// as multipart/form-data (fields token, key, file) to the upload URL on a worker thread and reports
// progress and the server's JSON reply to the handler on the main looper.
// The upload URL comes from the system property "qiniu.upload.url" (default http://upload.qiniu.com).
package com.b.c;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class a_2 {
    public static final String PROP_UPLOAD_URL = "qiniu.upload.url";
    private static final String DEFAULT_UPLOAD_URL = "http://upload.qiniu.com";
    private static final int TIMEOUT_MS = 30000;
    private static final int CHUNK = 8192;

    /** Uploads the content at uri under key, authorised by the upload token. */
    public static void a(Context context, final String token, final String key, final Uri uri,
                         d options, final com.b.a.c handler) {
        final Context appContext = context.getApplicationContext() != null
                ? context.getApplicationContext() : context;
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        new Thread("qiniu-upload") {
            @Override
            public void run() {
                try {
                    final JSONObject reply = upload(appContext, token, key, uri, handler, mainHandler);
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (handler != null) {
                                handler.a(reply);
                            }
                        }
                    });
                } catch (final Exception e) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (handler != null) {
                                handler.a(e);
                            }
                        }
                    });
                }
            }
        }.start();
    }

    private static JSONObject upload(Context context, String token, String key, Uri uri,
                                     final com.b.a.c handler, Handler mainHandler) throws Exception {
        byte[] file = readAll(context, uri);
        String boundary = "----StandInBoundary" + System.currentTimeMillis();
        String fileName = uri.getLastPathSegment() != null ? uri.getLastPathSegment() : "file";

        StringBuilder head = new StringBuilder();
        appendField(head, boundary, "token", token);
        if (key != null) {
            appendField(head, boundary, "key", key);
        }
        head.append("--").append(boundary).append("\r\n")
                .append("Content-Disposition: form-data; name=\"file\"; filename=\"")
                .append(fileName).append("\"\r\n")
                .append("Content-Type: application/octet-stream\r\n\r\n");
        byte[] headBytes = head.toString().getBytes("UTF-8");
        byte[] tailBytes = ("\r\n--" + boundary + "--\r\n").getBytes("UTF-8");

        URL url = new URL(System.getProperty(PROP_UPLOAD_URL, DEFAULT_UPLOAD_URL));
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        try {
            conn.setConnectTimeout(TIMEOUT_MS);
            conn.setReadTimeout(TIMEOUT_MS);
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
            conn.setFixedLengthStreamingMode(headBytes.length + file.length + tailBytes.length);

            OutputStream out = conn.getOutputStream();
            out.write(headBytes);
            final long total = file.length;
            for (int offset = 0; offset < file.length; offset += CHUNK) {
                int count = Math.min(CHUNK, file.length - offset);
                out.write(file, offset, count);
                final long sent = offset + count;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (handler != null) {
                            handler.a(sent, total);
                        }
                    }
                });
            }
            out.write(tailBytes);
            out.flush();
            out.close();

            int code = conn.getResponseCode();
            InputStream in = code >= 400 ? conn.getErrorStream() : conn.getInputStream();
            String body = in == null ? "" : new String(readStream(in), "UTF-8");
            if (code != HttpURLConnection.HTTP_OK) {
                throw new IOException("upload failed: HTTP " + code + " " + body);
            }
            return new JSONObject(body);
        } finally {
            conn.disconnect();
        }
    }

    private static void appendField(StringBuilder sb, String boundary, String name, String value) {
        sb.append("--").append(boundary).append("\r\n")
                .append("Content-Disposition: form-data; name=\"").append(name).append("\"\r\n\r\n")
                .append(value == null ? "" : value).append("\r\n");
    }

    private static byte[] readAll(Context context, Uri uri) throws IOException {
        InputStream in = context.getContentResolver().openInputStream(uri);
        if (in == null) {
            throw new IOException("cannot open " + uri);
        }
        return readStream(in);
    }

    private static byte[] readStream(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            byte[] chunk = new byte[CHUNK];
            int n;
            while ((n = in.read(chunk)) != -1) {
                buffer.write(chunk, 0, n);
            }
            return buffer.toByteArray();
        } finally {
            in.close();
        }
    }
}
