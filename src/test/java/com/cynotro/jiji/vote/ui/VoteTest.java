package com.cynotro.jiji.vote.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.cynotro.jiji.R;
import com.cynotro.jiji.host.StartApp;
import com.cynotro.jiji.model.Topic;
import com.cynotro.jiji.model.json.VoteJson;
import com.cynotro.jiji.model.listener.TopicNotifier;
import com.cynotro.jiji.posttopic.ui.PictureClipActivity;
import com.cynotro.jiji.prefs.VotePrefs;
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
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class VoteTest {

	private ReplacementServer server;
	private Accounts.Account author;
	private final List<ActivityController<?>> started = new ArrayList<>();

	@Before
	public void setUp() throws Exception {
		server = TestSupport.startServer();
		author = TestSupport.loginApp(server, "13800000009");
		TestSupport.loginApp(server, "13800000001");
	}

	@After
	public void tearDown() {
		for (ActivityController<?> controller : started) {
			controller.pause().stop().destroy();
		}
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

	/** The vote list of the subject; destroyed after the test, as leaving it would. */
	private VoteListActivity startVoteList(String subjectId) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), VoteListActivity.class)
				.putExtra(VoteListActivity.EXTRA_SUBJECT_ID, subjectId);
		ActivityController<VoteListActivity> controller = Robolectric.buildActivity(VoteListActivity.class, intent).setup();
		started.add(controller);
		return controller.get();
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

	private static VoteItemLabels labels(ListView list) {
		return (VoteItemLabels) ((ViewGroup) list.getChildAt(0).findViewById(R.id.vote_container)).getChildAt(2);
	}

	/** The texts shown in the row's vote area (labels, or bars' texts and the counts). */
	private static List<String> shown(ListView list) {
		return StartApp.visibleTexts(labels(list));
	}

	private static void tap(View view) {
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 5, 5, 0));
	}

	@Test
	public void castVoteShowsResultsAndSwitches() throws Exception {
		Topics.Topic topic = addVote("17", "Which cat?", "Tom", "Kitty", "Garfield");
		VoteListActivity activity = startVoteList("17");
		ListView list = list(activity);
		assertTrue(TestSupport.waitFor(() -> list.getAdapter() != null && list.getChildCount() == 1, 5000));
		assertEquals(Arrays.asList("Tom", "Kitty", "Garfield"), shown(list));

		labels(list).getChildAt(1).performClick();
		assertTrue(TestSupport.waitFor(() -> topic.json.toString().contains("\"voteCnt\":1"), 5000));
		assertEquals(Arrays.asList("Tom 0%", "Kitty 100%", "Garfield 0%", activity.getString(R.string.vote_success),
				String.format(activity.getString(R.string.vote_num), 1)), shown(list));

		tap(labels(list));
		assertEquals(Arrays.asList("Tom", "Kitty", "Garfield"), shown(list));
		labels(list).getChildAt(0).performClick();
		assertEquals(activity.getString(R.string.vote_had_voted), shown(list).get(3));

		// A refresh brings the counts from the server; the vote is still known.
		pull(activity, false);
		assertTrue(TestSupport.waitFor(() -> labels(list).getChildCount() == 4, 5000));
		assertEquals(Arrays.asList("Tom", "Kitty", "Garfield"), shown(list));
		tap(labels(list));
		assertEquals(Arrays.asList("Tom 0%", "Kitty 100%", "Garfield 0%", activity.getString(R.string.vote_had_voted),
				String.format(activity.getString(R.string.vote_num), 1)), shown(list));
	}

	private static void tapAt(View view, float x, float y) {
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
	}

	/** From the vote list's right button through the album or the camera (the picker's item) and the clip to the vote composer. */
	private PostVoteActivity openComposer(VoteListActivity activity, int item) throws Exception {
		activity.findViewById(R.id.title_bar_right_text).performClick();
		Dialog picker = ShadowDialog.getLatestDialog();
		for (View row : picker.getWindow().getDecorView().getTouchables()) {
			if (row instanceof TextView && ((TextView) row).getText().toString().equals(activity.getString(item))) {
				row.performClick();
			}
		}
		ShadowActivity.IntentForResult source = shadowOf(activity).getNextStartedActivityForResult();
		if (item == R.string.vote_choose_pic_dialog_item_take_photo) {
			assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, source.intent.getAction());
			TestSupport.takePhoto(source.intent);
			shadowOf(activity).receiveResult(source.intent, Activity.RESULT_OK, null);
		} else {
			assertEquals(Intent.ACTION_GET_CONTENT, source.intent.getAction());
			File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.jpg");
			Bitmap bitmap = Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888);
			bitmap.eraseColor(Color.BLUE);
			try (FileOutputStream out = new FileOutputStream(photo)) {
				bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
			}
			shadowOf(activity).receiveResult(source.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
		}

		ShadowActivity.IntentForResult clip = shadowOf(activity).getNextStartedActivityForResult();
		PictureClipActivity clipper = Robolectric.buildActivity(PictureClipActivity.class, clip.intent).setup().get();
		clipper.findViewById(R.id.clip_pic_btn_confirm).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(clipper).getResultCode());
		shadowOf(activity).receiveResult(clip.intent, Activity.RESULT_OK, null);

		Intent compose = shadowOf(activity).getNextStartedActivity();
		ActivityController<PostVoteActivity> controller = Robolectric.buildActivity(PostVoteActivity.class, compose).setup();
		controller.windowFocusChanged(true);
		PostVoteActivity composer = controller.get();
		assertTrue(TestSupport.waitFor(() -> composer.editText.isShown(), 2000));
		return composer;
	}

	@Test
	public void postVoteWithThreeLabels() throws Exception {
		List<Topic> sent = new ArrayList<>();
		TopicNotifier.TopicListener listener = new TopicNotifier.TopicListener() {
			public void onTopicChanged(int flag, Topic topic) {
				if (flag == 0) {
					sent.add(topic);
				}
			}

			public void onTopicRemoved(Topic topic) {
			}

			public void onTopicFieldChanged(int flag, Topic topic) {
			}
		};
		TopicNotifier.getInstance().addListener(listener);
		try {
			VoteListActivity activity = startVoteList("17");
			PostVoteActivity composer = openComposer(activity, R.string.vote_choose_pic_dialog_item_album);
			composer.editText.setText("Which colour goes best with blue?");
			assertEquals("Which colour goes best wi", composer.editText.getText().toString());
			composer.findViewById(R.id.title_bar_right_text).performClick();
			assertTrue(TestSupport.waitFor(() -> composer.mode == PostVoteActivity.PostMode.Show, 2000));
			assertEquals("Which colour goes best wi", composer.postLayout.getTitle());

			VotePostLabels labels = (VotePostLabels) composer.postLayout.getChildAt(1);
			String[] texts = {"Red", "Green", "White"};
			int[][] taps = {{60, 60}, {250, 60}, {100, 200}};
			for (int i = 0; i < texts.length; i++) {
				tapAt(labels, taps[i][0], taps[i][1]);
				((VotePostLabelView) labels.getChildAt(i)).setLabelText(texts[i]);
				TestSupport.waitFor(() -> false, 100);
			}
			assertEquals(3, labels.getChildCount());
			composer.findViewById(R.id.title_bar_right_text).performClick();

			assertTrue(composer.isFinishing());
			assertEquals(1, sent.size());
			Topic vote = sent.get(0);
			assertEquals("Which colour goes best wi", vote.content);
			assertEquals(1, vote.status);
			assertEquals("17", vote.subject.subjectID);
			assertEquals(1, vote.style.bkgImageMode);
			assertTrue(new File(vote.location).exists());
			assertEquals(3, vote.drawing.items.size());
			assertEquals("Green", vote.drawing.items.get(1).fontName);
			assertEquals(250, (int) vote.drawing.items.get(1).x);
			assertEquals(200, (int) vote.drawing.items.get(2).y);
			// What PostTask sends as voteInfo is a vote the server stores.
			VoteRoutes.checkVote(VoteJson.voteToJson(vote.drawing));
		} finally {
			TopicNotifier.getInstance().removeListener(listener);
		}
	}

	@Test
	public void postVoteRules() throws Exception {
		UserSessionManager.getInstance().notifyUserLogouted();
		VoteListActivity activity = startVoteList("17");
		activity.findViewById(R.id.title_bar_right_text).performClick();
		assertTrue(StartApp.visibleTexts(ShadowDialog.getLatestDialog().getWindow().getDecorView())
				.contains(activity.getString(R.string.error_tips_no_login)));
		TestSupport.loginApp(server, "13800000001");
		PostVoteActivity composer = openComposer(activity, R.string.vote_choose_pic_dialog_item_take_photo);
		VotePostLabels labels = (VotePostLabels) composer.postLayout.getChildAt(1);
		Bitmap blurred = ((BitmapDrawable) labels.getBackground()).getBitmap();
		View right = composer.findViewById(R.id.title_bar_right_text);
		assertFalse(right.isEnabled());
		composer.editText.setText("Best?");
		assertTrue(right.isEnabled());
		right.performClick();
		assertTrue(TestSupport.waitFor(() -> composer.mode == PostVoteActivity.PostMode.Show, 2000));
		assertNotSame(blurred, ((BitmapDrawable) labels.getBackground()).getBitmap());
		assertFalse(right.isEnabled());

		// Two labels, one of them still empty: publishing counts only labels with text.
		tapAt(labels, 60, 60);
		((VotePostLabelView) labels.getChildAt(0)).setLabelText("Yes");
		TestSupport.waitFor(() -> false, 100);
		assertFalse(right.isEnabled());
		tapAt(labels, 250, 60);
		assertTrue(right.isEnabled());
		right.performClick();
		assertEquals(composer.getString(R.string.vote_item_count_not_enough), ShadowToast.getTextOfLatestToast());
		assertFalse(composer.isFinishing());

		// A tap with an empty label only removes it; then four labels at most.
		tapAt(labels, 250, 60);
		assertEquals(1, labels.getChildCount());
		int[][] taps = {{250, 60}, {60, 200}, {250, 200}};
		for (int[] at : taps) {
			tapAt(labels, at[0], at[1]);
			((VotePostLabelView) labels.getChildAt(labels.getChildCount() - 1)).setLabelText("No");
			TestSupport.waitFor(() -> false, 100);
		}
		tapAt(labels, 160, 120);
		assertEquals(4, labels.getChildCount());
		assertEquals(composer.getString(R.string.vote_item_count_max), ShadowToast.getTextOfLatestToast());

		ConnectivityManager connectivity = (ConnectivityManager) composer.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(connectivity).setActiveNetworkInfo(null);
		right.performClick();
		assertEquals(composer.getString(R.string.error_tips_network_unavailable), ShadowToast.getTextOfLatestToast());
		assertFalse(composer.isFinishing());

		composer.findViewById(R.id.title_bar_left).performClick();
		assertTrue(composer.isFinishing());
	}

	@Test
	public void voteRules() throws Exception {
		Topics.Topic topic = addVote("17", "Which cat?", "Tom", "Kitty", "Garfield");
		JSONArray items = topic.json.getJSONObject("voteInfo").getJSONArray("voteItemList");
		items.getJSONObject(0).put("voteCnt", 1);
		items.getJSONObject(1).put("voteCnt", 1);
		UserSessionManager.getInstance().notifyUserLogouted();
		VoteListActivity activity = startVoteList("17");
		ListView list = list(activity);
		assertTrue(TestSupport.waitFor(() -> list.getAdapter() != null && list.getChildCount() == 1, 5000));

		// Logged out: the login prompt, no vote.
		labels(list).getChildAt(2).performClick();
		assertTrue(StartApp.visibleTexts(ShadowDialog.getLatestDialog().getWindow().getDecorView())
				.contains(activity.getString(R.string.error_tips_no_login)));
		assertEquals(Arrays.asList("Tom", "Kitty", "Garfield"), shown(list));

		// Logged in: 1, 1 and the new 1 give 33, 33 and the rest.
		Accounts.Account viewer = TestSupport.loginApp(server, "13800000001");
		labels(list).getChildAt(2).performClick();
		assertEquals(Arrays.asList("Tom 33%", "Kitty 33%", "Garfield 34%", activity.getString(R.string.vote_success),
				String.format(activity.getString(R.string.vote_num), 3)), shown(list));
		assertTrue(TestSupport.waitFor(() -> items.optJSONObject(2).optInt("voteCnt") == 1, 5000));

		// The same user again (the phone forgot the vote): the server keeps the first one.
		VotePrefs.setVote(viewer.userId, topic.id, null);
		pull(activity, false);
		assertTrue(TestSupport.waitFor(() -> labels(list).getChildCount() == 4, 5000));
		labels(list).getChildAt(0).performClick();
		TestSupport.waitFor(() -> false, 500);
		pull(activity, false);
		assertTrue(TestSupport.waitFor(() -> labels(list).getChildCount() == 4, 5000));
		tap(labels(list));
		assertEquals("Tom 33%", shown(list).get(0));
		assertEquals(1, items.getJSONObject(0).getInt("voteCnt"));
	}
}
