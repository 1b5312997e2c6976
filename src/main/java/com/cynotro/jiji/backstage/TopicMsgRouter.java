/*
 * Routes each MQTT topic message. Login topics go to the controller's login check. Every other
 * topic is wrapped as a type-100 message and queued outbound for the service. The returned flag is
 * the controller's result.
 */
package com.cynotro.jiji.backstage;

import com.cynotro.jiji.aidl.CommunicateMsgInfo;
import com.cynotro.jiji.backstage.mqtt.MqttConnector;
import com.cynotro.jiji.backstage.task.MsgTypes;

/**
 * mqtt事件监听器
 */
class TopicMsgRouter implements MqttConnector.TopicListener {

    private final BackstageController manager;
    TopicMsgRouter(BackstageController manager) {
        this.manager = manager;
    }

    @Override
    public boolean onTopicMessage(String topic, String data) {
        boolean handled = false;

        // Prefix test only, so "jiji/login/" followed by anything, including another token, takes
        // the login branch.
        if (!topic.startsWith("jiji/login/")) {

            // 非登录消息交给service队列
            CommunicateMsgInfo msg = new CommunicateMsgInfo();
            // Fields for type 100: key is the topic's last segment, topic is the full topic, content is the
            // payload.
            msg.type = 100;
            msg.key = MsgTypes.getLastSegment(topic);
            msg.topic = topic;
            msg.content = data;

            handled = manager.submitOutbound(msg);
        }
        else {
            handled = manager.handleLoginTopic(topic, data);
        }

        return handled;
    }
}
