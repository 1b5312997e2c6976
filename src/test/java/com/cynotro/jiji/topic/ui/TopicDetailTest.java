package com.cynotro.jiji.topic.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.cynotro.jiji.R;
import com.cynotro.jiji.account.ui.LoginAccountActivity;
import com.cynotro.jiji.chat.message.ChatManager;
import com.cynotro.jiji.chat.ui.ChatDetailActivity;
import com.cynotro.jiji.comment.ui.CommentItemView;
import com.cynotro.jiji.comment.ui.EmptyFooter;
import com.cynotro.jiji.comment.ui.LoadingFooter;
import com.cynotro.jiji.comment.CommentManager;
import com.cynotro.jiji.model.ChatMessage;
import com.cynotro.jiji.model.CommentItem;
import com.cynotro.jiji.model.json.CommentJson;
import com.cynotro.jiji.prefs.CommentUnreadPrefs;
import com.cynotro.jiji.model.Topic;
import com.cynotro.jiji.model.json.TopicJson;
import com.cynotro.jiji.server.Accounts;
import com.cynotro.jiji.server.CommentRoutes;
import com.cynotro.jiji.server.ReplacementServer;
import com.cynotro.jiji.server.TestSupport;
import com.cynotro.jiji.server.Topics;
import com.cynotro.jiji.user.UserSessionManager;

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
import org.robolectric.shadows.ShadowPopupWindow;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** The topic detail screen: open, comments, post, reply, praise, complain, whisper. */
@RunWith(RobolectricTestRunner.class)
public class TopicDetailTest {

	private ReplacementServer server;
	private CommentRoutes comments;
	private final List<ActivityController<?>> controllers = new ArrayList<>();
	private Accounts.Account owner, me;

	@Before
	public void setUp() throws Exception {
		server = TestSupport.startServer();
		comments = CommentRoutes.of(server);
		login(false);
	}

	/** Registers the topic owner and a visitor; the app is logged in as the one asked for. */
	private void login(boolean asOwner) {
		if (asOwner) {
			me = TestSupport.loginApp(server, "13800000001");
			owner = TestSupport.loginApp(server, "13800000002");
		} else {
			owner = TestSupport.loginApp(server, "13800000002");
			me = TestSupport.loginApp(server, "13800000001");
		}
	}

	@After
	public void tearDown() {
		for (ActivityController<?> controller : controllers) {
			controller.pause().stop().destroy();
		}
		server.stop();
	}

	private Topics.Topic topic(Accounts.Account author) throws Exception {
		return server.topics.add(author, new JSONObject().put("content", "topic text").put("type", 0));
	}

	/** Opens the detail screen as a list row does, with the topic as TopicJson reads it. */
	private TopicDetailActivity open(Topics.Topic topic) throws Exception {
		Topic row = TopicJson.parseTopic(new JSONObject(topic.json.toString()));
		return start(host -> TopicDetailActivity.startTopicDetail(host, row));
	}

	private TopicDetailActivity start(java.util.function.Consumer<Activity> starter) {
		ActivityController<Activity> host = Robolectric.buildActivity(Activity.class).setup();
		controllers.add(host);
		starter.accept(host.get());
		Intent intent = shadowOf(host.get()).getNextStartedActivity();
		ActivityController<TopicDetailActivity> detail = Robolectric.buildActivity(TopicDetailActivity.class, intent).setup();
		controllers.add(detail);
		return detail.get();
	}

	private static ListView list(Activity a) {
		ListView list = a.findViewById(R.id.comment_listview);
		list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 720, 5000);
		return list;
	}

	/** The row of floor n (1-based; the list's first child is the topic header). */
	private static CommentItemView row(Activity a, int floor) {
		return (CommentItemView) list(a).getChildAt(floor);
	}

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	private static void post(Activity a, String text) {
		((EditText) a.findViewById(R.id.comment_edit)).setText(text);
		a.findViewById(R.id.post_comment_btn).performClick();
	}

	private static boolean waitLoaded(TopicDetailActivity a) throws InterruptedException {
		return TestSupport.waitFor(() -> a.commentAdapter != null && !a.isLoadingData, 5000);
	}

	@Test
	public void openFromListRowShowsHeaderCommentsAndFooters() throws Exception {
		Topics.Topic empty = topic(owner);
		TopicDetailActivity a = open(empty);
		assertTrue(waitLoaded(a));
		ListView list = list(a);
		assertTrue(list.getChildAt(0) instanceof TopicItemView);
		assertEquals("topic text", text(list.getChildAt(0), R.id.content_text));
		assertTrue(list.getChildAt(1) instanceof EmptyFooter);

		Topics.Topic full = topic(owner);
		comments.addComment(full, me, "first", null);
		comments.addComment(full, owner, "second", null);
		TopicDetailActivity b;
		// The server holds the comment list back until the loading footer is seen.
		synchronized (comments) {
			b = open(full);
			assertTrue(list(b).getChildAt(1) instanceof LoadingFooter);
		}
		assertTrue(waitLoaded(b));
		assertEquals("first", text(row(b, 1), R.id.content_text));
		assertEquals("second", text(row(b, 2), R.id.content_text));
		assertTrue(text(row(b, 2), R.id.tips_text).startsWith("2楼"));
		assertEquals(0, list(b).getFooterViewsCount());
		assertEquals("2", text(list(b).getChildAt(0), R.id.comment_text));
	}

	@Test
	public void openByIdShowsLoadingThenErrorAndRetryLoads() throws Exception {
		TopicDetailActivity a;
		// The topic store answers only once the loading overlay was seen.
		synchronized (server.topics) {
			a = start(host -> TopicDetailActivity.startTopicDetailById(host, "1"));
			assertTrue(a.findViewById(R.id.common_loading_view).isShown());
		}
		View error = a.findViewById(R.id.common_error_view);
		assertTrue(TestSupport.waitFor(error::isShown, 5000));

		Topics.Topic topic = topic(owner);
		comments.addComment(topic, me, "hello", null);
		error.performClick();
		assertTrue(TestSupport.waitFor(() -> a.topicInfo != null && a.commentAdapter != null
				&& a.commentAdapter.getCount() == 1, 5000));
		assertFalse(error.isShown());
		assertFalse(a.findViewById(R.id.common_loading_view).isShown());
		assertEquals("hello", text(row(a, 1), R.id.content_text));
	}

	@Test
	public void postCommentAppendsRowAndRaisesCounts() throws Exception {
		Topics.Topic topic = topic(owner);
		TopicDetailActivity a = open(topic);
		assertTrue(waitLoaded(a));
		Button button = a.findViewById(R.id.post_comment_btn);
		assertFalse(button.isEnabled());
		((EditText) a.findViewById(R.id.comment_edit)).setText("mine");
		assertTrue(button.isEnabled());
		List<Integer> listed = new ArrayList<>();
		TopicNotifier listener = new TopicNotifier(listed);
		com.cynotro.jiji.model.listener.TopicNotifier.getInstance().addListener(listener);
		try {
			button.performClick();
			assertTrue(TestSupport.waitFor(() -> a.commentAdapter.getCount() == 1, 5000));
		} finally {
			com.cynotro.jiji.model.listener.TopicNotifier.getInstance().removeListener(listener);
		}
		assertEquals("mine", text(row(a, 1), R.id.content_text));
		assertEquals("", ((EditText) a.findViewById(R.id.comment_edit)).getText().toString());
		assertEquals(1, topic.json.getInt("commentCnt"));
		assertEquals("1", text(list(a).getChildAt(0), R.id.comment_text));
		assertTrue(listed.contains(1));
		// lists copy the update time when they hear of the comment, so it is already the new one
		assertEquals(a.topicInfo.updateTime, listener.updateTime);
		assertEquals(0, list(a).getFooterViewsCount());
	}

	/** What a topic list hears: the comment count and update time of a changed topic. */
	private static class TopicNotifier implements com.cynotro.jiji.model.listener.TopicNotifier.TopicListener {
		final List<Integer> counts;
		long updateTime;

		TopicNotifier(List<Integer> counts) {
			this.counts = counts;
		}

		@Override
		public void onTopicFieldChanged(int flag, Topic topic) {
			if (flag == 1) {
				counts.add(topic.commentCount);
				updateTime = topic.updateTime;
			}
		}

		@Override
		public void onTopicChanged(int flag, Topic topic) {
		}

		@Override
		public void onTopicRemoved(Topic topic) {
		}
	}

	@Test
	public void postRefusalsShowTheirToastsAndLoggedOutAsksToLogin() throws Exception {
		Topics.Topic topic = topic(owner);
		TopicDetailActivity a = open(topic);
		assertTrue(waitLoaded(a));
		comments.blockedWords.add("spam");
		post(a, "spam here");
		assertTrue(TestSupport.waitFor(() -> "评论未通过审核".equals(ShadowToast.getTextOfLatestToast()), 5000));
		comments.lockedTopics.add(topic.id);
		post(a, "closed");
		assertTrue(TestSupport.waitFor(() -> "该话题已关闭评论".equals(ShadowToast.getTextOfLatestToast()), 5000));
		comments.lockedTopics.clear();
		me.bannedToPostComment = true;
		post(a, "banned");
		assertTrue(TestSupport.waitFor(() -> "你已被禁止评论".equals(ShadowToast.getTextOfLatestToast()), 5000));
		assertTrue(topic.comments.isEmpty());
		assertEquals(0, a.commentAdapter.getCount());
		assertTrue(a.findViewById(R.id.post_comment_btn).isEnabled());

		// A topic the server does not know: the list fails, and so does a post.
		Topic gone = TopicJson.parseTopic(new JSONObject().put("topicID", "999"));
		TopicDetailActivity b = start(host -> TopicDetailActivity.startTopicDetail(host, gone));
		assertTrue(TestSupport.waitFor(() -> "网络错误，请稍后再试".equals(ShadowToast.getTextOfLatestToast()), 5000));
		assertTrue(list(b).getChildAt(1) instanceof EmptyFooter);
		post(b, "lost");
		assertTrue(TestSupport.waitFor(() -> "评论发表失败，请稍后再试".equals(ShadowToast.getTextOfLatestToast()), 5000));

		UserSessionManager.getInstance().notifyUserLogouted();
		post(a, "logged out");
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		dialog.findViewById(R.id.jd_dlg_right_btn).performClick();
		Intent login = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(LoginAccountActivity.class.getName(), login.getComponent().getClassName());
		assertTrue(a.isFinishing());
	}

	@Test
	public void replyToFloorPostsWithTargetAndSurvivesReopen() throws Exception {
		Topics.Topic topic = topic(owner);
		TopicDetailActivity a = open(topic);
		assertTrue(waitLoaded(a));
		post(a, "one");
		assertTrue(TestSupport.waitFor(() -> a.commentAdapter.getCount() == 1, 5000));
		post(a, "two");
		assertTrue(TestSupport.waitFor(() -> a.commentAdapter.getCount() == 2, 5000));
		row(a, 1).findViewById(R.id.root_layout).performClick();
		EditText edit = a.findViewById(R.id.comment_edit);
		assertEquals("回复1楼：", edit.getText().toString());
		edit.append("three");
		a.findViewById(R.id.post_comment_btn).performClick();
		assertTrue(TestSupport.waitFor(() -> a.commentAdapter.getCount() == 3, 5000));
		assertEquals(topic.comments.get(0).getString("commentID"), topic.comments.get(2).getString("toCommentID"));
		// A floor past the end, or the prefix not at the start, posts a plain comment.
		post(a, "回复9楼：nine");
		assertTrue(TestSupport.waitFor(() -> a.commentAdapter.getCount() == 4, 5000));
		post(a, "x 回复1楼：");
		assertTrue(TestSupport.waitFor(() -> a.commentAdapter.getCount() == 5, 5000));
		assertEquals("", topic.comments.get(3).getString("toCommentID"));
		assertEquals("", topic.comments.get(4).getString("toCommentID"));

		row(a, 2).findViewById(R.id.praise_layout).performClick();
		assertTrue(TestSupport.waitFor(() -> topic.comments.get(1).optInt("praiseCnt") == 1, 5000));

		TopicDetailActivity b = open(topic);
		assertTrue(waitLoaded(b));
		assertEquals(5, b.commentAdapter.getCount());
		assertTrue(text(row(b, 3), R.id.tips_text).startsWith("3楼"));
		assertEquals("回复1楼：three", text(row(b, 3), R.id.content_text));
		assertTrue(text(row(b, 2), R.id.tips_text).endsWith("1赞"));
		assertTrue(row(b, 2).findViewById(R.id.praise_image).isSelected());
	}

	@Test
	public void praiseAndUnpraiseCommentNeedsLogin() throws Exception {
		Topics.Topic topic = topic(owner);
		comments.addComment(topic, owner, "praise me", null);
		TopicDetailActivity a = open(topic);
		assertTrue(waitLoaded(a));
		View praise = row(a, 1).findViewById(R.id.praise_layout);
		praise.performClick();
		assertTrue(TestSupport.waitFor(() -> topic.comments.get(0).optInt("praiseCnt") == 1, 5000));
		assertTrue(text(row(a, 1), R.id.tips_text).endsWith("1赞"));
		praise.performClick();
		assertTrue(TestSupport.waitFor(() -> topic.comments.get(0).optInt("praiseCnt") == 0, 5000));
		assertFalse(row(a, 1).findViewById(R.id.praise_image).isSelected());

		UserSessionManager.getInstance().notifyUserLogouted();
		praise.performClick();
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		assertFalse(row(a, 1).findViewById(R.id.praise_image).isSelected());
	}

	@Test
	public void longPressOffersChatToOwnerAndComplains() throws Exception {
		login(true);
		Topics.Topic topic = topic(owner);
		comments.addComment(topic, me, "visitor", null);
		String id = comments.addComment(topic, owner, "own", null).getString("commentID");
		TopicDetailActivity a = open(topic);
		assertTrue(waitLoaded(a));
		row(a, 1).findViewById(R.id.root_layout).performLongClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.chat_text).performClick();
		Intent chat = shadowOf(a).getNextStartedActivity();
		assertEquals(ChatDetailActivity.class.getName(), chat.getComponent().getClassName());
		assertTrue(chat.getExtras().toString().contains(me.userId));

		row(a, 2).findViewById(R.id.root_layout).performLongClick();
		Dialog actions = ShadowDialog.getLatestDialog();
		assertFalse(actions.findViewById(R.id.chat_text).isShown());
		actions.findViewById(R.id.complain_text).performClick();
		TextView reason = ShadowDialog.getLatestDialog().findViewById(R.id.reason_text_2);
		reason.performClick();
		assertEquals("举报成功，我们会尽快处理", ShadowToast.getTextOfLatestToast());
		assertTrue(TestSupport.waitFor(() -> comments.complaints.containsKey(id), 5000));
		assertEquals(owner.userId + ": " + reason.getText(), comments.complaints.get(id).get(0));
	}

	@Test
	public void whisperOpensChatWithOwnerOrListsOwnersChats() throws Exception {
		Topics.Topic topic = topic(owner);
		comments.addComment(topic, me, "hi", null);
		TopicDetailActivity a = open(topic);
		assertTrue(waitLoaded(a));
		assertTrue(a.findViewById(R.id.title_bar_right_text).isShown());
		a.findViewById(R.id.title_bar_right_text).performClick();
		Intent chat = shadowOf(a).getNextStartedActivity();
		assertEquals(ChatDetailActivity.class.getName(), chat.getComponent().getClassName());
		List<Object> extras = new ArrayList<>();
		for (String key : chat.getExtras().keySet()) {
			extras.add(chat.getExtras().get(key));
		}
		assertTrue(extras.containsAll(java.util.Arrays.asList(topic.id, me.userId, owner.userId,
				topic.comments.get(0).getString("iconUrl"))));

		login(true);
		Topics.Topic mine = topic(owner);
		TopicDetailActivity b = open(mine);
		assertTrue(waitLoaded(b));
		assertTrue(TestSupport.waitFor(() -> !b.findViewById(R.id.title_bar_right_text).isShown(), 5000));
		ChatMessage message = new ChatMessage();
		message.chatID = "c1";
		message.topicID = mine.id;
		message.fromUserID = me.userId;
		message.toUserID = owner.userId;
		message.content = "psst";
		message.pubTime = System.currentTimeMillis();
		ChatManager.getInstance().receiveChatInfo(owner.userId, message);
		assertTrue(TestSupport.waitFor(() -> b.summaryAdapter != null && b.summaryAdapter.getCount() == 1, 5000));
		assertTrue(b.findViewById(R.id.title_bar_unread).isShown());
		assertTrue(b.findViewById(R.id.title_bar_right_text).isShown());
		b.findViewById(R.id.title_bar_right_text).performClick();
		android.widget.PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		ListView chats = popup.getContentView().findViewById(R.id.collect_dialog_list);
		chats.measure(0, 0);
		chats.layout(0, 0, 500, 500);
		assertEquals("psst", text(chats.getChildAt(0), R.id.collect_item_first_text));
		chats.getChildAt(0).performClick();
		Intent withVisitor = shadowOf(b).getNextStartedActivity();
		assertEquals(ChatDetailActivity.class.getName(), withVisitor.getComponent().getClassName());
		assertTrue(withVisitor.getExtras().toString().contains(me.userId));
		assertFalse(popup.isShowing());
	}

	@Test
	public void commentBoxKeepsAtMost300WideAndRefusesBlank() throws Exception {
		Topics.Topic topic = topic(owner);
		TopicDetailActivity a = open(topic);
		assertTrue(waitLoaded(a));
		EditText edit = a.findViewById(R.id.comment_edit);
		edit.setText(new String(new char[301]).replace('\0', '字'));
		assertEquals(300, edit.getText().length());
		assertEquals("字数超过300字", ShadowToast.getTextOfLatestToast());
		// Two ASCII characters count as one.
		String wide = new String(new char[600]).replace('\0', 'a');
		post(a, wide);
		assertTrue(TestSupport.waitFor(() -> a.commentAdapter.getCount() == 1, 5000));
		assertEquals(wide, topic.comments.get(0).getString("content"));

		edit.setText("   ");
		assertTrue(a.findViewById(R.id.post_comment_btn).isEnabled());
		a.findViewById(R.id.post_comment_btn).performClick();
		assertEquals("评论内容不能为空", ShadowToast.getTextOfLatestToast());
		assertEquals(1, topic.comments.size());
	}

	/** A comment as a push brings it. */
	private CommentItem pushed(Topics.Topic topic, Accounts.Account author) throws Exception {
		return CommentJson.fromJson(comments.addComment(topic, author, "pushed", null));
	}

	@Test
	public void receivedCommentRaisesUnreadAndTellsListeners() throws Exception {
		Topics.Topic topic = topic(owner);
		TopicDetailActivity a = open(topic);
		assertTrue(waitLoaded(a));
		// Commenting keeps the topic in the user's comment topics.
		post(a, "mine");
		assertTrue(TestSupport.waitFor(() -> a.commentAdapter.getCount() == 1, 5000));
		CommentManager.getInstance().receiveComment(me.userId, pushed(topic, owner));
		assertEquals(2, a.topicInfo.commentCount);
		assertEquals(0, CommentUnreadPrefs.getTopicCommentUnread(me.userId, topic.id));
		controllers.remove(controllers.size() - 1).pause().stop().destroy();

		List<Integer> heard = new ArrayList<>();
		CommentManager.CommentListener listener = (type, comment) -> heard.add(type);
		CommentManager.getInstance().addListener(listener);
		try {
			CommentItem later = pushed(topic, owner);
			assertTrue(CommentManager.getInstance().receiveComment(me.userId, later));
			assertEquals(1, CommentUnreadPrefs.getTopicCommentUnread(me.userId, topic.id));
			assertEquals(1, CommentUnreadPrefs.getCommentUnread(me.userId));
			assertEquals(java.util.Arrays.asList(CommentManager.CommentListener.TYPE_ADDED), heard);

			// Not counted: my own comment, one not newer than what I saw, one on a topic I am not in.
			CommentManager.getInstance().receiveComment(me.userId, pushed(topic, me));
			CommentItem old = pushed(topic, owner);
			old.pubTime = 1;
			CommentManager.getInstance().receiveComment(me.userId, old);
			CommentManager.getInstance().receiveComment(me.userId, pushed(topic(owner), owner));
			assertEquals(1, CommentUnreadPrefs.getCommentUnread(me.userId));
			assertEquals(1, heard.size());
		} finally {
			CommentManager.getInstance().removeListener(listener);
		}

		// Opening the topic shows the new comment as unread and clears the count.
		TopicDetailActivity b = open(topic);
		assertTrue(waitLoaded(b));
		assertTrue(row(b, 2).findViewById(R.id.unread_tips_image).isShown());
		assertEquals(0, CommentUnreadPrefs.getCommentUnread(me.userId));
	}
}
