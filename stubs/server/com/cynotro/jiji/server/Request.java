/*
 * Part of the replacement server (see ReplacementServer): one request, its query parameters,
 * its gunzipped JSON body, and the session it names.
 */
package com.cynotro.jiji.server;

import com.sun.net.httpserver.HttpExchange;

import org.json.JSONObject;

import java.io.InputStream;
import java.math.BigInteger;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.GZIPInputStream;

public class Request {

	/** The salt the app signs its queries with. */
	private static final String SALT = "SIGNATURE_SALT_PLACEHOLDER";

	final ReplacementServer server;
	final String rawQuery;
	final Map<String, String> params = new HashMap<>();
	/** The JSON body of a POST (gunzipped), or null. */
	public final JSONObject body;
	public final byte[] bodyBytes;

	Request(ReplacementServer server, HttpExchange exchange) throws Exception {
		this.server = server;
		rawQuery = exchange.getRequestURI().getRawQuery();
		if (rawQuery != null) {
			for (String pair : rawQuery.split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0) {
					params.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
				}
			}
		}
		InputStream in = exchange.getRequestBody();
		if ("gzip".equalsIgnoreCase(exchange.getRequestHeaders().getFirst("Content-Encoding"))) {
			in = new GZIPInputStream(in);
		}
		bodyBytes = in.readAllBytes();
		JSONObject json = null;
		String type = exchange.getRequestHeaders().getFirst("Content-Type");
		if (bodyBytes.length > 0 && (type == null || !type.startsWith("multipart/"))) {
			try {
				json = new JSONObject(new String(bodyBytes, StandardCharsets.UTF_8));
			} catch (Exception notJson) {
				json = null;
			}
		}
		body = json;
	}

	/** A parameter from the query, else from the JSON body; null when absent. */
	public String param(String name) {
		String value = params.get(name);
		if (value == null && body != null && body.has(name) && !body.isNull(name)) {
			value = body.opt(name).toString();
		}
		return value;
	}

	public String require(String name) throws ReplacementServer.Refusal {
		String value = param(name);
		if (value == null || value.isEmpty()) {
			throw new ReplacementServer.Refusal(-2, "missing " + name);
		}
		return value;
	}

	public int intParam(String name, int fallback) {
		try {
			return Integer.parseInt(param(name));
		} catch (Exception e) {
			return fallback;
		}
	}

	/** GET queries end with key = md5(md5(query) + md5(salt)), query being all before "&key=". */
	void checkSignature() throws ReplacementServer.Refusal {
		if (rawQuery == null) {
			return;
		}
		int at = rawQuery.lastIndexOf("&key=");
		if (at < 0) {
			throw new ReplacementServer.Refusal(ReplacementServer.BAD_SIGNATURE, "unsigned request");
		}
		String expected = md5(md5(rawQuery.substring(0, at)) + md5(SALT));
		if (!expected.equalsIgnoreCase(rawQuery.substring(at + 5))) {
			throw new ReplacementServer.Refusal(ReplacementServer.BAD_SIGNATURE, "bad signature");
		}
	}

	/** The account of the session the request names, or null when it names none. */
	public Accounts.Account user() throws ReplacementServer.Refusal {
		String userId = param("userID");
		if (userId == null || userId.isEmpty()) {
			return null;
		}
		return requireUser();
	}

	/** The account of the session the request names; rtn 9999 when the session is unknown. */
	public Accounts.Account requireUser() throws ReplacementServer.Refusal {
		Accounts.Account account = server.accounts.session(param("userID"), param("sessionID"), param("token"));
		if (account == null) {
			throw new ReplacementServer.Refusal(ReplacementServer.SESSION_UNKNOWN, "session expired");
		}
		return account;
	}

	static String md5(String text) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
			return String.format("%032X", new BigInteger(1, digest));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
