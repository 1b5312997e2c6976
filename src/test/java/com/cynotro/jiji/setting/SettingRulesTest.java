package com.cynotro.jiji.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.cynotro.jiji.R;
import com.cynotro.jiji.account.api.LogoutApi;
import com.cynotro.jiji.host.StartApp;
import com.cynotro.jiji.loading.ui.LoadingActivity;
import com.cynotro.jiji.prefs.ChatUnreadPrefs;
import com.cynotro.jiji.prefs.NotifyPrefs;
import com.cynotro.jiji.server.ReplacementServer;
import com.cynotro.jiji.server.SettingRoutes;
import com.cynotro.jiji.server.TestSupport;
import com.cynotro.jiji.setting.notify.UpdateHelper;
import com.cynotro.jiji.setting.ui.SettingActivity;
import com.cynotro.jiji.user.UserSessionManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/** The rules under the settings jobs: version compare, the unread notice count, clear history's wipe, errors. */
@RunWith(RobolectricTestRunner.class)
public class SettingRulesTest {

	private ReplacementServer server;
	private SettingRoutes routes;
	private String userId;

	@Before
	public void setUp() throws Exception {
		server = TestSupport.startServer();
		routes = SettingRoutes.of(server);
		UpdateHelper.currentDialog = null;
		UserSessionManager.getInstance().notifyUserLogouted();
		userId = TestSupport.loginApp(server, "13800000003").userId;
	}

	@After
	public void tearDown() {
		server.stop();
		UserSessionManager.getInstance().notifyUserLogouted();
	}

	private static Activity settings() {
		return Robolectric.buildActivity(SettingActivity.class).setup().get();
	}

	/** Clicks check update and returns the dialog's text, or null when none came. */
	private static String checkUpdate(Activity settings) throws Exception {
		UpdateHelper.currentDialog = null;
		ShadowToast.reset();
		settings.findViewById(R.id.check_update_text).performClick();
		boolean asked = TestSupport.waitFor(() -> UpdateHelper.currentDialog != null || ShadowToast.shownToastCount() > 0, 5000);
		assertTrue(asked);
		if (UpdateHelper.currentDialog == null) {
			return null;
		}
		String text = ((TextView) UpdateHelper.currentDialog.findViewById(R.id.jd_dlg_content)).getText().toString();
		UpdateHelper.currentDialog.dismiss();
		return text;
	}

	@Test
	public void updateCheckComparesVersionsAndTellsErrorsApart() throws Exception {
		Activity settings = settings();
		assertEquals("当前为最新版", checkUpdate(settings));
		routes.publishVersion("1.0.0", 1, "同一版本", null);
		assertEquals("当前为最新版", checkUpdate(settings));
		routes.publishVersion("1.0.1", 2, "更新了", null);
		assertEquals("更新了", checkUpdate(settings));

		// A refusal is no "up to date".
		endServerSession();
		assertNull(checkUpdate(settings));
		assertEquals("未知错误", ShadowToast.getTextOfLatestToast());

		server.stop();
		assertNull(checkUpdate(settings));
		assertEquals("未知错误", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void unreadNoticeCountCountsWhatWasNotRead() throws Exception {
		routes.postNotice("一", "1");
		routes.postNotice("二", "2");
		List<ActivityController<? extends Activity>> stack = new ArrayList<>();
		stack.add(Robolectric.buildActivity(LoadingActivity.class).setup());
		StartApp.follow(stack, 1500);
		assertTrue(TestSupport.waitFor(() -> NotifyPrefs.getUnreadNotifyCount(userId) == 2, 5000));

		// Opened from settings: the count is cleared; the page read marks both read on the server.
		Activity settings = settings();
		settings.findViewById(R.id.system_notify_text).performClick();
		assertEquals(0, NotifyPrefs.getUnreadNotifyCount(userId));
		String url = org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication())
				.getNextStartedActivity().getStringExtra("URL");
		new URL(url).openStream().readAllBytes();

		routes.postNotice("三", "3");
		List<ActivityController<? extends Activity>> restart = new ArrayList<>();
		restart.add(Robolectric.buildActivity(LoadingActivity.class).setup());
		StartApp.follow(restart, 1500);
		assertTrue(TestSupport.waitFor(() -> NotifyPrefs.getUnreadNotifyCount(userId) == 1, 5000));
		TextView badge = settings().findViewById(R.id.system_notify_count_text);
		assertEquals(View.VISIBLE, badge.getVisibility());
		assertEquals("1", badge.getText().toString());
	}

	@Test
	public void clearHistoryRefusedWipesLocallyUnreachableKeeps() throws Exception {
		Activity settings = settings();
		ChatUnreadPrefs.changeUnread(userId, "t1", userId, "20002", 3);
		endServerSession();
		settings.findViewById(R.id.clear_history_text).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.jd_dlg_right_btn).performClick();
		assertTrue(TestSupport.waitFor(() -> "清除失败，请稍后重试".equals(ShadowToast.getTextOfLatestToast()), 5000));
		assertEquals(0, ChatUnreadPrefs.getUnreadTotal(userId));
		assertEquals(0, routes.clearedAt(userId));

		ChatUnreadPrefs.changeUnread(userId, "t1", userId, "20002", 3);
		server.stop();
		settings.findViewById(R.id.clear_history_text).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.jd_dlg_right_btn).performClick();
		assertTrue(TestSupport.waitFor(() -> "未知错误".equals(ShadowToast.getTextOfLatestToast()), 15000));
		assertEquals(3, ChatUnreadPrefs.getUnreadTotal(userId));

		// Logging out while the server can't be reached still ends the session here.
		settings.findViewById(R.id.logout_account_text).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.jd_dlg_right_btn).performClick();
		assertTrue(TestSupport.waitFor(() -> !UserSessionManager.getInstance().isLoggedIn(), 15000));
		assertEquals("退出登录失败", ShadowToast.getTextOfLatestToast());
		assertTrue(settings.isFinishing());
	}

	/** Ends the app's session on the server only, as a logout from elsewhere would. */
	private static void endServerSession() throws Exception {
		boolean[] done = {false};
		new LogoutApi().execute(new LogoutApi.LogoutParams(), new LogoutApi.LogoutListener() {
			@Override
			public void onResult(int responseCode, LogoutApi.LogoutResponse result) {
				done[0] = true;
			}

			@Override
			public void onError(int responseCode) {
				done[0] = true;
			}
		});
		assertTrue(TestSupport.waitFor(() -> done[0], 5000));
	}
}
