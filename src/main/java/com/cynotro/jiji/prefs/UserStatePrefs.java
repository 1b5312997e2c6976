package com.cynotro.jiji.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

/**
 * 用户登录状态
 * Mirrors the session held by UserSessionManager so that it survives a restart (auto-login).
 */
public class UserStatePrefs {

    private static final String prefName = "UserState";

    private static final String KEY_LOGGED_IN = "loggedIn";
    private static final String KEY_USER_ID = "loginUserId";
    private static final String KEY_SESSION_ID = "loginSessionId";
    private static final String KEY_TOKEN = "loginToken";
    private static final String KEY_MOBILE_NUM = "loginMobileNum";
    private static final String KEY_LATEST_INPUT_MOBILE_NUM = "latestInputMobileNum";

    public static boolean isLoggedIn(Context context) {

        SharedPreferences settting = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
        return settting.getBoolean(KEY_LOGGED_IN, false);
    }

    public static void setLoggedIn(Context context, boolean loggedIn) {

        SharedPreferences settting = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
        Editor editor = settting.edit();
        editor.putBoolean(KEY_LOGGED_IN, loggedIn);
        editor.commit();
    }

    /**
     * The string getters return null when nothing is stored.
     */
    public static String getLoginUserId(Context context) {
        return getString(context, KEY_USER_ID);
    }

    public static void setLoginUserId(Context context, String userId) {
        putString(context, KEY_USER_ID, userId);
    }

    public static String getLoginSessionId(Context context) {
        return getString(context, KEY_SESSION_ID);
    }

    public static void setLoginSessionId(Context context, String sessionId) {
        putString(context, KEY_SESSION_ID, sessionId);
    }

    public static String getLoginToken(Context context) {
        return getString(context, KEY_TOKEN);
    }

    public static void setLoginToken(Context context, String token) {
        putString(context, KEY_TOKEN, token);
    }

    public static void setLoginMobileNum(Context context, String mobileNum) {
        putString(context, KEY_MOBILE_NUM, mobileNum);
    }

    /**
     * The number last typed into the login page; null when unset.
     */
    public static String getLatestInputMobileNum(Context context) {
        return getString(context, KEY_LATEST_INPUT_MOBILE_NUM);
    }

    public static void setLatestInputMobileNum(Context context, String mobileNum) {
        putString(context, KEY_LATEST_INPUT_MOBILE_NUM, mobileNum);
    }

    private static String getString(Context context, String key) {

        SharedPreferences settting = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
        return settting.getString(key, null);
    }

    private static void putString(Context context, String key, String value) {

        SharedPreferences settting = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
        Editor editor = settting.edit();
        editor.putString(key, value);
        editor.commit();
    }
}
