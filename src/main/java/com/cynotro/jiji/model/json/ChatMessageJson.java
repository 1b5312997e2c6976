/*
 * Converts ChatMessage to and from JSON using the same ten keys; status, isRead, readTime, isSent,
 * deleted and burning are never written or read.
 */
package com.cynotro.jiji.model.json;

import com.cynotro.jiji.model.ChatMessage;

import org.json.JSONException;
import org.json.JSONObject;

public class ChatMessageJson {

    /**
     * cm must be non-null. A null String field is left out of the result, since org.json put
     * removes the key for a null value.
     */
    public static JSONObject toJson(ChatMessage cm) throws JSONException {
        JSONObject json = new JSONObject();

        json.put("chatID", cm.chatID);
        json.put("topicID", cm.topicID);
        json.put("fromUserID", cm.fromUserID);
        json.put("toUserID", cm.toUserID);
        json.put("fromUserIconUrl", cm.fromUserIconUrl);
        json.put("toUserIconUrl", cm.toUserIconUrl);
        json.put("content", cm.content);
        json.put("pubTime", cm.pubTime);
        json.put("msgType", cm.msgType);
        json.put("burnType", cm.burnType);

        return json;
    }

    /**
     * chatID, topicID, fromUserID and toUserID are required. If any is missing, the JSONException
     * is caught and null is returned, as happens for a null json. A missing msgType or burnType
     * reads as 0, which for burnType is BURN_NONE.
     */
    public static ChatMessage fromJson(JSONObject json) {
        ChatMessage cm = null;

        try {
            cm = new ChatMessage();
            cm.chatID = json.getString("chatID");
            cm.topicID = json.getString("topicID");
            cm.fromUserID = json.getString("fromUserID");
            cm.toUserID = json.getString("toUserID");
            cm.fromUserIconUrl = json.optString("fromUserIconUrl");
            cm.toUserIconUrl = json.optString("toUserIconUrl");
            cm.content = json.optString("content");
            cm.pubTime = json.optLong("pubTime");
            cm.msgType = json.optInt("msgType", 0);
            cm.burnType = json.optInt("burnType", 0);
        } catch (Exception e) {
            cm = null;
        }
        return cm;
    }
}
