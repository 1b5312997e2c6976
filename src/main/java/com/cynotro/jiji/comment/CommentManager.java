package com.cynotro.jiji.comment;

import com.cynotro.common.debug.AppLogger;
import com.cynotro.common.env.AppEnv;
import com.cynotro.jiji.chatdb.UserTopicInfoDatabase;
import com.cynotro.jiji.user.UserSessionManager;
import com.cynotro.jiji.model.CommentItem;
import com.cynotro.jiji.model.Topic;
import com.cynotro.jiji.prefs.CommentUnreadPrefs;
import com.cynotro.jiji.prefs.TopicUnreadCommentPrefs;

import java.util.ArrayList;

/**
 * 记录评论被通知之后的中间站
 */
public class CommentManager {

    // 评论变化的通知
    public interface CommentListener {

        // 类型标识
        public static int TYPE_ADDED = 0x01;
        public static int TYPE_REMOVED = 0x02;

        public void onCommentChanged(int type, CommentItem comment);
    }

    private static final String TAG = CommentManager.class.getSimpleName();

    // 单例工具
    private static volatile CommentManager instance = null;

    /**
     * Guards adds and removes on listeners.
     */
    private static final Object lock = new Object();

    // 监听器列表
    private ArrayList<CommentListener> listeners = new ArrayList<CommentListener>();

    private CommentManager() {

    }

    public static CommentManager getInstance() {
        if (null == instance) {
            // The second null check inside the block keeps two callers that both saw null from
            // each creating an instance.
            synchronized (TAG) {
                if (null == instance) {
                    instance = new CommentManager();
                }
            }
        }

        return instance;
    }

    /**
     * 添加评论变化的监听器
     */
    public void addListener(CommentListener listener) {
        synchronized (lock) {
            // A duplicate registration is ignored, so each listener is called once per change.
            if (!listeners.contains(listener)) {
                listeners.add(listener);
            }
        }
    }

    public void removeListener(CommentListener listener) {
        synchronized (lock) {
            if (listeners.contains(listener)) {
                listeners.remove(listener);
            }
        }
    }

    /**
     * 接收到评论的通知
     * 第一步过滤
     */
    public boolean receiveComment(String srcUserId, CommentItem comment) {
        // Returns false only for a missing source user or comment. Every other path returns true,
        // even when no unread is added.
        if (null == srcUserId || srcUserId.isEmpty() || null == comment) {
            AppLogger.debug(TAG, "receiveComment param invalid");
            return false;
        }

        // 过滤判断1，如果没有该话题信息，或话题的更新时间不早于该评论的时间，则不添加未读数量

        boolean skipUnread = false;
        // Filter 1 adds no unread if the topic is missing or its updateTime is at or after
        // pubTime. For example, updateTime 500 with pubTime 500 adds none, and pubTime 501 passes.
        Topic topic = UserTopicInfoDatabase.getInstance().getCommentTopic(comment.topicId, srcUserId);
        if (null != topic) {
            // 如果话题的更新时间不小于该评论的时间，则不添加未读
            if (topic.updateTime >= comment.pubTime) {
                skipUnread = true;
            }
        } else {
            skipUnread = true;
        }

        // 过滤判断2，如果是用户自己的评论，则不添加未读
        String localUserId = UserSessionManager.getInstance().getUserId();
        // comment.userId is dereferenced, so it must be non-null. A null localUserId just makes
        // this false.
        boolean isMyComment = comment.userId.equals(localUserId);

        // 如果不是用户自己的评论，并且不满足过滤判断1，才添加未读
        if (!skipUnread && !isMyComment) {
            // 增加评论未读
            CommentUnreadPrefs.changeCommentUnread(srcUserId, comment.topicId, 1);

            // 如果当前该用户正在登陆，则进行通知
            if (null != localUserId && localUserId.equals(srcUserId)) {
                // The per-comment flag and the listeners apply only when srcUserId is the
                // logged-in user. For any other user only the unread counter grows.
                TopicUnreadCommentPrefs.setUnreadComment(AppEnv.getContext(), localUserId, comment.commentId, true);

                notifyListeners(CommentListener.TYPE_ADDED, comment);
            }
        }

        return true;
    }

    /**
     * 通知评论变化
     */
    public void notifyComment(int type, CommentItem comment) {
        notifyListeners(type, comment);
    }

    /**
     * 收到评论变化的消息
     * 第二步，通知所有的监听器
     */
    private void notifyListeners(int type, CommentItem comment) {
        if (!listeners.isEmpty()) {
            // Listeners run in registration order on the caller's thread.
            for (CommentListener listener : listeners) {
                listener.onCommentChanged(type, comment);
            }
        }
    }
}
