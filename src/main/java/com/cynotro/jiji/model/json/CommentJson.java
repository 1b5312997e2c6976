package com.cynotro.jiji.model.json;

import com.cynotro.common.util.BoolIntConverter;
import com.cynotro.jiji.model.CommentItem;

import org.json.JSONException;
import org.json.JSONObject;

public class CommentJson {

    private static final String TAG = CommentJson.class.getSimpleName();

    /**
     * commentID and topicID are required; other fields default to empty strings or 0. illegal
     * arrives as an int and becomes a boolean.
     */
    public static CommentItem fromJson(JSONObject json) {
        CommentItem item = null;
        try {
            item = new CommentItem();
            item.commentID = json.getString("commentID");
            item.topicID = json.getString("topicID");
            item.userID = json.optString("userID");
            item.iconUrl = json.optString("iconUrl");
            item.content = json.optString("content");
            item.pubTime = json.optLong("pubTime");
            item.praiseCnt = json.optInt("praiseCnt");
            item.illegal = BoolIntConverter.toBoolean(json.optInt("illegal"));

            item.floorNum = json.optInt("floorNum");
            item.toCommentID = json.optString("toCommentID");

            // IDs that are present but empty are rejected just like missing ones.
            if (item.commentID.isEmpty() || item.topicID.isEmpty()) {
                item = null;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            item = null;
        }

        return item;
    }
}
