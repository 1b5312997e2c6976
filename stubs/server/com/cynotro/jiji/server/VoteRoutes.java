/*
 * Part of the replacement server (see ReplacementServer): the vote endpoints (issue 7).
 */
package com.cynotro.jiji.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

class VoteRoutes {

	static void register(ReplacementServer server) {
		server.register("/listSubjectTopic", request -> listSubjectTopic(server, request));
	}

	/** The topics posted into a subject, newest first, paged; vote topics only when selectVote=1. */
	private static Object listSubjectTopic(ReplacementServer server, Request request) throws Exception {
		String subjectId = request.require("subjectID");
		int count = Math.max(1, request.intParam("requestCnt", 20));
		int page = Math.max(0, request.intParam("requestPage", 0));
		boolean withVote = request.intParam("selectVote", 0) == 1;
		List<Topics.Topic> shown = new ArrayList<>();
		for (Topics.Topic topic : server.topics.newestFirst()) {
			if (subjectId.equals(topic.subjectId) && (withVote || topic.json.optInt("type") != 1)) {
				shown.add(topic);
			}
		}
		JSONArray list = new JSONArray();
		int from = Math.min(shown.size(), page * count);
		int to = Math.min(shown.size(), from + count);
		for (Topics.Topic topic : shown.subList(from, to)) {
			list.put(topic.json);
		}
		return new JSONObject().put("requestCnt", count).put("requestPage", page)
				.put("isEnd", to >= shown.size() ? 1 : 0).put("subjectID", subjectId.matches("\\d{1,9}") ? Integer.parseInt(subjectId) : 0)
				.put("topicInfoList", list);
	}
}
