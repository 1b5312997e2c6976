/*
 * Part of the replacement server (see ReplacementServer): the post endpoints.
 * - POST /postTopic stores a topic or vote in the shared Topics and answers it in data.topicInfo;
 *   an account banned from posting gets rtn 992, refused by review.
 * - GET /getQiniuURLSign: type 1 hands out an upload token for one new key with the bucket's
 *   domain; type 0 signs the download address in param.
 * - The storage side of the Qiniu stand-in (stubs/sdk/com/b/c): POST /qiniu/upload takes the
 *   multipart token, key and file, checks the token and keeps the bytes; each stored file is
 *   then served at the address the app builds, "http://" + domain + ".qiniudn.com/" + key, which
 *   the domain makes point here. Point the stand-in at the upload address with the system
 *   property qiniu.upload.url = baseUrl() + "/qiniu/upload".
 */
package com.cynotro.jiji.server;

import com.sun.net.httpserver.HttpExchange;

import org.json.JSONArray;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

class PostRoutes {

	/** rtn of a topic refused by review (the app's Topic.ERROR_FORBIDDEN). */
	static final int REFUSED = 992;
	static final String BUCKET = "jiji";
	/** An upload token, and a signed download address, stay good this long. */
	static final long TOKEN_LIFE_MILLIS = 3600 * 1000;
	private static final String ACCESS_KEY = "standin";

	/** What an upload token allows: writing this key until the deadline. */
	private static class Grant {
		final String key;
		final long deadline;

		Grant(String key, long deadline) {
			this.key = key;
			this.deadline = deadline;
		}
	}

	private final ReplacementServer server;
	private final byte[] secret = UUID.randomUUID().toString().getBytes(StandardCharsets.UTF_8);
	private final Map<String, Grant> uploadTokens = new HashMap<>();
	/** Stored files by key. */
	private final Map<String, byte[]> files = new HashMap<>();
	/** Download tokens handed out by type 0, with their deadline. */
	private final Map<String, Long> downloadTokens = new HashMap<>();

	private PostRoutes(ReplacementServer server) {
		this.server = server;
	}

	static void register(ReplacementServer server) {
		PostRoutes routes = new PostRoutes(server);
		server.register("/postTopic", routes::postTopic);
		server.register("/getQiniuURLSign", routes::sign);
		server.registerRaw("/qiniu/upload", routes::upload);
	}

	private Object postTopic(Request request) throws Exception {
		Accounts.Account author = request.requireUser();
		String content = request.param("content");
		if (content == null || content.trim().isEmpty()) {
			throw new ReplacementServer.Refusal(1, "content is empty");
		}
		if (author.bannedToPostTopic) {
			throw new ReplacementServer.Refusal(REFUSED, "refused by review");
		}
		JSONObject body = request.body;
		int type = body.optInt("type");
		JSONObject json = new JSONObject().put("content", content).put("type", type)
				.put("locCity", body.optString("locCity"));
		JSONObject style = body.optJSONObject("styleInfo");
		if (style != null) {
			json.put("styleInfo", style);
		}
		JSONObject attach = body.optJSONObject("attachInfo");
		if (attach != null) {
			String phone = attach.optString("phoneNum");
			json.put("attachInfo", new JSONObject().put("nickname", attach.optString("nickname"))
					.put("phoneNum", phone).put("md5PhoneNum", Request.md5(mobile(phone))));
		}
		String subjectId = body.optString("subjectID");
		if (!subjectId.isEmpty()) {
			json.put("subjectInfo", new JSONObject().put("subjectID", subjectId));
		}
		if (type == 1) {
			VoteRoutes.checkVote(body.optJSONObject("voteInfo"));
			json.put("voteInfo", body.optJSONObject("voteInfo"));
		}
		Topics.Topic topic = server.topics.add(author, json);
		if (type == 1) {
			VoteRoutes.numberItems(topic);
		}
		topic.subjectId = subjectId;
		topic.latitude = body.optDouble("locLatitude", 0);
		topic.longitude = body.optDouble("locLongitude", 0);
		return new JSONObject().put("topicInfo", topic.json);
	}

	/** The number as the account list keeps it: digits only, without the 86 country code. */
	static String mobile(String phone) {
		String digits = phone == null ? "" : phone.replaceAll("\\D", "");
		return digits.length() == 13 && digits.startsWith("86") ? digits.substring(2) : digits;
	}

	/** type 1: an upload token for a new key; type 0: param, a stored file's address, signed. */
	private Object sign(Request request) throws Exception {
		Accounts.Account account = request.requireUser();
		long deadline = System.currentTimeMillis() + TOKEN_LIFE_MILLIS;
		if (request.intParam("type", 0) == 1) {
			String key = "img/" + account.userId + "/" + UUID.randomUUID().toString().replace("-", "") + ".jpg";
			String policy = encode(new JSONObject().put("scope", BUCKET + ":" + key)
					.put("deadline", deadline / 1000).toString().getBytes(StandardCharsets.UTF_8));
			String token = ACCESS_KEY + ":" + encode(hmac(policy)) + ":" + policy;
			synchronized (this) {
				uploadTokens.put(token, new Grant(key, deadline));
			}
			// The app makes "http://" + domain + ".qiniudn.com/" + key of it: an address here.
			String domain = server.baseUrl().substring("http://".length()) + "/qiniu/" + BUCKET;
			return new JSONObject().put("token", token).put("key", key).put("domain", domain);
		}
		String url = request.require("param");
		String signed = url + (url.contains("?") ? "&" : "?") + "e=" + deadline / 1000;
		String token = ACCESS_KEY + ":" + encode(hmac(signed));
		synchronized (this) {
			downloadTokens.put(token, deadline);
		}
		return new JSONObject().put("signUrl", signed + "&token=" + token);
	}

	/** Qiniu's form upload: 200 {hash, key}, else 4xx {error}. */
	private void upload(HttpExchange exchange, Request request) throws Exception {
		Map<String, byte[]> parts = multipart(exchange.getRequestHeaders().getFirst("Content-Type"), request.bodyBytes);
		String token = parts.containsKey("token") ? new String(parts.get("token"), StandardCharsets.UTF_8) : "";
		String key = parts.containsKey("key") ? new String(parts.get("key"), StandardCharsets.UTF_8) : "";
		byte[] file = parts.get("file");
		Grant grant;
		synchronized (this) {
			grant = uploadTokens.get(token);
		}
		String error = null;
		int status = 200;
		if (grant == null || grant.deadline < System.currentTimeMillis()) {
			status = 401;
			error = "bad token";
		} else if (!grant.key.equals(key)) {
			status = 403;
			error = "key doesn't match with scope";
		} else if (file == null || file.length == 0) {
			status = 400;
			error = "file is empty";
		}
		server.log("POST /qiniu/upload " + key + " -> " + status);
		if (error != null) {
			ReplacementServer.send(exchange, status, new JSONObject().put("error", error).toString());
			return;
		}
		synchronized (this) {
			files.put(key, file);
		}
		// The file's address: path of "http://" + domain + ".qiniudn.com/" + key.
		server.registerRaw("/qiniu/" + BUCKET + ".qiniudn.com/" + key, (ex, req) -> download(ex, key));
		String hash = encode(MessageDigest.getInstance("SHA-1").digest(file));
		ReplacementServer.send(exchange, 200, new JSONObject().put("hash", hash).put("key", key).toString());
	}

	/** A stored file; a download token, when the address carries one, must be known and fresh. */
	private void download(HttpExchange exchange, String key) throws Exception {
		String query = exchange.getRequestURI().getRawQuery();
		int at = query == null ? -1 : query.indexOf("token=");
		if (at >= 0) {
			Long deadline;
			synchronized (this) {
				deadline = downloadTokens.get(query.substring(at + "token=".length()));
			}
			if (deadline == null || deadline < System.currentTimeMillis()) {
				ReplacementServer.send(exchange, 401, new JSONObject().put("error", "bad token").toString());
				return;
			}
		}
		byte[] bytes;
		synchronized (this) {
			bytes = files.get(key);
		}
		ReplacementServer.send(exchange, 200, "image/jpeg", bytes);
	}

	private byte[] hmac(String text) throws Exception {
		Mac mac = Mac.getInstance("HmacSHA1");
		mac.init(new SecretKeySpec(secret, "HmacSHA1"));
		return mac.doFinal(text.getBytes(StandardCharsets.UTF_8));
	}

	private static String encode(byte[] bytes) {
		return Base64.getUrlEncoder().encodeToString(bytes);
	}

	/** The parts of a multipart/form-data body by field name. */
	static Map<String, byte[]> multipart(String contentType, byte[] body) {
		Map<String, byte[]> parts = new HashMap<>();
		int b = contentType == null ? -1 : contentType.indexOf("boundary=");
		if (b < 0) {
			return parts;
		}
		byte[] delimiter = ("--" + contentType.substring(b + "boundary=".length()).replace("\"", ""))
				.getBytes(StandardCharsets.ISO_8859_1);
		int start = indexOf(body, delimiter, 0);
		while (start >= 0) {
			int headStart = start + delimiter.length + 2;
			int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headStart);
			int next = indexOf(body, delimiter, headStart);
			if (headEnd < 0 || next < 0) {
				break;
			}
			String head = new String(body, headStart, headEnd - headStart, StandardCharsets.UTF_8);
			int n = head.indexOf("name=\"");
			if (n >= 0) {
				String name = head.substring(n + 6, head.indexOf('"', n + 6));
				int from = headEnd + 4;
				int to = next - 2;
				byte[] value = new byte[Math.max(0, to - from)];
				System.arraycopy(body, from, value, 0, value.length);
				parts.put(name, value);
			}
			start = next;
		}
		return parts;
	}

	private static int indexOf(byte[] data, byte[] pattern, int from) {
		outer:
		for (int i = from; i <= data.length - pattern.length; i++) {
			for (int j = 0; j < pattern.length; j++) {
				if (data[i + j] != pattern[j]) {
					continue outer;
				}
			}
			return i;
		}
		return -1;
	}
}
