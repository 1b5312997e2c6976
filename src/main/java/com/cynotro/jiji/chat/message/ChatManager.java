/*
 * Routes one user's chat traffic. It keeps three ChatListener registries (global, per topic, and
 * per user pair within a topic), stores incoming and outgoing messages through ChatInfoDatabase,
 * and sends through MessageManager or ChatSendApi. Incoming messages pass through receiveChatInfo,
 * which drops repeats, fills missing icons, decides read or unread by whether a pair listener
 * exists, stores the message and notifies listeners. Outgoing sends finish in SendChatCallback or
 * FetchChatCallback, which save the send state and call dispatchChatInfo. Each registry has its
 * own static lock, and listeners are called while that lock is held.
 */
package com.cynotro.jiji.chat.message;

import android.text.TextUtils;

import com.cynotro.common.debug.AppLogger;
import com.cynotro.jiji.aidl.CommunicateMsgInfo;
import com.cynotro.jiji.chatdb.ChatInfoDatabase;
import com.cynotro.jiji.chatdb.UserTopicInfoDatabase;
import com.cynotro.jiji.user.UserSessionManager;
import com.cynotro.jiji.message.MessageManager;
import com.cynotro.jiji.message.ResultListener;
import com.cynotro.jiji.model.ChatMessage;
import com.cynotro.jiji.model.Topic;
import com.cynotro.jiji.model.json.PushMessageJson;
import com.cynotro.jiji.prefs.TopicUserFlags;

import java.util.ArrayList;
import java.util.HashMap;

public class ChatManager {

    final static String TAG = ChatManager.class.getSimpleName();

    /**
     * One lock per registry, so global, topic and pair registrations do not block one another.
     */
    private final static Object globalLock = new Object();
    private final static Object topicLock = new Object();
    private final static Object pairLock = new Object();

    private ArrayList<ChatListener> globalListeners = new ArrayList<ChatListener>();
    /**
     * Maps a topic ID to its listeners. An entry is removed once its list empties, so any list
     * present here is non-empty.
     */
    private HashMap<String, ArrayList<ChatListener>> topicListeners = new HashMap<String, ArrayList<ChatListener>>();
    /**
     * Keyed by topicID followed by one user ID and then the other. A pair is stored under one
     * order and looked up under both.
     */
    private HashMap<String, ArrayList<ChatListener>> pairListeners = new HashMap<String, ArrayList<ChatListener>>();

    private static volatile ChatManager instance;

    private ChatManager() {

    }

    public static ChatManager getInstance() {
        if (instance == null) {
            // Double-checked creation on a static String monitor; volatile publishes the finished
            // instance.
            synchronized (TAG) {
                if (instance == null) {
                    instance = new ChatManager();
                }
            }
        }

        return instance;
    }

    ///////////////////////////////////////////////////////////////////////////
    // 聊天的监听器
    ///////////////////////////////////////////////////////////////////////////

    public interface ChatListener {
        public static final int TYPE_GLOBAL = 0;
        public static final int TYPE_PAIR = 1;
        public static final int TYPE_TOPIC = 2;

        // 用户收到了聊天信息后回调
        public void onChatReceived(int type, ChatMessage chatInfo);
    }

    public void addGlobalListener(ChatListener listener) {
        if (listener != null) {
            synchronized (globalLock) {
                if (!globalListeners.contains(listener)) {
                    globalListeners.add(listener);
                }
            }
        }
    }

    public void removeGlobalListener(ChatListener listener) {
        if (listener != null) {
            synchronized (globalLock) {
                if (globalListeners.contains(listener)) {
                    globalListeners.remove(listener);
                }
            }
        }
    }

    public void addTopicListener(String topicID, ChatListener listener) {
        if (topicID != null && listener != null) {
            synchronized (topicLock) {
                ArrayList<ChatListener> chatListeners = topicListeners.get(topicID);
                if (chatListeners == null) {
                    chatListeners = new ArrayList<ChatListener>();
                    chatListeners.add(listener);
                    topicListeners.put(topicID, chatListeners);
                } else {
                    if (!chatListeners.contains(listener)) {
                        chatListeners.add(listener);
                    }
                }
            }
        }
    }

    public void removeTopicListener(String topicID, ChatListener listener) {
        if (topicID != null && listener != null) {
            synchronized (topicLock) {
                ArrayList<ChatListener> chatListeners = topicListeners.get(topicID);
                if (chatListeners != null) {
                    if (chatListeners.contains(listener)) {
                        chatListeners.remove(listener);
                        if (chatListeners.isEmpty()) {
                            topicListeners.remove(topicID);
                        }
                    }
                }
            }
        }
    }

    public void addPairListener(String topicID, String userA, String userB, ChatListener listener) {
        if (topicID != null && userA != null && userB != null && listener != null) {
            synchronized (pairLock) {
                // Looks up the key in the given order first and then reversed, so (x, y) and (y,
                // x) share one list.
                String pairKey = topicID + userA + userB;
                ArrayList<ChatListener> chatListeners = pairListeners.get(pairKey);
                if (chatListeners != null) {
                    if (!chatListeners.contains(listener)) {
                        chatListeners.add(listener);
                    }
                } else {
                    pairKey = topicID + userB + userA;
                    chatListeners = pairListeners.get(pairKey);
                    if (chatListeners != null) {
                        if (!chatListeners.contains(listener)) {
                            chatListeners.add(listener);
                        }
                    } else {
                        // A new list is stored under the reversed order: topic "t", userA "x" and
                        // userB "y" give the key "tyx". Later lookups still find it because every
                        // path tries both orders.
                        pairKey = topicID + userB + userA;
                        chatListeners = new ArrayList<ChatListener>();
                        chatListeners.add(listener);
                        pairListeners.put(pairKey, chatListeners);
                    }
                }
            }
        }
    }

    public void removePairListener(String topicID, String userA, String userB, ChatListener listener) {
        if (topicID != null && userA != null && userB != null && listener != null) {
            synchronized (pairLock) {
                // Only one key per pair ever exists, because addPairListener reuses whichever
                // order is already present, so stopping at the first key found is enough.
                String pairKey = topicID + userA + userB;
                ArrayList<ChatListener> chatListeners = pairListeners.get(pairKey);
                if (chatListeners != null) {
                    if (chatListeners.remove(listener)) {
                        // Empty lists are dropped so the map holds only pairs that have listeners.
                        if (chatListeners.isEmpty()) {
                            pairListeners.remove(pairKey);
                        }
                    }
                } else {
                    pairKey = topicID + userB + userA;
                    chatListeners = pairListeners.get(pairKey);
                    if (chatListeners != null && chatListeners.remove(listener)) {
                        if (chatListeners.isEmpty()) {
                            pairListeners.remove(pairKey);
                        }
                    }
                }
            }
        }
    }

    private boolean notifyPairListeners(int type, ChatMessage chatInfo) {
        boolean notify = false;
        synchronized (pairLock) {
            // Passes the receiver first and then the sender; findPairListeners tries both orders,
            // so the argument order does not matter.
            ArrayList<ChatListener> chatListeners = findPairListeners(chatInfo.topicID, chatInfo.toUserID, chatInfo.fromUserID);
            if (chatListeners != null) {
                // True only when at least one pair listener got the message; receiveChatInfo uses
                // this to mark the message read.
                notify = chatListeners.size() > 0;
                // A copy is iterated so a listener may unregister itself inside onChatReceived,
                // and the reentrant monitor means that does not deadlock.
                for (ChatListener listener : new ArrayList<ChatListener>(chatListeners)) {
                    listener.onChatReceived(type, chatInfo);
                }
            }
        }
        return  notify;
    }

    private void notifyTopicListeners(int type, ChatMessage chatInfo) {
        synchronized (topicLock) {
            ArrayList<ChatListener> chatListeners = topicListeners.get(chatInfo.topicID);
            if (chatListeners != null) {
                for (ChatListener listener : new ArrayList<ChatListener>(chatListeners)) {
                    listener.onChatReceived(type, chatInfo);
                }
            }
        }
    }

    private void notifyGlobalListeners(int type, ChatMessage chatInfo) {
        synchronized (globalLock) {
            for (ChatListener listener : new ArrayList<ChatListener>(globalListeners)) {
                listener.onChatReceived(type, chatInfo);
            }
        }
    }

    // 找到两个用户之间的监听者
    private ArrayList<ChatListener> findPairListeners(String topicID, String userA, String userB) {
        ArrayList<ChatListener> listeners = null;
        // Any null argument yields null. pairLock is reentrant, so taking it again inside
        // notifyPairListeners does not block.
        if (topicID != null && userA != null && userB != null) {
            synchronized (pairLock) {
                String pairKey = topicID + userA + userB;
                listeners = pairListeners.get(pairKey);
                if (listeners == null) {
                    pairKey = topicID + userB + userA;
                    listeners = pairListeners.get(pairKey);
                }
            }
        }

        return listeners;
    }


    ///////////////////////////////////////////////////////////////////////////
    // 聊天的基本接口
    ///////////////////////////////////////////////////////////////////////////

    // 获取两个用户之间的聊天历史记录
    public ArrayList<ChatMessage> queryChatHistory(String ownerID, String topicID, String userA, String userB, Boolean isRead) {
        ArrayList<ChatMessage> chatInfoList = null;

        // Returns null when nobody is logged in, and otherwise the list from the database.
        if (UserSessionManager.getInstance().isLoggedIn()) {
            int status = 0;
            if (isRead != null) {
                // Maps the three-way filter to the database status: null gives 0, true gives 2 and
                // false gives 1.
                status = isRead ? 2 : 1;
            }

            chatInfoList = ChatInfoDatabase.getInstance().queryChatInfo(ownerID, userA, userB, topicID, status, 0, -1);
        }

        return chatInfoList;
    }

    // 标记已经读取聊天消息
    public boolean saveChat(String chatID, String ownerID, String topicID, String userA, String userB) {
        boolean success;

        // Both steps run even if the first fails, and &= leaves success true only when both report
        // true.
        success = ChatInfoDatabase.getInstance().updateChatInfo(chatID, ownerID, userA, userB, topicID, 0, true, System.currentTimeMillis(), -1);
        success &= ChatInfoDatabase.getInstance().clearUnreadCount(topicID, userA, userB);

        return success;
    }

    public boolean saveChatWithTime(String chatID, String ownerID, String topicID, String userA, String userB, long readTime) {
        boolean success;

        // Differs from saveChat only in passing 1 instead of 0 and the caller's read time instead
        // of the current time.
        success = ChatInfoDatabase.getInstance().updateChatInfo(chatID, ownerID, userA, userB, topicID, 1, true, readTime, -1);
        success &= ChatInfoDatabase.getInstance().clearUnreadCount(topicID, userA, userB);

        return success;
    }

    // 标记会话
    public boolean saveChatWithSeq(String chatID, String ownerID, String topicID, String toUserID, String fromUserID, int sendState, long pubTime, String fromUserIconUrl) {
        boolean success;

        // Writes the send state, publish time and sender icon for one message; 9999 and null are
        // passed to the database as they stand.
        success = ChatInfoDatabase.getInstance().updateChatInfo(chatID, ownerID, toUserID, fromUserID, topicID, 9999, null, 0, sendState, pubTime, fromUserIconUrl);

        return success;
    }

    // 检查某条聊天信息是否已经保存，防止重复发送
    private boolean checkChatSaved(String userA, String userB, String topicID) {
        boolean saved = false;


        return saved;
    }

    ///////////////////////////////////////////////////////////////////////////
    // 聊天的发送
    ///////////////////////////////////////////////////////////////////////////
    public boolean sendChat(ChatMessage chatInfo, ResultListener resultListener) {
        // Wraps the message for MessageManager: the topic is "jiji/chat/" plus the receiver's ID,
        // and chatID serves as the key.
        CommunicateMsgInfo commMsg = new CommunicateMsgInfo();
        commMsg.type = 0;
        commMsg.topic = "jiji/chat/" + chatInfo.toUserID;
        commMsg.content = PushMessageJson.buildChatTip(chatInfo);
        commMsg.key = chatInfo.chatID;

        SendChatCallback sendCallback = new SendChatCallback(this, chatInfo, resultListener);

        // 发送消息到消息中心
        AppLogger.debug(TAG, "sendChat:" + commMsg.toString());
        // The outcome comes later through SendChatCallback, so the true returned below only means
        // the send was handed off.
        MessageManager.getInstance().sendWithListener(commMsg, sendCallback);

        return true;
    }

    public boolean sendChatViaApi(ChatMessage chatInfo, ResultListener resultListener) {
        // Same contract as sendChat, but through ChatSendApi, with FetchChatCallback saving the
        // server's publish time and icon.
        new ChatSendApi().sendChat(chatInfo, new FetchChatCallback(this, chatInfo, resultListener));
        return true;
    }


    ///////////////////////////////////////////////////////////////////////////
    // 聊天消息的接收
    ///////////////////////////////////////////////////////////////////////////
    public boolean receiveChatInfo(String ourUserID, ChatMessage chatInfo) {
        // Invalid input is the only case that returns false before any work is done.
        if (ourUserID == null || ourUserID.isEmpty() || chatInfo == null) {
            AppLogger.debug(TAG, "receiveChatInfo param invalid");
            return false;
        }

        boolean success = true;

        String loginUserID = UserSessionManager.getInstance().getUserId();
        // Only messages for the logged-in user can be marked read and sent to listeners; messages
        // for any other owner are just counted unread and stored.
        boolean ownerIsLoggedInUser = loginUserID !=null && loginUserID.equals(ourUserID);

        // 过滤重复消息
        boolean filter = isRepeatChat(ourUserID, chatInfo);
        // A repeat counts as handled, so true is returned with nothing stored or notified.
        if (filter) {
            AppLogger.debug(TAG, "filterRepeatMsg true");
            return true;
        }

        // When one side's icon is missing and the topic's tag equals that side's user ID, the
        // logged-in user's icon fills the gap.
        if (TextUtils.isEmpty(chatInfo.fromUserIconUrl)) {
            Topic topic = UserTopicInfoDatabase.getInstance().getTopic(chatInfo.topicID);
            if (topic != null && topic.tag.equals(chatInfo.fromUserID)) {
                chatInfo.fromUserIconUrl = UserSessionManager.getInstance().getUserIconUrl();
            }
        }

        if (TextUtils.isEmpty(chatInfo.toUserIconUrl)) {
            Topic topic = UserTopicInfoDatabase.getInstance().getTopic(chatInfo.topicID);
            if (topic != null && topic.tag.equals(chatInfo.toUserID)) {
                chatInfo.toUserIconUrl = UserSessionManager.getInstance().getUserIconUrl();
            }
        }

        if (ownerIsLoggedInUser) {
            // 正在会话时标记为已读，否则增加未读数
            if (notifyPairListeners(ChatListener.TYPE_GLOBAL, new ChatMessage(chatInfo))) {
                chatInfo.isRead = true;
                // msgType 0 gets the current time as its read time and msgType 1 gets
                // NO_READ_TIME; any other type keeps its read time.
                if (chatInfo.msgType == 0) {
                    chatInfo.readTime = System.currentTimeMillis();
                } else if (chatInfo.msgType == 1) {
                    chatInfo.readTime = ChatMessage.NO_READ_TIME;
                }
                success = ChatInfoDatabase.getInstance().updateChatIndexLastMsg(chatInfo.topicID, chatInfo.toUserID, chatInfo.fromUserID, System.currentTimeMillis(), chatInfo.chatID, null);
            } else {
                success = ChatInfoDatabase.getInstance().increaseUnreadCount(chatInfo.topicID, chatInfo.toUserID, chatInfo.fromUserID, chatInfo.toUserIconUrl, chatInfo.fromUserIconUrl, chatInfo.chatID);
            }

            // Because of &=, one failed write makes the result false while the other writes still
            // happen.
            success &= ChatInfoDatabase.getInstance().insertChatMessage(ourUserID, chatInfo);
            // Topic and global listeners get the stored message, with isRead already set when a
            // pair listener was present.
            notifyTopicListeners(ChatListener.TYPE_GLOBAL, chatInfo);
            notifyGlobalListeners(ChatListener.TYPE_GLOBAL, chatInfo);
        } else {
            success = ChatInfoDatabase.getInstance().increaseUnreadCount(chatInfo.topicID, chatInfo.toUserID, chatInfo.fromUserID, chatInfo.toUserIconUrl, chatInfo.fromUserIconUrl, chatInfo.chatID);
            success &= ChatInfoDatabase.getInstance().insertChatMessage(ourUserID, chatInfo);
        }

        return success;
    }

    /**
     * A message counts as a repeat when the database already holds its chatID for the owner, or
     * when TopicUserFlags reports a flag for this topic, receiver and sender.
     */
    private boolean isRepeatChat(String ourUserID, ChatMessage chatInfo) {
        boolean filter = false;
        filter = ChatInfoDatabase.getInstance().hasChatInfo(ourUserID, chatInfo.chatID);
        if (!filter) {
            filter = TopicUserFlags.getTopicUserFlag(chatInfo.topicID, chatInfo.toUserID, chatInfo.fromUserID);
        }

        return filter;
    }

    /**
     * Notifies global, then topic, then pair listeners with the given type; the pair result is
     * ignored here.
     */
    public void dispatchChatInfo(int type, ChatMessage chatInfo) {
        notifyGlobalListeners(type, chatInfo);
        notifyTopicListeners(type, chatInfo);
        notifyPairListeners(type, chatInfo);
    }
}
