/*
 * Part of the replacement server (see ReplacementServer): the topic endpoints (issue 4).
 */
package com.cynotro.jiji.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

class TopicRoutes {

	static void register(ReplacementServer server) {
		server.register("/listTopic", request -> listTopic(server, request));
	}

	/**
	 * The discover pages of /listTopic (issue 8's minimal part): discover_new lists all topics
	 * newest first, discover_neighbor the topics with a place, nearest to locLatitude/locLongitude
	 * first. A page continues after lastTopicID.
	 */
	private static Object listTopic(ReplacementServer server, Request request) throws Exception {
		String page = request.require("page");
		List<Topics.Topic> shown = new ArrayList<>();
		if ("discover_new".equals(page)) {
			shown.addAll(server.topics.newestFirst());
		} else if ("discover_neighbor".equals(page)) {
			double latitude = Double.parseDouble(request.require("locLatitude"));
			double longitude = Double.parseDouble(request.require("locLongitude"));
			for (Topics.Topic topic : server.topics.newestFirst()) {
				if (topic.latitude != 0 || topic.longitude != 0) {
					shown.add(topic);
				}
			}
			shown.sort(Comparator.comparingDouble(topic -> Math.hypot(topic.latitude - latitude,
					(topic.longitude - longitude) * Math.cos(Math.toRadians(latitude)))));
		} else {
			throw new ReplacementServer.Refusal(-2, "unknown page " + page);
		}
		int from = 0;
		String last = request.param("lastTopicID");
		for (int i = 0; i < shown.size(); i++) {
			if (shown.get(i).id.equals(last)) {
				from = i + 1;
			}
		}
		int to = Math.min(shown.size(), from + Math.max(1, request.intParam("requestCnt", 20)));
		JSONArray list = new JSONArray();
		for (Topics.Topic topic : shown.subList(from, to)) {
			list.put(topic.json);
		}
		JSONObject data = new JSONObject();
		for (String key : new String[] {"page", "lastTopicID", "lastOperationTopicID", "lastHotTopicID",
				"lastTopicPubTime", "lastOperationTopicPrdTime", "lastHotTopicPrdTime", "requestCnt", "locLongitude",
				"locLatitude", "selectFriend", "selectFriendFriend", "selectNeighbor", "selectHot", "selectNew",
				"selectVote"}) {
			data.put(key, request.param(key));
		}
		return data.put("isEnd", to >= shown.size() ? 1 : 0).put("topicInfoList", list);
	}
}
