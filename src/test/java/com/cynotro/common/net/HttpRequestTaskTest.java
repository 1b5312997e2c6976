package com.cynotro.common.net;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

@RunWith(RobolectricTestRunner.class)
public class HttpRequestTaskTest {

	private HttpServer server;
	private String base;
	private int code;
	private String body;

	private final ResponseCallback callback = new ResponseCallback() {
		@Override
		public void onSuccess(int c, String b) {
			code = c;
			body = b;
		}

		@Override
		public void onFailure(int c) {
			code = c;
		}
	};

	@Before
	public void startServer() throws Exception {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		// Echoes the request body (gunzipped when it came gzipped) as a gzipped reply.
		server.createContext("/echo", exchange -> {
			InputStream in = exchange.getRequestBody();
			if ("gzip".equals(exchange.getRequestHeaders().getFirst("Content-Encoding"))) {
				in = new GZIPInputStream(in);
			}
			byte[] received = in.readAllBytes();
			ByteArrayOutputStream zipped = new ByteArrayOutputStream();
			try (GZIPOutputStream gz = new GZIPOutputStream(zipped)) {
				gz.write(exchange.getRequestMethod().equals("GET") ? "got".getBytes("UTF-8") : received);
			}
			exchange.getResponseHeaders().add("Content-Encoding", "gzip");
			exchange.sendResponseHeaders(200, zipped.size());
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(zipped.toByteArray());
			}
		});
		server.createContext("/fail", exchange -> {
			byte[] reply = "{\"rtn\":1}".getBytes("UTF-8");
			exchange.sendResponseHeaders(500, reply.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(reply);
			}
		});
		server.createContext("/missing", exchange -> {
			exchange.sendResponseHeaders(404, -1);
			exchange.close();
		});
		server.start();
		base = "http://127.0.0.1:" + server.getAddress().getPort();
	}

	@After
	public void stopServer() {
		server.stop(0);
	}

	private void run(int method, String url, String requestBody) throws InterruptedException {
		code = 0;
		RequestParams params = new RequestParams();
		params.method = method;
		params.url = url;
		params.body = requestBody;
		new HttpRequestTask().execute(params, callback);
		for (int i = 0; i < 200 && code == 0; i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	@Test
	public void gzipBodiesGoBothWays() throws Exception {
		run(RequestParams.METHOD_POST, base + "/echo", "{\"text\":\"你好\"}");
		assertEquals(200, code);
		assertEquals("{\"text\":\"你好\"}", body);
		run(RequestParams.METHOD_GET, base + "/echo", null);
		assertEquals("got", body);
	}

	@Test
	public void errorsReportTheirCodes() throws Exception {
		run(RequestParams.METHOD_GET, base + "/missing", null);
		assertEquals(404, code);
		run(RequestParams.METHOD_GET, base + "/fail", null);
		assertEquals(500, code);
		assertEquals("{\"rtn\":1}", body);
		run(RequestParams.METHOD_GET, null, null);
		assertEquals(-1, code);
		run(RequestParams.METHOD_POST, base + "/echo", null);
		assertEquals(-2, code);
		server.stop(0);
		run(RequestParams.METHOD_GET, base + "/echo", null);
		assertEquals(-1, code);
	}
}
