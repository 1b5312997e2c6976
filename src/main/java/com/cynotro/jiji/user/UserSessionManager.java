/*
 * Holds the app-wide login session as a lazily created singleton. notifyUserLogined copies an
 * AccountInfo into memory, persists the same values through UserStatePrefs and then calls
 * onLogined on every registered listener. Logout, kick and expiry each wipe memory and stored
 * values through clearUserData before calling their own callback, so listeners see the updated
 * state through the getters. sendLogoutRequest only sends the server request and leaves local
 * state alone.
 */
package com.cynotro.jiji.user;

import android.content.Context;

import com.cynotro.common.debug.AppLogger;
import com.cynotro.common.env.AppEnv;
import com.cynotro.jiji.account.api.AccountInfo;
import com.cynotro.jiji.account.api.LogoutApi;
import com.cynotro.jiji.prefs.UserStatePrefs;
import com.cynotro.jiji.model.Profile;

import java.util.ArrayList;

public class UserSessionManager {

    private static final String TAG = UserSessionManager.class.getSimpleName();

    // 登录状态
    public static final int STATE_LOGGED_IN = 1;

    // 单例对象
    private static volatile UserSessionManager instance = null;

    // 上下文
    private Context context = null;

    // 全局状态
    private boolean loggedIn = false;

    // 用户
    private String mobileNum = null;
    private String userId = null;
    /**
     * Filled from AccountInfo.regFriendCount at login and reset to 0 by clearUserData;
     * setUserLevel changes only memory, not UserStatePrefs.
     */
    private int userLevel = 0;
    /**
     * Null until login and after any clear; getUserIconUrl then returns a fixed default address.
     */
    private Profile userProfile = null;
    private String sessionId = null;
    private String token = null;

    // 监听器集合
    private ArrayList<UserSessionListener> listeners = new ArrayList<UserSessionListener>();

    /**
     * Double-checked creation: the volatile field lets callers skip the lock once it is set, and
     * the second null check inside the lock stops two threads from each building an instance. The
     * instance is built with AppEnv's context.
     */
    public static UserSessionManager getInstance() {
        if (instance == null) {
            synchronized (TAG) {
                if (instance == null) {
                    Context context = AppEnv.getContext();
                    instance = new UserSessionManager(context);
                }
            }
        }

        return instance;
    }

    private UserSessionManager(Context context) {
        this.context = context;
    }

    public boolean isLoggedIn() {
        return loggedIn;
    }

    public String getUserId(){
        return userId;
    }

    public String getMobileNum() {
        return mobileNum;
    }

    public void setMobileNum(String mobileNum) {
        this.mobileNum = mobileNum;
    }

    public String getNickname() {
        return sessionId;
    }

    public String getAvatarUrl() {
        return token;
    }

    /** The session id is set in notifyUserLogined. */
    public String getSessionId() {
        return sessionId;
    }

    /** The token is set in notifyUserLogined. */
    public String getToken() {
        return token;
    }

    public String getUserIconUrl(){
        if (this.userProfile == null) {
            return "http://static.sample.example/image/headicon/master.png";
        }
        return this.userProfile.iconUrl;
    }
    public int getLevel(){
        return userLevel;
    }
    public void setUserLevel(int userLevel){
        this.userLevel = userLevel;
    }
    public interface UserSessionListener {
        public void onLogined();

        public void onLogouted();

        public void onKicked();

        public void onSessionExpired();

        public void onStateChange(int state);

    }
    /**
     * Duplicates are detected by identity and ignored, as is null, so each listener gets one
     * callback per event.
     */
    public void addListener(UserSessionListener listener) {
        if (listener != null) {
            for (UserSessionListener item : this.listeners) {
                if (item == listener) {
                    return;
                }
            }
            this.listeners.add(listener);
        }
    }

    public void removeListener(UserSessionListener listener) {
        // ArrayList.remove compares with equals and drops the first match; removing an
        // unregistered listener does nothing.
        this.listeners.remove(listener);
    }

    /**
     * Stored strings become empty rather than null, so readers of UserStatePrefs see "" after a
     * logout, kick or expiry.
     */
    private void clearUserData() {
        loggedIn = false;
        userId = null;
        userLevel = 0;
        userProfile = null;
        sessionId = null;
        token = null;
        mobileNum = null;

        UserStatePrefs.setLoggedIn(AppEnv.getContext(), false);
        UserStatePrefs.setLoginUserId(AppEnv.getContext(), "");
        UserStatePrefs.setLoginSessionId(AppEnv.getContext(), "");
        UserStatePrefs.setLoginToken(AppEnv.getContext(), "");
        UserStatePrefs.setLoginMobileNum(AppEnv.getContext(), "");
    }

    public void notifyUserLogined(AccountInfo logininfo) {
        AppLogger.debug(TAG, "notifyUserLogined");

        // logininfo must be non-null. Fields are set and persisted before listeners run, so
        // onLogined can read them through the getters.
        loggedIn = true;
        userId = logininfo.userId;
        userLevel=logininfo.regFriendCount;
        userProfile = logininfo.userConfig;
        sessionId = logininfo.sessionId;
        token = logininfo.token;
        mobileNum = logininfo.mobileNum;

        // 持久化
        UserStatePrefs.setLoggedIn(AppEnv.getContext(), true);
        UserStatePrefs.setLoginUserId(AppEnv.getContext(), userId);
        UserStatePrefs.setLoginSessionId(AppEnv.getContext(), sessionId);
        UserStatePrefs.setLoginToken(AppEnv.getContext(), token);
        UserStatePrefs.setLoginMobileNum(AppEnv.getContext(), mobileNum);

        // Listeners must not add or remove listeners inside a callback: the for-each iterator over
        // the ArrayList would throw ConcurrentModificationException.
        for (UserSessionListener l : listeners) {
            l.onLogined();
        }
    }

    public void notifyUserLogouted() {
        AppLogger.debug(TAG, "notifyUserLogouted");

        this.clearUserData();

        for (UserSessionListener l : this.listeners) {
            l.onLogouted();
        }
    }

    public void notifyUserKicked() {
        AppLogger.debug(TAG, "notifyUserKicked");

        this.clearUserData();

        for (UserSessionListener l : this.listeners) {
            l.onKicked();
        }
    }

    public void notifyUserSessionExpired() {
        AppLogger.debug(TAG, "notifyUserSessionExpired");

        this.clearUserData();

        for (UserSessionListener l : this.listeners) {
            l.onSessionExpired();
        }
    }

    /**
     * Only forwards state to listeners; nothing is stored, and isLoggedIn is unaffected.
     */
    public void notifyUserStateChange(int state) {
        AppLogger.debug(TAG, "notifyUserStateChange");

        for (UserSessionListener l : this.listeners) {
            l.onStateChange(state);
        }
    }

    public void sendLogoutRequest() {

        // Does nothing when not logged in. Local data is untouched here, so the caller still needs
        // notifyUserLogouted to clear it.
        if (this.loggedIn) {
            LogoutApi.LogoutParams params = new LogoutApi.LogoutParams();
            SessionLoginCallback callback = new SessionLoginCallback(this);
            new LogoutApi().execute(params, callback);
        }
    }

}
