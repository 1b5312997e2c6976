/*
 * Maps TopicStyle to and from JSON with matching key names, so toJson output parses back through
 * fromJson.
 */
package com.cynotro.jiji.model.json;

import com.cynotro.jiji.model.TopicStyle;

import org.json.JSONException;
import org.json.JSONObject;

public class TopicStyleJson {

    /**
     * Every key is optional: missing strings become "" and numbers 0, so an empty object yields
     * bkgImageMode 0. Only a null json, which throws, gives null.
     */
    public static TopicStyle fromJson(JSONObject json) {
        TopicStyle style = null;

        try {
            style = new TopicStyle();
            style.layout = json.optString("layout");
            style.typeface = json.optString("typeface");
            style.bkgImageMode = json.optInt("bkgImageMode");
            style.uploadBkgImageUrl = json.optString("uploadBkgImageUrl");
            style.selectBkgImageIdx = json.optInt("selectBkgImageIdx");
            style.textColorIdx = json.optInt("textColorIdx");
        } catch (Exception e) {
            style = null;
        }

        return style;
    }

    /**
     * A null style gives null, and so does a JSONException, which is logged. Null string fields
     * are dropped from the output by put.
     */
    public static JSONObject toJson(TopicStyle style) {

        JSONObject json = null;

        if (style != null) {
            try {
                JSONObject result = new JSONObject();
                result.put("layout", style.layout);
                result.put("typeface", style.typeface);
                result.put("bkgImageMode", style.bkgImageMode);
                result.put("uploadBkgImageUrl", style.uploadBkgImageUrl);
                result.put("selectBkgImageIdx", style.selectBkgImageIdx);
                result.put("textColorIdx", style.textColorIdx);
                json = result;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return json;
    }
}
