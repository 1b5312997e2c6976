package com.cynotro.jiji.backstage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.cynotro.common.util.DeviceIdUtil;
import com.cynotro.jiji.R;
import com.cynotro.jiji.backstage.mqtt.MqttManager;
import com.cynotro.jiji.backstage.service.BackstageService;
import com.cynotro.jiji.backstage.service.BackstageState;
import com.cynotro.jiji.backstage.service.MsgSendManager;
import com.cynotro.jiji.backstage.service.MsgSenderHolder;
import com.cynotro.jiji.backstage.task.TaskQueue;
import com.cynotro.jiji.chat.ui.ChatDetailActivity;
import com.cynotro.jiji.chatdb.ChatInfoDatabase;
import com.cynotro.jiji.chatdb.UserTopicInfoDatabase;
import com.cynotro.jiji.collect.ui.CollectActivity;
import com.cynotro.jiji.guide.ui.GuideActivity;
import com.cynotro.jiji.homepage.ui.MainActivity;
import com.cynotro.jiji.host.StartApp;
import com.cynotro.jiji.loading.ui.LoadingActivity;
import com.cynotro.jiji.message.MessageManager;
import com.cynotro.jiji.message.ServiceConnector;
import com.cynotro.jiji.model.json.TopicJson;
import com.cynotro.jiji.notification.MessageNotifier;
import com.cynotro.jiji.prefs.ChatUnreadPrefs;
import com.cynotro.jiji.prefs.CommentUnreadPrefs;
import com.cynotro.jiji.server.Accounts;
import com.cynotro.jiji.server.PushRoutes;
import com.cynotro.jiji.server.ReplacementServer;
import com.cynotro.jiji.server.TestSupport;
import com.cynotro.jiji.server.Topics;
import com.cynotro.jiji.topic.ui.TopicDetailActivity;
import com.cynotro.jiji.user.UserSessionManager;

import org.fusesource.mqtt.client.BlockingConnection;
import org.fusesource.mqtt.client.MQTT;
import org.fusesource.mqtt.client.Message;
import org.fusesource.mqtt.client.QoS;
import org.fusesource.mqtt.client.Topic;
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
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * The push jobs: the app's backstage service against the replacement server and its
 * MQTT broker, started and bound as the app does (the host's part by StartApp).
 */
@RunWith(RobolectricTestRunner.class)
public class PushJobsTest {

	ReplacementServer server;
	Accounts.Account a, b;
	Topics.Topic topic;

	@Before
	public void setUp() throws Exception {
		newProcesses();
		server = TestSupport.startServer();
		b = TestSupport.createAccount(server, "13800000002", "secret");
		topic = server.topics.add(b, new JSONObject().put("content", "今晚吃什么"));
		ChatInfoDatabase.getInstance().resetChatIndexTable();
		UserTopicInfoDatabase.getInstance().resetTable();
		UnHandleMsgDatabase.getInstance().getWritableDatabase().delete("TableUnHandelMsg", null, null);
	}

	@After
	public void tearDown() {
		StartApp.closeAll();
		server.stop();
	}

	@Test
	public void appStartsTheServiceWhichDeliversTheUsersPushes() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// the service the app starts 2 s after its start (the host creates it from that start)
		shadowOf(app).clearStartedServices();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
		assertTrue(shadowOf(app).getAllStartedServices().isEmpty());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		assertEquals(BackstageService.class.getName(), shadowOf(app).peekNextStartedService().getComponent().getClassName());
		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(2, shadowOf(app).getAllStartedServices().size());

		a = loginAfterStart("13800000001");
		String push = chatPush(b, a, "c1", "在吗");
		PushRoutes.pushChat(server, a.userId, new JSONObject(push));
		assertTrue(TestSupport.waitFor(() -> ChatInfoDatabase.getInstance().hasChatInfo(a.userId, "c1"), 5000));
		assertTrue(TestSupport.waitFor(() -> UnHandleMsgDatabase.getInstance().peekFirstMsg() == null, 2000));
		// another user's topics are not this device's
		PushRoutes.pushChat(server, b.userId, new JSONObject(chatPush(a, b, "c2", "hi")));
		TestSupport.waitFor(() -> false, 1000);
		assertFalse(ChatInfoDatabase.getInstance().hasChatInfo(b.userId, "c2"));
	}

	@Test
	public void chatPushShowsInTheOpenChatElseRaisesTheUnreadCounts() throws Exception {
		a = loginAfterStart("13800000001");
		ActivityController<ChatDetailActivity> open = Robolectric.buildActivity(ChatDetailActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), ChatDetailActivity.class).putExtra("topicID", topic.id)
						.putExtra("ownUserID", a.userId).putExtra("otherUserID", b.userId)).setup();
		Activity chat = open.get();
		String topicText = topic.json.getString("content");
		assertTrue(TestSupport.waitFor(() -> StartApp.visibleTexts(chat.getWindow().getDecorView()).contains(topicText), 5000));
		TestSupport.waitFor(() -> false, 500);
		PushRoutes.pushChat(server, a.userId, new JSONObject(chatPush(b, a, "c1", "在吗")));
		assertTrue(TestSupport.waitFor(() -> StartApp.visibleTexts(chat.getWindow().getDecorView()).contains("在吗"), 5000));
		assertEquals(0, ChatUnreadPrefs.getUnreadTotal(a.userId));
		open.pause().stop().destroy();

		Activity main = StartApp.launch(LoadingActivity.class, 1000);
		assertTrue(main instanceof MainActivity);
		assertEquals(View.GONE, main.findViewById(R.id.title_main_unread_dot).getVisibility());
		Activity collect = Robolectric.buildActivity(CollectActivity.class).setup().get();
		PushRoutes.pushChat(server, a.userId, new JSONObject(chatPush(b, a, "c2", "人呢")));
		assertTrue(TestSupport.waitFor(() -> ChatUnreadPrefs.getUnreadTotal(a.userId) == 1, 5000));
		assertTrue(TestSupport.waitFor(() -> main.findViewById(R.id.title_main_unread_dot).getVisibility() == View.VISIBLE, 2000));
		assertTrue(TestSupport.waitFor(() -> collect.findViewById(R.id.collect_tab_chat_badge).isShown(), 2000));
		assertEquals(1, ChatInfoDatabase.getInstance().queryChatIndexList(a.userId, "1", b.userId, 0, 10).get(0).unreadCnt);
	}

	@Test
	public void commentAndPraisePushesReachTheCommentLists() throws Exception {
		a = loginAfterStart("13800000001");
		Topics.Topic own = server.topics.add(a, new JSONObject().put("content", "周末去哪"));
		// A took part in the topic before (a comment of A's own), so it is in A's list
		UserTopicInfoDatabase.getInstance().saveCommentTopic(a.userId, TopicJson.parseTopic(own.json), 0);
		Activity main = StartApp.launch(LoadingActivity.class, 1000);
		Activity collect = Robolectric.buildActivity(CollectActivity.class).setup().get();
		PushRoutes.pushComment(server, own, new JSONObject().put("commentID", "7").put("topicID", own.id)
				.put("userID", b.userId).put("content", "海边").put("pubTime", System.currentTimeMillis()));
		assertTrue(TestSupport.waitFor(() -> CommentUnreadPrefs.getCommentUnread(a.userId) == 1, 5000));
		assertTrue(TestSupport.waitFor(() -> main.findViewById(R.id.title_main_unread_dot).getVisibility() == View.VISIBLE, 2000));
		assertTrue(TestSupport.waitFor(() -> collect.findViewById(R.id.collect_tab_topic_badge).isShown(), 2000));
		PushRoutes.pushPraise(server, own, null, a.userId, b.userId);
		assertTrue(TestSupport.waitFor(() -> CommentUnreadPrefs.getCommentUnread(a.userId) == 2, 5000));
	}

	@Test
	public void pushTheAppCannotTakeShowsANotificationThatOpensIt() throws Exception {
		a = loginAfterStart("13800000001");
		Topics.Topic own = server.topics.add(a, new JSONObject().put("content", "周末去哪"));
		// the app's process lets the service go, as when it exits
		MessageManager.getInstance().release();
		NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.NOTIFICATION_SERVICE);
		PushRoutes.pushComment(server, own, new JSONObject().put("commentID", "7").put("topicID", own.id)
				.put("userID", b.userId).put("content", "海边").put("pubTime", System.currentTimeMillis()));
		PushRoutes.pushChat(server, a.userId, new JSONObject(chatPush(b, a, "c1", "在吗")));
		PushRoutes.publish(server, "jiji/topic/" + a.userId, new JSONObject().put("msgType", 2)
				.put("msgDesc", "新话题").put("topicInfo", topic.json).toString(), false);
		assertTrue(TestSupport.waitFor(() -> shadowOf(notifications).getAllNotifications().size() == 3, 5000));
		Notification comment = shadowOf(notifications).getNotification(100000);
		assertEquals("海边", shadowOf(comment).getContentText().toString());
		assertEquals("在吗", shadowOf(shadowOf(notifications).getNotification(99999)).getContentText().toString());
		assertEquals("今晚吃什么", shadowOf(shadowOf(notifications).getNotification(100001)).getContentText().toString());

		Intent chat = shadowOf(shadowOf(notifications).getNotification(99999).contentIntent).getSavedIntent();
		Intent topicTap = shadowOf(shadowOf(notifications).getNotification(100001).contentIntent).getSavedIntent();

		Activity shown = tap(shadowOf(comment.contentIntent).getSavedIntent());
		assertTrue(shown instanceof TopicDetailActivity);
		assertEquals(own.id, shown.getIntent().getStringExtra("INTENT_KEY_TOPIC_ID"));
		assertEquals(0, shadowOf(notifications).getAllNotifications().size());
		shown = tap(topicTap);
		assertTrue(shown instanceof TopicDetailActivity);
		assertEquals(topic.id, ((com.cynotro.jiji.model.Topic) shown.getIntent().getSerializableExtra("INTENT_KEY_TOPIC_INFO")).title);
		shown = tap(chat);
		assertTrue(shown instanceof ChatDetailActivity);
		assertEquals(a.userId, shown.getIntent().getStringExtra("ownUserID"));
		assertEquals(b.userId, shown.getIntent().getStringExtra("otherUserID"));
	}

	@Test
	public void loginOnAnotherDeviceSendsThisSessionToTheGuide() throws Exception {
		a = loginAfterStart("13800000001");
		List<ActivityController<? extends Activity>> stack = new ArrayList<>();
		stack.add(Robolectric.buildActivity(LoadingActivity.class).setup());
		assertTrue(StartApp.follow(stack, 1000) instanceof MainActivity);
		// A logs in on another phone
		HttpURLConnection login = (HttpURLConnection) new URL(server.baseUrl() + "/loginAccount").openConnection();
		login.setDoOutput(true);
		try (OutputStream out = login.getOutputStream()) {
			out.write(new JSONObject().put("mobileNum", "13800000001").put("password", "secret")
					.put("peerID", "OTHERPHONE000003V").toString().getBytes(StandardCharsets.UTF_8));
		}
		assertEquals(0, new JSONObject(new String(login.getInputStream().readAllBytes(), StandardCharsets.UTF_8)).getInt("rtn"));
		assertTrue(TestSupport.waitFor(() -> !UserSessionManager.getInstance().isLoggedIn(), 5000));
		assertTrue(StartApp.follow(stack, 1000) instanceof GuideActivity);
		assertTrue(ShadowToast.showedToast(RuntimeEnvironment.getApplication().getString(R.string.account_kicked)));
		assertNull(BackstageState.getInstance().getToken());
	}

	@Test
	public void logoutAndLoginAsAnotherUserMovesTheConnection() throws Exception {
		a = loginAfterStart("13800000001");
		UserSessionManager.getInstance().notifyUserLogouted();
		Accounts.Account c = TestSupport.loginApp(server, "13800000003");
		assertTrue(awaitLogin(c.userId));
		PushRoutes.pushChat(server, a.userId, new JSONObject(chatPush(b, a, "c1", "在吗")));
		PushRoutes.pushChat(server, c.userId, new JSONObject(chatPush(b, c, "c2", "你好")));
		assertTrue(TestSupport.waitFor(() -> ChatInfoDatabase.getInstance().hasChatInfo(c.userId, "c2"), 5000));
		assertFalse(ChatInfoDatabase.getInstance().hasChatInfo(a.userId, "c1"));
	}

	@Test
	public void queuedPushWaitsForTheAppThenGoesAndIsDeleted() throws Exception {
		a = loginAfterStart("13800000001");
		MessageManager.getInstance().release();
		// a payload with ampersands (a signed link) is stored, kept and deleted as it is
		PushRoutes.pushChat(server, a.userId, new JSONObject(chatPush(b, a, "c1", "看 http://x.cn/?a=1&b=2&sign=3")));
		assertTrue(TestSupport.waitFor(() -> shadowOf((NotificationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(99999) != null, 5000));
		assertTrue(UnHandleMsgDatabase.getInstance().peekFirstMsg().content.contains("&b=2&sign=3"));
		assertFalse(ChatInfoDatabase.getInstance().hasChatInfo(a.userId, "c1"));
		// the app binds again: the service sends what it kept, then forgets it
		MessageManager.getInstance();
		assertTrue(TestSupport.waitFor(() -> ChatInfoDatabase.getInstance().hasChatInfo(a.userId, "c1"), 5000));
		assertTrue(TestSupport.waitFor(() -> UnHandleMsgDatabase.getInstance().peekFirstMsg() == null, 2000));
	}

	@Test
	public void loginElsewhereOlderThanThisLoginIsIgnored() throws Exception {
		a = loginAfterStart("13800000001");
		long mine = BackstageState.getInstance().getTokenTime();
		PushRoutes.publish(server, "jiji/login/" + a.userId, new JSONObject().put("loginUserPeerID", "OTHERPHONE000003V")
				.put("loginTime", mine - 60000).toString(), true);
		assertTrue(awaitLogin(a.userId, "OTHERPHONE000003V"));
		TestSupport.waitFor(() -> false, 1000);
		assertTrue(UserSessionManager.getInstance().isLoggedIn());
		assertEquals(a.userId, BackstageState.getInstance().getToken());
	}

	/** Whether the broker holds a login of the user by this device (or the given one) within 5 s. */
	boolean awaitLogin(String userId, String... peer) throws Exception {
		String device = peer.length > 0 ? peer[0] : DeviceIdUtil.getDeviceId(RuntimeEnvironment.getApplication());
		MQTT mqtt = new MQTT();
		mqtt.setHost(PushRoutes.mqttUri(server));
		BlockingConnection watcher = mqtt.blockingConnection();
		watcher.connect();
		try {
			watcher.subscribe(new Topic[] {new Topic("jiji/login/" + userId, QoS.AT_LEAST_ONCE)});
			for (long end = System.currentTimeMillis() + 5000; System.currentTimeMillis() < end; ) {
				Message login = watcher.receive(end - System.currentTimeMillis(), TimeUnit.MILLISECONDS);
				if (login != null && new JSONObject(new String(login.getPayload(), StandardCharsets.UTF_8))
						.getString("loginUserPeerID").equals(device)) {
					return true;
				}
			}
			return false;
		} finally {
			watcher.disconnect();
		}
	}

	/** Taps a notification: its pending intent starts the app, which is followed for a second. */
	static Activity tap(Intent intent) {
		List<ActivityController<? extends Activity>> stack = new ArrayList<>();
		stack.add(Robolectric.buildActivity(LoadingActivity.class, intent).setup());
		return StartApp.follow(stack, 1000);
	}

	/** Starts the app logged out, lets the host start and bind the service, then logs in as the number. */
	Accounts.Account loginAfterStart(String mobile) throws Exception {
		StartApp.launch(LoadingActivity.class, 2500);
		Accounts.Account account = TestSupport.loginApp(server, mobile);
		assertTrue(TestSupport.waitFor(() -> BackstageState.getInstance().isConnected(), 5000));
		return account;
	}

	static String chatPush(Accounts.Account from, Accounts.Account to, String chatId, String content) throws Exception {
		return new JSONObject().put("msgType", 3).put("msgDesc", "你收到了一条新私聊").put("chatInfo", new JSONObject()
				.put("chatID", chatId).put("topicID", "1").put("fromUserID", from.userId).put("toUserID", to.userId)
				.put("content", content).put("pubTime", System.currentTimeMillis())).toString();
	}

	/**
	 * Forgets the singletons of the service's process, as a new start of it would, and gives the
	 * app's process a MessageManager of this test's application.
	 */
	static void newProcesses() throws Exception {
		Object mqtt = get(MqttManager.class, null, "instance");
		Object connector = mqtt == null ? null : get(MqttManager.class, mqtt, "connector");
		if (connector != null) {
			Method stop = connector.getClass().getDeclaredMethod("stop", Runnable.class);
			stop.setAccessible(true);
			stop.invoke(connector, (Runnable) () -> { });
		}
		Object controller = get(BackstageController.class, null, "instance");
		if (controller != null) {
			((TaskQueue) get(BackstageController.class, controller, "inboundQueue")).stop();
			((TaskQueue) get(BackstageController.class, controller, "outboundQueue")).stop();
		}
		for (Class<?> c : new Class<?>[] {BackstageController.class, MqttManager.class, BackstageState.class,
				MsgSendManager.class, MsgSenderHolder.class, UnHandleMsgDatabase.class, MessageNotifier.class}) {
			Field f = c.getDeclaredField("instance");
			f.setAccessible(true);
			f.set(null, null);
		}
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app).setUnbindServiceCallsOnServiceDisconnected(false);
		Object manager = get(MessageManager.class, null, "instance");
		if (get(ServiceConnector.class, get(MessageManager.class, manager, "connector"), "context") != app) {
			MessageManager.getInstance().release();
			MessageManager.getInstance();
		}
		if (UserSessionManager.getInstance().isLoggedIn()) {
			UserSessionManager.getInstance().notifyUserLogouted();
		}
	}

	static Object get(Class<?> c, Object target, String name) throws Exception {
		Field f = c.getDeclaredField(name);
		f.setAccessible(true);
		return f.get(target);
	}
}
