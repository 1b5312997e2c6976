package com.cynotro.jiji.homepage.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Process;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.cynotro.jiji.R;
import com.cynotro.jiji.chatdb.ChatInfoDatabase;
import com.cynotro.jiji.chat.message.ChatManager;
import com.cynotro.jiji.chatdb.UserTopicInfoDatabase;
import com.cynotro.jiji.collect.ui.CollectActivity;
import com.cynotro.jiji.comment.CommentManager;
import com.cynotro.jiji.commonview.ShareDialog;
import com.cynotro.jiji.discover.ui.DiscoverActivity;
import com.cynotro.jiji.guide.ui.GuideManager;
import com.cynotro.jiji.host.StartApp;
import com.cynotro.jiji.loading.ui.LoadingActivity;
import com.cynotro.jiji.model.ChatMessage;
import com.cynotro.jiji.model.CommentItem;
import com.cynotro.jiji.model.Topic;
import com.cynotro.jiji.posttopic.ui.PictureClipActivity;
import com.cynotro.jiji.posttopic.ui.PostTopicActivityNew;
import com.cynotro.jiji.prefs.ChatUnreadPrefs;
import com.cynotro.jiji.prefs.CommentUnreadPrefs;
import com.cynotro.jiji.server.ReplacementServer;
import com.cynotro.jiji.server.SettingRoutes;
import com.cynotro.jiji.server.TestSupport;
import com.cynotro.jiji.server.TopicTestData;
import com.cynotro.jiji.setting.ui.SettingActivity;
import com.cynotro.jiji.user.UserSessionManager;
import com.cynotro.jiji.vote.ui.PostVoteActivity;
import com.cynotro.jiji.webview.ui.SimpleWebviewActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;

@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {

	private ReplacementServer server;

	@Before
	public void setUp() throws Exception {
		server = TestSupport.startServer();
		TopicTestData.post(server, TopicTestData.account(server, "13800000009"), "topic", 3);
		TestSupport.loginApp(server, "13800000001");
	}

	@After
	public void tearDown() {
		UserSessionManager.getInstance().notifyUserLogouted();
		server.stop();
	}

	static MainActivity openHome() throws InterruptedException {
		MainActivity main = (MainActivity) StartApp.launch(LoadingActivity.class, 300);
		assertTrue(TestSupport.waitFor(() -> main.pagerAdapter.getFragment(0).topicListLayout.hasTopics(), 5000));
		return main;
	}

	@Test
	public void tabsAndPagerStayInStep() throws Exception {
		MainActivity main = openHome();
		assertEquals(3, main.pagerAdapter.getCount());
		TextView friends = (TextView) main.findViewById(R.id.scroll_tab_1);
		assertEquals("朋友", friends.getText().toString());

		friends.performClick();
		assertEquals(1, main.viewPager.getCurrentItem());
		assertTrue(friends.isSelected());

		main.viewPager.setCurrentItem(2);
		assertTrue(main.findViewById(R.id.scroll_tab_2).isSelected());
		assertFalse(friends.isSelected());

		main.findViewById(R.id.title_main_collect).performClick();
		assertEquals(CollectActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		main.findViewById(R.id.title_main_discover).performClick();
		assertEquals(DiscoverActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void topicListButtonRefreshesAtTheTop() throws Exception {
		MainActivity main = openHome();
		TextView drop = (TextView) main.findViewById(R.id.drop_message_text);
		TopicTestData.post(server, TopicTestData.account(server, "13800000008"), "fresh", 2);

		main.findViewById(R.id.title_main_topic_list).performClick();
		assertTrue(TestSupport.waitFor(() -> drop.getText().toString().equals("更新了2条新话题"), 5000));

		// Away from the top, the button only scrolls back up.
		ListView list = (ListView) main.findViewById(android.R.id.list);
		list.setSelection(3);
		TestSupport.waitFor(() -> list.getFirstVisiblePosition() == 3, 1000);
		assertFalse(main.pagerAdapter.getFragment(0).isAtTop());
		main.findViewById(R.id.title_main_topic_list).performClick();
		assertTrue(TestSupport.waitFor(() -> list.getFirstVisiblePosition() == 0, 1000));
		TestSupport.waitFor(() -> false, 500);
		assertEquals("更新了2条新话题", drop.getText().toString());
	}

	@Test
	public void menuRowsOpenTheirScreensAndClearTheirMarks() throws Exception {
		// One new activity and two unread system notices on the server.
		SettingRoutes.of(server).postActivity("a", "a");
		SettingRoutes.of(server).postNotice("n1", "n1");
		SettingRoutes.of(server).postNotice("n2", "n2");
		MainActivity main = openHome();
		View menuDot = main.findViewById(R.id.title_main_menu_dot);
		assertTrue(TestSupport.waitFor(() -> menuDot.getVisibility() == View.VISIBLE, 5000));

		main.findViewById(R.id.title_main_menu).performClick();
		ListView rows = (ListView) main.popupMenu.getContentView().findViewById(R.id.collect_dialog_list);
		TestSupport.waitFor(() -> rows.getChildCount() == 3, 1000);
		assertEquals(View.VISIBLE, rows.getChildAt(0).findViewById(R.id.flag).getVisibility());
		assertEquals(View.GONE, rows.getChildAt(1).findViewById(R.id.flag).getVisibility());
		assertEquals(View.VISIBLE, rows.getChildAt(2).findViewById(R.id.flag).getVisibility());

		rows.performItemClick(rows.getChildAt(0), 0, 0);
		Intent web = shadowOf(main).getNextStartedActivity();
		assertEquals(SimpleWebviewActivity.class.getName(), web.getComponent().getClassName());
		main.findViewById(R.id.title_main_menu).performClick();
		ListView again = (ListView) main.popupMenu.getContentView().findViewById(R.id.collect_dialog_list);
		TestSupport.waitFor(() -> again.getChildCount() == 3, 1000);
		assertEquals(View.GONE, again.getChildAt(0).findViewById(R.id.flag).getVisibility());

		again.performItemClick(again.getChildAt(1), 1, 1);
		assertTrue(ShadowDialog.getLatestDialog() instanceof ShareDialog);
		main.findViewById(R.id.title_main_menu).performClick();
		ListView third = (ListView) main.popupMenu.getContentView().findViewById(R.id.collect_dialog_list);
		TestSupport.waitFor(() -> third.getChildCount() == 3, 1000);
		third.performItemClick(third.getChildAt(2), 2, 2);
		assertEquals(SettingActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		assertEquals(View.GONE, menuDot.getVisibility());
	}

	@Test
	public void writeButtonOpensTheComposerOrThePhotoPicker() throws Exception {
		MainActivity main = openHome();
		View icon = main.findViewById(R.id.homepage_write_topic_iv);
		View overlay = main.findViewById(R.id.homepage_write_topic_hidden);

		icon.performClick();
		assertEquals(View.VISIBLE, overlay.getVisibility());
		TestSupport.waitFor(() -> false, 700);
		overlay.performClick();
		assertEquals(View.GONE, overlay.getVisibility());

		TestSupport.waitFor(() -> false, 700);
		icon.performClick();
		main.findViewById(R.id.homepage_write_topic_normal_text).performClick();
		TestSupport.waitFor(() -> false, 400);
		assertEquals(PostTopicActivityNew.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

		icon.performClick();
		main.findViewById(R.id.homepage_write_topic_vote_text).performClick();
		TestSupport.waitFor(() -> false, 400);
		Dialog picker = ShadowDialog.getLatestDialog();
		assertTrue(picker.isShowing());
		ViewGroup rows = (ViewGroup) picker.findViewById(R.id.jd_opera_dlg_msg_layout);
		rows.getChildAt(1).performClick();
		ShadowActivity.IntentForResult album = shadowOf(main).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_GET_CONTENT, album.intent.getAction());

		shadowOf(main).receiveResult(album.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/1")));
		ShadowActivity.IntentForResult clip = shadowOf(main).getNextStartedActivityForResult();
		assertEquals(PictureClipActivity.class.getName(), clip.intent.getComponent().getClassName());
		shadowOf(main).receiveResult(clip.intent, Activity.RESULT_OK, new Intent());
		assertEquals(PostVoteActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void backAsksBeforeExitThenRestarts() throws Exception {
		MainActivity main = openHome();
		View overlay = main.findViewById(R.id.homepage_write_topic_hidden);
		main.findViewById(R.id.homepage_write_topic_iv).performClick();
		TestSupport.waitFor(() -> false, 700);
		main.onBackPressed();
		assertEquals(View.GONE, overlay.getVisibility());
		assertEquals(null, ShadowDialog.getLatestDialog());

		main.onBackPressed();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(StartApp.visibleTexts(dialog.getWindow().getDecorView()).contains("确定要退出吗？"));

		dialog.findViewById(R.id.jd_dlg_right_btn).performClick();
		assertTrue(TestSupport.waitFor(() -> ShadowProcess.wasKilled(Process.myPid()), 2000));
		assertTrue(main.isFinishing());
	}

	@Test
	public void guidesShowOnce() throws Exception {
		resetGuides();
		MainActivity main = openHome();
		View guide = main.findViewById(R.id.i_know_post);
		assertTrue(guide.isShown());
		guide.performClick();
		main.findViewById(R.id.i_know_subject).performClick();
		assertEquals(null, main.findViewById(R.id.i_know_post));

		main.findViewById(R.id.scroll_tab_1).performClick();
		main.findViewById(R.id.i_know).performClick();
		assertEquals(null, main.findViewById(R.id.i_know));

		resetGuides();
		MainActivity next = openHome();
		next.viewPager.setCurrentItem(1);
		assertEquals(null, next.findViewById(R.id.i_know_post));
		assertEquals(null, next.findViewById(R.id.i_know));
	}

	/** As in a new process: the guides shown in this one are forgotten (the install's record stays). */
	private static void resetGuides() throws Exception {
		java.lang.reflect.Field shown = GuideManager.class.getDeclaredField("shownGuides");
		shown.setAccessible(true);
		((java.util.Set<?>) shown.get(null)).clear();
	}

	@Test
	public void unreadDotFollowsCommentsAndChats() throws Exception {
		// The databases and counts outlive earlier tests: start from none.
		UserTopicInfoDatabase.getInstance().resetTable();
		ChatInfoDatabase.getInstance().resetChatIndexTable();
		CommentUnreadPrefs.clearAll();
		ChatUnreadPrefs.clearAll();
		MainActivity main = openHome();
		View dot = main.findViewById(R.id.title_main_unread_dot);
		assertEquals(View.GONE, dot.getVisibility());
		String me = UserSessionManager.getInstance().getUserId();
		Topic topic = new Topic();
		topic.title = "1";
		UserTopicInfoDatabase.getInstance().saveCommentTopic(me, topic, 100);
		CommentItem comment = new CommentItem();
		comment.topicId = "1";
		comment.userId = "10077";
		comment.pubTime = 200;

		CommentManager.getInstance().receiveComment(me, comment);
		TestSupport.waitFor(() -> false, 100);
		assertEquals(View.VISIBLE, dot.getVisibility());

		CommentUnreadPrefs.changeCommentUnread(me, "1", Integer.MIN_VALUE);
		CommentManager.getInstance().notifyComment(CommentManager.CommentListener.TYPE_REMOVED, comment);
		TestSupport.waitFor(() -> false, 100);
		assertEquals(View.GONE, dot.getVisibility());

		ChatUnreadPrefs.changeUnread(me, "1", me, "10077", 1);
		ChatMessage chat = new ChatMessage();
		chat.topicID = "1";
		ChatManager.getInstance().dispatchChatInfo(0, chat);
		TestSupport.waitFor(() -> false, 100);
		assertEquals(View.VISIBLE, dot.getVisibility());
	}
}
