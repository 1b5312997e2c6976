package com.cynotro.jiji.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cynotro.jiji.R;
import com.cynotro.jiji.commonview.ShareDialog;
import com.cynotro.jiji.host.StartApp;
import com.cynotro.jiji.loading.ui.LoadingActivity;
import com.cynotro.jiji.operation.unlock.logic.UnlockStatus;
import com.cynotro.jiji.prefs.ActivityNotifyPrefs;
import com.cynotro.jiji.prefs.OperaUnlockPrefs;
import com.cynotro.jiji.server.ReplacementServer;
import com.cynotro.jiji.server.SettingRoutes;
import com.cynotro.jiji.server.TestSupport;
import com.cynotro.jiji.user.UserSessionManager;
import com.cynotro.jiji.webview.logic.JDJSInterface;
import com.cynotro.jiji.webview.ui.SimpleWebviewActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import java.util.ArrayList;
import java.util.List;

/** Home notices, the system-message web page with its JS bridge, and the promo dialog. */
@RunWith(RobolectricTestRunner.class)
public class WebPageTest {

	private ReplacementServer server;
	private SettingRoutes routes;
	private String userId;
	private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();

	@Before
	public void setUp() throws Exception {
		server = TestSupport.startServer();
		routes = SettingRoutes.of(server);
		UserSessionManager.getInstance().notifyUserLogouted();
		userId = TestSupport.loginApp(server, "13800000002").userId;
	}

	@After
	public void tearDown() {
		server.stop();
		UserSessionManager.getInstance().notifyUserLogouted();
	}

	private Activity startHome() {
		stack.add(Robolectric.buildActivity(LoadingActivity.class).setup());
		return StartApp.follow(stack, 2000);
	}

	private static ListView openMenu(Activity main) {
		main.findViewById(R.id.title_main_menu).performClick();
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		ListView list = popup.getContentView().findViewById(R.id.collect_dialog_list);
		shadowOf(list).populateItems();
		return list;
	}

	private static int flagOf(ListView list, int row) {
		return list.getChildAt(row).findViewById(R.id.flag).getVisibility();
	}

	@Test
	public void homeNoticesMarkTheMenuRows() throws Exception {
		routes.postActivity("抽奖", "来抽奖");
		routes.postNotice("通知", "内容");
		Activity main = startHome();
		assertTrue(TestSupport.waitFor(() -> ActivityNotifyPrefs.isActivityNotified(userId), 5000));
		assertEquals(1, ActivityNotifyPrefs.getActivityId(userId));
		assertEquals(View.VISIBLE, main.findViewById(R.id.title_main_menu_dot).getVisibility());

		ListView menu = openMenu(main);
		assertEquals(View.VISIBLE, flagOf(menu, 0));
		assertEquals(View.GONE, flagOf(menu, 1));
		assertEquals(View.VISIBLE, flagOf(menu, 2));

		shadowOf(menu).performItemClick(0);
		assertFalse(ActivityNotifyPrefs.isActivityNotified(userId));
		Activity page = StartApp.follow(stack, 300);
		assertTrue(page instanceof SimpleWebviewActivity);
		String url = shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl();
		assertTrue(url, url.startsWith(server.baseUrl() + "/systemMessage?") && url.contains("&key="));
		String html = new String(new java.net.URL(url).openStream().readAllBytes(), "UTF-8");
		assertTrue(html, html.contains("<title>系统通知</title>") && html.contains("内容"));
	}

	@Test
	public void webPageTitleLoadingHistoryAndBridge() throws Exception {
		Activity main = startHome();
		shadowOf(openMenu(main)).performItemClick(0);
		SimpleWebviewActivity page = (SimpleWebviewActivity) StartApp.follow(stack, 300);
		WebView webView = page.findViewById(R.id.webview);
		ShadowWebView engine = shadowOf(webView);
		TextView title = page.findViewById(R.id.title_bar).findViewById(R.id.title_bar_title);
		assertEquals("系统消息", title.getText().toString());

		// The engine's callbacks (Robolectric's WebView calls none): loading shows the spinner, the
		// page's title replaces the given one.
		engine.getWebViewClient().onPageStarted(webView, engine.getLastLoadedUrl(), null);
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		engine.getWebViewClient().onPageFinished(webView, engine.getLastLoadedUrl());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		engine.getWebChromeClient().onReceivedTitle(webView, "系统通知");
		assertEquals("系统通知", title.getText().toString());

		// Back goes through the history first, then closes the page.
		engine.setCanGoBack(true);
		page.onBackPressed();
		assertEquals(1, engine.getGoBackInvocations());
		assertFalse(page.isFinishing());
		engine.setCanGoBack(false);
		page.onBackPressed();
		assertTrue(page.isFinishing());

		JDJSInterface bridge = (JDJSInterface) engine.getJavascriptInterface("jiji_js");
		assertEquals("1.0.0", bridge.getVersion());
		assertEquals(1, bridge.getVersionCode());
		assertEquals("official", bridge.getChannelID());
		assertEquals("android", bridge.getSystemOS());

		OperaUnlockPrefs.markOperaUnlockNeeded();
		assertFalse(UnlockStatus.isUnlocked());
		bridge.setLotteryResult();
		assertTrue(UnlockStatus.isUnlocked());

		bridge.doShare("标题", "摘要", "http://127.0.0.1/p.png", "http://127.0.0.1/page");
		TestSupport.waitFor(() -> false, 200);
		assertTrue(ShadowDialog.getLatestDialog() instanceof ShareDialog);
	}

	@Test
	public void promoShowsTheOnlineActivity() throws Exception {
		// The home screen asks for the promo when it starts: none is online yet, then one is at the next start.
		startHome();
		assertFalse(TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != null
				&& ShadowDialog.getLatestDialog().findViewById(R.id.browser_text) != null, 1000));

		routes.postActivity("春节活动", "红包");
		stack.clear();
		startHome();
		assertTrue(TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != null
				&& ShadowDialog.getLatestDialog().findViewById(R.id.browser_text) != null, 5000));
		ShadowDialog.getLatestDialog().findViewById(R.id.browser_text).performClick();
		Activity page = StartApp.follow(stack, 300);
		assertTrue(page instanceof SimpleWebviewActivity);
		assertEquals(server.baseUrl() + "/activity?id=1", shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());
	}
}
