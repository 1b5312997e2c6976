/*
 * Replacement for the app's backend, which can't be had here: a small working server on this
 * machine's loopback that speaks the app's protocol. GET requests carry the common query and a
 * `key` signature, POST bodies come gzip-compressed, and every reply is
 * {"rtn":int,"msg":string,"data":...}; rtn 9999 answers a session it doesn't know.
 * Each area registers its endpoints from its own *Routes class; state lives in memory.
 * Start: main() (port from the first argument, default 8090), or start(0) in tests.
 */
package com.cynotro.jiji.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ConcurrentHashMap;
import java.util.Map;
import java.util.concurrent.Executors;

public class ReplacementServer {

	/** Session-bound calls with an unknown session get this rtn (the app's ApiConfig.errorCode). */
	public static final int SESSION_UNKNOWN = 9999;
	/** A GET whose key does not match its query. */
	public static final int BAD_SIGNATURE = 9998;

	/** One endpoint: answers a request with the reply's data, or throws Refusal. */
	public interface Endpoint {
		Object handle(Request request) throws Exception;
	}

	/** A non-zero rtn with its message. */
	public static class Refusal extends Exception {
		public final int rtn;

		public Refusal(int rtn, String msg) {
			super(msg);
			this.rtn = rtn;
		}
	}

	private final HttpServer http;
	private final Map<String, Endpoint> endpoints = new ConcurrentHashMap<>();
	private final Map<String, RawEndpoint> rawEndpoints = new ConcurrentHashMap<>();
	public final Accounts accounts = new Accounts();
	public final Topics topics = new Topics();
	/** Each area's routes object, for the areas and tests that reach its state. */
	private final Map<Class<?>, Object> areas = new ConcurrentHashMap<>();

	/** An endpoint that writes its own reply (web pages, files, the WeChat token exchange). */
	public interface RawEndpoint {
		void handle(HttpExchange exchange, Request request) throws Exception;
	}

	private ReplacementServer(int port) throws IOException {
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		http.setExecutor(Executors.newFixedThreadPool(4));
		http.createContext("/", this::serve);
		AccountRoutes.register(this);
		TopicRoutes.register(this);
		CommentRoutes.register(this);
		PostRoutes.register(this);
		VoteRoutes.register(this);
		DiscoverRoutes.register(this);
		ChatRoutes.register(this);
		PushRoutes.register(this);
		CollectRoutes.register(this);
		SettingRoutes.register(this);
	}

	public static ReplacementServer start(int port) throws IOException {
		ReplacementServer server = new ReplacementServer(port);
		server.http.start();
		server.log("listening on " + server.baseUrl());
		return server;
	}

	public void stop() {
		http.stop(0);
		PushRoutes.stop(this);
	}

	public int port() {
		return http.getAddress().getPort();
	}

	/** The app's base URL for this server (the app's jiji.baseUrl setting). */
	public String baseUrl() {
		return "http://127.0.0.1:" + port() + "/app";
	}

	/** Keeps an area's routes object, found again with area(). */
	<T> T addArea(T routes) {
		areas.put(routes.getClass(), routes);
		return routes;
	}

	<T> T area(Class<T> type) {
		return type.cast(areas.get(type));
	}

	public void register(String path, Endpoint endpoint) {
		endpoints.put(path, endpoint);
	}

	public void registerRaw(String path, RawEndpoint endpoint) {
		rawEndpoints.put(path, endpoint);
	}

	void log(String line) {
		System.out.println("[server] " + line);
	}

	private void serve(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		if (path.startsWith("/app/")) {
			path = path.substring(4);
		}
		JSONObject reply = new JSONObject();
		try {
			Request request = new Request(this, exchange);
			RawEndpoint raw = rawEndpoints.get(path);
			if (raw != null) {
				raw.handle(exchange, request);
				return;
			}
			Endpoint endpoint = endpoints.get(path);
			if (endpoint == null) {
				send(exchange, 404, "no such endpoint: " + path);
				return;
			}
			request.checkSignature();
			Object data = endpoint.handle(request);
			reply.put("rtn", 0).put("msg", "ok");
			if (data != null) {
				reply.put("data", data);
			}
		} catch (Refusal refusal) {
			put(reply, refusal.rtn, refusal.getMessage());
		} catch (Exception e) {
			log("error on " + path + ": " + e);
			put(reply, -100, "server error: " + e.getMessage());
		}
		log(exchange.getRequestMethod() + " " + path + " -> " + reply.optInt("rtn"));
		send(exchange, 200, reply.toString());
	}

	private static void put(JSONObject reply, int rtn, String msg) {
		try {
			reply.put("rtn", rtn).put("msg", msg == null ? "" : msg);
		} catch (JSONException ignored) {
		}
	}

	static void send(HttpExchange exchange, int status, String text) throws IOException {
		send(exchange, status, "application/json; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
	}

	static void send(HttpExchange exchange, int status, String type, byte[] bytes) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}

	public static void main(String[] args) throws IOException {
		ReplacementServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8090);
		System.out.println("Point the app at it with -Djiji.baseUrl=" + server.baseUrl()
				+ " -Djiji.mqttUri=" + PushRoutes.mqttUri(server));
	}
}
