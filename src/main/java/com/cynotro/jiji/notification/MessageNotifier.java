/*
 * Posts a system notification for each pushed message passed to notifyMessage. The message's topic
 * path picks one of four kinds. The matching show method parses the JSON body into a PushMessage
 * and takes the part for that kind; if that part is missing or the body does not parse, it returns
 * without posting. Otherwise it builds a notification whose tap opens LoadingActivity with the
 * parsed part attached as an extra. It posts that notification under a fixed ID for each kind, so
 * a newer message of one kind replaces the older one still showing. The single instance is created
 * on first use from AppEnv's context and holds only that context.
 */
package com.cynotro.jiji.notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.cynotro.common.debug.AppLogger;
import com.cynotro.common.env.AppEnv;
import com.cynotro.jiji.R;
import com.cynotro.jiji.aidl.CommunicateMsgInfo;
import com.cynotro.jiji.backstage.task.MsgTypes;
import com.cynotro.jiji.loading.cache.LoadingIntentHolder;
import com.cynotro.jiji.loading.ui.LoadingActivity;
import com.cynotro.jiji.model.ChatMessage;
import com.cynotro.jiji.model.CommentItem;
import com.cynotro.jiji.model.OperationInfo;
import com.cynotro.jiji.model.PushMessage;
import com.cynotro.jiji.model.Topic;
import com.cynotro.jiji.model.json.PushMessageJson;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageNotifier {

    /**
     * Notification ID.
     */
    public static final int CHAT_NOTIFICATION_ID 	= 99999;
    /**
     * Public, together with CHAT_NOTIFICATION_ID, because NotificationCanceller uses the two as
     * the ends of the ID range it cancels.
     */
    public static final int OPERATION_NOTIFICATION_ID 	= 100002;

    private static final int CHAT_NOTIFICATION_ID_LEGACY = 99999;
    /**
     * The comment and topic IDs, 100000 and 100001, lie between the two public IDs, so the cancel
     * loop clears them too; an ID outside 99999 to 100002 would not be cancelled there.
     */
    private static final int COMMENT_NOTIFICATION_ID 	= 100000;
    private static final int TOPIC_NOTIFICATION_ID 		= 100001;
    private static final int OPERATION_NOTIFICATION_ID_LEGACY = 100002;


    private static final String TAG = MessageNotifier.class.getSimpleName();

    private Context context;
    /**
     * volatile so that a thread taking the unlocked null check in getInstance sees a fully
     * constructed object, not one still being built.
     */
    private static volatile MessageNotifier instance;

    /**
     * Double-checked creation: the outer check skips the lock once the instance exists, and the
     * inner check, run while holding the TAG string as lock, stops two threads that both saw null
     * from each building an instance.
     */
    public static MessageNotifier getInstance() {
        if (instance == null) {
            synchronized (TAG) {
                if (instance == null) {
                    instance = new MessageNotifier(AppEnv.getContext());
                }
            }
        }

        return instance;
    }

    /**
     * Private, so getInstance is the only way to get the object; the stored context builds every
     * intent and pending intent and looks up the notification service.
     */
    private MessageNotifier(Context context) {
        this.context = context;
    }

    /**
     * info must be non-null. Its topic path decides the kind: 0 is comment, 3 is chat, 2 is topic and 4
     * is operation. Any other type shows nothing.
     */
    public void notifyMessage(CommunicateMsgInfo info) {
        AppLogger.debug(TAG, "notifyMessage:" + info.toString());

        // getTypeFromPath turns the topic path into a type code; the debug line above is logged
        // for every message, including those the default case then ignores.
        int type = MsgTypes.getTypeFromPath(info.topic);
        switch (type) {
            case MsgTypes.TYPE_COMMENT :
                showCommentNotification(info);

                break;
            case MsgTypes.TYPE_CHAT :
                showChatNotification(info);

                break;
            case MsgTypes.TYPE_TOPIC :
                showTopicNotification(info);

                break;
            case MsgTypes.TYPE_OPERATION:
                showOperationNotification(info);
                break;
            default :

                break;
        }
    }

    private void showChatNotification(CommunicateMsgInfo info) {

        ChatMessage chatMessage = null;
        // Any failure here, a JSON syntax error in info.content included, is swallowed and leaves
        // chatMessage null, which the check below turns into a silent return.
        try {
            PushMessage message = PushMessageJson.fromJson(new JSONObject(info.content));
            chatMessage = message.chatInfo;
        } catch (Exception e) {
        }

        if (chatMessage == null) {
            return;
        }

        // 创建属性
        String title = extractTitle(info.content);
        // The body is parsed again by extractTitle and by this call; title stays null when msgDesc
        // is missing or empty, while an empty content is replaced by the fixed fallback text.
        String content = extractChatContent(info.content);
        if (TextUtils.isEmpty(content)) {
            content = "你收到一条新的私信";
        }

        // 创建Notification
        int icon = R.drawable.ic_launcher;
        long when = System.currentTimeMillis();
        // The constructor takes icon, ticker text and time, so the title also serves as ticker
        // text.
        Notification notification = new Notification(icon, title, when);

        // The explicit class makes LoadingActivity the target; the action and type are set as
        // well, and the parsed ChatMessage goes in under CHAT_KEY.
        Intent intent = new Intent();
        intent.setClass(context, LoadingActivity.class);
        intent.setAction(Intent.ACTION_VIEW);
        intent.setType("application/browserApp");
        intent.putExtra(LoadingIntentHolder.CHAT_KEY, chatMessage);

        // The request code is the notification ID, so each kind gets its own PendingIntent; the
        // four intents differ only in extras, which PendingIntent matching ignores.
        // FLAG_UPDATE_CURRENT then swaps the extras of an existing one for the newest message's.
        PendingIntent contentIntent = PendingIntent.getActivity(context, CHAT_NOTIFICATION_ID, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        notification.setLatestEventInfo(context, title, content, contentIntent);
        // DEFAULT_SOUND is OR-ed into the defaults to play the default sound; FLAG_AUTO_CANCEL
        // removes the notification once it is tapped.
        notification.defaults |= Notification.DEFAULT_SOUND;
        notification.flags |= Notification.FLAG_AUTO_CANCEL;

        // 发出通知
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Posting under a fixed ID replaces any chat notification still shown, so at most one chat
        // notification is visible.
        notificationManager.notify(CHAT_NOTIFICATION_ID, notification);
    }

    /**
     * Same steps as showChatNotification, but it reads commentInfo, stores it under COMMENT_KEY
     * and uses COMMENT_NOTIFICATION_ID for both the pending intent and the notification.
     */
    private void showCommentNotification(CommunicateMsgInfo info) {

        CommentItem commentItem = null;
        try {
            PushMessage message = PushMessageJson.fromJson(new JSONObject(info.content));
            commentItem = message.commentInfo;
        } catch (Exception e) {
        }
        if (commentItem == null) {
            return;
        }

        // 创建属性
        String title = extractTitle(info.content);
        String content = extractCommentContent(info.content);
        if (TextUtils.isEmpty(content)) {
            content = "你收到一条新的评论";
        }

        int icon = R.drawable.ic_launcher;
        long when = System.currentTimeMillis();

        // 创建Notification
        Notification notification = new Notification(icon, title, when);

        Intent intent = new Intent();
        intent.setClass(context, LoadingActivity.class);
        intent.setAction(Intent.ACTION_VIEW);
        intent.setType("application/browserApp");
        intent.putExtra(LoadingIntentHolder.COMMENT_KEY, commentItem);

        PendingIntent contentIntent = PendingIntent.getActivity(context, COMMENT_NOTIFICATION_ID, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        notification.setLatestEventInfo(context, title, content, contentIntent);
        notification.defaults |= Notification.DEFAULT_SOUND;
        notification.flags |= Notification.FLAG_AUTO_CANCEL;

        // 发出通知
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify(COMMENT_NOTIFICATION_ID, notification);
    }

    /**
     * Same steps again for topicInfo, with TOPIC_KEY, TOPIC_NOTIFICATION_ID and its own fallback
     * text.
     */
    private void showTopicNotification(CommunicateMsgInfo info) {

        Topic topic = null;
        try {
            PushMessage message = PushMessageJson.fromJson(new JSONObject(info.content));
            topic = message.topicInfo;

        } catch (Exception e) {
        }

        if (topic == null) {
            return;
        }

        // 创建属性
        String title = extractTitle(info.content);
        String content = extractTopicContent(info.content);
        if (TextUtils.isEmpty(content)) {
            content = "你的朋友发布了一篇新的文章";
        }

        int icon = R.drawable.ic_launcher;
        long when = System.currentTimeMillis();

        // 创建Notification
        Notification notification = new Notification(icon, title, when);

        Intent intent = new Intent();
        intent.setClass(context, LoadingActivity.class);
        intent.setAction(Intent.ACTION_VIEW);
        intent.setType("application/browserApp");
        intent.putExtra(LoadingIntentHolder.TOPIC_KEY, topic);

        PendingIntent contentIntent = PendingIntent.getActivity(context, TOPIC_NOTIFICATION_ID, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        notification.setLatestEventInfo(context, title, content, contentIntent);
        notification.defaults |= Notification.DEFAULT_SOUND;
        notification.flags |= Notification.FLAG_AUTO_CANCEL;

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        // 发出通知
        notificationManager.notify(TOPIC_NOTIFICATION_ID, notification);
    }

    /**
     * Unlike the other three, title and content come straight from operationInfo, with no msgDesc
     * lookup and no fallback text, so either may be null.
     */
    private void showOperationNotification(CommunicateMsgInfo info) {

        OperationInfo operationInfo = null;
        try {
            PushMessage message = PushMessageJson.fromJson(new JSONObject(info.content));
            operationInfo = message.operationInfo;
        } catch (Exception e) {
        }

        if (operationInfo == null) {
            return;
        }

        String title = operationInfo.title;
        String content = operationInfo.content;

        long when = System.currentTimeMillis();

        // 创建Notification
        int icon = R.drawable.ic_launcher;
        Notification notification = new Notification(icon, title, when);

        Intent intent = new Intent();
        intent.setClass(context, LoadingActivity.class);
        intent.setAction(Intent.ACTION_VIEW);
        intent.setType("application/browserApp");
        intent.putExtra(LoadingIntentHolder.OPERATION_KEY, operationInfo);

        PendingIntent contentIntent = PendingIntent.getActivity(context, OPERATION_NOTIFICATION_ID, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        notification.setLatestEventInfo(context, title, content, contentIntent);
        notification.defaults |= Notification.DEFAULT_SOUND;
        notification.flags |= Notification.FLAG_AUTO_CANCEL;

        // 发出通知
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify(OPERATION_NOTIFICATION_ID, notification);
    }

    /**
     * Parses the whole body again and returns msgDesc. It returns null when the message is null,
     * msgDesc is empty or the text is not valid JSON; only JSONException is caught, so other
     * exceptions reach the caller.
     */
    private String extractTitle(String json) {
        try {
            PushMessage message = PushMessageJson.fromJson(new JSONObject(json));
            if (message == null || TextUtils.isEmpty(message.msgDesc)) {
                return null;
            }

            return message.msgDesc;
        }
        catch (JSONException e) {
        }

        return null;
    }

    /**
     * Returns topicInfo.content, or null when the message or topicInfo is null, the content is
     * empty or the JSON does not parse; the caller then uses its fallback text.
     */
    private String extractTopicContent(String json) {
        try {
            PushMessage message = PushMessageJson.fromJson(new JSONObject(json));
            if (message == null || message.topicInfo == null || TextUtils.isEmpty(message.topicInfo.content)) {
                return null;
            }

            return message.topicInfo.content;
        }
        catch (JSONException e) {
        }

        return null;
    }

    /**
     * Same null rules as extractTopicContent, applied to chatInfo.
     */
    private String extractChatContent(String json) {
        try {
            PushMessage message = PushMessageJson.fromJson(new JSONObject(json));
            if (message == null || message.chatInfo == null || TextUtils.isEmpty(message.chatInfo.content)) {
                return null;
            }

            return message.chatInfo.content;
        }
        catch (JSONException e) {
        }

        return null;
    }

    /**
     * Same null rules as extractTopicContent, applied to commentInfo.
     */
    private String extractCommentContent(String json) {
        try {
            PushMessage message = PushMessageJson.fromJson(new JSONObject(json));
            if (message == null || message.commentInfo == null || TextUtils.isEmpty(message.commentInfo.content)) {
                return null;
            }

            return message.commentInfo.content;
        }
        catch (JSONException e) {
        }

        return null;
    }
}
