package com.cynotro.jiji.discover;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.cynotro.common.location.BaiduLocator;
import com.cynotro.jiji.R;
import com.cynotro.jiji.discover.ui.DiscoverNearActivity;
import com.cynotro.jiji.discover.ui.DiscoverNewActivity;
import com.cynotro.jiji.server.Accounts;
import com.cynotro.jiji.server.ReplacementServer;
import com.cynotro.jiji.server.TestSupport;
import com.cynotro.jiji.server.Topics;
import com.cynotro.jiji.user.UserSessionManager;
import com.cynotro.jiji.vote.ui.VoteListActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** The new / nearby / vote row under the banners, and the new and nearby topic lists. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class HotCategoryTest {

	private ReplacementServer server;

	@Before
	public void setUp() throws Exception {
		server = TestSupport.startServer();
		Accounts.Account author = TestSupport.loginApp(server, "13800000001");
		place(server.topics.add(author, new JSONObject().put("content", "西湖边").put("type", 0)), 30.25, 120.14);
		place(server.topics.add(author, new JSONObject().put("content", "天安门").put("type", 0)), 39.91, 116.40);
		UserSessionManager.getInstance().notifyUserLogouted();
		// The device is in Hangzhou: the Baidu stand-in reports this fix from the app's start on.
		System.setProperty("baidu.standin.latitude", "30.27");
		System.setProperty("baidu.standin.longitude", "120.15");
		BaiduLocator.getInstance().stopScan();
		BaiduLocator.getInstance().warmUp();
		assertTrue(TestSupport.waitFor(() -> Math.abs(BaiduLocator.getInstance().getLatitude() - 30.27) < 1e-6, 3000));
	}

	@After
	public void tearDown() throws Exception {
		server.stop();
		// Back to the stand-in's default fix for the tests that follow (the locator outlives a test).
		System.clearProperty("baidu.standin.latitude");
		System.clearProperty("baidu.standin.longitude");
		BaiduLocator.getInstance().stopScan();
		BaiduLocator.getInstance().warmUp();
		TestSupport.waitFor(() -> Math.abs(BaiduLocator.getInstance().getLatitude() - 30.27) > 1, 3000);
	}

	private static void place(Topics.Topic topic, double latitude, double longitude) {
		topic.latitude = latitude;
		topic.longitude = longitude;
	}

	/** The contents of the topics the list shows, top down. */
	private static List<String> contents(Activity activity, int listLayoutId) {
		ListView list = (ListView) activity.findViewById(listLayoutId).findViewById(R.id.topic_listview)
				.findViewById(android.R.id.list);
		List<String> contents = new ArrayList<>();
		for (int i = 0; i < list.getChildCount(); i++) {
			View text = list.getChildAt(i).findViewById(R.id.content_text);
			if (text != null) {
				contents.add(((TextView) text).getText().toString());
			}
		}
		return contents;
	}

	private static Activity tap(Activity discover, int id, Class<?> expected) throws Exception {
		discover.findViewById(id).performClick();
		Intent intent = DiscoverTest.nextStarted();
		assertEquals(expected.getName(), intent.getComponent().getClassName());
		return DiscoverTest.start(intent);
	}

	@Test
	public void nearbyListsTopicsNearTheFixAndNewTheNewest() throws Exception {
		Activity discover = DiscoverTest.browseFromGuide();
		assertTrue(TestSupport.waitFor(() -> discover.findViewById(R.id.discover_category_nearby) != null, 5000));

		Activity near = tap(discover, R.id.discover_category_nearby, DiscoverNearActivity.class);
		int nearList = R.id.discover_neighbor_topic_listview_layout;
		assertTrue(TestSupport.waitFor(() -> contents(near, nearList).size() == 1, 5000));
		assertEquals(List.of("西湖边"), contents(near, nearList));

		Activity fresh = tap(discover, R.id.discover_category_new, DiscoverNewActivity.class);
		int newList = R.id.discover_new_topic_listview_layout;
		assertTrue(TestSupport.waitFor(() -> contents(fresh, newList).size() == 2, 5000));
		assertEquals(List.of("天安门", "西湖边"), contents(fresh, newList));

		discover.findViewById(R.id.discover_category_vote).performClick();
		Intent vote = DiscoverTest.nextStarted();
		assertEquals(VoteListActivity.class.getName(), vote.getComponent().getClassName());
		assertEquals("17", vote.getStringExtra(VoteListActivity.EXTRA_SUBJECT_ID));
	}
}
