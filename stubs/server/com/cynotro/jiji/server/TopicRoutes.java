/*
 * Part of the replacement server (see ReplacementServer): the topic endpoints: the topic
 * lists of the home, friends, nearby and new pages with their cursors, the operation answers
 * (prompts) shown in the home lists, and praise, subscribe and complain on a topic.
 *
 * What a list page holds follows the select flags the app sends: selectFriend = topics of the
 * user's contacts (and the user's own), selectFriendFriend = topics of the contacts' contacts,
 * selectNeighbor = topics posted within NEARBY_KM of locLatitude/locLongitude, selectHot and
 * selectNew = every topic (the public stream), selectVote = vote topics (type 1) may be in it.
 * Pages run newest first and continue after the last topic the app has (lastTopicID,
 * lastTopicPubTime); isEnd says nothing older is left.
 */
package com.cynotro.jiji.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TopicRoutes {

	/** Topics posted at most this far from the coordinates sent are "nearby". */
	static final double NEARBY_KM = 10;
	static final int REL_FRIEND = 2, REL_FRIEND_FRIEND = 3, REL_NEARBY = 4;

	private final ReplacementServer server;
	/** The operation answers (prompts the app invites answers to), in the order they are shown. */
	private final List<JSONObject> operationAnswers = new ArrayList<>();
	private int nextOperationId = 1;
	/** Complaints by topic id: "userID: reason". */
	private final Map<String, List<String>> complaints = new HashMap<>();

	private TopicRoutes(ReplacementServer server) {
		this.server = server;
	}

	static void register(ReplacementServer server) {
		TopicRoutes routes = new TopicRoutes(server);
		server.addArea(routes);
		server.register("/listTopic", routes::listTopic);
		server.register("/getOperationAnswer", routes::operationAnswers);
		server.register("/praiseTopic", routes::praise);
		server.register("/subscribeTopic", routes::subscribe);
		server.register("/complainTopic", routes::complain);
	}

	/** The topic routes of a server (to add operation answers and read complaints). */
	public static TopicRoutes of(ReplacementServer server) {
		return server.area(TopicRoutes.class);
	}

	/** Adds an operation answer (a prompt shown in the home and friends lists); returns its id. */
	public synchronized String addOperationAnswer(String content, String imageUrl, int textColorIdx) throws Exception {
		String id = String.valueOf(nextOperationId++);
		operationAnswers.add(new JSONObject().put("operationID", id).put("content", content)
				.put("imageUrl", imageUrl).put("textColorIdx", textColorIdx));
		return id;
	}

	/** The complaints about a topic, oldest first. */
	public synchronized List<String> complaints(String topicId) {
		List<String> list = complaints.get(topicId);
		return list == null ? new ArrayList<>() : new ArrayList<>(list);
	}

	private Object listTopic(Request request) throws Exception {
		Accounts.Account viewer = request.user();
		boolean friend = flag(request, "selectFriend"), friendFriend = flag(request, "selectFriendFriend");
		boolean neighbor = flag(request, "selectNeighbor"), vote = flag(request, "selectVote");
		boolean all = flag(request, "selectHot") || flag(request, "selectNew");
		double latitude = number(request, "locLatitude"), longitude = number(request, "locLongitude");
		int count = request.intParam("requestCnt", 20);
		if (count <= 0) {
			count = 20;
		}
		String lastId = request.param("lastTopicID");
		long lastPubTime = longParam(request, "lastTopicPubTime");
		boolean fromStart = lastId == null || lastId.isEmpty() || "0".equals(lastId);

		JSONArray list = new JSONArray();
		boolean more = false;
		for (Topics.Topic topic : server.topics.newestFirst()) {
			JSONObject wire;
			synchronized (server.topics) {
				wire = new JSONObject(topic.json.toString());
			}
			if (!fromStart && !olderThan(wire, topic.id, lastPubTime, lastId)) {
				continue;
			}
			if (!vote && wire.optInt("type") == 1) {
				continue;
			}
			int relationship = relationship(viewer, topic.author);
			boolean near = isNear(topic, latitude, longitude);
			boolean own = viewer != null && viewer.userId.equals(topic.author.userId);
			boolean shown = all
					|| (friend && (own || relationship == REL_FRIEND))
					|| (friendFriend && relationship == REL_FRIEND_FRIEND)
					|| (neighbor && near);
			if (!shown) {
				continue;
			}
			if (list.length() == count) {
				more = true;
				break;
			}
			if (relationship == 0 && near) {
				relationship = REL_NEARBY;
			}
			list.put(wire.put("relationship", relationship));
		}

		JSONObject data = new JSONObject();
		for (String key : new String[] {"page", "lastTopicID", "lastOperationTopicID", "lastHotTopicID",
				"lastTopicPubTime", "lastOperationTopicPrdTime", "lastHotTopicPrdTime", "requestCnt",
				"locLongitude", "locLatitude", "selectFriend", "selectFriendFriend", "selectNeighbor",
				"selectHot", "selectNew", "selectVote"}) {
			String value = request.param(key);
			if (value != null) {
				data.put(key, value);
			}
		}
		return data.put("isEnd", more ? 0 : 1).put("topicInfoList", list);
	}

	/** Whether a topic comes after the cursor in a newest-first list: older, or as old with a smaller id. */
	private static boolean olderThan(JSONObject wire, String id, long pubTime, String cursorId) {
		long time = wire.optLong("pubTime");
		if (time != pubTime) {
			return time < pubTime;
		}
		try {
			return Long.parseLong(id) < Long.parseLong(cursorId);
		} catch (NumberFormatException e) {
			return id.compareTo(cursorId) < 0;
		}
	}

	/** 2 when the author is one of the viewer's contacts, 3 when a contact's contact, else 0. */
	private int relationship(Accounts.Account viewer, Accounts.Account author) {
		if (viewer == null || author.mobileNum.isEmpty() || viewer.userId.equals(author.userId)) {
			return 0;
		}
		synchronized (server.accounts) {
			if (viewer.contacts.contains(author.mobileNum)) {
				return REL_FRIEND;
			}
			for (String number : viewer.contacts) {
				Accounts.Account contact = server.accounts.byMobile(number);
				if (contact != null && contact != author && contact.contacts.contains(author.mobileNum)) {
					return REL_FRIEND_FRIEND;
				}
			}
		}
		return 0;
	}

	/** Whether the topic was posted within NEARBY_KM of the point; topics without a place never are. */
	private static boolean isNear(Topics.Topic topic, double latitude, double longitude) {
		if (Double.isNaN(latitude) || Double.isNaN(longitude) || (topic.latitude == 0 && topic.longitude == 0)) {
			return false;
		}
		double dLat = Math.toRadians(topic.latitude - latitude);
		double dLon = Math.toRadians(topic.longitude - longitude);
		double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(latitude))
				* Math.cos(Math.toRadians(topic.latitude)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
		return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a)) <= NEARBY_KM;
	}

	private Object operationAnswers(Request request) throws Exception {
		synchronized (this) {
			return new JSONObject().put("operationAnswerInfoList", new JSONArray(operationAnswers));
		}
	}

	private Object praise(Request request) throws Exception {
		Accounts.Account user = request.requireUser();
		Topics.Topic topic = topic(request);
		synchronized (server.topics) {
			if ("1".equals(request.param("set"))) {
				if (topic.praisedBy.add(user.userId)) {
					PushRoutes.pushPraise(server, topic, null, topic.author.userId, user.userId);
				}
			} else {
				topic.praisedBy.remove(user.userId);
			}
			topic.json.put("praiseCnt", topic.praisedBy.size());
		}
		return null;
	}

	private Object subscribe(Request request) throws Exception {
		Accounts.Account user = request.requireUser();
		Topics.Topic topic = topic(request);
		synchronized (server.topics) {
			if ("1".equals(request.param("set"))) {
				topic.subscribers.add(user.userId);
			} else {
				topic.subscribers.remove(user.userId);
			}
		}
		return null;
	}

	private Object complain(Request request) throws Exception {
		Accounts.Account user = request.requireUser();
		Topics.Topic topic = topic(request);
		String reason = request.require("reason");
		synchronized (this) {
			complaints.computeIfAbsent(topic.id, id -> new ArrayList<>()).add(user.userId + ": " + reason);
		}
		return null;
	}

	private Topics.Topic topic(Request request) throws ReplacementServer.Refusal {
		Topics.Topic topic = server.topics.get(request.require("topicID"));
		if (topic == null) {
			throw new ReplacementServer.Refusal(1, "no such topic");
		}
		return topic;
	}

	private static boolean flag(Request request, String name) {
		return request.intParam(name, 0) == 1;
	}

	private static double number(Request request, String name) {
		try {
			return Double.parseDouble(request.param(name));
		} catch (Exception e) {
			return Double.NaN;
		}
	}

	private static long longParam(Request request, String name) {
		try {
			return Long.parseLong(request.param(name));
		} catch (Exception e) {
			return 0;
		}
	}
}
