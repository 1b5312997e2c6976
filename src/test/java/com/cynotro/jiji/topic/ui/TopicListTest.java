package com.cynotro.jiji.topic.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.cynotro.jiji.host.StartApp;
import com.cynotro.jiji.loading.ui.LoadingActivity;
import com.cynotro.jiji.server.Accounts;
import com.cynotro.jiji.server.ReplacementServer;
import com.cynotro.jiji.server.TestSupport;
import com.cynotro.jiji.server.TopicTestData;
import com.cynotro.jiji.user.UserSessionManager;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TopicListTest {

	private ReplacementServer server;
	private Accounts.Account author;

	@Before
	public void setUp() throws Exception {
		server = TestSupport.startServer();
		author = TopicTestData.account(server, "13800000009");
		TestSupport.loginApp(server, "13800000001");
	}

	@After
	public void tearDown() {
		UserSessionManager.getInstance().notifyUserLogouted();
		server.stop();
	}

	private TopicListViewLayout openHome() throws InterruptedException {
		Activity main = StartApp.launch(LoadingActivity.class, 300);
		TopicListViewLayout home = TopicListPages.page(main.getWindow().getDecorView(), 1);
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
		TestSupport.waitFor(() -> !home.isLoadingData, 5000);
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
}
