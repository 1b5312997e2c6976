/*
 * Parses an operation notice from JSON into OperationInfo and returns null on any failure.
 */
package com.cynotro.jiji.model.json;

import com.cynotro.jiji.model.OperationInfo;

import org.json.JSONObject;

public class OperationInfoJson {

    /**
     * operationID, title, content and type are required. For TYPE_TOPIC a missing topicInfo object
     * throws and discards the whole notice; for TYPE_LINK a missing linkUrl becomes an empty
     * string; any other type leaves both targets null.
     */
    public static OperationInfo fromJson(JSONObject json) {
        OperationInfo info = null;

        try {
            info = new OperationInfo();
            info.operationID = json.getString("operationID");
            info.title = json.getString("title");
            info.content = json.getString("content");
            info.type = json.getInt("type");
            switch (info.type) {
                case OperationInfo.TYPE_TOPIC:
                    info.topicInfo = TopicJson.parseTopic(json.getJSONObject("topicInfo"));
                    break;
                case OperationInfo.TYPE_LINK:
                    info.linkUrl = json.optString("linkUrl");
                    break;
            }
        } catch (Exception e) {
            info = null;
        }

        return info;
    }
}
