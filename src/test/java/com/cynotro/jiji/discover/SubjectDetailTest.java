package com.cynotro.jiji.discover;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.cynotro.jiji.R;
import com.cynotro.jiji.discover.ui.DiscoverActivity;
import com.cynotro.jiji.discover.ui.SubjectDetailActivity;
import com.cynotro.jiji.model.Subject;
import com.cynotro.jiji.model.Topic;
import com.cynotro.jiji.model.json.TopicJson;
import com.cynotro.jiji.model.listener.TopicNotifier;
import com.cynotro.jiji.posttopic.ui.PostTopicActivityNew;
import com.cynotro.jiji.server.Accounts;
import com.cynotro.jiji.server.ReplacementServer;
import com.cynotro.jiji.server.TestSupport;
import com.cynotro.jiji.server.Topics;
import com.cynotro.jiji.topic.ui.TopicDetailActivity;
import com.cynotro.jiji.webview.ui.SimpleWebviewActivity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** A subject's page: its header, its topics page by page, where a tap leads, and writing into it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class SubjectDetailTest {

	private ReplacementServer server;
	private Accounts.Account author;

	@Before
	public void setUp() throws Exception {
		server = TestSupport.startServer();
		author = TestSupport.loginApp(server, "13800000001");
	}

	@After
	public void tearDown() {
		server.stop();
	}

	private Topics.Topic post(String subjectId, JSONObject json) throws Exception {
		Topics.Topic topic = server.topics.add(author, json);
		topic.subjectId = subjectId;
		return topic;
	}

	private Activity openSubject(String title) throws Exception {
		return DiscoverTest.start(tapSubject(title));
	}

	/** Opens discover and taps the row of the subject with this title: the intent of the subject page. */
	private Intent tapSubject(String title) throws Exception {
		Activity discover = DiscoverTest.start(new Intent(RuntimeEnvironment.getApplication(), DiscoverActivity.class));
		ListView rows = DiscoverTest.list(discover);
		assertTrue(TestSupport.waitFor(() -> DiscoverTest.texts(rows, R.id.title_text).contains(title), 5000));
		rows.getChildAt(DiscoverTest.texts(rows, R.id.title_text).indexOf(title) + 1).performClick();
		Intent intent = DiscoverTest.nextStarted();
		assertEquals(SubjectDetailActivity.class.getName(), intent.getComponent().getClassName());
		return intent;
	}

	private static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	@Test
	public void subjectPageShowsItsTopicsPagesThemAndOpensThem() throws Exception {
		post("12", new JSONObject().put("content", "别的话题集").put("type", 0));
		for (int i = 0; i < 21; i++) {
			post("11", new JSONObject().put("content", "话题" + i).put("type", 0));
		}
		String url = server.baseUrl() + "/discover/page?subjectID=13";
		post("11", new JSONObject().put("content", "活动").put("type", 2)
				.put("operationParam", new JSONObject().put("url", url).toString()));

		Activity subject = openSubject("周末去哪儿");
		assertEquals("周末去哪儿", text(subject.getWindow().getDecorView(), R.id.title_bar_title));
		ListView list = DiscoverTest.list(subject);
		assertTrue(TestSupport.waitFor(() -> list.getCount() == 1 + 20, 5000));
		View header = list.getChildAt(0);
		assertEquals("周末去哪儿", text(header, R.id.title_text));
		assertEquals("说说你周末的去处", text(header, R.id.description_text));
		assertEquals(String.format(subject.getString(R.string.topic_discover_topic_cnt), 22), text(header, R.id.topic_cnt_text));

		// The newest first: a link topic opens its page, a plain one the topic.
		list.getChildAt(1).findViewById(R.id.content_text).performClick();
		Intent web = DiscoverTest.nextStarted();
		assertEquals(SimpleWebviewActivity.class.getName(), web.getComponent().getClassName());
		assertTrue(web.getStringExtra("URL").startsWith(url));
		list.getChildAt(2).findViewById(R.id.content_text).performClick();
		Intent detail = DiscoverTest.nextStarted();
		assertEquals(TopicDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("话题20", ((Topic) detail.getSerializableExtra("INTENT_KEY_TOPIC_INFO")).content);

		DiscoverTest.pullUp((PullToRefreshListView) subject.findViewById(R.id.listview));
		assertTrue(TestSupport.waitFor(() -> list.getCount() == 1 + 22, 5000));

		// A topic just posted goes on top of its own subject's page only.
		TopicNotifier.getInstance().notifyTopicChanged(4, posted("elsewhere", "12"));
		TopicNotifier.getInstance().notifyTopicChanged(4, posted("刚发的", "11"));
		list.setSelection(0);
		TestSupport.waitFor(() -> false, 100);
		assertEquals(1 + 23, list.getCount());
		assertEquals("刚发的", text(list.getChildAt(1), R.id.content_text));
	}

	/** A topic as a successful post hands it on: the server's reply with the subject it went to. */
	private Topic posted(String content, String subjectId) throws Exception {
		Topic topic = TopicJson.parseTopic(post(subjectId, new JSONObject().put("content", content).put("type", 0)).json);
		topic.subject = new Subject();
		topic.subject.subjectID = subjectId;
		return topic;
	}

	@Test
	public void writeButtonOpensTheComposerForThisSubject() throws Exception {
		Activity subject = openSubject("职场那些事");
		subject.findViewById(R.id.homepage_write_topic_iv).performClick();
		TestSupport.waitFor(() -> false, 700);
		subject.findViewById(R.id.homepage_write_topic_normal_text).performClick();
		TestSupport.waitFor(() -> false, 400);
		Intent composer = DiscoverTest.nextStarted();
		assertEquals(PostTopicActivityNew.class.getName(), composer.getComponent().getClassName());
		assertEquals("12", composer.getStringExtra("subject_id"));
	}

	@Test
	public void failedLoadShowsErrorAndRetries() throws Exception {

		Intent intent = tapSubject("职场那些事");
		String live = server.baseUrl();
		System.setProperty("jiji.baseUrl", "http://127.0.0.1:1/app");
		Activity offline = DiscoverTest.start(intent);
		View error = offline.findViewById(R.id.common_error_view);
		assertTrue(TestSupport.waitFor(error::isShown, 15000));
		assertEquals(offline.getString(R.string.error_tips_network), ShadowToast.getTextOfLatestToast());
		post("12", new JSONObject().put("content", "新话题").put("type", 0));
		System.setProperty("jiji.baseUrl", live);
		error.performClick();
		ListView list = DiscoverTest.list(offline);
		assertTrue(TestSupport.waitFor(() -> list.getCount() == 2, 5000));
		assertFalse(error.isShown());
	}
}
