/*
 * Part of the replacement server (see ReplacementServer): the push side. Each server
 * runs an MQTT broker (Moquette) on a free loopback port; the app's backstage service connects
 * there (system property jiji.mqttUri, see mqttUri) and subscribes its user's topics
 * (jiji/{login,chat,comment,praise,topic}/<userID>, jiji/operation/#). The other areas publish
 * through this class what their endpoints produce, in the payload the app reads
 * (model/json/PushMessageJson):
 * - a chat to its receiver: jiji/chat/<toUserID>, msgType 3 with chatInfo (pushChat);
 * - a comment to the topic's owner: jiji/comment/<owner>, msgType 2 with commentInfo
 *   (the app's MessageManager hands msgType 2 to its CommentManager) (pushComment);
 * - a praise to the owner of the topic or comment: jiji/praise/<owner>, msgType 2 with a
 *   commentInfo naming the praised topic (and comment) and the praiser (pushPraise);
 * - a login to the user's other sessions: jiji/login/<userID>, retained,
 *   {loginUserPeerID, loginTime} (pushLogin); a device that is not that peer ends its session.
 */
package com.cynotro.jiji.server;

import io.moquette.broker.Server;
import io.netty.buffer.Unpooled;
import io.netty.handler.codec.mqtt.MqttMessageBuilders;
import io.netty.handler.codec.mqtt.MqttQoS;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

public class PushRoutes {

	/** msgType of the pushes the app hands to its chat and comment managers. */
	static final int MSG_COMMENT = 2, MSG_CHAT = 3;
	private static final String COMMENT_DESC = "你收到了一条新评论", PRAISE_DESC = "有人赞了你";

	private final Server broker = new Server();
	private int port;
	private int nextPraiseId = 1;

	private PushRoutes() {
	}

	static void register(ReplacementServer server) throws IOException {
		PushRoutes routes = new PushRoutes();
		// a free port, taken here: the broker tells its own only later, on its own thread
		try (ServerSocket probe = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
			routes.port = probe.getLocalPort();
		}
		Properties config = new Properties();
		config.setProperty("host", "127.0.0.1");
		config.setProperty("port", String.valueOf(routes.port));
		config.setProperty("websocket_port", "disabled");
		config.setProperty("persistence_enabled", "false");
		config.setProperty("telemetry_enabled", "false");
		config.setProperty("allow_anonymous", "true");
		config.setProperty("immediate_buffer_flush", "true");
		routes.broker.startServer(config);
		server.addArea(routes);
		ChatRoutes.of(server).onNewChat = (toUserId, push) -> pushChat(server, toUserId, push);
	}

	/** The broker of a server, as the app's jiji.mqttUri setting names it. */
	public static String mqttUri(ReplacementServer server) {
		return "tcp://127.0.0.1:" + server.area(PushRoutes.class).port;
	}

	static void stop(ReplacementServer server) {
		PushRoutes routes = server.area(PushRoutes.class);
		if (routes != null) {
			routes.broker.stopServer();
		}
	}

	/** Publishes at QoS 1, as the app's backend does. */
	public static void publish(ReplacementServer server, String topic, String payload, boolean retained) {
		byte[] bytes = payload.getBytes(StandardCharsets.UTF_8);
		server.area(PushRoutes.class).broker.internalPublish(MqttMessageBuilders.publish().topicName(topic).retained(retained)
				.qos(MqttQoS.AT_LEAST_ONCE).payload(Unpooled.copiedBuffer(bytes)).build(), "server");
		server.log("push " + topic + " " + payload);
	}

	/** A chat push ({"msgType":3,"msgDesc",...,"chatInfo":{...}}) to its receiver. */
	public static void pushChat(ReplacementServer server, String toUserId, JSONObject push) {
		publish(server, "jiji/chat/" + toUserId, push.toString(), false);
	}

	/** A new comment (in the wire format CommentJson reads) to the owner of its topic, unless that is the commenter. */
	public static void pushComment(ReplacementServer server, Topics.Topic topic, JSONObject comment) throws JSONException {
		if (topic.author.userId.equals(comment.optString("userID"))) {
			return;
		}
		JSONObject push = new JSONObject().put("msgType", MSG_COMMENT).put("msgDesc", COMMENT_DESC).put("commentInfo", comment);
		publish(server, "jiji/comment/" + topic.author.userId, push.toString(), false);
	}

	/**
	 * A praise by praiserId to ownerId, the owner of the praised topic (commentId null) or
	 * comment; the commentInfo names the topic and comment and the praiser, with no content.
	 */
	public static void pushPraise(ReplacementServer server, Topics.Topic topic, String commentId, String ownerId,
			String praiserId) throws JSONException {
		if (ownerId.equals(praiserId)) {
			return;
		}
		PushRoutes routes = server.area(PushRoutes.class);
		String id;
		synchronized (routes) {
			id = commentId != null ? commentId : "praise" + (routes.nextPraiseId++);
		}
		JSONObject info = new JSONObject().put("commentID", id).put("topicID", topic.id).put("userID", praiserId)
				.put("content", "").put("pubTime", System.currentTimeMillis());
		JSONObject push = new JSONObject().put("msgType", MSG_COMMENT).put("msgDesc", PRAISE_DESC).put("commentInfo", info);
		publish(server, "jiji/praise/" + ownerId, push.toString(), false);
	}

	/**
	 * A login of the user on the device peerId, kept by the broker (retained) so the user's other
	 * devices hear of it when they connect; each compares loginTime with its own login.
	 */
	public static void pushLogin(ReplacementServer server, String userId, String peerId) throws JSONException {
		JSONObject login = new JSONObject().put("loginUserPeerID", peerId == null ? "" : peerId)
				.put("loginTime", System.currentTimeMillis());
		publish(server, "jiji/login/" + userId, login.toString(), true);
	}
}
