/*
 * Part of the replacement server (see ReplacementServer): the collect endpoints.
 * A user's topics are the ones they subscribe to; posting a topic or commenting on one subscribes
 * its author once, the first time the list is asked for after it. The app deletes a topic from
 * this list with /subscribeTopic set=0 (TopicRoutes), which ends the subscription, so the topic
 * stays out of the list until the user subscribes to it again.
 */
package com.cynotro.jiji.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

class CollectRoutes {

	/** Per user: the topics whose posting or commenting has already subscribed them. */
	private final Map<String, Set<String>> joined = new HashMap<>();
	private final Topics topics;

	private CollectRoutes(ReplacementServer server) {
		this.topics = server.topics;
	}

	static void register(ReplacementServer server) {
		CollectRoutes routes = new CollectRoutes(server);
		server.register("/listUserTopic", routes::listUserTopic);
	}

	/** One page of the user's topics, newest first, after lastTopicID ("0" or unknown: from the newest). */
	private Object listUserTopic(Request request) throws Exception {
		Accounts.Account user = request.requireUser();
		String lastTopicId = request.param("lastTopicID");
		int count = request.intParam("requestCnt", 20);
		if (count <= 0) {
			count = 20;
		}
		List<Topics.Topic> all = topics.newestFirst();
		int start = 0;
		for (int i = 0; i < all.size(); i++) {
			if (all.get(i).id.equals(lastTopicId)) {
				start = i + 1;
				break;
			}
		}
		JSONArray list = new JSONArray();
		boolean isEnd = true;
		for (int i = start; i < all.size(); i++) {
			Topics.Topic topic = all.get(i);
			if (!isUsers(user, topic)) {
				continue;
			}
			if (list.length() == count) {
				isEnd = false;
				break;
			}
			JSONObject json;
			synchronized (topic) {
				json = new JSONObject(topic.json.toString()).put("commentCnt", topic.comments.size());
			}
			list.put(json);
		}
		return new JSONObject()
				.put("lastTopicID", list.length() > 0 ? list.getJSONObject(list.length() - 1).getString("topicID") : lastTopicId)
				.put("requestCnt", count)
				.put("requestPage", request.intParam("requestPage", 0))
				.put("isEnd", isEnd ? 1 : 0)
				.put("topicInfoList", list);
	}

	/** Whether the topic is on the user's list; a first post or comment by them subscribes them. */
	private boolean isUsers(Accounts.Account user, Topics.Topic topic) {
		synchronized (topic) {
			boolean tookPart = topic.author == user;
			for (JSONObject comment : topic.comments) {
				tookPart |= user.userId.equals(comment.optString("userID"));
			}
			synchronized (joined) {
				Set<String> topicIds = joined.computeIfAbsent(user.userId, id -> new HashSet<>());
				if (tookPart && topicIds.add(topic.id)) {
					topic.subscribers.add(user.userId);
				}
			}
			return topic.subscribers.contains(user.userId);
		}
	}
}
