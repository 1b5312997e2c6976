/*
 * Part of the replacement server (see ReplacementServer): the setting endpoints.
 * It keeps the published app version with its APK file, the system notices with what each user
 * has read, the activities (campaigns), and when each user last cleared the history.
 * GET /updateVersion, /systemNotify, /activeNotify, /clearHistory, /getActivityWandoujia; the
 * pages /message/notify and /systemMessage (the notices; reading them marks them read) and
 * /activity (one activity); the APK at the address /updateVersion gives.
 * A version can be published from the start with the system properties jiji.server.latestVersion
 * ("name:code", e.g. "1.1.0:2") and jiji.server.updateApk (path of the file to serve; without it
 * the server serves a small placeholder archive).
 */
package com.cynotro.jiji.server;

import com.sun.net.httpserver.HttpExchange;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class SettingRoutes {

	/** A published app version and its APK. */
	public static class Version {
		public final String name;
		public final int code;
		public final String msg;
		public final byte[] apk;
		public boolean forbidden;

		Version(String name, int code, String msg, byte[] apk) {
			this.name = name;
			this.code = code;
			this.msg = msg;
			this.apk = apk;
		}

		String path() {
			return "/update/jiji_" + code + ".apk";
		}
	}

	/** A system notice or an activity: an id, a title, a text. */
	public static class Entry {
		public final int id;
		public final String title;
		public final String text;
		public boolean online = true;

		Entry(int id, String title, String text) {
			this.id = id;
			this.title = title;
			this.text = text;
		}
	}

	private final ReplacementServer server;
	private Version latest;
	private final List<Entry> notices = new ArrayList<>();
	private final List<Entry> activities = new ArrayList<>();
	/** userId -> id of the newest notice that user has read. */
	private final Map<String, Integer> readNotice = new HashMap<>();
	/** userId -> when that user last cleared the history. */
	private final Map<String, Long> clearedAt = new HashMap<>();

	private SettingRoutes(ReplacementServer server) {
		this.server = server;
	}

	static void register(ReplacementServer server) {
		SettingRoutes routes = new SettingRoutes(server);
		server.addArea(routes);
		server.register("/updateVersion", routes::updateVersion);
		server.register("/systemNotify", routes::systemNotify);
		server.register("/activeNotify", routes::activeNotify);
		server.register("/clearHistory", routes::clearHistory);
		server.register("/getActivityWandoujia", routes::promoActivity);
		server.registerRaw("/message/notify", routes::noticePage);
		server.registerRaw("/systemMessage", routes::noticePage);
		server.registerRaw("/activity", routes::activityPage);
		routes.publishFromProperties();
	}

	/** The setting routes of this server. */
	public static SettingRoutes of(ReplacementServer server) {
		return server.area(SettingRoutes.class);
	}

	private void publishFromProperties() {
		String latestVersion = System.getProperty("jiji.server.latestVersion");
		if (latestVersion == null || latestVersion.indexOf(':') <= 0) {
			return;
		}
		try {
			String apkPath = System.getProperty("jiji.server.updateApk");
			byte[] apk = apkPath == null ? null : Files.readAllBytes(Paths.get(apkPath));
			int at = latestVersion.indexOf(':');
			publishVersion(latestVersion.substring(0, at), Integer.parseInt(latestVersion.substring(at + 1).trim()),
					"新版本 " + latestVersion.substring(0, at), apk);
		} catch (Exception e) {
			server.log("jiji.server.latestVersion not published: " + e);
		}
	}

	/** Publishes a version; apk null serves a small placeholder archive. Returns the update address. */
	public synchronized String publishVersion(String name, int code, String msg, byte[] apk) throws IOException {
		Version version = new Version(name, code, msg, apk != null ? apk : placeholderApk(name, code));
		latest = version;
		server.registerRaw(version.path(), (exchange, request) ->
				ReplacementServer.send(exchange, 200, "application/vnd.android.package-archive", version.apk));
		return server.baseUrl() + version.path();
	}

	public synchronized Version latestVersion() {
		return latest;
	}

	private static byte[] placeholderApk(String name, int code) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
			zip.putNextEntry(new ZipEntry("README.txt"));
			zip.write(("Placeholder for version " + name + " (" + code + ") from the replacement server.\n")
					.getBytes(StandardCharsets.UTF_8));
			zip.closeEntry();
		}
		return bytes.toByteArray();
	}

	public synchronized Entry postNotice(String title, String text) {
		Entry notice = new Entry(notices.size() + 1, title, text);
		notices.add(notice);
		return notice;
	}

	public synchronized Entry postActivity(String title, String text) {
		Entry activity = new Entry(activities.size() + 1, title, text);
		activities.add(activity);
		return activity;
	}

	/** When the user last cleared the history, or 0. */
	public synchronized long clearedAt(String userId) {
		Long time = clearedAt.get(userId);
		return time == null ? 0 : time;
	}

	/** A newer version than the client's versionCode, when one is published. Open to all; a named session must be known. */
	private synchronized Object updateVersion(Request request) throws Exception {
		request.user();
		int clientCode = request.intParam("versionCode", 0);
		JSONObject data = new JSONObject();
		if (latest == null || latest.code <= clientCode) {
			return data.put("hasUpdate", 0).put("updateVersion", request.param("version")).put("updateVersionCode", clientCode);
		}
		return data.put("hasUpdate", 1).put("updateVersion", latest.name).put("updateVersionCode", latest.code)
				.put("updateSize", latest.apk.length).put("updateUrl", server.baseUrl() + latest.path())
				.put("updateMsg", latest.msg).put("isForbidden", latest.forbidden ? 1 : 0);
	}

	private synchronized Object systemNotify(Request request) throws Exception {
		Accounts.Account account = request.requireUser();
		int read = readNotice.getOrDefault(account.userId, 0);
		int newest = notices.isEmpty() ? 0 : notices.get(notices.size() - 1).id;
		return new JSONObject().put("lastSysNotifyID", newest).put("unreadNum", newest - read);
	}

	private synchronized Object activeNotify(Request request) throws Exception {
		request.requireUser();
		int newest = 0;
		for (Entry activity : activities) {
			if (activity.online) {
				newest = activity.id;
			}
		}
		return new JSONObject().put("lastActivityID", newest);
	}

	private Object clearHistory(Request request) throws Exception {
		Accounts.Account account = request.requireUser();
		synchronized (this) {
			clearedAt.put(account.userId, System.currentTimeMillis());
		}
		return null;
	}

	/** The newest activity that is online, for the promo dialog. */
	private synchronized Object promoActivity(Request request) throws Exception {
		for (int i = activities.size() - 1; i >= 0; i--) {
			Entry activity = activities.get(i);
			if (activity.online) {
				return new JSONObject().put("isOnline", 1).put("title", activity.title)
						.put("detailUrl", server.baseUrl() + "/activity?id=" + activity.id);
			}
		}
		return new JSONObject().put("isOnline", 0);
	}

	/** The notices, newest first; a known session has now read them all. */
	private void noticePage(HttpExchange exchange, Request request) throws Exception {
		StringBuilder html = new StringBuilder("<html><head><meta charset=\"utf-8\"><title>系统通知</title></head><body>");
		synchronized (this) {
			Accounts.Account account;
			try {
				account = request.user();
			} catch (ReplacementServer.Refusal refusal) {
				account = null;
			}
			if (account != null && !notices.isEmpty()) {
				readNotice.put(account.userId, notices.get(notices.size() - 1).id);
			}
			for (int i = notices.size() - 1; i >= 0; i--) {
				html.append("<h3>").append(escape(notices.get(i).title)).append("</h3><p>")
						.append(escape(notices.get(i).text)).append("</p>");
			}
			if (notices.isEmpty()) {
				html.append("<p>暂无通知</p>");
			}
		}
		html.append("</body></html>");
		sendPage(exchange, 200, html.toString());
	}

	private void activityPage(HttpExchange exchange, Request request) throws Exception {
		Entry activity = null;
		synchronized (this) {
			int id = request.intParam("id", 0);
			if (id >= 1 && id <= activities.size()) {
				activity = activities.get(id - 1);
			}
		}
		if (activity == null) {
			sendPage(exchange, 404, "<html><body>no such activity</body></html>");
			return;
		}
		sendPage(exchange, 200, "<html><head><meta charset=\"utf-8\"><title>" + escape(activity.title)
				+ "</title></head><body><p>" + escape(activity.text) + "</p></body></html>");
	}

	private static void sendPage(HttpExchange exchange, int status, String html) throws IOException {
		ReplacementServer.send(exchange, status, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
	}

	private static String escape(String text) {
		return text == null ? "" : text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}
}
