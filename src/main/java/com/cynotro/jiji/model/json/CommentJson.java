/*
 * Parses one comment JSON object into a CommentItem; commentID and topicID are required and the
 * other keys fall back to defaults when absent.
 */
package com.cynotro.jiji.model.json;

import com.cynotro.common.util.BoolIntConverter;
import com.cynotro.jiji.model.CommentItem;

import org.json.JSONException;
import org.json.JSONObject;

public class CommentJson {

    private static final String TAG = CommentJson.class.getSimpleName();

    /**
     * Returns null when commentID or topicID is missing or empty, so "commentID": "" gives null.
     * Only JSONException is caught, so a null json throws to the caller. The int key illegal is
     * turned into the hidden flag.
     */
    public static CommentItem fromJson(JSONObject json) {
        CommentItem item = null;
        try {
            item = new CommentItem();
            item.commentId = json.getString("commentID");
            item.topicId = json.getString("topicID");
            item.userId = json.optString("userID");
            item.avatar = json.optString("iconUrl");
            item.content = json.optString("content");
            item.pubTime = json.optLong("pubTime");
            item.praiseCount = json.optInt("praiseCnt");
            item.hidden = BoolIntConverter.toBoolean(json.optInt("illegal"));

            item.floorNum = json.optInt("floorNum");
            item.toCommentId = json.optString("toCommentID");

            if (item.commentId.isEmpty() || item.topicId.isEmpty()) {
                item = null;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            item = null;
        }

        return item;
    }
}
