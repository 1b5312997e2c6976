package com.cynotro.jiji.discover;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.cynotro.jiji.R;
import com.cynotro.jiji.discover.ui.DiscoverActivity;
import com.cynotro.jiji.discover.ui.DiscoverNearActivity;
import com.cynotro.jiji.discover.ui.DiscoverNewActivity;
import com.cynotro.jiji.discover.ui.SubjectDetailActivity;
import com.cynotro.jiji.host.StartApp;
import com.cynotro.jiji.loading.ui.LoadingActivity;
import com.cynotro.jiji.model.Subject;
import com.cynotro.jiji.server.ReplacementServer;
import com.cynotro.jiji.server.TestSupport;
import com.cynotro.jiji.user.UserSessionManager;
import com.cynotro.jiji.vote.ui.VoteListActivity;
import com.cynotro.jiji.webview.ui.SimpleWebviewActivity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/** Discover: the subject list, its sections, paging, cache and empty layout, and where a tap leads. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class DiscoverTest {

	private ReplacementServer server;

	@Before
	public void setUp() throws Exception {
		UserSessionManager.getInstance().notifyUserLogouted();
		server = TestSupport.startServer();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/** Calls a tester's stand-in endpoint of the server (what the editor's console would do). */
	static void standin(ReplacementServer server, String pathAndQuery) throws Exception {
		HttpURLConnection con = (HttpURLConnection) new URL(server.baseUrl() + pathAndQuery).openConnection();
		assertEquals(200, con.getResponseCode());
		con.disconnect();
	}

	static Intent nextStarted() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	static Activity start(Intent intent) throws Exception {
		@SuppressWarnings("unchecked")
		Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	static ListView list(Activity activity) {
		return ((PullToRefreshListView) activity.findViewById(R.id.listview)).getRefreshableView();
	}

	/** The shown rows' titles (subject rows of discover, or the header of a subject's topics). */
	static List<String> texts(ListView list, int id) {
		List<String> texts = new ArrayList<>();
		for (int i = 0; i < list.getChildCount(); i++) {
			TextView text = (TextView) list.getChildAt(i).findViewById(id);
			if (text != null && text.isShown()) {
				texts.add(text.getText().toString());
			}
		}
		return texts;
	}

	/** Scrolls the list to its end and drags it up, as a finger pulling for more does. */
	static void pullUp(PullToRefreshListView pullView) throws InterruptedException {
		ListView list = pullView.getRefreshableView();
		list.setSelection(list.getCount() - 1);
		TestSupport.waitFor(() -> false, 100);
		long t = SystemClock.uptimeMillis();
		float x = pullView.getWidth() / 2f, y = pullView.getHeight() - 10;
		pullView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		pullView.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, x, y - 30, 0));
		pullView.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_MOVE, x, y - 400, 0));
		pullView.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, x, y - 400, 0));
	}

	/** Opens discover from the guide's Browse button, as a new user does before logging in. */
	static Activity browseFromGuide() throws Exception {
		Activity guide = StartApp.launch(LoadingActivity.class, 2000);
		guide.findViewById(R.id.browser_ll).performClick();
		Intent intent = nextStarted();
		assertEquals(DiscoverActivity.class.getName(), intent.getComponent().getClassName());
		return start(intent);
	}

	@Test
	public void browseWithoutLoginShowsSectionsAndOpensEachKindOfSubject() throws Exception {
		Activity discover = browseFromGuide();
		ListView list = list(discover);
		assertTrue(TestSupport.waitFor(() -> texts(list, R.id.title_text).size() == 5, 5000));
		assertEquals(List.of("周末去哪儿", "投票", "职场那些事", "叽叽活动", "读书"), texts(list, R.id.title_text));
		// A section header where isHot changes: before the first hot and the first other subject.
		assertEquals(List.of(discover.getString(R.string.topic_discover_hot_title),
				discover.getString(R.string.topic_discover_other_title)), texts(list, R.id.head_title_text));

		// A web subject opens its page, a vote subject the vote list, any other the subject page.
		list.getChildAt(4).performClick();
		Intent web = nextStarted();
		assertEquals(SimpleWebviewActivity.class.getName(), web.getComponent().getClassName());
		assertEquals(server.baseUrl() + "/discover/page?subjectID=13", web.getStringExtra("URL"));
		list.getChildAt(2).performClick();
		Intent vote = nextStarted();
		assertEquals(VoteListActivity.class.getName(), vote.getComponent().getClassName());
		assertEquals("17", vote.getStringExtra(VoteListActivity.EXTRA_SUBJECT_ID));
		list.getChildAt(1).performClick();
		Intent detail = nextStarted();
		assertEquals(SubjectDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("11", ((Subject) detail.getSerializableExtra("extra_subject_info_key")).subjectID);

		discover.findViewById(R.id.title_bar_left).performClick();
		assertTrue(discover.isFinishing());
	}

	@Test
	public void pullUpLoadsTheNextPage() throws Exception {
		for (int i = 0; i < 12; i++) {
			standin(server, "/standin/addSubject?subjectID=" + (100 + i) + "&subjectTitle=s" + i);
		}
		Activity discover = browseFromGuide();
		ListView list = list(discover);
		assertTrue(TestSupport.waitFor(() -> list.getCount() == 1 + 15, 5000));
		PullToRefreshListView pull = (PullToRefreshListView) discover.findViewById(R.id.listview);
		pullUp(pull);
		assertTrue(TestSupport.waitFor(() -> list.getCount() == 1 + 17, 5000));
	}

	@Test
	public void cachedPagesShowWhenOfflineAndEmptyLayoutRetries() throws Exception {
		String live = server.baseUrl();
		System.setProperty("jiji.baseUrl", "http://127.0.0.1:1/app");
		// Nothing cached and no server: the empty layout, and a tap on it tries again.
		Activity discover = browseFromGuide();
		View empty = discover.findViewById(R.id.empty_layout);
		assertTrue(TestSupport.waitFor(empty::isShown, 15000));
		assertEquals(discover.getString(R.string.error_tips_network), ShadowToast.getTextOfLatestToast());
		System.setProperty("jiji.baseUrl", live);
		empty.performClick();
		ListView list = list(discover);
		assertTrue(TestSupport.waitFor(() -> texts(list, R.id.title_text).size() == 5, 5000));
		assertFalse(empty.isShown());

		// The first page is kept: opened again offline, discover shows it.
		TestSupport.waitFor(() -> false, 300);
		System.setProperty("jiji.baseUrl", "http://127.0.0.1:1/app");
		Activity again = start(new Intent(discover, DiscoverActivity.class));
		assertEquals(5, texts(list(again), R.id.title_text).size());
		// So are the banners.
		assertTrue(TestSupport.waitFor(() -> CarouselTest.dotCount(again) == 2, 1000));
	}
}
