/*
 * Maps Subject to and from JSON with one key per field, using the same names in both directions,
 * so a toJson result can be fed back into fromJson.
 */
package com.cynotro.jiji.model.json;

import com.cynotro.jiji.model.Subject;

import org.json.JSONException;
import org.json.JSONObject;

public class SubjectJson {

    /**
     * Only subjectID is required; if it is missing, or json is null, the exception is caught and
     * null is returned. Other keys default to an empty string or 0, so a missing isHot reads as
     * HOT_FALSE.
     */
    public static Subject fromJson(JSONObject json) {
        Subject subject = null;

        try {
            subject = new Subject();

            subject.subjectID = json.getString("subjectID");
            subject.subjectTitle = json.optString("subjectTitle");
            subject.subjectDescribe = json.optString("subjectDescribe");
            subject.imageUrl = json.optString("imageUrl");
            subject.type = json.optInt("type");
            subject.subjectUrl = json.optString("subjectUrl");
            subject.webUrl = json.optString("webUrl");
            subject.bkgColor = json.optInt("bkgColor");
            subject.attachBgTemplate = json.optInt("attachBgTemplate");
            subject.isHot = json.optInt("isHot");
            subject.shortImageUrl = json.optString("shortImageUrl");
            subject.topicCnt = json.optInt("topicCnt");
        } catch (Exception e) {
            subject = null;
        }

        return subject;
    }

    /**
     * Returns null for a null subject, and also on a JSONException, which is logged. A null String
     * field is left out because put removes the key for a null value, and fromJson then reads it
     * back as an empty string: an imageUrl of null comes back as "".
     */
    public static JSONObject toJson(Subject subject) {

        JSONObject json = null;

        if (subject != null) {
            try {
                JSONObject result = new JSONObject();
                result.put("subjectID", subject.subjectID);
                result.put("subjectTitle", subject.subjectTitle);
                result.put("subjectDescribe", subject.subjectDescribe);
                result.put("imageUrl", subject.imageUrl);
                result.put("type", subject.type);
                result.put("subjectUrl", subject.subjectUrl);
                result.put("webUrl", subject.webUrl);
                result.put("bkgColor", subject.bkgColor);
                result.put("attachBgTemplate", subject.attachBgTemplate);
                result.put("isHot", subject.isHot);
                result.put("shortImageUrl", subject.shortImageUrl);
                result.put("topicCnt", subject.topicCnt);
                json = result;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return json;
    }
}
