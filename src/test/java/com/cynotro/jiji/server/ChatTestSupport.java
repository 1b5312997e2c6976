package com.cynotro.jiji.server;

import com.cynotro.jiji.account.api.AccountInfo;
import com.cynotro.jiji.user.UserSessionManager;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** For the chat tests: two users take turns on one device. */
public final class ChatTestSupport {

	private ChatTestSupport() {
	}

	/** Logs the app out, then in as this existing account with a new session of it. */
	public static void loginAs(ReplacementServer server, Accounts.Account account) {
		UserSessionManager.getInstance().notifyUserLogouted();
		Accounts.Session session = server.accounts.newSession(account);
		AccountInfo info = new AccountInfo();
		info.userId = account.userId;
		info.sessionId = session.sessionId;
		info.token = session.token;
		info.mobileNum = account.mobileNum;
		UserSessionManager.getInstance().notifyUserLogined(info);
	}
}
