/*
 * Parses a praise event from JSON into PraiseInfo, where topicID is the only required key.
 */
package com.cynotro.jiji.model.json;

import com.cynotro.jiji.model.PraiseInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class PraiseInfoJson {

    private static final String TAG = PraiseInfoJson.class.getSimpleName();

    /**
     * Returns null when topicID is missing or empty, or when the parse throws JSONException.
     * commentID and userID fall back to empty strings and the numbers to 0. A null json is not
     * caught here.
     */
    public static PraiseInfo fromJson(JSONObject json) {
        PraiseInfo item = null;
        try {
            item = new PraiseInfo();
            item.topicID = json.getString("topicID");
            item.commentID = json.optString("commentID");
            item.userID = json.optString("userID");
            item.praiseType = json.optInt("praiseType");
            item.pubTime = json.optLong("pubTime");
            if (item.topicID.isEmpty()) {
                item = null;
            }
        } catch (JSONException e) {
            item = null;
            e.printStackTrace();
        }

        return item;
    }
}
