package com.cynotro.jiji.homepage.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.cynotro.jiji.R;
import com.cynotro.jiji.host.StartApp;
import com.cynotro.jiji.loading.ui.LoadingActivity;
import com.cynotro.jiji.server.ReplacementServer;
import com.cynotro.jiji.server.TestSupport;
import com.cynotro.jiji.server.TopicTestData;
import com.cynotro.jiji.user.UserSessionManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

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
	}

	@Test
	public void topicListButtonRefreshesAtTheTop() throws Exception {
		MainActivity main = openHome();
		TextView drop = (TextView) main.findViewById(R.id.title_bar).getRootView()
				.findViewById(R.id.drop_message_text);
		TopicTestData.post(server, TopicTestData.account(server, "13800000008"), "fresh", 2);

		main.findViewById(R.id.title_main_topic_list).performClick();
		assertTrue(TestSupport.waitFor(() -> drop.getText().toString().equals("更新了2条新话题"), 5000));
	}
}
