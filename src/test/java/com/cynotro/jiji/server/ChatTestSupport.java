package com.cynotro.jiji.server;

import com.cynotro.jiji.account.api.AccountInfo;
import com.cynotro.jiji.user.UserSessionManager;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** For the chat tests: two users take turns on one device. */
public final class ChatTestSupport {

	private ChatTestSupport() {
	}

	/** Logs the app out, then in as this existing account with a new session of it. */
	public static void loginAs(ReplacementServer server, Accounts.Account account) {
		UserSessionManager.getInstance().notifyUserLogouted();
		Accounts.Session session = server.accounts.newSession(account);
		AccountInfo info = new AccountInfo();
		info.userId = account.userId;
		info.sessionId = session.sessionId;
		info.token = session.token;
		info.mobileNum = account.mobileNum;
		UserSessionManager.getInstance().notifyUserLogined(info);
	}

	/**
	 * The picture side of the server (GET /getQiniuURLSign and the upload) belongs to the
	 * post-topic issue (6); until it is merged, this minimal version stands in for it: type 1
	 * gives an upload token and key, the upload stores the file under its key, and type 0 signs a
	 * picture address into a URL of this server that serves the file.
	 */
	public static void addPictureStandIns(ReplacementServer server) {
		Map<String, byte[]> files = new HashMap<>();
		System.setProperty("qiniu.upload.url", "http://127.0.0.1:" + server.port() + "/standin/upload");
		server.register("/getQiniuURLSign", request -> {
			if (request.intParam("type", 0) == 1) {
				return new JSONObject().put("token", "up" + System.nanoTime()).put("key", "chat" + System.nanoTime())
						.put("domain", "jiji-pic");
			}
			String url = request.require("param");
			return new JSONObject().put("signUrl", "http://127.0.0.1:" + server.port() + "/standin/file?key="
					+ url.substring(url.lastIndexOf('/') + 1));
		});
		server.registerRaw("/standin/upload", (exchange, request) -> {
			String body = new String(request.bodyBytes, StandardCharsets.ISO_8859_1);
			Matcher key = Pattern.compile("name=\"key\"\r\n\r\n([^\r]*)").matcher(body);
			int start = body.indexOf("\r\n\r\n", body.indexOf("filename=")) + 4;
			int end = body.lastIndexOf("\r\n--");
			key.find();
			synchronized (files) {
				files.put(key.group(1), Arrays.copyOfRange(request.bodyBytes, start, end));
			}
			ReplacementServer.send(exchange, 200, new JSONObject().put("key", key.group(1)).toString());
		});
		server.registerRaw("/standin/file", (exchange, request) -> {
			byte[] file;
			synchronized (files) {
				file = files.get(request.param("key"));
			}
			ReplacementServer.send(exchange, file == null ? 404 : 200, "image/jpeg", file == null ? new byte[0] : file);
		});
	}
}
