package com.cynotro.jiji.topic.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.cynotro.jiji.R;
import com.cynotro.jiji.commonview.ShareDialog;
import com.cynotro.jiji.discover.ui.SubjectDetailActivity;
import com.cynotro.jiji.host.StartApp;
import com.cynotro.jiji.loading.ui.LoadingActivity;
import com.cynotro.jiji.server.Accounts;
import com.cynotro.jiji.server.ReplacementServer;
import com.cynotro.jiji.server.TestSupport;
import com.cynotro.jiji.server.TopicRoutes;
import com.cynotro.jiji.server.TopicTestData;
import com.cynotro.jiji.server.Topics;
import com.cynotro.jiji.user.UserSessionManager;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TopicRowTest {

	private ReplacementServer server;
	private Accounts.Account me;
	private Activity main;
	private TopicListViewLayout home;
	private TopicListViewLayout nearby;

	@Before
	public void setUp() throws Exception {
		server = TestSupport.startServer();
		TopicTestData.post(server, TopicTestData.account(server, "13800000009"), "topic", 3);
		for (Topics.Topic topic : server.topics.newestFirst()) {
			topic.latitude = 39.91;
			topic.longitude = 116.40;
		}
		me = TestSupport.loginApp(server, "13800000001");
		main = StartApp.launch(LoadingActivity.class, 300);
		home = TopicListPages.page(main.getWindow().getDecorView(), 1);
		assertTrue(TestSupport.waitFor(() -> home.adapter.getCount() == 3, 5000));
		nearby = TopicListPages.page(main.getWindow().getDecorView(), 3);
		assertTrue(TestSupport.waitFor(() -> nearby.adapter.getCount() == 3, 5000));
	}

	@After
	public void tearDown() {
		UserSessionManager.getInstance().notifyUserLogouted();
		server.stop();
	}

	private TopicItemView row(int position) {
		ListView list = home.topicListView.getRefreshableView();
		return (TopicItemView) list.getChildAt(position - list.getFirstVisiblePosition() + list.getHeaderViewsCount());
	}

	@Test
	public void praiseAndUnpraise() throws Exception {
		TopicItemView row = row(0);
		Topics.Topic topic = server.topics.get(row.topic.title);
		TextView praise = (TextView) row.findViewById(R.id.praise_text);

		praise.performClick();
		assertEquals("1", praise.getText().toString());
		assertTrue(praise.isSelected());
		assertTrue(TestSupport.waitFor(() -> topic.praisedBy.contains(me.userId), 5000));
		assertEquals(1, topic.json.getInt("praiseCnt"));

		praise.performClick();
		assertEquals("0", praise.getText().toString());
		assertTrue(TestSupport.waitFor(() -> topic.praisedBy.isEmpty(), 5000));
		assertEquals(0, topic.json.getInt("praiseCnt"));

		ConnectivityManager network = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(network).setActiveNetworkInfo(null);
		praise.performClick();
		assertEquals("网络不可用，请检查网络设置", ShadowToast.getTextOfLatestToast());
		assertEquals("0", praise.getText().toString());
		assertFalse(praise.isSelected());
	}

	@Test
	public void subscribeFromTheMoreMenu() throws Exception {
		TopicItemView row = row(0);
		Topics.Topic topic = server.topics.get(row.topic.title);
		row.findViewById(R.id.more_action_image).performClick();
		TextView subscribe = (TextView) row.popupWindow.getContentView().findViewById(R.id.subscribe_text);
		assertEquals("订阅", subscribe.getText().toString());

		subscribe.performClick();
		assertTrue(TestSupport.waitFor(() -> "订阅成功，有新评论时会通知你".equals(ShadowToast.getTextOfLatestToast()), 5000));
		assertTrue(topic.subscribers.contains(me.userId));

		// A refused subscription (here the session is gone) changes nothing.
		TopicItemView other = row(1);
		TopicTestData.endSession(server);
		other.findViewById(R.id.more_action_image).performClick();
		other.popupWindow.getContentView().findViewById(R.id.subscribe_text).performClick();
		assertTrue(TestSupport.waitFor(() -> "未知错误".equals(ShadowToast.getTextOfLatestToast()), 5000));
		other.findViewById(R.id.more_action_image).performClick();
		assertEquals("订阅", ((TextView) other.popupWindow.getContentView().findViewById(R.id.subscribe_text)).getText().toString());
	}

	@Test
	public void complainWithAReasonHidesTheTopic() throws Exception {
		TopicItemView row = row(1);
		String id = row.topic.title;
		row.findViewById(R.id.more_action_image).performClick();
		row.popupWindow.getContentView().findViewById(R.id.complain_text).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		TextView reason = (TextView) dialog.findViewById(R.id.reason_text_2);

		reason.performClick();
		assertEquals("举报成功，我们会尽快处理", ShadowToast.getTextOfLatestToast());
		assertTrue(TestSupport.waitFor(() -> TopicRoutes.of(server).complaints(id).size() == 1, 5000));
		assertEquals(me.userId + ": " + reason.getText(), TopicRoutes.of(server).complaints(id).get(0));
		assertEquals(2, home.adapter.getCount());
	}

	@Test
	public void hideRemovesTheTopicFromEveryList() throws Exception {
		TopicItemView row = row(0);
		String id = row.topic.title;
		row.findViewById(R.id.more_action_image).performClick();
		row.popupWindow.getContentView().findViewById(R.id.remove_text).performClick();
		assertEquals(2, home.adapter.getCount());
		assertEquals(2, nearby.adapter.getCount());

		TopicListPages.pull(home, true);
		assertTrue(TestSupport.waitFor(() -> !home.isLoadingData, 5000));
		assertEquals(2, home.adapter.getCount());
		assertFalse(id.equals(home.adapter.getItemAt(0).title));
	}

	@Test
	public void shareReachesEachTarget() throws Exception {
		NotificationManager notifications = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
		for (int target : new int[] {R.id.share_wx_friends, R.id.share_wx_group, R.id.share_sina, R.id.share_sms}) {
			notifications.cancelAll();
			row(0).findViewById(R.id.share_image).performClick();
			Dialog dialog = ShadowDialog.getLatestDialog();
			assertTrue(dialog instanceof ShareDialog && dialog.isShowing());

			dialog.findViewById(target).performClick();
			assertFalse(dialog.isShowing());
			Notification done = shadowOf(notifications).getNotification(1001);
			assertNotNull(done);
			assertEquals("分享成功", done.tickerText.toString());
		}
	}

	@Test
	public void subjectTagAndAttachmentIcon() throws Exception {
		assertEquals(View.GONE, row(0).findViewById(R.id.attach_icon_image).getVisibility());
		server.topics.add(me, new JSONObject().put("content", "with subject").put("type", 0)
				.put("subjectInfo", new JSONObject().put("subjectID", "17").put("subjectTitle", "旅行"))
				.put("attachInfo", new JSONObject().put("nickname", "小王").put("md5PhoneNum", "0F")));
		TopicListPages.pull(home, true);
		assertTrue(TestSupport.waitFor(() -> home.adapter.getCount() == 4, 5000));
		TestSupport.waitFor(() -> false, 200);
		TextView subject = (TextView) row(0).findViewById(R.id.subject_title_text);
		assertEquals("#旅行", subject.getText().toString());

		subject.performClick();
		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals(SubjectDetailActivity.class.getName(), next.getComponent().getClassName());

		View attachment = row(0).findViewById(R.id.attach_icon_image);
		assertEquals(View.VISIBLE, attachment.getVisibility());
		attachment.performClick();
		assertEquals("作者留下了联系方式，私聊可以获得", ShadowToast.getTextOfLatestToast());
	}
}
