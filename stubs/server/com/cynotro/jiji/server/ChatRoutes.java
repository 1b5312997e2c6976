/*
 * Part of the replacement server (see ReplacementServer): the chat endpoints.
 * Chats are kept per topic and pair, and each new chat waits in its receiver's inbox as the push
 * the app reads (model/json/PushMessageJson: msgType 3 with chatInfo) until a push or a pull
 * takes it (takeFor). A user may ban another one in a topic: the banned user's chats to them are
 * refused with rtn 1, and so is the banned user's operation list of that topic.
 */
package com.cynotro.jiji.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.BiConsumer;

public class ChatRoutes {

	/** rtn of a chat or an operation list refused because the other side banned the user. */
	static final int BANNED = 1;
	private static final String PUSH_DESC = "你收到了一条新私聊";
	private final ReplacementServer server;
	/** topic|userA|userB (ids ordered) -> the chats of that pair in that topic, oldest first. */
	private final Map<String, List<JSONObject>> chatsByPair = new HashMap<>();
	/** receiver id -> pushes (msgType 3) not yet handed on. */
	private final Map<String, List<JSONObject>> inbox = new HashMap<>();
	/** topic|banner|banned */
	private final Set<String> bans = new HashSet<>();
	private int nextChatId = 1;
	/** Told of each new push as (receiver id, push); the push issue hands it on at once. */
	public volatile BiConsumer<String, JSONObject> onNewChat;

	private ChatRoutes(ReplacementServer server) {
		this.server = server;
	}

	static void register(ReplacementServer server) {
		ChatRoutes routes = new ChatRoutes(server);
		server.addArea(routes);
		server.register("/postChat", routes::postChat);
		server.register("/listUserOperation", routes::listUserOperation);
		server.register("/banChat", routes::banChat);
	}

	/** The chat state of a server. */
	public static ChatRoutes of(ReplacementServer server) {
		return server.area(ChatRoutes.class);
	}

	/** Hands on (and forgets) the pushes waiting for a user, oldest first. */
	public synchronized List<JSONObject> takeFor(String userId) {
		List<JSONObject> pushes = inbox.remove(userId);
		return pushes == null ? new ArrayList<>() : pushes;
	}

	/** The chats of a pair in a topic, oldest first. */
	public synchronized List<JSONObject> chats(String topicId, String userA, String userB) {
		return new ArrayList<>(chatsByPair.getOrDefault(pairKey(topicId, userA, userB), new ArrayList<>()));
	}

	/** Whether banner banned banned in the topic. */
	public synchronized boolean isBanned(String topicId, String banner, String banned) {
		return bans.contains(topicId + "|" + banner + "|" + banned);
	}

	private static String pairKey(String topicId, String userA, String userB) {
		return userA.compareTo(userB) < 0 ? topicId + "|" + userA + "|" + userB : topicId + "|" + userB + "|" + userA;
	}

	/** Stores one chat (text, or a picture's address) from the session's user. */
	private Object postChat(Request request) throws Exception {
		Accounts.Account sender = request.requireUser();
		String topicId = request.require("topicID");
		String from = request.require("fromUserID");
		String to = request.require("toUserID");
		if (!from.equals(sender.userId)) {
			throw new ReplacementServer.Refusal(-3, "not your chat");
		}
		if (server.accounts.byId(to) == null) {
			throw new ReplacementServer.Refusal(-4, "no such user");
		}
		String content = request.param("content");
		if (content == null || content.isEmpty()) {
			throw new ReplacementServer.Refusal(-2, "missing content");
		}
		JSONObject chat, push;
		synchronized (this) {
			if (sender.bannedToPostChat || isBanned(topicId, to, from)) {
				throw new ReplacementServer.Refusal(BANNED, "banned");
			}
			String fromIcon = request.param("fromUserIconUrl");
			String toIcon = request.param("toUserIconUrl");
			chat = new JSONObject()
					.put("chatID", "c" + (nextChatId++))
					.put("topicID", topicId)
					.put("fromUserID", from)
					.put("toUserID", to)
					.put("fromUserIconUrl", fromIcon == null ? "" : fromIcon)
					.put("toUserIconUrl", toIcon == null ? "" : toIcon)
					.put("content", content)
					.put("pubTime", System.currentTimeMillis())
					.put("msgType", request.intParam("msgType", 0))
					.put("burnType", request.intParam("burnType", 0));
			chatsByPair.computeIfAbsent(pairKey(topicId, from, to), k -> new ArrayList<>()).add(chat);
			push = new JSONObject().put("msgType", 3).put("msgDesc", PUSH_DESC).put("chatInfo", chat);
			inbox.computeIfAbsent(to, k -> new ArrayList<>()).add(push);
		}
		BiConsumer<String, JSONObject> listener = onNewChat;
		if (listener != null) {
			listener.accept(to, push);
		}
		return new JSONObject()
				.put("chatID", chat.getString("chatID"))
				.put("pubTime", chat.getLong("pubTime"))
				.put("fromUserIconUrl", chat.getString("fromUserIconUrl"));
	}

	/**
	 * The praises and comments the visitor (operaUserID) left on the topic of pubUserID, shown
	 * above a chat; rtn 1 when the other side of the chat banned the asking user in this topic.
	 */
	private Object listUserOperation(Request request) throws Exception {
		Accounts.Account user = request.requireUser();
		String topicId = request.require("topicID");
		String pubUser = request.require("pubUserID");
		String operaUser = request.require("operaUserID");
		Topics.Topic topic = server.topics.get(topicId);
		if (topic == null) {
			throw new ReplacementServer.Refusal(2, "no such topic");
		}
		String other = user.userId.equals(pubUser) ? operaUser : pubUser;
		if (isBanned(topicId, other, user.userId)) {
			throw new ReplacementServer.Refusal(BANNED, "banned");
		}
		JSONArray list = new JSONArray();
		boolean operaBanned = isBanned(topicId, pubUser, operaUser);
		synchronized (server.topics) {
			if (topic.praisedBy.contains(operaUser)) {
				list.put(new JSONObject().put("optType", 0).put("isBan", operaBanned ? 1 : 0)
						.put("praiseInfo", new JSONObject().put("topicID", topicId).put("userID", operaUser)
								.put("praiseType", 0)));
			}
			for (JSONObject comment : topic.comments) {
				if (operaUser.equals(comment.optString("userID"))) {
					list.put(new JSONObject().put("optType", 1).put("isBan", operaBanned ? 1 : 0)
							.put("commentInfo", comment));
				}
			}
		}
		return new JSONObject().put("topicID", topicId).put("pubUserID", pubUser).put("operaUserID", operaUser)
				.put("userOperationInfoList", list);
	}

	/** The session's user (toUserID) bans or unbans fromUserID in the topic. */
	private Object banChat(Request request) throws Exception {
		Accounts.Account user = request.requireUser();
		String topicId = request.require("topicID");
		String banned = request.require("fromUserID");
		String banner = request.require("toUserID");
		if (!banner.equals(user.userId)) {
			throw new ReplacementServer.Refusal(-3, "not your ban");
		}
		boolean isBan = request.intParam("isBan", 0) != 0;
		synchronized (this) {
			if (isBan) {
				bans.add(topicId + "|" + banner + "|" + banned);
			} else {
				bans.remove(topicId + "|" + banner + "|" + banned);
			}
		}
		return new JSONObject().put("topicID", topicId).put("fromUserID", banned).put("toUserID", banner)
				.put("isBan", isBan ? 1 : 0);
	}
}
