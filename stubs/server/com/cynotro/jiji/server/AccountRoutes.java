/*
 * Part of the replacement server (see ReplacementServer): the account endpoints (register, login,
 * auto-login, logout, reset password, bind a mobile, WeChat login, contacts), the WeChat token
 * exchange the WeChat stand-in's codes go through, and /standin/lastCode for a tester.
 */
package com.cynotro.jiji.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

class AccountRoutes {

	private static final String REGISTER = "register", RESET = "reset", BIND = "bind";

	/** WeChat access tokens this server handed out, with their openid. */
	private final Map<String, String> wechatTokens = new HashMap<>();
	private final ReplacementServer server;
	private final Accounts accounts;

	private AccountRoutes(ReplacementServer server) {
		this.server = server;
		this.accounts = server.accounts;
	}

	static void register(ReplacementServer server) {
		AccountRoutes routes = new AccountRoutes(server);
		server.register("/loginAccount", routes::login);
		server.register("/autoLoginAccount", routes::autoLogin);
		server.register("/logoutAccount", routes::logout);
		server.register("/registerAccountVerify", routes::registerVerify);
		server.register("/registerAccount", routes::register);
		server.register("/resetPasswordVerify", routes::resetVerify);
		server.register("/resetPassword", routes::reset);
		server.register("/openLoginAccount", routes::openLogin);
		server.register("/openBindVerify", routes::bindVerify);
		server.register("/openBind", routes::bind);
		server.register("/postContact", routes::postContact);
		server.registerRaw("/sns/oauth2/access_token", (exchange, request) ->
				ReplacementServer.send(exchange, 200, routes.wechatToken(request).toString()));
		server.registerRaw("/standin/lastCode", (exchange, request) -> {
			String code = routes.accounts.lastCode(request.param("mobileNum"));
			ReplacementServer.send(exchange, code == null ? 404 : 200, code == null ? "" : code);
		});
	}

	private static boolean isMobile(String number) {
		return number != null && number.matches("1\\d{10}");
	}

	private Object login(Request request) throws Exception {
		Accounts.Account account = accounts.byMobile(request.require("mobileNum"));
		if (account == null) {
			throw new ReplacementServer.Refusal(1, "unknown number");
		}
		synchronized (accounts) {
			if (account.failedLogins >= Accounts.LOCK_AFTER) {
				throw new ReplacementServer.Refusal(3, "account locked");
			}
			if (!account.password.equals(request.param("password"))) {
				account.failedLogins++;
				throw new ReplacementServer.Refusal(2, "wrong password");
			}
			account.failedLogins = 0;
		}
		PushRoutes.pushLogin(server, account.userId, request.param("peerID"));
		return accounts.loginData(accounts.newSession(account));
	}

	/** A session the server knows keeps going: the same ids come back. */
	private Object autoLogin(Request request) throws Exception {
		request.requireUser();
		return accounts.loginData(accounts.sessionObject(request.param("sessionID")));
	}

	private Object logout(Request request) throws Exception {
		request.requireUser();
		accounts.endSession(request.param("sessionID"));
		return null;
	}

	private Object registerVerify(Request request) throws Exception {
		String mobile = request.param("mobileNum");
		if (!isMobile(mobile)) {
			throw new ReplacementServer.Refusal(2, "bad number");
		}
		if (accounts.byMobile(mobile) != null) {
			throw new ReplacementServer.Refusal(1, "already registered");
		}
		return sendCode(REGISTER, mobile);
	}

	private Object sendCode(String purpose, String mobile) throws Exception {
		String code = accounts.issueCode(purpose, mobile);
		if (code == null) {
			throw new ReplacementServer.Refusal(4, "code sent less than a minute ago");
		}
		// No SMS leaves this server: the code is logged and kept for /standin/lastCode.
		server.log("verify code for " + mobile + ": " + code + "叽叽验证码");
		return null;
	}

	private Object register(Request request) throws Exception {
		String mobile = request.require("mobileNum");
		if (accounts.byMobile(mobile) != null) {
			throw new ReplacementServer.Refusal(1, "already registered");
		}
		String password = request.param("password");
		if (password == null || password.isEmpty()) {
			throw new ReplacementServer.Refusal(2, "bad password");
		}
		int code = accounts.useCode(REGISTER, mobile, request.param("verifyCode"));
		if (code != 0) {
			throw new ReplacementServer.Refusal(code == 1 ? 3 : 4, code == 1 ? "wrong code" : "code expired");
		}
		return accounts.loginData(accounts.newSession(accounts.create(mobile, password)));
	}

	private Object resetVerify(Request request) throws Exception {
		String mobile = request.param("mobileNum");
		if (accounts.byMobile(mobile) == null) {
			throw new ReplacementServer.Refusal(1, "unknown number");
		}
		return sendCode(RESET, mobile);
	}

	private Object reset(Request request) throws Exception {
		Accounts.Account account = accounts.byMobile(request.require("mobileNum"));
		if (account == null) {
			throw new ReplacementServer.Refusal(1, "unknown number");
		}
		int code = accounts.useCode(RESET, account.mobileNum, request.param("verifyCode"));
		if (code != 0) {
			throw new ReplacementServer.Refusal(code == 1 ? 2 : 3, code == 1 ? "wrong code" : "code expired");
		}
		synchronized (accounts) {
			account.password = request.param("password");
			account.failedLogins = 0;
		}
		return null;
	}

	private Object openLogin(Request request) throws Exception {
		String openId = request.require("openID");
		if (!openId.equals(wechatTokens.get(request.param("accessToken")))) {
			throw new ReplacementServer.Refusal(1, "access token refused");
		}
		Accounts.Account account = accounts.openAccount(request.param("openType") + ":" + openId);
		PushRoutes.pushLogin(server, account.userId, request.param("peerID"));
		return accounts.loginData(accounts.newSession(account));
	}

	private Object bindVerify(Request request) throws Exception {
		request.requireUser();
		String mobile = request.param("mobileNum");
		if (!isMobile(mobile)) {
			throw new ReplacementServer.Refusal(2, "bad number");
		}
		if (accounts.byMobile(mobile) != null) {
			throw new ReplacementServer.Refusal(1, "number bound to another account");
		}
		return sendCode(BIND, mobile);
	}

	private Object bind(Request request) throws Exception {
		Accounts.Account account = request.requireUser();
		String mobile = request.require("mobileNum");
		if (!account.mobileNum.isEmpty()) {
			throw new ReplacementServer.Refusal(1, "already bound");
		}
		if (accounts.byMobile(mobile) != null) {
			throw new ReplacementServer.Refusal(1, "number bound to another account");
		}
		int code = accounts.useCode(BIND, mobile, request.param("verifyCode"));
		if (code != 0) {
			throw new ReplacementServer.Refusal(code == 1 ? 4 : 5, code == 1 ? "wrong code" : "code expired");
		}
		accounts.setMobile(account, mobile, request.param("password"));
		return null;
	}

	private Object postContact(Request request) throws Exception {
		Accounts.Account account = request.requireUser();
		JSONArray list = request.body == null ? null : request.body.optJSONArray("contactList");
		synchronized (accounts) {
			account.contacts.clear();
			for (int i = 0; list != null && i < list.length(); i++) {
				account.contacts.add(list.getString(i));
			}
		}
		return new JSONObject().put("level", accounts.registeredFriends(account));
	}

	/**
	 * The WeChat side of the sign-in: trades a code from the WeChat stand-in ("user.nonce") for an
	 * access token and the user's stable openid. Plain JSON, no rtn wrapper.
	 */
	private JSONObject wechatToken(Request request) throws Exception {
		String code = request.param("code");
		if (code == null || code.indexOf('.') <= 0) {
			return new JSONObject().put("errcode", 40029).put("errmsg", "invalid code");
		}
		String openId = "o" + Request.md5(code.substring(0, code.indexOf('.'))).substring(0, 20).toLowerCase();
		String token = UUID.randomUUID().toString().replace("-", "");
		synchronized (wechatTokens) {
			wechatTokens.put(token, openId);
		}
		return new JSONObject().put("access_token", token).put("openid", openId).put("expires_in", "7200")
				.put("refresh_token", UUID.randomUUID().toString().replace("-", "")).put("scope", "snsapi_userinfo");
	}
}
