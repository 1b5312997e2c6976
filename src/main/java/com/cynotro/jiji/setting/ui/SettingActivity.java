/*
 * Runs the settings screen. initViews binds each row to a small listener class in this package,
 * and each listener calls back into a method here. Clear-history and logout go through a
 * confirmation MessageDialog, then through a remote API call whose callback finishes the work.
 * clearingHistory and loggingOut are shared with those callbacks: each is set when a request
 * starts, reset by its callback, and checked so that repeat presses are dropped. The mobile-bind
 * row is refreshed on both create and resume, while the notice badge count is read only once, in
 * initViews.
 */
package com.cynotro.jiji.setting.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.cynotro.jiji.R;
import com.cynotro.jiji.account.api.ClearHistoryApi;
import com.cynotro.jiji.account.api.LogoutApi;
import com.cynotro.jiji.commonview.LoadingDialog;
import com.cynotro.jiji.commonview.MessageDialog;
import com.cynotro.jiji.commonview.TitleBar;
import com.cynotro.jiji.chatdb.ChatInfoDatabase;
import com.cynotro.jiji.chatdb.UserTopicInfoDatabase;
import com.cynotro.jiji.prefs.ChatSessionPrefs;
import com.cynotro.jiji.prefs.ChatUnreadPrefs;
import com.cynotro.jiji.prefs.CommentUnreadPrefs;
import com.cynotro.jiji.prefs.NotifyPrefs;
import com.cynotro.jiji.prefs.StringPrefs;
import com.cynotro.jiji.prefs.TopicUserFlags;
import com.cynotro.jiji.image.ResourceUtil;
import com.cynotro.jiji.image.ShareUtil;
import com.cynotro.jiji.user.UserSessionManager;
import com.cynotro.jiji.setting.notify.UpdateHelper;
import com.cynotro.jiji.share.JDShareActivity;

public class SettingActivity extends JDShareActivity {

    private static final String TAG = SettingActivity.class.getSimpleName();

    /**
     * Launches this screen with an explicit intent and no extras from the caller's activity.
     */
    public static void start(Activity activity) {
        Intent intent = new Intent();
        intent.setClass(activity, SettingActivity.class);
        activity.startActivity(intent);
    }

    private TitleBar titleBar;
    private TextView inviteFriendText;
    private TextView clearHistoryText;
    private TextView systemNotifyText;
    /**
     * Package-private so SystemNotifyClickListener can hide the badge directly after the user taps
     * the notice row.
     */
    TextView systemNotifyCountText;
    private TextView feedbackText;
    private TextView checkUpdateText;
    private TextView aboutAppText;
    private TextView logoutAccountText;
    private View mobilePhoneBindText;
    private TextView mobilePhoneHadBindText;

    /**
     * True from the moment a clear-history request is sent until ClearHistoryCallback gets a
     * result or an error; while true, clearHistory returns immediately.
     */
    boolean clearingHistory = false;
    /**
     * True from the moment a logout request is sent until LogoutCallback runs either path; while
     * true, logout returns immediately.
     */
    boolean loggingOut = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-reads the mobile number each time the screen comes back to the front, so the row
        // reflects a number bound on another screen.
        updateMobileBindState();
    }

    private void initViews() {
        setContentView(R.layout.activity_setting);

        this.titleBar = (TitleBar)this.findViewById(R.id.title_bar);
        this.inviteFriendText = (TextView)this.findViewById(R.id.invite_friend_text);
        this.clearHistoryText = (TextView)this.findViewById(R.id.clear_history_text);

        this.systemNotifyText = (TextView)this.findViewById(R.id.system_notify_text);
        this.systemNotifyCountText = (TextView)this.findViewById(R.id.system_notify_count_text);

        this.feedbackText = (TextView)this.findViewById(R.id.feedback_text);
        this.checkUpdateText = (TextView)this.findViewById(R.id.check_update_text);
        this.aboutAppText = (TextView)this.findViewById(R.id.about_app_text);
        this.logoutAccountText = (TextView)this.findViewById(R.id.logout_account_text);
        this.mobilePhoneHadBindText = (TextView)this.findViewById(R.id.mobile_phone_had_bind_text);
        this.mobilePhoneBindText = this.findViewById(R.id.mobile_phone_bind_text);

        this.titleBar.setTitle(ResourceUtil.getString2(R.string.setting_title));
        this.titleBar.setOnBackClickListener(new SettingBackClickListener(this));
        this.inviteFriendText.setOnClickListener(new InviteClickListener(this));
        this.clearHistoryText.setOnClickListener(new ClearHistoryClickListener(this));
        this.systemNotifyText.setOnClickListener(new SystemNotifyClickListener(this));

        // The count is stored per user id. For example, 3 shows a visible badge reading "3", while
        // 0 or a negative value sets GONE, so the badge takes no layout space.
        int systemNotifyUnreadCount = NotifyPrefs.getUnreadNotifyCount(UserSessionManager.getInstance().getUserId());
        if( systemNotifyUnreadCount > 0 ) {
            this.systemNotifyCountText.setVisibility(View.VISIBLE);
            this.systemNotifyCountText.setText(String.valueOf(systemNotifyUnreadCount));
        } else {
            this.systemNotifyCountText.setVisibility(View.GONE);
        }

        this.feedbackText.setOnClickListener(new FeedbackClickListener(this));
        this.checkUpdateText.setOnClickListener(new CheckUpdateClickListener(this));
        this.aboutAppText.setOnClickListener(new AboutAppClickListener(this));
        this.logoutAccountText.setOnClickListener(new LogoutClickListener(this));

        // Runs here as well as in onResume, so the row is set before first display. The first
        // resume after creation then simply applies the same state again.
        this.updateMobileBindState();
    }



    /**
     * With no mobile number, the "had bind" label is hidden and the row opens the bind screen.
     * Otherwise the label shows and the row's click listener is removed.
     */
    private void updateMobileBindState() {

        // A null or empty number counts as unbound, because TextUtils.isEmpty treats both the same
        // way.
        String mobileNum = UserSessionManager.getInstance().getMobileNum();
        if (TextUtils.isEmpty(mobileNum)) {
            this.mobilePhoneHadBindText.setVisibility(View.GONE);
            // Each call installs a fresh listener that replaces any earlier one, so repeated
            // resumes never stack handlers.
            this.mobilePhoneBindText.setOnClickListener(new MobileBindClickListener(this));

        } else {
            this.mobilePhoneHadBindText.setVisibility(View.VISIBLE);
            // Passing null removes the click handler, so a bound row no longer opens the bind
            // screen.
            this.mobilePhoneBindText.setOnClickListener(null);
        }
    }

    public void inviteFriend() {
        ShareUtil.shareInvite2(this);
    }

    //---------------------------------------------------------------------------------
    //     远程 API
    //---------------------------------------------------------------------------------
    final void showClearHistoryDialog() {
        // Builds a new dialog on every call. Both button listeners receive this instance so that
        // they can dismiss it themselves.
        MessageDialog dialog = new MessageDialog(this);
        dialog.setTitleText(ResourceUtil.getString2(R.string.tips));
        dialog.setContentText(ResourceUtil.getString2(R.string.setting_tips_clear_history));
        dialog.setLeftButtonText(ResourceUtil.getString2(R.string.cancel));
        dialog.setLeftButtonListener(new ClearHistoryCancelListener(this, dialog));
        dialog.setRightButtonText(ResourceUtil.getString2(R.string.setting_clear_history));
        dialog.setRightButtonListener(new ClearHistoryConfirmListener(this, dialog));
        dialog.show();

    }

    final void clearHistory() {
        // Drops a second confirmation while the first request is pending, so only one
        // clear-history request is in flight at a time.
        if (this.clearingHistory) {
            return;
        }

        ClearHistoryApi.ClearHistoryParams params = new ClearHistoryApi.ClearHistoryParams();
        ClearHistoryCallback callback = new ClearHistoryCallback(this);
        ClearHistoryApi api = new ClearHistoryApi();
        // The flag and loading dialog are set right after the request is dispatched;
        // ClearHistoryCallback resets the flag and hides the dialog on both its paths.
        api.execute(params, callback);
        this.clearingHistory = true;
        LoadingDialog.show(this);
    }

    //---------------------------------------------------------------------------------
    //     清理本地数据
    //---------------------------------------------------------------------------------
    final void clearLocalData() {
        // 清理聊天记录表
        String userId = UserSessionManager.getInstance().getUserId();
        // Reached from ClearHistoryCallback.onResult on every server response. The chat table is
        // deleted only for the current user id, while the topic table and the prefs stores below
        // are reset as a whole.
        ChatInfoDatabase.getInstance().deleteChatTable(userId);
        UserTopicInfoDatabase.getInstance().resetTable();

        // 清理聊天未读数
        ChatUnreadPrefs.clearAll();
        CommentUnreadPrefs.clearAll();

        // 清理话题的参与标识
        TopicUserFlags.clearAll();

        // 清理聊天对话信息
        ChatSessionPrefs.clearAll();

        // 清理其他
        StringPrefs.clear();
    }

    public void openFeedback() {
        // Delegates to FeedbackHelper, which builds a new object from this context on each call.
        FeedbackHelper.openFeedback(this);
    }

    public void checkUpdate() {
        // The meaning of the false flag is defined inside UpdateHelper.checkUpdate.
        UpdateHelper.checkUpdate(this, false);
    }

    final void showLogoutDialog() {
        MessageDialog dialog = new MessageDialog(this);
        dialog.setTitleText(ResourceUtil.getString2(R.string.tips));
        dialog.setContentText(ResourceUtil.getString2(R.string.setting_tips_loguot));
        dialog.setLeftButtonText(ResourceUtil.getString2(R.string.cancel));
        // Unlike the clear-history dialog, the cancel listener here is not given the dialog and
        // dismisses the DialogInterface it receives instead.
        dialog.setLeftButtonListener(new LogoutCancelListener(this));
        dialog.setRightButtonText(ResourceUtil.getString2(R.string.logout));
        dialog.setRightButtonListener(new LogoutConfirmListener(this));
        dialog.show();
    }

    final void logout() {
        // Ignores repeat confirmations until LogoutCallback resets loggingOut.
        if (this.loggingOut) {
            return;
        }

        LogoutApi.LogoutParams params = new LogoutApi.LogoutParams();
        LogoutCallback callback = new LogoutCallback(this);
        LogoutApi api = new LogoutApi();
        api.execute(params, callback);
        this.loggingOut = true;
        LoadingDialog.show(this);
    }

    final void exitAndClear() {
        // Every LogoutCallback path ends here, so the screen always finishes before the session
        // manager is told the user has logged out.
        this.finish();
        UserSessionManager.getInstance().notifyUserLogouted();
    }
}
