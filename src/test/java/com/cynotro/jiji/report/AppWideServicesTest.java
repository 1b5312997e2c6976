package com.cynotro.jiji.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.cynotro.common.debug.CrashConfig;
import com.cynotro.common.debug.CrashHandler;
import com.cynotro.common.util.ShortcutUtil;
import com.cynotro.jiji.R;
import com.cynotro.jiji.loading.ui.LoadingActivity;
import com.cynotro.jiji.prefs.AliveReportPrefs;
import com.cynotro.jiji.server.ReplacementServer;
import com.cynotro.jiji.server.TestSupport;
import com.cynotro.jiji.setting.ui.SettingActivity;
import com.cynotro.jiji.user.UserSessionManager;
import com.umeng.b.f_2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The crash handler, the daily alive report, the launcher shortcut, the tracked events. */
@RunWith(RobolectricTestRunner.class)
public class AppWideServicesTest {

	private static List<String> events(String id) {
		List<String> found = new ArrayList<>();
		for (f_2.Event event : f_2.getRecordedEvents()) {
			if (event.id.equals(id)) {
				found.add(String.valueOf(event.params));
			}
		}
		return found;
	}

	@Test
	public void crashWritesItsFileAndShowsToast() throws Exception {
		assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashHandler);
		File dir = new File(CrashConfig.getCrashDir());
		int before = dir.list().length;
		Thread crashing = new Thread(() -> {
			throw new IllegalStateException("boom");
		});
		crashing.start();
		crashing.join(10000);
		File[] files = dir.listFiles();
		assertEquals(before + 1, files.length);
		boolean written = false;
		for (File file : files) {
			written |= new String(Files.readAllBytes(file.toPath()), "UTF-8").contains("IllegalStateException: boom");
		}
		assertTrue(written);
		assertTrue(TestSupport.waitFor(() -> "程序出错啦:boom".equals(ShadowToast.getTextOfLatestToast()), 3000));
	}

	@Test
	public void aliveIsReportedOnceADay() {
		AliveReportPrefs.setLatestReportTime(RuntimeEnvironment.getApplication(), 0);
		f_2.clearRecordedEvents();
		AliveReporter reporter = AliveReporter.getInstance();
		reporter.reportIfDue();
		assertEquals("[{version=1.0.0}]", events("event_alive_report").toString());

		reporter.reportIfDue();
		assertEquals(1, events("event_alive_report").size());

		// The next check comes a day later (the app reads the wall clock, so the report's time is moved back).
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofHours(23));
		assertEquals(1, events("event_alive_report").size());
		AliveReportPrefs.setLatestReportTime(RuntimeEnvironment.getApplication(), System.currentTimeMillis() - Duration.ofHours(25).toMillis());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofHours(2));
		assertEquals(2, events("event_alive_report").size());
	}

	@Test
	public void shortcutIsMadeOnce() {
		Application app = RuntimeEnvironment.getApplication();
		List<Intent> shortcuts = new ArrayList<>();
		for (Intent intent : shadowOf(app).getBroadcastIntents()) {
			if ("com.android.launcher.action.INSTALL_SHORTCUT".equals(intent.getAction())) {
				shortcuts.add(intent);
			}
		}
		assertEquals(1, shortcuts.size());
		assertEquals(app.getString(R.string.app_name), shortcuts.get(0).getStringExtra(Intent.EXTRA_SHORTCUT_NAME));
		Intent launch = shortcuts.get(0).getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
		assertEquals(LoadingActivity.class.getName(), launch.getComponent().getClassName());

		// The next start makes none.
		ShortcutUtil.createShortcut(app, "x", R.drawable.ic_launcher, app.getPackageName(), LoadingActivity.class.getName());
		assertEquals(1, countShortcuts(app));
	}

	private static int countShortcuts(Application app) {
		int count = 0;
		for (Intent intent : shadowOf(app).getBroadcastIntents()) {
			count += "com.android.launcher.action.INSTALL_SHORTCUT".equals(intent.getAction()) ? 1 : 0;
		}
		return count;
	}

	@Test
	public void settingEventsReachTheAnalyticsStandIn() throws Exception {
		ReplacementServer server = TestSupport.startServer();
		try {
			TestSupport.loginApp(server, "13800000004");
			f_2.clearRecordedEvents();
			SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
			settings.findViewById(R.id.invite_friend_text).performClick();
			settings.findViewById(R.id.feedback_text).performClick();
			settings.findViewById(R.id.check_update_text).performClick();
			assertTrue(TestSupport.waitFor(() -> events("event_setting_update_version").size() == 1, 5000));
			assertEquals("[{rtn=0}]", events("event_setting_update_version").toString());
			assertEquals(1, events("event_setting_invite_friend").size());
			assertEquals(1, events("event_setting_feedback").size());
		} finally {
			server.stop();
			UserSessionManager.getInstance().notifyUserLogouted();
		}
	}
}
