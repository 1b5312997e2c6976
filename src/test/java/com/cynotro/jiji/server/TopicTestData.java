package com.cynotro.jiji.server;

import org.json.JSONObject;

/** Accounts and topics on the replacement server for the topic list tests. */
public final class TopicTestData {

	private TopicTestData() {
	}

	/** An account that is registered but not logged in on the app. */
	public static Accounts.Account account(ReplacementServer server, String mobileNum) {
		return server.accounts.create(mobileNum, "secret");
	}

	/** Posts count plain topics by author ("<prefix> 0" first, so "<prefix> count-1" is the newest). */
	public static void post(ReplacementServer server, Accounts.Account author, String prefix, int count) throws Exception {
		for (int i = 0; i < count; i++) {
			server.topics.add(author, new JSONObject().put("content", prefix + " " + i).put("type", 0));
		}
	}
}
