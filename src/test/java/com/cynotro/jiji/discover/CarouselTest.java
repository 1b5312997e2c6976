package com.cynotro.jiji.discover;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.cynotro.common.CarouselFigure.CarouselFigureScrollLayout;
import com.cynotro.jiji.R;
import com.cynotro.jiji.discover.ui.SubjectDetailActivity;
import com.cynotro.jiji.model.Subject;
import com.cynotro.jiji.model.Topic;
import com.cynotro.jiji.server.Accounts;
import com.cynotro.jiji.server.ReplacementServer;
import com.cynotro.jiji.server.TestSupport;
import com.cynotro.jiji.server.Topics;
import com.cynotro.jiji.topic.ui.TopicDetailActivity;
import com.cynotro.jiji.user.UserSessionManager;
import com.cynotro.jiji.webview.ui.SimpleWebviewActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The banner carousel at the top of discover: its pages, dots, turning and taps. */
@RunWith(RobolectricTestRunner.class)
public class CarouselTest {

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

	/** The index of the selected dot, -1 when none is. */
	static int selectedDot(ViewGroup dots) {
		for (int i = 0; i < dots.getChildCount(); i++) {
			if (dots.getChildAt(i).isSelected()) {
				return i;
			}
		}
		return -1;
	}

	static int dotCount(Activity discover) {
		ViewGroup dots = (ViewGroup) discover.findViewById(R.id.page_control);
		return dots == null ? -1 : dots.getChildCount();
	}

	static void swipe(View view, float fromX, float toX) {
		long t = SystemClock.uptimeMillis();
		float y = view.getHeight() / 2f;
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, y, 0));
		for (int i = 1; i <= 4; i++) {
			view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, MotionEvent.ACTION_MOVE,
					fromX + (toX - fromX) * i / 4, y, 0));
		}
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, toX, y, 0));
	}

	/** Taps the banner now shown (the middle one of the three pages the carousel keeps). */
	static Intent tapShownBanner(CarouselFigureScrollLayout pages) {
		((ViewGroup) pages.getChildAt(1)).findViewById(R.id.discover_recommend_image).performClick();
		return DiscoverTest.nextStarted();
	}

	@Test
	public void bannersTurnEveryFourSecondsAndBySwipeWithDotsAndWrap() throws Exception {
		Activity discover = DiscoverTest.browseFromGuide();
		assertTrue(TestSupport.waitFor(() -> dotCount(discover) == 2, 5000));
		ViewGroup dots = (ViewGroup) discover.findViewById(R.id.page_control);
		CarouselFigureScrollLayout pages = (CarouselFigureScrollLayout) discover.findViewById(R.id.page_image);
		assertEquals(0, selectedDot(dots));
		assertEquals(SubjectDetailActivity.class.getName(), tapShownBanner(pages).getComponent().getClassName());

		// 4 s later the next banner shows; 4 s after that the first again.
		TestSupport.waitFor(() -> false, 3800);
		assertEquals(0, selectedDot(dots));
		TestSupport.waitFor(() -> false, 600);
		assertEquals(1, selectedDot(dots));
		Intent web = tapShownBanner(pages);
		assertEquals(SimpleWebviewActivity.class.getName(), web.getComponent().getClassName());
		assertEquals(server.baseUrl() + "/discover/page?subjectID=13", web.getStringExtra("URL"));
		TestSupport.waitFor(() -> false, 4000);
		assertEquals(0, selectedDot(dots));

		// A swipe to the left turns to the next banner, one to the right back, across the ends.
		TestSupport.waitFor(() -> false, 500);
		swipe(pages, pages.getWidth() - 10, 10);
		TestSupport.waitFor(() -> false, 500);
		assertEquals(1, selectedDot(dots));
		swipe(pages, 10, pages.getWidth() - 10);
		TestSupport.waitFor(() -> false, 500);
		assertEquals(0, selectedDot(dots));
		swipe(pages, 10, pages.getWidth() - 10);
		TestSupport.waitFor(() -> false, 500);
		assertEquals(1, selectedDot(dots));
	}

	@Test
	public void aTopicBannerOpensTheTopic() throws Exception {
		Accounts.Account author = TestSupport.loginApp(server, "13800000001");
		Topics.Topic topic = server.topics.add(author, new JSONObject().put("content", "今天的推荐").put("type", 0));
		DiscoverTest.standin(server, "/standin/recommendTopic?topicID=" + topic.id);
		UserSessionManager.getInstance().notifyUserLogouted();
		Activity discover = DiscoverTest.browseFromGuide();
		assertTrue(TestSupport.waitFor(() -> dotCount(discover) == 3, 5000));
		ViewGroup dots = (ViewGroup) discover.findViewById(R.id.page_control);
		CarouselFigureScrollLayout pages = (CarouselFigureScrollLayout) discover.findViewById(R.id.page_image);
		swipe(pages, 10, pages.getWidth() - 10);
		TestSupport.waitFor(() -> false, 500);
		assertEquals(2, selectedDot(dots));
		Intent intent = tapShownBanner(pages);
		assertEquals(TopicDetailActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("今天的推荐", ((Topic) intent.getSerializableExtra("INTENT_KEY_TOPIC_INFO")).content);
	}
}
