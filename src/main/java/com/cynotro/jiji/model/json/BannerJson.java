/*
 * Builds a Banner from JSON, parses the nested subject or topic that matches its type, and returns
 * null for unknown types or on any exception.
 */
package com.cynotro.jiji.model.json;

import com.cynotro.jiji.model.Banner;

import org.json.JSONObject;

public class BannerJson {

    /**
     * A null json throws inside the try and yields null. A missing subjectInfo still returns the
     * banner, with a null subjectInfo, because SubjectJson returns null instead of throwing.
     */
    public static Banner fromJson(JSONObject json) {
        Banner banner = null;
        try {
            banner = new Banner();
            banner.type = json.optInt("type");
            banner.imgUrl = json.optString("imgUrl");
            if (banner.type == Banner.TYPE_SUBJECT) {
                banner.subjectInfo = SubjectJson.fromJson(json.optJSONObject("subjectInfo"));
            } else if (banner.type == Banner.TYPE_TOPIC) {
                banner.topicInfo = TopicJson.parseTopic(json.optJSONObject("topicInfo"));
            } else {
                // 未知类型不生成Banner
                banner = null;
            }
        } catch (Exception e){
            banner = null;
        }

        return banner;
    }
}
