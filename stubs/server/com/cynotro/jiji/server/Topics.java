/*
 * Part of the replacement server (see ReplacementServer): the topics every area shares, newest
 * first, each kept in the app's wire format (what model/json/TopicJson reads) with the
 * server-side facts the endpoints need beside it. Area-specific state lives in each *Routes class.
 */
package com.cynotro.jiji.server;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class Topics {

	public static class Topic {
		public final String id;
		public final Accounts.Account author;
		/** The topic as the app reads it (topicID, content, pubTime, styleInfo, ...). */
		public final JSONObject json;
		public final Set<String> praisedBy = new HashSet<>();
		public final Set<String> subscribers = new HashSet<>();
		/** The comments as the app reads them (model/json/CommentJson), oldest first. */
		public final List<JSONObject> comments = new ArrayList<>();
		public String subjectId = "";
		public double latitude, longitude;

		Topic(String id, Accounts.Account author, JSONObject json) {
			this.id = id;
			this.author = author;
			this.json = json;
		}
	}

	private final Map<String, Topic> byId = new LinkedHashMap<>();
	private int nextId = 1;

	/** Stores a new topic by author: gives it its id, times and author, and returns it. */
	public synchronized Topic add(Accounts.Account author, JSONObject json) throws JSONException {
		String id = String.valueOf(nextId++);
		long now = System.currentTimeMillis() / 1000;
		json.put("topicID", id).put("userID", author.userId).put("pubTime", now).put("optTime", now)
				.put("praiseCnt", 0).put("commentCnt", 0);
		Topic topic = new Topic(id, author, json);
		byId.put(id, topic);
		return topic;
	}

	public synchronized Topic get(String id) {
		return byId.get(id);
	}

	/** All topics, the newest first. */
	public synchronized List<Topic> newestFirst() {
		List<Topic> list = new ArrayList<>(byId.values());
		java.util.Collections.reverse(list);
		return list;
	}
}
