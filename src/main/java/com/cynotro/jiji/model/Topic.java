/*
 * Serializable topic model with content, counters, author, style, attached drawing and media, plus
 * per-list display state. The status constants drive isNormal, isClosed and isLocked, and isLocked
 * also needs a drawing. buildCache stores a JSON string made by TopicJson. copyFrom takes the data
 * fields, that cache string included, from another topic and leaves the list state untouched.
 */
package com.cynotro.jiji.model;

import com.cynotro.jiji.model.json.TopicJson;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONObject;

public class Topic implements Serializable {

    private static final long serialVersionUID = -6679465497561299392L;

    /**
     * Text fields such as title, content, topicID, tag, location, extraText and operationParam
     * start as empty strings rather than null, so they can be used without a null check until
     * something assigns null.
     */
    public String title = "";                                 // 话题标题
    public String content = "";                               // 话题内容
    public long createTime;                                   // 话题创建时间
    public long updateTime;
    public String topicID = "";                               // 话题ID

    /**
     * A new topic gets its own default TopicStyle; copyFrom replaces this reference instead of
     * copying into it.
     */
    public TopicStyle style = new TopicStyle();               // 话题样式
    public String tag = "";                                   // 话题标签
    public int praiseCount = 0;                               // 话题赞的数量
    public int commentCount = 0;                              // 话题评论的数量
    public int shareCnt = 0;                                  // 话题分享的数量
    public boolean isAnonymous = false;                       // 是否是匿名话题
    public boolean isPraised = false;	                      // 用户是否已经对当前话题进行了Praise
    /**
     * Null for topics without author info; hasUser checks for this.
     */
    public UserInfo user;                                     // 作者信息
    public String shareUrl;
    public boolean isTop = false;	                          // 是否是置顶话题，默认是false
    public long lastViewTime = 0;
    public String location = "";                              // 话题的位置信息

    public Subject subject = null;                            // 归属于哪个专辑，有专辑ID和title

    public static final int VISIBILITY_PUBLIC = 0;            // 全部可见
    public static final int VISIBILITY_FRIENDS = 1;           // 好友可见
    public static final int VISIBILITY_PRIVATE = 2;           // 私人可见

    public Drawing drawing;                                   // 锁话题的Drawing数据
    public int topicType;                                     // 话题类型

    public static final int STATUS_NORMAL = 0;
    public static final int STATUS_LOCKED = 1;
    public static final int STATUS_CLOSED = 2;
    public static final int STATUS_DELETED = 3;               // 已删除
    public static final int STATUS_HIDDEN = 4;                // 主动隐藏的

    /**
     * New topics start as STATUS_NORMAL.
     */
    public int status = STATUS_NORMAL;
    /**
     * JSON text of this topic, set by buildCache or setCache. copyFrom copies it across, so a
     * copied topic reuses the source's text until it is rebuilt.
     */
    private String cache = null;
    public boolean isPrivate = false;

    public int floor = 0;
    public int replyCnt = 0;                                  // 回复的话题数量
    public boolean isDeleted = false;                         // 话题是否已删除
    public Object extraData;

    /**
     * Starts as an empty list. After copyFrom it is the same list object as the source's, so media
     * added to one topic shows up in both.
     */
    public ArrayList<Media> mediaList = new ArrayList<Media>();
    public String extraText = "";

    public int relationship;                                  // 与作者的关系：2 朋友, 3 朋友的朋友, 4 附近
    public boolean isOperation = false;                       // 运营话题
    public String operationParam = "";                        // 运营参数 (JSON)
    public boolean isHot = false;                             // 热门话题
    public long prdTime;                                      // 列表排序时间

    /**
     * List state kept by the lists that show the topic; copyFrom leaves it alone.
     */
    public int unreadCount = 0;                               // 未读评论数
    public boolean hasUpdate = false;                         // 投票有更新
    public int itemType = 0;                                  // 列表行类型：0 话题, 990/991 解锁行, 992 绑定手机行
    public boolean isOperationAnswer = false;                 // 运营回答行
    public boolean isNew = false;
    public boolean isPlaceholder = false;
    public boolean subscribed = false;
    public int rankIndex;
    public int rankSubIndex;
    public int viewCount;

    public boolean hasUser() {
        return user != null;
    }

    public boolean isNormal() {
        return status == STATUS_NORMAL;
    }

    public boolean isClosed() {
        return status == STATUS_CLOSED;
    }

    /**
     * A status of STATUS_LOCKED without a drawing still returns false, so when this returns true
     * the drawing is non-null.
     */
    public boolean isLocked() {
        return (drawing != null && status == STATUS_LOCKED);
    }

    public void setCache(String cache) {
        this.cache = cache;
    }

    public String getCache() {
        return cache;
    }

    /**
     * Rebuilds cache from the current fields through TopicJson.toJson. When that returns null the
     * previous cache string is kept unchanged, so the cache only matches the fields after a
     * successful call following the last edit.
     */
    public void buildCache() {
        JSONObject json = TopicJson.toJson(this);
        if (json == null) {
            return;
        }

        cache = json.toString();
    }

    /**
     * Shallow copy of every data field (not the list state): style, user, subject, drawing, mediaList and extraData are
     * shared with srcTopic, so changing their contents shows in both topics.
     */
    public void copyFrom(Topic srcTopic) {
        title = srcTopic.title;
        content = srcTopic.content;

        createTime = srcTopic.createTime;
        updateTime = srcTopic.updateTime;
        topicID = srcTopic.topicID;

        style = srcTopic.style;
        tag = srcTopic.tag;

        praiseCount = srcTopic.praiseCount;
        commentCount = srcTopic.commentCount;
        shareCnt = srcTopic.shareCnt;
        isPraised = srcTopic.isPraised;
        shareUrl = srcTopic.shareUrl;
        isTop = srcTopic.isTop;
        lastViewTime = srcTopic.lastViewTime;

        subject = srcTopic.subject;
        user = srcTopic.user;
        topicType = srcTopic.topicType;

        extraData = srcTopic.extraData;

        status = srcTopic.status;
        drawing = srcTopic.drawing;
        cache = srcTopic.cache;

        isPrivate = srcTopic.isPrivate;
        floor = srcTopic.floor;
        replyCnt = srcTopic.replyCnt;
        isAnonymous = srcTopic.isAnonymous;
        isDeleted = srcTopic.isDeleted;
        mediaList = srcTopic.mediaList;
        location = srcTopic.location;
        extraText = srcTopic.extraText;
        relationship = srcTopic.relationship;
        isOperation = srcTopic.isOperation;
        operationParam = srcTopic.operationParam;
        isHot = srcTopic.isHot;
        prdTime = srcTopic.prdTime;
    }

    /**
     * The values 990 to 992 are the same numbers noted for the special itemType rows.
     */
    public static final int ERROR_DELETED = 990;
    public static final int ERROR_HIDDEN = 991;
    public static final int ERROR_FORBIDDEN = 992;

}
