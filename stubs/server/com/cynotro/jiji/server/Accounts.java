/*
 * Part of the replacement server (see ReplacementServer): accounts, their sessions, verify codes
 * and contact lists, in memory.
 */
package com.cynotro.jiji.server;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class Accounts {

	/** A verify code lives this long, and can't be sent again to the same number sooner than RESEND_MILLIS. */
	static final long CODE_LIFE_MILLIS = 10 * 60 * 1000;
	static final long RESEND_MILLIS = 60 * 1000;
	/** Wrong passwords in a row that lock an account. */
	static final int LOCK_AFTER = 5;

	public static class Account {
		public final String userId;
		public String mobileNum = "";
		/** The password as the app sends it (already encrypted on the phone). */
		String password = "";
		String openKey;
		int failedLogins;
		public final Set<String> contacts = new HashSet<>();
		public boolean bannedToPostTopic, bannedToPostComment, bannedToPostChat;

		Account(String userId) {
			this.userId = userId;
		}
	}

	static class Session {
		final Account account;
		final String sessionId = UUID.randomUUID().toString().replace("-", "");
		final String token = UUID.randomUUID().toString().replace("-", "");

		Session(Account account) {
			this.account = account;
		}
	}

	static class Code {
		final String code;
		final long issued;

		Code(String code, long issued) {
			this.code = code;
			this.issued = issued;
		}
	}

	private final Map<String, Account> byId = new HashMap<>();
	private final Map<String, Account> byMobile = new HashMap<>();
	private final Map<String, Account> byOpenKey = new HashMap<>();
	private final Map<String, Session> sessions = new HashMap<>();
	private final Map<String, Code> codes = new HashMap<>();
	private final Map<String, String> lastCodes = new HashMap<>();
	private int nextId = 10001;
	/** Clock of the codes; tests may move it. */
	long now() {
		return System.currentTimeMillis() + clockOffset;
	}
	long clockOffset;

	public synchronized Account byId(String userId) {
		return byId.get(userId);
	}

	public synchronized Account byMobile(String mobileNum) {
		return byMobile.get(mobileNum);
	}

	public synchronized List<Account> all() {
		return new ArrayList<>(byId.values());
	}

	synchronized Account create(String mobileNum, String password) {
		Account account = new Account(String.valueOf(nextId++));
		byId.put(account.userId, account);
		setMobile(account, mobileNum, password);
		return account;
	}

	synchronized void setMobile(Account account, String mobileNum, String password) {
		account.mobileNum = mobileNum == null ? "" : mobileNum;
		account.password = password;
		if (!account.mobileNum.isEmpty()) {
			byMobile.put(account.mobileNum, account);
		}
	}

	synchronized Account openAccount(String openKey) {
		Account account = byOpenKey.get(openKey);
		if (account == null) {
			account = create("", "");
			account.openKey = openKey;
			byOpenKey.put(openKey, account);
		}
		return account;
	}

	synchronized Session newSession(Account account) {
		Session session = new Session(account);
		sessions.put(session.sessionId, session);
		return session;
	}

	/** The account whose session has this id and token, or null. */
	public synchronized Account session(String userId, String sessionId, String token) {
		Session session = sessionId == null ? null : sessions.get(sessionId);
		if (session == null || !session.token.equals(token) || !session.account.userId.equals(userId)) {
			return null;
		}
		return session.account;
	}

	synchronized Session sessionObject(String sessionId) {
		return sessions.get(sessionId);
	}

	synchronized void endSession(String sessionId) {
		sessions.remove(sessionId);
	}

	/** Issues a 6-digit code for (purpose, number); null when one was sent less than a minute ago. */
	synchronized String issueCode(String purpose, String mobileNum) {
		Code old = codes.get(purpose + ":" + mobileNum);
		if (old != null && now() - old.issued < RESEND_MILLIS) {
			return null;
		}
		String code = String.format("%06d", (int) (Math.random() * 1000000));
		codes.put(purpose + ":" + mobileNum, new Code(code, now()));
		lastCodes.put(mobileNum, code);
		return code;
	}

	/** 0 when the code matches and is fresh (it is then used up), 1 when wrong, 2 when expired. */
	synchronized int useCode(String purpose, String mobileNum, String code) {
		Code issued = codes.get(purpose + ":" + mobileNum);
		if (issued == null || !issued.code.equals(code)) {
			return 1;
		}
		if (now() - issued.issued > CODE_LIFE_MILLIS) {
			return 2;
		}
		codes.remove(purpose + ":" + mobileNum);
		return 0;
	}

	/** The last code sent to a number, for a tester: no SMS leaves this server. */
	public synchronized String lastCode(String mobileNum) {
		return lastCodes.get(mobileNum);
	}

	/** How many of the account's contacts have registered. */
	synchronized int registeredFriends(Account account) {
		int count = 0;
		for (String number : account.contacts) {
			if (byMobile.containsKey(number)) {
				count++;
			}
		}
		return count;
	}

	/** The reply data of a login: the account with its new session. */
	JSONObject loginData(Session session) throws JSONException {
		Account account = session.account;
		JSONObject config = new JSONObject()
				.put("isBannedToPostTopic", account.bannedToPostTopic ? 1 : 0)
				.put("isBannedToPostComment", account.bannedToPostComment ? 1 : 0)
				.put("isBannedToPostChat", account.bannedToPostChat ? 1 : 0)
				.put("isLimitedToPostChat", 0)
				.put("dailyLimitedOfPostChat", 10000);
		return new JSONObject()
				.put("userID", account.userId)
				.put("sessionID", session.sessionId)
				.put("token", session.token)
				.put("mobileNum", account.mobileNum)
				.put("regFriendCnt", registeredFriends(account))
				.put("userConfig", config);
	}
}
