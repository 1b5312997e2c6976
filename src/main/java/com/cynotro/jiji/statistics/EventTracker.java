/*
 * Turns user actions and results into analytics events. Each static method builds a new
 * string-to-string map and passes it with a fixed event name to EventUtil.recordEventWithParams;
 * methods with nothing to attach call EventUtil.recordEvent with the name alone. No mutable state
 * is shared between calls, so the methods can be called in any order. Numbers and booleans become
 * decimal text or "true"/"false", and length and count arguments are first rounded up to a
 * multiple of five. String arguments are stored either through String.valueOf, which turns null
 * into the text "null", or as given, which keeps null as a null map value; each method below shows
 * which it uses. Public key and value constants sit beside the private event names.
 */
package com.cynotro.jiji.statistics;

import com.cynotro.common.log.EventUtil;

import java.util.HashMap;

public class EventTracker {

    //***************************** Event *****************************//
    private static final String EVENT_GUIDE = "event_guide";
    private static final String EVENT_LOADING = "event_loading";
    private static final String EVENT_ACCOUNT_REGISTER = "event_account_register";
    private static final String EVENT_ACCOUNT_REGISTER_VERIFY = "event_account_register_verify";
    private static final String EVENT_ACCOUNT_RESET_PASSWORD = "event_account_reset_password";
    private static final String EVENT_ACCOUNT_RESET_PASSWORD_VERIFY = "event_account_reset_password_verify";
    private static final String EVENT_ACCOUNT_LOGIN = "event_account_login";
    private static final String EVENT_ACCOUNT_LOGOUT = "event_account_logout";
    private static final String EVENT_ACCOUNT_POST_CONTACT = "event_account_post_contact";

    private static final String EVENT_TOPIC_POST = "event_topic_post";
    private static final String EVENT_TOPIC_PRAISE = "event_topic_praise";
    public static final String GUIDE_ENTER = "guide_enter";
    private static final String EVENT_DISCOVER_CLICK = "event_discover_click";
    private static final String EVENT_DISCOVER_RECOMMEND_CLICK = "event_discover_recommend_click";
    private static final String EVENT_JOIN_SUBJECT_CLICK = "event_join_subject_click";
    private static final String EVENT_VOTE_POST = "event_vote_post";
    private static final String EVENT_HOMEPAGE_CLICK = "event_homepage_click";
    private static final String EVENT_ALIVE_REPORT = "event_alive_report";
    private static final String EVENT_TOPIC_COMPLAIN = "event_topic_complain";
    private static final String EVENT_TOPIC_SHARE = "event_topic_share";
    private static final String EVENT_TOPIC_DOWNLOAD_PIC = "event_topic_download_pic";
    private static final String EVENT_IMAGE_LOAD = "event_image_load";
    private static final String EVENT_TOPIC_BTN_CLICK = "event_topic_btn_click";
    private static final String EVENT_TOPIC_SUBSCRIBE = "event_topic_subscribe";

    private static final String EVENT_COMMENT_POST = "event_comment_post";
    private static final String EVENT_COMMENT_PRAISE = "event_comment_praise";
    private static final String EVENT_COMMENT_COMPLAIN = "event_comment_complain";

    private static final String EVENT_CHAT_POST_NEW = "event_chat_post_new";
    private static final String EVENT_CHAT_BAN = "event_chat_ban";
    private static final String EVENT_CHAT_DETAIL_EMOJI = "event_chat_detail_emoji";
    private static final String EVENT_CHAT_DETAIL_INVITE = "event_chat_detail_invate";
    private static final String EVENT_CHAT_REMARK = "event_chat_remark";
    private static final String EVENT_CHAT_TOPIC = "event_chat_topic";
    private static final String EVENT_CHAT_BTN_CLICK = "event_chat_btn_click";

    private static final String EVENT_SETTING_INVITE_FRIEND = "event_setting_invite_friend";
    private static final String EVENT_SETTING_CLEAR_HISTORY = "event_setting_clear_history";
    private static final String EVENT_SETTING_FEEDBACK = "event_setting_feedback";
    private static final String EVENT_SETTING_UPDATE_VERSION = "event_setting_update_version";

    private static final String EVENT_MQTT_FAIL = "event_mqtt_fail";
    private static final String EVENT_MQTT_SEND_FAIL = "event_mqtt_send_fail";
    private static final String EVENT_MQTT_SEND_SUCCESS = "event_mqtt_send_success";
    private static final String EVENT_MQTT_DISCONNECT = "event_mqtt_disconnect";

    private static final String EVENT_OPERATE_GET_OPERATION_ANSWER = "event_operate_get_operation_answer";
    private static final String EVENT_OPERATION_DOWNLOAD_PIC = "event_operation_download_pic";

    private static final String EVENT_NOTIFICATION_CLICK = "event_notification_click";
    //***************************** Key *****************************//
    public static final String GUIDE_LOGIN_BTN = "guide_login_btn";
    public static final String GUIDE_BROWSER_TYPE = "guide_browser_type";
    public static final String GUIDE_REGISTER_BTN = "guide_register_btn";
    public static final String GUIDE_WEIXIN_LOGIN_BTN = "guide_weixin_login_btn";
    public static final String AUTO_LOGIN = "auto_login";
    public static final String LOGINED = "logined";
    public static final String MOBILE_NUM = "mobile_num";
    public static final String WEIXIN = "weixin";
    //***************************** Value *****************************//
    public static final int RESULT_SERVER_ERROR = -300;
    public static final int RESULT_NETWORK_ERROR = -200;
    public static final int RESULT_UNKNOWN_ERROR = -100;
    public static final int RESULT_SUCCESS = 0;
    public static final int CODE_10 = 10;
    public static final int CODE_11 = 11;
    public static final int CODE_12 = 12;
    public static final int CODE_13 = 13;
    public static final int CODE_20 = 20;
    public static final int CODE_30 = 30;
    public static final int CODE_40 = 40;
    public static final String PIC_SELECT = "picSelect";
    public static final String BURN = "burn";
    /**
     * Public, although it sits among the value constants; it is the event name that
     * trackCollectItemClick records under.
     */
    public static final String EVENT_COLLECT_ITEM_CLICK = "event_collect_item_click";
    /**
     * CHAT_TYPE_DEFAULT equals CHAT_TYPE_3, both 3, so a recorded value cannot show which of the
     * two was passed; TOPIC_TYPE_DEFAULT and TOPIC_TYPE_1 share the value 1 the same way.
     */
    public static final int CHAT_TYPE_DEFAULT = 3;
    public static final int CHAT_TYPE_0 = 0;
    public static final int CHAT_TYPE_1 = 1;
    public static final int CHAT_TYPE_2 = 2;
    public static final int CHAT_TYPE_3 = 3;
    public static final int CHAT_TYPE_4 = 4;
    public static final int TAB_INDEX_0 = 0;
    public static final int TAB_INDEX_1 = 1;
    public static final int TAB_INDEX_2 = 2;
    public static final int TOPIC_TYPE_0 = 0;
    public static final int TOPIC_TYPE_DEFAULT = 1;
    public static final int TOPIC_TYPE_1 = 1;
    public static final int TOPIC_TYPE_2 = 2;
    public static final int TOPIC_TYPE_3 = 3;
    public static final int TOPIC_TYPE_4 = 4;
    public static final int TOPIC_TYPE_5 = 5;
    public static final int TOPIC_TYPE_6 = 6;

    private static final String TAG = EventTracker.class.getSimpleName();

    //***************************** 引导页 *****************************//
    public static void trackGuideEnter(String type) {
        // The type argument goes in as given, so a null type stays a null map value instead of the
        // text "null" that String.valueOf would give.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("type", type);
        EventUtil.recordEventWithParams(EVENT_GUIDE, params);
    }

    //***************************** 启动页 *****************************//
    public static void trackLoading(String type) {
        // Same single type key as trackGuideEnter, recorded under EVENT_LOADING instead.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("type", type);
        EventUtil.recordEventWithParams(EVENT_LOADING, params);
    }

    //***************************** 账号相关 *****************************//

    // 注册
    public static void trackAccountRegister(int rtn) {
        HashMap<String, String> params = new HashMap<String, String>();
        // rtn is stored as decimal text, so RESULT_NETWORK_ERROR is stored as "-200" and
        // RESULT_SUCCESS as "0".
        params.put("rtn", String.valueOf(rtn));
        EventUtil.recordEventWithParams(EVENT_ACCOUNT_REGISTER, params);
    }

    public static void trackAccountRegisterVerify(int rtn) {
        // Same single rtn key as trackAccountRegister, under the separate verify event name, so
        // the two steps are counted apart.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("rtn", String.valueOf(rtn));
        EventUtil.recordEventWithParams(EVENT_ACCOUNT_REGISTER_VERIFY, params);
    }

    // 重置密码
    public static void trackAccountResetPassword(int rtn) {
        HashMap<String, String> params = new HashMap<String, String>();
        // The reset password event and its verify event below use the same rtn key and conversion
        // as registration.
        params.put("rtn", String.valueOf(rtn));
        EventUtil.recordEventWithParams(EVENT_ACCOUNT_RESET_PASSWORD, params);
    }

    public static void trackAccountResetPasswordVerify(int rtn) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("rtn", String.valueOf(rtn));
        EventUtil.recordEventWithParams(EVENT_ACCOUNT_RESET_PASSWORD_VERIFY, params);
    }

    // 登录
    public static void trackAccountLogin(int rtn, String type) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("rtn", String.valueOf(rtn));
        // Login is the only account event with a second key; type goes in unconverted, so a null
        // type is stored as null.
        params.put("type", type);
        EventUtil.recordEventWithParams(EVENT_ACCOUNT_LOGIN, params);
    }

    // 登出
    public static void trackAccountLogout(int rtn) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("rtn", String.valueOf(rtn));
        EventUtil.recordEventWithParams(EVENT_ACCOUNT_LOGOUT, params);
    }

    // 描述：打开上传手机号界面

    public static void trackOpenBindMobileNum(int rtn) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("rtn", String.valueOf(rtn));
        // The event name here is a string literal, not one of the constants above, so it will not
        // turn up in a search for those constants.
        EventUtil.recordEventWithParams("event_open_bind_mobile_num", params);
    }

    // 描述：第一次上传手机号界面

    public static void trackOpenBindMobileNumVerify(int rtn) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("rtn", String.valueOf(rtn));
        // Same rtn key as trackOpenBindMobileNum, again with a literal event name.
        EventUtil.recordEventWithParams("event_open_bind_mobile_num_verify", params);
    }

    // 上传手机通讯录

    public static void trackAccountPostContact(int contactCnt, int rtn) {
        // Rounds up to the next multiple of five: 12 gives (12 + 4) / 5 * 5 = 16 / 5 * 5 = 15,
        // while 15 and 0 stay as they are. Integer division truncates toward zero, so -3 gives 1 /
        // 5 * 5 = 0.
        contactCnt = (contactCnt + 4) / 5 * 5;      // 取五的整数倍作为统计人数
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("contactCnt", String.valueOf(contactCnt));
        params.put("rtn", String.valueOf(rtn));
        EventUtil.recordEventWithParams(EVENT_ACCOUNT_POST_CONTACT, params);
    }

    //***************************** 文章 *****************************//
    // 发布文章

    public static void trackTopicPost(int contentLength, boolean uploadPic, int rtn, int picType) {
        // Same rounding as trackAccountPostContact, so a 101-character post is recorded as (101 +
        // 4) / 5 * 5 = 105.
        contentLength = (contentLength + 4) / 5 * 5;      // 取五的整数倍作为字数
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("contentLength", String.valueOf(contentLength));
        // uploadPic is recorded as "true" or "false"; picType and rtn as decimal text.
        params.put("uploadPic", String.valueOf(uploadPic));
        params.put("rtn", String.valueOf(rtn));
        params.put("picType", String.valueOf(picType));
        EventUtil.recordEventWithParams(EVENT_TOPIC_POST, params);
    }

    // 文章详情按钮点击

    public static void trackTopicButtonClick(int msgType) {
        HashMap<String, String> params = new HashMap<String, String>();
        // The int msgType is converted and stored under the key type.
        params.put("type", String.valueOf(msgType));
        EventUtil.recordEventWithParams(EVENT_TOPIC_BTN_CLICK, params);
    }

    // 赞一篇文章

    public static void trackTopicPraise(String topicID, boolean praise, int rtn) {
        HashMap<String, String> params = new HashMap<String, String>();
        // String.valueOf returns a non-null String unchanged but turns null into the text "null",
        // so this map never holds a null value.
        params.put("topicID", String.valueOf(topicID));
        // The flag goes under the key set, the same key that trackTopicSubscribe and
        // trackCommentPraise use for their flags.
        params.put("set", String.valueOf(praise));
        params.put("rtn", String.valueOf(rtn));
        EventUtil.recordEventWithParams(EVENT_TOPIC_PRAISE, params);
    }

    // 订阅文章

    public static void trackTopicSubscribe(String topicID, boolean subscribe, int rtn) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("topicID", String.valueOf(topicID));
        params.put("set", String.valueOf(subscribe));
        params.put("rtn", String.valueOf(rtn));
        EventUtil.recordEventWithParams(EVENT_TOPIC_SUBSCRIBE, params);
    }

    // 举报文章

    public static void trackTopicComplain(String topicID, String reason, int rtn) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("topicID", String.valueOf(topicID));
        // The reason goes through String.valueOf as well, so a missing reason is recorded as
        // "null".
        params.put("reason", String.valueOf(reason));
        params.put("rtn", String.valueOf(rtn));
        EventUtil.recordEventWithParams(EVENT_TOPIC_COMPLAIN, params);
    }

    // 分享文章

    public static void trackTopicShare(String topicID, int rtn) {
        HashMap<String, String> params = new HashMap<String, String>();
        // Only the ID and the result code are recorded for a share.
        params.put("topicID", String.valueOf(topicID));
        params.put("rtn", String.valueOf(rtn));
        EventUtil.recordEventWithParams(EVENT_TOPIC_SHARE, params);
    }

    // 下载文章配图

    public static void trackTopicDownloadPic(String iconUrl, boolean result) {
        HashMap<String, String> params = new HashMap<String, String>();
        // Same url and success keys as reportImageLoad and trackOperationDownloadPic; only the
        // event name tells the three apart.
        params.put("url", String.valueOf(iconUrl));
        params.put("success", String.valueOf(result));
        EventUtil.recordEventWithParams(EVENT_TOPIC_DOWNLOAD_PIC, params);
    }

    // 图片加载结果

    public static void reportImageLoad(String url, boolean result) {
        HashMap<String, String> params = new HashMap<String, String>();
        // A null url is recorded as the text "null", since it goes through String.valueOf.
        params.put("url", String.valueOf(url));
        params.put("success", String.valueOf(result));
        EventUtil.recordEventWithParams(EVENT_IMAGE_LOAD, params);
    }

    //***************************** 评论 *****************************//
    // 发布评论

    public static void trackCommentPost(String topicID, boolean author, int contentLength, int rtn) {
        // Rounded up like the other lengths: a 7-character comment gives 11 / 5 * 5 = 10.
        contentLength = (contentLength + 4) / 5 * 5;
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("topicID", String.valueOf(topicID));
        // The author flag is stored under isAuthor as "true" or "false".
        params.put("isAuthor", String.valueOf(author));
        params.put("contentLength", String.valueOf(contentLength));
        params.put("rtn", String.valueOf(rtn));
        EventUtil.recordEventWithParams(EVENT_COMMENT_POST, params);
    }

    // 赞评论

    public static void trackCommentPraise(String commentID, boolean praise, int rtn) {
        HashMap<String, String> params = new HashMap<String, String>();
        // Same three-key layout as trackTopicPraise, with the comment's ID under commentID.
        params.put("commentID", String.valueOf(commentID));
        params.put("set", String.valueOf(praise));
        params.put("rtn", String.valueOf(rtn));
        EventUtil.recordEventWithParams(EVENT_COMMENT_PRAISE, params);
    }

    // 举报评论

    public static void trackCommentComplain(String commentID, String reason, int rtn) {
        HashMap<String, String> params = new HashMap<String, String>();
        // Same layout as trackTopicComplain, keyed by commentID.
        params.put("commentID", String.valueOf(commentID));
        params.put("reason", String.valueOf(reason));
        params.put("rtn", String.valueOf(rtn));
        EventUtil.recordEventWithParams(EVENT_COMMENT_COMPLAIN, params);
    }

    //***************************** 私信 *****************************//
    // 发送私信

    public static void trackChatPostNew(String topicID, boolean author, int contentLength, int rtn, int messageType, int burn, int picShowTime) {
        // Length rounding as in trackCommentPost: 23 gives 27 / 5 * 5 = 25.
        contentLength = (contentLength + 4) / 5 * 5;
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("topicID", String.valueOf(topicID));
        params.put("isAuthor", String.valueOf(author));
        params.put("contentLength", String.valueOf(contentLength));
        params.put("rtn", String.valueOf(rtn));
        params.put("msgType", String.valueOf(messageType));
        // burn is an int, so isBurn holds its number as text, not "true" or "false" as isAuthor
        // does.
        params.put("isBurn", String.valueOf(burn));
        // picShowTime is recorded as given, without the rounding applied to the length.
        params.put("picShowTime", String.valueOf(picShowTime));
        EventUtil.recordEventWithParams(EVENT_CHAT_POST_NEW, params);
    }

    // 禁言

    public static void trackChatBan(String topicID, boolean author, int rtn) {
        HashMap<String, String> params = new HashMap<String, String>();
        // Unlike the topic events above, topicID goes in without String.valueOf, so a null ID
        // stays null in the map instead of becoming "null".
        params.put("topicID", topicID);
        params.put("isAuthor", String.valueOf(author));
        params.put("rtn", String.valueOf(rtn));
        EventUtil.recordEventWithParams(EVENT_CHAT_BAN, params);
    }

    // 点击聊天详情表情按钮

    public static void trackChatDetailEmoji() {
        // No parameters, so the event name alone is passed to recordEvent.
        EventUtil.recordEvent(EVENT_CHAT_DETAIL_EMOJI);
    }

    // 点击聊天详情邀请按钮

    public static void trackChatDetailInvite() {
        // Also recorded by name only, under EVENT_CHAT_DETAIL_INVITE.
        EventUtil.recordEvent(EVENT_CHAT_DETAIL_INVITE);
    }

    // 点击聊天详情备注

    public static void trackChatRemark(String topicID, String remarkUserID, String remakedUserID) {
        HashMap<String, String> params = new HashMap<String, String>();
        // All three IDs go in as given, so null values stay null in the map.
        params.put("topicID", topicID);
        params.put("remarkUserID", remarkUserID);
        params.put("remakedUserID", remakedUserID);
        EventUtil.recordEventWithParams(EVENT_CHAT_REMARK, params);
    }

    // 点击聊天窗口的跳转文章

    public static void trackChatTopic(String topicID, String jumpUserID) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("topicID", topicID);
        // The jump target user's ID is stored under the plain key userID.
        params.put("userID", jumpUserID);
        EventUtil.recordEventWithParams(EVENT_CHAT_TOPIC, params);
    }

    // 私信详情页面按钮点击

    public static void trackChatBtnClick(String msgType) {
        HashMap<String, String> params = new HashMap<String, String>();
        // The type arrives as a String and is stored unchanged, while trackTopicButtonClick
        // converts an int for the same key name.
        params.put("type", msgType);
        EventUtil.recordEventWithParams(EVENT_CHAT_BTN_CLICK, params);
    }

    //点击收藏项
    public static void trackCollectItemClick(String type, String topicID) {
        HashMap<String, String> params = new HashMap<String, String>();
        // type and topicID go in as given, without String.valueOf.
        params.put("type", type);
        params.put("topicID", topicID);
        EventUtil.recordEventWithParams(EVENT_COLLECT_ITEM_CLICK, params);
    }
    //***************************** 设置 *****************************//

    public static void trackSettingInviteFriend() {
        EventUtil.recordEvent(EVENT_SETTING_INVITE_FRIEND);
    }

    // 清空历史

    public static void trackSettingClearHistory(int rtn) {
        // Only the result code is recorded; the settings events above and below that take no
        // argument use recordEvent.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("rtn", String.valueOf(rtn));
        EventUtil.recordEventWithParams(EVENT_SETTING_CLEAR_HISTORY, params);
    }

    // 意见反馈

    public static void trackSettingFeedback() {
        EventUtil.recordEvent(EVENT_SETTING_FEEDBACK);
    }

    // 更新版本

    public static void trackSettingUpdateVersion(int rtn) {
        HashMap<String, String> params = new HashMap<String, String>();
        // rtn is recorded as decimal text, as in the account events.
        params.put("rtn", String.valueOf(rtn));
        EventUtil.recordEventWithParams(EVENT_SETTING_UPDATE_VERSION, params);
    }

    //***************************** MQTT建联 *****************************//

    public static void trackMqttFail(String clientID, int type) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("clientID", clientID);
        // Concatenating with "" gives the same decimal text as String.valueOf; clientID is stored
        // as given, so a null ID stays null.
        params.put("netType", "" + type);
        EventUtil.recordEventWithParams(EVENT_MQTT_FAIL, params);
    }

    public static void trackMqttSendFail(String clientID, int type) {
        // Same clientID and netType keys as trackMqttFail, under the send-failure event.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("clientID", clientID);
        params.put("netType", "" + type);
        EventUtil.recordEventWithParams(EVENT_MQTT_SEND_FAIL, params);
    }

    public static void trackMqttSendSuccess() {
        // A successful send carries no parameters; only the failure and disconnect events record
        // clientID and netType.
        EventUtil.recordEvent(EVENT_MQTT_SEND_SUCCESS);
    }

    public static void trackMqttDisconnect(String clientID, int type) {
        HashMap<String, String> params = new HashMap<String, String>();
        // Disconnects use the same two keys as the other connection events.
        params.put("clientID", clientID);
        params.put("netType", "" + type);
        EventUtil.recordEventWithParams(EVENT_MQTT_DISCONNECT, params);
    }

    //***************************** 运营 *****************************//
    public static void trackOperateGetOperationAnswer(int rtn) {
        HashMap<String, String> params = new HashMap<String, String>();
        // A single rtn key, as in the account events.
        params.put("rtn", String.valueOf(rtn));
        EventUtil.recordEventWithParams(EVENT_OPERATE_GET_OPERATION_ANSWER, params);
    }

    public static void trackOperationDownloadPic(String iconUrl, boolean result) {
        HashMap<String, String> params = new HashMap<String, String>();
        // Download results of operation pictures use the same url and success keys as
        // trackTopicDownloadPic.
        params.put("url", String.valueOf(iconUrl));
        params.put("success", String.valueOf(result));
        EventUtil.recordEventWithParams(EVENT_OPERATION_DOWNLOAD_PIC, params);
    }

    /**
     * The argument is recorded under the key "type".
     */
    public static void trackNotificationClick(int type) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("type", String.valueOf(type));
        EventUtil.recordEventWithParams(EVENT_NOTIFICATION_CLICK, params);
    }

    /***
     * 发现话题点击事件
     * @param type
     * @param curUserID
     * @param subjectID
     * @param subjectTitle
     */
    public static void trackDiscoverClick(String curUserID, String subjectID, String subjectTitle, int type) {
        HashMap<String, String> params = new HashMap<String, String>();
        // Only the int type is converted; user ID, subject ID and subject title go in as given, so
        // nulls stay null.
        params.put("type", String.valueOf(type));
        params.put("userID", curUserID);
        params.put("subjectID", subjectID);
        params.put("subjectTitle", subjectTitle);
        EventUtil.recordEventWithParams(EVENT_DISCOVER_CLICK, params);
    }


    /***
     * 添加发现话题统计
     */
    public static void trackDiscoverRecommendClick(int type, String curUserID, String refID) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("type", String.valueOf(type));
        params.put("userID", curUserID);
        // refID is stored under the generic key data.
        params.put("data", refID);
        EventUtil.recordEventWithParams(EVENT_DISCOVER_RECOMMEND_CLICK, params);
    }

    /***
     *参与话题点击
     * @param type
     * @param curUserID
     * @param subjectID
     * @param title
     * @param md5Num
     */
    public static void trackJoinSubjectClick(String curUserID, String subjectID, String title, int type, String md5Num) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("type", String.valueOf(type));
        params.put("userID", curUserID);
        params.put("subjectID", subjectID);
        params.put("subjectTitle", title);
        // md5Num is stored as given, and the title uses the key subjectTitle, as in
        // trackDiscoverClick.
        params.put("md5Num", md5Num);
        EventUtil.recordEventWithParams(EVENT_JOIN_SUBJECT_CLICK, params);
    }

    /***
     * 发帖投票
     * @param uid
     * @param msgTxt
     * @param voteItemCount
     */
    public static void trackVotePost(String uid, String msgTxt, int voteItemCount) {
        HashMap<String, String> maps = new HashMap<String, String>();
        int charCount = 0;
        // A null title counts as zero characters instead of throwing.
        if (msgTxt == null) {
            charCount = 0;
        } else {
            charCount = msgTxt.length();
        }
        // Together with the next line, this is the same round-up to a multiple of five used
        // elsewhere. A 13-character title gives 17 / 5 * 5 = 15, and a null title gives 4 / 5 * 5
        // = 0.
        charCount += 4;
        charCount = charCount / 5 * 5;
        maps.put("userID", uid);
        maps.put("titleCharCount", "" + charCount);
        // The vote item count is recorded exactly, without rounding.
        maps.put("voteItemCount", voteItemCount + "");
        EventUtil.recordEventWithParams(EVENT_VOTE_POST, maps);
    }

    /***
     * 首页点击全局消息
     * @param type
     */
    public static void trackHomepageClick(int type) {
        HashMap<String, String> params = new HashMap<String, String>();
        // The int type is converted to decimal text under the key type.
        params.put("type", String.valueOf(type));
        EventUtil.recordEventWithParams(EVENT_HOMEPAGE_CLICK, params);
    }

    /***
     * Alive模式上报
     */
    public static void trackAliveReport(String version) {
        HashMap<String, String> params = new HashMap<String, String>();
        // version goes in as given, so a null version stays null in the map.
        params.put("version", version);
        EventUtil.recordEventWithParams(EVENT_ALIVE_REPORT, params);
    }
}
