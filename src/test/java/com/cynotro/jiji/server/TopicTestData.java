package com.cynotro.jiji.server;

import com.cynotro.jiji.account.api.AccountInfo;
import com.cynotro.jiji.user.UserSessionManager;

import org.json.JSONObject;

/** Accounts, logins and topics on the replacement server for the topic list tests. */
public final class TopicTestData {

	private TopicTestData() {
	}

	/** An account that is registered but not logged in on the app. */
	public static Accounts.Account account(ReplacementServer server, String mobileNum) {
		return server.accounts.create(mobileNum, "secret");
	}

	/** Logs the app in with a new session of the account, as a login reply would (friends counted, mobile as bound). */
	public static void login(ReplacementServer server, Accounts.Account account) {
		Accounts.Session session = server.accounts.newSession(account);
		AccountInfo info = new AccountInfo();
		info.userId = account.userId;
		info.sessionId = session.sessionId;
		info.token = session.token;
		info.mobileNum = account.mobileNum;
		info.regFriendCount = server.accounts.registeredFriends(account);
		UserSessionManager.getInstance().notifyUserLogined(info);
	}

	/** Ends the app's session on the server, as a login elsewhere or its expiry would. */
	public static void endSession(ReplacementServer server) {
		server.accounts.endSession(UserSessionManager.getInstance().getSessionId());
	}

	/** Posts count plain topics by author ("<prefix> 0" first, so "<prefix> count-1" is the newest). */
	public static void post(ReplacementServer server, Accounts.Account author, String prefix, int count) throws Exception {
		for (int i = 0; i < count; i++) {
			server.topics.add(author, new JSONObject().put("content", prefix + " " + i).put("type", 0));
		}
	}
}
