package com.cynotro.jiji.chat.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cynotro.common.image.ImageLoader;
import com.cynotro.jiji.R;
import com.cynotro.jiji.chat.message.ChatManager;
import com.cynotro.jiji.chatdb.ChatInfoDatabase;
import com.cynotro.jiji.chatdb.UserTopicInfoDatabase;
import com.cynotro.jiji.model.ChatMessage;
import com.cynotro.jiji.model.PushMessage;
import com.cynotro.jiji.model.Topic;
import com.cynotro.jiji.model.json.PushMessageJson;
import com.cynotro.jiji.model.json.TopicJson;
import com.cynotro.jiji.prefs.StringPrefs;
import com.cynotro.jiji.prefs.TopicUserFlags;
import com.cynotro.jiji.server.Accounts;
import com.cynotro.jiji.server.ChatRoutes;
import com.cynotro.jiji.server.ChatTestSupport;
import com.cynotro.jiji.server.ReplacementServer;
import com.cynotro.jiji.server.TestSupport;
import com.cynotro.jiji.server.Topics;
import com.cynotro.jiji.topic.ui.TopicDetailActivity;
import com.ixlefen.EmojiLoader;
import com.ixlefen.data.EmojiItem;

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
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/** The chat screen, as two users on one topic against the replacement server. */
@RunWith(RobolectricTestRunner.class)
public class ChatDetailTest {

	ReplacementServer server;
	Accounts.Account owner, visitor;
	Topics.Topic topic;
	final List<ActivityController<ChatDetailActivity>> opened = new ArrayList<>();

	@Before
	public void setUp() throws Exception {
		server = TestSupport.startServer();
		owner = TestSupport.loginApp(server, "13800000001");
		visitor = TestSupport.loginApp(server, "13800000002");
		topic = server.topics.add(owner, new JSONObject().put("content", "今晚吃什么"));
		ChatInfoDatabase.getInstance().resetChatIndexTable();
		UserTopicInfoDatabase.getInstance().resetTable();
	}

	@After
	public void tearDown() {
		closeAll();
		server.stop();
		System.clearProperty("qiniu.upload.url");
	}

	void closeAll() {
		for (ActivityController<ChatDetailActivity> controller : opened) {
			if (!controller.get().isDestroyed()) {
				controller.pause().stop().destroy();
			}
		}
		opened.clear();
	}

	/** Closes the chats and logs the app in as this account with a new session (the device changes hands). */
	void loginAs(Accounts.Account account) {
		closeAll();
		ChatTestSupport.loginAs(server, account);
	}

	/** The chat screen's action popup, opened from the title bar. */
	View actionPopup(ChatDetailActivity activity) {
		activity.findViewById(R.id.title_bar_right_image).performClick();
		assertTrue(activity.actionPopup.isShowing());
		return activity.actionPopup.getContentView();
	}

	/** Opens the chat as the program does, and waits until its records show. */
	ChatDetailActivity open(Accounts.Account own, Accounts.Account other) throws Exception {
		return open(topic.id, own, other);
	}

	ChatDetailActivity open(String topicId, Accounts.Account own, Accounts.Account other) throws Exception {
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		ChatDetailActivity.start(host, topicId, own.userId, other.userId, null, null);
		Intent intent = shadowOf(host).getNextStartedActivity();
		ActivityController<ChatDetailActivity> controller = Robolectric.buildActivity(ChatDetailActivity.class, intent).setup();
		opened.add(controller);
		ChatDetailActivity activity = controller.get();
		assertTrue(TestSupport.waitFor(() -> activity.findViewById(R.id.common_loading_view).getVisibility() != View.VISIBLE, 5000));
		return activity;
	}

	void saveTopicLocally(String userId) {
		UserTopicInfoDatabase.getInstance().saveChatTopic(userId, TopicJson.parseTopic(topic.json), 0);
	}

	ChatMessage stored(String ownerId, String fromId, String toId, String content, long pubTime, int status, boolean read) {
		return stored(ownerId, fromId, toId, content, pubTime, status, read, 0, 0);
	}

	/** A record already in the owner's chat database. */
	ChatMessage stored(String ownerId, String fromId, String toId, String content, long pubTime, int status, boolean read,
			int msgType, int burnType) {
		ChatMessage message = new ChatMessage();
		message.msgType = msgType;
		message.burnType = burnType;
		message.chatID = fromId + "chat" + pubTime;
		message.topicID = topic.id;
		message.fromUserID = fromId;
		message.toUserID = toId;
		message.content = content;
		message.pubTime = pubTime;
		message.status = status;
		message.isRead = read;
		ChatInfoDatabase.getInstance().insertChatMessage(ownerId, message);
		return message;
	}

	ChatMessage row(ChatDetailActivity activity, String content) {
		for (ChatMessage message : activity.records) {
			if (content.equals(message.content)) {
				return message;
			}
		}
		return null;
	}

	/** The texts of the text views in this view that are not hidden. */
	static List<String> texts(View view) {
		List<String> texts = new ArrayList<>();
		if (view.getVisibility() != View.VISIBLE) {
			return texts;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			texts.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
			}
		}
		return texts;
	}

	ChatMessage storedRow(String ownerId, String content) {
		for (ChatMessage message : ChatInfoDatabase.getInstance().queryChatInfo(ownerId, null, null, topic.id, 0, 0, -1)) {
			if (content.equals(message.content)) {
				return message;
			}
		}
		return null;
	}

	String title(ChatDetailActivity activity) {
		return ((TextView) activity.findViewById(R.id.title_bar_title)).getText().toString();
	}

	@Test
	public void openChatShowsTopicRecordsAndTitle() throws Exception {
		loginAs(visitor);
		saveTopicLocally(visitor.userId);
		topic.praisedBy.add(visitor.userId);
		long now = System.currentTimeMillis();
		stored(visitor.userId, owner.userId, visitor.userId, "你好", now - 60000, 3, false);
		stored(visitor.userId, visitor.userId, owner.userId, "卡住了", now - 6 * 60000, 2, true);
		stored(visitor.userId, visitor.userId, owner.userId, "刚发的", now - 1000, 2, true);

		ChatDetailActivity activity = open(visitor, owner);

		assertEquals("私聊", title(activity));
		ListView list = (ListView) activity.recordList.getRefreshableView();
		assertEquals(1, list.getHeaderViewsCount());
		List<String> header = texts(list.getAdapter().getView(0, null, list));
		assertEquals("[今晚吃什么, 查看话题, 赞了你的话题]", header.toString());
		assertEquals(3, activity.records.size());
		assertEquals(1, row(activity, "卡住了").status);
		assertEquals(2, row(activity, "刚发的").status);
		assertEquals(1, storedRow(visitor.userId, "卡住了").status);
		assertTrue(storedRow(visitor.userId, "你好").isRead);

		// the owner has no copy of the topic: it comes from the server
		loginAs(owner);
		UserTopicInfoDatabase.getInstance().resetTable();
		topic.comments.add(new JSONObject().put("commentID", "7").put("topicID", topic.id)
				.put("userID", visitor.userId).put("content", "火锅"));
		activity = open(owner, visitor);
		assertEquals("私信", title(activity));
		list = (ListView) activity.recordList.getRefreshableView();
		assertEquals("[今晚吃什么, 查看话题, 赞了你的话题, 评论：火锅]", texts(list.getAdapter().getView(0, null, list)).toString());
		assertNotNull(UserTopicInfoDatabase.getInstance().getTopic(topic.id));
	}

	/** The row view of a record, as the list binds it. */
	View rowView(ChatDetailActivity activity, ChatMessage message) {
		return activity.adapter.getView(activity.records.indexOf(message), null, (ListView) activity.recordList.getRefreshableView());
	}

	void send(ChatDetailActivity activity, String text) {
		activity.publicEdit.setText(text);
		activity.findViewById(R.id.chat_detail_public_btn).performClick();
	}

	@Test
	public void sendTextShowsSendingThenSent() throws Exception {
		loginAs(visitor);
		saveTopicLocally(visitor.userId);
		ChatDetailActivity activity = open(visitor, owner);

		send(activity, "  ");
		assertEquals("请先输入文字", ShadowToast.getTextOfLatestToast());
		ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo network = connectivity.getActiveNetworkInfo();
		shadowOf(connectivity).setActiveNetworkInfo(null);
		send(activity, "在吗");
		assertEquals("网络错误，请稍后再试", ShadowToast.getTextOfLatestToast());
		assertTrue(activity.records.isEmpty());
		shadowOf(connectivity).setActiveNetworkInfo(network);

		send(activity, "在吗");
		ChatMessage sent = row(activity, "在吗");
		assertEquals(2, sent.status);
		assertEquals(View.VISIBLE, rowView(activity, sent).findViewById(R.id.chat_record_item_send_progress).getVisibility());
		assertEquals("", activity.publicEdit.getText().toString());
		assertTrue(TestSupport.waitFor(() -> sent.status == 3, 5000));
		View view = rowView(activity, sent);
		assertEquals(View.GONE, view.findViewById(R.id.chat_record_item_send_progress).getVisibility());
		assertEquals(View.GONE, view.findViewById(R.id.chat_record_item_state_text).getVisibility());
		assertEquals(3, storedRow(visitor.userId, "在吗").status);

		List<JSONObject> pushes = ChatRoutes.of(server).takeFor(owner.userId);
		assertEquals(1, pushes.size());
		PushMessage push = PushMessageJson.fromJson(pushes.get(0));
		assertEquals(3, push.msgType);
		assertEquals("在吗", push.chatInfo.content);
		assertEquals(visitor.userId, push.chatInfo.fromUserID);

		// the receiver's open chat shows it as it arrives
		loginAs(owner);
		saveTopicLocally(owner.userId);
		ChatDetailActivity receiver = open(owner, visitor);
		ChatManager.getInstance().receiveChatInfo(owner.userId, push.chatInfo);
		assertTrue(TestSupport.waitFor(() -> row(receiver, "在吗") != null, 1000));
		assertTrue(storedRow(owner.userId, "在吗").isRead);
	}

	/** Hands the user's waiting chats to the app as the push path does (MessageManager.handleReceived). */
	void deliver(Accounts.Account to) {
		for (JSONObject push : ChatRoutes.of(server).takeFor(to.userId)) {
			ChatManager.getInstance().receiveChatInfo(to.userId, PushMessageJson.fromJson(push).chatInfo);
		}
	}

	@Test
	public void burnTextIsGoneOnceTheReceiverOpenedTheChat() throws Exception {
		loginAs(visitor);
		saveTopicLocally(visitor.userId);
		ChatDetailActivity activity = open(visitor, owner);
		activity.burnText.performClick();
		assertTrue(activity.burnText.isSelected());
		send(activity, "秘密");
		activity.burnText.performClick();
		send(activity, "公开");
		assertTrue(TestSupport.waitFor(() -> row(activity, "公开").status == 3 && row(activity, "秘密").status == 3, 5000));
		assertEquals(1, row(activity, "秘密").burnType);
		assertEquals(0, row(activity, "公开").burnType);
		assertEquals(View.VISIBLE, rowView(activity, row(activity, "秘密")).findViewById(R.id.chat_record_item_state_text).getVisibility());

		loginAs(owner);
		deliver(owner);
		ChatDetailActivity received = open(owner, visitor);
		View view = rowView(received, row(received, "秘密"));
		assertEquals(View.VISIBLE, view.findViewById(R.id.chat_record_item_content_rl).getVisibility());
		assertEquals(View.VISIBLE, view.findViewById(R.id.chat_record_item_flush_time_text).getVisibility());
		closeAll();

		received = open(owner, visitor);
		assertEquals(null, row(received, "秘密"));
		assertNotNull(row(received, "公开"));
	}

	/** A photo in the album. */
	File albumPhoto() throws Exception {
		File photo = new File(RuntimeEnvironment.getApplication().getFilesDir(), "album.jpg");
		Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(Color.RED);
		try (FileOutputStream out = new FileOutputStream(photo)) {
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		return photo;
	}

	String rowText(ChatDetailActivity activity, ChatMessage message) {
		return ((TextView) rowView(activity, message).findViewById(R.id.chat_record_item_content)).getText().toString();
	}

	/** The picture chooser's item (0 camera, 1 album), answered as that app would: the clip screen's intent. */
	Intent clipIntent(ChatDetailActivity activity, int item) throws Exception {
		activity.findViewById(R.id.chat_detail_image_text).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
		Intent source = shadowOf(activity).getNextStartedActivityForResult().intent;
		if (item == 0) {
			assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, source.getAction());
			TestSupport.takePhoto(source);
			shadowOf(activity).receiveResult(source, Activity.RESULT_OK, null);
		} else {
			assertEquals(Intent.ACTION_GET_CONTENT, source.getAction());
			shadowOf(activity).receiveResult(source, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(albumPhoto())));
		}
		return shadowOf(activity).getNextStartedActivityForResult().intent;
	}

	@Test
	public void pictureIsSeenForItsSecondsThenBurned() throws Exception {
		loginAs(visitor);
		saveTopicLocally(visitor.userId);
		ChatDetailActivity activity = open(visitor, owner);

		// chooser -> album -> clip screen with 1 s -> send
		Intent clipIntent = clipIntent(activity, 1);
		ChatPicClipActivity clip = Robolectric.buildActivity(ChatPicClipActivity.class, clipIntent).setup().get();
		clip.findViewById(R.id.chat_time_ly).performClick();
		PopupWindow times = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		times.getContentView().findViewById(R.id.chat_time_1_tv).performClick();
		assertEquals("1秒", ((TextView) clip.findViewById(R.id.chat_time_tv)).getText().toString());
		clip.findViewById(R.id.chat_send_btn).performClick();
		assertTrue(clip.isFinishing());
		shadowOf(activity).receiveResult(clipIntent, shadowOf(clip).getResultCode(), shadowOf(clip).getResultIntent());

		ChatMessage picture = activity.records.get(activity.records.size() - 1);
		assertEquals(1, picture.msgType);
		assertEquals(1, picture.burnType);
		assertTrue(new File(picture.content).exists());
		assertTrue(TestSupport.waitFor(() -> picture.status == 3, 5000));
		JSONObject chat = ChatRoutes.of(server).chats(topic.id, visitor.userId, owner.userId).get(0);
		assertTrue(chat.getString("content"), chat.getString("content").startsWith("http://127.0.0.1:" + server.port() + "/app/qiniu/jiji.qiniudn.com/"));

		// the receiver loads it, sees it while pressing, then it is burned
		loginAs(owner);
		deliver(owner);
		ChatDetailActivity received = open(owner, visitor);
		ChatMessage got = received.records.get(0);
		String url = got.content;
		assertEquals("图片下载中", rowText(received, got));
		assertTrue(TestSupport.waitFor(() -> "长按查看图片".equals(rowText(received, got)), 5000));
		View row = rowView(received, got);
		View content = row.findViewById(R.id.chat_record_item_content);
		content.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		assertTrue(content.performLongClick());
		assertEquals(View.VISIBLE, received.imagePreview.getVisibility());
		content.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
		assertEquals(View.GONE, received.imagePreview.getVisibility());
		// pressed again, it shows for what is left of its second and then closes by itself
		content.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		assertTrue(content.performLongClick());
		assertEquals(View.VISIBLE, received.imagePreview.getVisibility());
		Thread.sleep(1000);
		assertTrue(TestSupport.waitFor(() -> received.imagePreview.getVisibility() == View.GONE, 2000));
		content.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
		assertEquals("图片已焚毁", rowText(received, got));
		String cached = StringPrefs.getValue(url);
		assertNotNull(cached);
		closeAll();
		assertEquals(null, StringPrefs.getValue(url));
		assertFalse(ImageLoader.getInstance().isDiskCached(cached));
	}

	@Test
	public void cameraPhotoIsClippedAndSent() throws Exception {
		loginAs(visitor);
		saveTopicLocally(visitor.userId);
		ChatDetailActivity activity = open(visitor, owner);
		Intent clipIntent = clipIntent(activity, 0);
		ChatPicClipActivity clip = Robolectric.buildActivity(ChatPicClipActivity.class, clipIntent).setup().get();
		clip.findViewById(R.id.chat_send_btn).performClick();
		shadowOf(activity).receiveResult(clipIntent, shadowOf(clip).getResultCode(), shadowOf(clip).getResultIntent());

		ChatMessage picture = activity.records.get(activity.records.size() - 1);
		assertEquals(1, picture.msgType);
		assertTrue(TestSupport.waitFor(() -> picture.status == 3, 5000));
		assertEquals(1, ChatRoutes.of(server).chats(topic.id, visitor.userId, owner.userId).size());
	}

	@Test
	public void failedTextIsResentAfterConfirming() throws Exception {
		loginAs(visitor);
		saveTopicLocally(visitor.userId);
		long now = System.currentTimeMillis();
		stored(visitor.userId, visitor.userId, owner.userId, "没发出去", now - 120000, 1, true);
		stored(visitor.userId, owner.userId, visitor.userId, "后来的", now - 60000, 3, false);
		ChatDetailActivity activity = open(visitor, owner);
		ChatMessage failed = row(activity, "没发出去");
		View badge = rowView(activity, failed).findViewById(R.id.chat_record_item_state_text);
		assertEquals(View.VISIBLE, badge.getVisibility());

		rowView(activity, failed).findViewById(R.id.chat_record_item_content).performClick();
		Dialog confirm = ShadowDialog.getLatestDialog();
		assertTrue(texts(confirm.getWindow().getDecorView()).contains("是否重新发送"));
		confirm.findViewById(R.id.jd_dlg_left_btn).performClick();
		assertEquals(1, failed.status);
		rowView(activity, failed).findViewById(R.id.chat_record_item_content).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.jd_dlg_right_btn).performClick();

		assertEquals(2, failed.status);
		assertEquals(failed, activity.records.get(activity.records.size() - 1));
		assertTrue(TestSupport.waitFor(() -> failed.status == 3, 5000));
		assertEquals(3, storedRow(visitor.userId, "没发出去").status);
		assertEquals("没发出去", ChatRoutes.of(server).chats(topic.id, visitor.userId, owner.userId).get(0).getString("content"));
	}

	@Test
	public void banDropsIncomingChatsAndRefusesTheBannedSender() throws Exception {
		loginAs(visitor);
		saveTopicLocally(visitor.userId);
		ChatDetailActivity visitorChat = open(visitor, owner);
		send(visitorChat, "早前的");
		assertTrue(TestSupport.waitFor(() -> row(visitorChat, "早前的").status == 3, 5000));

		// the owner bans the visitor while the visitor's chat stays open
		ChatTestSupport.loginAs(server, owner);
		ChatDetailActivity ownerChat = open(owner, visitor);
		TextView ban = actionPopup(ownerChat).findViewById(R.id.ban_text);
		assertEquals("屏蔽", ban.getText().toString());
		ban.performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.jd_dlg_right_btn).performClick();
		assertTrue(TestSupport.waitFor(() -> "已屏蔽对方".equals(ShadowToast.getTextOfLatestToast()), 5000));
		assertTrue(ChatRoutes.of(server).isBanned(topic.id, owner.userId, visitor.userId));
		deliver(owner);
		assertEquals(null, ChatInfoDatabase.getInstance().queryChatInfo(owner.userId, null, null, topic.id, 0, 0, -1));

		ChatTestSupport.loginAs(server, visitor);
		send(visitorChat, "还在吗");
		assertTrue(TestSupport.waitFor(() -> row(visitorChat, "还在吗").status == 1, 5000));
		assertEquals("对方已屏蔽你，无法发送私信", ShadowToast.getTextOfLatestToast());
		assertEquals(1, ChatRoutes.of(server).chats(topic.id, visitor.userId, owner.userId).size());
		ShadowToast.reset();
		loginAs(visitor);
		ChatDetailActivity again = open(visitor, owner);
		send(again, "再试试");
		assertEquals("对方已屏蔽你，无法发送私信", ShadowToast.getTextOfLatestToast());
		assertEquals(null, row(again, "再试试"));

		loginAs(owner);
		ownerChat = open(owner, visitor);
		ban = actionPopup(ownerChat).findViewById(R.id.ban_text);
		assertEquals("取消屏蔽", ban.getText().toString());
		ban.performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.jd_dlg_right_btn).performClick();
		assertTrue(TestSupport.waitFor(() -> "已取消屏蔽".equals(ShadowToast.getTextOfLatestToast()), 5000));
		assertFalse(ChatRoutes.of(server).isBanned(topic.id, owner.userId, visitor.userId));
		assertFalse(TopicUserFlags.getTopicUserFlag(topic.id, owner.userId, visitor.userId));
	}

	@Test
	public void remarkBecomesTheTitle() throws Exception {
		loginAs(owner);
		saveTopicLocally(owner.userId);
		ChatDetailActivity activity = open(owner, visitor);
		assertEquals("私信", title(activity));
		actionPopup(activity).findViewById(R.id.remark_text).performClick();
		assertFalse(activity.actionPopup.isShowing());
		assertNotNull(activity.remarkView.getParent());
		((EditText) activity.findViewById(R.id.chat_detail_remark_edit)).setText(" 小王 ");
		activity.findViewById(R.id.chat_detail_remark_confirm_text).performClick();
		assertEquals(null, activity.remarkView.getParent());
		assertEquals("小王", title(activity));
		// back closes an open remark view first, then the popup, then the chat
		actionPopup(activity).findViewById(R.id.remark_text).performClick();
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(null, activity.remarkView.getParent());
		actionPopup(activity);
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertFalse(activity.actionPopup.isShowing());
		assertFalse(activity.isFinishing());
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(activity.isFinishing());
		closeAll();
		assertEquals("小王", title(open(owner, visitor)));
	}

	@Test
	public void headerAndPopupJumpToTheTopic() throws Exception {
		loginAs(visitor);
		saveTopicLocally(visitor.userId);
		ChatDetailActivity activity = open(visitor, owner);
		ListView list = (ListView) activity.recordList.getRefreshableView();
		list.getAdapter().getView(0, null, list).findViewById(R.id.chat_detail_topic_info_text).performClick();
		Intent jump = shadowOf(activity).getNextStartedActivity();
		assertEquals(TopicDetailActivity.class.getName(), jump.getComponent().getClassName());
		assertEquals(topic.id, ((Topic) jump.getSerializableExtra("INTENT_KEY_TOPIC_INFO")).title);
		actionPopup(activity).findViewById(R.id.topic_text).performClick();
		assertEquals(TopicDetailActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void emojiPanelInsertsAndDeletes() throws Exception {
		loginAs(visitor);
		saveTopicLocally(visitor.userId);
		ChatDetailActivity activity = open(visitor, owner);
		activity.findViewById(R.id.chat_detail_phiz_btn).performClick();
		assertTrue(TestSupport.waitFor(() -> activity.emojiView.getVisibility() == View.VISIBLE, 1000));

		ViewPager pager = activity.emojiView.findViewById(R.id.viewpager);
		int pages = pager.getAdapter().getCount();
		List<EmojiItem> all = EmojiLoader.getAllEmojis(activity);
		assertEquals((all.size() + 19) / 20, pages);
		assertEquals(pages, ((ViewGroup) activity.emojiView.findViewById(R.id.navi_pointer)).getChildCount());
		pager.setCurrentItem(pages - 1);
		TestSupport.waitFor(() -> false, 200);
		GridView last = pager.findViewWithTag(pages - 1);
		int cells = last.getAdapter().getCount();
		assertEquals(all.size() - (pages - 1) * 20 + 1, cells);
		last.performItemClick(last.getChildAt(cells - 2), cells - 2, cells - 2);
		String lastEmoji = all.get(all.size() - 1).getEmoji();
		assertEquals(lastEmoji, activity.publicEdit.getText().toString());
		pager.setCurrentItem(0);
		TestSupport.waitFor(() -> false, 200);
		GridView first = pager.findViewWithTag(0);
		first.performItemClick(first.getChildAt(0), 0, 0);
		assertEquals(lastEmoji + all.get(0).getEmoji(), activity.publicEdit.getText().toString());
		first.performItemClick(first.getChildAt(20), 20, 20);
		assertEquals(lastEmoji, activity.publicEdit.getText().toString());

		activity.findViewById(R.id.chat_detail_phiz_btn).performClick();
		assertEquals(View.GONE, activity.emojiView.getVisibility());
	}

	@Test
	public void loadDropsReadBurnTextsAndFailsOnlyLongStuckSends() throws Exception {
		loginAs(visitor);
		saveTopicLocally(visitor.userId);
		long now = System.currentTimeMillis();
		stored(visitor.userId, owner.userId, visitor.userId, "读过的焚", now - 50000, 3, true, 0, 1);
		stored(visitor.userId, owner.userId, visitor.userId, "未读的焚", now - 40000, 3, false, 0, 1);
		ChatMessage picture = stored(visitor.userId, owner.userId, visitor.userId, "http://jiji-pic.qiniudn.com/old", now - 30000, 3, true, 1, 3);
		stored(visitor.userId, visitor.userId, owner.userId, "四分钟", now - 240000, 2, true);
		stored(visitor.userId, visitor.userId, owner.userId, "六分钟", now - 360000, 2, true);

		ChatDetailActivity activity = open(visitor, owner);
		assertEquals(null, row(activity, "读过的焚"));
		assertNotNull(row(activity, "未读的焚"));
		assertNotNull(row(activity, picture.content));
		assertEquals(2, row(activity, "四分钟").status);
		assertEquals(1, row(activity, "六分钟").status);
		closeAll();
		activity = open(visitor, owner);
		assertEquals(null, row(activity, "未读的焚"));
		assertNotNull(row(activity, picture.content));
	}

	ChatMessage incoming(String chatId, String topicId, Accounts.Account from, Accounts.Account to) {
		ChatMessage message = new ChatMessage();
		message.chatID = chatId;
		message.topicID = topicId;
		message.fromUserID = from.userId;
		message.toUserID = to.userId;
		message.content = chatId;
		message.pubTime = System.currentTimeMillis();
		return message;
	}

	@Test
	public void banDropsOnlyThatUserInThatTopicAndRepeatsAreDropped() throws Exception {
		Accounts.Account third = TestSupport.loginApp(server, "13800000003");
		loginAs(owner);
		TopicUserFlags.setTopicUserFlag(topic.id, owner.userId, visitor.userId, true);
		ChatManager chats = ChatManager.getInstance();
		chats.receiveChatInfo(owner.userId, incoming("c1", topic.id, visitor, owner));
		chats.receiveChatInfo(owner.userId, incoming("c2", "99", visitor, owner));
		chats.receiveChatInfo(owner.userId, incoming("c3", topic.id, third, owner));
		chats.receiveChatInfo(owner.userId, incoming("c3", topic.id, third, owner));
		ChatInfoDatabase db = ChatInfoDatabase.getInstance();
		assertFalse(db.hasChatInfo(owner.userId, "c1"));
		assertTrue(db.hasChatInfo(owner.userId, "c2"));
		assertEquals(1, db.queryChatInfo(owner.userId, owner.userId, third.userId, topic.id, 0, 0, -1).size());
	}

	@Test
	public void chatsOfAVersion1DatabaseShowAfterTheUpgrade() throws Exception {
		loginAs(visitor);
		saveTopicLocally(visitor.userId);
		ChatInfoDatabase current = ChatInfoDatabase.getInstance();
		String path = current.getWritableDatabase().getPath();
		current.close();
		SQLiteDatabase.deleteDatabase(new File(path));
		SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(path, null);
		old.execSQL("create table chatIndexTable (id integer primary key autoincrement, topicID text, myUserID text,"
				+ " myUserIconUrl text, otherUserID text, otherUserIconUrl text, unreadCnt integer, lastMsgTime text)");
		old.execSQL("create table \"ChatTable" + visitor.userId + "\" (id integer primary key autoincrement, chatID text,"
				+ " topicID text, toUserID text, fromUserID text, fromUserIconUrl text, toUserIconUrl text, content text,"
				+ " pubTime text, isRead integer, readTime text, sendState integer)");
		old.execSQL("insert into \"ChatTable" + visitor.userId + "\" (chatID, topicID, toUserID, fromUserID, content, pubTime,"
				+ " isRead, readTime, sendState) values (?, ?, ?, ?, ?, ?, 0, 0, 3)",
				new Object[] {"old1", topic.id, visitor.userId, owner.userId, "去年的话", System.currentTimeMillis() - 86400000L});
		old.setVersion(1);
		old.close();

		ChatDetailActivity activity = open(visitor, owner);
		assertNotNull(row(activity, "去年的话"));
		send(activity, "今年的话");
		assertTrue(TestSupport.waitFor(() -> row(activity, "今年的话").status == 3, 5000));
		assertEquals(1, current.queryChatIndexList(visitor.userId, topic.id, owner.userId, 0, 0).size());
	}

	@Test
	public void failedOperationListShowsTheErrorViewAndRetryLoads() throws Exception {
		loginAs(visitor);
		// a topic the visitor kept whose copy on the server is not there yet
		JSONObject copy = new JSONObject(topic.json.toString()).put("topicID", "2").put("content", "明天呢");
		UserTopicInfoDatabase.getInstance().saveChatTopic(visitor.userId, TopicJson.parseTopic(copy), 0);
		ChatDetailActivity activity = open("2", visitor, owner);
		View error = activity.findViewById(R.id.common_error_view);
		assertEquals(View.VISIBLE, error.getVisibility());

		server.topics.add(owner, new JSONObject().put("content", "明天呢"));
		error.performClick();
		assertTrue(TestSupport.waitFor(() -> error.getVisibility() != View.VISIBLE
				&& ((ListView) activity.recordList.getRefreshableView()).getHeaderViewsCount() == 1, 5000));
	}
}
