package com.cynotro.jiji.vote.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.cynotro.jiji.R;
import com.cynotro.jiji.server.Accounts;
import com.cynotro.jiji.server.ReplacementServer;
import com.cynotro.jiji.server.TestSupport;
import com.cynotro.jiji.server.Topics;
import com.cynotro.jiji.server.VoteRoutes;
import com.cynotro.jiji.topic.ui.TopicDetailActivity;
import com.cynotro.jiji.user.UserSessionManager;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class VoteTest {

	private ReplacementServer server;
	private Accounts.Account author;

	@Before
	public void setUp() throws Exception {
		server = TestSupport.startServer();
		author = TestSupport.loginApp(server, "13800000009");
		TestSupport.loginApp(server, "13800000001");
	}

	@After
	public void tearDown() {
		UserSessionManager.getInstance().notifyUserLogouted();
		server.stop();
	}

	/** A vote topic of the subject put into the server as a post would store it. */
	private Topics.Topic addVote(String subjectId, String question, String... labels) throws Exception {
		JSONArray items = new JSONArray();
		for (int i = 0; i < labels.length; i++) {
			items.put(new JSONObject().put("content", labels[i]).put("positionX", 100 + 100 * i).put("positionY", 200)
					.put("displayMode", 5));
		}
		JSONObject voteInfo = new JSONObject().put("voteImgWidth", 640).put("voteImgHeight", 480).put("voteItemList", items);
		VoteRoutes.checkVote(voteInfo);
		JSONObject json = new JSONObject().put("content", question).put("type", 1).put("locCity", "北京市")
				.put("styleInfo", new JSONObject().put("bkgImageMode", 1).put("uploadBkgImageUrl", ""))
				.put("subjectInfo", new JSONObject().put("subjectID", subjectId)).put("voteInfo", voteInfo);
		Topics.Topic topic = server.topics.add(author, json);
		topic.subjectId = subjectId;
		VoteRoutes.numberItems(topic);
		return topic;
	}

	private static VoteListActivity startVoteList(String subjectId) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), VoteListActivity.class)
				.putExtra(VoteListActivity.EXTRA_SUBJECT_ID, subjectId);
		return Robolectric.buildActivity(VoteListActivity.class, intent).setup().get();
	}

	private static ListView list(VoteListActivity activity) {
		return ((PullToRefreshListView) activity.findViewById(R.id.vote_listview)).getRefreshableView();
	}

	/** Drags the list down from its top (up from its bottom when up is true) and lets go. */
	private static void pull(VoteListActivity activity, boolean up) {
		View view = activity.findViewById(R.id.vote_listview);
		long t = SystemClock.uptimeMillis();
		float from = up ? 900 : 100, to = up ? 100 : 900;
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, from, 0));
		for (int i = 1; i <= 8; i++) {
			view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 100, from + (to - from) * i / 8, 0));
		}
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100, to, 0));
	}

	@Test
	public void voteListLoadsPagesRefreshesAndOpensTopic() throws Exception {
		for (int i = 1; i <= 21; i++) {
			addVote("17", "Question " + i, "Yes", "No");
		}
		addVote("18", "Other subject", "A", "B");
		VoteListActivity activity = startVoteList("17");
		ListView list = list(activity);
		assertTrue(TestSupport.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 20, 5000));

		list.setSelection(19);
		TestSupport.waitFor(() -> false, 100);
		pull(activity, true);
		assertTrue(TestSupport.waitFor(() -> list.getAdapter().getCount() == 21, 5000));

		addVote("17", "Which bird?", "Tweety", "Woody");
		list.setSelection(0);
		TestSupport.waitFor(() -> false, 100);
		pull(activity, false);
		assertTrue(TestSupport.waitFor(() -> list.getAdapter().getCount() == 20, 5000));
		assertEquals(String.format(activity.getString(R.string.topic_list_more_topic), 1),
				((TextView) activity.findViewById(R.id.drop_message_text)).getText().toString());

		VoteItemContainer row = (VoteItemContainer) list.getChildAt(0).findViewById(R.id.vote_container);
		assertEquals("Which bird?", row.getTitle());
		row.performClick();
		Intent opened = shadowOf(activity).getNextStartedActivity();
		assertEquals(TopicDetailActivity.class.getName(), opened.getComponent().getClassName());
	}

	@Test
	public void voteListShowsEmptyErrorRetryAndCache() throws Exception {
		VoteListActivity empty = startVoteList("19");
		assertTrue(TestSupport.waitFor(() -> empty.findViewById(R.id.common_empty_view).isShown(), 5000));

		addVote("17", "Which cat?", "Tom", "Kitty");
		System.setProperty("jiji.baseUrl", server.baseUrl() + "/down");
		VoteListActivity failed = startVoteList("17");
		assertTrue(TestSupport.waitFor(() -> failed.findViewById(R.id.common_error_view).isShown(), 5000));
		assertEquals(failed.getString(R.string.error_tips_network), ShadowToast.getTextOfLatestToast());
		System.setProperty("jiji.baseUrl", server.baseUrl());
		failed.findViewById(R.id.common_error_view).performClick();
		assertTrue(TestSupport.waitFor(() -> list(failed).getAdapter().getCount() == 1, 5000));
		assertTrue(!failed.findViewById(R.id.common_error_view).isShown());

		// The page just loaded is kept: offline, the list opens with it.
		System.setProperty("jiji.baseUrl", server.baseUrl() + "/down");
		VoteListActivity cached = startVoteList("17");
		assertEquals(1, list(cached).getAdapter().getCount());
		assertTrue(TestSupport.waitFor(() -> ShadowToast.shownToastCount() == 2, 5000));
		assertEquals(null, cached.findViewById(R.id.common_error_view));
	}
}
