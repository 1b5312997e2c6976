package com.cynotro.jiji.topic.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.cynotro.jiji.BaseActivity;
import com.cynotro.jiji.R;
import com.cynotro.jiji.account.ui.BindMobileEnterItemView;
import com.cynotro.jiji.commonview.ShareDialog;
import com.cynotro.jiji.guide.ui.GuideActivity;
import com.cynotro.jiji.homepage.ui.MainActivity;
import com.cynotro.jiji.host.StartApp;
import com.cynotro.jiji.loading.ui.LoadingActivity;
import com.cynotro.jiji.model.Topic;
import com.cynotro.jiji.model.listener.TopicNotifier;
import com.cynotro.jiji.operation.answer.ui.OperationAnswerView;
import com.cynotro.jiji.operation.unlock.logic.UnlockManager;
import com.cynotro.jiji.operation.unlock.ui.OperationUnlockItemView;
import com.cynotro.jiji.posttopic.ui.PostTopicActivityNew;
import com.cynotro.jiji.prefs.OperaUnlockPrefs;
import com.cynotro.jiji.server.Accounts;
import com.cynotro.jiji.server.ReplacementServer;
import com.cynotro.jiji.server.TestSupport;
import com.cynotro.jiji.server.TopicRoutes;
import com.cynotro.jiji.server.TopicTestData;
import com.cynotro.jiji.user.UserSessionManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class TopicListTest {

	private ReplacementServer server;
	private Accounts.Account author;

	@Before
	public void setUp() throws Exception {
		server = TestSupport.startServer();
		author = TopicTestData.account(server, "13800000009");
		UserSessionManager.getInstance().notifyUserLogouted();
	}

	@After
	public void tearDown() {
		UserSessionManager.getInstance().notifyUserLogouted();
		server.stop();
	}

	private TopicListViewLayout openHome() throws InterruptedException {
		if (!UserSessionManager.getInstance().isLoggedIn()) {
			TestSupport.loginApp(server, "13800000001");
		}
		Activity main = StartApp.launch(LoadingActivity.class, 300);
		TopicListViewLayout home = TopicListPages.page(main.getWindow().getDecorView(), 1);
		assertNotNull(main.getClass().getName(), home);
		assertTrue(TestSupport.waitFor(() -> !home.isLoadingData && home.topicListView.getVisibility() == View.VISIBLE, 5000));
		return home;
	}

	@Test
	public void pullDownRefreshesAndPullUpLoadsTheNextPage() throws Exception {
		TopicTestData.post(server, author, "old", 25);
		TopicListViewLayout home = openHome();
		assertTrue(TestSupport.waitFor(() -> home.adapter.getCount() == 20, 5000));
		assertEquals("old 24", home.adapter.getItemAt(0).content);

		TopicTestData.post(server, author, "new", 2);
		TopicListPages.pull(home, true);
		assertTrue(TestSupport.waitFor(() -> "更新了2条新话题".equals(home.dropMessageText.getText().toString()), 5000));
		assertEquals("new 1", home.adapter.getItemAt(0).content);

		TopicListPages.pull(home, false);
		assertTrue(TestSupport.waitFor(() -> home.adapter.getCount() == 27, 5000));
		assertEquals("old 0", home.adapter.getItemAt(26).content);
		assertTrue(TestSupport.waitFor(() -> !home.isLoadingData, 5000));
	}

	@Test
	public void emptyListRetriesOnTap() throws Exception {
		TopicListViewLayout home = openHome();
		assertTrue(TestSupport.waitFor(() -> home.emptyLayout.getVisibility() == View.VISIBLE, 5000));

		TopicTestData.post(server, author, "first", 1);
		home.emptyLayout.performClick();
		assertTrue(TestSupport.waitFor(() -> home.adapter.getCount() == 1, 5000));
		assertEquals(View.GONE, home.emptyLayout.getVisibility());
	}

	@Test
	public void cachedFirstPageShowsAtOnceAndStaysOnANetworkError() throws Exception {
		TopicTestData.post(server, author, "cached", 3);
		TopicListViewLayout home = openHome();
		assertTrue(TestSupport.waitFor(() -> home.adapter.getCount() == 3, 5000));
		TestSupport.waitFor(() -> false, 500);
		server.stop();

		MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
		TopicListViewLayout cached = TopicListPages.page(again.getWindow().getDecorView(), 1);
		assertEquals(3, cached.adapter.getCount());
		assertEquals("cached 2", cached.adapter.getItemAt(0).content);
		assertTrue(TestSupport.waitFor(() -> "网络错误，请稍后再试".equals(ShadowToast.getTextOfLatestToast()), 15000));
		assertEquals(3, cached.adapter.getCount());
		assertEquals(View.GONE, cached.emptyLayout.getVisibility());
	}

	@Test
	public void anEndedSessionReturnsToTheGuide() throws Exception {
		TopicListViewLayout home = openHome();
		TopicTestData.endSession(server);
		TopicListPages.pull(home, true);
		assertTrue(TestSupport.waitFor(() -> "登录已过期，请重新登录".equals(ShadowToast.getTextOfLatestToast()), 5000));
		assertFalse(UserSessionManager.getInstance().isLoggedIn());
		assertEquals(GuideActivity.class, StartApp.follow(new ArrayList<>(), 500).getClass());
	}

	@Test
	public void friendsAndNearbyPagesFilterByContactsAndPlace() throws Exception {
		Accounts.Account me = TopicTestData.account(server, "13800000001");
		Accounts.Account friend = TopicTestData.account(server, "13800000002");
		Accounts.Account friendOfFriend = TopicTestData.account(server, "13800000003");
		me.contacts.add(friend.mobileNum);
		friend.contacts.add(friendOfFriend.mobileNum);
		TopicTestData.post(server, friend, "friend", 1);
		TopicTestData.post(server, friendOfFriend, "fof", 1);
		TopicTestData.post(server, author, "far", 1);
		server.topics.newestFirst().get(0).latitude = 31.23;
		server.topics.newestFirst().get(0).longitude = 121.47;
		TopicTestData.post(server, author, "stranger", 1);
		server.topics.newestFirst().get(0).latitude = 39.95;
		server.topics.newestFirst().get(0).longitude = 116.40;
		TopicTestData.login(server, me);

		Activity main = StartApp.launch(LoadingActivity.class, 300);
		TopicListViewLayout friends = TopicListPages.page(main.getWindow().getDecorView(), 2);
		TopicListViewLayout home = TopicListPages.page(main.getWindow().getDecorView(), 1);
		TopicListViewLayout nearby = TopicListPages.page(main.getWindow().getDecorView(), 3);
		assertTrue(TestSupport.waitFor(() -> friends.adapter.getCount() == 2 && home.adapter.getCount() == 4
				&& nearby.adapter.getCount() == 1, 5000));
		assertEquals("fof 0", friends.adapter.getItemAt(0).content);
		assertEquals(3, friends.adapter.getItemAt(0).relationship);
		assertEquals("friend 0", friends.adapter.getItemAt(1).content);
		assertEquals(2, friends.adapter.getItemAt(1).relationship);
		assertEquals("stranger 0", home.adapter.getItemAt(0).content);
		assertEquals("stranger 0", nearby.adapter.getItemAt(0).content);
		assertEquals(4, nearby.adapter.getItemAt(0).relationship);
	}

	@Test
	public void operationAnswerAndBindMobileRowsJoinTheHomeList() throws Exception {
		TopicRoutes.of(server).addOperationAnswer("最想去的地方", "", 1);
		TopicRoutes.of(server).addOperationAnswer("最爱的一本书", "", 0);
		TopicTestData.post(server, author, "topic", 2);
		TopicTestData.login(server, TopicTestData.account(server, ""));
		TopicListViewLayout home = openHome();
		assertTrue(TestSupport.waitFor(() -> home.adapter.getCount() == 3, 5000));

		ListView list = home.topicListView.getRefreshableView();
		assertTrue(list.getChildAt(0) instanceof BindMobileEnterItemView);
		assertTrue(home.adapter.getItemAt(2).isOperationAnswer);
		OperationAnswerView answer = (OperationAnswerView) list.getChildAt(3);
		TextView content = (TextView) answer.findViewById(R.id.content_text);
		assertEquals("最想去的地方", content.getText().toString());
		answer.findViewById(R.id.switch_image).performClick();
		assertTrue(TestSupport.waitFor(() -> "最爱的一本书".equals(content.getText().toString()), 3000));
		answer.findViewById(R.id.i_answer_text).performClick();
		Intent compose = shadowOf(BaseActivity.getTopActivity()).getNextStartedActivity();
		assertEquals(PostTopicActivityNew.class.getName(), compose.getComponent().getClassName());
		answer.findViewById(R.id.friend_answer_text).performClick();
		assertTrue(ShadowDialog.getLatestDialog() instanceof ShareDialog);

		UserSessionManager.getInstance().setMobileNum("13800000005");
		UserSessionManager.getInstance().notifyUserStateChange(1);
		assertEquals(0, list.getHeaderViewsCount());
	}

	@Test
	public void insertedTopicsAreNotDuplicated() throws Exception {
		TopicTestData.post(server, author, "topic", 1);
		TopicListViewLayout home = openHome();
		assertTrue(TestSupport.waitFor(() -> home.adapter.getCount() == 1, 5000));
		Topic posted = new Topic();
		posted.title = "99";
		posted.content = "just posted";

		TopicNotifier.getInstance().notifyTopicChanged(4, posted);
		TopicNotifier.getInstance().notifyTopicChanged(4, posted);
		Topic known = new Topic();
		known.title = home.adapter.getItemAt(1).title;
		TopicNotifier.getInstance().notifyTopicChanged(4, known);
		assertEquals(2, home.adapter.getCount());
		assertEquals("just posted", home.adapter.getItemAt(0).content);
	}

	@Test
	public void unlockRowLeadsTheFriendsPageUntilUnlocked() throws Exception {
		Accounts.Account me = TopicTestData.account(server, "13800000001");
		Accounts.Account friend = TopicTestData.account(server, "13800000002");
		me.contacts.add(friend.mobileNum);
		TopicTestData.post(server, friend, "friend", 1);
		TopicTestData.login(server, me);
		OperaUnlockPrefs.markOperaUnlockNeeded();

		Activity main = StartApp.launch(LoadingActivity.class, 300);
		TopicListViewLayout friends = TopicListPages.page(main.getWindow().getDecorView(), 2);
		TopicListViewLayout home = TopicListPages.page(main.getWindow().getDecorView(), 1);
		assertTrue(TestSupport.waitFor(() -> friends.adapter.getCount() == 2 && home.adapter.getCount() == 1, 5000));
		assertEquals(990, friends.adapter.getItemAt(0).itemType);
		TestSupport.waitFor(() -> false, 200);
		assertTrue(friends.topicListView.getRefreshableView().getChildAt(0) instanceof OperationUnlockItemView);
		assertEquals(0, home.adapter.getItemAt(0).itemType);

		UnlockManager.getInstance().unlock(2);
		assertTrue(TestSupport.waitFor(() -> friends.adapter.getCount() == 1, 2000));
		assertEquals("friend 0", friends.adapter.getItemAt(0).content);
	}
}
