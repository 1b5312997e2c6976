package com.cynotro.jiji.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cynotro.jiji.R;
import com.cynotro.jiji.account.api.AccountInfo;
import com.cynotro.jiji.account.ui.OpenBindMobileActivity;
import com.cynotro.jiji.chatdb.ChatInfoDatabase;
import com.cynotro.jiji.chatdb.UserTopicInfoDatabase;
import com.cynotro.jiji.commonview.ShareDialog;
import com.cynotro.jiji.guide.ui.GuideActivity;
import com.cynotro.jiji.homepage.ui.MainActivity;
import com.cynotro.jiji.host.StartApp;
import com.cynotro.jiji.loading.ui.LoadingActivity;
import com.cynotro.jiji.model.ChatMessage;
import com.cynotro.jiji.model.Topic;
import com.cynotro.jiji.prefs.ChatUnreadPrefs;
import com.cynotro.jiji.prefs.CommentUnreadPrefs;
import com.cynotro.jiji.prefs.NotifyPrefs;
import com.cynotro.jiji.server.ReplacementServer;
import com.cynotro.jiji.server.SettingRoutes;
import com.cynotro.jiji.server.TestSupport;
import com.cynotro.jiji.setting.notify.UpdateHelper;
import com.cynotro.jiji.setting.ui.AboutActivity;
import com.cynotro.jiji.setting.ui.SettingActivity;
import com.cynotro.jiji.user.UserSessionManager;
import com.cynotro.jiji.webview.ui.SimpleWebviewActivity;
import com.umeng.fb.ConversationActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/** The settings screen's jobs, from the home menu, against the replacement server. */
@RunWith(RobolectricTestRunner.class)
public class SettingScreenTest {

	private ReplacementServer server;
	private SettingRoutes routes;
	private String userId;
	private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();

	@Before
	public void setUp() throws Exception {
		server = TestSupport.startServer();
		routes = SettingRoutes.of(server);
		UpdateHelper.currentDialog = null;
		UserSessionManager.getInstance().notifyUserLogouted();
		userId = TestSupport.loginApp(server, "13800000001").userId;
	}

	@After
	public void tearDown() {
		server.stop();
		UserSessionManager.getInstance().notifyUserLogouted();
	}

	/** Starts the app as the launcher does, then opens settings from the home menu. */
	private Activity openSettings() {
		stack.add(Robolectric.buildActivity(LoadingActivity.class).setup());
		Activity main = StartApp.follow(stack, 2000);
		assertTrue(main instanceof MainActivity);
		clickMenuRow(main, 2);
		Activity shown = StartApp.follow(stack, 500);
		assertTrue(shown instanceof SettingActivity);
		return shown;
	}

	private static void clickMenuRow(Activity main, int row) {
		main.findViewById(R.id.title_main_menu).performClick();
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		ListView list = popup.getContentView().findViewById(R.id.collect_dialog_list);
		shadowOf(list).performItemClick(row);
	}

	private static void clickDialogButton(int id) {
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		dialog.findViewById(id).performClick();
	}

	private static String dialogText(int id) {
		return ((TextView) ShadowDialog.getLatestDialog().findViewById(id)).getText().toString();
	}

	@Test
	public void inviteOpensShareDialog() {
		Activity settings = openSettings();
		settings.findViewById(R.id.invite_friend_text).performClick();
		assertTrue(ShadowDialog.getLatestDialog() instanceof ShareDialog);
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void clearHistoryAfterConfirmWipesLocalData() throws Exception {
		ChatMessage chat = new ChatMessage();
		chat.chatID = "c1";
		chat.topicID = "t1";
		chat.fromUserID = "20002";
		chat.toUserID = userId;
		chat.content = "hello";
		chat.pubTime = 1000;
		ChatInfoDatabase.getInstance().insertChatMessage(userId, chat);
		ChatInfoDatabase.getInstance().insertChatIndex("t1", userId, "20002", "", "", 1, 1000, "c1");
		Topic topic = new Topic();
		topic.title = "t1";
		UserTopicInfoDatabase.getInstance().saveCommentTopic(userId, topic, 1000);
		ChatUnreadPrefs.changeUnread(userId, "t1", userId, "20002", 1);
		CommentUnreadPrefs.changeCommentUnread(userId, "t1", 2);

		Activity settings = openSettings();
		settings.findViewById(R.id.clear_history_text).performClick();
		clickDialogButton(R.id.jd_dlg_left_btn);
		assertEquals(0, routes.clearedAt(userId));
		assertTrue(ChatUnreadPrefs.getUnreadTotal(userId) > 0);

		settings.findViewById(R.id.clear_history_text).performClick();
		clickDialogButton(R.id.jd_dlg_right_btn);
		assertTrue(TestSupport.waitFor(() -> "历史记录已清除".equals(ShadowToast.getTextOfLatestToast()), 5000));
		assertTrue(routes.clearedAt(userId) > 0);
		List<ChatMessage> chats = ChatInfoDatabase.getInstance().queryChatInfo(userId, null, null, null, 0, 0, 0);
		assertTrue(chats == null || chats.isEmpty());
		List<?> index = ChatInfoDatabase.getInstance().queryChatIndexList(userId, null, null, 0, 0);
		assertTrue(index == null || index.isEmpty());
		List<Topic> topics = UserTopicInfoDatabase.getInstance().getCommentTopics(userId);
		assertTrue(topics == null || topics.isEmpty());
		assertEquals(0, ChatUnreadPrefs.getUnreadTotal(userId));
		assertEquals(0, CommentUnreadPrefs.getCommentUnread(userId));
	}

	@Test
	public void systemNoticesMarkMenuAndOpenThePage() throws Exception {
		routes.postNotice("维护通知", "今晚停机");
		routes.postNotice("新功能", "投票上线");
		stack.add(Robolectric.buildActivity(LoadingActivity.class).setup());
		MainActivity main = (MainActivity) StartApp.follow(stack, 2000);
		assertTrue(TestSupport.waitFor(() -> NotifyPrefs.getUnreadNotifyCount(userId) == 2, 5000));
		assertEquals(View.VISIBLE, main.findViewById(R.id.title_main_menu_dot).getVisibility());

		clickMenuRow(main, 2);
		Activity settings = StartApp.follow(stack, 500);
		TextView badge = settings.findViewById(R.id.system_notify_count_text);
		assertEquals(View.VISIBLE, badge.getVisibility());
		assertEquals("2", badge.getText().toString());

		settings.findViewById(R.id.system_notify_text).performClick();
		assertEquals(View.GONE, badge.getVisibility());
		assertEquals(0, NotifyPrefs.getUnreadNotifyCount(userId));
		Activity page = StartApp.follow(stack, 300);
		assertTrue(page instanceof SimpleWebviewActivity);
		String url = shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl();
		assertTrue(url, url.startsWith(server.baseUrl() + "/message/notify?"));

		String html = new String(new java.net.URL(url).openStream().readAllBytes(), "UTF-8");
		assertTrue(html.contains("维护通知") && html.contains("投票上线"));
	}

	@Test
	public void feedbackOpensItsOwnScreen() {
		Activity settings = openSettings();
		settings.findViewById(R.id.feedback_text).performClick();
		Activity feedback = StartApp.follow(stack, 300);
		assertTrue(feedback instanceof ConversationActivity);
		assertTrue(StartApp.visibleTexts(feedback.getWindow().getDecorView()).contains("意见反馈"));
	}

	@Test
	public void checkUpdateDownloadsAndInstalls() throws Exception {
		Activity settings = openSettings();
		String address = routes.publishVersion("1.1.0", 2, "修复若干问题", "new apk bytes".getBytes("UTF-8"));
		settings.findViewById(R.id.check_update_text).performClick();
		assertTrue(TestSupport.waitFor(() -> UpdateHelper.currentDialog != null, 5000));
		assertEquals("修复若干问题", dialogText(R.id.jd_dlg_content));
		clickDialogButton(R.id.jd_dlg_right_btn);

		android.app.DownloadManager system = (android.app.DownloadManager) RuntimeEnvironment.getApplication()
				.getSystemService(android.content.Context.DOWNLOAD_SERVICE);
		assertEquals(address, shadowOf(shadowOf(system).getRequest(0)).getUri().toString());
		StartApp.follow(stack, 500);
		Intent install = StartApp.HANDED_ON.get(StartApp.HANDED_ON.size() - 1);
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		File file = new File(install.getData().getPath());
		assertTrue(file.getPath().endsWith(".apk"));
		assertEquals("new apk bytes", new String(Files.readAllBytes(file.toPath()), "UTF-8"));
	}

	@Test
	public void ignoredVersionIsNotAskedAtNextStart() throws Exception {
		routes.publishVersion("1.1.0", 2, "新版本", null);
		// The start asks about a newer version not ignored.
		stack.add(Robolectric.buildActivity(LoadingActivity.class).setup());
		Activity main = StartApp.follow(stack, 2000);
		assertTrue(TestSupport.waitFor(() -> UpdateHelper.currentDialog != null, 5000));
		clickDialogButton(R.id.jd_dlg_left_btn);
		assertNull(UpdateHelper.currentDialog);

		// In settings the check still offers it.
		clickMenuRow(main, 2);
		Activity settings = StartApp.follow(stack, 500);
		settings.findViewById(R.id.check_update_text).performClick();
		assertTrue(TestSupport.waitFor(() -> UpdateHelper.currentDialog != null, 5000));
		clickDialogButton(R.id.jd_dlg_left_btn);

		// The next start asks nothing.
		List<ActivityController<? extends Activity>> restart = new ArrayList<>();
		restart.add(Robolectric.buildActivity(MainActivity.class).setup());
		StartApp.follow(restart, 1500);
		assertFalse(TestSupport.waitFor(() -> UpdateHelper.currentDialog != null, 1500));
	}

	@Test
	public void aboutShowsVersionAndLongPressTheUser() {
		Activity settings = openSettings();
		settings.findViewById(R.id.about_app_text).performClick();
		Activity about = StartApp.follow(stack, 300);
		assertTrue(about instanceof AboutActivity);
		TextView version = about.findViewById(R.id.about_current_version);
		assertEquals("当前版本 1.0.0.official", version.getText().toString());
		version.performLongClick();
		String toast = ShadowToast.getTextOfLatestToast();
		assertTrue(toast, toast.startsWith("UserID: " + userId + ", Location: "));
	}

	@Test
	public void logoutAfterConfirmEndsSessionAndShowsGuide() throws Exception {
		Activity settings = openSettings();
		String sessionId = UserSessionManager.getInstance().getSessionId();
		String token = UserSessionManager.getInstance().getToken();
		settings.findViewById(R.id.logout_account_text).performClick();
		clickDialogButton(R.id.jd_dlg_left_btn);
		assertTrue(UserSessionManager.getInstance().isLoggedIn());

		settings.findViewById(R.id.logout_account_text).performClick();
		clickDialogButton(R.id.jd_dlg_right_btn);
		assertTrue(TestSupport.waitFor(() -> !UserSessionManager.getInstance().isLoggedIn(), 5000));
		assertNull(server.accounts.session(userId, sessionId, token));
		assertTrue(settings.isFinishing());
		Activity shown = StartApp.follow(stack, 500);
		assertTrue(String.valueOf(shown), shown instanceof GuideActivity);
	}

	@Test
	public void bindMobileOnlyWhileNoneIsBound() {
		Activity settings = openSettings();
		assertEquals(View.VISIBLE, settings.findViewById(R.id.mobile_phone_had_bind_text).getVisibility());
		settings.findViewById(R.id.mobile_phone_bind_text).performClick();
		assertNull(shadowOf(settings).getNextStartedActivity());

		UserSessionManager session = UserSessionManager.getInstance();
		AccountInfo info = new AccountInfo();
		info.userId = session.getUserId();
		info.sessionId = session.getSessionId();
		info.token = session.getToken();
		info.mobileNum = "";
		session.notifyUserLogined(info);
		stack.add(Robolectric.buildActivity(SettingActivity.class).setup());
		Activity unbound = stack.get(stack.size() - 1).get();
		assertEquals(View.GONE, unbound.findViewById(R.id.mobile_phone_had_bind_text).getVisibility());
		unbound.findViewById(R.id.mobile_phone_bind_text).performClick();
		assertTrue(StartApp.follow(stack, 300) instanceof OpenBindMobileActivity);
	}
}
