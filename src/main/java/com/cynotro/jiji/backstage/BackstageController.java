/*
 * Singleton hub between the MQTT connection and the service side. Construction builds two task
 * queues. It attaches a TopicMsgRouter as the MQTT topic listener before starting MqttManager,
 * then registers a ServiceMsgDispatcher with MsgSenderHolder. Those two callbacks call back into
 * the package-private methods here. The login token in BackstageState is shared state: changing it
 * restarts MQTT, and login-topic messages are checked against it to detect a login from another
 * device.
 */
package com.cynotro.jiji.backstage;

import com.cynotro.common.debug.AppLogger;
import com.cynotro.common.env.AppEnv;
import com.cynotro.common.util.DeviceIdUtil;
import com.cynotro.jiji.aidl.CommunicateMsgInfo;
import com.cynotro.jiji.backstage.mqtt.MqttConnector;
import com.cynotro.jiji.backstage.mqtt.MqttManager;
import com.cynotro.jiji.backstage.service.BackstageState;
import com.cynotro.jiji.backstage.service.MsgSendManager;
import com.cynotro.jiji.backstage.service.MsgSenderHolder;
import com.cynotro.jiji.backstage.task.ApiSendTask;
import com.cynotro.jiji.backstage.task.CallbackMsgTask;
import com.cynotro.jiji.backstage.task.LoginUtil;
import com.cynotro.jiji.backstage.task.ServiceTask;
import com.cynotro.jiji.backstage.task.TaskQueue;

/**
 * 后台管理类
 */
public class BackstageController {

    // service端发来的消息队列
    private TaskQueue inboundQueue;
    // 发往service端的消息队列
    private TaskQueue outboundQueue;

    private MqttManager server_MQTT;

    private MqttConnector.TopicListener mqttTopicListener;

    private MsgSenderHolder.MsgSender serviceCallback;

    /**
     * 消息管理单例
     */
    private static volatile BackstageController instance = null;
    /**
     * Double-checked locking on the volatile field, synchronized on the TAG string, so concurrent
     * first calls build one controller and start MQTT once.
     */
    public static BackstageController getInstance() {
        if (instance == null) {
            synchronized (TAG) {
                if (instance == null) {
                    instance = new BackstageController();
                }
            }
        }

        return instance;
    }

    private BackstageController() {
        BackstageState.getInstance();

        inboundQueue = new TaskQueue();
        outboundQueue = new TaskQueue();

        mqttTopicListener = new TopicMsgRouter(this);
        server_MQTT = MqttManager.getInstance();
        // The listener is attached before start() so messages arriving once the connection is up
        // already have a router.
        server_MQTT.setTopicListener(mqttTopicListener);
        server_MQTT.start();

        serviceCallback = new ServiceMsgDispatcher(this);
        MsgSenderHolder.getInstance().setListener(serviceCallback);
    }

    /**
     * 把service端发来的消息加入队列， 异步操作
     */
    public boolean submitInbound(CommunicateMsgInfo msg) {
        return inboundQueue.addTask(new ApiSendTask(msg, this));
    }
    /**
     * 把消息派给service， 异步操作
     */
    public boolean submitOutbound(CommunicateMsgInfo msg) {
        return outboundQueue.addTask(new ServiceTask(msg, true));
    }
    /**
     * 把消息放到service队列中去， 异步操作
     */
    public boolean submitOutboundNoReply(CommunicateMsgInfo msg) {
        return outboundQueue.addTask(new CallbackMsgTask(msg));
    }
    /**
     * 立即执行下一个消息
     */
    public void flushOutbound() {
        outboundQueue.addTask(null);
    }

    /**
     * 设置登录用户名
     */
    final void setLoginUserId(String userId) {
        String oldId = BackstageState.getInstance().getToken();
        BackstageState.getInstance().setToken(userId);
        AppLogger.debug(TAG, String.format("setLoginUserID : oldUserID = %s, newUserID = %s", oldId, userId));

        // 如果userID有改变，则重启mqtt连接
        if ( !(oldId+"").equals(userId+"") ) {
            AppLogger.debug(TAG, String.format("setLoginUserID : userID is changed, restart mqtt connection"));
            server_MQTT.restart();
        }
    }

    /**
     * 处理登录topic
     */
    final boolean handleLoginTopic(String topic, String data) {
        AppLogger.debug(TAG, "handleLoginTopicMsg  subscribeTopic:" + topic);
        boolean result = true;

        // Only the login topic for the current token is processed; any other jiji/login/ topic, or
        // data that fails to parse below, still returns true.
        if (topic.equals("jiji/login/" + BackstageState.getInstance().getToken())) {
            LoginUtil.LoginInfo info = LoginUtil.parseLoginJson(data);
            if (info == null) {
                return result;
            }

            // 区分是否同一设备登录
            boolean issameuser = (info.peerId.equals(DeviceIdUtil.getDeviceId(AppEnv.getContext()))) ? true : false;

            // 区分登录消息时间是否比较近
            boolean istime = (info.loginTime > BackstageState.getInstance().getTokenTime()) ? true : false;

            AppLogger.debug(TAG, "issameUser" + issameuser + "     isTime " + istime);

            // 该用户在其他设备登录
            if (!issameuser && istime) {

                if (BackstageState.getInstance().isConnected()) {

                    AppLogger.debug(TAG, "handleLoginTopicMsg 有新的登录用户");

                    // 设置未登录
                    setLoginUserId(null);
                    // 发消息给service让service端做登出操作
                    CommunicateMsgInfo loginOutMsg = new CommunicateMsgInfo();
                    loginOutMsg.type = 103;
                    MsgSendManager.getInstance().sendMsg(loginOutMsg);

                    // Guarded by isConnected, so repeated foreign-login messages send the logout
                    // only once until something sets connected again.
                    BackstageState.getInstance().setConnected(false);
                }
            } else {
                // 本设备的登录消息，恢复登录状态
                BackstageState.getInstance().setConnected(true);
            }
        }
        return result;
    }

    final static String TAG = BackstageController.class.getSimpleName();
}
