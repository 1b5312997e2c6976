/*
 * Part of the replacement server (see ReplacementServer): the vote endpoints — the
 * topics of a subject (the vote list and the subject page) and casting a vote — and how a vote
 * topic keeps its vote: voteInfo in the topic's json as model/json/VoteJson reads it
 * ({voteImgWidth, voteImgHeight, voteItemList:[{voteItemId, content, positionX, positionY,
 * displayMode, voteCnt}]}), checked with checkVote before the topic is stored and given its item
 * ids with numberItems after.
 */
package com.cynotro.jiji.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VoteRoutes {

	/** The most items a vote may have (the app lays out four label slots) and the fewest. */
	static final int MAX_ITEMS = 4, MIN_ITEMS = 2;

	private final ReplacementServer server;
	/** Who voted in each vote topic: topic id → user id → the item voted for. */
	private final Map<String, Map<String, String>> votes = new HashMap<>();

	private VoteRoutes(ReplacementServer server) {
		this.server = server;
	}

	static void register(ReplacementServer server) {
		VoteRoutes routes = new VoteRoutes(server);
		server.register("/listSubjectTopic", routes::listSubjectTopic);
		server.register("/pubVote", routes::pubVote);
	}

	/** Refuses a vote the app can't show: no picture size, fewer than two or more than four items. */
	public static void checkVote(JSONObject voteInfo) throws ReplacementServer.Refusal {
		JSONArray items = voteInfo == null ? null : voteInfo.optJSONArray("voteItemList");
		if (items == null || items.length() < MIN_ITEMS || items.length() > MAX_ITEMS
				|| voteInfo.optDouble("voteImgWidth", 0) <= 0 || voteInfo.optDouble("voteImgHeight", 0) <= 0) {
			throw new ReplacementServer.Refusal(1, "a vote needs a picture and 2 to 4 items");
		}
	}

	/** Gives the items of a stored vote topic their ids (unique across topics) and no votes yet. */
	public static void numberItems(Topics.Topic topic) throws Exception {
		synchronized (topic) {
			JSONArray items = topic.json.getJSONObject("voteInfo").getJSONArray("voteItemList");
			for (int i = 0; i < items.length(); i++) {
				items.getJSONObject(i).put("voteItemId", topic.id + "_" + (i + 1)).put("voteCnt", 0);
			}
		}
	}

	/** The topics of one subject, newest first, a page at a time; votes only with selectVote=1. */
	private Object listSubjectTopic(Request request) throws Exception {
		String subjectId = request.require("subjectID");
		int count = Math.max(1, request.intParam("requestCnt", 20));
		int page = Math.max(0, request.intParam("requestPage", 0));
		boolean withVotes = request.intParam("selectVote", 0) == 1;
		List<JSONObject> topics = new ArrayList<>();
		for (Topics.Topic topic : server.topics.newestFirst()) {
			synchronized (topic) {
				if (subjectId.equals(topic.subjectId) && (withVotes || topic.json.optInt("type") != 1)) {
					topics.add(new JSONObject(topic.json.toString()));
				}
			}
		}
		JSONArray list = new JSONArray();
		for (int i = page * count; i < topics.size() && i < (page + 1) * count; i++) {
			list.put(topics.get(i));
		}
		return new JSONObject().put("requestCnt", count).put("requestPage", page)
				.put("isEnd", (page + 1) * count >= topics.size() ? 1 : 0).put("subjectID", subjectId)
				.put("topicInfoList", list);
	}

	/** One vote per user and topic: counts it on its item and marks the topic as acted on. */
	private synchronized Object pubVote(Request request) throws Exception {
		Accounts.Account user = request.requireUser();
		String itemId = request.require("voteItemId");
		for (Topics.Topic topic : server.topics.newestFirst()) {
			synchronized (topic) {
				JSONObject item = voteItem(topic, itemId);
				if (item == null) {
					continue;
				}
				Map<String, String> voters = votes.computeIfAbsent(topic.id, id -> new HashMap<>());
				if (voters.containsKey(user.userId)) {
					throw new ReplacementServer.Refusal(1, "already voted");
				}
				voters.put(user.userId, itemId);
				item.put("voteCnt", item.optInt("voteCnt") + 1);
				long now = System.currentTimeMillis() / 1000;
				topic.json.put("optTime", now);
				return new JSONObject().put("pubTime", now).put("optTime", now);
			}
		}
		throw new ReplacementServer.Refusal(2, "no such vote item");
	}

	private static JSONObject voteItem(Topics.Topic topic, String itemId) {
		JSONObject voteInfo = topic.json.optInt("type") == 1 ? topic.json.optJSONObject("voteInfo") : null;
		JSONArray items = voteInfo == null ? null : voteInfo.optJSONArray("voteItemList");
		for (int i = 0; items != null && i < items.length(); i++) {
			JSONObject item = items.optJSONObject(i);
			if (item != null && itemId.equals(item.optString("voteItemId"))) {
				return item;
			}
		}
		return null;
	}
}
