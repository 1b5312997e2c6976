/*
 * Part of the replacement server (see ReplacementServer): the comment endpoints and the
 * lookup of topics by id the detail screen makes. Comments live on their Topics.Topic in the wire
 * format model/json/CommentJson reads, numbered by floor; praises and complaints are kept here.
 * Each commenter gets an anonymous avatar per topic, served by /standin/avatar.
 */
package com.cynotro.jiji.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.imageio.ImageIO;

public class CommentRoutes {

	/** Each running server's comment state, for a tester (see of). */
	/** Refusals the app maps to its own toasts (topic/ui/CommentSubmitCallback). */
	static final int VERIFIER_FAIL = 100, TOPIC_LOCKED = 300, USER_BANNED = 301;
	static final int NO_SUCH_TOPIC = 1, NO_SUCH_COMMENT = 2, BAD_CONTENT = 3;
	/** The app cuts the comment box at this display width (see displayWidth). */
	static final int MAX_CONTENT = 300;
	private static final int[] AVATAR_COLORS = {0xE57373, 0x64B5F6, 0x81C784, 0xFFB74D, 0xBA68C8, 0x4DB6AC};

	private final ReplacementServer server;
	private int nextCommentId = 1;
	/** commentID → the topic it is on. */
	private final Map<String, Topics.Topic> topicOfComment = new HashMap<>();
	/** commentID → the users who praise it. */
	private final Map<String, Set<String>> praises = new HashMap<>();
	/** commentID → the complaints about it ("userID: reason"). */
	public final Map<String, List<String>> complaints = Collections.synchronizedMap(new HashMap<>());
	/** topicID → userID → the commenter's avatar number on that topic. */
	private final Map<String, Map<String, Integer>> avatars = new HashMap<>();
	/** Topics whose comments are closed (rtn 300). */
	public final Set<String> lockedTopics = Collections.synchronizedSet(new HashSet<>());
	/** Words that fail the content review (rtn 100). */
	public final Set<String> blockedWords = Collections.synchronizedSet(new HashSet<>());

	private CommentRoutes(ReplacementServer server) {
		this.server = server;
	}

	static void register(ReplacementServer server) {
		CommentRoutes routes = new CommentRoutes(server);
		server.addArea(routes);
		server.register("/listComment", routes::list);
		server.register("/postComment", routes::post);
		server.register("/praiseComment", routes::praise);
		server.register("/complainComment", routes::complain);
		server.register("/getMultiTopic", routes::multiTopic);
		server.registerRaw("/standin/avatar", (exchange, request) ->
				ReplacementServer.send(exchange, 200, "image/png", avatar(request.intParam("n", 0))));
	}

	/** The comment state of this server. */
	public static CommentRoutes of(ReplacementServer server) {
		return server.area(CommentRoutes.class);
	}

	private Topics.Topic topic(Request request) throws ReplacementServer.Refusal {
		Topics.Topic topic = server.topics.get(request.require("topicID"));
		if (topic == null) {
			throw new ReplacementServer.Refusal(NO_SUCH_TOPIC, "no such topic");
		}
		return topic;
	}

	/** The topic's comments after lastCommentID ("0": from the start), oldest first or with order=desc newest first. */
	private Object list(Request request) throws Exception {
		Topics.Topic topic = topic(request);
		String last = request.param("lastCommentID");
		int count = request.intParam("requestCnt", 20);
		boolean desc = "desc".equals(request.param("order"));
		JSONArray list = new JSONArray();
		boolean isEnd = true;
		synchronized (this) {
			List<JSONObject> comments = new ArrayList<>(topic.comments);
			if (desc) {
				Collections.reverse(comments);
			}
			int from = 0;
			if (last != null && !"0".equals(last)) {
				while (from < comments.size() && !comments.get(from).getString("commentID").equals(last)) {
					from++;
				}
				from++;
			}
			for (int i = from; i < comments.size(); i++) {
				if (list.length() == count) {
					isEnd = false;
					break;
				}
				list.put(new JSONObject(comments.get(i).toString()));
			}
		}
		return new JSONObject().put("topicID", topic.id).put("lastCommentID", last == null ? "0" : last)
				.put("requestCnt", count).put("order", desc ? "desc" : "asc").put("isEnd", isEnd ? 1 : 0)
				.put("commentInfoList", list);
	}

	private Object post(Request request) throws Exception {
		Accounts.Account user = request.requireUser();
		Topics.Topic topic = topic(request);
		JSONObject comment = addComment(topic, user, request.param("content"), request.param("toCommentID"));
		JSONObject data = new JSONObject().put("commentID", comment.getString("commentID"))
				.put("pubTime", comment.getLong("pubTime")).put("iconUrl", comment.getString("iconUrl"));
		if (comment.has("toUserID")) {
			data.put("toUserID", comment.remove("toUserID"));
		}
		return data;
	}

	/**
	 * Stores a comment of user on topic as /postComment does (a reply when toCommentId is given),
	 * counts it into the topic and returns it; refuses what /postComment refuses.
	 */
	public synchronized JSONObject addComment(Topics.Topic topic, Accounts.Account user, String content, String toCommentId)
			throws Exception {
		if (content == null || content.trim().isEmpty() || displayWidth(content) > MAX_CONTENT) {
			throw new ReplacementServer.Refusal(BAD_CONTENT, "content empty or too long");
		}
		if (user.bannedToPostComment) {
			throw new ReplacementServer.Refusal(USER_BANNED, "banned from commenting");
		}
		if (lockedTopics.contains(topic.id)) {
			throw new ReplacementServer.Refusal(TOPIC_LOCKED, "comments closed");
		}
		synchronized (blockedWords) {
			for (String word : blockedWords) {
				if (content.contains(word)) {
					throw new ReplacementServer.Refusal(VERIFIER_FAIL, "content review failed");
				}
			}
		}
		JSONObject target = null;
		for (JSONObject comment : topic.comments) {
			if (comment.getString("commentID").equals(toCommentId)) {
				target = comment;
			}
		}
		if (toCommentId != null && target == null) {
			throw new ReplacementServer.Refusal(NO_SUCH_COMMENT, "no such comment to reply to");
		}
		String id = String.valueOf(nextCommentId++);
		long now = System.currentTimeMillis();
		JSONObject comment = new JSONObject().put("commentID", id).put("topicID", topic.id)
				.put("userID", user.userId).put("iconUrl", avatarUrl(topic, user.userId)).put("content", content)
				.put("pubTime", now).put("praiseCnt", 0).put("illegal", 0)
				.put("floorNum", topic.comments.size() + 1).put("toCommentID", toCommentId == null ? "" : toCommentId);
		topic.comments.add(comment);
		topicOfComment.put(id, topic);
		PushRoutes.pushComment(server, topic, comment);
		synchronized (server.topics) {
			topic.json.put("commentCnt", topic.json.optInt("commentCnt") + 1).put("optTime", now);
		}
		JSONObject copy = new JSONObject(comment.toString());
		if (target != null) {
			copy.put("toUserID", target.getString("userID"));
		}
		return copy;
	}

	/** The app's measure of a comment (common/util/TextUtil.getDisplayWidth): two ASCII characters make one. */
	static int displayWidth(String text) {
		int ascii = 0, other = 0;
		for (char c : text.toCharArray()) {
			if (c < 128) {
				ascii++;
			} else {
				other++;
			}
		}
		return other + (ascii + 1) / 2;
	}

	private Object praise(Request request) throws Exception {
		Accounts.Account user = request.requireUser();
		String id = request.require("commentID");
		boolean set = request.intParam("set", 1) != 0;
		synchronized (this) {
			Topics.Topic topic = topicOfComment.get(id);
			if (topic == null) {
				throw new ReplacementServer.Refusal(NO_SUCH_COMMENT, "no such comment");
			}
			Set<String> users = praises.computeIfAbsent(id, k -> new HashSet<>());
			boolean changed = set ? users.add(user.userId) : users.remove(user.userId);
			if (changed) {
				for (JSONObject comment : topic.comments) {
					if (comment.getString("commentID").equals(id)) {
						comment.put("praiseCnt", users.size());
						if (set) {
							PushRoutes.pushPraise(server, topic, id, comment.getString("userID"), user.userId);
						}
					}
				}
			}
		}
		return null;
	}

	private Object complain(Request request) throws Exception {
		Accounts.Account user = request.requireUser();
		String id = request.require("commentID");
		synchronized (this) {
			if (!topicOfComment.containsKey(id)) {
				throw new ReplacementServer.Refusal(NO_SUCH_COMMENT, "no such comment");
			}
			complaints.computeIfAbsent(id, k -> new ArrayList<>()).add(user.userId + ": " + request.param("reason"));
		}
		return null;
	}

	/** The topics of topicIDList that exist, in the order asked. */
	private Object multiTopic(Request request) throws Exception {
		JSONArray ids = request.body == null ? null : request.body.optJSONArray("topicIDList");
		if (ids == null) {
			throw new ReplacementServer.Refusal(-2, "missing topicIDList");
		}
		JSONArray list = new JSONArray();
		for (int i = 0; i < ids.length(); i++) {
			Topics.Topic topic = server.topics.get(ids.optString(i));
			if (topic != null) {
				synchronized (server.topics) {
					list.put(new JSONObject(topic.json.toString()));
				}
			}
		}
		return new JSONObject().put("topicInfoList", list);
	}

	/** The same commenter keeps one avatar on a topic; the author's is number 0. */
	private String avatarUrl(Topics.Topic topic, String userId) {
		Map<String, Integer> numbers = avatars.computeIfAbsent(topic.id, k -> new HashMap<>());
		if (topic.author.userId.equals(userId)) {
			numbers.put(userId, 0);
		}
		Integer n = numbers.get(userId);
		if (n == null) {
			n = numbers.size() + (numbers.containsValue(0) ? 0 : 1);
			numbers.put(userId, n);
		}
		return server.baseUrl() + "/standin/avatar?n=" + n;
	}

	/** A small round avatar in one of a few colours. */
	private static byte[] avatar(int n) throws Exception {
		int size = 64, color = AVATAR_COLORS[Math.floorMod(n, AVATAR_COLORS.length)];
		BufferedImage image = new BufferedImage(size, size, BufferedImage.TYPE_INT_ARGB);
		for (int y = 0; y < size; y++) {
			for (int x = 0; x < size; x++) {
				int dx = x - size / 2, dy = y - size / 2;
				image.setRGB(x, y, dx * dx + dy * dy < size * size / 4 ? 0xFF000000 | color : 0);
			}
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(image, "png", out);
		return out.toByteArray();
	}
}
