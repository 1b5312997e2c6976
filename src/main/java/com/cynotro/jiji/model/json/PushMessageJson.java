/*
 * Builds and parses push message JSON. buildChatTip wraps a ChatMessage into a push string, and
 * fromJson turns an incoming push object into a PushMessage by handing each optional sub-object to
 * its own parser.
 */
package com.cynotro.jiji.model.json;

import com.cynotro.jiji.R;
import com.cynotro.jiji.image.ResourceUtil;
import com.cynotro.jiji.model.ChatMessage;
import com.cynotro.jiji.model.PushMessage;

import org.json.JSONObject;

public class PushMessageJson {

    /**
     * Produces a push string with msgType 3, a localized tip text and the message as chatInfo. Any
     * exception, including one from ChatMessageJson.toJson, makes it return null instead.
     */
    public static String buildChatTip(ChatMessage chatMessage) {
        String strJson = null;

        JSONObject json = new JSONObject();
        try {
            json.put("msgType", 3);
            json.put("msgDesc", ResourceUtil.getString2(R.string.chat_send_msg_tips));
            json.put("chatInfo", ChatMessageJson.toJson(chatMessage));
        } catch (Exception e) {
            json = null;
        }

        if (json != null) {
            strJson = json.toString();
        }

        return strJson;
    }

    /**
     * Only msgType is required. chatInfo, topicInfo, commentInfo and operationInfo are each parsed
     * only when present. A sub-parser that returns null just leaves its field null, while an
     * exception thrown by one discards the whole message.
     */
    public static PushMessage fromJson(JSONObject json) {
        PushMessage message = null;
        try {
            message = new PushMessage();
            message.msgType = json.getInt("msgType");
            message.msgDesc = json.optString("msgDesc");

            JSONObject subJson = null;
            subJson = json.optJSONObject("chatInfo");
            if (subJson != null) {
                message.chatInfo = ChatMessageJson.fromJson(subJson);
            }

            subJson = json.optJSONObject("topicInfo");
            if (subJson != null) {
                message.topicInfo = TopicJson.parseTopic(subJson);
            }

            subJson = json.optJSONObject("commentInfo");
            if (subJson != null) {
                message.commentInfo = CommentJson.fromJson(subJson);
            }

            subJson = json.optJSONObject("operationInfo");
            if (subJson != null) {
                message.operationInfo = OperationInfoJson.fromJson(subJson);
            }
        } catch (Exception e) {
            message = null;
        }

        return message;
    }
}
