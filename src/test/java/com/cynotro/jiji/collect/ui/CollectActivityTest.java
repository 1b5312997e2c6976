package com.cynotro.jiji.collect.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.cynotro.jiji.R;
import com.cynotro.jiji.chat.message.ChatManager;
import com.cynotro.jiji.chat.ui.ChatDetailActivity;
import com.cynotro.jiji.chatdb.ChatInfoDatabase;
import com.cynotro.jiji.collect.model.CollectItem;
import com.cynotro.jiji.chatdb.UserTopicInfoDatabase;
import com.cynotro.jiji.comment.CommentManager;
import com.cynotro.jiji.commonview.JDScrollLayout;
import com.cynotro.jiji.homepage.ui.MainActivity;
import com.cynotro.jiji.host.StartApp;
import com.cynotro.jiji.model.ChatMessage;
import com.cynotro.jiji.model.CommentItem;
import com.cynotro.jiji.model.Topic;
import com.cynotro.jiji.model.json.TopicJson;
import com.cynotro.jiji.prefs.ChatUnreadPrefs;
import com.cynotro.jiji.prefs.CommentUnreadPrefs;
import com.cynotro.jiji.server.Accounts;
import com.cynotro.jiji.server.ReplacementServer;
import com.cynotro.jiji.server.TestSupport;
import com.cynotro.jiji.server.Topics;
import com.cynotro.jiji.topic.ui.TopicDetailActivity;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;


@RunWith(RobolectricTestRunner.class)
public class CollectActivityTest {

	private ReplacementServer server;
	private Accounts.Account other, me;
	private CollectActivity activity;
	private ActivityController<CollectActivity> controller;

	@Before
	public void setUp() throws Exception {
		server = TestSupport.startServer();
		other = TestSupport.loginApp(server, "13800000002");
		me = TestSupport.loginApp(server, "13800000001");
		ChatInfoDatabase.getInstance().resetChatIndexTable();
		UserTopicInfoDatabase.getInstance().resetTable();
		ChatUnreadPrefs.clearAll();
		CommentUnreadPrefs.clearAll();
	}

	@After
	public void tearDown() {
		StartApp.closeAll();
		server.stop();
	}

	private Topics.Topic topic(Accounts.Account author, String content) throws Exception {
		return server.topics.add(author, new JSONObject().put("content", content));
	}

	private void comment(Topics.Topic topic, Accounts.Account by) throws Exception {
		topic.comments.add(new JSONObject().put("commentID", topic.id + "-" + topic.comments.size())
				.put("topicID", topic.id).put("userID", by.userId).put("content", "c"));
	}

	private CollectActivity open() throws Exception {
		controller = Robolectric.buildActivity(CollectActivity.class).setup();
		activity = controller.get();
		TestSupport.waitFor(() -> false, 300);
		return activity;
	}

	private CollectTopicFragment topics() {
		return (CollectTopicFragment) activity.getSupportFragmentManager().findFragmentById(R.id.collect_topic_container);
	}

	private CollectChatFragment chats() {
		return (CollectChatFragment) activity.getSupportFragmentManager().findFragmentById(R.id.collect_chat_container);
	}

	private View row(PullToRefreshListView list, int position) {
		ListView listView = list.getRefreshableView();
		return listView.getChildAt(position - listView.getFirstVisiblePosition());
	}

	private static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	private static void drag(View view, float fromX, float fromY, float toX, float toY) {
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, fromY, 0));
		for (int i = 1; i <= 10; i++) {
			view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 100, MotionEvent.ACTION_MOVE,
					fromX + (toX - fromX) * i / 10, fromY + (toY - fromY) * i / 10, 0));
		}
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 1100, MotionEvent.ACTION_UP, toX, toY, 0));
	}

	private void pullUp(PullToRefreshListView list) throws Exception {
		ListView listView = list.getRefreshableView();
		listView.setSelection(listView.getCount() - 1);
		TestSupport.waitFor(() -> false, 100);
		drag(list, 100, list.getHeight() - 20, 100, 20);
	}

	private static ChatMessage chat(String id, String topicId, Accounts.Account from, Accounts.Account to, String content, long time) {
		ChatMessage message = new ChatMessage();
		message.chatID = id;
		message.topicID = topicId;
		message.fromUserID = from.userId;
		message.toUserID = to.userId;
		message.content = content;
		message.pubTime = time;
		return message;
	}

	@Test
	public void favouritesButtonOpensTabsInStep() throws Exception {
		CommentUnreadPrefs.changeCommentUnread(me.userId, "7", 2);
		ChatUnreadPrefs.changeUnread(me.userId, "7", me.userId, other.userId, 3);
		Activity main = StartApp.launch(MainActivity.class, 500);
		main.findViewById(R.id.title_main_collect).performClick();
		Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		activity = Robolectric.buildActivity(CollectActivity.class, next).setup().get();
		TestSupport.waitFor(() -> false, 300);
		assertEquals("2", text(activity.getWindow().getDecorView(), R.id.collect_tab_topic_badge));
		assertEquals("3", text(activity.getWindow().getDecorView(), R.id.collect_tab_chat_badge));

		JDScrollLayout pages = (JDScrollLayout) activity.findViewById(R.id.collect_scroll_layout);
		drag(pages, pages.getWidth() - 20, 100, 20, 100);
		TestSupport.waitFor(() -> false, 600);
		assertEquals(CollectActivity.PAGE_CHAT, pages.getCurrentPage());
		assertEquals(CollectActivity.PAGE_CHAT, activity.currentPage);
		assertTrue(activity.findViewById(R.id.collect_tab_chat_text).isSelected());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.collect_tab_chat_indicator).getVisibility());
		assertEquals(View.INVISIBLE, activity.findViewById(R.id.collect_tab_topic_indicator).getVisibility());

		activity.findViewById(R.id.collect_tab_topic).performClick();
		assertEquals(CollectActivity.PAGE_TOPIC, pages.getCurrentPage());
		assertEquals(CollectActivity.PAGE_TOPIC, activity.currentPage);
		assertTrue(activity.findViewById(R.id.collect_tab_topic_text).isSelected());
		assertFalse(activity.findViewById(R.id.collect_tab_chat_text).isSelected());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.collect_tab_topic_indicator).getVisibility());

		topic(me, "posted after opening");
		activity.findViewById(R.id.title_bar_right_image).performClick();
		assertTrue(TestSupport.waitFor(() -> topics().adapter.getCount() == 1, 5000));
		assertEquals("posted after opening", text(row(topics().topicListView, 0), R.id.collect_item_first_text));

		activity.findViewById(R.id.title_bar_left).performClick();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void myTopicsPageOnUntilNoMore() throws Exception {
		// The first load fails: the error view retries.
		int port = server.port();
		server.stop();
		open();
		View error = topics().getView().findViewById(R.id.common_error_view);
		assertTrue(TestSupport.waitFor(() -> error.isShown(), 5000));
		server = ReplacementServer.start(port);
		other = TestSupport.loginApp(server, "13800000002");
		me = TestSupport.loginApp(server, "13800000001");
		Topics.Topic oldest = topic(other, "topic 0");
		oldest.subscribers.add(me.userId);
		for (int i = 1; i <= 20; i++) {
			topic(other, "topic " + i).subscribers.add(me.userId);
		}
		error.performClick();
		assertTrue(TestSupport.waitFor(() -> topics().adapter.getCount() == 20, 5000));
		assertFalse(error.isShown());
		assertEquals("topic 20", topics().topics.get(0).content);

		// Gone from the list elsewhere: the next page is empty.
		oldest.subscribers.remove(me.userId);
		pullUp(topics().topicListView);
		assertTrue(TestSupport.waitFor(() -> ShadowToast.showedToast("没有更多收藏了"), 5000));
		assertEquals(20, topics().adapter.getCount());

		// At the end, pulling asks for nothing more.
		oldest.subscribers.add(me.userId);
		pullUp(topics().topicListView);
		TestSupport.waitFor(() -> false, 1000);
		assertEquals(20, topics().adapter.getCount());

		// From the first page again, the next page brings the rest.
		topics().reloadTopics();
		assertTrue(TestSupport.waitFor(() -> topics().adapter.getCount() == 20, 5000));
		pullUp(topics().topicListView);
		assertTrue(TestSupport.waitFor(() -> topics().adapter.getCount() == 21, 5000));
		assertEquals("topic 0", topics().topics.get(20).content);
	}

	@Test
	public void topicRowOpensDetailAndLongPressDeletesIt() throws Exception {
		Topics.Topic mine = topic(me, "posted by me");
		Topics.Topic commented = topic(other, "commented by me");
		comment(commented, me);
		Topics.Topic subscribed = topic(other, "subscribed by me");
		subscribed.subscribers.add(me.userId);
		topic(other, "not mine");
		open();
		assertTrue(TestSupport.waitFor(() -> topics().adapter.getCount() == 3, 5000));
		TestSupport.waitFor(() -> false, 200);

		row(topics().topicListView, 1).performClick();
		Intent detail = shadowOf(activity).getNextStartedActivity();
		assertEquals(TopicDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(commented.id, ((Topic) detail.getSerializableExtra("INTENT_KEY_TOPIC_INFO")).title);

		row(topics().topicListView, 1).performLongClick();
		Dialog menu = ShadowDialog.getLatestDialog();
		menu.findViewById(R.id.delete_text).performClick();
		assertTrue(TestSupport.waitFor(() -> topics().adapter.getCount() == 2, 5000));
		assertFalse(topics().topicsById.containsKey(commented.id));

		// Gone on the server too: a fresh list has the other two.
		topics().reloadTopics();
		assertTrue(TestSupport.waitFor(() -> topics().adapter.getCount() == 2, 5000));
		assertEquals(subscribed.id, topics().topics.get(0).title);
		assertEquals(mine.id, topics().topics.get(1).title);

		// A delete that fails keeps the row.
		server.stop();
		row(topics().topicListView, 0).performLongClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.delete_text).performClick();
		assertTrue(TestSupport.waitFor(() -> ShadowToast.showedToast("删除失败"), 5000));
		assertEquals(2, topics().adapter.getCount());
	}

	@Test
	public void rowMarksUnreadCommentsAndVoteUpdates() throws Exception {
		String userId = me.userId;
		Topics.Topic read = topic(me, "read");
		Topics.Topic unread = topic(me, "two new comments");
		Topics.Topic notLocal = topic(me, "not stored here");
		Topics.Topic fewer = topic(me, "fewer than stored");
		JSONObject vote = new JSONObject().put("voteImgHeight", 100).put("voteImgWidth", 100).put("voteItemList",
				new JSONArray().put(new JSONObject().put("voteItemId", "a").put("positionX", 1).put("positionY", 1).put("voteCnt", 2)));
		Topics.Topic voted = server.topics.add(me, new JSONObject().put("content", "voted").put("type", 1).put("voteInfo", vote));
		for (int i = 0; i < 3; i++) {
			comment(unread, other);
		}
		comment(read, other);
		comment(fewer, other);
		store(read, 1);
		store(unread, 1);
		store(fewer, 5);
		CommentUnreadPrefs.changeCommentUnread(userId, notLocal.id, 4);
		JSONObject localVote = new JSONObject(voted.json.toString());
		localVote.getJSONObject("voteInfo").getJSONArray("voteItemList").getJSONObject(0).put("voteCnt", 1);
		UserTopicInfoDatabase.getInstance().saveCommentTopic(userId, TopicJson.parseTopic(localVote), 1);
		open();
		assertTrue(TestSupport.waitFor(() -> topics().adapter.getCount() == 5, 5000));
		TestSupport.waitFor(() -> false, 200);

		int[] unreadCounts = {0, 0, 4, 2, 0};
		boolean[] marked = {true, false, true, true, false};
		for (int i = 0; i < 5; i++) {
			Topic row = topics().topics.get(i);
			assertEquals(row.content, unreadCounts[i], row.unreadCount);
			assertEquals(row.content, marked[i] ? View.VISIBLE : View.GONE,
					row(topics().topicListView, i).findViewById(R.id.collect_item_alarm_image_icon).getVisibility());
		}
		assertTrue(topics().topics.get(0).hasUpdate);
	}

	private void store(Topics.Topic topic, int commentCount) throws Exception {
		JSONObject local = new JSONObject(topic.json.toString()).put("commentCnt", commentCount);
		UserTopicInfoDatabase.getInstance().saveCommentTopic(me.userId, TopicJson.parseTopic(local), 1);
	}

	@Test
	public void savingATopicAgainLeavesOtherUsersRowsAlone() throws Exception {
		Topic shared = TopicJson.parseTopic(topic(other, "shared").json);
		UserTopicInfoDatabase.getInstance().saveCommentTopic(other.userId, shared, 1);
		UserTopicInfoDatabase.getInstance().saveChatTopic(me.userId, shared, 2);
		UserTopicInfoDatabase.getInstance().saveChatTopic(me.userId, shared, 3);
		assertNull(UserTopicInfoDatabase.getInstance().getChatTopics(other.userId));
	}

	@Test
	public void aSavedVoteWithNoItemsIsReadBack() throws Exception {
		JSONObject json = new JSONObject(topic(other, "empty vote").json.toString()).put("type", 1).put("voteInfo",
				new JSONObject().put("voteImgHeight", 1).put("voteImgWidth", 1).put("voteItemList", new JSONArray()));
		Topic vote = TopicJson.parseTopic(json);
		UserTopicInfoDatabase.getInstance().saveChatTopic(me.userId, vote, 1);
		assertNotNull(UserTopicInfoDatabase.getInstance().getChatTopic(vote.title, me.userId));
	}

	@Test
	public void myChatsShowLastMessageOpenAndDelete() throws Exception {
		ChatManager.getInstance().receiveChatInfo(me.userId, chat("c1", "7", other, me, "first", 100));
		ChatManager.getInstance().receiveChatInfo(me.userId, chat("c2", "7", other, me, "second", 200));
		ChatManager.getInstance().receiveChatInfo(me.userId, chat("c3", "8", other, me, "elsewhere", 300));
		open();
		activity.findViewById(R.id.collect_tab_chat).performClick();
		assertTrue(TestSupport.waitFor(() -> chats().adapter.getCount() == 2, 5000));
		TestSupport.waitFor(() -> false, 300);
		View row = null;
		for (int i = 0; i < 2; i++) {
			if ("second".equals(text(row(chats().chatListView, i), R.id.chat_collect_item_first_text))) {
				row = row(chats().chatListView, i);
			}
		}
		assertEquals("2", text(row, R.id.chat_collect_item_alarm_icon));

		row.performClick();
		Intent open = shadowOf(activity).getNextStartedActivity();
		assertEquals(ChatDetailActivity.class.getName(), open.getComponent().getClassName());
		assertEquals("7", open.getStringExtra("topicID"));
		assertEquals(me.userId, open.getStringExtra("ownUserID"));
		assertEquals(other.userId, open.getStringExtra("otherUserID"));

		row.performLongClick();
		ViewGroup items = (ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.jd_opera_dlg_msg_layout);
		items.getChildAt(0).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.jd_dlg_right_btn).performClick();
		TestSupport.waitFor(() -> false, 200);
		assertEquals(1, chats().adapter.getCount());
		assertEquals(1, ChatInfoDatabase.getInstance().queryChatIndexList(me.userId, null, null, 0, 0).size());
		assertNull(ChatInfoDatabase.getInstance().queryChatInfo(me.userId, null, null, "7", 0, 0, 0));
		assertEquals(0, ChatUnreadPrefs.getTopicUnread(me.userId, "7"));
		assertEquals("1", text(activity.getWindow().getDecorView(), R.id.collect_tab_chat_badge));
	}

	@Test
	public void lastMessageIsTheNewestEitherWay() throws Exception {
		ChatInfoDatabase db = ChatInfoDatabase.getInstance();
		// Indexes without a last chat id: the row takes the newest message of both directions.
		db.increaseUnreadCount("7", me.userId, other.userId, null, null, null);
		db.insertChatMessage(me.userId, chat("a1", "7", other, me, "received first", 100));
		db.insertChatMessage(me.userId, chat("a2", "7", me, other, "sent last", 200));
		db.increaseUnreadCount("8", me.userId, other.userId, null, null, null);
		db.insertChatMessage(me.userId, chat("b1", "8", me, other, "sent first", 100));
		db.insertChatMessage(me.userId, chat("b2", "8", other, me, "received last", 200));
		open();
		chats().loadChats();
		assertTrue(TestSupport.waitFor(() -> chats().adapter.getCount() == 2, 5000));
		for (CollectItem row : chats().adapter.getItems()) {
			assertEquals(row.message.topicID.equals("7") ? "sent last" : "received last", row.message.content);
		}
	}

	@Test
	public void chatAndCommentEventsUpdateRowsAndBadges() throws Exception {
		Topics.Topic topic = topic(me, "mine");
		store(topic, 0);
		ChatManager.getInstance().receiveChatInfo(me.userId, chat("c1", topic.id, other, me, "hello", 100));
		open();
		assertTrue(TestSupport.waitFor(() -> topics().adapter.getCount() == 1 && chats().adapter.getCount() == 1, 5000));
		assertEquals(1, chats().adapter.getItems().get(0).unreadCount);
		View decor = activity.getWindow().getDecorView();
		assertEquals("1", text(decor, R.id.collect_tab_chat_badge));

		ChatManager.getInstance().receiveChatInfo(me.userId, chat("c2", topic.id, other, me, "again", 200));
		TestSupport.waitFor(() -> false, 200);
		assertEquals("again", chats().adapter.getItems().get(0).message.content);
		assertEquals(2, chats().adapter.getItems().get(0).unreadCount);
		assertEquals("2", text(decor, R.id.collect_tab_chat_badge));

		// The conversation opened and left: back on the list, the row's count is gone.
		List<ActivityController<? extends Activity>> stack = new ArrayList<>(List.of(controller));
		row(chats().chatListView, 0).performClick();
		Activity conversation = StartApp.follow(stack, 1000);
		assertTrue(conversation instanceof ChatDetailActivity);
		conversation.finish();
		assertEquals(activity, StartApp.follow(stack, 500));
		TestSupport.waitFor(() -> false, 200);
		assertEquals(1, chats().adapter.getCount());
		assertEquals(0, chats().adapter.getItems().get(0).unreadCount);

		CommentItem comment = new CommentItem();
		comment.commentId = "x1";
		comment.topicId = topic.id;
		comment.userId = other.userId;
		comment.pubTime = System.currentTimeMillis();
		CommentManager.getInstance().receiveComment(me.userId, comment);
		TestSupport.waitFor(() -> false, 200);
		assertEquals(1, topics().topics.get(0).unreadCount);
		assertEquals(View.VISIBLE, row(topics().topicListView, 0).findViewById(R.id.collect_item_alarm_image_icon).getVisibility());
		assertEquals("1", text(decor, R.id.collect_tab_topic_badge));

		CommentManager.getInstance().notifyComment(CommentManager.CommentListener.TYPE_REMOVED, comment);
		TestSupport.waitFor(() -> false, 200);
		assertEquals(0, topics().topics.get(0).unreadCount);
		assertEquals(View.GONE, row(topics().topicListView, 0).findViewById(R.id.collect_item_alarm_image_icon).getVisibility());
	}
}
