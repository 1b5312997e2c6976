/*
 * Part of the replacement server (see ReplacementServer): the discover endpoints.
 * The subjects and the banner set live here, seeded at start as an editor would have set them up:
 * subjects of the three kinds (topic list, vote list, web page), hot ones first; banners pointing
 * at subjects. Each subject counts the shared topics posted into it. The images and the web page
 * the entries name are served here too. What the editor's console would do, a tester does with
 * /standin/addSubject?subjectID=&subjectTitle=&type=&isHot= (a new subject) and
 * /standin/recommendTopic?topicID= (a topic into the banner set).
 */
package com.cynotro.jiji.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

class DiscoverRoutes {

	/** Subject types as the app reads them: its own topic list, a web page, a vote list. */
	static final int TYPE_TOPICS = 0, TYPE_WEB = 1, TYPE_VOTE = 2;
	/** Banner types: a subject, a topic. */
	static final int BANNER_SUBJECT = 1, BANNER_TOPIC = 2;

	static class Subject {
		final String id, title, describe;
		final int type;
		final boolean hot;

		Subject(String id, String title, String describe, int type, boolean hot) {
			this.id = id;
			this.title = title;
			this.describe = describe;
			this.type = type;
			this.hot = hot;
		}
	}

	static class Banner {
		final int type;
		final String targetId;

		Banner(int type, String targetId) {
			this.type = type;
			this.targetId = targetId;
		}
	}

	private final ReplacementServer server;
	/** Hot subjects first, in the order they are listed. */
	private final List<Subject> subjects = new ArrayList<>();
	private final List<Banner> banners = new ArrayList<>();

	private DiscoverRoutes(ReplacementServer server) {
		this.server = server;
		addSubject(new Subject("11", "周末去哪儿", "说说你周末的去处", TYPE_TOPICS, true));
		addSubject(new Subject("17", "投票", "看图投一票", TYPE_VOTE, true));
		addSubject(new Subject("12", "职场那些事", "同事不知道的心里话", TYPE_TOPICS, true));
		addSubject(new Subject("13", "叽叽活动", "本周活动介绍", TYPE_WEB, false));
		addSubject(new Subject("14", "读书", "最近在读什么", TYPE_TOPICS, false));
		banners.add(new Banner(BANNER_SUBJECT, "11"));
		banners.add(new Banner(BANNER_SUBJECT, "13"));
	}

	static void register(ReplacementServer server) {
		DiscoverRoutes routes = new DiscoverRoutes(server);
		server.register("/listSubject", routes::listSubject);
		server.register("/listRecommend", routes::listRecommend);
		server.registerRaw("/discover/image", (exchange, request) ->
				ReplacementServer.send(exchange, 200, "image/png", image(String.valueOf(request.param("id")))));
		server.registerRaw("/discover/page", (exchange, request) -> {
			Subject subject = routes.subject(request.param("subjectID"));
			String page = subject == null ? "" : "<html><body><h1>" + subject.title + "</h1><p>" + subject.describe
					+ "</p></body></html>";
			ReplacementServer.send(exchange, subject == null ? 404 : 200, "text/html; charset=utf-8",
					page.getBytes(StandardCharsets.UTF_8));
		});
		server.registerRaw("/standin/addSubject", (exchange, request) -> {
			String id = request.param("subjectID");
			boolean added = id != null && id.matches("\\d{1,9}") && routes.subject(id) == null;
			if (added) {
				routes.addSubject(new Subject(id, String.valueOf(request.param("subjectTitle")), "",
						request.intParam("type", TYPE_TOPICS), request.intParam("isHot", 0) == 1));
			}
			ReplacementServer.send(exchange, added ? 200 : 409, added ? "ok" : "bad or taken subjectID");
		});
		server.registerRaw("/standin/recommendTopic", (exchange, request) -> {
			boolean known = routes.recommendTopic(request.param("topicID"));
			ReplacementServer.send(exchange, known ? 200 : 404, known ? "ok" : "no such topic");
		});
	}

	private synchronized void addSubject(Subject subject) {
		int at = subjects.size();
		while (subject.hot && at > 0 && !subjects.get(at - 1).hot) {
			at--;
		}
		subjects.add(at, subject);
	}

	private synchronized Subject subject(String id) {
		for (Subject subject : subjects) {
			if (subject.id.equals(id)) {
				return subject;
			}
		}
		return null;
	}

	private synchronized boolean recommendTopic(String topicId) {
		if (topicId == null || server.topics.get(topicId) == null) {
			return false;
		}
		banners.add(new Banner(BANNER_TOPIC, topicId));
		return true;
	}

	/** Pages of the subjects, hot first; vote subjects only when selectVote=1. */
	private Object listSubject(Request request) throws Exception {
		int count = Math.max(1, request.intParam("requestCnt", 15));
		int page = Math.max(0, request.intParam("requestPage", 0));
		boolean withVote = request.intParam("selectVote", 0) == 1;
		List<Subject> shown = new ArrayList<>();
		synchronized (this) {
			for (Subject subject : subjects) {
				if (withVote || subject.type != TYPE_VOTE) {
					shown.add(subject);
				}
			}
		}
		JSONArray list = new JSONArray();
		int from = Math.min(shown.size(), page * count);
		int to = Math.min(shown.size(), from + count);
		for (Subject subject : shown.subList(from, to)) {
			list.put(subjectJson(subject));
		}
		return new JSONObject().put("requestCnt", count).put("requestPage", page)
				.put("isEnd", to >= shown.size() ? 1 : 0).put("subjectInfoList", list);
	}

	/** The banner set; a banner whose subject or topic is gone is left out. */
	private Object listRecommend(Request request) throws Exception {
		JSONArray list = new JSONArray();
		List<Banner> all;
		synchronized (this) {
			all = new ArrayList<>(banners);
		}
		for (Banner banner : all) {
			JSONObject item = new JSONObject().put("type", banner.type);
			if (banner.type == BANNER_SUBJECT) {
				Subject subject = subject(banner.targetId);
				if (subject == null) {
					continue;
				}
				item.put("imgUrl", imageUrl(subject.id)).put("subjectInfo", subjectJson(subject));
			} else {
				Topics.Topic topic = server.topics.get(banner.targetId);
				if (topic == null) {
					continue;
				}
				JSONObject topicJson;
				synchronized (server.topics) {
					topicJson = new JSONObject(topic.json.toString());
				}
				item.put("imgUrl", imageUrl("topic" + topic.id)).put("topicInfo", topicJson);
			}
			list.put(item);
		}
		return new JSONObject().put("timestamp", System.currentTimeMillis() / 1000).put("recommendInfoList", list);
	}

	private JSONObject subjectJson(Subject subject) throws Exception {
		int topicCnt = 0;
		for (Topics.Topic topic : server.topics.newestFirst()) {
			if (subject.id.equals(topic.subjectId)) {
				topicCnt++;
			}
		}
		return new JSONObject().put("subjectID", subject.id).put("subjectTitle", subject.title)
				.put("subjectDescribe", subject.describe).put("type", subject.type)
				.put("imageUrl", imageUrl(subject.id)).put("shortImageUrl", imageUrl(subject.id))
				.put("subjectUrl", subject.type == TYPE_WEB ? server.baseUrl() + "/discover/page?subjectID=" + subject.id : "")
				.put("webUrl", "").put("bkgColor", 0).put("attachBgTemplate", 0)
				.put("isHot", subject.hot ? 1 : 0).put("topicCnt", topicCnt);
	}

	private String imageUrl(String id) {
		return server.baseUrl() + "/discover/image?id=" + id;
	}

	/** A plain picture in a colour of its own for each subject or banner. */
	private static byte[] image(String seed) throws Exception {
		BufferedImage image = new BufferedImage(64, 24, BufferedImage.TYPE_INT_RGB);
		int rgb = Color.HSBtoRGB(Math.floorMod(seed.hashCode(), 360) / 360f, 0.5f, 0.8f);
		for (int y = 0; y < image.getHeight(); y++) {
			for (int x = 0; x < image.getWidth(); x++) {
				image.setRGB(x, y, rgb);
			}
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(image, "png", out);
		return out.toByteArray();
	}
}
